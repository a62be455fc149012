/*
 * Small dialog with a single delete entry that closes itself on tap and hands the delete request
 * to the activity it was created with. It checks the construction Context against a fixed list of
 * activities and calls the matching one's showDeleteDialog, passing msgContent to those whose
 * method takes it. setMsgContent should therefore be called before the entry is tapped. A Context
 * matching none of the listed activities gets only the dismissal.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.NewClassMomentsDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.HeightAndWeightActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.NewGrowthRecordActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.PhotoDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.SpecialMomentActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

public class ItemDeleteDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfim;
    private Context mContext;
    private String msgContent;

    /**
     * Layout and click handling are set up in the constructor, so the dialog can be shown right
     * after creation; a tap outside it cancels it.
     */
    public ItemDeleteDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        initView();
    }


    /**
     * Text forwarded to the host's showDeleteDialog; stays null if never set.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    public void initView() {
        setContentView(R.layout.dialog_build_delete_layout);
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then the request is delegated.
                dismiss();
                // The checks run in order and only the first matching activity is called;
                // NewGrowthRecordActivity gets no arguments, and several others receive 0 together
                // with msgContent.
                if (mContext instanceof NewGrowthRecordActivity) {
                    ((NewGrowthRecordActivity) mContext).showDeleteDialog();
                } else if (mContext instanceof ClassMomentsActivity) {

                    ((ClassMomentsActivity) mContext).showDeleteDialog(0, msgContent);
                } else if (mContext instanceof WordAndRecordDetailActivity) {

                    ((WordAndRecordDetailActivity) mContext).showDeleteDialog(msgContent);
                } else if (mContext instanceof WordAndRecordActivity) {

                    ((WordAndRecordActivity) mContext).showDeleteDialog(msgContent);
                } else if (mContext instanceof HeightAndWeightActivity) {

                    ((HeightAndWeightActivity) mContext).showDeleteDialog(msgContent);
                } else if (mContext instanceof SpecialMomentActivity) {

                    ((SpecialMomentActivity) mContext).showDeleteDialog(msgContent);
                } else if (mContext instanceof NewClassMomentsDetailActivity) {

                    ((NewClassMomentsDetailActivity) mContext).showDeleteDialog(0,msgContent);
                } else if (mContext instanceof PhotoDetailActivity) {

                    ((PhotoDetailActivity) mContext).showDeleteDialog(0,msgContent);
                } else if (mContext instanceof MainManageActivity) {

                    ((MainManageActivity) mContext).showDeleteDialog(0,msgContent);
                }
            }
        });

    }
}
