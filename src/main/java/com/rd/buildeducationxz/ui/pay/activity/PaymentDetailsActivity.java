/*
 * Shows one payment order, passed in as a serialized PaymentRecordInfo under "payDetails", and
 * lets the user start payment or apply for an electronic invoice. HomeLogic requests fresh detail
 * and invoice eligibility at start; detail is requested again on every onResume and on a PayEvent
 * with id orderPayUpdate and error code 100. A detail response only replaces the held info's
 * paymentStatus, and updateOrderDeatil redraws through setPayInfoView, which picks the pay,
 * processing and paid areas for status "0", "2" or any other value. The pay button runs a server
 * check first, and only result code "0" opens TuitionPaymentMethodActivity.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.ArithUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.PaymentRecordInfo;
import com.rd.buildeducationxz.ui.invoice.InvoiceActivity;
import com.rd.buildeducationxz.ui.main.adapter.PaySerialNumberAdapter;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缴费详情
 */
public class PaymentDetailsActivity extends BasicActivity {


    @ViewInject(R.id.payment_term)
    private RecyclerView paymentTerm;//年度缴费项目

    @ViewInject(R.id.pay_serial_number_list)
    private RecyclerView paySerialNumberList;//流水号缴费项目

    @ViewInject(R.id.pay_serial_number_list_empty)
    private TextView pay_serial_number_list_empty;//流水号缴费项目

    @ViewInject(R.id.tv_payment_over_date)
    TextView payment_over_date_tv;//支付截止日期

    @ViewInject(R.id.pay_cost_range_view)
    private LinearLayout pay_cost_range_view;//缴费范围

    @ViewInject(R.id.pay_cost_range_tv)
    private TextView pay_cost_range_tv;//缴费范围时间

    @ViewInject(R.id.rl_to_pay)
    View rl_to_pay;//去支付界面

    @ViewInject(R.id.rl_has_pay)
    View rl_has_pay;//已支付界面

    @ViewInject(R.id.already_pay_iv)
    ImageView already_pay_iv;

    @ViewInject(R.id.discounts_view)
    private RelativeLayout discountsView;

    @ViewInject(R.id.have_discount_tv)
    private TextView haveDiscountTv;

    @ViewInject(R.id.details_pay_month_view)
    private RelativeLayout detailsPayMonthView;

    @ViewInject(R.id.details_pay_title_tv)
    private TextView payTitle;

    @ViewInject(R.id.details_pay_month_tv_left)
    private TextView discountsName;

    @ViewInject(R.id.details_pay_month_tv)
    private TextView discountsPrice;

    @ViewInject(R.id.details_pay_child_grade_tv)
    TextView tvChildGrade;

    @ViewInject(R.id.details_pay_child_class_tv)
    TextView tvChildClass;

    @ViewInject(R.id.tv_range_time)
    TextView tvRangeTime;

    @ViewInject(R.id.details_pay_unit_tv)
    private TextView unitTv;

    @ViewInject(R.id.details_pay_child_name_tv)
    private TextView childNameTv;

    @ViewInject(R.id.identity_card_tv)
    private TextView identityCardTv;

    @ViewInject(R.id.details_pay_price_tv)
    private TextView payPrice;

    /**
     * Registered in afterSetContentView; replies to its detail, check and invoice calls arrive in
     * onResponse by message id.
     */
    private HomeLogic homeLogic;

    @ViewInject(R.id.details_pay_time_tv)
    private TextView payTime;

    @ViewInject(R.id.details_pay_immediate_payment_tv)
    private TextView immediatePayment;

    @ViewInject(R.id.details_pay_immediate_payment_ll)
    private LinearLayout immediatePaymentLL;

    @ViewInject(R.id.include_pay_processing)
    private View includePayProcessing;

    @ViewInject(R.id.details_pay_processing_payment_ll)
    private LinearLayout processingPaymentLL;

    @ViewInject(R.id.processing_pay_price)
    private TextView processingPayPriceTv;


    @ViewInject(R.id.iv_qrcode)
    private ImageView ivQrcode;

    /**
     *  缴费单信息
     */
    private PaymentRecordInfo info;

    @ViewInject(R.id.apply_electron_invoice)
    private RelativeLayout apply_electron_invoice;

    @ViewInject(R.id.apply_electron_invoice_btn)
    private ImageView apply_electron_invoice_btn;


    /**
     * 原始的支付状态
     */
    private String originPaymentStatus;

