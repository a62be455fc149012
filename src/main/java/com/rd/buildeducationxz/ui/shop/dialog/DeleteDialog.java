/*
 * Shows a two-button confirmation dialog with a caller-supplied title and message. The layout and
 * both click handlers are set up once, in the constructor. Cancel only closes the dialog. Confirm
 * calls the registered delete callback and then closes it, so the callback must be set before the
 * user can confirm.
 */
package com.rd.buildeducationxz.ui.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {


    public void setOnGoodsDeleteCallback(GoodsDeleteCallback callback) {
        mGoodsDeleteCallback = callback;
    }

    public interface GoodsDeleteCallback {
        void onGoodsDeleteCallback();
    }

    private Context mContext;
    private String title;
    private TextView titleTv;
    private String content;
    private TextView contentTv;

    private GoodsDeleteCallback mGoodsDeleteCallback;

    /**
     * Title and content are stored before init, because init writes them straight into the text
     * views.
     */
    public DeleteDialog(Context context,String title,String content) {
        super(context, R.style.ios_dialog_style);
        mContext = context;
        this.title=title;
        this.content=content;
        init();
    }

    private final void init() {
        setContentView(R.layout.dialog_goods_delete_layout);
        titleTv=findViewById(R.id.delete_goods_dialog_title);
        contentTv=findViewById(R.id.delete_goods_dialog_content);
        titleTv.setText(title);
        contentTv.setText(content);
        findViewById(R.id.delete_goods_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.delete_goods_dialog_confirm).setOnClickListener(this);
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
            case R.id.delete_goods_dialog_cancel:
                this.dismiss();
                break;
            case R.id.delete_goods_dialog_confirm:
                // The callback runs before dismiss and is called without a null check.
                mGoodsDeleteCallback.onGoodsDeleteCallback();
                this.dismiss();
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
