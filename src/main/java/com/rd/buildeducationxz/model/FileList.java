/*
 * One uploaded file entry (type and URL), set by the caller and carried in HabitPunchOnline's file
 * list.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 打卡上传的文件
 */
public class FileList extends BaseInfo implements Serializable {
    private String type; // 文件类型
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
