/*
 * Builds a themed dialog from a Builder that only collects settings. The dialog keeps a reference
 * to that Builder and reads it in onCreate to fill the layout, hide empty title and message views,
 * optionally set up an input field and wire up to two buttons. The negative button runs its
 * listener and closes the dialog. The positive button either hands the trimmed input to an
 * OnLogicResultListener and stays open, or runs a plain click listener and closes.
 */
package com.rd.buildeducationxz.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

/**
 * 提示对话框: 标题、内容、可选输入框以及取消/确定按钮, 由Builder创建
 */
public class AlertView extends Dialog {

    private final Builder mBuilder;

    /**
     * Private, so instances come only from Builder.create(). Nothing is applied to views until
     * onCreate runs.
     */
    private AlertView(Builder builder) {
        super(builder.mContext, R.style.MyDialogStyle);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alert_view);
        // One flag drives both back-key cancelling and closing on an outside touch.
        setCancelable(mBuilder.mCancelable);
        setCanceledOnTouchOutside(mBuilder.mCancelable);

        findViewById(R.id.iv_alert_title_img).setVisibility(mBuilder.mTitleImgVisible ? View.VISIBLE : View.GONE);
        TextView titleTv = findViewById(R.id.tv_alert_title);
        titleTv.setText(mBuilder.mTitle);
        // A null or empty title or message is set to GONE, so it takes no space.
        titleTv.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
        TextView messageTv = findViewById(R.id.tv_alert_message);
        messageTv.setText(mBuilder.mMessage);
        messageTv.setVisibility(TextUtils.isEmpty(mBuilder.mMessage) ? View.GONE : View.VISIBLE);

        final EditText editText = findViewById(R.id.et_alert_input);
        // The input field is configured only when enabled. Its text is still passed to a logic
        // listener either way.
        if (mBuilder.mEditVisible) {
            editText.setVisibility(View.VISIBLE);
            editText.setHint(mBuilder.mEditHint);
            // A max length of zero or less means no length filter is applied. setFilters replaces
            // any filters the layout set.
            if (mBuilder.mMaxInputLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBuilder.mMaxInputLength)});
            }
            if (mBuilder.mKeyBoardTypeNum) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (!TextUtils.isEmpty(mBuilder.mDefaultHint)) {
                editText.setText(mBuilder.mDefaultHint);
                // Moves the cursor after the default text so that typing appends to it.
                editText.setSelection(editText.getText().length());
            }
            if (mBuilder.mBecomeFirstResponse) {
                editText.requestFocus();
                // Requests focus and asks for the soft keyboard to show as soon as the window
                // appears.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        TextView negativeTv = findViewById(R.id.tv_alert_negative);
        TextView positiveTv = findViewById(R.id.tv_alert_positive);
        // With null text the button is left as the layout declares it and gets no click handler.
        // An empty string still shows it.
        if (mBuilder.mNegativeText != null) {
            negativeTv.setVisibility(View.VISIBLE);
            negativeTv.setText(mBuilder.mNegativeText);
            negativeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBuilder.mNegativeListener != null) {
                        mBuilder.mNegativeListener.onClick(AlertView.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    // Dismisses after the listener, whether or not a listener was given.
                    dismiss();
                }
            });
        }
        if (mBuilder.mPositiveText != null) {
            positiveTv.setVisibility(View.VISIBLE);
            positiveTv.setText(mBuilder.mPositiveText);
            positiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // seLogicButton and setPositiveButton share the button text. A logic listener
                    // takes priority over a positive listener when both are set.
                    if (mBuilder.mLogicResultListener != null) {
                        // 由调用方校验输入并决定是否关闭
                        mBuilder.mLogicResultListener.onResult(AlertView.this, editText.getText().toString().trim(), editText);
                        return;
                    }
                    if (mBuilder.mPositiveListener != null) {
                        mBuilder.mPositiveListener.onClick(AlertView.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                }
            });
        }
        // The divider between the buttons appears only when both buttons are shown.
        if (mBuilder.mNegativeText != null && mBuilder.mPositiveText != null) {
            findViewById(R.id.view_alert_button_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确定按钮带输入内容的回调
     */
    public interface OnLogicResultListener {
        /**
         * view is the dialog's EditText, typed as TextView, so callers can act on the field. The
         * callback must call dismiss on dialog itself to close it.
         */
        void onResult(DialogInterface dialog, String text, TextView view);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        /**
         * Cancelable is on by default; every other flag defaults to off and every text to null.
         */
        private boolean mCancelable = true;
        private boolean mTitleImgVisible;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private String mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private OnLogicResultListener mLogicResultListener;
        private boolean mEditVisible;
        private String mEditHint;
        /**
         * Zero by default, which means the input length is unlimited.
         */
        private int mMaxInputLength;
        private boolean mKeyBoardTypeNum;
        /**
         * Placed into the field as real text only when it is non-empty. The hint comes from
         * mEditHint.
         */
        private String mDefaultHint;
        private boolean mBecomeFirstResponse;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setTitleImgVisible(boolean titleImgVisible) {
            this.mTitleImgVisible = titleImgVisible;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }

        /**
         * 确定按钮, 点击时回调输入框内容
         */
        public Builder seLogicButton(String text, OnLogicResultListener listener) {
            this.mPositiveText = text;
            this.mLogicResultListener = listener;
            return this;
        }

        public Builder setEditVisible(boolean editVisible) {
            this.mEditVisible = editVisible;
            return this;
        }

        public Builder setEditHint(String editHint) {
            this.mEditHint = editHint;
            return this;
        }

        public Builder setMaxInputLength(int maxInputLength) {
            this.mMaxInputLength = maxInputLength;
            return this;
        }

        public Builder setEditTextKeyBoardTypeNum(boolean keyBoardTypeNum) {
            this.mKeyBoardTypeNum = keyBoardTypeNum;
            return this;
        }

        /**
         * 输入框的默认内容
         */
        public Builder setDefaultHint(String defaultHint) {
            this.mDefaultHint = defaultHint;
            return this;
        }

        public Builder setEditTextBecomeFistResponse(boolean becomeFirstResponse) {
            this.mBecomeFirstResponse = becomeFirstResponse;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so later setter calls still
         * affect any dialog whose onCreate has not run yet.
         */
        public AlertView create() {
            return new AlertView(this);
        }
    }
}
