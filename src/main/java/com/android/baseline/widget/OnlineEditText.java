/*
 * An EditText that, while its text can scroll vertically, tells its parent not to intercept
 * touches during the gesture, so a drag scrolls the text rather than an enclosing scroll view.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 多行输入框：放在滚动视图中时，内容可滚动就先滚动输入框本身
 */
public class OnlineEditText extends AppCompatEditText {

    public OnlineEditText(Context context) {
        super(context);
    }

    public OnlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
        if (scrollable && getParent() != null) {
            int action = event.getActionMasked();
            // The hold on interception lasts through the gesture and is released on UP or CANCEL,
            // so the parent can intercept the next gesture normally.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
