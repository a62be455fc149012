/*
 * Callback for per-position actions on a circle post: transparent, praise, comment and collect.
 */
package com.rd.buildeducationxz.listener.callback;

public interface CircleCallBack {

    void transparent(int position);

    void praise(int position);

    void comment(int position);

    void collect(int position);
}
