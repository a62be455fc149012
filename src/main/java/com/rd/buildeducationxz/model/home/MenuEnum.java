/*
 * Fixes the home menu entries, mapping each string key to a mipmap icon resource and a Chinese
 * display name; getIDrawableByKey turns a key into its icon. The keys run "1" to "7" and then "10"
 * to "12", so "8" and "9" have no entry.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.R;

public enum MenuEnum {
    OFFICIAL_WEBSITE("1", R.mipmap.home_icon_web, "掌上官网"),
    SCHOOL_ARTICLE("2", R.mipmap.home_icon_school, "校园动态"),
    COOKBOOK("3", R.mipmap.home_icon_food, "食谱"),
    GROWTH_RECORD("4", R.mipmap.home_icon_growth, "成长档案"),
    PAY_MONEY("5", R.mipmap.home_icon_pay, "缴费"),
    DEVELOP_CLASS("6", R.mipmap.home_icon_course, "养成课程"),
    CLASS_CIRCLE("7", R.mipmap.home_icon_class, "班级圈"),
    ACTIVITY("10", R.mipmap.home_icon_activity, "活动"),
    PRINCIPAL_EMAIL("11", R.mipmap.home_icon_emil, "校长信箱"),
    ATTENDANCE("12", R.mipmap.home_icon_emil, "出勤状况");

    private String itemKey;
    private int itemDrawable;
    private String itemName;

    public String getItemKey() {
        return itemKey;
    }

    /**
     * Setters on an enum change the single shared constant for the whole process, so a change here
     * affects every later reader, including getIDrawableByKey.
     */
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public int getItemDrawable() {
        return itemDrawable;
    }

    public void setItemDrawable(int itemDrawable) {
        this.itemDrawable = itemDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    MenuEnum(String itemKey, int itemDrawable, String itemName) {
        this.itemKey = itemKey;
        this.itemDrawable = itemDrawable;
        this.itemName = itemName;
    }

    /**
     * Scans values() in declaration order and returns the first match: for "10" it returns
     * home_icon_activity. An unknown or null key matches nothing and returns 0, which Android
     * never uses as a resource id.
     */
    public static int getIDrawableByKey(String key) {
        MenuEnum[] mes = values();
        for (int i = 0; i < mes.length; i++) {
            if (mes[i].getItemKey().equals(key)) {
                return mes[i].getItemDrawable();
            }
        }
        return 0;
    }
}
