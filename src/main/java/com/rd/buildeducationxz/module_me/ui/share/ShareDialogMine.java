/*
 * Builds a share dialog whose grid lists the labels from R.array.share1. On a tap it shares the
 * current title, description, link and thumbnail through the Umeng share API. The constructors
 * fill the grid and set title, content and URL, and the growth-record, QW and class-circle setters
 * then overwrite those fields, so whichever runs last wins. Position 0 or 1 starts a background
 * web share to SHARE_MEDIA.QQ or SHARE_MEDIA.WEIXIN, position 2 sends the URL as SMS text, and the
 * dialog dismisses right after.
 */
package com.rd.buildeducationxz.module_me.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.UShareListener;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.module_me.ui.adpter.ShareAdapterMine;
import com.rd.buildeducationxz.module_me.ui.bean.QW;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialogMine extends Dialog implements OnItemClickListener {
    private Activity mActivity;
    private List<String> headList = new ArrayList<>();
    private RecyclerView headRecycler;
    private ShareAdapterMine mAdapter;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private boolean isHideClass = false;
    private GrouthRecordInfo mGrouthRecordInfo;
    private HomeListInfo mHomeListInfo;
    private Bitmap targetBitmap;
    private String imageUrl;
    private ClassCircleInfo classCircleInfo;
    private QW qw;
    private String FromWhere;



    public ShareDialogMine(Activity activity) {
        super(activity, R.style.ios_dialog_style);
        mActivity = activity;
        initQW("", "", "");
    }

    public ShareDialogMine(Activity activity, String title, String content, String url) {
        super(activity, R.style.ios_dialog_style);
        mActivity = activity;
        initQW(title, content, url);
    }

    public ShareDialogMine(Activity activity, String title, String content, String url, boolean hideClass) {
        super(activity, R.style.ios_dialog_style);
        // isHideClass is assigned before initQW so that the adapter created there receives it.
        isHideClass = hideClass;
        mActivity = activity;
        initQW(title, content, url);
    }

    public ShareDialogMine(Activity activity, boolean hideClass) {
        super(activity, R.style.ios_dialog_style);
        isHideClass = hideClass;
        mActivity = activity;
        initQW("", "", "");
    }

    /**
     * Every constructor ends here. setContentView must come before findViewById, and the grid gets
     * three columns over the share1 labels.
     */
    private void initQW(String title, String content, String url) {
        this.headList = Arrays.asList(mActivity.getResources().getStringArray(R.array.share1));
        setContentView(R.layout.dialog_share_layout);
        headRecycler = (RecyclerView) this.findViewById(R.id.school_head_2);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        headRecycler.setLayoutManager(manager);
        mAdapter = new ShareAdapterMine(mActivity, headList, R.layout.item_school_head_layout);
        mAdapter.setHideClass(isHideClass);
        mAdapter.setItemCliclkListener(this);
        headRecycler.setAdapter(mAdapter);
        mTitle = title;
        mContent = content;
        mUrl = url;
        // The platform marker is added only to a non-empty constructor URL: "page" becomes
        // "page?platform=2" and "page?id=5" becomes "page?id=5&platform=2". URLs assigned later by
        // the setters do not get it.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("?")) {
                mUrl += "&platform=2";
            } else {
                mUrl += "?platform=2";
            }
        }
    }
    /**
     * An empty name falls back to "成长档案分享" and an empty description to the title. The first image,
     * if any, becomes the thumbnail URL. A null record leaves all fields unchanged.
     */
    public void setGrouthRecordInfo(GrouthRecordInfo grouthRecordInfo) {
        mGrouthRecordInfo = grouthRecordInfo;
        if (mGrouthRecordInfo != null) {
            mUrl = mGrouthRecordInfo.getGrouthDetailUrl();
            mTitle = mGrouthRecordInfo.getGrouthName();
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = "成长档案分享";
            }
            mContent = mGrouthRecordInfo.getGrouthDetailContent();
            if (TextUtils.isEmpty(mContent)) {
                mContent = mTitle;
            }
            if (mGrouthRecordInfo.getGrouthImgList() != null && mGrouthRecordInfo.getGrouthImgList().size() > 0) {
                imageUrl = mGrouthRecordInfo.getGrouthImgList().get(0);
            }
        }
    }
    /**
     * Uses the same defaults as setGrouthRecordInfo, but the URL comes from getName, the title
     * from getAge and the description from getText, and no image is taken.
     */
    public void setQw(QW qw) {
        this.qw = qw;
        if (qw!=null){
            mUrl=qw.getName();
            mTitle=qw.getAge();
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = "成长档案分享";
            }
            mContent = qw.getText();
            if (TextUtils.isEmpty(mContent)) {
                mContent = mTitle;
            }
        }
    }
    @Override
    public void show() {
        super.show();
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.classCircleInfo = classCircleInfo;
        if (classCircleInfo != null) {
            mUrl = classCircleInfo.getClassDetailUrl();
            // Without a detail URL, the link is built from the user's class-circle URL, or from
            // Constants.PATH_CLASS_CIRCLE when there is no user info. "?id=" and the circle ID are
            // then added, and the result is passed through getUserIDURoleFromVersion.
            if (TextUtils.isEmpty(mUrl)) {
                if (MyDroid.getsInstance().getUserInfo() != null) {
                    mUrl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
                } else {
                    mUrl = Constants.PATH_CLASS_CIRCLE;
                }
                mUrl += ("?id=" + classCircleInfo.getClassCircleID());
                mUrl = MyDroid.getsInstance().getUserIDURoleFromVersion(mUrl);
            }
            // Title and content are filled only when no title was set before, so a constructor
            // title and its content are kept.
            if (TextUtils.isEmpty(mTitle)) {
                if (TextUtils.isEmpty(classCircleInfo.getClassCircleTitle()))
                    mTitle = "班级圈分享";
                else mTitle = classCircleInfo.getClassCircleTitle();
                mContent = mTitle;
            }
            if (classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size() > 0) {
                imageUrl = classCircleInfo.getClassCircleImgList().get(0);
            }
            // A video's thumbnail URL overrides the first image chosen just above.
            if(classCircleInfo.getVideo()!=null){
                imageUrl=classCircleInfo.getVideo().getVideoThumbnailImageUrl();
            }
        }
    }

    public void setHomeListInfo(HomeListInfo HomeListInfo) {
        // Used only in doShare, as a fallback thumbnail source.
        mHomeListInfo = HomeListInfo;
    }

    public void setType(String typeGz) {
        this.FromWhere = typeGz;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void onItemClick(View view, int pos) {
        if (view == null)
            return;
        // Only clicks on the item's head view share. The dialog closes as soon as the share is
        // started, while doShare may still be running on its thread.
        if (view.getId() == R.id.item_school_head) {
            jumpToShare(pos);
            dismiss();
        }
    }
    private void jumpToShare(int pos) {
        switch (pos) {
            case 0:
                doShare(SHARE_MEDIA.QQ);
                return;
            case 1:
                doShare(SHARE_MEDIA.WEIXIN);
                return;
            case 2:
                // The SMS carries only the URL as plain text, with no title or thumbnail, and is
                // sent from the calling thread.
                new ShareAction(mActivity).withText(mUrl)//this is simple share action which only text
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(new UShareListener(mActivity)).share();
                return;
            default:
                Log.d("share", "jumpToShare:  default");
                return;
        }
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void doShare(final SHARE_MEDIA share_media) {
        // The web share runs on a new thread instead of the calling one.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    UMImage image;
                    // Thumbnail priority is imageUrl, then the first class-circle image, then the
                    // first home news image, then the launcher icon. When classCircleInfo is set,
                    // the home news list is never consulted, even if the circle has no images.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        image = new UMImage(mActivity, imageUrl);
                    } else {
                        if (classCircleInfo != null) {
                            if (classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size() > 0) {
                                targetBitmap = MyUtil.getBitmap(classCircleInfo.getClassCircleImgList().get(0));
                            }
                        } else if (mHomeListInfo != null && mHomeListInfo.getNewsImgList() != null && mHomeListInfo.getNewsImgList().size() > 0) {
                            targetBitmap = MyUtil.getBitmap(mHomeListInfo.getNewsImgList().get(0));
                        }
                        // targetBitmap is a field, so a bitmap loaded by an earlier call is reused
                        // when this call loads none.
                        if (targetBitmap == null) {
                            image = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher));
                        } else {
                            image = new UMImage(mActivity, targetBitmap);
                        }
                    }
                    // An empty title or description is replaced with "云课堂" and written back to the
                    // field, so later shares keep that value.
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitle = "云课堂";
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        mContent = "云课堂";
                    }
                    UMWeb web = new UMWeb(mUrl);
                    web.setTitle(mTitle);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(mContent);//描述
                    ShareAction categoryAction = new ShareAction(mActivity)
                            .setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(new UShareListener(mActivity));
                    categoryAction.share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }
}
