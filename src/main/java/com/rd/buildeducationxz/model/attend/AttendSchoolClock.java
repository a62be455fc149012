/*
 * Holds one clock-in event: the clock record id, card number, event time, holder type and time
 * block. All values are Strings kept as received, with plain getters and setters and no checks.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;

public class AttendSchoolClock extends BaseInfo {

    private String clockID;	//卡ID
    private String cardNO;//IC卡编号
    private String clockTime;//打卡时间	成功或者异常时对应的日期
    /**
     * The holder type is a text code, so compare it with equals, e.g. "2".equals(getCardholder()),
     * rather than parsing it as a number.
     */
    private String cardholder;//持卡人类型	0--ic卡用户	1--指纹用户	2--人脸用户
    private String timeBlock;//时间段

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

    public String getTimeBlock() {
        return timeBlock;
    }

    public void setTimeBlock(String timeBlock) {
        this.timeBlock = timeBlock;
    }
}
