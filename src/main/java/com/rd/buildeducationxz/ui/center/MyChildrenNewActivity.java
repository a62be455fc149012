/*
 * Shows the signed-in user's children as a horizontal swipeable gallery. For the selected child it
 * shows school and class, status, nickname, age, school history, teachers and family members.
 * Selecting a child by swiping, or resuming the screen, calls setChildData, which fills the header
 * and fires three CenterLogic requests; onResponse and dealWithData then hand each returned list
 * to its adapter. Tapping the centred child opens a camera/album popup; a picked image arrives on
 * the EventBus, is uploaded to OSS, and the remote URL is sent through editChildHead. Edits from
 * MyChildInfoActivity come back in onActivityResult, and every step reads the shared index
 * childPosition.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.GalleryLayoutManager;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.SchoolHistory;
import com.rd.buildeducationxz.ui.center.adapter.ChildHistoryAdapter;
import com.rd.buildeducationxz.ui.center.adapter.ChildParentAdapter;
import com.rd.buildeducationxz.ui.center.adapter.ChildTeacherAdapter;
import com.rd.buildeducationxz.ui.center.adapter.MyChildAdapter;
import com.rd.buildeducationxz.ui.classmomentnew.UserClassMomentActivity;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.rd.buildeducationxz.widget.TranslucentScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChildrenNewActivity extends MyBaseActicity implements View.OnClickListener {

    /**
     * Built anew by each showCameraDialog call around the same mCameraView; the popup's buttons
     * dismiss it through this field.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    private RecyclerView rvChildren;
    private TextView tvGardenPlace;
    private TextView tvStatus;
    private TextView tvNickName;
    private TextView tvAge;
    private RecyclerView rcHistory;
    private RecyclerView rcMyTeacher;
    private RecyclerView rcMyFamily;
    private RelativeLayout rlHead;
    private TranslucentScrollView translucentScrollView;
    private ImageView ivEdit;
    private ChildHistoryAdapter childHistoryAdapter;
    private View mHeadView;
    private ImageView ivBack;
    /**
     * Filled from the user info in initData; every per-child step reads the entry at
     * childPosition.
     */
    private List<ChildInfo> childInfoList = new ArrayList<>();
    /**
     * Index into childInfoList of the child in the gallery centre. It starts at 0, matching the
     * gallery's initial item, and changes only through the selection listener.
     */
    private int childPosition = 0;
    private MyChildAdapter myChildAdapter;
    private TextView tvInvite;
    private TextView tvName;
    /**
     * Local path of the last picked head image, used as the head address when the edit response
     * carries no headAddress.
     */
    private String headImageUrl;
    private CenterLogic centerLogic;
    /**
     * These three lists are replaced, not mutated, when responses arrive, so each new list is
     * handed to its adapter with setDataSource; the click listeners read the fields and so see the
     * latest list.
     */
    private List<SchoolHistory> schoolHistoryList = new ArrayList<>();
    private List<ChildTeacher> childTeacherList = new ArrayList<>();
    private List<ChildParent> childParentList = new ArrayList<>();
    private ChildTeacherAdapter childTeacherAdapter;
    private ChildParentAdapter childParentAdapter;
    /**
     * True when the current user appears as first contact among the selected child's parents;
     * recomputed on each parent response and passed to MyParentCardActivity.
     */
    private boolean isFirstContract = false;
    private View mTeacherView;
    private View mGardenView;
    private View lineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_children_new);
        // Registration lets onPhotoEven receive picked images; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The OSS helper is initialised here, before uploadPictures can use the same singleton.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        // httpRequest and uploadPictures go through this logic object, and its results are handled
        // in onResponse by msg.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        translucentScrollView = (TranslucentScrollView) findViewById(R.id.nestedScrollView);
        mHeadView = findViewById(R.id.ll_child_head);
        rvChildren = (RecyclerView) findViewById(R.id.rv_children);
        tvGardenPlace = (TextView) findViewById(R.id.tv_garden_place);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvAge = (TextView) findViewById(R.id.tv_age);
        rcHistory = (RecyclerView) findViewById(R.id.rc_history);
        rcMyTeacher = (RecyclerView) findViewById(R.id.rc_teacher);
        rcMyFamily = (RecyclerView) findViewById(R.id.rc_family);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvInvite = (TextView) findViewById(R.id.tv_family_invite);
        tvName = (TextView) findViewById(R.id.tv_name);
        mTeacherView = findViewById(R.id.ll_teacher);
        mGardenView = findViewById(R.id.ll_garden_place);
        lineView = findViewById(R.id.lineView);

        ivBack.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        // initData creates the adapters here, before onResume first calls setChildData, because
        // httpRequest may call childTeacherAdapter directly.
        initData();
        setHeadLayout();
    }

    private void initData() {
        // Clearing first keeps a repeated call from duplicating children. If the user info or its
        // child list is null, the list stays empty and setChildData returns early.
        childInfoList.clear();
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getChildList() != null) {
            childInfoList.addAll(MyDroid.getsInstance().getUserInfo().getChildList());
        }
        initChildView();
        initRecyclerView();
        initCameraView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selected child is reloaded each time the screen comes to the foreground, such as
        // after the edit or invite screens. This re-requests history, teachers and parents.
        setChildData(childPosition);
    }

    private void setHeadLayout() {
        mHeadView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        // The header starts fully transparent. mutate() lets the alpha change apply only to this
        // view's background drawable rather than to shared drawable state.
        mHeadView.getBackground().mutate().setAlpha(0);
        translucentScrollView.setTranslucentChangedListener(new TranslucentScrollView.TranslucentChangedListener() {

            @Override
            public void onTranslucentChanged(int alpha) {
                // The alpha ranges up to 255, and 150 is the switch point. At 151 the header shows
                // the dark back icon, black invite text, title, divider and dark status-bar font;
                // at 150 or below it uses the white variants and hides title and divider.
                if (alpha > 150) {
                    ivBack.setImageDrawable(ContextCompat.getDrawable(MyChildrenNewActivity.this, R.drawable.back_bule_bg));
                    tvInvite.setTextColor(ContextCompat.getColor(MyChildrenNewActivity.this, R.color.main_black_color));
                    tvName.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    mImmersionBar.statusBarDarkFont(true).init();
                } else {
                    ivBack.setImageDrawable(ContextCompat.getDrawable(MyChildrenNewActivity.this, R.mipmap.arrow_white));
                    tvInvite.setTextColor(ContextCompat.getColor(MyChildrenNewActivity.this, R.color.white));
                    tvName.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    mImmersionBar.statusBarDarkFont(false).init();
                }
                // Applied on every callback, so the header opacity follows the scroll value
                // continuously.
                mHeadView.getBackground().mutate().setAlpha(alpha);
            }
        });
    }

    private void initChildView() {
        final GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // The gallery is attached at item 0 to match the initial childPosition.
        galleryLayoutManager.attach(rvChildren, 0);
        galleryLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                item.setPivotX(item.getWidth() / 2f);
                item.setPivotY(item.getHeight() / 2f);
                // Items scale about their centre. A fraction of 0 keeps full size, ±0.5 gives 0.9,
                // and ±1 gives 0.8.
                float scale = 1 - Math.abs(fraction) * 0.2f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        // 滑动(Fling)过程中也回调选中
        galleryLayoutManager.setCallbackInFling(true);
        // 设置选中监听
        galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // With fling callbacks on, this can run several times during one fling, and each
                // run reloads the child and sends its requests.
                childPosition = position;
                setChildData(childPosition);
            }
        });

        myChildAdapter = new MyChildAdapter(this, childInfoList, R.layout.viewpager_item);
        myChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the child already centred opens the head-photo popup. A tap on any
                // other child only scrolls to it, and the selection listener then loads that
                // child.
                if (childPosition == position) {
                    showCameraDialog();
                } else {
                    rvChildren.smoothScrollToPosition(position);
                }
            }
        });
        rvChildren.setAdapter(myChildAdapter);
    }

    private void initCameraView() {
        // Inflated once and reused by every popup. Tapping the background layout closes the popup,
        // like cancel does.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void showCameraDialog() {
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    private void setChildData(int pos) {
        // Guards against an empty list or a stale index; with no children nothing is shown and no
        // request is sent.
        if (pos < 0 || pos >= childInfoList.size()) {
            return;
        }
        ChildInfo childInfo = childInfoList.get(pos);
        String schoolName = "";
        String className = "";
        // A missing school or class name becomes an empty part. The garden line is then "school
        // class", or " class" with a leading space when only the school is missing.
        if (childInfo.getSchool() == null || TextUtils.isEmpty(childInfo.getSchool().getSchoolName())) {
            schoolName = "";
        } else {
            schoolName = childInfo.getSchool().getSchoolName();
        }

        if (childInfo.getChildClass() == null || TextUtils.isEmpty(childInfo.getChildClass().getClassName())) {
            className = "";
        } else {
            className = childInfo.getChildClass().getClassName();
        }

        tvGardenPlace.setText(StringUtils.toString(schoolName) + " " + StringUtils.toString(className));
        tvStatus.setText(childInfo.getStatusName());
        tvNickName.setText(!childInfo.getChildNickName().equals("") ? childInfo.getChildNickName() : "");
        tvAge.setText(childInfo.getChildAge());
        tvName.setText(childInfo.getChildName());
        // Status "0" shows the teacher and garden sections; any other status hides both.
        mTeacherView.setVisibility(childInfo.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        mGardenView.setVisibility(childInfo.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        // Requests run after the header text, for the child now at childPosition.
        httpRequest();
    }

    /**
     * 请求当前孩子的就读历史、老师和家长
     */
    private void httpRequest() {
        centerLogic.getChildSchoolHistory(childInfoList.get(childPosition).getChildID());
        // The teacher request needs a class ID. Without a class the teacher list is emptied
        // locally, so the previous child's teachers do not stay on screen.
        if (childInfoList.get(childPosition).getChildClass() != null) {
            centerLogic.getChildTeacher(MyDroid.getsInstance().getUserInfo().getUserID(), childInfoList.get(childPosition).getChildClass().getClassID(), "0", "1");
        } else {
            childTeacherList = new ArrayList<>();
            childTeacherAdapter.setDataSource(childTeacherList);
            childTeacherAdapter.notifyDataSetChanged();
        }
        // Parents are requested whether or not the child has a class.
        centerLogic.getChildParent(MyDroid.getsInstance().getUserInfo().getUserID(), childInfoList.get(childPosition).getChildID(), "0", "0");
    }

    @Override
    public void onResponse(Message msg) {
        // Each of the four request codes hides the progress indicator and goes to dealWithData;
        // any other code is handled only by the base class.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.my_child_info_edit: {
                hideProgress();
                dealWithData(msg.what, msg);
                break;
            }
            case R.id.my_child_parent: {
                hideProgress();
                dealWithData(msg.what, msg);
                break;
            }
            case R.id.my_child_school_history: {
                hideProgress();
                dealWithData(msg.what, msg);
                break;
            }
            case R.id.my_child_teacher: {
                hideProgress();
                dealWithData(msg.what, msg);
                break;
            }
        }
    }

    private void dealWithData(int requestCode, Message msg) {
        // Responses failing checkResponse leave the lists unchanged. Exceptions such as a failed
        // cast are caught and printed, so the previous data stays shown.
        if (checkResponse(msg)) {
            try {
                switch (requestCode) {
                    case R.id.my_child_info_edit: {
                        // After a head edit succeeds, the server's headAddress is used, or the
                        // local path if it is empty. Refreshing the gallery adapter then shows the
                        // new head.
                        String headAddress = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "headAddress");
                        childInfoList.get(childPosition).setHeadAddress(TextUtils.isEmpty(headAddress) ? headImageUrl : headAddress);
                        myChildAdapter.notifyDataSetChanged();
                        break;
                    }
                    case R.id.my_child_parent: {
                        InfoResult result = (InfoResult) msg.obj;
                        if (result.getData() != null) {
                            childParentList = (List<ChildParent>) result.getData();
                            childParentAdapter.setDataSource(childParentList);
                            childParentAdapter.notifyDataSetChanged();
                            // Reset before scanning. The flag becomes true if any entry has
                            // firstContact "1" and a parentId equal to the current user's ID.
                            isFirstContract = false;
                            for (int i = 0; i < childParentList.size(); i++) {
                                if (childParentList.get(i).getFirstContact().equals("1") && childParentList.get(i).getParentId().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                                    isFirstContract = true;
                                }
                            }
                        }
                        break;
                    }
                    case R.id.my_child_school_history: {
                        InfoResult result = (InfoResult) msg.obj;
                        if (result.getData() != null) {
                            schoolHistoryList = (List<SchoolHistory>) result.getData();
                            childHistoryAdapter.setDataSource(schoolHistoryList);
                            childHistoryAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case R.id.my_child_teacher: {
                        InfoResult result = (InfoResult) msg.obj;
                        if (result.getData() != null) {
                            childTeacherList = (List<ChildTeacher>) result.getData();
                            childTeacherAdapter.setDataSource(childTeacherList);
                            childTeacherAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRecyclerView() {
        // Each adapter is created once, with its layout manager, decoration and click listener; on
        // any later call the existing adapter is only refreshed.
        if (childHistoryAdapter == null) {
            childHistoryAdapter = new ChildHistoryAdapter(this, schoolHistoryList, R.layout.item_child_history);
            rcHistory.setAdapter(childHistoryAdapter);
            rcHistory.addItemDecoration(ItemDecorationUtil.createVertical(this, Color.WHITE, 30));
            rcHistory.setLayoutManager(new LinearLayoutManager(this));
            childHistoryAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the class-moment screen for the tapped history entry. It passes that
                    // entry, its class, the selected child's ID and type 2.
                    startActivity(new Intent(MyChildrenNewActivity.this, UserClassMomentActivity.class)
                            .putExtra("SchoolHistory", (Serializable) schoolHistoryList.get(position))
                            .putExtra("childClass", schoolHistoryList.get(position).getChildClass())
                            .putExtra("childId", childInfoList.get(childPosition).getChildID())
                            .putExtra("type", 2));
                }
            });
        } else {
            childHistoryAdapter.notifyDataSetChanged();
        }
        if (childTeacherAdapter == null) {
            // Teachers appear in a four-column grid.
            rcMyTeacher.setLayoutManager(new GridLayoutManager(this, 4));
            childTeacherAdapter = new ChildTeacherAdapter(this, childTeacherList, R.layout.item_child_teacher);
            rcMyTeacher.setAdapter(childTeacherAdapter);
            rcMyTeacher.addItemDecoration(ItemDecorationUtil.createVertical(this, Color.WHITE, 30));
            childTeacherAdapter.setOnChildItemClickListener(new ChildTeacherAdapter.OnChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(MyChildrenNewActivity.this, MyTeacherCardActivity.class)
                            .putExtra("childTeacher", (Serializable) childTeacherList.get(position)));
                }
            });
        } else {
            childTeacherAdapter.notifyDataSetChanged();
        }
        if (childParentAdapter == null) {
            rcMyFamily.setLayoutManager(new GridLayoutManager(this, 4));
            // The family grid reuses the teacher item layout.
            childParentAdapter = new ChildParentAdapter(this, childParentList, R.layout.item_child_teacher);
            rcMyFamily.setAdapter(childParentAdapter);
            rcMyFamily.addItemDecoration(ItemDecorationUtil.createVertical(this, Color.WHITE, 30));
            childParentAdapter.setOnChildItemClickListener(new ChildParentAdapter.OnChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The parent card receives the whole parent list with the tapped position,
                    // plus the child's name, ID and the first-contact flag as it stood at the tap.
                    startActivity(new Intent(MyChildrenNewActivity.this, MyParentCardActivity.class)
                            .putExtra("ChildParentList", (Serializable) childParentList)
                            .putExtra("childName", childInfoList.get(childPosition).getChildName())
                            .putExtra("childId", childInfoList.get(childPosition).getChildID())
                            .putExtra("isFirstContract", isFirstContract)
                            .putExtra("position", position));
                }
            });
        } else {
            childParentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // The keyboard is hidden before the guard. A null view or a click that MyUtil treats as
        // too fast is dropped.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                onBackPressed();
                break;
            case R.id.iv_edit:
                // 编辑
                if (childInfoList.isEmpty()) {
                    break;
                }
                // Request code 10 is the one onActivityResult checks.
                startActivityForResult(new Intent(MyChildrenNewActivity.this, MyChildInfoActivity.class).putExtra("ChildInfo", childInfoList.get(childPosition)), 10);
                break;
            case R.id.tv_family_invite:
                // 邀请
                if (childInfoList.isEmpty()) {
                    break;
                }
                startActivity(new Intent(MyChildrenNewActivity.this, MyInviteParentActivity.class).putExtra("ChildInfo", childInfoList.get(childPosition)));
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                //  关闭
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera: {
                //  拍照
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            }
            case R.id.tv_album: {
                // 相册
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            }
            default:
                break;
        }
    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // The camera screen is started with stateType 1.
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    /**
     * 选择照片
     */
    public void selectImage() {
        // Only photos are offered, at most one.
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxCount", 1);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Runs on the main thread. Only the first media item is used, and an empty list or empty path
     * starts no upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven event) {
        List<MediaBase> list = event.getInfo();
        if (list.size() > 0) {
            headImageUrl = list.get(0).getImageUrl();
            if (!TextUtils.isEmpty(headImageUrl)) {
                uploadPictures(headImageUrl);
            }
        }
    }

    private void uploadPictures(String filePath) {
        showProgress(getString(R.string.loading_text));
        // The OSS object key comes from the local path through MyDroid.processImgObjectKey.
        String url = MyDroid.processImgObjectKey(filePath);
        // The listener is set on the shared helper before uploadFile. On success the remote URL
        // goes to editChildHead, whose my_child_info_edit response hides the progress and updates
        // the head. On failure the dialog is hidden and the error shown.
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
            @Override
            public void onUploadFileSuccess(String imageUrl) {
                centerLogic.editChildHead(childInfoList.get(childPosition).getChildID(), imageUrl);
            }

            @Override
            public void onUploadFileFailed(String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }
        });
        // Uploads the local file under the computed key with the "user/student" argument.
        AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(url, filePath, "user/student");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the edit screen (code 10) with RESULT_OK and data is applied; a
        // cancelled edit leaves the child unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String nickName = data.getStringExtra("nickName");
            String feature = data.getStringExtra("feature");
            String birthDay = data.getStringExtra("birthDay");
            childInfoList.get(childPosition).setChildNickName(nickName);
            childInfoList.get(childPosition).setFeature(feature);
            childInfoList.get(childPosition).setBirthday(birthDay);
            childInfoList.get(childPosition).setChildSex(data.getStringExtra("childSex"));
            // Age is recomputed from today's date, formatted yyyy-MM-dd, and the returned
            // birthday.
            childInfoList.get(childPosition).setChildAge(getAge(DateUtils.dateToString(new Date(), "yyyy-MM-dd"), birthDay));
            // Only the nickname is redrawn here. Android calls onActivityResult before onResume,
            // so setChildData then redraws age and the rest from the updated ChildInfo.
            tvNickName.setText(!childInfoList.get(childPosition).getChildNickName().equals("") ? childInfoList.get(childPosition).getChildNickName() : "");
        }
    }

    /**
     * Compares only year and month of two yyyy-MM-dd strings; the day is ignored. A null argument
     * returns an empty string.
     */
    private String getAge(String nowTime, String birthDay) {
        if (null == nowTime || null == birthDay) {
            return "";
        }
        // The year is the text before the first '-', and the month is the text between the first
        // and last '-'.
        int nowYear = Integer.parseInt(nowTime.substring(0, nowTime.indexOf("-")));
        int oldYear = Integer.parseInt(birthDay.substring(0, birthDay.indexOf("-")));
        int nowMonth = Integer.parseInt(nowTime.substring(nowTime.indexOf("-") + 1, nowTime.lastIndexOf("-")));
        int oldMonth = Integer.parseInt(birthDay.substring(birthDay.indexOf("-") + 1, birthDay.lastIndexOf("-")));
        int years = nowYear - oldYear;
        int month = nowMonth - oldMonth;
        // Borrows a year when the month difference is negative. For birth month 9, current month 3
        // and years two apart, month becomes -6+12=6 and years becomes 1, giving "1岁半".
        if (month < 0) {
            years--;
            month = 12 + month;
        }
        // A birthday in the future gives "0岁".
        if (years < 0 || month < 0) {
            return "0岁";
        }
        // 不满1岁
        if (years == 0) {
            if (month == 0) {
                return years + "岁";
            } else if (month == 6) {
                return "半岁";
            } else {
                return month + "个月";
            }
        } else {
            // 满1岁
            if (month == 0) {
                return years + "岁";
            } else if (month == 6) {
                return years + "岁半";
            } else {
                return years + "岁零" + month + "个月";
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
