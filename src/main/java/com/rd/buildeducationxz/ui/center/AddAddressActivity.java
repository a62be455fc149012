/*
 * Lets the user create or edit a delivery address and submit it through CenterLogic. When sType
 * equals Constants.ADDRESS_UPDATE, the form is prefilled from the "addressInfo" extra; otherwise
 * name and phone come from the logged-in user. The province, city and district list comes from a
 * local areaInfo.json, which is first downloaded through a signed URL if it is absent. It is
 * parsed into ProvinceInfo objects and fed to a three-column OptionPicker, whose selection writes
 * the region label and three ids. Saving validates the fields and calls manageDeliveryAddress, and
 * the matching response sets RESULT_OK with a refresh flag and finishes.
 */
package com.rd.buildeducationxz.ui.center;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.CloseUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ShoppingAddressEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.CityInfo;
import com.rd.buildeducationxz.model.DistrictInfo;
import com.rd.buildeducationxz.model.ProvinceInfo;
import com.rd.buildeducationxz.ui.center.dialog.PickerDialog;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import org.json.JSONArray;

/**
 * Description: 添加地址
 */
public class AddAddressActivity extends BasicActivity implements View.OnClickListener, OptionPicker.OnOptionSelectListener {

    private EditText nameTv;
    private EditText phoneTv;
    private TextView addressTv;
    private EditText addressDetailTv;
    private CheckBox addressCb;
    /**
     * Bound by the ViewInject annotation rather than findViewById; its text is both the picker's
     * output and the region that save() sends.
     */
    @ViewInject(R.id.pick_city_now_tv)
    private TextView pickCityNowTv;
    /**
     * Registered in afterSetContentView; its replies come back through onResponse.
     */
    private CenterLogic centerLogic;

    /**
     * These five values are written only by onActivityResult from the SelectAreaActivity extras;
     * only the area and detail are shown on screen.
     */
    private String sLongitude;//经度
    private String sLatitude;//纬度
    private String sAddressName;//名称
    private String sAddressArea;//地址
    private String sAddressDetail;//详细地址

    /**
     * Compared with Constants.ADDRESS_UPDATE to pick edit mode, and passed unchanged to
     * manageDeliveryAddress.
     */
    private String sType;//新增 编辑

