/*
 * Shows a single cover-change action whose label and click target depend on which activity the
 * dialog was created with. Tapping the action dismisses the dialog and then asks the host activity
 * to open its camera dialog; tapping cancel or outside the dialog only dismisses it.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.FileStoreActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.NewGrowthRecordActivity;

public class ChangeCoverDialog extends Dialog {
private Context mContext;
private TextView mTvCancel;
private TextView mTvContent;


    public ChangeCoverDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setCanceledOnTouchOutside(true);
        mContext = context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_change_cover_layout);
        mTvContent = (TextView) findViewById(R.id.tv_delete);
        // The label is chosen by the runtime type of the context; for any other context the
        // layout's own text stays.
        if (mContext instanceof ClassMomentsActivity) {
            mTvContent.setText("更换班级圈封面");
        } else if (mContext instanceof NewGrowthRecordActivity) {
            mTvContent.setText("更换成长档案封面");
        } else if (mContext instanceof FileStoreActivity) {
            mTvContent.setText("更换档案库封面");
        }
            findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens before the host is called, so the dialog closes even when
                    // no branch below matches.
                    dismiss();
                    if (mContext instanceof ClassMomentsActivity) {
                        // For ClassMomentsActivity the camera dialog opens only when the current
                        // user's role string equals "1"; any other role just closes this dialog.
                        if ("1".equals(MyDroid.getsInstance().getUserInfo().getuRole()))
                            ((ClassMomentsActivity) mContext).showCameraDialog(true);
                    } else if (mContext instanceof NewGrowthRecordActivity)
                        ((NewGrowthRecordActivity) mContext).showCameraDialog(true);
                    else if (mContext instanceof FileStoreActivity)
                        ((FileStoreActivity) mContext).showCameraDialog();
                }
            });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

    }

}
