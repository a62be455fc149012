/*
 * Builds a comment screen as a ViewPager of comment fragments under a SlidingTabLayout, with one
 * TabLayoutInfo title per fragment chosen by position. afterSetContentView registers the activity
 * on EventBus and builds the pages, and onDestroy unregisters it. A user whose potential flag is
 * "1" gets only the dossier page and a hidden tab strip. Any other user gets the classes page
 * first and the dossier page second.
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
import com.rd.buildeducationxz.ui.center.fragment.CommentClassesFragment;
import com.rd.buildeducationxz.ui.center.fragment.DossierFragment;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCommentActivity extends BasicActivity {
    /**
     * Positions used by the switch below to pick each tab's title.
     */
    private final int CLASSES_TAB = 0;
    private final int DOSSIER_TAB = 1;

    private SlidingTabLayout tabs;
    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private ViewPager mViewPager;// Tab栏内容
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();// tab集合
    private int currentFragmentFragNO = 0;// Fragment位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_comment, false);
        initViewPager();
    }

    private void initViewPager() {
        // Arguments for the dossier page; together with setType(2) they configure it, and it is
        // always added last.
        Bundle back2 = new Bundle();
        back2.putString("fromAction", "2");
        fragmentList = new ArrayList<>();
        String potential = MyDroid.getsInstance().getUserInfo().getPotential();
        // The classes page exists only for non-potential users, so the dossier page sits at
        // position 1 for them and at 0 otherwise.
        if (!potential.equals("1"))
            fragmentList.add(new CommentClassesFragment());
        DossierFragment mFragment2 = new DossierFragment();
        mFragment2.setArguments(back2);
        mFragment2.setType(2);
        fragmentList.add(mFragment2);
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayoutInfo info = new TabLayoutInfo();
            // Section IDs are 1-based positions, e.g. "1" and "2" for two pages.
            info.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case CLASSES_TAB:
                    info.setSectionName(getString(R.string.activity_my_issue_title_classes));
                    break;
                case DOSSIER_TAB:
                    // No break here; control falls into default, which only breaks, so no other
                    // title is set.
                    info.setSectionName(getString(R.string.activity_my_issue_title_dossier));
                default:
                    break;
            }
            mTabLayoutInfo.add(info);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        tabs.setViewPager(mViewPager, getTabText());
        // Hidden when only the dossier page exists.
        tabs.setVisibility(mTabLayoutInfo.size() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * One title per tab in adapter order, sized to mTabLayoutInfo.
     */
    private String[] getTabText() {
        String[] strings = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            strings[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return strings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
