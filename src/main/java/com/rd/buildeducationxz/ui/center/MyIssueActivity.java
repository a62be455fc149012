/*
 * Shows the user's own posts in a swipeable tab pager with a dossier page and, unless the user is
 * marked as potential, a class record page before it. afterSetContentView registers with EventBus
 * and builds the pager, and onDestroy unregisters. Tab titles come from mTabLayoutInfo, built in
 * step with fragmentList, and the tab strip is hidden when only one page exists.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxz.ui.center.fragment.ClassesFragment;
import com.rd.buildeducationxz.ui.center.fragment.DossierFragment;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 我的发布
 */

public class MyIssueActivity extends BasicActivity {
    /**
     * Tab positions used to choose each tab's title by its index in fragmentList.
     */
    private final int CLASSES_TAB = 0;// 班级记录
    private final int DOSSIER_TAB = 1;// 孩子档案
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private SlidingTabLayout tabs;
    private ViewPager mViewPager;
    /**
     * Page shown first; 0 is the first fragment in the list.
     */
    private int currentFragmentFragNO = 0;
    private List<Fragment> fragmentList;
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    private ClassesFragment classesFragment;
    private DossierFragment dossierFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_issue);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registered here and unregistered in onDestroy, so each registration is paired.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_issue, false);
        // viewPager加载
        initViewPager();
    }

    /**
     * 通过ID加载view
     */
    private void initViewPager() {
        // 创建第N页 区分是否潜力用户
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Both fragments get these same arguments, with fromAction "1", and each is also given
        // type 1.
        bundle.putString("fromAction", "1");
        //潜力用户没有班级群
        if (!MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            ClassesFragment classesFragment = new ClassesFragment();
            classesFragment.setType(1);
            classesFragment.setArguments(bundle);
            fragmentList.add(classesFragment);
        }
        DossierFragment dossierFragment = new DossierFragment();
        dossierFragment.setType(1);
        dossierFragment.setArguments(bundle);
        fragmentList.add(dossierFragment);

        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            // Section IDs are one-based, so the first tab gets "1".
            tabLayoutInfo.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case CLASSES_TAB:// 班级记录
                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_issue_title_classes));
                    break;

                case DOSSIER_TAB:// 孩子档案
                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_issue_title_dossier));
                    break;
                default:
                    break;
            }
            mTabLayoutInfo.add(tabLayoutInfo);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // 适配器
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);

        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);// 当前主页
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages stay loaded.
        mViewPager.setOffscreenPageLimit(0);
        // getTabText reads the titles just collected, so mTabLayoutInfo must be filled before this
        // call.
        tabs.setViewPager(mViewPager, getTabText());
        tabs.setVisibility(mTabLayoutInfo.size() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies the section names in tab order into an array the same length as mTabLayoutInfo.
     */
    private String[] getTabText() {
        String[] tagTxt = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            tagTxt[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return tagTxt;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
