/*
 * Holds per-conversation status strings as a plain bean: saving to address, do-not-disturb for
 * this side and the other, pinning, type, group owner and group silence. Unlike the neighbouring
 * models, it neither extends BaseInfo nor implements Serializable. Java serialization of an
 * instance therefore throws NotSerializableException. Every getter returns the raw field, null
 * until set.
 */
package com.rd.buildeducationxz.model;

public class ConversationStatusInfo {
  private String conversationID;
  private String saveToAddressStatus;
  private String disturbStatus;
  private String otherDisturbStatus;
  private String topStatus;
  private String conversationType;

  /**
   * Conversation type codes are kept as Strings, the same type as the conversationType field, so
   * comparisons need equals rather than ==.
   */
  public static final String CHAT_SINGLE = "0";
  public static final String CHAT_GROUP = "2";
  /**
   * The bean gives these two fields no default, so they stay null until set.
   */
  private String chatGroupOwnerID;
  private String chatGroupSilentStatus;

  public String getTopStatus() {
    return topStatus;
  }

  public void setTopStatus(String topStatus) {
    this.topStatus = topStatus;
  }

  public String getDisturbStatus() {
    return disturbStatus;
  }

  public void setDisturbStatus(String disturbStatus) {
    this.disturbStatus = disturbStatus;
  }

  public String getOtherDisturbStatus() {
    return otherDisturbStatus;
  }

  public void setOtherDisturbStatus(String otherDisturbStatus) {
    this.otherDisturbStatus = otherDisturbStatus;
  }

  public String getSaveToAddressStatus() {
    return saveToAddressStatus;
  }

  public void setSaveToAddressStatus(String saveToAddressStatus) {
    this.saveToAddressStatus = saveToAddressStatus;
  }

  public String getConversationID() {
    return conversationID;
  }

  public void setConversationID(String conversationID) {
    this.conversationID = conversationID;
  }

  public String getConversationType() {
    return conversationType;
  }

  public void setConversationType(String conversationType) {
    this.conversationType = conversationType;
  }

  public String getChatGroupOwnerID() {
    return chatGroupOwnerID;
  }

  public void setChatGroupOwnerID(String chatGroupOwnerID) {
    this.chatGroupOwnerID = chatGroupOwnerID;
  }

  public String getChatGroupSilentStatus() {
    return chatGroupSilentStatus;
  }

  public void setChatGroupSilentStatus(String chatGroupSilentStatus) {
    this.chatGroupSilentStatus = chatGroupSilentStatus;
  }
}
