/*
 * Wraps the list of selected media. The constructor stores the caller's list reference, and
 * getInfo returns that same list.
 */
package com.rd.buildeducationxz.api.even;

import com.rd.buildeducationxz.model.MediaBase;

import java.util.List;

/**
 * 相册选中图片事件
 */
public class PhotoEven {
    private int msgWhat;
    private List<MediaBase> info;

    public PhotoEven(List<MediaBase> info) {
        this.info = info;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public List<MediaBase> getInfo() {
        return info;
    }
}
