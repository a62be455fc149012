/*
 * Holds a recommend status string and a list of ThemeDetail entries; the getters and setters store
 * and return both values exactly as given, with no defaults or checks, so unset values read back
 * as null.
 */
package com.rd.buildeducationxz.model.classmoment;

import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxz.model.BaseInfo;

import java.util.List;

public class ClassMomentTheme extends BaseInfo {
    private String recommendStatus;
    private List<ThemeDetail> themeList;

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public List<ThemeDetail> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeDetail> themeList) {
        this.themeList = themeList;
    }
}
