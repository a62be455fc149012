/*
 * Shows the signed-in user's profile from the app-wide user object and lets the user edit the
 * nickname, real name, gender, birthday, two extra contact numbers, a signature and the avatar,
 * and change or drop the relationship to each linked child. afterSetContentView registers for
 * events, creates CenterLogic, builds the views and then fills them through initData. Saving
 * checks the fields, uploads a newly picked avatar first if there is one, and then sends a new
 * UserInfo through CenterLogic. Server replies come back through onResponse, keyed by request id.
 * Child-relationship edits go out to SelectRelationActivity and return through onActivityResult
 * into selectRelation, which cancels the link, asks for custom text or updates the relation.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.ImageUtils;
import com.android.baseline.util.IntentUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.constants.IntentConfig;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.ParentStudentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyInfoChildAdapter;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @category 个人信息界面
 */
public class MyInfoActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    private EditText nickName;
    private EditText personalName;
    private TextView personalSignatureFontSizeTv;
    private TextView personalPhone;
    private TextView personalBrithday;
    private TextView personalGender;
    private TextView personalPositionTv;
    private TextView personalSchoolTv;//所属学校
    private TextView personalPositionNoTv;//工号

    private ImageView headImg;
    private RelativeLayout personalPhoneRl;
    private RelativeLayout personalBrithdayRl;
    private RelativeLayout personalGenderRl;
    private LinearLayout signatureRl;
    private LinearLayout personalPositionLl;
    private RecyclerView rvChild;
    private Handler mHandler;

    /**
     * Path or URL of an avatar picked in this screen, set by onPhotoEven; when it is non-empty,
     * save uploads it before committing.
     */
    private String sImgUrl;
    private String sImgUploadedUrl;//已经上传服务器的url
    private String pNickName;
    private String pName;
    private String pBrithday;
    /**
     * sGender is compared with these local codes for the gender label, the dialog highlight and
     * the placeholder, while initData picks its default and first placeholder from the
     * IntentConfig constants.
     */
    private String GENDERMAN = "0";
    private String GENDERWOMEN = "1";
    //第二个联系方式
    private EditText personalPhone2;
    //第三个联系方式
    private EditText personalPhone3;
    private String pPhone2;
    private String pPhone3;
    /**
     * Backs the child adapter; initData appends to it and cancelRelationOneOf removes from it in
     * place, each followed by notifyDataSetChanged.
     */
    private List<ChildInfo> mChildList = new ArrayList<>();//所管控的孩子们
    private MyInfoChildAdapter myInfoChildAdapter;
    private UserInfo userInfo;
    /**
     * Handler message code; arg1 carries the current signature length to show in the counter.
     */
    private final int updateEditSize = 1;
    private CenterLogic centerLogic;
    //用户签名
    private EditText personalSignature;
    //选择性别
    private CustomDialog sexSelectDialog;
    private String sGender = "";
    /**
     * Rebuilt on every save from the second and third contact fields, so it holds zero to two
     * non-empty numbers.
     */
    List<String> contactList = new ArrayList<>();//学生家长联系方式

    private PopupWindowCtrlView mCameraPopupWindow;//选择拍照上传的底部窗体
    private View mCameraView;//拍照上传的底部窗体
    /**
     * 孩子的关系
     */
    private DataDictInfo dataDictInfo;//修改与孩子的关系
    /**
     * Set by onItemClick and read later by the relation callbacks, so it must still name the
     * clicked child when the server replies.
     */
    private ChildInfo selectCurrentChildInfo;//选中的孩子
    /**
     * Index used by cancelRelationOneOf to remove the row; it assumes mChildList has not changed
     * since the click.
     */
    private int selectCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Prepares the upload helper here so that save can upload an avatar later without extra
        // setup.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Subscribes this activity for PhotoEven deliveries; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Requests made through centerLogic answer through onResponse with the request id in
        // msg.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        // The signature TextWatcher added in initView posts to this handler, which only happens
        // once text changes, and that is after this assignment.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case updateEditSize:
                        String text = msg.arg1 + "";
                        personalSignatureFontSizeTv.setText(text);
                        break;
                    default:
                        break;
                }
            }
        };

        // initView has already read the potential flag of the app-wide user, so a user must exist
        // by now; this check only guards filling the fields.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            userInfo = MyDroid.getsInstance().getUserInfo();
            initData(userInfo);
        }
    }


    private void initView() {
        // The title bar's right button is the save action, and its clicks go to onClick as
        // title_right_edit_btn.
        setTitleBar(true, R.string.activity_my_title, true);
        setRightEditText(getString(R.string.save));
        setRightListener(this);
        headImg = (ImageView) findViewById(R.id.iv_avator);
        personalName = (EditText) findViewById(R.id.fragment_my_name_et);
        nickName = (EditText) findViewById(R.id.fragment_nickname_et);
        // Emoji are blocked only in the real-name field; the nickname and signature fields are
        // left as they are.
        MyUtil.disallowEmoji(personalName);

        personalSignature = (EditText) findViewById(R.id.fragment_my_signature_et);
        personalSignatureFontSizeTv = (TextView) findViewById(R.id.fragment_my_signature_font_size_tv);
        personalPhone = (TextView) findViewById(R.id.fragment_my_phone_edit_tv);
        personalPhone2 = (EditText) findViewById(R.id.fragment_contract2_et);
        personalPhone3 = (EditText) findViewById(R.id.fragment_contract3_et);
        personalBrithday = (TextView) findViewById(R.id.fragment_my_brithday_tv);
        personalGender = (TextView) findViewById(R.id.fragment_my_gender_tv);
        personalBrithdayRl = (RelativeLayout) findViewById(R.id.fragment_my_brithday_rl);
        personalGenderRl = (RelativeLayout) findViewById(R.id.fragment_my_gender_rl);
        signatureRl = (LinearLayout) findViewById(R.id.fragment_my_signature_ll);

        //工号和职位
        personalPositionLl = (LinearLayout) findViewById(R.id.fragment_my_position_ll);
        personalPositionTv = (TextView) findViewById(R.id.fragment_my_name_position_tv);
        personalSchoolTv = (TextView) findViewById(R.id.fragment_my_school_tv);
        personalPositionNoTv = (TextView) findViewById(R.id.fragment_my_position_no_tv);

        personalPhoneRl = (RelativeLayout) findViewById(R.id.fragment_my_phone_edit_rl);
        rvChild = (RecyclerView) findViewById(R.id.rv_my_info_content);
        initRecyclerView();
        initCameraView();

        //潜在用户：手机号置灰且不可点击修改
        if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            personalPhone.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));//灰色
        } else {
            personalPhoneRl.setOnClickListener(this);
        }

        //签名字数统计
        personalSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Message msg = new Message();
                msg.what = updateEditSize;
                // This is the full length of the text after the change, wherever it was edited.
                msg.arg1 = s.length();
                mHandler.sendMessage(msg);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The gender dialog is built once and reused; selectSexDialog attaches its button
        // listeners each time it is shown.
        sexSelectDialog = new CustomDialog(this).setContentView(R.layout.dialog_center_my_info)
                .setCancelable(false).setCanceledOnTouchOutside(true).create();

        // Passing true wires the gender, birthday, avatar and save listeners; false would detach
        // the first three and disable the name and birthday views.
        setViewEnable(true);//控制EditText是否可输入

        //潜在用户不显示第二、第三个联系方式
        findViewById(R.id.fragment_my_phone_edit_rl2)
                .setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        findViewById(R.id.fragment_my_phone_edit_rl3)
                .setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.fragment_my_phone_tv)).setText("联系方式");
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChild.setLayoutManager(layoutManager);
        // Vertical list of linked children with a 1 dp divider drawable between rows.
        rvChild.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_1_dp)));
        // Row clicks come back to this activity through onItemClick.
        myInfoChildAdapter = new MyInfoChildAdapter(this, mChildList, R.layout.item_center_my_info_child_layout);
        myInfoChildAdapter.setItemCliclkListener(this);
        rvChild.setAdapter(myInfoChildAdapter);
    }

    private void initCameraView() {
        // The popup content is inflated once; each showCameraDialog wraps this same view in a new
        // popup, and all its buttons report to onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    /**
     * Toggles whether the profile rows react to taps and whether the name and birthday views are
     * enabled.
     */
    private void setViewEnable(boolean viewEnable) {
        if (viewEnable) {//设置可编辑
            //个人信息
            rightEditBtn.setOnClickListener(this);
            personalGenderRl.setOnClickListener(this);
            personalBrithdayRl.setOnClickListener(this);
            headImg.setOnClickListener(this);
            personalName.setEnabled(true);
            personalBrithday.setEnabled(true);
        } else {//设置不可编辑
            //个人信息
            headImg.setOnClickListener(null);
            personalGenderRl.setOnClickListener(null);
            personalBrithdayRl.setOnClickListener(null);
            personalName.setEnabled(false);
            personalBrithday.setEnabled(false);
        }

    }

    /**
     * Fills the form once from the stored user. An empty sex falls back to IntentConfig.GENDERMAN,
     * and a sex matching neither IntentConfig constant keeps the generic avatar placeholder. Empty
     * text fields in the user object leave the layout text untouched.
     */
    private void initData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        sGender = userInfo.getUserSex();
        if (TextUtils.isEmpty(sGender)) {
            sGender = IntentConfig.GENDERMAN;
        }
        int dresId = R.mipmap.icon_avatar;
        if (IntentConfig.GENDERMAN.equals(sGender)) {
            dresId = R.mipmap.mine_pic_fat;
        } else if (IntentConfig.GENDERWOMEN.equals(sGender)) {
            dresId = R.mipmap.mine_pic_mam;
        }
        if (!TextUtils.isEmpty(userInfo.getHeadAddress())) {
            GlideUtil.glideLoader(this, userInfo.getHeadAddress(), dresId, dresId, headImg);
        } else {
            headImg.setImageResource(dresId);
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            nickName.setText(userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            personalName.setText(userInfo.getUserName());
        }
        if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
            personalPhone.setText(userInfo.getUserPhone());
        }

        // The first contact entry goes to field 2 and the second to field 3; any further entries
        // are not shown, and a list with one entry leaves field 3 empty.
        if (userInfo.getContact() != null) {
            if (userInfo.getContact().size() >= 1)
                personalPhone2.setText(userInfo.getContact().get(0));
            if (userInfo.getContact().size() >= 2) {
                personalPhone3.setText(userInfo.getContact().get(1));
            }

        }


        // Only the local code "0" gives the male label; any other value, including unknown ones,
        // shows the female label.
        if (sGender.equals(GENDERMAN)) {
            personalGender.setText(getString(R.string.activity_my_sex_man));
        } else {
            personalGender.setText(getString(R.string.activity_my_sex_women));
        }
        if (!TextUtils.isEmpty(userInfo.getUserBirthday())) {
            personalBrithday.setText(userInfo.getUserBirthday());
        }
        // Appends rather than replaces; this runs once from afterSetContentView while the list is
        // still empty.
        if (userInfo.getChildList() != null && userInfo.getChildList().size() > 0) {
            mChildList.addAll(userInfo.getChildList());
        }
        if (mChildList != null && mChildList.size() > 0) {
            myInfoChildAdapter.notifyDataSetChanged();
        }

        //职位和教师签名
        if (!TextUtils.isEmpty(userInfo.getuRole()) && !userInfo.getuRole().equals("0")) {
            signatureRl.setVisibility(View.VISIBLE);
            personalPositionLl.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(userInfo.getSignature())) {
                personalSignature.setText(userInfo.getSignature());
                // Posts the loaded signature length so the counter matches the restored text.
                Message msg = new Message();
                msg.what = updateEditSize;
                msg.arg1 = personalSignature.getText().length();
                mHandler.sendMessage(msg);
            }

            if (!TextUtils.isEmpty(userInfo.getUserPosition())) {
                personalPositionTv.setText(userInfo.getUserPosition());
            }
            if (userInfo.getSchool() != null) {
                if (!TextUtils.isEmpty(userInfo.getSchool().getSchoolName())) {
                    personalSchoolTv.setText(userInfo.getSchool().getSchoolName());
                }
            }
            if (!TextUtils.isEmpty(userInfo.getWorkNO())) {
                personalPositionNoTv.setText(userInfo.getWorkNO());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the checks, so even ignored clicks close it.
        hideSoftKeyBoard();
        if (v == null) {
            return;
        }
        // A single debounce covers every button handled in this switch, the popup buttons
        // included.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                save();//保存
                break;
            case R.id.fragment_my_gender_rl://性别选择
                selectSexDialog();
                break;
            case R.id.fragment_my_brithday_rl://出生日期
                setTimePickView(personalBrithday);
                break;
            case R.id.iv_avator://选择头像
                showCameraDialog();
                break;
            case R.id.fragment_my_phone_edit_rl://手机号码
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            // The picked photo does not come back here; it arrives as a PhotoEven in onPhotoEven.
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
            // Taps on the full-screen popup backdrop land on the parent layout and close the popup
            // the same way as Cancel.
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 性别选择
     */
    private void selectSexDialog() {
        if (sexSelectDialog != null) {
            sexSelectDialog.show();
            final TextView tvMale = (TextView) sexSelectDialog.findViewById(R.id.tv_male);
            final TextView tvFemale = (TextView) sexSelectDialog.findViewById(R.id.tv_female);
            tvMale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvMale.setSelected(true);
                    tvFemale.setSelected(false);
                    sGender = GENDERMAN;
                    personalGender.setText(getString(R.string.activity_my_sex_man));
                    // userInfo is assigned in afterSetContentView; this branch keeps a server
                    // avatar instead of replacing it with a placeholder.
                    if (TextUtils.isEmpty(userInfo.getHeadAddress())) {
                        headImg.setImageResource(R.mipmap.mine_pic_fat);
                    }
                    sexSelectDialog.dismiss();

                }
            });
            tvFemale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvMale.setSelected(false);
                    tvFemale.setSelected(true);
                    sGender = GENDERWOMEN;
                    personalGender.setText(getString(R.string.activity_my_sex_women));
                    if (TextUtils.isEmpty(userInfo.getHeadAddress())) {
                        headImg.setImageResource(R.mipmap.mine_pic_mam);
                    }
                    sexSelectDialog.dismiss();

                }
            });
            if (sGender.equals(GENDERMAN)) {
                tvMale.setSelected(true);
                tvFemale.setSelected(false);
            } else {
                tvMale.setSelected(false);
                tvFemale.setSelected(true);
            }
        }
    }

    /**
     * Builds a new full-screen popup around the shared content view each time, so the whole screen
     * behind the sheet forms the tap-to-dismiss backdrop, and slides the content in from the
     * bottom.
     */
    private void showCameraDialog() {
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Started with startActivity, so the camera screen's outcome never reaches onActivityResult
     * with a request code.
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    /**
     * Opens the in-app gallery limited to one photo; the choice returns through onPhotoEven rather
     * than as an activity result.
     */
    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxCount", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 选择相册 回调
     *
     * @param photoEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        List<MediaBase> info = photoEven.getInfo();
        if (info.size() > 0) {
            int signal = R.mipmap.mine_pic_fat;
            if (sGender.equals(GENDERMAN)) {
                signal = R.mipmap.mine_pic_fat;
            } else {
                signal = R.mipmap.mine_pic_mam;
            }
            sImgUrl = info.get(0).getImageUrl();
            GlideUtil.glideLoader(this, sImgUrl, signal, signal, headImg);
        }
    }

    /**
     * 保存
     */
    private void save() {
        if (contactList != null) {
            contactList.clear();
        }

        pName = personalName.getText().toString().trim();
        pNickName = nickName.getText().toString().trim();
        pBrithday = personalBrithday.getText().toString().trim();
        String PrePhone = personalPhone.getText().toString().trim();

        pPhone2 = personalPhone2.getText().toString().trim();
        pPhone3 = personalPhone3.getText().toString().trim();
        // Only non-empty numbers are kept, so an empty field 2 with a filled field 3 sends a
        // one-entry list, which initData later shows in field 2.
        if (!TextUtils.isEmpty(pPhone2))
            contactList.add(pPhone2);
        if (!TextUtils.isEmpty(pPhone3))
            contactList.add(pPhone3);


        if (TextUtils.isEmpty(pNickName)) {
            showToast(getString(R.string.verify_personal_nickname));
            return;
        }
        if (TextUtils.isEmpty(pName)) {
            showToast(getString(R.string.verify_personal_name));
            return;
        }


        // An empty second number is allowed; a non-empty one must pass MyUtil.isMobileNO.
        if (pPhone2.equals("")) {
        } else {
            if (!MyUtil.isMobileNO(pPhone2)) {
                showToast("请输入正确的手机号");
                return;
            }
        }
        if (!TextUtils.isEmpty(pPhone3)) {
            if (!MyUtil.isMobileNO(pPhone3)) {
                showToast("请输入正确的手机号");
                return;
            }
        }

        // Neither extra number may equal the primary phone text. The two extra numbers may not
        // match each other, but the emptiness checks in the third clause keep two blank fields
        // from counting as a duplicate.
        if (PrePhone.equals(pPhone2) || PrePhone.equals(pPhone3) || (!pPhone2.equals("") && (!pPhone3.equals("")) && pPhone2.equals(pPhone3))) {
            showToast("请不要输入相同的联系方式");
            return;
        }


        //上传图片至阿里云,并得到url
        if (!TextUtils.isEmpty(sImgUrl)) {
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String url) {
                    sImgUploadedUrl = url;
                    commitSaveLogic();
                }

                @Override
                public void onUploadFileFailed(String message) {
                    hideProgressDialog();
                    showToast(message);
                }
            });
            // The object key comes from the local image path and is stored under the "user/parent"
            // folder.
            String objectKey = MyDroid.processImgObjectKey(sImgUrl);
            AliYunOssUploadOrDownFileHelper.getInstance(this)
                    .uploadFile(objectKey, sImgUrl, "user/parent");
        } else {
            // Without a new avatar, commitSaveLogic sends whatever sImgUploadedUrl holds, which is
            // null unless an upload already succeeded in this screen.
            commitSaveLogic();
        }
        // The progress dialog is shown after the upload or request has started, and onResponse or
        // the upload-failure callback hides it.
        showProgress(getString(R.string.loading_text));
    }

    private void commitSaveLogic() {

        List<ParentStudentInfo> parentStudentInfoList = new ArrayList<>();
        for (int i = 0; i < mChildList.size(); i++) {
            if (mChildList.get(i).getRelationship() == null) {
                continue;
            }
            ParentStudentInfo parentStudentInfo = new ParentStudentInfo();
            parentStudentInfo.setStudentId(mChildList.get(i).getChildID());
            parentStudentInfo.setRelationship(mChildList.get(i).getRelationship().getTypeKey());
            parentStudentInfo.setRelationshipName(mChildList.get(i).getRelationship().getTypeValue());
            parentStudentInfoList.add(parentStudentInfo);
        }
        try {
            if (userInfo != null) {
                // A fresh object carries only the edited fields plus the user ID; the primary
                // phone and child data are not part of this update.
                UserInfo updateUserInfo = new UserInfo();
                updateUserInfo.setUserID(userInfo.getUserID());
                updateUserInfo.setUserSex(sGender);
                updateUserInfo.setUserName(pName);
                updateUserInfo.setNickName(pNickName);
                updateUserInfo.setHeadUrl(sImgUploadedUrl);
                updateUserInfo.setUserBirthday(pBrithday);
                if (signatureRl.getVisibility() == View.VISIBLE) {
                    updateUserInfo.setSignature(personalSignature.getText().toString().trim());
                }
                updateUserInfo.setContact(contactList);

                // The reply arrives in onResponse as R.id.editUserInfor and is handled by
                // getResult.
                centerLogic.editUserInfor(updateUserInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择控制器
     *
     * @param view
     */
    public void setTimePickView(final TextView view) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (MyUtil.compareData(new Date(), date)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    view.setText(simpleDateFormat.format(date));
                } else {
                    showToast("选择的日期不能大于当前的日期，请重新选择！");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.font_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.font_gray))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .build();
        pvTime.show();
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.editUserInfor:
                hideProgress();
                getResult(msg);
                break;
            case R.id.cancelRelevanceChild:
                hideProgress();
                cancelRelationSussuce(msg);
                break;

            case R.id.editUserRelationInfo:
                hideProgress();
                checkResult(msg);
                break;
        }
    }

    /**
     * 保存修改，回调
     *
     * @param msg
     */
    private void getResult(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }
        try {
            InfoResult result = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(result.getDesc())) {
                showToast(result.getDesc());
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                finish();
            } else {
                showToast("保存成功");
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存修改孩子与家长的关系，回调
     *
     * @param msg
     */
    private void checkResult(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }
        for (int i = 0; i < mChildList.size(); i++) {
            ChildInfo childInfo = mChildList.get(i);
            if (childInfo != null) {
                if (childInfo.getChildID().equals(selectCurrentChildInfo.getChildID())) {
                    childInfo.setRelationship(dataDictInfo);
                    break;
                }
            }
        }
        myInfoChildAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                List<MediaBase> mediaBaseList = (List<MediaBase>) data.getSerializableExtra(("photo"));
                if (mediaBaseList.size() == 1) {
                    Constants.Type type = mediaBaseList.get(0).getType();
                    if (type == Constants.Type.PHOTO) {
                    }
                }
            }
        }
        // Processed for any result code; a null Intent does nothing, and a bad extra is caught and
        // only logged.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {
            try {
                if (data != null) {
                    dataDictInfo = (DataDictInfo) data.getSerializableExtra("info");
                    selectRelation(dataDictInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            Uri sourceUri = data.getData();
            int sWidth = MyUtil.px2dip(this, 320);
            int sHeight = MyUtil.px2dip(this, 320);
            ImageUtils.startPhotoZoom(MyInfoActivity.this, sourceUri, sWidth, sHeight);
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // The avatar folder is created if missing, and the file "avaImage.jpg" is
                    // created empty if absent before it is handed to the cropper.
                    File pathFile = new File(APKUtil.IMAGE_FILE_AVATARNAME_PATH);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    File imageFile = new File(APKUtil.IMAGE_FILE_AVATARNAME_PATH, "avaImage.jpg");
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    int sWidth = MyUtil.px2dip(this, 320);
                    int sHeight = MyUtil.px2dip(this, 320);
                    ImageUtils.startPhotoZoom(MyInfoActivity.this, Uri.fromFile(imageFile), sWidth, sHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without mounted external storage the crop is skipped and the user is told no
                // storage card was found.
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            if (data != null) {
                getImageToView(data);
            }
        }
    }

    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (mSelected == null) {
            return;
        }
        if (mSelected.size() <= 0) {
            return;
        }
        Uri uri = mSelected.get(0);
        if (data == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
        if (mediaBase != null) {
            if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                int signal = R.mipmap.mine_pic_fat;
                if (sGender.equals(GENDERMAN)) {
                    signal = R.mipmap.mine_pic_fat;
                } else {
                    signal = R.mipmap.mine_pic_mam;
                }
                sImgUrl = mediaBase.getImageUrl();
                GlideUtil.glideLoader(this, sImgUrl, signal, signal, headImg);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        }
    }

    /**
     * Re-encodes the cropped bitmap as JPEG at quality 100 to measure it, then decodes it again
     * with a sample size picked from that byte count. For example, 1.5 MiB gives inSampleSize 2,
     * so a 1000x800 image decodes to about 500x400. Over 2 MiB uses 4, and exactly 1 MiB or 2 MiB
     * fall to the full-size branch. Only the ImageView changes; sImgUrl stays as it was.
     */
    public void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            try {
                Bitmap photo = (Bitmap) extras.getParcelable("data");

                // 压缩图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                Bitmap newMap;
                // 压缩的大小
                if (baos.toByteArray().length > 1024 * 1024 && baos.toByteArray().length < 2 * 1024 * 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    newMap = BitmapFactory.decodeStream(isBm, null, options);
                } else if (baos.toByteArray().length > 2 * 1024 * 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    newMap = BitmapFactory.decodeStream(isBm, null, options);
                } else {
                    newMap = BitmapFactory.decodeStream(isBm, null, null);
                }

                BitmapDrawable drawable = new BitmapDrawable(newMap);
                headImg.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in afterSetContentView so the event bus stops delivering to
        // this activity once it is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定的孩子选择
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.rl_my_info_child) {
            selectCurrentChildInfo = mChildList.get(position);
            selectCurrentPosition = position;
            if (selectCurrentChildInfo != null) {
                if (selectCurrentChildInfo.getRelationship() != null) {//选择关系
                    Intent intent = new Intent(this, SelectRelationActivity.class);
                    intent.putExtra("selectType", 1);
                    intent.putExtra("currentChildId", selectCurrentChildInfo.getChildID());
                    intent.putExtra("relationId", selectCurrentChildInfo.getRelationship().getTypeKey());
                    startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                }
            }
        }
    }

    /**
     * 修改某一个孩子的关系
     *
     * @param dataDictInfo
     */
    private void selectRelation(DataDictInfo dataDictInfo) {
        if (dataDictInfo == null) {
            return;
        }
        if (selectCurrentChildInfo == null) {
            return;
        }
        if (dataDictInfo.getTypeValue().equals("取消关联")) {//取消关联
            cancelDialog();
        } else if (dataDictInfo.getTypeValue().equals("其他")) {//弹出框填写与孩子的关系
            AddRelationDialog(dataDictInfo);
        } else {
            updateParentInfo();

        }

    }

    /**
     * 修改监护人与儿童的关系
     */
    private void updateParentInfo() {
        showProgress(getString(R.string.loading_text));
        centerLogic.updateUserRelationInfo(selectCurrentChildInfo.getChildID(), MyDroid.getsInstance().getUserInfo().getUserID(), dataDictInfo.getTypeKey(), dataDictInfo.getTypeValue());
    }

    /**
     * 关系为取消关联的警告弹框
     */
    private void cancelDialog() {
        AlertDialogUtils.show(this, getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_cancel_relation_content),
                getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_again_relation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //确定取消关联
                        cancelRelation();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 填写与孩子的关系弹框
     *
     * @param mDataDictInfo
     */
    private void AddRelationDialog(final DataDictInfo mDataDictInfo) {
        AlertDialogUtils.showEidtRelationPrompt(this, "与孩子的关系", "请输入与孩子的关系", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new AlertView.OnLogicResultListener() {
            @Override
            public void onResult(DialogInterface dialog, String message, TextView textView) {
                if (TextUtils.isEmpty(message)) {
                    showToast("请输入与孩子的关系");
                    return;
                } else {
                    textView.setText("");
                    dialog.dismiss();
                }
                DataDictInfo dataDict = new DataDictInfo();
                dataDict.setTypeKey(mDataDictInfo.getTypeKey());
                dataDict.setTypeValue(message);
                dataDictInfo = dataDict;
                updateParentInfo();
            }
        });
    }

    /**
     * 取消关联
     */
    private void cancelRelation() {
        if (selectCurrentChildInfo != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.cancelRelevanceChild(MyDroid.getsInstance().getUserInfo().getUserID(), selectCurrentChildInfo.getChildID());
        }
    }

    /**
     * 取消关联，回调
     *
     * @param msg
     */
    private void cancelRelationSussuce(Message msg) {
        if (checkResponse(msg, true)) {
            InfoResult result = (InfoResult) msg.obj;
            showToast(result.getDesc());
            if (mChildList.size() > 1) {
                cancelRelationOneOf(msg);
            } else {
                MaterialDialogUtil.showAlert(this, "该账号未关联孩子，请联系老师", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDroid.getsInstance().saveLoginUser(null);
                        MyDroid.getsInstance().uiStateHelper.finishAll();
                        IntentUtil.startSingleTaskActivity(getApplicationContext(), LoginNewActivity.class);

                    }
                });

            }
        } else {
            if (msg.obj != null && msg.obj instanceof ErrorException) {
                ErrorException exception = (ErrorException) msg.obj;
                if (exception != null && exception.getErrorCode().equals("30007")) {
                    cancelUnableMessageDialog();
                } else {
                    showToast(exception.getErrorMsg());
                }
            }
        }

    }

    /**
     * 取消关联，回调，还有一个以上的孩子
     *
     * @param msg
     */

    private void cancelRelationOneOf(Message msg) {
        mChildList.remove(selectCurrentPosition);
        myInfoChildAdapter.notifyDataSetChanged();
        List<ChildInfo> childList = MyDroid.getsInstance().getUserInfo().getChildList();
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getChildID().equals(selectCurrentChildInfo.getChildID())) {
                childList.remove(i);
                if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                    if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID().equals(selectCurrentChildInfo.getChildID())) {
                        // Cleared first so that, when no child remains in the stored list, the
                        // current child stays null.
                        MyDroid.getsInstance().setCurrentchoolChildInfo(null);
                        if (childList.size() > 0) {
                            MyDroid.getsInstance().setCurrentchoolChildInfo(childList.get(0));
                        }
                    }
                }
                break;
            }
        }
        MyDroid.getsInstance().saveLoginUser(MyDroid.getsInstance().getUserInfo());
        InfoResult result = (InfoResult) msg.obj;
        showToast(result.getDesc());
        UserInfoChangEven userInfoChangEven = new UserInfoChangEven(1003);
        EventBus.getDefault().post(userInfoChangEven);
    }

    /**
     * 无法取消关联的提示弹框
     */
    private void cancelUnableMessageDialog() {
        AlertDialogUtils.show(this, getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_cancel_relation_message),
                getString(R.string.activity_my_cancel_relation_message_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
