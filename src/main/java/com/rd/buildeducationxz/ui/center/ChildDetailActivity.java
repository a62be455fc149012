/*
 * Shows one child's details, passed in through the intent, and lets the logged-in user change the
 * avatar, relationship and nickname, or unlink the child. Taps are routed through onClick by view
 * id. Results come back three ways: a new avatar through the PhotoEven subscriber, a scanned
 * attendance number through ZxingEvent, and a picked relationship through onActivityResult. Save
 * and unlink send requests through CenterLogic, and onResponse matches the replies by
 * message.what. On success the cached user info in MyDroid is updated and saved, RESULT_OK is set
 * with a refresh flag, and the screen finishes. EventBus registration in afterSetContentView is
 * paired with unregistration in onDestroy.
 */
package com.rd.buildeducationxz.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.api.even.ZxingEvent;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.ui.view.ScanNewActivity;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick serves the title bar button, the page rows and the popup buttons, told apart by
 * view id.
 */
public class ChildDetailActivity extends BasicActivity implements View.OnClickListener {

    /**
     * The requests made later on this object are matched in onResponse by message.what.
     */
    private CenterLogic centerLogic;
    private ImageView headPicIv;
    /**
     * cardName is the attendance label; initData switches its text depending on whether the child
     * already has an attendance number.
     */
    private TextView relationTv, childNameTv, childNickTv, tv_scan, classTv, schoolTv, cardTv,cardName  ,parentTv, schoolTvHistory;
    private EditText et_num;
    private Button cancelBtn;
    /**
     * Key of the chosen relationship. It stays null until initData finds one or the picker returns
     * one, and save falls back to childInfo's relationship while it is null.
     */
    private String relationId;
    private RelativeLayout headRl, relationRl, childrenRl;
    /**
     * Read once from the intent extra "childInfo"; initData leaves the views unfilled when it is
     * null.
     */
    private ChildInfo childInfo;
    /**
     * Null until the head row is first tapped, and rebuilt on every later tap.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    /**
     * URL of the avatar picked from the album or camera flow; it stays null unless one arrives and
     * is passed as-is to editChildInfor.
     */
    private String sImgUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_detail);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registration is needed here because the scanner, camera and album screens are started
        // with startActivity, so their results only reach this screen as EventBus posts.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        try {
            // A missing or mistyped extra is caught and logged, so the screen still opens with
            // empty fields.
            childInfo = (ChildInfo) getIntent().getSerializableExtra("childInfo");
        }catch (Exception e) {
            e.printStackTrace();
        }

        // initView must run before initData, because initData writes into the views found there.
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, true);
        // The title bar's right button works as the save button; its id, title_right_btn, leads to
        // save in onClick.
        rightBtn.setText("确定");
        setRightListener(this);
        headRl = (RelativeLayout) findViewById(R.id.activity_child_detail_head_layout);
        headPicIv = (ImageView) findViewById(R.id.iv_avator);
        relationRl = (RelativeLayout) findViewById(R.id.activity_child_detail_relation_rl);
        relationTv = (TextView) findViewById(R.id.activity_child_detail_relation_tv);
        childNameTv = (TextView) findViewById(R.id.activity_child_detail_name_et);
        childNickTv = (TextView) findViewById(R.id.activity_child_detail_nick_et);

        tv_scan = (TextView) findViewById(R.id.tv_scan);
        et_num = (EditText) findViewById(R.id.et_num);
        cardName = (TextView) findViewById(R.id.activity_child_detail_attendance_class_tv);
        cardTv = (TextView) findViewById(R.id.activity_child_detail_card_tv);
        schoolTv = (TextView) findViewById(R.id.activity_child_detail_school_tv);
        classTv = (TextView) findViewById(R.id.activity_child_detail_class_tv);
        schoolTvHistory = (TextView) findViewById(R.id.activity_child_detail_school_class_tv);
        parentTv = (TextView) findViewById(R.id.activity_child_detail_parent_title_tv);
        cancelBtn = (Button) findViewById(R.id.activity_child_detail_cancel_btn);
        headRl.setOnClickListener(this);
        relationRl.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        schoolTvHistory.setOnClickListener(this);
        parentTv.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The popup content view is inflated once here and reused by every showCameraDialog call.
        initCameraView();
    }
    private void initCameraView() {
        // Inflated with no parent because it is hosted in a PopupWindow rather than in the
        // activity layout.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        // A listener on the outer layout lets a tap outside the option buttons dismiss the popup.
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initData() {
        if (childInfo != null) {

            childInfo.getChildSex();
            // Without a head address the default picture is shown; the same resource also serves
            // Glide as placeholder and error image.
            if (!TextUtils.isEmpty(childInfo.getHeadAddress())) {
                GlideUtil.glideLoader(this, childInfo.getHeadAddress(), R.mipmap.mine_pic_son, R.mipmap.mine_pic_son, headPicIv);
            } else {
                headPicIv.setImageResource(R.mipmap.mine_pic_son);
            }
            // The label and the key are set together, so relationId always matches the text shown.
            if (childInfo.getRelationship() != null && !TextUtils.isEmpty(childInfo.getRelationship().getTypeValue())) {
                relationTv.setText(childInfo.getRelationship().getTypeValue());
                relationId = childInfo.getRelationship().getTypeKey();
            }
            if (!TextUtils.isEmpty(childInfo.getChildName())) {
                childNameTv.setText(childInfo.getChildName());
            }

            if (!TextUtils.isEmpty(childInfo.getChildNickName())) {
                childNickTv.setText(childInfo.getChildNickName());
            }
            if (!TextUtils.isEmpty(childInfo.getIdentityCardNO())) {
                cardTv.setText(childInfo.getIdentityCardNO());
            }
           // School and class names default to empty and are joined with a single space, so a
           // missing part still leaves the other visible.
           String  schoolName = "";
            if (childInfo.getSchool() != null && !TextUtils.isEmpty(childInfo.getSchool().getSchoolName())) {
                schoolName =childInfo.getSchool().getSchoolName();
            }
            String className = "";
            if (childInfo.getChildClass() != null && !TextUtils.isEmpty(childInfo.getChildClass().getClassName())) {
                className = childInfo.getChildClass().getClassName();
            }
            classTv.setText(StringUtils.toString(schoolName) + " " + StringUtils.toString(className));

            //班级考勤号  和 考勤卡   二选一  ，有班级考勤号就给班级考勤号，没有班级考勤号就显示扫码考勤卡

            if (!TextUtils.isEmpty(childInfo.getAttendanceNO())){
                // With an existing number, the "change" label is shown and the field is prefilled.
                // Otherwise the "binding" label is shown and the field waits for a scan.
                cardName.setText(getResources().getString(R.string.activity_change_child_detail_attendance));
                et_num.setText(childInfo.getAttendanceNO());
            }else{
                cardName.setText(getResources().getString(R.string.activity_binding_child_detail_attendance));
            }


        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the fast-click check, so even taps that are dropped close
        // it.
        hideSoftKeyBoard();

        // Null views and taps that MyUtil.isFastClick flags end here without any action.
        if (null == v || MyUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.activity_child_detail_relation_rl: {
                Intent intent = new Intent(this, SelectRelationActivity.class);
                // Passes the current key as relationId; the reply arrives in onActivityResult
                // under ADDPARENTREQUESCODE.
                intent.putExtra("relationId",relationId);
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
            }
            case R.id.activity_child_detail_cancel_btn: {
                showCancelRelationDialog();
                break;
            }
            case R.id.title_right_btn: {
                save();
                break;
            }
            case R.id.activity_child_detail_parent_title_tv: {
                Intent intent = new Intent(this, ParentsActivity.class);
                intent.putExtra("childId", childInfo.getChildID());
                startActivity(intent);
                break;
            }
            case R.id.activity_child_detail_school_class_tv: {
                Intent intent = new Intent(this, SchoolHistoryActivity.class);
                intent.putExtra("childId", childInfo.getChildID());
                startActivity(intent);
                break;
            }
            // Tapping the dimmed background or Cancel closes the popup without any further action.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel: {
                mCameraPopupWindow.dismiss();
                break;
            }
            case R.id.tv_album: {

                // The picked image returns as a PhotoEven post, not as an activity result, so
                // dismissing right after launching loses nothing.
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            }
            case R.id.tv_camera: {
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            }
            case R.id.activity_child_detail_head_layout: {
                showCameraDialog();
                break;
            }
            case R.id.tv_scan:
                // The type "1" is the value onZxingEvent checks, so only results of this scan fill
                // et_num.
                toZxing("1");
                break;

            default: {
                break;
            }
        }
    }

    /**
     * A null info leaves the current relationship unchanged.
     */
    private void selectRelation(DataDictInfo info){
        if (info != null) {
            relationId = info.getTypeKey();
            relationTv.setText(info.getTypeValue());
        }
    }



    /**
     * 解除宝贝关系
     */
    private void showCancelRelationDialog() {
      // Only the red positive button triggers the server call; the negative button just dismisses
      // the dialog.
      MaterialDialogUtil.getDialogCtrlView(this, false).getBuilder()
                .content(R.string.activity_my_child_cancel_relation_content)
                .positiveText(getResources().getString(R.string.activity_my_child_cancel_relation))
                .positiveColorRes(R.color.red)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelRelation();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
               .show();
    }

    private void cancelRelation() {

        // The progress indicator stays up until onResponse hides it for cancelRelevanceChild.
        showProgress(getString(R.string.loading_text));
        centerLogic.cancelRelevanceChild(MyDroid.getsInstance().getUserInfo().getUserID(), childInfo.getChildID());

    }

    /**
     * 解除宝贝关系成功回调
     */
    private void cancelRelationSussuce(Message msg) {

        // Nothing changes locally unless checkResponse accepts the reply.
        if (checkResponse(msg)) {

            // Removes this child from the cached list. If it was the current school child, the
            // current child becomes the first remaining child, or null when the list is now empty.
            List<ChildInfo> childList = MyDroid.getsInstance().getUserInfo().getChildList();
            // At most one entry is removed before the break, so the index shift caused by remove
            // does not matter.
            for (int i = 0; i < childList.size(); i++){
                if (childList.get(i).getChildID().equals(childInfo.getChildID())){
                    childList.remove(i);
                    if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null && MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID().equals(childInfo.getChildID())){
                        MyDroid.getsInstance().setCurrentchoolChildInfo(null);
                        if (childList.size() > 0 ) {
                            MyDroid.getsInstance().setCurrentchoolChildInfo(childList.get(0));
                        }
                    }
                    break;
                }
            }
            // Saves the modified user info through saveLoginUser before telling the caller to
            // refresh.
            MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
            showToast(((InfoResult) msg.obj).getDesc());
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            // finish only schedules the close, so this post still runs; subscribers receive a
            // UserInfoChangEven built with 1003.
            UserInfoChangEven userInfoChangEven = new UserInfoChangEven(1003);
            EventBus.getDefault().post(userInfoChangEven);
        }

    }

    /**
     * 跳转二维码扫描页面
     */
    private void toZxing(String sType) {

        // The scanner is started without a request code; its value comes back through
        // onZxingEvent.
        Intent intent = new Intent(this,ScanNewActivity.class);
        intent.putExtra("type", sType);
        startActivity(intent);

    }

    /**
     * 考勤卡回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZxingEvent(ZxingEvent event) {
        // A null type or a missing view throws here, and the exception is caught and logged.
        try {
            if (event != null) {
                if (event.getType().equals("1")) {
                    et_num.setText(event.getmValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showCameraDialog() {

        // The popup is full screen, so taps outside the options land on ll_camera_parent_layout,
        // which dismisses it.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The slide-in animation is started on the content view just before the popup is shown.
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });

    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // Nothing is read back as an activity result; the avatar changes only through onPhotoEven.
        intent.putExtra("stateType",1);
        startActivity(intent);
    }

    public void selectImage() {
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        // Asks for photos with a maxcount of 1; onPhotoEven only uses the first item in any case.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxcount", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        List<MediaBase> info = event.getInfo();
        // An empty list is ignored. The new avatar is shown at once but reaches the server only
        // when save runs.
        if (info.size() > 0) {
            sImgUrl = info.get(0).getImageUrl();
            GlideUtil.glideLoader(this, sImgUrl, R.mipmap.mine_pic_son, R.mipmap.mine_pic_son, headPicIv);
        }
    }

    /**
     * 编辑孩子信息
     */
    private void save() {

        // The nickname is trimmed, so whitespace alone becomes an empty nickname.
        String nickName = childNickTv.getText().toString().trim();

        // If no relationship was picked, the key falls back to childInfo's relationship. A missing
        // relationship or an empty key shows the verify toast and stops the save.
        if (relationId == null) {
            if(childInfo.getRelationship() == null) {
                showToast(getString(R.string.activity_select_relation_verify));
                return;
            }else {
                relationId = childInfo.getRelationship().getTypeKey();
                if (TextUtils.isEmpty(relationId)) {
                    showToast(getString(R.string.activity_select_relation_verify));
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        // With no user info, no request is sent and no progress is shown. The request carries the
        // user id, role, child id, nickname, relation key, an empty string and sImgUrl, which is
        // null when no new picture was chosen.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.editChildInfor(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), childInfo.getChildID(), nickName, relationId, "", sImgUrl);
        }
    }


    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Any other what value is left to super.onResponse alone.
        switch (message.what) {
            case R.id.editChildInfor:
                hideProgress();
                getResult(message);
                break;
            case R.id.cancelRelevanceChild:
                hideProgress();
                cancelRelationSussuce(message);
                break;

        }
    }


    /**
     * On success, shows the reply's description and reads headAddress from its data. Any failure
     * there leaves headAddress empty, so the cached avatar is kept.
     */
    private void getResult(Message message) {
        if (checkResponse(message)) {
            try {
                InfoResult infoResult = (InfoResult) message.obj;
                if (!TextUtils.isEmpty(infoResult.getDesc())) {
                    showToast(infoResult.getDesc());
                }
                String headAddress ="";
                if (infoResult.getData() != null){
                    try {
                        headAddress = getValueByJsonObject(infoResult.getData(),
                                "headAddress");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateMyChild(headAddress);
                Intent intent = new Intent();
                intent.putExtra(Constants.REFRESHLIST, true);
                // setResult runs before finish, so the caller receives RESULT_OK with REFRESHLIST
                // set to true.
                setResult(Activity.RESULT_OK, intent);
                finish();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Mirrors the edit into the cached child entry. The avatar changes only when a non-empty
     * address came back. Nickname, relationship and attendance number are copied from the views,
     * and the relationship is rebuilt from relationId and the label text. The user info is then
     * saved.
     */
    private void updateMyChild(String headAddress){
        //更新UserInfo

        if (MyDroid.getsInstance().getUserInfo().getChildList() != null) {

            String target = "";
            String nickName = "";
            String sRalationName ="";
            target = et_num.getText().toString().trim();
            nickName = childNickTv.getText().toString().trim();
            sRalationName = relationTv.getText().toString().trim();

            // Entries are matched by child id; only the first match is updated.
            for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getChildList().size(); i++) {
                if (childInfo.getChildID().equals(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getChildID())) {
                    if (!TextUtils.isEmpty(headAddress)) {
                        MyDroid.getsInstance().getUserInfo().getChildList().get(i).setHeadAddress(headAddress);
                    }
                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setChildNickName(nickName);
                    DataDictInfo  dataDictInfo = new DataDictInfo();
                    dataDictInfo.setTypeKey(relationId);
                    dataDictInfo.setTypeValue(sRalationName);

                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setRelationship(dataDictInfo);
                    MyDroid.getsInstance().getUserInfo().getChildList().get(i).setAttendanceNO(target);
                    break;
                }
            }
            MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the relationship picker's result is handled; a null intent is ignored and a bad
        // cast is logged.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {
            if (data != null) {
                try {
                    selectRelation((DataDictInfo) data.getSerializableExtra("info"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reads the Matisse selection, converts the first Uri into a MediaBase, and accepts it only
     * when its type is PHOTO, setting sImgUrl and the preview. A Uri that cannot be converted
     * shows a toast instead.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> mSelected  = Matisse.obtainResult(data);
        if (mSelected != null && mSelected.size() > 0) {
            Uri path = mSelected.get(0);
            if (data != null && path != null) {
                // 相册/照片
                MediaBase result = MediaBaseByUriUtil.getMeiaBaseByUri(this, path);
                if (result != null) {
                    if (result.getType() != null && result.getType().equals(Constants.Type.PHOTO)) {
                        // 照片
                        sImgUrl = result.getImageUrl();
                        GlideUtil.glideLoader(this, sImgUrl,
                                R.mipmap.mine_pic_son, R.mipmap.mine_pic_son, headPicIv);

                    }
                } else {
                    // The toast is posted with a 500 ms delay through a Handler created on the
                    // calling thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("不支持此文件");
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in afterSetContentView, so no events
        // reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
