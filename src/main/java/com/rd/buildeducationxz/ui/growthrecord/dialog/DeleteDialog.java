/*
 * Confirmation dialog whose layout and button listeners are set up in the constructor, so
 * setMsgContent and setOnDeleteCallBack may be called any time after construction. Each button
 * first notifies the optional callback, then dismisses.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

/***
 * 确认对话框
 * 1.可设置提示内容
 * 2.点击确定按钮，回调
 * 3.点击取消按钮，回调
 */
public class DeleteDialog extends Dialog {
    private Context mContext;
    private String msgContent;
    private OnDeleteCallBack onDeleteCallBack;  //点击确定取消按钮回调
    private TextView mTvConfim;
    private TextView mTvCancel;
    private TextView tv_content;

    public DeleteDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        initView();
    }
    /***
     * 可设置提示内容
     * @param msgContent
     */
    public void setMsgContent(String msgContent){
        this.msgContent=msgContent;
        // Null or empty text is stored but not shown, leaving the layout's default message in
        // place.
        if(!TextUtils.isEmpty(msgContent)){
            tv_content.setText(msgContent);
        }
    }
    /**
     * The callback is optional; with none set, both buttons only dismiss.
     */
    public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack){
        this.onDeleteCallBack=onDeleteCallBack;
    }
    public void initView() {
        setContentView(R.layout.dialog_delete_layout);
        mTvConfim = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel=(TextView)findViewById(R.id.tv_cancel);
        tv_content=(TextView)findViewById(R.id.tv_content);
        setListener();
    }

    public void setListener() {
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), so an exception thrown by it leaves the
                // dialog open.
                if(onDeleteCallBack!=null){
                    onDeleteCallBack.onDeleteConfirm();
                }
                dismiss();
            }

        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDeleteCallBack!=null){
                    onDeleteCallBack.onDeleteCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Gets exactly one of the two calls per button tap; closing the dialog by other means, such as
     * the back key, calls neither.
     */
    public interface OnDeleteCallBack{
         void onDeleteConfirm();

        void onDeleteCancel();
    }
}