    /**
     * Non-null only in edit mode; save() writes the new values into it so the event posted after
     * success carries them.
     */
    private AddressInfo addressInfo;

    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * These ids are preselected each time the picker opens. All three are updated by a picker
     * selection.
     */
    private String provinceId = "17";
    private String cityId = "187";
    private String countyId = "1886";
    /**
     * Rebuilt by initPickerView at startup and again on every open, so it always takes the current
     * provinceInfos.
     */
    private OptionPicker mPicker;
    /**
     * Starts empty and is replaced once interpretingJsonFile reads the area file; a picker built
     * before then has no rows.
     */
    private List<ProvinceInfo> provinceInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage helper is initialized here, before getDownUrl asks the same singleton for a
        // signed download URL.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        sType = getIntent().getStringExtra("sType");
        // Only update mode reads the record; a missing or different sType leaves addressInfo null
        // and the form works as a new address.
        if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
            addressInfo = (AddressInfo) getIntent().getSerializableExtra("addressInfo");
        }
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    /************************************************************************************************************
     * initView
     ************************************************************************************************************/
    private void initView() {
        setTitleBar(true, R.string.activity_manage_address_add_btn, true);
        setRightEditText(getString(R.string.save_text));
        setRightListener(this);
        nameTv = (EditText) findViewById(R.id.activity_add_address_receiver_et);
        phoneTv = (EditText) findViewById(R.id.activity_add_address_phone_et);
        addressTv = (TextView) findViewById(R.id.activity_add_address_now_tv);
        addressDetailTv = (EditText) findViewById(R.id.activity_add_address_now_detail_tv);
        findViewById(R.id.activity_add_address_relation_right_iv).setOnClickListener(this);
        addressCb = (CheckBox) findViewById(R.id.item_my_manage_address_cb);
        addressTv.setOnClickListener(this);
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        if (addressInfo != null) {
            nameTv.setText(addressInfo.getAddressUserName());
            phoneTv.setText(addressInfo.getAddressUserPhone());
            pickCityNowTv.setText(addressInfo.getAddressArea());
            addressDetailTv.setText(addressInfo.getAddressDetailArea());
            // A normalStatus of "1" checks the default box and any other non-empty value unchecks
            // it; an empty one leaves the layout default.
            if (!TextUtils.isEmpty(addressInfo.getNormalStatus())) {
                if ("1".equals(addressInfo.getNormalStatus())) {
                    addressCb.setChecked(true);
                } else {
                    addressCb.setChecked(false);
                }
            }
        } else {
            // New address: prefills receiver and phone from the logged-in user when one is cached.
            if (MyDroid.getsInstance().getUserInfo() != null) {
                nameTv.setText(MyDroid.getsInstance().getUserInfo().getUserName());
                phoneTv.setText(MyDroid.getsInstance().getUserInfo().getUserPhone());
            }
        }
        // Area data is loaded before the picker is built, so when the file already exists the
        // picker receives the parsed list at once.
        initAreaData();
        initPickerView();
    }

    /*********************************************************************************************************************
     * onClick
     *********************************************************************************************************************/
    @Override
    @OnClick(2131363678)
    public void onClick(View v) {
        hideSoftKeyBoard();
        // Null views and rapid repeat taps are ignored after the keyboard is hidden.
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.title_right_edit_btn://保存
                save();
                break;
            case R.id.pick_city_now_tv://所在地区
                // Tapping the region label goes through the permission check, which opens the
                // picker once access is granted.
                initPermissions();
                break;
        }
    }

    private void initPermissions() {
        getPermissions();
    }

    private void initPick() {
        // Rebuilding here picks up data that finished downloading after onCreate; the saved ids
        // then preselect the last choice, e.g. the district picked last time.
        initPickerView();
        mPicker.setSelectedWithValues(provinceId, cityId, countyId);
        mPicker.show();
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's request.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    private void getPermissions() {
        // On API 23 and above the storage permission is checked at runtime: if already granted the
        // picker opens now, otherwise the system prompt appears and onRequestPermissionsResult
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            } else {
                initPick();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this request code with a non-empty result array is handled; the platform delivers
        // an empty array when the request is interrupted, and that case is ignored.
        if (requestCode == GET_PERMISSION_REQUEST && grantResults.length >= 1) {
            boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;//读写权限
            if (writeAccepted) {
                initPick();
                onResume();
            } else {
                // A denial shows a toast and closes the screen.
                Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * 选择地址
     */
    private void selectArea() {
        // Opens the area selector for a result under ADDPARENTREQUESCODE; onActivityResult reads
        // the coordinates and address extras it returns.
        Intent intent = new Intent(this, SelectAreaActivity.class);
        startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
    }

    /**
     * 保存
     */
    private void save() {
        try {
            String sName = nameTv.getText().toString().trim();
            String sPhone = phoneTv.getText().toString().trim();
            String sArea = pickCityNowTv.getText().toString().trim();
            String sDetail = addressDetailTv.getText().toString().trim();
            // New addresses send an empty id and replaceStatus "0"; edit mode takes both from the
            // record.
            String addressID = "";
            String replaceStatus = "0";
            if (addressInfo != null) {
                addressID = addressInfo.getAddressID();
                replaceStatus = addressInfo.getReplaceStatus();
            }

            // Checks stop at the first failure, in the order name, phone (empty, then format via
            // MyUtil.isMobileNO), region, detail, each with its own toast and no request sent.
            if (TextUtils.isEmpty(sName)) {
                showToast(getString(R.string.activity_add_address_receiver_hint));
                return;
            }
            if (TextUtils.isEmpty(sPhone)) {
                showToast(getString(R.string.activity_add_address_phone_hint));
                return;
            } else {
                if (MyUtil.isMobileNO(sPhone) == false) {
                    showToast(getString(R.string.phone_error));
                    return;
                }
            }
            if (TextUtils.isEmpty(sArea)) {
                showToast(getString(R.string.activity_add_address_now_hint));
                return;
            }
            if (TextUtils.isEmpty(sDetail)) {
                showToast(getString(R.string.activity_add_address_now_detail_hint));
                return;
            }
            // addressName is the region followed directly by the detail, e.g. "A-B-C" and "Room 1"
            // give "A-B-CRoom 1", the same string sent as the full address below.
            if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
                addressInfo.setAddressName(sArea + sDetail);
                addressInfo.setAddressUserPhone(sPhone);
                addressInfo.setAddressUserName(sName);
                addressInfo.setAddressArea(sArea);
                addressInfo.setAddressDetailArea(sDetail);
            }
            showProgress(getString(R.string.loading_text));

            // The checkbox maps to "1" or "0", and the combined, region-only and detail-only
            // strings are all sent; progress is hidden in onResponse.
            centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), sType, addressID, sName, sPhone, addressCb.isChecked() ? "1" : "0", replaceStatus, sArea + sDetail, sArea, sDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************************************************************************************************
     * onResponse
     **************************************************************************************************************************/

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only manageDeliveryAddress replies are handled here, and progress is hidden before the
        // result is checked.
        if (msg.what == R.id.manageDeliveryAddress) {
            hideProgress();
            getResult(msg);
        }
    }

    /**
     * 解析返回结果
     */
    private void getResult(Message msg) {
        // When checkResponse rejects the message, the screen stays open with the user's input.
        if (!checkResponse(msg)) return;
        try {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getDesc() != null) {
                showToast(infoResult.getDesc());
            }

            // Only edit mode posts ShoppingAddressEven with the updated record; a new address
            // relies on the caller refreshing from the REFRESHLIST result.
            if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
                ShoppingAddressEven shoppingAddressEven = new ShoppingAddressEven(addressInfo, Constants.ADDRESS_UPDATE);
                EventBus.getDefault().post(shoppingAddressEven);
            }
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area-selection request with a data Intent is handled; resultCode is not
        // checked.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null) {
            try {
                sLongitude = data.getStringExtra("sLongitude");
                sLatitude = data.getStringExtra("sLatitude");
                sAddressName = data.getStringExtra("sAddressName");
                sAddressArea = data.getStringExtra("sAddressArea");
                sAddressDetail = data.getStringExtra("sAddressDetail");
                addressTv.setText(sAddressArea);
                // The detail box is cleared when it equals the area once spaces are removed, e.g.
                // area "X Road" and detail "XRoad"; a missing extra throws a NullPointerException,
                // which the catch logs.
                addressDetailTv.setText(sAddressDetail.replaceAll(" ", "").equals(sAddressArea.replaceAll(" ", "")) ? "" : sAddressDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 解析本地json数组数据
     */
    public ArrayList<ProvinceInfo> parseData(String result) {//Gson 解析
        // Each array element is converted to ProvinceInfo by Gson; on any error the provinces
        // parsed so far are returned, so invalid JSON yields an empty list.
        ArrayList<ProvinceInfo> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceInfo ecpInfo = gson.fromJson(data.optJSONObject(i).toString(), ProvinceInfo.class);
                detail.add(ecpInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] optionDataSets) {

    }

    //Picker=========================================================================================
    private void initPickerView() {
        // sCenterColor is a static field of PickerView, set on the class rather than on this
        // picker alone.
        PickerView.sCenterColor = Color.parseColor("#464f61");
        final DefaultCenterDecoration decoration = new DefaultCenterDecoration(mActivity);
        decoration
                .setLineColor(Color.RED)
                .setLineWidth(1f)
                .setMargin(Util.dip2px(mActivity, 10), Util.dip2px(mActivity, -3),
                        Util.dip2px(mActivity, 10), Util.dip2px(mActivity, -3));
        // Three columns; the listener casts each level to ProvinceInfo, CityInfo and DistrictInfo,
        // stores their values as the ids preselected next time, and shows
        // "province-city-district".
        mPicker = new OptionPicker.Builder(mActivity, 3, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] optionDataSets) {
                ProvinceInfo provinceInfo = (ProvinceInfo) optionDataSets[0];
                provinceId = provinceInfo.getValue();
                CityInfo cityInfo = (CityInfo) optionDataSets[1];
                DistrictInfo districtInfo = (DistrictInfo) optionDataSets[2];
                cityId = cityInfo.getValue();
                countyId = districtInfo.getValue();

                pickCityNowTv.setText(provinceInfo.getName() + "-" + cityInfo.getName() + "-" + districtInfo.getName());
            }
        }).dialog(new PickerDialog())
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView, LinearLayout.LayoutParams params) {
                        int index = (int) pickerView.getTag();

                        pickerView.setVisibleItemCount(3);
                        pickerView.setCenterDecoration(decoration);
                        pickerView.setTextSize(15, 20);
                    }
                })
                .create();
        final int dp25 = Util.dip2px(mActivity, 20);
        // Adds 20dp of padding above and below the wheels.
        mPicker.setPadding(0, dp25, 0, dp25);
        // The cast holds because the builder was given a PickerDialog; the dialog gets a title,
        // closes on outside taps and sits at the bottom of the screen.
        PickerDialog dialog = (PickerDialog) mPicker.dialog();
        final Dialog dlg = dialog.getDialog();
        TextView titleView = dialog.getTitleView();
        titleView.setText("请选择城市");
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // Uses whatever provinceInfos holds at this moment, which is empty until the area file has
        // been parsed.
        mPicker.setData(provinceInfos);
    }

    private void initAreaData() {
        try {
            // The cached file under AppDroid.fileSdCardAreaPath is reused when present; it is
            // downloaded only when absent.
            File file = new File(AppDroid.fileSdCardAreaPath + "areaInfo.json");
            if (!file.exists()) {
                String downUrl = getDownUrl();
                Log.d("downloadUrl", downUrl);
                // Progress shows when the download starts; on finish it is hidden and the file
                // parsed, and on failure a toast appears and provinceInfos stays empty.
                AppUtils.downloadAreaJson(this, downUrl, new FileDownloadUtils.OnProgressListener() {
                    @Override
                    public void downStart() {
                        showProgress(getString(R.string.loading_text));
                    }

                    @Override
                    public void downloadProgress(int progress) {
                    }

                    @Override
                    public void downloadFinish() {
                        hideProgress();
                        interpretingJsonFile();
                    }

                    @Override
                    public void downloadFailure() {
                        hideProgress();
                        Toast.makeText(AddAddressActivity.this, "下载省市区文件出错", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                interpretingJsonFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void interpretingJsonFile() {
        File file = new File(AppDroid.fileSdCardAreaPath + "areaInfo.json");
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            FileChannel channel = fileInputStream.getChannel();
            // The whole file is mapped read-only and decoded with the platform default charset;
            // the stream is closed in finally through CloseUtil.
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            String myJsonStr = Charset.defaultCharset().decode(byteBuffer).toString();
            // An already built picker keeps its old rows until initPickerView runs again on the
            // next open.
            provinceInfos = parseData(myJsonStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(fileInputStream);
        }

    }

    private String getDownUrl() {
        // Fixed object key; the helper turns it into a signed URL for the download.
        String objectKey = "system/area/android/areaInfo.json";
        return AliYunOssUploadOrDownFileHelper.getInstance(this).getFileSignUrl(objectKey);
    }
}
