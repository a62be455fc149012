/*
 * Stateless singleton that turns a Message received by the UI into a ResultMessage, or null when
 * the message is not a request result.
 */
package com.android.baseline.framework.logic;

import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.model.ResultMessage;

/**
 * 解析界面收到的请求结果
 */
public class InfoResultLogic {
    private static final InfoResultLogic instance = new InfoResultLogic();

    public static InfoResultLogic getInstance() {
        return instance;
    }

    /**
     * obj为返回码"0"的InfoResult时成功（提示为successMsg）；为ErrorException时失败，
     * 提示为错误描述，没有描述时用defaultErrorMessage；doDpsCheck为false时失败不给提示。
     * 不是请求结果的消息返回null。
     */
    public ResultMessage checkResponse(Message msg, String tag, String successMsg, String defaultErrorMessage,
                                       boolean doDpsCheck) {
        if (msg == null) {
            return null;
        }
        if (msg.obj instanceof InfoResult) {
            InfoResult result = (InfoResult) msg.obj;
            if (BaseLogic.SUCCESS_CODE.equals(result.getCode())) {
                return new ResultMessage(true, successMsg);
            }
            // A non-zero code counts as failure; with doDpsCheck the text is the desc, or the
            // default when desc is empty (desc "" and default "Failed" give "Failed"); without it
            // the text is null.
            return new ResultMessage(false, doDpsCheck ? errorText(result.getDesc(), defaultErrorMessage) : null);
        }
        if (msg.obj instanceof ErrorException) {
            ErrorException error = (ErrorException) msg.obj;
            return new ResultMessage(false, doDpsCheck ? errorText(error.getErrorMsg(), defaultErrorMessage) : null);
        }
        // Any other obj type, or a null obj, is not treated as a request result.
        return null;
    }

    private String errorText(String message, String defaultErrorMessage) {
        // isEmpty covers both null and "".
        return TextUtils.isEmpty(message) ? defaultErrorMessage : message;
    }
}
