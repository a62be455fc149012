/*
 * Holds five status values, for alerts, sound, shake, night and class circle, each as a string. No
 * values are defined or validated here, so the class stores and returns whatever strings it is
 * given, with null for any that were never set.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class MessageAlertStatusInfo extends BaseInfo implements Serializable {
    /**
     * Each status starts as null, so a caller comparing it with equals should call equals on the
     * constant rather than on the field.
     */
    private String alertStatus;
    private String soundStatus;
    private String shakeStatus;
    private String nightStatus;
    private String classCircleStatus;

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(String soundStatus) {
        this.soundStatus = soundStatus;
    }

    public String getShakeStatus() {
        return shakeStatus;
    }

    public void setShakeStatus(String shakeStatus) {
        this.shakeStatus = shakeStatus;
    }

    public String getNightStatus() {
        return nightStatus;
    }

    public void setNightStatus(String nightStatus) {
        this.nightStatus = nightStatus;
    }

    public String getClassCircleStatus() {
        return classCircleStatus;
    }

    public void setClassCircleStatus(String classCircleStatus) {
        this.classCircleStatus = classCircleStatus;
    }
}
