/*
 * Describes one image or video from local storage: its path, thumbnail, size, duration,
 * dimensions, and a Constants.Type telling which of the two it is. Most fields are settable, and
 * select is a mutable flag changed through setSelect. getImageFile turns the stored path into a
 * java.io.File only when it is asked for.
 */
package com.rd.buildeducationxz.model;

import android.text.TextUtils;
import com.rd.buildeducationxz.constants.Constants;
import java.io.File;
import java.io.Serializable;

/**
 * 本地相册中的图片或视频
 */
public class MediaBase extends BaseInfo implements Serializable {
    private int id;
    private String name;
    private String imageUrl; // 本地路径
    private String thumbUrl; // 视频缩略图
    private String artist;
    private String createdTime;
    /**
     * Size is a long, so values past Integer.MAX_VALUE fit without overflow.
     */
    private long size;
    /**
     * Also a long; its unit is whatever the setter is given.
     */
    private long duration; // 视频时长
    private int width;
    private int height;
    private Constants.Type type; // 图片或视频
    private boolean select; // 是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Constants.Type getType() {
        return type;
    }

    public void setType(Constants.Type type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns null when imageUrl is null or empty, since TextUtils.isEmpty covers both. Otherwise
     * it wraps the path without checking that the file exists: "/sdcard/a.jpg" yields a File for
     * that path even if the file was deleted.
     */
    public File getImageFile() {
        return TextUtils.isEmpty(imageUrl) ? null : new File(imageUrl);
    }
}
