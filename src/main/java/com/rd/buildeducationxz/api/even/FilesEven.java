/*
 * Mutable holder: uriList stays null until setUriList is called, and the getter returns that same
 * reference.
 */
package com.rd.buildeducationxz.api.even;

import android.net.Uri;

import java.util.List;

/**
 * 选中文件事件
 */
public class FilesEven {
    private List<Uri> uriList;

    public List<Uri> getUriList() {
        return uriList;
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
    }
}
