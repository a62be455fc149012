/*
 * Shows one dossier's height and weight data in three tabs: the record list, the height curve and
 * the weight curve. Each tab fragment receives the dossier ID from the launching intent. Tabs
 * switch only by tapping, because paging is locked. The title's right button opens
 * AddHeightDataActivity, and an OK result from it makes the record fragment reload. Back returns
 * RESULT_OK, and showDeleteDialog forwards delete requests to the record fragment.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxz.ui.growthrecord.fragment.HeightFragment;
import com.rd.buildeducationxz.ui.growthrecord.fragment.RecordFragment;
import com.rd.buildeducationxz.ui.growthrecord.fragment.WeightFragment;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;
import com.rd.buildeducationxz.ui.view.HackyViewPager;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 身高体重列表
 */
public class HeightAndWeightActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request code for the add-data screen; onActivityResult checks for it.
     */
    private final int REQUEST_CODE_FOR_WEIGHT = 1;
    private HackyViewPager mViewPager;
    private SlidingTabLayout tabs;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<Fragment> fragmentList;
    private RecordFragment mRecordFragment;
    private HeightFragment mHeightFragment;
    private WeightFragment mWeightFragment;
    /**
     * The tab order here must match the fragmentList order and the TYPE_ constants used as
     * indexes.
     */
    private String[] menus = new String[]{"记录列表", "身高曲线", "体重曲线"};
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    /**
     * Read from the "dossierId" extra; it is null if the extra is missing.
     */
    private String mCurrentSelectedDossierId;
    private final static int TYPE_RECORD = 0;
    private final static int TYPE_HEIGHT = 1;
    private final static int TYPE_WEIGHT = 2;
    private int currentFragmentFragNO = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_height_weight_layout);
        initView();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.height_weight), true);
        // Read before initViewPager, because each fragment is given this ID when it is created.
        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        initViewPager();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        mRecordFragment = new RecordFragment();
        mRecordFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        mHeightFragment = new HeightFragment();
        mHeightFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        mWeightFragment = new WeightFragment();
        mWeightFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        fragmentList.add(mRecordFragment);
        fragmentList.add(mHeightFragment);
        fragmentList.add(mWeightFragment);
        // Builds one tab entry per title, with 1-based section IDs; for example, i = 1 gives ID
        // "2" and the name "身高曲线".
        for (int i = 0; i < menus.length; i++) {
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            tabLayoutInfo.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case TYPE_RECORD:
                    tabLayoutInfo.setSectionName(menus[TYPE_RECORD]);
                    break;
                case TYPE_HEIGHT:
                    tabLayoutInfo.setSectionName(menus[TYPE_HEIGHT]);
                    break;
                case TYPE_WEIGHT:
                    tabLayoutInfo.setSectionName(menus[TYPE_WEIGHT]);
                    break;
            }
            mTabLayoutInfo.add(tabLayoutInfo);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        // A limit of 3 with three pages keeps every fragment alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        tabs.setViewPager(mViewPager, menus);
        mViewPager.setLocked(true);//viewpager 禁止滑动
    }

    public void showDeleteDialog(String dossierId) {
        if (mRecordFragment != null) {
            mRecordFragment.showDeleteDialog(dossierId);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a null view and taps that isFastClick flags as too rapid.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn://返回
                // Returns OK with no data so the caller knows the user left this screen.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.title_right_btn://新增身高体重数据
                Intent intent = new Intent(this, AddHeightDataActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_WEIGHT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_WEIGHT://新增身高体重数据
                    if (mRecordFragment != null) {
                        // Only the record list is told to reload after a new entry is saved.
                        mRecordFragment.getDataFromServer(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
