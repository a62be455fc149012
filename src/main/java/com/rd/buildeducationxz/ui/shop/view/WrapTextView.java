/*
 * Lays out child text views as a left-to-right flow of tags that wraps onto a new row when the
 * next tag would pass the available width. onMeasure styles each child with padding, a default
 * gray background and a click listener that reports the child's text to the registered
 * OnWrapViewClickListener. It then measures each child at its natural size and adds up rows to get
 * the height. onLayout repeats the same row arithmetic to place each child, so both passes must
 * keep the same wrapping rule.
 */
package com.rd.buildeducationxz.ui.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

/**
 * 自适应热词
 */
public class WrapTextView extends ViewGroup{
	
	/**
	 * Inner padding of each tag, horizontal here and vertical below; onMeasure applies it to every
	 * child.
	 */
	private final int PADDING_HOR = (int) getResources().getDimension(R.dimen.login_register_10); 
	private final int PADDING_VERTICAL = (int) getResources().getDimension(R.dimen.login_register_3); 
	/** 屏幕边距*/
	private final int SCREEN_MARGIN = (int) getResources().getDimension(R.dimen.login_register_8);
	/** 文字与文字边距*/
	private final int TEXT_MARGIN = (int) getResources().getDimension(R.dimen.login_register_12); 
	
	/** 热词点击事件*/
	private OnWrapViewClickListener mOnclickListener;


	public WrapTextView(Context context) {
		super(context);
	} 

	public WrapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WrapTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以回调形式设置点击事件
	 */
	public void setOnItemClickListener(OnWrapViewClickListener onItemClickListener) {
		// Only one listener is held, so a later call replaces it, and null stops click reports.
		mOnclickListener = onItemClickListener;
	}

	public interface OnWrapViewClickListener {
		/**
		 * 热词被点击时回调，参数为该热词的文字
		 */
		void onWrapViewItemClick(String text);
	}
	
	/**
	 * 重定位单个位置
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 个数  
		int childCount = getChildCount();
		// 行　
		int line = 1;
		// 横坐标
		int x = SCREEN_MARGIN;
		// 运行宽度
		int usedWidth = right - left;
		// Each child adds its width plus TEXT_MARGIN to x, and when x passes the parent's width
		// the child starts a new row at SCREEN_MARGIN. For example, with a 300 px row, margins of
		// 8 and 12 and 100 px tags, x goes 8, 120, 232, 344, so the third tag wraps and x becomes
		// 108.
		for (int i = 0; i < childCount; i++) {
			// 获取子View  
			View childView = getChildAt(i);

			// 获取子View需要的宽度和高度  
			int measureWidth = childView.getMeasuredWidth();
			int measureHeight = childView.getMeasuredHeight();
			// 累积横坐标
			x += measureWidth + TEXT_MARGIN;
			// 判断是否换行
			if (x > usedWidth) {
				line ++;
				x = SCREEN_MARGIN + measureWidth;
			}
			// 纵坐标为行数乘每行高度 
			int y = line * (measureHeight + TEXT_MARGIN);

			// The first child starts at SCREEN_MARGIN; later children end at x, so the TEXT_MARGIN
			// just added becomes the gap before them.
			if(i == 0){
				childView.layout(SCREEN_MARGIN, y - measureHeight, x, y);
			}else{
				childView.layout(x - measureWidth, y - measureHeight, x, y);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured width is the spec size less SCREEN_MARGIN on both sides, and it is also the
		// limit used for wrapping below.
		int width = MeasureSpec.getSize(widthMeasureSpec) - SCREEN_MARGIN * 2;
		int childCount = getChildCount();
		int line = 1;
		int x = SCREEN_MARGIN;
		int y = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// 边距
			if (i == 0) {
				// The first child gets no right padding; all others get PADDING_HOR on both sides.
				child.setPadding(PADDING_HOR, PADDING_VERTICAL, 0, PADDING_VERTICAL);
			} else {
				child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
			}
			// Only children without their own background get the default gray shape, so a
			// background set by the caller is kept.
			if (child.getBackground() == null) {
				child.setBackgroundResource(R.drawable.shape_textview_gray);
			}
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnclickListener != null){
						// The cast requires every child to be a TextView; any other view type
						// fails here when clicked.
						mOnclickListener.onWrapViewItemClick(((TextView)child).getText().toString());
					}
				}
			});
			// measure(0, 0) passes UNSPECIFIED specs, so each tag takes its natural size whatever
			// the row width, and a tag wider than the row still gets its full width on its own
			// row.
			child.measure(0, 0);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			x += childWidth + TEXT_MARGIN;

			if (x > width){
				line++;
				x = SCREEN_MARGIN + childWidth;
			}
			// The final height is the row count times the last child's height plus TEXT_MARGIN;
			// with no children it stays 0.
			y = line * (childHeight + TEXT_MARGIN);
		}
		// 宽度为可用宽度，高度为所有行的总高度
		setMeasuredDimension(width, y);
	}
}
