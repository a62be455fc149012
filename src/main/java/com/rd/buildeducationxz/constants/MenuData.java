/*
 * Builds the full home menu list from MenuEnum in declaration order, creating a new list on each
 * call.
 */
package com.rd.buildeducationxz.constants;

import com.rd.buildeducationxz.model.home.HomeMenuInfo;
import com.rd.buildeducationxz.model.home.MenuEnum;

import java.util.LinkedList;

/**
 * 首页全部应用菜单（本地表，按 MenuEnum 的顺序排序）
 */
public class MenuData {

    public static LinkedList<HomeMenuInfo> getAllMenuData() {
        LinkedList<HomeMenuInfo> menuList = new LinkedList<>();
        MenuEnum[] menus = MenuEnum.values();
        for (int i = 0; i < menus.length; i++) {
            HomeMenuInfo info = new HomeMenuInfo();
            info.setItemkey(menus[i].getItemKey());
            info.setItemname(menus[i].getItemName());
            // Sort values are 1-based strings, so the first enum constant gets "1" and the third
            // gets "3".
            info.setItemsort(String.valueOf(i + 1));
            info.setItemDrawable(menus[i].getItemDrawable());
            menuList.add(info);
        }
        return menuList;
    }
}
