/*
 * Immutable pair of a display name and an int image value, set once in the constructor and read
 * through getters.
 */
package com.rd.buildeducationxz.module_me.ui.bean;

/**
 * 列表项：名称和图标
 */
public class Data {
    private String name;
    private int image;

    public Data(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
