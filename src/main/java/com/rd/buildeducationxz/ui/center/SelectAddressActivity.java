/*
 * Builds a new delivery address from a contact name, a phone number and one entry picked from a
 * list that depends on a location. Name and phone are prefilled from the logged-in user. Tapping
 * the area field asks for fine location and then opens SelectAreaActivity. The coordinates it
 * returns drive a replaceList request, whose reply fills a single-choice list. Save validates the
 * form and sends manageDeliveryAddress with the ticked entry. On success the screen returns
 * RESULT_OK with the REFRESHLIST flag. The required order is area pick, then list reply, then a
 * tick, then save, because save refuses to run while no entry is ticked.
 */
package com.rd.buildeducationxz.ui.center;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ReplaceInfo;
import com.rd.buildeducationxz.ui.center.adapter.SelectAddressAdapter;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAddressActivity extends BasicActivity implements View.OnClickListener,
        OnItemClickListener {
    private EditText nameTv, phoneTv;
    private TextView addressAreaTv;
    private XRecyclerView addressRecyclerView;
    private SelectAddressAdapter addressAdapter;
    private List<ReplaceInfo> addressInfos = new ArrayList<>();
    /**
     * Set from the area picker's result extras in onActivityResult; the coordinates must both be
     * non-empty before any list request is sent.
     */
    private String sLongitude, sLatitude, sAddressArea, sAddressName, sAddressDetail;
    private CenterLogic centerLogic;
    /**
     * The ticked list entry, or null when none is ticked; it is reset every time the list is
     * reloaded, and save stops with a toast while it is null.
     */
    private ReplaceInfo sSelectedInfo;

    /**
     * Only fine location is requested before the area picker opens.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_address);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Registered through the base class helper instead of a local LogicHelper, so nothing here
        // unregisters it by hand.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }


    /**
     * @方法描述：请求权限
     */
    private void requestPermissions() {
        // The picker opens only from onGranted; a denial leaves the screen unchanged.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        //权限允许
                        selectArea();
                    }

                    @Override
                    public void onDenied(String permission) {
                        //权限拒绝
                    }
                });
    }

    private void initView() {
        setTitleBar(true, R.string.activity_select_address_title, true);
        setRightEditText(getString(R.string.save_text));
        setRightListener(this);
        nameTv = findViewById(R.id.activity_add_address_receiver_et);
        phoneTv = findViewById(R.id.activity_add_address_phone_et);
        addressAreaTv = findViewById(R.id.activity_add_address_now_tv);
        addressRecyclerView = findViewById(R.id.activity_my_select_address_rv);
        addressAreaTv.setOnClickListener(this);
        findViewById(R.id.activity_add_address_relation_right_iv).setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecyclerView.setLayoutManager(layoutManager);
        addressRecyclerView.setRefreshProgressStyle(22);
        addressRecyclerView.setLoadingMoreProgressStyle(7);
        addressRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        addressAdapter = new SelectAddressAdapter(this, addressInfos, R.layout.item_my_select_address_layout);
        addressAdapter.setItemCliclkListener(this);
        addressRecyclerView.setAdapter(addressAdapter);
        addressRecyclerView.setLoadingMoreEnabled(false);
        addressRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Prefill only; both fields stay editable and save reads whatever they hold at that moment.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            nameTv.setText(MyDroid.getsInstance().getUserInfo().getUserName());
            phoneTv.setText(MyDroid.getsInstance().getUserInfo().getUserPhone());
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the fast-click check, so even ignored taps dismiss the keyboard.
        hideSoftKeyBoard();
        // MyUtil.isFastClick drops taps that come too quickly after the previous one, so save
        // cannot send the request twice.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // The area text and the arrow icon next to it both go through the permission request,
            // then to the picker.
            case R.id.activity_add_address_now_tv:
            case R.id.activity_add_address_relation_right_iv:
                requestPermissions();
                break;
            // The title bar's right text button, labelled as save in initView.
            case R.id.title_right_edit_btn:
                save();
                break;

        }
    }

    private void selectArea() {
        Intent intent = new Intent(this, SelectAreaActivity.class);
        // This request code is what onActivityResult matches before it reads the coordinates.
        startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
    }

    // 获取搜索结果
    private void getSelectList(boolean showProgress) {
        // The old rows and the old tick are dropped before the new request, so an entry from
        // earlier coordinates cannot be saved; when either coordinate is empty no request is sent
        // and the list stays cleared.
        addressInfos.clear();
        sSelectedInfo = null;
        if (!TextUtils.isEmpty(sLongitude) && !TextUtils.isEmpty(sLatitude)) {
            showProgress(getString(R.string.loading_text));
            centerLogic.replaceList(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    sLongitude, sLatitude, showProgress);
        }
    }


    /**
     * Checks run in this order: name present, phone present, phone format, entry ticked. The first
     * failure shows its hint toast and returns without a request; any exception is only printed.
     */
    private void save() {
        try {
            String name = nameTv.getText().toString().trim();
            String phone = phoneTv.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.activity_add_address_receiver_hint));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.activity_add_address_phone_hint));
                return;
            }
            if (!MyUtil.isMobileNO(phone)) {
                showToast(getString(R.string.verify_my_parent_phone_error_hint));
                return;
            }
            if (sSelectedInfo == null) {
                showToast(getString(R.string.activity_add_address_school_hint));
                return;
            }

            showProgress(getString(R.string.loading_text));
            // The full address is the entry's area followed directly by its detail with no
            // separator, so area "A" and detail "B" send "AB", along with each part on its own.
            centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), Constants.ADDRESS_ADD, "",
                    name, phone, "0", "1",
                    sSelectedInfo.getReplaceArea() + sSelectedInfo.getReplaceDetailArea(), sSelectedInfo.getReplaceArea(), sSelectedInfo.getReplaceDetailArea());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        selectNowCheckBox(position);
    }

    /**
     * Toggles one row. Tapping a ticked row unticks it and clears the selection. Tapping any other
     * row ticks it and makes it the selection. The position must be a valid adapter index.
     */
    private void selectNowCheckBox(int position) {
        if (addressInfos == null) return;

        if (addressAdapter.getItem(position).isChecked()) {
            addressAdapter.getItem(position).setChecked(false);
            sSelectedInfo = null;
        } else {
            addressAdapter.getItem(position).setChecked(true);
            sSelectedInfo = addressAdapter.getItem(position);
        }

        addressAdapter.isSelect(position);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // On success the server's message is shown as a toast, and the caller gets RESULT_OK
            // with REFRESHLIST set to true before this screen closes.
            case R.id.manageDeliveryAddress:
                if (checkResponse(msg)) {
                    InfoResult<String> result = (InfoResult<String>) msg.obj;
                    if (result != null) {
                        showToast(result.getDesc());
                        Intent intent = new Intent();
                        intent.putExtra(Constants.REFRESHLIST, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.replaceList:
                // The dialog is hidden whatever the outcome; getResult then handles the reply.
                hideProgress();
                getResult(msg);
                break;
        }
    }

    /**
     * On a failed check, null data or a cast error, the list stays as getSelectList cleared it,
     * but the adapter is still given the list and redrawn.
     */
    private void getResult(Message msg) {

        if (checkResponse(msg)) {
            try {
                InfoResult<List<ReplaceInfo>> infoResult = (InfoResult<List<ReplaceInfo>>) msg.obj;
                if (infoResult.getData() != null) {
                    List<ReplaceInfo> list = infoResult.getData();
                    addressInfos.clear();
                    addressInfos.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addressAdapter.setDataSource(addressInfos);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code that carries an intent is read; the result code itself
        // is not checked.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null) {
            try {
                sLongitude = data.getStringExtra("sLongitude");
                sLatitude = data.getStringExtra("sLatitude");
                sAddressName = data.getStringExtra("sAddressName");
                sAddressArea = data.getStringExtra("sAddressArea");
                sAddressDetail = data.getStringExtra("sAddressDetail");

                // Shows the picked area text, then reloads the list for the new coordinates.
                addressAreaTv.setText(sAddressArea);
                getSelectList(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
