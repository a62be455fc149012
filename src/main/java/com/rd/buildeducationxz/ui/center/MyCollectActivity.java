/*
 * Builds a tabbed collection screen: a ViewPager of collection fragments under a SlidingTabLayout
 * whose titles come from a parallel list of TabLayoutInfo. afterSetContentView registers the
 * activity on EventBus and builds the pages, and onDestroy unregisters it. The pages depend on the
 * potential flag in the app's global user info. A value of "1" yields only the website page, and
 * any other value yields the website, school, classes and message pages. fragmentList and
 * mTabLayoutInfo must stay the same length and order, because the adapter pairs them by position.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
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
import com.rd.buildeducationxz.ui.center.fragment.CollectMessageFragment;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Tab indexes passed to the fragments and used as positions in the title switch; TAB_SHOP is
     * also the position removed from the title list.
     */
    private final int TAB_WEBSITE = 0;
    private final int TAB_SCHOOL = 1;
    private final int TAB_CLASSES = 2;
    private final int TAB_SHOP = 3;
    private final int TAB_MESSAGE = 4;

    private SlidingTabLayout tabs;
    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private ViewPager mViewPager;// Tab栏内容
    private int type;
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();// tab集合
    private int currentFragmentFragNO = 0;// Fragment位置
    private Fragment currentFragment;// 当前Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_collect, false);
        initViewPager();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The website and school pages reuse one fragment class, told apart only by the tab index
        // passed in.
        fragmentList.add(CenterPalmFragment.newInstance("MyCollect", TAB_WEBSITE, 4, ""));
        String potentialUserType = MyDroid.getsInstance().getUserInfo().getPotential();
        if (!potentialUserType.equals("1")) {
            fragmentList.add(CenterPalmFragment.newInstance("MyCollect", TAB_SCHOOL, 4, ""));
            ClassesFragment classesFragment = new ClassesFragment();
            classesFragment.setType(4);
            fragmentList.add(classesFragment);
            fragmentList.add(new CollectMessageFragment());
        }

        // the shop tab is built as well and removed again below for non-potential users
        int tabCount;
        // For a potential user, one fragment gives one title. Otherwise the four fragments plus
        // the shop title give 4 + 1 = 5, so the switch below sees positions 0 to 4.
        if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            tabCount = fragmentList.size();
        } else {
            tabCount = fragmentList.size() + 1;
        }
        for (int i = 0; i < tabCount; i++) {
            TabLayoutInfo info = new TabLayoutInfo();
            // Section IDs are 1-based positions assigned before the shop entry is removed, so for
            // a non-potential user the message tab keeps ID "5" while sitting at position 3.
            info.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case TAB_WEBSITE:
                    info.setSectionName(getString(R.string.activity_my_collect_title_website));
                    break;
                case TAB_SCHOOL:
                    info.setSectionName(getString(R.string.activity_my_collect_title_school));
                    break;
                case TAB_CLASSES:
                    info.setSectionName(getString(R.string.activity_my_collect_title_classes));
                    break;
                case TAB_SHOP:
                    info.setSectionName(getString(R.string.activity_my_collect_title_shop));
                    break;
                case TAB_MESSAGE:
                    info.setSectionName(getString(R.string.activity_my_collect_title_message));
                    break;
                default:
                    break;
            }
            mTabLayoutInfo.add(info);
        }
        if (!MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            // TAB_SHOP is an int, so this calls List.remove(int) and drops the entry at position
            // 3. That leaves website, school, classes and message, matching the four fragments.
            mTabLayoutInfo.remove(TAB_SHOP);
        }
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList,
                mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);

        // currentFragmentFragNO is 0 here, so the first page shows without a scroll animation.
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        currentFragment = fragmentList.get(currentFragmentFragNO);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        tabs.setViewPager(mViewPager, getTabText());
        // With a single page, as for a potential user, the tab strip is hidden and only the page
        // shows.
        tabs.setVisibility(mTabLayoutInfo.size() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Titles in adapter order; the array length always equals mTabLayoutInfo.size().
     */
    private String[] getTabText() {
        String[] strings = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            strings[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return strings;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }

    @Override
    public void onClick(View v) {
        // Any view wired to this listener only hides the soft keyboard.
        hideSoftKeyBoard();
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
