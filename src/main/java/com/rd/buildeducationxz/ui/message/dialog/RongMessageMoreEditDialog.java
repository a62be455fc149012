/*
 * Shows a four-option menu dialog for a message and reports which option was tapped. The
 * constructor inflates the layout and attaches this dialog as the click listener for each option,
 * so the views are ready before show. A tap passes a fixed code from 1 to 4 to the registered
 * callback and then dismisses the dialog.
 */
package com.rd.buildeducationxz.ui.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

public class RongMessageMoreEditDialog extends Dialog implements View.OnClickListener {

    private TextView transpondTv;
    private TextView collectionTv;
    private TextView deleteTv;
    private TextView moreTv;
    private Context context;

    /**
     * The argument is 1 for transpond_tv, 2 for collection_tv, 3 for delete_tv and 4 for more_tv.
     */
    public interface RongMessageItemCallback {
        void onRongMessageItemCallback(int mType);
    }


    private RongMessageItemCallback mRongMessageItem;

    /**
     * Set this before the dialog can be tapped, because onClick calls it without checking for
     * null.
     */
    public void setRongMessageItemCallback(RongMessageItemCallback mRongMessageItem) {
        this.mRongMessageItem = mRongMessageItem;
    }

    public RongMessageMoreEditDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_rong_message_more_edit_layout);
        transpondTv = (TextView) findViewById(R.id.transpond_tv);
        collectionTv = (TextView) findViewById(R.id.collection_tv);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        moreTv = (TextView) findViewById(R.id.more_tv);

        transpondTv.setOnClickListener(this);
        collectionTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        // Each option calls the callback first and then dismisses. Any other view id only
        // dismisses, with no callback.
        switch (v.getId()) {
            case R.id.transpond_tv:
                mRongMessageItem.onRongMessageItemCallback(1);
                dismiss();
                break;
            case R.id.collection_tv:
                mRongMessageItem.onRongMessageItemCallback(2);
                dismiss();
                break;
            case R.id.delete_tv:
                mRongMessageItem.onRongMessageItemCallback(3);
                dismiss();
                break;
            case R.id.more_tv:
                mRongMessageItem.onRongMessageItemCallback(4);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
