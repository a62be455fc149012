/*
 * Opens clock-in details from a full ClockInfo extra by copying its clockID into a "clockID" extra
 * before the parent's initData runs.
 */
package com.rd.buildeducationxz.ui.main.activity;

import com.rd.buildeducationxz.model.ClockInfo;
import com.rd.buildeducationxz.ui.attend.ClockDetailActivity;

/**
 * 打卡详情：接送卡页面传入整条打卡记录（"ClockInfo"），按其 clockID 查询
 */
public class ClockDetailsActivity extends ClockDetailActivity {

    @Override
    protected void initData() {
        ClockInfo clockInfo = (ClockInfo) getIntent().getSerializableExtra("ClockInfo");
        // The ClockInfo extra is required, and this copy has to come before super.initData().
        getIntent().putExtra("clockID", clockInfo.getClockID());
        super.initData();
    }
}
