/*
 * Shows a payment-complete screen whose title bar right button, relabelled with the complete
 * string, simply finishes the activity.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;

/**
 * 支付完成
 */
public class PayCompleteActivity extends BasicActivity {

    @ViewInject(R.id.pay_complete_method)
    private TextView payMethod;

    @ViewInject(R.id.pay_top_price)
    private TextView topPrice;

    @ViewInject(R.id.pay_bottom_price)
    private TextView bottomPrice;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        setTitleBar(true, "", true);
        // rightBtn is inherited from BasicActivity and relabelled after setTitleBar has built the
        // title bar.
        rightBtn.setText(getString(R.string.complete));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
