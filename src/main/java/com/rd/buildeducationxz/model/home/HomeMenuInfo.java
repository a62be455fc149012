/*
 * Holds one home menu item: a key, a display name, a sort number kept as a string and an int
 * drawable resource id.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;

public class HomeMenuInfo extends BaseInfo {
    private String itemkey; // key
    private String itemname; //名称
    /**
     * Kept as a string, so sorting on it directly compares text: "10" sorts before "2".
     */
    private String itemsort; //排序号
    private int itemDrawable;  //图标资源

    public HomeMenuInfo() {
    }

    public String getItemkey() {
        // A null key reads as an empty string, so calling equals on the result does not throw.
        return itemkey == null ? "" : itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemsort() {
        return itemsort;
    }

    public void setItemsort(String itemsort) {
        this.itemsort = itemsort;
    }

    public int getItemDrawable() {
        return itemDrawable;
    }

    public void setItemDrawable(int itemDrawable) {
        this.itemDrawable = itemDrawable;
    }
}
