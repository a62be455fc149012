/*
 * Collects a leave request. The user picks a date range in a range-calendar dialog, writes a
 * reason, and can attach pictures from the album picker or the camera through a bottom popup.
 * Picker results arrive through the PhotoEven subscriber, which rebuilds the local path list shown
 * in a four-column grid. Tapping 完成 checks the reason and dates, uploads each picture to OSS, and
 * joins the returned paths with commas. Only after that does it call AttendLogic.submitLeave. The
 * server reply comes back through onResponse, which finishes with RESULT_OK on success.
 */
package com.rd.buildeducationxz.ui.attend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.RangeCalendar.RangeCalendarDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.ui.attend.adapter.OffWorkPhotoAdapter;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请假申请
 */
public class OffWorkApplyActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.tv_submit_teacher)
    TextView tvSubmitTeacher;
    @ViewInject(R.id.tv_range_date)
    TextView tvRangeDate;
    @ViewInject(R.id.tv_off_work_date_count)
    TextView tvOffWorkDateCount;
    @ViewInject(R.id.rv_photo)
    RecyclerView rvPhoto;
    @ViewInject(R.id.et_off_work_reason)
    EditText etOffWorkReason;
    @ViewInject(R.id.rl_select_date)
    RelativeLayout rlSelectDate;

    /**
     * Inflated once in initPopupWindow and reused as the content of every album popup that
     * showAlbumDialog creates.
     */
    private View mAlbumView;//弹窗
    private RangeCalendarDialog rangeCalendarDialog;
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * Media items from the last picker result. They are passed back to the picker as the previous
     * selection and kept in the same index order as uploadImageList.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();//接收选择图片的数据

    private OffWorkPhotoAdapter offWorkPhotoAdapter;

    /**
     * Backs the photo adapter and is built from the image URLs in mediaBaseList. Its size is
     * compared with mUploadedImageList to tell when every upload has succeeded.
     */
    private List<String> uploadImageList = new ArrayList<>();//本地图片路径集合
    /**
     * Stays empty until onRangeSelected fills it with the yyyy-MM-dd start date, together with
     * mEndDate. Both are sent unchanged to submitLeave.
     */
    private String mStartDate = "";
    private AttendLogic attendLogic;
    private String mEndDate = "";
    /**
     * Comma-joined upload paths sent as the picture field of the request; left empty when no
     * pictures are attached.
     */
    private String mPictureUrls = "";
    /**
     * Paths reported by the OSS success callback, in the order the uploads complete.
     */
    private List<String> mUploadedImageList = new ArrayList<>();//上传后的图片路径集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_off_work_apply;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "请假申请", true);
        setRightEditText("完成");
        rightEditBtn.setOnClickListener(this);

        // Initialises the OSS helper singleton here, before uploadAllPictures uses the same
        // instance for uploads.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();//OSS
        rangeCalendarDialog = new RangeCalendarDialog(this, R.style.MyDialogStyleBottom);
        //注册逻辑
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        // Applies MyUtil's input restriction to the reason box with 100 as its limit argument.
        MyUtil.setEditTextInhibitInputSpeChat(etOffWorkReason, 100);

        initPopupWindow();
        initRecyclerView();
        setListener();
    }

    /**
     * Shows the class teacher of MyDroid's current child as the recipient; a null current child or
     * class would throw here.
     */
    @Override
    protected void initData() {
        //设置班级班主任
        tvSubmitTeacher.setText(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassTeacher());
    }

    private void setListener() {
        rlSelectDate.setOnClickListener(this);
        // Keeps the raw dates for submission while the label shows them with dots, joined by a
        // hyphen. Setting tvRangeDate is also what lets the date check in onClick pass.
        rangeCalendarDialog.setOnRangeCalendarListener(new RangeCalendarDialog.OnRangeCalendarListener() {
            @Override
            public void onRangeSelected(String startDate, String endDate) {
                mStartDate = startDate;
                mEndDate = endDate;
                tvRangeDate.setText(
                        DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyy.MM.dd") + "-"
                                + DateUtils.formatDate(endDate, "yyyy-MM-dd", "yyyy.MM.dd")
                );
                // Adds one to the distance DateUtils reports, so a distance of 0 shows as 1天 and a
                // distance of 4 as 5天.
                tvOffWorkDateCount.setText(DateUtils.getDistanceDay(startDate, endDate) + 1 + "天");
            }
        });
    }

    private void initRecyclerView() {
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is built over uploadImageList, and updateResourceList is called after every
        // change to that list.
        offWorkPhotoAdapter = new OffWorkPhotoAdapter(this, uploadImageList, R.layout.gv_item_off_work);
        offWorkPhotoAdapter.setOnItemClickListener(this);
        rvPhoto.setAdapter(offWorkPhotoAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the cancel button and the popup's outer layout only close the popup.
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.rl_select_date:
                showCalendarDialog();
                break;
            // Checks run in order, reason first and then dates. A failed check shows a toast and
            // returns before any upload or progress dialog starts.
            case R.id.title_right_edit_btn:
                if (etOffWorkReason.getText().toString().equals("")) {
                    showToast("请输入请假原因");
                    return;
                }
                // The label stays empty until a range is chosen, so its text serves as the check
                // that dates were picked.
                if (tvRangeDate.getText().toString().equals("")) {
                    showToast("请选择时间");
                    return;
                }
                uploadAllPictures();
                break;
            case R.id.tv_album://相册
                selectImage();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera://相机
                goCameraActivity();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    //提交申请
    private void submitApply() {
        // Shown here because the upload path hides its own progress just before calling this
        // method; onResponse hides it again.
        showProgress(getString(R.string.loading_text));
        // IDs come from MyDroid's current user and child. The reply arrives in onResponse with the
        // attend_leave_apply id.
        attendLogic.submitLeave(
                MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),
                etOffWorkReason.getText().toString(),
                mPictureUrls,
                mStartDate,
                mEndDate);
    }

    @Override
    public void onResponse(Message result) {
        super.onResponse(result);
        // Only the leave-submission reply is handled here, and its progress is hidden whether or
        // not checkResponse passes.
        if (result.what == R.id.attend_leave_apply) {
            hideProgress();
            if (checkResponse(result)) {
                InfoResult infoResult = (InfoResult) result.obj;
                showToast("提交成功");
                // Reports success to a caller that started this screen for a result, then leaves
                // the screen.
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // Started without a request code, so no result is read back here.
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Hands the picker the previous selection and a maxCount of 3.
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);//传递上次已经选择好的
        bundle.putSerializable("maxCount", 3);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 选择图片后回调的EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven info) {
        // Replaces rather than appends: the path list is cleared and refilled from the event's
        // full selection, so the grid matches the latest picker result.
        if (uploadImageList != null) uploadImageList.clear();
        mediaBaseList = info.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                uploadImageList.add(mediaBase.getImageUrl());
            }
        }
        offWorkPhotoAdapter.updateResourceList(uploadImageList);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete_pic:
                // Removes the same index from both lists to keep them aligned, since
                // uploadImageList was filled from mediaBaseList in order.
                uploadImageList.remove(position);
                mediaBaseList.remove(position);
                offWorkPhotoAdapter.updateResourceList(uploadImageList);
                break;
            case R.id.iv_item:
                // A position equal to the picture count, one past the last picture, opens the
                // album popup; a lower position previews that picture. With 2 pictures, position 2
                // opens the popup, while 0 or 1 opens the preview.
                if (position == uploadImageList.size()) {
                    showAlbumDialog();
                } else {
                    PicturePreviewActivity.actionStart(this, uploadImageList, position);
                }
                break;
        }
    }

    /*****************************************************
     *
     * 新相册弹窗
     *
     ******************************************************/
    private void initPopupWindow() {
        // Inflated without a parent, so it is attached only when a popup shows it. Its buttons
        // route back to onClick.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 自定义相册显示
     */
    private void showAlbumDialog() {
        hideSoftKeyBoard();
        // Creates a new full-screen popup on each call around the shared mAlbumView. The keyboard
        // is hidden first so it does not cover the sheet.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAlbumView.startAnimation(animationIn);
        mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    private void showCalendarDialog() {
        // The leave-request flag is set again before every show.
        rangeCalendarDialog.setLeaveRequest(true);
        rangeCalendarDialog.setCanceledOnTouchOutside(true);
        rangeCalendarDialog.show();
    }

    /**
     * 上传图片至OSS，全部上传完成后提交申请
     */
    private void uploadAllPictures() {
        // Clears the results of any earlier attempt, so a retry does not append old paths to
        // mPictureUrls.
        mUploadedImageList.clear();
        mPictureUrls = "";
        showProgress(getString(R.string.loading_text));
        if (uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                // The listener is set on the shared helper again on each loop pass, before its upload
                // starts. Every copy closes over the same lists, so the success count is shared.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String imagePath) {
                        mUploadedImageList.add(imagePath);
                        // The counts match only on the last success. With 3 pictures, the third
                        // callback builds "p1,p2,p3", putting a comma after every path except the
                        // last.
                        if (uploadImageList.size() == mUploadedImageList.size()) {
                            for (int j = 0; j < mUploadedImageList.size(); j++) {
                                if (j == mUploadedImageList.size() - 1) {
                                    mPictureUrls = mPictureUrls + mUploadedImageList.get(j);
                                } else {
                                    mPictureUrls = mPictureUrls + mUploadedImageList.get(j) + ",";
                                }
                            }
                            // UI calls are posted to the main thread through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    submitApply();//获取到所有的图片地址后，再提交请假申请
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String imagePath) {
                        // On failure the toast shows the string the helper passed as imagePath,
                        // and no request is submitted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                hideProgressDialog();
                                showToast(imagePath);
                            }
                        });
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                        MyDroid.processImgObjectKey(uploadImageList.get(i)),
                        uploadImageList.get(i), "attendance/attendance");
            }
        } else {
            // With no pictures the request is sent straight away, with mPictureUrls left empty by
            // the reset above.
            submitApply();//图片为空时直接提交
        }
    }

}
