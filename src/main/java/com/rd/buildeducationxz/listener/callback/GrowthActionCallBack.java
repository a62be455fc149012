/*
 * Callback for per-position actions on a growth post: transparent, praise and comment.
 */
package com.rd.buildeducationxz.listener.callback;

public interface GrowthActionCallBack {

    void transparent(int position);

    void praise(int position);

    void comment(int position);
}
