/*
 * Called with the position of a tapped custom item, one whose typeKey is empty.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

/**
 * 点击"自定义"项（typeKey为空）
 */
public interface SelectDataCustomCallBack {
    void onResult(int position);
}
