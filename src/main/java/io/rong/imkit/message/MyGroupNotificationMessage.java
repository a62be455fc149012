/*
 * Read-only message body for group change notices: four string fields, exposed through getters,
 * that hold the operator, the operation, JSON data and the notice text.
 */
package io.rong.imkit.message;

import io.rong.imlib.model.MessageContent;

/**
 * 群通知消息：服务端发出的群组变动（operation: Create、Add、Dismiss、Quit、Kicked、Rename、silent、Bulletin），
 * operatorUserId 为操作人，data 为 JSON 数据（如禁言、移出的成员），message 为通知文字（改名时为新群名）。
 */
public class MyGroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
