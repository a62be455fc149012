/*
 * Wraps a single activity URL string with a pass-through getter and setter and no default, so an
 * unset URL reads back as null.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;

public class VistorActivityUrlInfo extends BaseInfo {
    private String activityUrl;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
