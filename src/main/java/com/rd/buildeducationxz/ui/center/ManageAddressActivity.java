/*
 * Lists the user's delivery addresses and lets the user add, edit, delete, make default or pick
 * one. initView reads the caller's extras, registers two logic objects and wires the adapter to
 * the shared mAddressList. initData sends the list request, and its reply arrives in onResponse
 * keyed by the RecyclerView id. Set-default and delete go through manageAddress, which stores the
 * type and address before the request so the reply handler can post an EventBus delete event; a
 * successful change reloads the list. Add and edit screens come back through onActivityResult,
 * which reloads only when they report REFRESHLIST true.
 */
package com.rd.buildeducationxz.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ShoppingAddressEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.ui.center.adapter.ManageAddressAdapter;
import com.rd.buildeducationxz.util.AlertDialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货地址管理：列表、新增、编辑、删除、设为默认；从下单页面进入时点选地址返回
 */
public class ManageAddressActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Shared request code for the add, edit and collection-point screens; onActivityResult checks
     * this code together with the REFRESHLIST flag.
     */
    private static final int REQUEST_CODE_FOR_EDIT = 1;

    @ViewInject(R.id.rv_delivery_address)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view_ll)
    private View emptyView;

    private CenterLogic centerLogic;
    private AddressListLogic addressListLogic;
    private ManageAddressAdapter mAdapter;
    /**
     * Backing list held by reference in the adapter; each list reply clears and refills it in
     * place, so the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<AddressInfo> mAddressList = new ArrayList<>();
    /**
     * 来源页面："MyOrderActivity" 只做管理，其余页面点选地址后返回
     */
    private String mFromWhere;
    /**
     * 配送方式（下单页面传 POST_TYPE_KEY，商城传 DRAW_TYPE_KEY）
     */
    private String mPostType;
    /**
     * Address and operation type of the last manageAddress call, kept until its reply so that a
     * successful delete can be broadcast with the address it removed.
     */
    private AddressInfo mHandleAddress;
    private String mHandleType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_delivery_address;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "收货地址", false);
        mFromWhere = getIntent().getStringExtra("mFromWhere");
        // POST_TYPE_KEY is used when present, otherwise DRAW_TYPE_KEY. If neither extra exists
        // mPostType stays null, and deliveryAddressList then sends an empty string.
        mPostType = getIntent().hasExtra("POST_TYPE_KEY") ? getIntent().getStringExtra("POST_TYPE_KEY")
                : getIntent().getStringExtra("DRAW_TYPE_KEY");
        // Both logic objects are registered with this activity, so their replies come back through
        // onResponse and are told apart by msg.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        addressListLogic = (AddressListLogic) registLogic(new AddressListLogic(this, this));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ManageAddressAdapter(this, mAddressList, R.layout.item_manage_delivery_address);
        // The adapter receives the same source value and this activity as click listener, so row
        // taps reach onItemClick with the row position.
        mAdapter.setFormWhere(mFromWhere);
        mAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_add_address).setOnClickListener(this);
        findViewById(R.id.btn_add_replace_address).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows progress and reloads the whole list; it is called again after set-default, after
        // delete and after a refreshing add or edit result.
        showProgress(getString(R.string.loading_text));
        addressListLogic.deliveryAddressList(mPostType);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.rv_delivery_address://收货地址列表
                hideProgress();
                if (checkResponse(msg)) {
                    List<AddressInfo> list = (List<AddressInfo>) ((InfoResult) msg.obj).getData();
                    // The list is cleared even when the reply carries null data, which leaves it
                    // empty and makes the empty view visible.
                    mAddressList.clear();
                    if (list != null) {
                        mAddressList.addAll(list);
                    }
                    // Also publishes the refreshed list to the application-wide MyDroid instance.
                    MyDroid.getsInstance().setAddressInfoList(mAddressList);
                    mAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(mAddressList.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.manageDeliveryAddress://设为默认、删除
                hideProgress();
                if (checkResponse(msg)) {
                    // Only deletes are broadcast; a set-default reply just reloads. The event
                    // carries the address that manageAddress stored.
                    if (Constants.ADDRESS_DEL.equals(mHandleType)) {
                        EventBus.getDefault().post(new ShoppingAddressEven(mHandleAddress, Constants.ADDRESS_DEL));
                    }
                    // Reloads the list from the server instead of editing mAddressList in place.
                    initData();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address://新增收货地址
                // The add screen gets sType ADDRESS_ADD; the edit branch in onItemClick opens the
                // same screen with ADDRESS_UPDATE and the address.
                startActivityForResult(new Intent(this, AddAddressActivity.class)
                        .putExtra("sType", Constants.ADDRESS_ADD), REQUEST_CODE_FOR_EDIT);
                break;
            case R.id.btn_add_replace_address://添加代收点
                startActivityForResult(new Intent(this, SelectAddressActivity.class), REQUEST_CODE_FOR_EDIT);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null item ends the click with no action.
        final AddressInfo info = mAdapter.getItem(position);
        if (info == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_my_manage_address_cb_ll:
            case R.id.item_my_manage_address_cb://设为默认地址
                // Set-default is sent as an update with normalStatus "1", with every other field
                // copied unchanged from the row.
                manageAddress(Constants.ADDRESS_UPDATE, info, "1");
                break;
            case R.id.item_my_manage_address_edit_ll://编辑
                startActivityForResult(new Intent(this, AddAddressActivity.class)
                        .putExtra("sType", Constants.ADDRESS_UPDATE)
                        .putExtra("addressInfo", info), REQUEST_CODE_FOR_EDIT);
                break;
            case R.id.item_my_manage_address_del_ll://删除
                AlertDialogUtils.show(this, "提示", "确定删除该地址吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first listener passed to AlertDialogUtils.show only dismisses the
                        // dialog; the second one sends the delete.
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete passes the row's own normalStatus rather than a fixed value.
                        manageAddress(Constants.ADDRESS_DEL, info, info.getNormalStatus());
                    }
                });
                break;
            case R.id.ll_parent_item:
            case R.id.rb_select://选择地址返回下单页面
                // Picking works only when a source page was given and it is not MyOrderActivity.
                // For example, mFromWhere null or "MyOrderActivity" makes the tap do nothing,
                // while any other name returns the address with RESULT_OK and closes the page.
                if (!TextUtils.isEmpty(mFromWhere) && !"MyOrderActivity".equals(mFromWhere)) {
                    mAdapter.setSelect(position);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("addressInfo", info));
                    finish();
                }
                break;
        }
    }

    /**
     * Records the operation before sending it, so the reply in onResponse knows whether to
     * broadcast a delete. User ID and role are read from the current MyDroid user, which must be
     * non-null here.
     */
    private void manageAddress(String sType, AddressInfo info, String normalStatus) {
        mHandleType = sType;
        mHandleAddress = info;
        showProgress(getString(R.string.loading_text));
        centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                sType, info.getAddressID(), info.getAddressUserName(), info.getAddressUserPhone(), normalStatus, info.getReplaceStatus(),
                info.getAddressName(), info.getAddressArea(), info.getAddressDetailArea());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data, or without REFRESHLIST true, are ignored, so backing out of the
        // add or edit screen leaves the list as it is.
        if (requestCode == REQUEST_CODE_FOR_EDIT && resultCode == Activity.RESULT_OK
                && data != null && data.getBooleanExtra(Constants.REFRESHLIST, false)) {
            initData();
        }
    }

    /**
     * 收货地址列表请求，结果以列表控件的 id 回到 onResponse
     */
    static class AddressListLogic extends MyBaseLogic {

        AddressListLogic(Object attach, Context context) {
            super(attach, context);
        }

        /**
         * Builds the user-stamped parameter map and adds postType, using an empty string for null.
         * The reply is tagged R.id.rv_delivery_address, which is the list case in onResponse.
         */
        void deliveryAddressList(String postType) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("postType", postType == null ? "" : postType);
            sendRequest(highwayApi.deliveryAddressList(getBodyWithHashMap(map)), R.id.rv_delivery_address);
        }
    }
}
