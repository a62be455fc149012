/*
 * Immutable outcome of a response check: the success flag and the text to show, which may be null
 * when no prompt is wanted.
 */
package com.android.baseline.framework.model;

/**
 * 请求结果的检查结论：是否成功及要提示的文字
 */
public class ResultMessage {
    private final boolean success;
    private final String message;

    public ResultMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
