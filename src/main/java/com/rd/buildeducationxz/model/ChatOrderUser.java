/*
 * Pairs a chat target name and chat type with an order number so lists of chat partners can be
 * sorted by that number.
 */
package com.rd.buildeducationxz.model;

/**
 * @explain 聊天对象排序
 */
public class ChatOrderUser implements Comparable<ChatOrderUser> {

    //排序号
    private int orderNum;
    //target id
    private String targetUserName;
    //会话类型
    private int chatType;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Integer.compare sorts ascending without the overflow risk of subtracting ints; orderNum 2
     * against 5 returns a negative value, so 2 comes first.
     */
    @Override
    public int compareTo(ChatOrderUser chatOrderUser) {
        return Integer.compare(orderNum, chatOrderUser.getOrderNum());
    }

}
