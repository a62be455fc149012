/*
 * Shows the user's orders in seven swipeable tabs and links to address management from the title
 * bar's right button. initViewPager builds one tab title and one order type code per position, in
 * step, and hands both lists to MyOrderPagerAdapter. EventBus registration in afterSetContentView
 * is paired with unregistration in onDestroy. The message, click and result handlers add nothing
 * beyond their base calls, except that each click first hides the keyboard.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyOrderPagerAdapter;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;
import com.rd.buildeducationxz.ui.view.ViewPagerScroller;
import com.rd.buildeducationxz.util.ClickEventUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc (我的订单界面))
 */
public class MyOrderActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Tab positions in the pager; they are not the order type codes, which initViewPager maps
     * separately into typeList.
     */
    private final int TAB_ALL = 0;// 全部的集合
    private final int TAB_FINISH = 4;// 完成的集合
    private final int TAB_CALCEL = 5;// 取消的集合
    private final int TAB_RETURN = 6;// 退货的集合
    private final int TAB_PAYMENT = 1;// 待支付的集合
    private final int TAB_SEND = 2;// 待送货的集合
    private final int TAB_RECEIVE = 3;// 待收货的集合
    private ViewPager mViewPager;
    private MyOrderPagerAdapter pagerAdapter;
    public SlidingTabLayout tabs;
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    /**
     * Order type code for each tab, indexed the same way as mTabLayoutInfo.
     */
    private List<Integer> typeList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_my_order);

    }

    @Override
    protected void afterSetContentView() {

        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
        initData();

    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_order, true);
        setRightEditText(getString(R.string.activity_my_order_title_right));
        // The title bar's right button opens ManageAddressActivity, tagging the caller through
        // mFromWhere; a tap is dropped when ClickEventUtils.shouldIgnoreClick returns true.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickEventUtils.shouldIgnoreClick()) {
                    return;
                } else {
                    Intent intent = new Intent(MyOrderActivity.this, ManageAddressActivity.class);
                    intent.putExtra("mFromWhere", "MyOrderActivity");
                    startActivity(intent);
                }
            }
        });
        initViewPager();
    }

    /**
     * 通过ID加载view
     */
    private void initViewPager() {

        // Seven passes match the seven TAB_ constants, so every position gets a title and exactly
        // one type code, and the two lists stay the same length.
        for (int i = 0; i < 7; i++) {
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            tabLayoutInfo.setSectionID(String.valueOf(i + 1));
            // Position to type code: 0 to 0, 1 to 4, 2 to 6, 3 to 5, 4 to 1, 5 to 2, 6 to 3; for
            // example the payment tab at position 1 adds code 4.
            switch (i) {

                case TAB_ALL:// 全部的集合
                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_all));
                    typeList.add(0);
                    break;
                case TAB_PAYMENT:// 待支付的集合

                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_payment));
                    typeList.add(4);
                    break;
                case TAB_SEND:// 待送货的集合
                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_send));
                    typeList.add(6);
                    break;
                case TAB_RECEIVE:// 待收货的集合
                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_receive));
                    typeList.add(5);
                    break;
                case TAB_FINISH:// 完成的集合

                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_finish));
                    typeList.add(1);
                    break;
                case TAB_CALCEL:// 取消的集合

                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_cancel));
                    typeList.add(2);
                    break;
                case TAB_RETURN:// 退货的集合

                    tabLayoutInfo.setSectionName(getString(R.string.activity_my_order_title_return));
                    typeList.add(3);
                    break;
            }
            mTabLayoutInfo.add(tabLayoutInfo);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);

        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // The adapter receives titles and type codes by position, so reordering the cases changes
        // which code each tab uses.
        pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), mTabLayoutInfo, typeList);
        mViewPager.setAdapter(pagerAdapter);
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages stay loaded.
        mViewPager.setOffscreenPageLimit(0);
        // getTabText reads the titles just collected, so the loop above must run first.
        tabs.setViewPager(mViewPager, getTabText());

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


    /**
     * Swaps ViewPager's private mScroller field by reflection for a ViewPagerScroller with an
     * overshoot interpolator of tension 0.6, then sets its duration. If the field is missing or
     * cannot be set, the error is printed and the pager keeps its own scroller.
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(
                    viewPager.getContext(), new OvershootInterpolator(
                    0.6f));
            field.set(viewPager, mScroller);
            mScroller.setDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {

        super.onResponse(msg);
    }


    private void initData() {
    }


    @Override
    public void onClick(View view) {

        // 收起键盘
        hideSoftKeyBoard();
        // No view ID has a case, so each click only hides the keyboard.
        switch (view.getId()) {

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // No request code has a case, so results are left to the base class.
        switch (requestCode) {

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }
}
