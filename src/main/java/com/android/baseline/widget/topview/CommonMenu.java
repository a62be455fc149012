/*
 * A plain data holder for one menu row: an avatar image address and a display name, read by
 * CommonMenuView.
 */
package com.android.baseline.widget.topview;

/**
 * 下拉菜单的一项：头像和名称
 */
public class CommonMenu {
    private String headAddress;
    private String name;

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
