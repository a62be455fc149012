/*
 * Generic response envelope filled by Gson; code is compared as a string elsewhere, desc carries
 * the message text and data the typed payload.
 */
package com.android.baseline.framework.logic;

import java.io.Serializable;

/**
 * 接口返回的统一结构：{"code":"0","desc":"...","data":...}，code为"0"表示成功
 */
public class InfoResult<T> implements Serializable {
    private String code;
    private String desc;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
