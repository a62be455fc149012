/*
 * Callback for per-position actions on a website item: transparent, praise and collect.
 */
package com.rd.buildeducationxz.listener.callback;

public interface OfficialWebsiteCallBack {

    void transparent(int position);

    void praise(int position);

    void collect(int position);
}
