/*
 * Hosts a picker library view inside a bottom-styled dialog that has cancel, title and confirm
 * buttons. The picker calls onCreate first, which builds the dialog around the picker's own view.
 * showDialog does nothing until that has happened, and both buttons are routed through onClick.
 */
package com.rd.buildeducationxz.ui.center.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rd.buildeducationxz.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.picker.BasePicker;

/**
 * 选择器弹窗：顶部为取消、标题、确定，下面是选择器的滚轮
 */
public class PickerDialog implements IPickerDialog, View.OnClickListener {

    private BasePicker mPicker;
    private Dialog mDialog;
    private TextView mTitleView;

    @Override
    public void onCreate(BasePicker picker) {
        mPicker = picker;
        mDialog = new Dialog(picker.view().getContext(), R.style.MyDialogStyleBottom);
        mDialog.setContentView(R.layout.dialog_picker_wheels);
        mTitleView = mDialog.findViewById(R.id.tv_title);
        FrameLayout container = mDialog.findViewById(R.id.fl_picker_container);
        container.addView(picker.view(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void onClick(View v) {
        // Confirm hands the selection back through the picker before closing. Cancel only closes,
        // so nothing is reported.
        if (v.getId() == R.id.tv_confirm) {
            mPicker.onConfirm();
        }
        mDialog.dismiss();
    }
}
