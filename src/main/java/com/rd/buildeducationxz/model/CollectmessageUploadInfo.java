/*
 * Request body for saving a message as a favourite. It has setters only, so a caller fills in the
 * type, text or location fields and the sender's ID and role, and the class itself never reads
 * them. It mirrors CollectionMessageInfo but identifies the sender by messageUserID and
 * messageUserRole instead of a full UserInfo.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 收藏消息上传
 */
public class CollectmessageUploadInfo extends BaseInfo implements Serializable {
    private String collectionMessageType; // 收藏类型
    private String contentText;
    /**
     * Longitude and latitude are plain Strings; whatever text the caller sets is kept unchanged.
     */
    private String longitude;
    private String latitude;
    private String locationName;
    private String messageUserID; // 消息发送人
    private String messageUserRole;

    public void setCollectionMessageType(String collectionMessageType) {
        this.collectionMessageType = collectionMessageType;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMessageUserID(String messageUserID) {
        this.messageUserID = messageUserID;
    }

    public void setMessageUserRole(String messageUserRole) {
        this.messageUserRole = messageUserRole;
    }
}
