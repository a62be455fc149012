/*
 * Shows website sections as pages in a ViewPager with a sliding tab strip, in one of two modes
 * chosen by the "type" extra. Type 0 asks HomeLogic for the section list, and onResponse fills the
 * pages when the result arrives. Type 1 adds one local section with ID "0" and hides the tabs.
 * tabLayoutInfos is handed to HomePagerAdapter when the adapter is built, and it is later filled
 * in place followed by notifyDataSetChanged.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.main.adapter.HomePagerAdapter;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌掌官网类
 * class PalmOfficialWebsiteActivity*/

public class PalmOfficialWebsiteActivity extends BasicActivity implements OnItemClickListener {

    private View emptyView;
    private HomeLogic homeLogic;
    public SlidingTabLayout tabs;
    private ViewPager mViewPager;
    private int type;
    private HomePagerAdapter pagerAdapter;

    private List<TabLayoutInfo> tabLayoutInfos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_official_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        homeLogic = registLogic(new HomeLogic(this, this));

        // Read before initView, because the pager adapter is built with it; a missing extra gives
        // 0.
        type=getIntent().getIntExtra("type",0);

        // initView runs before the title branch because tabs is assigned there, and the type 1
        // branch hides it.
        initView();
        if (type == 0) {
            setTitleBar(true, "集团官网", false);}
        else
        {
            setTitleBar(true, "校园动态", false);
            tabs.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * 初始化view
     */
    public void initView() {
        emptyView = findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), tabLayoutInfos, type);
        mViewPager.setAdapter(pagerAdapter);

    }

    private String[] getTabText() {

        // Titles follow list order, so tab i labels page i; an empty list gives an empty array.
        String[] tabText = new String[tabLayoutInfos.size()];
        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            tabText[i] = tabLayoutInfos.get(i).getSectionName();
        }
        return tabText;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // With no user info nothing loads, leaving the pager empty and emptyView hidden.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            if (type==1) {
                TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
                tabLayoutInfo.setSectionID("0");
                tabLayoutInfo.setSectionName("");
                tabLayoutInfos.add(tabLayoutInfo);
                pagerAdapter.notifyDataSetChanged();
            } else {
                requestData(false);
            }


        }
    }

    /**
     * 全校获取栏目
     */
    private void requestData(boolean isToast) {

        // The class ID falls back to an empty string when the child has no class; the result comes
        // back later in onResponse.
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass();
        String classId = "";
        if (classInfo != null) {
            classId = classInfo.getClassID();
        }

        homeLogic.getOfficialWebsiteSectionList(classId, isToast);
    }


    @Override
    public void onItemClick(View view, int position) {

    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.getOfficialWebsiteSectionList) {
            if (checkResponse(msg)) {
                InfoResult<List<TabLayoutInfo>> result = (InfoResult<List<TabLayoutInfo>>) msg.obj;

                // Non-empty data replaces the old sections and rebinds the tabs, and the strip
                // hides for a single section: one section gives GONE, three give VISIBLE. Null or
                // empty data shows emptyView and leaves the previous pages as they were.
                if (result.getData() != null && result.getData().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    tabLayoutInfos.clear();
                    tabLayoutInfos.addAll(result.getData());
                    tabs.setViewPager(mViewPager, getTabText());
                    tabs.setVisibility(tabLayoutInfos.size() <= 1 ? View.GONE : View.VISIBLE);
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
