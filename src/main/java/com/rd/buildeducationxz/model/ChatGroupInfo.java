/*
 * Describes one group chat: its ID, name and avatar address, its members as UserInfo objects, and
 * three boolean settings for pinning, do-not-disturb and saving to the address book. It extends
 * BaseInfo and is Serializable, so Java serialization of it also needs the stored list and its
 * UserInfo elements to be serializable.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class ChatGroupInfo extends BaseInfo implements Serializable {

    //群聊ID
    private String chatGroupID;
    //群聊名称
    private String chatGroupName;
    //群聊头像
    private String chatGroupHeadAddress;
    //群聊人员
    private List<UserInfo> chatGroupMemberList;
    //置顶状态
    private boolean topStatus;
    //消息免打扰
    private boolean chatDisturbStatus;
    //保存到通讯录
    private boolean saveAddressBookStatus;

    public String getChatGroupID() {
        return chatGroupID;
    }

    public void setChatGroupID(String chatGroupID) {
        this.chatGroupID = chatGroupID;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupHeadAddress() {
        return chatGroupHeadAddress;
    }

    public void setChatGroupHeadAddress(String chatGroupHeadAddress) {
        this.chatGroupHeadAddress = chatGroupHeadAddress;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null until set.
     */
    public List<UserInfo> getChatGroupMemberList() {
        return chatGroupMemberList;
    }

    public void setChatGroupMemberList(List<UserInfo> chatGroupMemberList) {
        this.chatGroupMemberList = chatGroupMemberList;
    }

    /**
     * The three booleans default to false, so an object never set reads as not pinned, not muted
     * and not saved.
     */
    public boolean isTopStatus() {
        return topStatus;
    }

    public void setTopStatus(boolean topStatus) {
        this.topStatus = topStatus;
    }

    public boolean isChatDisturbStatus() {
        return chatDisturbStatus;
    }

    public void setChatDisturbStatus(boolean chatDisturbStatus) {
        this.chatDisturbStatus = chatDisturbStatus;
    }

    public boolean isSaveAddressBookStatus() {
        return saveAddressBookStatus;
    }

    public void setSaveAddressBookStatus(boolean saveAddressBookStatus) {
        this.saveAddressBookStatus = saveAddressBookStatus;
    }
}
