/*
 * Wraps one selected video item, set by the constructor and returned unchanged.
 */
package com.rd.buildeducationxz.api.even;

import com.rd.buildeducationxz.model.MediaBase;

/**
 * 相册选中视频事件
 */
public class VideoEven {
    private MediaBase info;

    public VideoEven(MediaBase info) {
        this.info = info;
    }

    public MediaBase getInfo() {
        return info;
    }
}
