/*
 * Shows a row of password cells over a transparent, cursorless numeric EditText that takes the
 * actual input. Nothing is built until initStyle runs. It clears the children, adds the EditText
 * with the cell row on top, and wires a TextWatcher that redraws one dot per typed digit and calls
 * OnTextFinishListener when the input reaches the set length. Tapping the row moves focus to the
 * EditText and opens the keyboard.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 支付密码输入框: 一个隐藏的数字输入框, 上面覆盖按位显示圆点的格子, 输满后回调
 */
public class PayPwdEditText extends RelativeLayout {

    private EditText mEditText;
    private LinearLayout mPwdLayout;
    private TextView[] mPwdViews;
    private int mPwdLength;
    private OnTextFinishListener onTextFinishListener;
    /**
     * Read from the layout's android:hint in the two-argument constructor and applied to each
     * EditText that initStyle creates.
     */
    private CharSequence hint;

    public PayPwdEditText(Context context) {
        super(context);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局的android:hint交给输入框，说明格子里要输入什么
        hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
    }

    /**
     * @param bgDrawableRes     整体背景
     * @param pwdLength         密码位数
     * @param splitLineWidth    分割线宽度(dp)
     * @param splitLineColorRes 分割线颜色
     * @param pwdColorRes       圆点颜色
     * @param pwdTextSize       圆点大小(sp)
     */
    public void initStyle(int bgDrawableRes, int pwdLength, float splitLineWidth, int splitLineColorRes, int pwdColorRes, int pwdTextSize) {
        // Clears earlier children, so calling initStyle again rebuilds the cells and the input
        // from scratch and drops the old text.
        removeAllViews();
        mPwdLength = pwdLength;
        mEditText = new EditText(getContext());
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor keep typed digits invisible, leaving the dots in
        // the cells as the only feedback.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setHint(hint);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps input at pwdLength, so the text never grows past the number of cells.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPwdLayout = new LinearLayout(getContext());
        mPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        mPwdLayout.setBackgroundResource(bgDrawableRes);
        // Converts the split line width from dp to pixels and truncates it; 1dp at density 3 gives
        // 3px.
        int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth, getResources().getDisplayMetrics());
        mPwdViews = new TextView[pwdLength];
        for (int i = 0; i < pwdLength; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(getContext(), pwdColorRes));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdTextSize);
            // Zero width with weight 1 splits the space left after the dividers equally. A
            // pwdLength of 6 yields six cells and five dividers.
            mPwdLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mPwdViews[i] = textView;
            if (i < pwdLength - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), splitLineColorRes));
                mPwdLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // 点击格子时让输入框获取焦点弹出键盘
        mPwdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });
        // Added after the EditText, so the cell row draws on top and receives the taps.
        addView(mPwdLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < mPwdViews.length; i++) {
                    // Each cell below the current length shows a dot and the rest are cleared.
                    // With 4 of 6 digits typed, cells 0 to 3 show dots.
                    mPwdViews[i].setText(i < s.length() ? "●" : "");
                }
                // Fires every time the text reaches full length, including after a digit is
                // deleted and retyped. The listener is read at this point, so it may be set before
                // or after initStyle.
                if (s.length() == mPwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    /**
     * 密码输入完成监听
     */
    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
