/*
 * Callback for a praise tap, passing position, ID, type, SaveCode and the current praise flag.
 */
package com.rd.buildeducationxz.listener;

//声明接口
public interface OnPraiseClicListener {
    public void onPraiseClick(int position, String id, String type, String SaveCode, int isPraise);//点击事件
}
