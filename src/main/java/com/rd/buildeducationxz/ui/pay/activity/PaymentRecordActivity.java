/*
 * Shows the fee payment records of the currently selected child, grouped by month, and lets the
 * user switch child, open a record's details or delete it. Tapping the title opens a popup of the
 * user's children when there is more than one. Picking a child stores it as the app's current
 * child and reloads the list. Each reload goes through onRefreshData to
 * HomeLogic.getPaymentRecordList, and the reply arrives as an EventBus Message in onEventData.
 * There the month groups are filtered, flattened by generateDatas into mDatas and handed to the
 * adapter. A delete keeps the tapped position in removedPosition until the delete reply arrives.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.PaymentRecordInfo;
import com.rd.buildeducationxz.model.PaymentRecordListInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.adapter.NoFooterAdapter;
import com.rd.buildeducationxz.ui.main.adapter.PaymentListAdapter;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.widget.SuspensionDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentRecordActivity extends BaseRecyclerActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PopupWindowCtrlView mPopupWindow;
    /**
     * Starts as an empty list and is replaced only by a non-empty child list from the user info,
     * so it is never null here.
     */
    private List<ChildInfo> mChildList = new ArrayList<>();
    private View mParentView;
    private HomeLogic homeLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;
    private View bg_alpha_view;
    private SuspensionDecoration mDecoration;
    private NoFooterAdapter adapter;
    /**
     * Month groups from the last reply that hold at least one record; cleared on every successful
     * reply.
     */
    private List<PaymentRecordListInfo> paylist = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter. The same list object goes to SuspensionDecoration and
     * to setData, so it is cleared and refilled in place rather than reassigned.
     */
    private List<PaymentRecordInfo> mDatas = new ArrayList<>();
    /**
     * Child whose records are shown; while it is null, onRefreshData sends no request.
     */
    private ChildInfo selectedChildInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_record_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title text is only a placeholder until initData puts the selected child's name
        // there.
        setTitleBar(true, "选择孩子", false);
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
        titleTxt.setOnClickListener(this);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        emptyView = findViewById(R.id.empty_view_rl);
        homeLogic = registLogic(new HomeLogic(this, this));
        // The popup's content is inflated once here. Its ListView reports taps to
        // onItemClick(AdapterView...), which tells them apart by the lv_grade id.
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        final ListView listView = (ListView) mParentView.findViewById(R.id.lv_grade);
        listView.setDivider(getResources().getDrawable(R.drawable.divider_default));
        listView.setOnItemClickListener(this);
        initRefreshView();
        initRecycler();
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new PaymentListAdapter(this);
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshData();
            }
        });
    }

    /**
     * Does nothing without a selected child. The spinner started here and the pull-to-refresh
     * state are both ended in onEventData when the reply comes back.
     */
    private void onRefreshData() {
        if (selectedChildInfo != null) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getPaymentRecordList(selectedChildInfo.getChildID(), true);
        }
    }

    public void initRecycler() {
        // mDatas is passed by reference here, which is why onEventData refreshes it in place.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(1);
        mDecoration.setLeftMargin(APKUtil.dip2px(this, 10f));
        recyclerView.addItemDecoration(mDecoration);

        // Refreshing is left to smartRefreshLayout and the whole list comes in one reply, so the
        // recycler's own pull-refresh and load-more are switched off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        // The user and the current child both come from the MyDroid singleton, so a child picked
        // earlier on any screen is shown first.
        UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
        selectedChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (mUserInfo != null) {
            if (mUserInfo.getChildList() != null && mUserInfo.getChildList().size() > 0) {
                mChildList = mUserInfo.getChildList();
            }
            // With zero or one child there is nothing to choose, so the arrow is removed and the
            // title stops reacting to taps.
            if (mChildList != null && mChildList.size() > 1) {
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                titleTxt.setEnabled(true);
            } else {
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleTxt.setEnabled(false);
            }

            // autoRefresh fires the OnRefreshListener set in initRefreshView, which calls
            // onRefreshData. Without a current child the placeholder title stays and nothing
            // loads.
            if (selectedChildInfo != null) {
                titleTxt.setText(selectedChildInfo.getChildName());
                smartRefreshLayout.autoRefresh();
            }
            // The popup is built even for a single child, but onClick only shows it when there are
            // more than one.
            mPopupWindow = new PopupWindowCtrlView(PaymentRecordActivity.this, mParentView, mChildList);
            mPopupWindow.setName(titleTxt.getText().toString());
            // Hides the dimming overlay that onClick hands to the popup through setBgHalfView.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (bg_alpha_view != null) {
                        bg_alpha_view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread. message.what names the request whose reply this is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(android.os.Message message) {
        switch (message.what) {

            case R.id.getPaymentRecordList: {
                // Stopping the refresh and the spinner before checking the response means they
                // stop on failed replies too.
                smartRefreshLayout.finishRefresh();
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    List<PaymentRecordListInfo> list = (List<PaymentRecordListInfo>) infoResult.getData();
                    paylist.clear();
                    // Groups whose record list is null or empty are dropped. For example, groups
                    // holding 3, 0 and 2 records keep two groups and give 5 rows.
                    if (null != list &&list.size()>0) {
                        for (PaymentRecordListInfo paymentRecordListInfo:list){
                            if (null !=paymentRecordListInfo.getPaymentRecordList()&&paymentRecordListInfo.getPaymentRecordList().size()>0){
                                paylist.add(paymentRecordListInfo);
                            }
                        }
                    }
                    // A null data field leaves the rows already shown unchanged.
                    if (infoResult.getData() != null) {
                        mDatas.clear();
                        mDatas.addAll(generateDatas(paylist));
                        mDataAdapter.setData(mDatas);
                        mDataAdapter.notifyDataSetChanged();
                    }

                    emptyView.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
                }
                break;
            }

            // A toast is shown for any reply. The row is removed only when the response checks
            // out, and removedPosition is reset to -1 either way so an old position is never
            // reused.
            case R.id.deletePaymentRecord: {
                hideProgress();
                responsePostActionToast(message);
                if (removedPosition != -1) {
                    if (MethodUtil.getInstance(this).checkResponse(message)) {
                        mDataAdapter.remove(removedPosition);
                    }
                    removedPosition = -1;
                }
                break;
            }
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that MyUtil.isFastClick reports as a fast repeat are ignored, as are null views.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.title_txt: {
                if (mChildList != null && mChildList.size() > 1) {
                    if (mPopupWindow != null) {
                        mPopupWindow.setName(titleTxt.getText().toString());
                        mPopupWindow.setBgHalfView(bg_alpha_view);
                        mPopupWindow.show(titleTxt);
                    }
                }
            }
            break;
            case R.id.school_write_img:

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.lv_grade: {
                dismissPopupWindow();
                selectedChildInfo = mChildList.get(position);
                // For this status the choice is neither stored nor loaded, and the alert's button
                // leaves the page through onBackPressed.
                if (selectedChildInfo.getStatus().equals("2")) {//已离校
                    MaterialDialogUtil.showAlert(this, "该孩子已经离校", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    return;
                }
                if (selectedChildInfo != null) {
                    // Saved app-wide so initData and other screens pick the same child. A
                    // UserInfoChangEven with code 1002 is then posted for subscribers elsewhere.
                    MyDroid.getsInstance().setCurrentchoolChildInfo(selectedChildInfo);
                }
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                titleTxt.setText(selectedChildInfo.getChildName());
                smartRefreshLayout.autoRefresh();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * -1 means no delete is pending. doDelete's confirm handler sets it, and the
     * deletePaymentRecord reply clears it.
     */
    int removedPosition = -1;

    /**
     * A tapped view tagged "-1" is treated as the delete control. Any other tag, or no tag, opens
     * the record's details.
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        if (view.getTag() != null) {
            String tag = view.getTag().toString();
            if ("-1".equals(tag)) {
                doDelete(position);
            } else {
                doItemClick(position);
            }
        } else {
            doItemClick(position);
        }
    }

    /**
     * Nothing is sent until the user confirms the dialog. The position is then remembered and the
     * record's paymentID is sent to HomeLogic.
     */
    private void doDelete(final int position) {
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removedPosition = position;
                showProgress(getString(R.string.confirm_delete));
                String paymentID = mDatas.get(position).getPaymentID();
                homeLogic.deletePaymentRecord(paymentID);
            }
        });
    }

    /**
     * The whole record and its appPay value are passed as extras, so PaymentRecordInfo has to be
     * Serializable or Parcelable for this putExtra call.
     */
    private void doItemClick(final int position) {
        Intent intent = new Intent(this, PaymentDetailsActivity.class);
        intent.putExtra("payDetails", mDatas.get(position));
        intent.putExtra("appPay", mDatas.get(position).getAppPay());
        startActivity(intent);
    }

    /**
     * 将按月分组的缴费记录展开为列表，并为每条记录设置所属月份
     */
    public List<PaymentRecordInfo> generateDatas(List<PaymentRecordListInfo> paylist) {
        // Order is kept: groups Jan [a, b] and Feb [c] give [a, b, c] with months Jan, Jan, Feb.
        // The month is written onto the reply's own record objects. A null or empty input gives an
        // empty list. Inner lists are assumed non-null, which onEventData's filtering ensures.
        List<PaymentRecordInfo> datas = new ArrayList<>();

        if (null != paylist && paylist.size() > 0) {
            for (PaymentRecordListInfo paymentRecordListInfo : paylist) {
                for (PaymentRecordInfo paymentRecordInfo : paymentRecordListInfo.getPaymentRecordList()) {
                    paymentRecordInfo.setMonth(paymentRecordListInfo.getMonth());
                    datas.add(paymentRecordInfo);
                }
            }
        }
        return datas;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the page comes back to the foreground, for example when
        // returning from the details page.
        onRefreshData();
    }

    /**
     * Any PayEvent reloads the list, such as the one SetPayPassWordActivity posts after setting a
     * password from the payment flow. No reload is started once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent mData) {
        if (!isFinishing()) {
            smartRefreshLayout.autoRefresh();
        }

    }
}
