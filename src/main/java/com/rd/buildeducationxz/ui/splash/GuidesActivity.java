/*
 * Shows the first-run guide as a swipeable pager of full-screen images and sends the user to login
 * when they tap the start button. initView binds the pager and the button. initData builds the
 * adapter and a page listener that shows the button only on the last page. startLaunch records
 * that the guide was seen, so SplashActivity's gotoActivity goes to the login check on later
 * launches.
 */
package com.rd.buildeducationxz.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidesActivity extends MyBaseActicity {

	private TextView startBtn;

	/** 引导图片资源 */
	private Integer[] imgList = new Integer[] {R.mipmap.splash_parent_1, R.mipmap.splash_parent_2, R.mipmap.splash_parent_3};

	/** 滑动页面*/
	private ViewPager mViewPager;

	/**
	 * Holds one inflated view per image, but the adapter uses only this list's size as its page
	 * count, because instantiateItem inflates a fresh view for each page.
	 */
	private ArrayList<View> mGuideViews = new ArrayList<View>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guides);
		initView();
		initData();
	}

	private void initView(){

		ImmersionBar.with(this).statusBarDarkFont(true).init();
		mViewPager = (ViewPager)findViewById(R.id.guide_viewpager);
		startBtn = (TextView)findViewById(R.id.guide_content_button);

		startBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startLaunch();
			}
		});

	}

	private void initData(){
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < imgList.length; i++) {
			View view = inflater.inflate(R.layout.layout_guide_content, null);
			mGuideViews.add(view);
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(mGuideViews, this);
		mViewPager.setAdapter(adapter);
		// The page listener is added after setCurrentItem(0), so no onPageSelected fires for the
		// first page, and the button starts with the visibility set in the layout.
		mViewPager.setCurrentItem(0);  
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With three images, position 2 is the last page; swiping back from it hides the
				// button again.
				if (position == (imgList.length-1)) {
					startBtn.setVisibility(View.VISIBLE);
				}else{
					startBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	class ViewPagerAdapter extends PagerAdapter {
		LayoutInflater mInflater;
		private List<View> mViews;
		private Context mContext; 

		public ViewPagerAdapter(List<View> mViews, Context context) {
			super();
			this.mContext = context;
			this.mViews = mViews;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object); 
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new view showing the image at the same index. The returned view is
			// the key object that isViewFromObject compares by identity and that destroyItem
			// removes from the container.
			View view = mInflater.inflate(R.layout.layout_guide_content, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.img_bg);
			imageView.setImageResource(imgList[position]);
			container.addView(view);
			return view ;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
	}

	/**
	 * 记录引导页已看过，并跳转到登录界面。
	 */
	private void startLaunch(){
		// The skip flag is saved before navigating so that later launches bypass this guide;
		// finish removes the guide from the back stack.
		MyDroid.getsInstance().saveGuidesSkip();
		Intent intent = new Intent();
		intent.setClass(this, LoginNewActivity.class);
		startActivity(intent);
		finish();
		System.gc();
	}
}
