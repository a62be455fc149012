/*
 * Represents one system notification (id, title, subtype, time, extended info and content) and
 * lets it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must write and read the same six fields in the same order,
 * because a Parcel is read back by position. The isSelected UI flag is not parceled, so an
 * instance rebuilt from a Parcel always starts with it false.
 */
package com.rd.buildeducationxz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNotifyInfo extends BaseInfo implements Parcelable{
    private String systemNotifyID;      //系统通知ID
    private String systemNotifyTitle;   //系统通知标题
    private String systemNotiftyType;   //系统通知小类
    private String notifyTime;          //通知时间
    private ExtInforinfo extInfor;      //扩展信息
    private String content;
    private boolean isSelected;
    public void setSystemNotifyID(String systemNotifyID){
        this.systemNotifyID = systemNotifyID;
    }
    public String getSystemNotifyID(){
        return this.systemNotifyID;
    }
    public void setSystemNotifyTitle(String systemNotifyTitle){
        this.systemNotifyTitle = systemNotifyTitle;
    }
    public String getSystemNotifyTitle(){
        return this.systemNotifyTitle;
    }
    public void setSystemNotiftyType(String systemNotiftyType) {
        this.systemNotiftyType = systemNotiftyType;
    }
    public String getSystemNotiftyType() {
        return systemNotiftyType;
    }
    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }
    public String getNotifyTime() {
        return notifyTime;
    }
    public ExtInforinfo getExtInfor() {
        return extInfor;
    }
    public void setExtInfor(ExtInforinfo extInfor) {
        this.extInfor = extInfor;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(systemNotifyID);
        parcel.writeString(systemNotifyTitle);
        parcel.writeString(systemNotiftyType);
        parcel.writeString(notifyTime);
        // writeSerializable accepts a Serializable, so ExtInforinfo has to implement that
        // interface for this call to compile.
        parcel.writeSerializable(extInfor);
        // content is written last, after the extended info. A new field must be appended here and
        // read at the same point in the Parcel constructor.
        parcel.writeString(content);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
    /**
     * Android uses this public static CREATOR to rebuild instances, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<SystemNotifyInfo> CREATOR = new Creator<SystemNotifyInfo>() {
        @Override
        public SystemNotifyInfo createFromParcel(Parcel in) {
            return new SystemNotifyInfo(in);
        }
        @Override
        public SystemNotifyInfo[] newArray(int size) {
            return new SystemNotifyInfo[size];
        }
    };
    /**
     * No-argument constructor kept alongside the Parcel one, so an instance can be created empty
     * and filled through the setters.
     */
    public SystemNotifyInfo(){
    }
    protected SystemNotifyInfo(Parcel in){
        this.systemNotifyID = in.readString();
        this.systemNotifyTitle = in.readString();
        this.systemNotiftyType = in.readString();
        this.notifyTime = in.readString();
        // The cast relies on the read order matching writeToParcel. Reading out of order could
        // fail here or assign the strings to the wrong fields.
        this.extInfor = (ExtInforinfo) in.readSerializable();
        this.content = in.readString();
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
