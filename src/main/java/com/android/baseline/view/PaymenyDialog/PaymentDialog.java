/*
 * Builds a bottom-anchored payment sheet in code: a close mark, title, amount, a tappable
 * payment-method row and a pay button. The views are created in the constructor, so setData and
 * setPayWay work before the dialog is shown. The dialog never dismisses itself. All three taps are
 * forwarded to the one OnClickListener, which decides what happens, and with no listener set they
 * do nothing.
 */
package com.android.baseline.view.PaymenyDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 底部支付框：标题、金额、付款方式（点击选择）、立即支付、右上角关闭
 */
public class PaymentDialog extends Dialog {
    private final TextView titleText;
    private final TextView amountText;
    private final TextView payWayText;
    /**
     * This is the dialog's own nested listener type, which shadows the OnClickListener that Dialog
     * inherits from DialogInterface.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onPayWayClick();

        void onPayClick();

        void onDeleteClick();
    }

    public PaymentDialog(Context context, int theme) {
        super(context, theme);
        int padding = APKUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp of padding at the sides and bottom, and half that at the top, where the close mark
        // sits.
        root.setPadding(padding, padding / 2, padding, padding);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(22);
        close.setGravity(Gravity.END);
        // Forwards the close tap only; hiding the dialog is left to onDeleteClick.
        close.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onDeleteClick();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleText = text(16, 0xFF333333);
        root.addView(titleText);
        amountText = text(26, 0xFF333333);
        amountText.setPadding(0, padding, 0, padding);
        root.addView(amountText);

        LinearLayout payWayRow = new LinearLayout(context);
        payWayRow.setPadding(0, padding, 0, padding);
        TextView payWayLabel = new TextView(context);
        payWayLabel.setText("付款方式");
        payWayLabel.setTextColor(0xFF333333);
        // The label's weight of 1 pushes the selected method text to the right end of the row.
        payWayRow.addView(payWayLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        payWayText = new TextView(context);
        payWayText.setTextColor(0xFF999999);
        payWayText.setText("请选择付款方式 >");
        payWayRow.addView(payWayText);
        // The whole row reacts to taps, not just the method text.
        payWayRow.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onPayWayClick();
            }
        });
        root.addView(payWayRow);

        TextView pay = text(16, Color.WHITE);
        pay.setText("立即支付");
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF3F8CFF);
        // A 22 dp radius on a 44 dp tall button rounds both ends into semicircles.
        background.setCornerRadius(APKUtil.dip2px(context, 22));
        pay.setBackground(background);
        pay.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onPayClick();
            }
        });
        root.addView(pay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(context, 44)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(int size, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(String title, String chargeAmount) {
        titleText.setText(title);
        // The amount is shown as given after a yuan sign: "99.00" becomes "¥99.00".
        amountText.setText("¥" + chargeAmount);
    }

    public void setPayWay(String payWay) {
        // Replaces the placeholder but keeps the trailing arrow: "Balance" shows as "Balance >".
        payWayText.setText(payWay + " >");
    }
}
