/*
 * Shows the complaint text passed in the "content" extra under a fixed title, with no request of
 * its own.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

/**
 * 投诉详情：显示传入的 "content"
 */
public class ComplainDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.tv_content)
    private TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_detail_info;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "投诉详情", false);
    }

    @Override
    protected void initData() {
        // The text is set in initData; a missing extra leaves the view with no text.
        tvContent.setText(getIntent().getStringExtra("content"));
    }
}
