package com.rd.buildeducationxz.ui.invoice;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.MyBaseLogic;

import java.util.HashMap;

/**
 * 申请电子发票：缴费单号、金额、学生姓名来自缴费详情，填写抬头、税号和接收邮箱后提交
 */
public class InvoiceActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.et_invoice_title)
    private EditText etInvoiceTitle;
    @ViewInject(R.id.et_invoice_tax_number)
    private EditText etTaxNumber;
    @ViewInject(R.id.et_invoice_email)
    private EditText etEmail;

    private InvoiceLogic invoiceLogic;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_invoice;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "申请电子发票", false);
        invoiceLogic = (InvoiceLogic) registLogic(new InvoiceLogic(this, this));
        findViewById(R.id.btn_submit_invoice).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        tvStudentName.setText(getIntent().getCharSequenceExtra("studentName"));
        tvPrice.setText(getIntent().getCharSequenceExtra("price"));
    }

    @Override
    public void onClick(View v) {
        String title = etInvoiceTitle.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入发票抬头");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.email_error));
            return;
        }
        showProgress(getString(R.string.loading_text));
        invoiceLogic.applyInvoice(orderId, title, etTaxNumber.getText().toString().trim(), email);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.btn_submit_invoice) {
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                showToast(TextUtils.isEmpty(result.getDesc()) ? "申请已提交" : result.getDesc());
                finish();
            }
        }
    }

    /**
     * 申请发票请求，结果以提交按钮的 id 回到 onResponse
     */
    static class InvoiceLogic extends MyBaseLogic {

        InvoiceLogic(Object attach, Context context) {
            super(attach, context);
        }

        void applyInvoice(String orderId, String invoiceTitle, String taxNumber, String email) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("orderId", orderId == null ? "" : orderId);
            map.put("invoiceTitle", invoiceTitle);
            map.put("taxNumber", taxNumber);
            map.put("email", email);
            sendRequest(highWayNewApi.validChargeOrderApplyInvoice(getBodyWithHashMap(map)), R.id.btn_submit_invoice);
        }
    }
}