    /**
     * 只查看 不进行缴费
     */
    private String appPay;
    /**
     * Shows either the summed fee of projects whose status is not "0", or the order total,
     * depending on the branch taken in setPayInfoView.
     */
    @ViewInject(R.id.details_has_pay_price_tv)//已缴费的金额
            TextView details_has_pay_price_tv;
    private boolean collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        setTitleBar(true, getString(R.string.pay_details), false);
        // Registration here is paired with unregister in onDestroy, so onDataEven receives events
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
        // This one object is kept for the screen's life; updateOrderDeatil changes its status in
        // place, and its id, title and total feed every request and every screen opened from here.
        info = (PaymentRecordInfo) getIntent().getSerializableExtra("payDetails");
        // Captured before any refresh, so the back handler compares against the status the screen
        // was opened with, not the refreshed one.
        originPaymentStatus = info.getPaymentStatus();
        appPay = getIntent().getStringExtra("appPay");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The annual project list stays hidden; only the serial number list below is filled.
        paymentTerm.setVisibility(View.GONE);

        paymentTerm.setLayoutManager(linearLayoutManager);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));

        // onResume also requests the detail, so it is fetched again whenever the screen returns to
        // the foreground.
        requestOrderDeatil();
        MyDroid.getsInstance().getUserInfo().getCurrentChild().getSchool().getSchoolID();
        // The reply decides whether the invoice row is shown.
        validChargeOrderApplyInvoice(info.getPaymentID());
        // The adapter is built once from the entry data; later detail responses change only the
        // status, so this list is not rebuilt.
        if (info != null && info.getPaymentProjectList() != null) {
            initSerialNumberListRv();
        }
    }

    private void initSerialNumberListRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paySerialNumberList.setLayoutManager(linearLayoutManager);
        PaySerialNumberAdapter adapter = new PaySerialNumberAdapter(this, info.getPaymentProjectList(), R.layout.item_pay_details_serial_number_layout);
        paySerialNumberList.setAdapter(adapter);

    }

    /**
     * Wires the click handlers and draws the first view from the entry info, before any detail
     * response has arrived.
     */
    @Override
    protected void afterSetData() {
        super.afterSetData();
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PayEvent is posted on leaving only when the entry status was not "1".
                if (!originPaymentStatus.equals("1"))
                    EventBus.getDefault().post(new PayEvent());

                // The guard keeps finish from being called again on a screen that is already
                // finishing.
                if (!isFinishing())
                    finish();
            }
        });

        setPayInfoView();

        immediatePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayment();
            }
        });

        apply_electron_invoice.setOnClickListener(new View.OnClickListener() {//申请电子发票
            @Override
            public void onClick(View v) {
                jumpToApplyInvoice();
            }
        });
    }

    private void jumpToApplyInvoice() {
        Intent intent = new Intent(PaymentDetailsActivity.this, InvoiceActivity.class);
        intent.putExtra("orderId", info.getPaymentID());
        intent.putExtra("price", info.getTotalPrice());
        intent.putExtra("studentName", info.getStudentName());
        startActivity(intent);
    }

    /**
     * 设置缴费单隐藏考虑
     */
    private void setPayInfoView() {
        // Any exception while rendering is printed and swallowed, so the views set before it keep
        // their state and the rest are left unchanged.
        try {
            if (info != null) {
                //待支付
                if ("0".equals(info.getPaymentStatus())) {
                    // The pay bar shows unless appPay is exactly "1"; when the extra is missing,
                    // appPay becomes "1" after the first detail response.
                    if (TextUtils.isEmpty(appPay) || !"1".equals(appPay)) {
                        immediatePaymentLL.setVisibility(View.VISIBLE);
                        processingPaymentLL.setVisibility(View.GONE);
                        payTime.setVisibility(View.GONE);
                    } else {
                        immediatePaymentLL.setVisibility(View.GONE);
                        processingPaymentLL.setVisibility(View.VISIBLE);
                    }
                    //显示是否有可缴纳项目
                    rl_to_pay.setVisibility(View.VISIBLE);

                    //判定缴费项目 是否有可以缴纳项目 按钮是否显示
                    double paid_price = 0.0;
                    double have_pay_price = 0.0;
                    // Each project's fee is month count times month price, computed through
                    // ArithUtil. Projects with status "0" add to paid_price and all others to
                    // have_pay_price. For example, 3 months at 200 adds 600 to one of the two
                    // sums.
                    if (info.getPaymentProjectList() != null && info.getPaymentProjectList().size() > 0)
                        for (PaymentRecordInfo.PaymentProjectListBean paymentProjectListBean : info.getPaymentProjectList()) {
                            double mount = StringUtils.toDouble(paymentProjectListBean.getPaymentMonth());
                            double price = StringUtils.toDouble(paymentProjectListBean.getPriceOfMonth());
                            double fee = ArithUtil.mul(price, mount);
                            String projectPayStatus = paymentProjectListBean.getProjectPayStatus();
                            if ("0".equals(projectPayStatus)) {
                                paid_price = ArithUtil.add(paid_price, fee);
                            } else {
                                have_pay_price = ArithUtil.add(have_pay_price, fee);
                            }
                        }
                    /*
                        判定去支付界面 提示已付款
                     */
                    if (have_pay_price == 0) {
                        rl_has_pay.setVisibility(View.GONE);
                        details_has_pay_price_tv.setText("");
                    } else {
                        // The paid-amount row appears only when some project has a non-"0" status
                        // and appPay is not "1".
                        if (TextUtils.isEmpty(appPay) || !"1".equals(appPay)) {
                            rl_has_pay.setVisibility(View.VISIBLE);
                            details_has_pay_price_tv.setText(StringUtils.toDecimalString(have_pay_price));
                        } else {
                            rl_has_pay.setVisibility(View.GONE);
                            details_has_pay_price_tv.setText("");
                        }
                    }
                    // Any positive paid_price shows the pay bar again, overriding the appPay-based
                    // choice made at the top of this branch.
                    if (paid_price > 0) {
                        immediatePaymentLL.setVisibility(View.VISIBLE);
                        processingPaymentLL.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(info.getPaymentOverTime())) {
                        payment_over_date_tv.setText(info.getPaymentOverTime());
                    } else {
                        payment_over_date_tv.setText("");
                    }
                }
                //缴费中
                else if ("2".equals(info.getPaymentStatus())) {
                    // Status "2" hides the pay bar and shows the processing area with its include,
                    // the time row, and the order total as the chosen amount.
                    immediatePaymentLL.setVisibility(View.GONE);
                    processingPaymentLL.setVisibility(View.VISIBLE);
                    includePayProcessing.setVisibility(View.VISIBLE);
                    payTime.setVisibility(View.VISIBLE);
                    already_pay_iv.setVisibility(View.GONE);

                    //隐藏是否有可缴纳项目
                    rl_to_pay.setVisibility(View.GONE);
                    //显示 已选择的费用
                    rl_has_pay.setVisibility(View.VISIBLE);
                    details_has_pay_price_tv.setText(info.getTotalPrice());
                }
                //已完成
                else {
                    // This branch covers every status other than "0" and "2", including null; it
                    // adds the paid badge and hides the processing include.
                    immediatePaymentLL.setVisibility(View.GONE);
                    processingPaymentLL.setVisibility(View.VISIBLE);
                    includePayProcessing.setVisibility(View.GONE);
                    payTime.setVisibility(View.VISIBLE);
                    already_pay_iv.setVisibility(View.VISIBLE);

                    //隐藏是否有可缴纳项目
                    rl_to_pay.setVisibility(View.GONE);

                    //显示 已选择的费用
                    rl_has_pay.setVisibility(View.VISIBLE);
                    details_has_pay_price_tv.setText(info.getTotalPrice());

                }
                // These fields are filled for every status, after the status-specific visibility
                // has been set.
                payTitle.setText(info.getPaymentTitle());
                tvChildGrade.setText(info.getGradeName());
                tvChildClass.setText(info.getClassName());
                // A missing start or end is replaced by the "-" fallback passed to
                // toStringDefault, so the range still reads as "start 至 end".
                tvRangeTime.setText(StringUtils.toStringDefault(info.getPaymentIntervalStartTime(), "-") + " 至 " + StringUtils.toStringDefault(info.getPaymentIntervalEndTime(), "-"));
                unitTv.setText(info.getPaymentUnit());
                childNameTv.setText(info.getStudentName());
                payPrice.setText(info.getTotalPrice());
                // The same total appears with a ¥ prefix in the processing area.
                processingPayPriceTv.setText("¥" + info.getTotalPrice());

                // The deadline is set again here, so it is filled for every status, not just "0".
                if (!TextUtils.isEmpty(info.getPaymentOverTime())) {
                    payment_over_date_tv.setText(info.getPaymentOverTime());
                } else {
                    payment_over_date_tv.setText("");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求缴费单信息详情
     */
    private void requestOrderDeatil() {
        // The progress shown here is hidden when the getPaymentRecordDetail reply reaches
        // onResponse.
        showProgress(getString(R.string.loading_text));
        homeLogic.getPaymentRecordDetail(info.getPaymentID(), true);
    }

    /**
     * 缴费单支付前检测
     */
    private void checkPayment() {
        // The progress shown here is hidden when the checkPayment reply arrives.
        showProgress(getString(R.string.loading_text));
        homeLogic.checkPayment(info.getPaymentID());
    }

    private void getSchoolInfo(String accountId) {
        homeLogic.getSchoolInfo(accountId);
    }

    private void validChargeOrderApplyInvoice(String orderId) {
        homeLogic.validChargeOrderApplyInvoice(orderId);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            //获取缴费单信息
            case R.id.getPaymentRecordDetail:
                hideProgress();
                // Only paymentStatus is taken from the reply; every other field shown still comes
                // from the entry info.
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    getValueByJsonObject(info.getData(), "paymentID");
                    String paymentStatus = getValueByJsonObject(info.getData(), "paymentStatus");
                    updateOrderDeatil(paymentStatus);

                }
                break;
            case R.id.checkPayment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    String code = info.getCode();
                    String desc = info.getDesc();
                    // Result code "0" lets payment go ahead; any other code shows the server's
                    // desc, or a fixed fallback when desc is empty.
                    if (code.equals("0")) {
                        //缴费前检测 成功
                        jumpToActivity();
                    } else {
                        //缴费前检测 失败
                        showToast(TextUtils.isEmpty(desc) ? "缴费单处理中" : desc);
                    }
                }
                break;
            // No progress is shown for this call, so none is hidden here; the Boolean data alone
            // decides whether the invoice row is shown.
            case R.id.validChargeOrderApplyInvoice:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    String code = info.getCode();
                    info.getDesc();
                    if (code.equals("0")) {
                        boolean data = (Boolean) info.getData();
                        if (data) {
                            apply_electron_invoice.setVisibility(View.VISIBLE);
                        } else {
                            apply_electron_invoice.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void isShowApplyInvoice(PaymentRecordInfo data) {
        if (collect) {
            apply_electron_invoice.setVisibility(View.GONE);
        } else {
            apply_electron_invoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新缴费单详情
     *
     * @param paymentStatus
     */
    private void updateOrderDeatil(String paymentStatus) {
        info.setPaymentStatus(paymentStatus);
        // 未传入appPay时置为"1"
        if (TextUtils.isEmpty(appPay)) {
            appPay = "1";
        }
        //待支付
        if ("0".equals(paymentStatus)) {
            // The QR code is generated only while the status is "0"; other statuses leave the
            // image as it was.
            setOrderQrCode();
            immediatePaymentLL.setVisibility(View.VISIBLE);//立即支付View显示
        } else {
            immediatePaymentLL.setVisibility(View.GONE);
        }
        // setPayInfoView runs last, so its appPay and paid_price rules decide the final visibility
        // of the pay bar set just above.
        setPayInfoView();
    }

    private void setOrderQrCode() {
        String orderNo = info.getOrderNo();
        // An order without an order number hides the QR image instead of encoding empty text.
        if (TextUtils.isEmpty(orderNo)) {
            ivQrcode.setVisibility(View.GONE);
            return;
        }
        //生成二维码
        int screenWidth = MyUtil.getScreenWidth(this) - 40;
        Bitmap bitmap = MyUtil.generateBitmap(orderNo, screenWidth, screenWidth);
        ivQrcode.setImageBitmap(bitmap);
    }

    public void jumpToActivity() {
        Intent intent = new Intent(PaymentDetailsActivity.this, TuitionPaymentMethodActivity.class);
        intent.putExtra("orderID", info.getPaymentID());
        intent.putExtra("price", info.getTotalPrice());
        intent.putExtra("title", info.getPaymentTitle());
        // Payments started from this screen are always sent with orderType "1".
        intent.putExtra("orderType", "1");
        startActivity(intent);
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, where it can show progress and
     * issue the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        // Only events with id orderPayUpdate and error code 100 start a refresh; all others are
        // ignored.
        if (R.id.orderPayUpdate == event.getMsgWhat() && event.getErrorCode() == 100) {

            //请求最新的缴费单详情
            requestOrderDeatil();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground refetches the detail, so a status changed on the payment
        // screens is drawn when the user comes back.
        showProgress(getString(R.string.loading_text));
        requestOrderDeatil();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in afterSetContentView, so events are not delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
