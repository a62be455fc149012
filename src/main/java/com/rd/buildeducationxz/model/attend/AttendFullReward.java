/*
 * Full-attendance awards for one year: a year label and that year's award entries, read-only.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 全勤奖（按年）
 */
public class AttendFullReward extends BaseInfo implements Serializable {
    private String yearName;
    private List<AttendFullRewardDetail> fullList;

    public String getYearName() {
        return yearName;
    }

    public List<AttendFullRewardDetail> getFullList() {
        return fullList;
    }
}
