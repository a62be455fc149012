/*
 * Lists the bank cards for one order and reports the user's choice back to the payment flow. The
 * order id, type, title and price come from the intent, and initData requests the cards through
 * BankLogic. onResponse refills the list that the adapter shares. Tapping a card posts an event
 * carrying its id, of a type chosen by orderType, and closes the screen, so the payment continues
 * wherever that event is received.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.api.even.XingYePayEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.ui.pay.adapter.BankAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴业银行卡支付：选择已绑定的银行卡，选中后通知支付页面并返回：活动订单（orderType 2）收 XingYePayEven 1001，
 * 缴费单与商城订单收 PayEvent 1000（带银行卡，进入收银台）
 */
public class XingyePayChoseCardActivity extends AppBasicActivity implements OnItemClickListener {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.bank_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view_ll)
    private View emptyView;

    private BankLogic bankLogic;
    private BankAdapter adapter;
    /**
     * This same instance is given to BankAdapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<BankCardInfo> bankCardInfoList = new ArrayList<>();
    private String orderID;
    private String orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xingye_chose_card;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "选择银行卡", false);
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The price extra is shown as given with a yuan sign in front; string concatenation turns
        // a missing extra into "￥null".
        tvPrice.setText("￥" + getIntent().getStringExtra("price"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankAdapter(this, bankCardInfoList, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        // The progress shown here is hidden in onResponse when the bankCardList reply arrives.
        bankLogic.getBankCardList(orderID, orderType);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.bankCardList:
                hideProgress();
                if (checkResponse(msg)) {
                    BankCardListInfo listInfo = (BankCardListInfo) ((InfoResult) msg.obj).getData();
                    bankCardInfoList.clear();
                    // Any level of the nested response may be null; a missing level leaves the
                    // list empty and shows the empty view instead of throwing.
                    if (listInfo != null && listInfo.getAllinPay() != null && listInfo.getAllinPay().getBankList() != null) {
                        bankCardInfoList.addAll(listInfo.getAllinPay().getBankList());
                    }
                    adapter.notifyDataSetChanged();
                    // When the check fails, the list and the empty view keep their previous state.
                    emptyView.setVisibility(bankCardInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        BankCardInfo bankCardInfo = bankCardInfoList.get(position);
        // orderType is compared with the string "2"; null or any other value takes the PayEvent
        // branch.
        if ("2".equals(orderType)) {
            EventBus.getDefault().post(new XingYePayEven(1001, bankCardInfo.getBankCardID()));
        } else {
            EventBus.getDefault().post(new PayEvent(1000, bankCardInfo.getBankCardID()));
        }
        // Closing right after posting leaves the chosen card to whatever screen subscribes to the
        // event; nothing here waits for the payment outcome.
        finish();
    }
}
