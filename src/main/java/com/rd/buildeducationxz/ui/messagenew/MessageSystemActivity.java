/*
 * Hosts two system-message pages, all and approved, in a ViewPager kept in step with a sliding tab
 * bar. The title bar's right button toggles edit mode only on the fragment of the current page,
 * tracked in mSelectPosition, and relabels itself from that fragment's state. Switching pages
 * first resets both fragments to non-edit, then relabels the button. On load, every system
 * notification is marked read, and the reply is broadcast on EventBus.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.ui.messagenew.fragment.SystemAllFragment;
import com.rd.buildeducationxz.ui.messagenew.fragment.SystemApprovalFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息管理 - 系统消息Activity
 * */
public class MessageSystemActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tabs)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    private HomeLogic homeLogic;

    private SystemAllFragment systemAllFragment;
    private SystemApprovalFragment systemApprovalFragment;
    /**
     * Index of the visible page, 0 for all and 1 for approved, updated in onPageSelected.
     */
    private int mSelectPosition = 0;
    /**
     * Tab titles, in the same order as the fragments added to fragmentList in initData.
     */
    private String[] mTitles = {"全部", "已审批"};
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_system;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "系统消息", true);
        setRightText("管理");
        setRightListener(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setListener();
    }

    private void setListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The new position is stored before both fragments leave edit mode, so
                // setDefaultEditStatus labels the button for the page now shown, which is always
                // "管理" after the reset.
                mSelectPosition = position;
                resetAllEditStatus();
                setDefaultEditStatus();
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        systemAllFragment = new SystemAllFragment();
        systemApprovalFragment = new SystemApprovalFragment();
        fragmentList.add(systemAllFragment);
        fragmentList.add(systemApprovalFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 exceeds the two pages, so both fragments stay attached and their edit state
        // remains queryable.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, mTitles);
        // All system notifications are marked read as soon as the screen opens.
        homeLogic.readAllSystemNotifyList();
    }



    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.readAllSystemNotifyList) {
            // 标记所有系统消息已读
            EventBus.getDefault().post(new NotifyEven(false));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                changeChildEditStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title button text from the current page's fragment; the null checks skip a fragment
     * that has not been created yet.
     */
    private void setDefaultEditStatus() {
        switch (mSelectPosition) {
            case 0:
                if (systemAllFragment != null) {
                    setRightText(!systemAllFragment.getEditStatus() ? "管理" : "取消");
                }
                break;
            case 1:
                if (systemApprovalFragment != null) {
                    setRightText(!systemApprovalFragment.getEditStatus() ? "管理" : "取消");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips edit mode on the current page's fragment only, then reads the new state back to label
     * the button.
     */
    private void changeChildEditStatus() {
        switch (mSelectPosition) {
            case 0:
                if (systemAllFragment != null) {
                    systemAllFragment.setEditStatus(!systemAllFragment.getEditStatus());
                    setRightText(!systemAllFragment.getEditStatus() ? "管理" : "取消");
                }
                break;
            case 1:
                if (systemApprovalFragment != null) {
                    systemApprovalFragment.setEditStatus(!systemApprovalFragment.getEditStatus());
                    setRightText(!systemApprovalFragment.getEditStatus() ? "管理" : "取消");
                }
                break;
            default:
                break;
        }
    }

    private void resetAllEditStatus() {
        if (systemAllFragment != null) {
            systemAllFragment.setEditStatus(false);
        }
        if (systemApprovalFragment != null) {
            systemApprovalFragment.setEditStatus(false);
        }
    }

    /**
     * Serves the prebuilt fragments and titles by index; getCount follows fragmentList, so mTitles
     * must have at least as many entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }


}
