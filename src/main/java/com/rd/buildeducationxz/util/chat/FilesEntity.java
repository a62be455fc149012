/*
 * Data holder for one local file row. Name, size and time are display strings and, with a checked
 * flag and the path, are fixed at construction; a directory id is set separately.
 */
package com.rd.buildeducationxz.util.chat;

/**
 * 本地文件条目
 */
public class FilesEntity {
    private String name;
    private String fileSize;
    private String time;
    private boolean checked;
    private String path;
    /**
     * Not set by the constructor; it stays 0 until setParentId is called.
     */
    private int parentId; // 所属目录

    public FilesEntity(String name, String fileSize, String time, boolean checked, String path) {
        this.name = name;
        this.fileSize = fileSize;
        this.time = time;
        this.checked = checked;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
