/*
 * Builds the child profile page. A ViewPager carousel shows five Data pages with a zoom
 * transformer and forwards touches from its surrounding layout. Two four-column grids share one
 * two-item Data list, and a vertical list shows three class names. Clicks on the edit icon and the
 * invite text open other activities. The carousel is set up first because it needs the bound
 * ViewPager.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.module_me.ui.adpter.AdpterRecyview;
import com.rd.buildeducationxz.module_me.ui.adpter.JumpParentsAdpter;
import com.rd.buildeducationxz.module_me.ui.adpter.JumpTeacherAdpter;
import com.rd.buildeducationxz.module_me.ui.adpter.MyAdapter;
import com.rd.buildeducationxz.module_me.ui.bean.Data;
import com.rd.buildeducationxz.module_me.ui.util.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个我的孩子页面类
 */
public class MyChildActivity extends MyBaseActicity {

    @BindView(R.id.iv_bj)
    ImageView ivBj;
    @BindView(R.id.tv_yuansuo)
    TextView tvYuansuo;
    @BindView(R.id.tv_inf_my_yaoqing)
    TextView tvYaoqing;
    @BindView(R.id.rc_my_child_one)
    RecyclerView rcMychildone;
    //recyclerview2
    @BindView(R.id.rc_my_child_two)
    RecyclerView rcMychildtwo;
    @BindView(R.id.viewPager1)
    ViewPager mViewPager1;
    /**
     * Not bound by ButterKnife; mViewPager finds it by rl_re1 and uses it to forward touches to
     * the pager.
     */
    RelativeLayout ll_layout;
    @BindView(R.id.rc_hi)
    RecyclerView rcHi;
    //存放小数据
    private List<String> listrecy = new ArrayList<>();
    //存放轮播数据
    private List<Data> listview = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_child);

        // Must come before mViewPager(), which uses the bound mViewPager1.
        ButterKnife.bind(this);
        //设置 Viewpager
        mViewPager();

        //存两个值
        ArrayList<Data> list = new ArrayList<>();
        list.add(new Data("王芳芳", R.mipmap.mine_pic_grp));
        list.add(new Data("张艺兴", R.mipmap.mine_pic_grm));
        //小孩的数据
        listrecy.add("2018开心一班");
        listrecy.add("2017樱桃一班");
        listrecy.add("2016樱桃一班");
        //通过存值 设置recycleview1,2
        JumpParentsAdpter jumpParentsAdpter = new JumpParentsAdpter(list, this);
        JumpTeacherAdpter jumpTeacherAdpter = new JumpTeacherAdpter(list, this);
        AdpterRecyview adpterRecyview = new AdpterRecyview(listrecy, this);
        // Four columns mean the two items fill half of a single row.
        rcMychildone.setLayoutManager(new GridLayoutManager(this, 4));
        rcMychildtwo.setLayoutManager(new GridLayoutManager(this, 4));
        rcHi.setLayoutManager(new LinearLayoutManager(this));
        rcMychildone.setAdapter(jumpTeacherAdpter);
        rcMychildtwo.setAdapter(jumpParentsAdpter);
        rcHi.setAdapter(adpterRecyview);
    }


    @OnClick({R.id.iv_bj, R.id.tv_yuansuo, R.id.tv_inf_my_yaoqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bj:
                startActivity(new Intent(this, InformationChildrenActivity.class));
                break;
            case R.id.tv_inf_my_yaoqing:
                startActivity(new Intent(this,InviteHomepageActivity.class));
                break;
        }
    }

    /**
     * Fills listview with five pages, attaches MyAdapter, and sets the page spacing, preloading,
     * transformer and start page. It then lets touches on the surrounding layout drive the pager.
     */
    private void mViewPager() {
        listview.add(new Data("米小米", R.mipmap.mine_pic_grm));
        listview.add(new Data("赵小赵", R.mipmap.mine_pic_grp));
        listview.add(new Data("开小开", R.mipmap.mine_pic_mam));
        listview.add(new Data("卢小卢", R.mipmap.mine_pic_fat));
        listview.add(new Data("黑小黑", R.mipmap.mine_pic_grp));
        ll_layout = (RelativeLayout) findViewById(R.id.rl_re1);
        //给Viewpager设置适配器
        MyAdapter myAdapter = new MyAdapter(listview, this);
        mViewPager1.setAdapter(myAdapter);
        // MyAdapter passes a TextView to this callback, which colours it white; when it is called
        // is up to the adapter.
        myAdapter.setSetTextColoer(new MyAdapter.SetTextColoer() {
            @Override
            public void setTectColoe(TextView textView) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        //设置ViewPager之间的间距
        mViewPager1.setPageMargin(20);
        //预加载全部页面
        mViewPager1.setOffscreenPageLimit(listview.size());
        //给viewpager设置动画，这个系统封装了几个types
        mViewPager1.setPageTransformer(true, new ZoomOutPageTransformer());
        //设置默认显示第二页
        mViewPager1.setCurrentItem(1);
        //给viewpager设置滑动事件监听
        ll_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //把触屏事件传递到Viewpager
                return mViewPager1.dispatchTouchEvent(event);
            }
        });
    }
}
