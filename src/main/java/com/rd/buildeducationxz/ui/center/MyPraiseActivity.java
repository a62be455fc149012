/*
 * Shows the signed-in user's praised items as swipeable tabs, with one fragment per content
 * section. initViewPager builds the fragment list first, then derives one TabLayoutInfo per
 * fragment by its position. It hands both lists to FragmentViewPagerAdapter and the tab strip in
 * the same index order, so the two lists must stay in step. The user info's potential value
 * decides which pages exist: when it equals "1" only the website and dossier pages are built,
 * otherwise the school and classes pages sit between them. EventBus registration in
 * afterSetContentView is paired with unregistration in onDestroy.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxz.ui.center.fragment.CenterPalmFragment;
import com.rd.buildeducationxz.ui.center.fragment.ClassesFragment;
import com.rd.buildeducationxz.ui.center.fragment.DossierFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPraiseActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Fixed tab positions used as switch cases when naming tabs; they match list indices only when
     * all four pages are present.
     */
    private final int TAB_WEBSITE = 0;
    private final int TAB_SCHOOL = 1;
    private final int TAB_CLASSES = 2;
    private final int TAB_GROWTH = 3;
    private List<Fragment> fragmentList;
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout tabs;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    /**
     * Index of the page shown at start; nothing in this class changes it from 0, so the first
     * fragment is always the initial page and currentFragment.
     */
    private int currentFragmentFragNO = 0;
    public Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_praise);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_praise, false);
        initViewPager();

    }

    private void initViewPager() {
        Bundle bundle = new Bundle();
        // This bundle goes only to the dossier fragment, which receives fromAction "3" as an
        // argument; the other pages get their type through newInstance or setType.
        bundle.putString("fromAction", "3");

        fragmentList = new ArrayList<>();
        //城市发展
        fragmentList.add(CenterPalmFragment.newInstance("MyPraise", TAB_WEBSITE, 3,""));
        //教学园地
        if (!MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            // Added only when potential is not "1"; otherwise the list holds two pages and the
            // dossier fragment ends up at index 1.
            fragmentList.add(CenterPalmFragment.newInstance("MyPraise", TAB_SCHOOL, 3,""));
            //班级发展
            ClassesFragment classesFragment = new ClassesFragment();
            classesFragment.setType(3);
            fragmentList.add(classesFragment);
        }

        //数字档案
        DossierFragment dossierFragment = new DossierFragment();
        dossierFragment.setType(3);
        dossierFragment.setArguments(bundle);
        fragmentList.add(dossierFragment);


        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayoutInfo tabLayout = new TabLayoutInfo();
            // Section IDs are one-based strings: index 0 becomes "1" and index 3 becomes "4".
            tabLayout.setSectionID(String.valueOf(i + 1));

            switch (i) {
                case TAB_WEBSITE:
                    tabLayout.setSectionName(getString(R.string.activity_my_collect_title_website));
                    break;
                // Index 1 means different pages: with potential "1" the list is [website,
                // dossier], so this position is the dossier and takes the growth title; otherwise
                // it is the school page.
                case TAB_SCHOOL:
                    if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                        tabLayout.setSectionName(getString(R.string.activity_my_collect_title_growth));
                    } else {
                        tabLayout.setSectionName(getString(R.string.activity_my_collect_title_school));
                    }
                    break;
                case TAB_CLASSES:
                    tabLayout.setSectionName(getString(R.string.activity_my_collect_title_classes));
                    break;
                case TAB_GROWTH:
                    tabLayout.setSectionName(getString(R.string.activity_my_collect_title_growth));
                    break;
            }
            mTabLayoutInfo.add(tabLayout);
        }

        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vPager);
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        currentFragment = fragmentList.get(currentFragmentFragNO);
        // A limit of 4 keeps every page alive while swiping, since there are at most four, instead
        // of recreating fragments.
        mViewPager.setOffscreenPageLimit(4);
        // The tab titles come from getTabText in the same order as the adapter's fragments, so
        // title i labels fragment i.
        tabs.setViewPager(mViewPager, getTabText());

    }

    /**
     * Copies the section names into an array sized to mTabLayoutInfo, for example two names when
     * potential is "1" and four otherwise.
     */
    private String[] getTabText() {
        String[] tabText = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            tabText[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return tabText;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }


    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
