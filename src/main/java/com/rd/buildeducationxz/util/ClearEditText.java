/*
 * Edit field that shows a clear icon on the right only while it has focus and holds text; a tap
 * released over that icon empties the field. Visibility is driven by the field acting as its own
 * focus listener and text watcher, with hasFocus shared between the two callbacks. The icon is
 * hidden by replacing the right compound drawable with null and restored from mClearDrawable.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.rd.buildeducationxz.R;

/**
 * 自定义带有清除按钮的输入框
 *
 */
public class ClearEditText extends AppCompatEditText implements
    View.OnFocusChangeListener, TextWatcher {

  /**
   * 清除按钮和搜索图标的引用
   */
  private Drawable mClearDrawable, mSearchDrawable;

  /**
   * 控件是否有焦点
   */
  private boolean hasFocus;

  public ClearEditText(Context context) {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3,）
    mClearDrawable = getCompoundDrawables()[2];
    if (mClearDrawable == null) {
      mClearDrawable = getResources().getDrawable(R.mipmap.icon_close);
    }
    // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set to the
    // intrinsic size or the icon would not show.
    mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
        mClearDrawable.getIntrinsicHeight());

    mSearchDrawable = getCompoundDrawables()[0];
    if (mSearchDrawable == null) {
      mSearchDrawable = getResources().getDrawable(R.mipmap.icon_search);
    }
    mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(),
        mSearchDrawable.getIntrinsicHeight());

    // The view registers itself; a caller that sets another focus listener replaces this one and
    // the icon stops toggling on focus changes.
    setOnFocusChangeListener(this);

    addTextChangedListener(this);
    //设置清除按钮隐藏
    setDrawableVisible(false);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Slot 2 is non-null only while the icon is visible, so taps on the right edge are ignored
      // when there is no icon.
      if (getCompoundDrawables()[2] != null) {
        // A tap counts only between the left edge of the right drawable and the view's right edge.
        // For example, a width of 600 and total right padding of 80 gives x in (520, 600).
        boolean touchable = event.getX() > (getWidth()
            - getTotalPaddingRight())
            && (event.getX() < getWidth());

        if (touchable) {
          // Clearing fires onTextChanged with an empty string, which hides the icon again.
          this.setText("");
        }
      }
    }
    // The event is always passed on so normal cursor and focus handling still runs after a clear.
    return super.onTouchEvent(event);
  }

  /**
   * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除按钮的显示或隐藏
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.hasFocus = hasFocus;
    if (hasFocus) {
      //设置控件有焦点
      setDrawableVisible(getText().length() > 0);
    } else {
      //设置控件失去焦点
      setDrawableVisible(false);
    }

  }

  /**
   * 输入内容变化时，根据字符串长度设置清除按钮的显示或隐藏
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (hasFocus) {
      //设置控件有焦点
      setDrawableVisible(s.length() > 0);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * 设置删除按钮的显示与隐藏
   *
   * @param visible true为显示，false为隐藏
   */
  protected void setDrawableVisible(boolean visible) {
    Drawable rightDrawable;
    if (visible) {
      rightDrawable = mClearDrawable;
    } else {
      rightDrawable = null;
    }
    // Reads the current left, top and bottom drawables and only swaps the right one, so drawables
    // set elsewhere are kept.
    setCompoundDrawables(getCompoundDrawables()[0],
        getCompoundDrawables()[1],
        rightDrawable,
        getCompoundDrawables()[3]);
  }
}
