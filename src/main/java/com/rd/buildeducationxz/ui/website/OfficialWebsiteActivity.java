/*
 * Loads the list of website sections and shows one tab and page for each. initData shows progress
 * and requests the sections, passing the current child's class ID when the user is logged in.
 * onResponse fills tabInfoList or shows the empty view. setViewPager then builds one
 * OfficialWebsiteFragment per section, with its SectionID as the argument, and getTabText gives
 * the tab titles in the same order.
 */
package com.rd.buildeducationxz.ui.website;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.website.adapter.OfficialPagerAdapter;
import com.rd.buildeducationxz.ui.website.fragment.OfficialWebsiteFragment;

import java.util.ArrayList;
import java.util.List;

public class OfficialWebsiteActivity extends AppBasicActivity {


    @ViewInject(R.id.tabs)
    SlidingTabLayout tabOfficial;
    /**
     * Sections from the last successful response; fragments and tab titles are built from it by
     * index.
     */
    private List<TabLayoutInfo> tabInfoList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private OfficialPagerAdapter officialPagerAdapter;
    private HomeLogic homeLogic;

    @ViewInject(R.id.vPager)
    ViewPager vpOfficial;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    @Override
    protected void initView() {
        setTitleBar(true, "掌上官网", false);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestData();
    }

    /**
     * description 请求栏目列表数据
     */
    private void requestData() {
        // Logged-in users get the section list for the current child's class, and others use the
        // call with no arguments.
        if (MyDroid.getsInstance().isLogined()) {
            homeLogic.getOfficialWebsiteSectionList(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(), true);
        } else {
            homeLogic.getOfficialWebsiteSectionList();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getOfficialWebsiteSectionList:
                // Progress is hidden before the success check, so it also goes away on failure.
                hideProgress();
                InfoResult result;
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    // A null or empty section list shows the empty view and leaves the pager as it
                    // was.
                    if (result.getData() != null && ((List<TabLayoutInfo>) result.getData()).size() > 0) {
                        // 切换显示
                        emptyView.setVisibility(View.GONE);
                        tabInfoList.clear();
                        tabInfoList.addAll((List<TabLayoutInfo>) result.getData());
                        if (tabInfoList.size() > 0) {
                            setViewPager();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_website;
    }

    private void setViewPager() {
        for (int i = 0; i < tabInfoList.size(); i++) {
            OfficialWebsiteFragment officialWebsiteFragment = new OfficialWebsiteFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives only its section ID and loads its own content from it.
            bundle.putString("SectionID", tabInfoList.get(i).getSectionID());
            officialWebsiteFragment.setArguments(bundle);
            fragmentList.add(officialWebsiteFragment);
        }
        officialPagerAdapter = new OfficialPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps up to five pages on each side alive, so switching between nearby tabs does not
        // recreate them.
        vpOfficial.setOffscreenPageLimit(5);
        vpOfficial.setAdapter(officialPagerAdapter);
        // Tab titles come from getTabText, so tab i and fragment i refer to the same section.
        tabOfficial.setViewPager(vpOfficial, getTabText());
    }

    /**
     * description 获取标签集合
     */
    private String[] getTabText() {
        // The array is sized to tabInfoList, with one title per section.
        String[] text = new String[tabInfoList.size()];
        for (int i = 0; i < tabInfoList.size(); i++) {
            text[i] = tabInfoList.get(i).getSectionName();
        }
        return text;
    }
}
