/*
 * Read-only view of a favourited chat message, pairing its type and payload (text, or a location
 * with coordinates and a name) with the sending UserInfo and a time. Its write-side counterpart,
 * CollectmessageUploadInfo, has matching setters but names the sender by ID and role instead.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 收藏的消息
 */
public class CollectionMessageInfo extends BaseInfo implements Serializable {
    private String collectionMessageID;
    private String collectionMessageType; // 收藏类型
    private String contentText; // 文字内容
    /**
     * Coordinates are Strings, so they are neither parsed nor range-checked here.
     */
    private String longitude;
    private String latitude;
    private String locationName; // 位置名称
    private String time;
    private UserInfo user; // 消息发送人

    public String getCollectionMessageID() {
        return collectionMessageID;
    }

    public String getCollectionMessageType() {
        return collectionMessageType;
    }

    public String getContentText() {
        return contentText;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getTime() {
        return time;
    }

    public UserInfo getUser() {
        return user;
    }
}
