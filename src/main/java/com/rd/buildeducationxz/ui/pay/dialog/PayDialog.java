/*
 * Shows a centered payment dialog with a title, a price prefixed by the yuan sign and a
 * PayPwdEditText for the payment password. When the password field reports a finished, non-empty
 * entry, the text goes to the PayDialogCallback and the dialog closes. For that reason
 * setPayDialogCallback has to be called before the user can finish typing. A link for setting a
 * payment password is shown unless payPasswordStatus is "1"; tapping it opens
 * SetPayPassWordActivity and closes the dialog. All views are filled in the constructor, so the
 * title and price are fixed for each instance.
 */
package com.rd.buildeducationxz.ui.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.pay.activity.SetPayPassWordActivity;
import com.rd.buildeducationxz.ui.view.PayPwdEditText;
import com.rd.buildeducationxz.util.MethodUtil;

public class PayDialog extends Dialog implements View.OnClickListener {

    private TextView schoolNameTv;
    private TextView moneyTv;
    private ImageView closeIv;
    private PayPwdEditText payEt;
    private TextView setPassword;

    private String title;
    private String price;

    private PayDialogCallback mPayDialog;
    private Context context;

    /**
     * Only the value "1" hides the set-password link. Null, empty or any other value shows it.
     */
    private String payPasswordStatus;

    public void setPayDialogCallback(PayDialogCallback mPayDialog) {
        this.mPayDialog = mPayDialog;
    }

    public PayDialog(Context context, String title, String price, String payPasswordStatus) {
        super(context,R.style.ios_dialog_style);
        this.context=context;
        this.title = title;
        this.price = price;
        this.payPasswordStatus = payPasswordStatus;
        init();
    }


    private void init(){
        setContentView(R.layout.dialog_pay_layout);
        closeIv = findViewById(R.id.pay_close_iv);
        schoolNameTv = findViewById(R.id.school_name_tv);
        moneyTv = findViewById(R.id.money_tv);
        payEt = findViewById(R.id.pay_et);
        setPassword=(TextView)findViewById(R.id.set_password);
        closeIv.setOnClickListener(this);
        setPassword.setOnClickListener(this);
        schoolNameTv.setText(title);
        moneyTv.setText("¥" + price);

        if(!TextUtils.isEmpty(payPasswordStatus)&&"1".equals(payPasswordStatus)){
            setPassword.setVisibility(View.INVISIBLE);
        }else{
            setPassword.setVisibility(View.VISIBLE);
            setPassword.setText("设置支付密码");
        }

        payEt.initStyle(R.drawable.pay_password_bg, 6, 1f, R.color.main_pay_bg_color, R.color.main_black_color, 20);
        // 设置密码输入完成监听
        payEt.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String number) {
                Log.e("payEt","payEt onFinish");
                // An empty result is ignored and the dialog stays open for another attempt.
                if (!TextUtils.isEmpty(number)){
                    // 回调输入的密码并关闭Dialog
                    mPayDialog.onPayDialogCallback(number);
                    PayDialog.this.dismiss();
                }
            }
        });
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The layout is adjusted after super.show(). The width leaves 100 pixels of margin split
        // across both sides, so a 1080-pixel screen gives a 980-pixel dialog. The decor padding is
        // zeroed so that this width is not reduced further.
        params.width = MethodUtil.getScreenWidth(context) - 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.pay_close_iv:
                PayDialog.this.dismiss();
                break;
            case R.id.set_password://设置支付密码
                // The activity is started from the dialog's stored context before the dialog is
                // dismissed. The extras mark the visit as a first-time set that comes from
                // payment, not a reset.
                jumpSetPayPassWordActivity();
                PayDialog.this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 跳转设置支付密码页面
     */
    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(context, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", false);
        intent.putExtra("isFormPay", true);
        context.startActivity(intent);
    }

    public interface PayDialogCallback{
        public void onPayDialogCallback(String number);
    }

}
