/*
 * Holds one update-address entry as four strings (id, name, area, detail address) plus a selection
 * flag. The getters and setters do no checks, so each string stays null and the flag false until
 * set. It extends BaseInfo and is Serializable, so it can be passed as a serialized object.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 更新地址信息
 */
public class ReplaceInfo extends BaseInfo implements Serializable {
    private String replaceID;//更新地址id
    private String replaceName;//更新地址名称
    private String replaceArea;//更新地址区域
    private String replaceDetailArea;//更新地址详址
    /**
     * Selection state for this entry, stored on the model itself. It starts false, and its
     * accessors are isChecked() and setChecked() rather than names that match the field.
     */
    private boolean isChecked;

    public String getReplaceID() {
        return replaceID;
    }

    public void setReplaceID(String replaceID) {
        this.replaceID = replaceID;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public void setReplaceName(String replaceName) {
        this.replaceName = replaceName;
    }

    public String getReplaceArea() {
        return replaceArea;
    }

    public void setReplaceArea(String replaceArea) {
        this.replaceArea = replaceArea;
    }

    public String getReplaceDetailArea() {
        return replaceDetailArea;
    }

    public void setReplaceDetailArea(String replaceDetailArea) {
        this.replaceDetailArea = replaceDetailArea;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
