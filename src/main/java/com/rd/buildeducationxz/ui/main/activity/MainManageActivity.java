/*
 * Hosts the four bottom tabs, keeping one fragment per tab in mFragments and switching between
 * them by hiding and showing rather than replacing. Tab clicks and the startup call both go
 * through showTab, which first turns guests away from the message and personal tabs with a login
 * prompt. Fragments are added under tags built by getTabTag, so after the activity is recreated
 * initView finds them again instead of adding duplicates. The back key goes to the shop page
 * before the double-press exit helper, and a login user info reply refreshes the stored user while
 * keeping its token.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.model.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.main.fragment.HomeFragment;
import com.rd.buildeducationxz.ui.main.fragment.MyFragment;
import com.rd.buildeducationxz.ui.main.fragment.RongMessageFragment;
import com.rd.buildeducationxz.ui.main.fragment.ShopFragment;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.DoubleClickExitHelper;
import com.rd.buildeducationxz.util.MethodUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 主页面：底部选项卡 首页、消息、商城、我的
 */
public class MainManageActivity extends MyBaseActicity {

    /**
     * Tab indexes; they must match positions in mTitles, mIconIds and mFragments and the cases in
     * createTabFragment.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_SHOP = 2;
    private static final int TAB_MY = 3;

    private CommonTabLayout mTabLayout;

    /**
     * Titles, icons and mFragments are matched by index: tab i shows fragment i.
     */
    private String[] mTitles = {"首页", "消息", "商城", "我的"};
    private int[] mIconIds = {
            R.mipmap.home_icon_school,
            R.mipmap.send_message_icon,
            R.mipmap.iv_shop_car_icon,
            R.mipmap.icon_avatar};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Slots start null and are filled lazily by showTab, or at startup from fragments the
     * FragmentManager already holds.
     */
    private Fragment[] mFragments = new Fragment[mTitles.length];
    /**
     * Stays -1 until the first successful showTab; when a guest is blocked, the tab bar is reset
     * to this value so the highlight returns to the page still shown.
     */
    private int mCurrentTab = -1;

    private DoubleClickExitHelper mDoubleClickExitHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_manage);
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        initView();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tl_main_tab);
        for (int i = 0; i < mTitles.length; i++) {
            // The same icon id is passed as both the selected and the unselected icon.
            mTabEntities.add(new TabEntity(mTitles[i], mIconIds[i], mIconIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // 重建时取回已添加的选项卡页面
        FragmentManager fragmentManager = getSupportFragmentManager();
        // findFragmentByTag returns null for tabs never added, so those slots stay empty and are
        // created on first visit.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = fragmentManager.findFragmentByTag(getTabTag(i));
        }
        // The home tab needs no login, so this first call always shows a page and sets
        // mCurrentTab.
        showTab(TAB_HOME);
    }

    /**
     * 切换选项卡：隐藏当前页面，显示（首次时添加）选中的页面
     */
    private void showTab(int position) {
        // 游客只能看首页和商城，消息和我的需先登录
        if ((position == TAB_MESSAGE || position == TAB_MY) && !MyDroid.getsInstance().isLogined()) {
            // Undoes the tab bar's own selection change, since the requested page is not shown.
            mTabLayout.setCurrentTab(mCurrentTab);
            AlertDialogUtils.show(this, "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the activities tracked by uiStateHelper, then opens the login page.
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(MainManageActivity.this, LoginNewActivity.class));
                }
            });
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Hides every other visible tab page in the same transaction; pages already hidden are
            // skipped.
            if (i != position && mFragments[i] != null && !mFragments[i].isHidden()) {
                transaction.hide(mFragments[i]);
            }
        }
        // A first visit adds the page under its tag; later visits only show the existing instance,
        // keeping its state.
        if (mFragments[position] == null) {
            mFragments[position] = createTabFragment(position);
            transaction.add(R.id.fl_main_content, mFragments[position], getTabTag(position));
        } else {
            transaction.show(mFragments[position]);
        }
        // commitAllowingStateLoss avoids an exception if the switch happens after state has been
        // saved, at the cost that this change may not survive a restore.
        transaction.commitAllowingStateLoss();
        mCurrentTab = position;
        mTabLayout.setCurrentTab(position);
    }

    /**
     * Any index other than message, shop or my, TAB_HOME included, gets a HomeFragment.
     */
    private Fragment createTabFragment(int position) {
        switch (position) {
            case TAB_MESSAGE:
                return new RongMessageFragment();
            case TAB_SHOP:
                return new ShopFragment();
            case TAB_MY:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Example: position 2 gives "main_tab_2"; tags must stay stable across recreation for the
     * lookup in initView.
     */
    private String getTabTag(int position) {
        return "main_tab_" + position;
    }

    /**
     * 商城网页可后退时先后退，否则按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the shop tab, a back press is consumed here whenever ShopFragment.goBack() returns
        // false; the cast holds because createTabFragment and the restored tag both put a
        // ShopFragment at TAB_SHOP.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentTab == TAB_SHOP
                && mFragments[TAB_SHOP] != null && !((ShopFragment) mFragments[TAB_SHOP]).goBack()) {
            return true;
        }
        // Otherwise the helper gets the key first, and default handling runs only if it returns
        // false.
        return mDoubleClickExitHelper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 消息和我的页面以本页面为回调对象请求最新用户信息
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getLoginUserInfo:
                // Only replies that pass checkResponse update the stored user.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    responseUserData(msg);
                }
                break;
        }
    }

    private void responseUserData(Message msg) {
        InfoResult<UserInfo> result = (InfoResult<UserInfo>) msg.obj;
        UserInfo user = result.getData();
        // Skipped when either the reply data or the current login is null, since the token is
        // taken from the stored user.
        if (user != null && MyDroid.getsInstance().getUserInfo() != null) {
            // 保留当前登录的token
            user.setToken(MyDroid.getsInstance().getUserInfo().getToken());
            // The new object is saved in place of the old one, then subscribers are told through a
            // UserInfoChangEven with code 1002.
            MyDroid.getsInstance().saveLoginUser(user);
            EventBus.getDefault().post(new UserInfoChangEven(1002));
        }
    }

    /**
     * ItemDeleteDialog 点击删除后弹出确认框
     */
    public void showDeleteDialog(int type, String msgContent) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.show();
    }
}
