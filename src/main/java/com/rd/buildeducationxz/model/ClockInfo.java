/*
 * Carries one clock-in record: card number, record id, time, cardholder, type, pictures and time
 * block, plus two boolean flags. Pictures appear in two forms, the clockPicList list and the
 * single picUrls string. Each is set on its own, and nothing converts between them.
 * getClockPicList substitutes a new empty list for null without storing it back, while the other
 * getters return the raw fields.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClockInfo extends BaseInfo implements Serializable {

    private String cardNO;
    private String clockID;
    private String clockTime;
    private String cardholder;
    private String clockType;
    /**
     * Its getter never returns null, but the empty list it hands back for null is not this field,
     * so additions must go through setClockPicList.
     */
    private List<String> clockPicList;
    /**
     * Both primitive flags default to false on a new instance and have no unknown state.
     */
    private boolean isClocked;
    private boolean patchRecordStatus;
    private String timeBlock;
    private String picUrls;

    public String getClockID() {
        return clockID;
    }

    public void setClockID(String clockID) {
        this.clockID = clockID;
    }

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public List<String> getClockPicList() {
        return clockPicList == null ? new ArrayList<String>() : clockPicList;
    }

    public void setClockPicList(List<String> clockPicList) {
        this.clockPicList = clockPicList;
    }

    /**
     * The bean accessors drop the field's "is" prefix, giving isClocked() and setClocked().
     */
    public boolean isClocked() {
        return isClocked;
    }

    public void setClocked(boolean clocked) {
        isClocked = clocked;
    }

    public boolean isPatchRecordStatus() {
        return patchRecordStatus;
    }

    public void setPatchRecordStatus(boolean patchRecordStatus) {
        this.patchRecordStatus = patchRecordStatus;
    }

    public String getTimeBlock() {
        return timeBlock;
    }

    public void setTimeBlock(String timeBlock) {
        this.timeBlock = timeBlock;
    }

    /**
     * Stores the whole string as given; nothing here splits it into clockPicList or fills it from
     * that list.
     */
    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPicUrls() {
        return picUrls;
    }
}
