/*
 * Shows the cashier screen where the user picks a bank to pay an order. initData starts the
 * bank-list request through CommunalLogic and parses the order from the JSON in the
 * "allinmobilepayinfo" extra, and onResponse fills the list. A tap on a bank passes the order and
 * that bank's type key to AllInMobilePayUtil.pay. A result that arrives under request code 2001
 * with retCode 10000 closes TuitionPaymentMethodActivity, posts a PayEvent and finishes this
 * screen.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.model.AllinMobilePayInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.pay.adapter.AllinMobilePayMentBankAdapter;
import com.rd.buildeducationxz.util.allinmobilepay.AllInMobilePayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收银台选择银行
 */

public class AllinMobilePaymentBankActivity extends AppBasicActivity{

    @ViewInject(R.id.tv_store_name)
    private TextView tvStoreName;
    @ViewInject(R.id.tv_order_price)
    private TextView tvOrderPrice;
    @ViewInject(R.id.tv_order_number)
    private TextView tvOrderNumber;
    @ViewInject(R.id.rv_bank_list)
    private RecyclerView rvBankList;
    private AllinMobilePayMentBankAdapter allinMobilePayMentBankAdapter;
    /**
     * The click listener reads this field at tap time and onResponse replaces it, so it always
     * holds the same list the adapter was last given.
     */
    private List<DataDictInfo> mDataSource = new ArrayList<>();
    private CommunalLogic communalLogic;
    /**
     * Stays null if the extra is missing or does not parse; the header then stays blank and pay
     * receives null.
     */
    private AllinMobilePayInfo allinMobilePayInfo;

    @Override
    protected void initView() {
        setTitleBar(true, "选择银行支付", false);
        // 初始化列表
        setRecycleViewAdapter();
    }

    @Override
    protected void initData() {
        communalLogic = new CommunalLogic(this, this);
        // 获取支持的银行列表
        requestPaymentBankList();
        // 获取收银台数据
        String allinmobilepayinfo = getIntent().getStringExtra("allinmobilepayinfo");
        // A parse failure is only printed, which leaves allinMobilePayInfo null.
        if (!TextUtils.isEmpty(allinmobilepayinfo)){
            try {
                Gson gson = new Gson();
                allinMobilePayInfo = gson.fromJson(allinmobilepayinfo, AllinMobilePayInfo.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // 更新显示数据
        updateViewData();


    }

    /**
     * 获取支持的银行列表
     */
    private void requestPaymentBankList(){
        showProgress(getString(R.string.loading_text));
        // The answer comes back to onResponse under R.id.getDataType, which also hides the
        // progress shown above.
        communalLogic.getDataType(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), "124", true);
    }

    /**
     * 更新显示数据
     */
    private void updateViewData(){
        if (allinMobilePayInfo != null){
            tvStoreName.setText(allinMobilePayInfo.getSubject());
            // trxamt holds the amount in hundredths as a string, so "1250" becomes 1250 / 100 =
            // 12.5 and shows as "￥12.5"; float concatenation drops trailing zeros.
            tvOrderPrice.setText("￥" + Float.parseFloat(allinMobilePayInfo.getTrxamt())/100);
            tvOrderNumber.setText(allinMobilePayInfo.getReqsn());
        }

    }

    private void setRecycleViewAdapter() {
        // The adapter is built once around mDataSource; later calls only ask it to redraw.
        if (allinMobilePayMentBankAdapter == null) {
            allinMobilePayMentBankAdapter = new AllinMobilePayMentBankAdapter(this, mDataSource);
            rvBankList.setLayoutManager(new LinearLayoutManager(this));
            rvBankList.setAdapter(allinMobilePayMentBankAdapter);

            allinMobilePayMentBankAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 选中银行卡支付
                    DataDictInfo dataDictInfo = mDataSource.get(position);
                    // The bank is looked up by position in mDataSource, so that list must match
                    // the rows the adapter shows.
                    AllInMobilePayUtil allInMobilePayUtil = new AllInMobilePayUtil(AllinMobilePaymentBankActivity.this, AllinMobilePaymentBankActivity.this);
                    allInMobilePayUtil.setAllinMobilePayInfo(allinMobilePayInfo);
                    allInMobilePayUtil.pay(dataDictInfo.getTypeKey());
                }
            });
        }
        else {
            allinMobilePayMentBankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getDataType:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                // The server list replaces the old one instead of being appended to it. The
                // adapter must already exist here, since it is used without a null check.
                mDataSource = (List<DataDictInfo>) infoResult.getData();
                // 更新列表
                allinMobilePayMentBankAdapter.updateDataSource(mDataSource);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_allin_mobile_payment_bank;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is hidden for any result code, including a cancel.
        if (requestCode == 2001 ) {
            hideProgress();
            if (resultCode == RESULT_OK ) {
                // A missing retCode defaults to 10001, which takes the error branch, so only an
                // explicit 10000 counts as success.
                int retCode = data.getIntExtra("retCode", 10001);
                String errmsg = data.getStringExtra("retErrmsg");
                errmsg = TextUtils.isEmpty(errmsg) ?  "" : errmsg;
                if( retCode == 10000 ) {
                    String orderId = data.getStringExtra("orderId");
                    String trxStatus = data.getStringExtra("trxStatus");
                    String trxerrmsg =  data.getStringExtra("trxErrmsg");
                    showToast("支付下单成功");
                    paySucceedJump();
                } else { // 支付下单异常
                    // Shows the code and message, e.g. "10001:" when no message came back.
                    showToast(retCode + ":" + errmsg + "\n" );
                }

            }
        }

    }

    /**
     * @discription 支付成功进行跳转
     */
    private void paySucceedJump(){
        try {

            // The payment-method screen is closed first, then subscribers receive error code 100
            // with R.id.orderPayUpdate. If any step throws, the rest is skipped and this screen
            // stays open.
            MyDroid.getsInstance().uiStateHelper.finishActivity(TuitionPaymentMethodActivity.class);
            PayEvent payEvent = new PayEvent();
            payEvent.setErrorCode(100);
            payEvent.setMsgWhat(R.id.orderPayUpdate);
            EventBus.getDefault().post(payEvent);
            finish();


        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
