/*
 * Shows a two-button tip dialog in the MyDialogStyle theme. Either button closes it, and only the
 * confirm button then opens ForgetPassWordActivity from the context passed to the constructor.
 */
package com.rd.buildeducationxz.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.user.ForgetPassWordActivity;

/**
 * 密码连续输错3次后的提示：可直接去找回密码
 */
public class LoginErrorDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public LoginErrorDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        setContentView(R.layout.dialog_login_error_tip);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means both buttons close the dialog before any navigation starts.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {
            mContext.startActivity(new Intent(mContext, ForgetPassWordActivity.class));
        }
    }
}
