/*
 * Shows a payment in progress, with the price from the "price" extra prefixed by ¥ when it is
 * non-empty. Both the complete text and the title bar's left area open PaymentRecordActivity and
 * then finish this screen.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;

/**
 * 支付处理中
 */
public class PayProcessingActivity extends BasicActivity {

    @ViewInject(R.id.processing_pay_price)
    private TextView tvPayPrice;

    @ViewInject(R.id.pay_processing_complete_tv)
    private TextView tvComplete;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_processing_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        setTitleBar(true, "", true);
        price = getIntent().getStringExtra("price");
        // A missing or empty price leaves the layout's own text in place.
        if (!TextUtils.isEmpty(price)) {
            tvPayPrice.setText("¥" + price);
        }
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPaymentRecordActivity();
            }
        });

        // Replaces the left area's click so that going back also leads to the records screen.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPaymentRecordActivity();
            }
        });
    }

    private void jumpToPaymentRecordActivity() {
        Intent intent = new Intent(PayProcessingActivity.this, PaymentRecordActivity.class);
        startActivity(intent);
        // Finishing after startActivity takes this screen off the back stack, so returning from
        // the records screen does not land here.
        finish();
    }
}
