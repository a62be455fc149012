/*
 * Holds a refresh code and the name of the page that sent the event. The constructor sets only the
 * code, so currentAcitivityName stays null unless the sender calls its setter. A receiver
 * comparing names must allow for that null.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 成长档案刷新事件
 */
public class GrowthEven {
    private int msgWhat;
    // 发出事件的页面，本页面发出的刷新自己不处理
    private String currentAcitivityName;

    public GrowthEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
