/*
 * Lets a user invite another parent for the current child by phone number and a chosen
 * relationship, then finishes through QQ or WeChat sharing, or a toast and MainManageActivity.
 * initData reads the intent extras and requests the relationship dictionary. The dictionary
 * response disables relations already held by the child's parents and builds the selection popup.
 * The invite button validates input and calls inviteParent or reInviteParent. The invite response
 * decides whether to share. A share that has started makes every later onResume open
 * MainManageActivity. The "344" key is handled apart: it is named by the user in
 * OtherRelationActivity and can never be disabled.
 */
package com.rd.buildeducationxz.ui.center;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.RelationShipAdapter;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyInvitePageActivity extends AppBasicActivity implements View.OnClickListener {

    private CenterLogic  centerLogic;
    private CommunalLogic communalLogic;
    /**
     * Also takes 2, which shows the address-book icon and skips sharing after a successful invite.
     */
    private int     shareType      = 0;//0QQ,1微信
    /**
     * Picks inviteParent (0) or reInviteParent (otherwise). Any non-zero value also locks the
     * relationship so it cannot be changed.
     */
    private int enterType = 0; //0邀请 1 重新邀请
    /**
     * Starts empty. It is replaced by the dictionary from the getDataType response, and the popup
     * grid then shows that same list.
     */
    private List<DataDictInfo> relationInfoList = new ArrayList<>();
    /**
     * Parents already linked to the child, from the intent. Their relationship keys disable
     * matching dictionary entries. A null list stops the popup from being built.
     */
    private List<ChildParent> childParentList = new ArrayList<>();
    /**
     * Relation sent with the invite. Once picked from the grid, it is the list element itself, not
     * a copy.
     */
    private DataDictInfo dataDictInfo; //关系类型
    private View                 mRelationShipView;
    private String shareUrl = "";
    private String phone = "";
    @ViewInject(R.id.tv_relationship)
    TextView tvRelationShip;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_description)
    TextView tvDescription;
    @ViewInject(R.id.et_parent_phone)
    EditText etParentPhone;
    private String      relationShip;
    private String      childId;
    private String      parentId;
    private PopupWindowCtrlView mRelationShipPopupWindow;
    /**
     * Set by the share listener's onStart and never reset, so it stays true for the rest of this
     * activity's life.
     */
    private boolean isShare = false;
    @ViewInject(R.id.iv_address_book)
    ImageView ivAddressBook;
    /**
     * Passed to PermissionsManager before the contact picker opens.
     */
    private String[] permissions     = new String[]{Manifest.permission.READ_CONTACTS};
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invite_page;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.invite_page, false);
        // Child name followed by the current parent's own relationship value, both read from the
        // app-wide current child.
        tvName.setText(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName() + MyDroid.getsInstance().getCurrentSchoolChildInfo().getRelationship().getTypeValue());
        tvDescription.setText("邀请您加入小舟同学，一起关注" + MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName() + "的成长");
        // Both logic objects are registered so that their server replies come back through
        // onResponse.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
    }

    @Override
    protected void initData() {
        enterType = getIntent().getIntExtra("enterType",0);
        shareType = getIntent().getIntExtra("shareType", 0);
        childId = getIntent().getStringExtra("childId");
        relationShip = getIntent().getStringExtra("relationShip");
        phone = getIntent().getStringExtra("phone");
        parentId = getIntent().getStringExtra("parentId");
        dataDictInfo = (DataDictInfo) getIntent().getSerializableExtra("dataDictInfo");
        // The cast is unchecked. A missing extra leaves this null, and refreshData then returns
        // before building the popup.
        childParentList = (List<ChildParent>) getIntent().getSerializableExtra("childParentList");

        ivAddressBook.setVisibility(shareType!=2?View.GONE:View.VISIBLE);

        // A "344" relation on a first invite goes straight to OtherRelationActivity with request
        // code 20. Any other first-invite relation shows its dictionary value. A re-invite shows
        // the relationShip extra.
        if (dataDictInfo!=null){
            if(dataDictInfo.getTypeKey().equals("344")){
                if (enterType == 0){
                    startActivityForResult(new Intent(this,OtherRelationActivity.class).putExtra("relationInfoList", (Serializable) relationInfoList),20);
                }else {
                    tvRelationShip.setText(relationShip);
                }
            }else {
                if (enterType == 0){
                    tvRelationShip.setText(dataDictInfo.getTypeValue());
                }else {
                    tvRelationShip.setText(relationShip);
                }
            }
        }

        // Prefills the phone and puts the cursor after its last digit.
        if (phone!=null){
            etParentPhone.setText(phone);
            etParentPhone.setSelection(phone.length());
        }

        getChildParentRelationShip();
    }

    private void getChildParentRelationShip() {
        // The reply arrives as R.id.getDataType in refreshData.
        communalLogic.getDataType(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), "1", false);
        showProgress(getString(R.string.loading_text));
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // The progress indicator is hidden for every reply, including failed ones, before the
        // reply is dispatched.
        hideProgress();
        refreshData(message);
    }

    private void refreshData(Message message) {
        // Only replies that pass checkResponse are handled. The same handler serves the dictionary
        // load and both invite calls.
        if (checkResponse(message)) {
            switch (message.what) {
                case R.id.getDataType:
                    InfoResult result = (InfoResult) message.obj;
                    if (result.getData() != null) {
                        if(null == childParentList){
                            return;
                        }
                        // Nested scan over every pair of entries. For example, if one existing
                        // parent holds key K, the dictionary entry with key K is disabled. A "344"
                        // entry stays enabled even when a parent already holds it.
                        relationInfoList = (List<DataDictInfo>) result.getData();
                        for (int i = 0; i<relationInfoList.size(); i++){
                            for (int j = 0; j<childParentList.size(); j++){
                                if(relationInfoList.get(i).getTypeKey().equals(childParentList.get(j).getRelationshipOutData().getTypeKey())&&
                                        !relationInfoList.get(i).getTypeKey().equals("344")){
                                    relationInfoList.get(i).setEnabled(false);
                                }
                            }
                        }
                        // Marks the current relation as checked so the grid shows it as selected.
                        // The click handler ignores checked items, so it cannot be re-picked.
                        if(dataDictInfo!=null && !dataDictInfo.getTypeKey().equals("344")){
                            setCheckedItemBackground();
                        }

                        // The popup is created only here, so it exists only after a successful
                        // dictionary reply with data.
                        initPopupWindow();
                    }
                    break;
                case R.id.inviteParent:
                    // The inviteParent and reInviteParent replies behave the same way: QQ share
                    // for 0, WeChat share for 1, and a toast plus MainManageActivity for 2. Any
                    // other value does nothing.
                    if(shareType == 0) {
                        doShare(SHARE_MEDIA.QQ);
                    }else if(shareType == 1){
                        doShare(SHARE_MEDIA.WEIXIN);
                    }else if(shareType == 2){
                        showToast("邀请成功");
                        startActivity(new Intent(this,MainManageActivity.class));
                    }
                    break;
                case R.id.reInviteParent:
                    if(shareType == 0) {
                        doShare(SHARE_MEDIA.QQ);
                    }else if(shareType == 1){
                        doShare(SHARE_MEDIA.WEIXIN);
                    }else if(shareType == 2){
                        showToast("邀请成功");
                        startActivity(new Intent(this,MainManageActivity.class));
                    }
                    break;
            }
        }
    }

    /**
     * Requires dataDictInfo to be non-null. It clears every flag, then checks only the first entry
     * with the same key. If no key matches, nothing stays checked.
     */
    private void setCheckedItemBackground() {
        for(int i = 0;i < relationInfoList.size();i++){
            relationInfoList.get(i).setChecked(false);
        }
        for (int i = 0; i<relationInfoList.size(); i++){
            if(relationInfoList.get(i).getTypeKey().equals(dataDictInfo.getTypeKey())){
                relationInfoList.get(i).setChecked(true);
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.ll_relation_ship, R.id.iv_dismiss, R.id.btn_invite, R.id.rl_relationship, R.id.sure_btn,R.id.iv_address_book})
    public void onClick(View v) {
        // Null views and clicks that MyUtil.isFastClick reports as too quick are dropped before
        // any work is done.
        if (v == null || MyUtil.isFastClick())
            return;
        // The keyboard is hidden first, so a popup or toast is not covered by it.
        hideSoftKeyBoard();
        switch (v.getId()) {
            case R.id.iv_address_book:
                requestPermissions();
                break;
            // Checks run in order: a non-empty phone, then MyUtil.isMobileNO, then a chosen
            // relation. The first check that fails shows its toast and stops the invite.
            case R.id.btn_invite:
                //邀请父母
                if(TextUtils.isEmpty(etParentPhone.getText().toString())){
                    showToast("请输入手机号");
                    return;
                }
                if(!MyUtil.isMobileNO(etParentPhone.getText().toString())){
                    showToast("请输入正确的手机号");
                    return;
                }
                if (dataDictInfo==null){
                    showToast(getString(R.string.verify_my_parent_relation_hint));
                    return;
                }
                inviteParents();
                break;
            case R.id.iv_dismiss:
            case R.id.ll_relation_ship:
                // These ids are given this activity as listener on the popup's views in
                // initPopupWindow.
                mRelationShipPopupWindow.dismiss();
                break;
            case R.id.rl_relationship:
                // The relationship can be changed only on a first invite.
                if (enterType == 0){
                    showRelationShipDialog();
                }else {
                    showToast("不可重新更改关系");
                }
                break;
            case R.id.sure_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * Request code 10 sends the picked contact back to onActivityResult.
     */
    private void startContact(){
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 10);
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // onGranted opens the contact picker. A denial does nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                startContact();
            }
            @Override
            public void onDenied(String permission) {}
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the PermissionsManager callback in requestPermissions can fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 fills the phone from the picked contact with spaces removed, so "123 456"
        // becomes "123456". Code 20 takes the relation name returned by OtherRelationActivity.
        if(requestCode == 10){
            if(resultCode == RESULT_OK){
                String phoneStr = getPhoneContacts(data.getData());
                etParentPhone.setText(phoneStr.replaceAll(" ", ""));
            }
        }else if(requestCode == 20){
            if(resultCode == RESULT_OK){
                String name = data.getStringExtra("relation");
                tvRelationShip.setText(name);
                // When no "344" relation is held yet, a "344" entry is created from the typed
                // name. Otherwise only the name changes and the existing key is kept.
                if(dataDictInfo==null || !dataDictInfo.getTypeKey().equals("344")){
                    dataDictInfo = new DataDictInfo();
                    dataDictInfo.setTypeKey("344");
                    dataDictInfo.setTypeValue(name);
                }else {
                    dataDictInfo.setTypeValue(name);
                }
            }
        }
    }

    /**
     * dataDictInfo is non-null here, because onClick checks it before calling. The reply arrives
     * in refreshData as inviteParent or reInviteParent.
     */
    private void inviteParents() {
        showProgress(getString(R.string.loading_text));
        if (enterType == 0){
            centerLogic.inviteParent(MyDroid.getsInstance().getUserInfo().getUserID(), etParentPhone.getText().toString(), dataDictInfo.getTypeKey(),dataDictInfo.getTypeValue(),childId,shareType);
        }else {
            // A re-invite is keyed by parentId and sends the relation key only, not its value.
            centerLogic.reInviteParent(parentId, etParentPhone.getText().toString(), dataDictInfo.getTypeKey(),childId,shareType);
        }
    }

    private void initPopupWindow() {
        // Builds the full-screen relationship chooser over relationInfoList. The dismiss and
        // background views use this activity as click listener.
        mRelationShipView = LayoutInflater.from(this).inflate(R.layout.popupwindow_relation_ship, null, false);
        mRelationShipPopupWindow = new PopupWindowCtrlView(this, mRelationShipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mRelationShipView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        mRelationShipView.findViewById(R.id.ll_relation_ship).setOnClickListener(this);
        RecyclerView rcRelationship = mRelationShipView.findViewById(R.id.rc_relationship);
        final RelationShipAdapter relationShipAdapter = new RelationShipAdapter(this, relationInfoList, R.layout.adapter_relation_ship);
        // Three relations per row.
        rcRelationship.setLayoutManager(new GridLayoutManager(this, 3));
        rcRelationship.setAdapter(relationShipAdapter);
        relationShipAdapter.setOnItemClickListener(new RelationShipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Disabled entries and the already-checked entry ignore clicks.
                if(relationInfoList.get(position).isEnabled() && !relationInfoList.get(position).isChecked()){
                    // Choosing "344" opens OtherRelationActivity with the dictionary. The chosen
                    // name is applied in onActivityResult with code 20.
                    if(relationInfoList.get(position).getTypeKey().equals("344")){
                        startActivityForResult(new Intent(MyInvitePageActivity.this,OtherRelationActivity.class).putExtra("relationInfoList", (Serializable) relationInfoList),20);
                        mRelationShipPopupWindow.dismiss();
                    }else {
                        // Any other choice becomes the invite relation at once, and the grid is
                        // redrawn to move the checked mark.
                        dataDictInfo = relationInfoList.get(position);
                        setCheckedItemBackground();
                        relationShipAdapter.notifyDataSetChanged();
                        tvRelationShip.setText(dataDictInfo.getTypeValue());
                        mRelationShipPopupWindow.dismiss();
                    }
                }
            }
        });
    }

    private void showRelationShipDialog(){
        // A second tap while the popup is open closes it.
        if(mRelationShipPopupWindow!=null && mRelationShipPopupWindow.isShowing()){
            mRelationShipPopupWindow.dismiss();
            return;
        }
        // the popup only exists once the relationship list has loaded
        if(mRelationShipPopupWindow!=null){
            mRelationShipPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Resolves a picked contact to its first phone number. It reads _ID from the first row of the
     * picked URI, then queries phone rows whose CONTACT_ID equals it, for example "contact_id=42",
     * and takes DATA1 of the first row. It returns an empty string when the contact has no number,
     * and null when the first query gives no cursor.
     */
    private String getPhoneContacts(Uri uri) {
        ContentResolver resolver = getContentResolver();
        // 联系人的ID
        String contactId;
        // 电话号码
        String phoneNum = "";
        // 获取联系人的ID
        Cursor cursorId = resolver.query(uri, null, null, null, null);
        if (cursorId != null) {
            cursorId.moveToFirst();
            contactId = cursorId.getString(cursorId.getColumnIndex(ContactsContract.Contacts._ID));
            //获取联系人的电话号码
            Cursor cursorPhone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (cursorPhone != null) {
                // a contact may have no phone number
                if (cursorPhone.moveToFirst()) {
                    phoneNum = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                }
                //一定要记得关闭Cursor
                cursorPhone.close();
            }
            cursorId.close();
            return phoneNum;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the QQ or WeChat share screen leads to the main screen whether the
        // share succeeded or not.
        if(isShare){
            startActivity(new Intent(this,MainManageActivity.class));
        }
    }

    /**
     * Builds a web share on a new thread, with the launcher icon as thumbnail and a link carrying
     * the child name and relationship value.
     */
    public void doShare(final SHARE_MEDIA platform) {
        new Thread() {
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
                    UMImage umImage = new UMImage(mActivity, bitmap);
                    // Both query values are URL-encoded in UTF-8, so a child name "Tom Li" is sent
                    // as "Tom+Li".
                    shareUrl = MyDroid.getsInstance().getUserInfo().getInviteParentUrl()+"?childName=" + URLEncoder.encode(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName(), "UTF-8") + "&relationship=" + URLEncoder.encode(dataDictInfo.getTypeValue(), "UTF-8");
                    Log.e("shareUrl", shareUrl);
                    UMWeb umWeb = new UMWeb(shareUrl);
                    umWeb.setTitle("小舟同学邀请您共同见证孩子成长");     //标题
                    umWeb.setThumb(umImage);                  //缩略图
                    umWeb.setDescription(" ");                                   //描述
                    // umShareListener is the share callback, and only its onStart does anything.
                    new ShareAction(mActivity).setPlatform(platform).withMedia(umWeb).setCallback(umShareListener).share();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * onResult, onError and onCancel are empty, so success, failure and cancel all end the same
     * way through isShare in onResume.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isShare = true;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
