/*
 * Lets the user choose between two delivery options and reports the chosen draw type and a status
 * code when confirmed. The status starts as "0". setStatus or a tap changes it: the post option
 * gives "0", and the receive option gives "1", or "3" when the draw type is "4". The fee label
 * depends on postType, so setPostType should run before setPostFee. Confirm closes the dialog,
 * then calls the registered callback, which must be set beforehand.
 */
package com.rd.buildeducationxz.ui.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.util.StringUtils;

public class SelectPostWayDialog extends Dialog implements View.OnClickListener {


    /**
     * Refreshes the label at once using the postType stored at this moment; a later setPostType
     * does not update it.
     */
    public void setPostFee(String fee) {
        postFee = fee;
        setPostFeeView();
    }

    public void setPostType(String type) {
        this.postType = type;
    }

    public void setOnDepartmentItemClick(SelectPostWayCallback callback) {
        mSelectPostWayCallback = callback;
    }

    public interface SelectPostWayCallback {
        void onSelectPostWayCallback(String drawType, String status);
    }

    private Context mContext;

    private SelectPostWayCallback mSelectPostWayCallback;
    private RadioButton mRbPost;
    private RadioButton mRbSelect;
    private TextView mTvPost;
    private TextView mTvReceive;
    private String postType;
    private String postFee;
    /**
     * Status code sent on confirm; "0" matches the post option.
     */
    private String status = "0";

    /**
     * Draw type passed back unchanged on confirm; it stays "2" unless the two-argument constructor
     * supplies another.
     */
    private String mDrawType = "2";

    public SelectPostWayDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        mContext = context;
        init();
    }

    public SelectPostWayDialog(Context context, String type) {
        super(context, R.style.ios_dialog_style);
        mContext = context;
        mDrawType = type;
        init();
    }

    private final void init() {
        setContentView(R.layout.dialog_select_post_way_layout);
        mRbPost = (RadioButton) findViewById(R.id.rb_post_select);
        mRbSelect = (RadioButton) findViewById(R.id.rb_receive_select);
        mRbPost.setOnClickListener(this);
        mRbSelect.setOnClickListener(this);
        mTvReceive = findViewById(R.id.tv_receive);
        mTvPost = findViewById(R.id.post_way);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // draw type "4": the receive option means delivery to the school
        if (mDrawType.equals("4")) {
            TextView tv = findViewById(R.id.tv_receive_tip);
            tv.setText("配送到学校");
            findViewById(R.id.tv_receive).setVisibility(View.GONE);
        }

        // These listeners act only when the user is physically pressing the button, so the
        // setChecked calls in setStatus and onClick do not trigger them. They keep the two options
        // mutually exclusive.
        mRbPost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        mRbSelect.setChecked(false);
                    }
                }
            }
        });

        mRbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        mRbPost.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * "1" or "3" checks the receive option; any other value, including null, checks the post
     * option. Only the buttons change here, not the fee label.
     */
    public void setStatus(String status) {
        this.status = status;
        if ("1".equals(status) || "3".equals(status)) {
            mRbPost.setChecked(false);
            mRbSelect.setChecked(true);
        } else {
            mRbPost.setChecked(true);
            mRbSelect.setChecked(false);
        }
    }

    /**
     * A postType of "-1" blanks the label. Otherwise the fee is parsed: "0.00" gives 0 and shows
     * the fixed free-post text, while "8" is shown as given.
     */
    private void setPostFeeView() {
        double fee = StringUtils.toDouble(postFee);
        if ("-1".equals(postType)) {
            mTvPost.setText("");
        } else {
            if (fee == 0) {
                mTvPost.setText("免邮");
            } else {
                mTvPost.setText(postFee);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rb_post_select:
                mRbPost.setChecked(true);
                mRbSelect.setChecked(false);
                status = "0";
                break;
            case R.id.rb_receive_select:
                mRbSelect.setChecked(true);
                mRbPost.setChecked(false);
                // With draw type "4" the receive option reports "3"; otherwise it reports "1". For
                // example, the default "2" reports "1".
                status = mDrawType.equals("4") ? "3" : "1";
                break;
            case R.id.tv_confirm:
                // The dialog closes before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                mSelectPostWayCallback.onSelectPostWayCallback(mDrawType, status);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
