/*
 * Read-only comment template: a display name and the address of its content.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 评语模板
 */
public class RemarkInfo extends BaseInfo implements Serializable {
    private String remarkName;
    private String remarkUrl;

    public String getRemarkName() {
        return remarkName;
    }

    public String getRemarkUrl() {
        return remarkUrl;
    }
}
