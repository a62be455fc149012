/*
 * Shows a share panel as a four-column grid and publishes the current link as a web card through
 * the Umeng share SDK, hands the shared item to TransparentActivity for the class circle, or
 * copies the link to the clipboard. Each constructor runs init, which decides whether the
 * class-circle entry is hidden, picks the matching label array, wires the grid and tags the URL
 * with platform=1. The setters then overwrite the shared mUrl, mTitle, mContent, imageUrl and
 * FromWhere fields, and several fill title or content only when empty, so their call order changes
 * the result. A grid tap goes through onItemClick to jumpToShare, which maps the position to a
 * target, and doShare reads the fields on a background thread.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.UShareListener;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxz.module_me.ui.adpter.ShareAdapterMine;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the adapter's item listener in init, so grid taps come back to onItemClick.
 */
public class ShareDialog extends Dialog implements OnItemClickListener {

    private List<String> headList = new ArrayList<>();
    private Activity mActivity;
    private ShareAdapterMine mAdapter;
    /**
     * FromWhere is a source code sent to TransparentActivity: "2" class circle detail, "3" growth
     * record, "4" habit, "5" advertisement, "6" activity, or a forwarded news type "0" or "1".
     */
    private String mUrl,mTitle,mContent,FromWhere;
    private String imageUrl;
    private boolean isShopGoods = false;//是否为商品的分享
    /**
     * init recomputes this through isHideClass() unless isShopGoods is set, so it ends up matching
     * login and child state.
     */
    private boolean isHideClass = false;//是否隐藏班级圈
    /**
     * Bitmap fetched in doShare when no imageUrl is set; it stays on the field, so a later share
     * without images reuses it.
     */
    private Bitmap targetBitmap;
    private RecyclerView headRecycler;
    private ClassCircleInfo classCircleInfo;
    private GrouthRecordInfo mGrouthRecordInfo;//成长档案信息
    private HomeListInfo mHomeListInfo;//首页列表
    private Advertisement mAdvertisement;//广告实体
    private ActivityInfo activityInfo;//活动实体


    /**
     * With an empty URL, init skips the platform tag and mUrl stays empty until a setter fills it.
     */
    public ShareDialog(Activity activity) {
        super(activity,R.style.ios_dialog_style);
        this.mActivity = activity;
        init("","","");

    }
    public ShareDialog(Activity activity, String mTitle, String mContent, String mUrl) {
        super(activity,R.style.ios_dialog_style);
        this.mActivity = activity;
        init(mTitle,mContent,mUrl);
    }

    public ShareDialog(Activity activity, String mTitle, String mContent, String mUrl, boolean isHideClass) {
        super(activity,R.style.ios_dialog_style);
        this.isHideClass = isHideClass;
        this.mActivity = activity;
        init(mTitle,mContent,mUrl);
    }

    /**
     * isShopGoods is assigned before init because init reads it to force the class-circle entry
     * hidden.
     */
    public ShareDialog(Activity activity, String mTitle, String mContent, String mUrl, boolean isHideClass, boolean isShopGoods) {
        super(activity,R.style.ios_dialog_style);
        this.isShopGoods = isShopGoods;
        this.mActivity = activity;
        init(mTitle,mContent,mUrl);
    }

    public ShareDialog(Activity activity, boolean isHideClass) {
        super(activity,R.style.ios_dialog_style);
        this.isHideClass = isHideClass;
        this.mActivity = activity;
        init("","","");
    }

    /**
     * True when nobody is logged in, when the user's potential is "1", when the current school
     * child has status "2", or when the user is muted; for example, logged in with potential "0"
     * and child status "2" gives true.
     */
    public boolean isHideClass() {
        boolean isDaoHang = false;
        boolean isKicked = false;
        boolean isMuted = false;
        boolean isShutUp = false;
        if(MyDroid.getsInstance().isLogined()){
            isDaoHang = MyDroid.getsInstance().getUserInfo().getPotential().equals("1");
            ChildInfo manageInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
            isKicked = manageInfo != null && "2".equals(manageInfo.getStatus());
            isMuted = MyDroid.getsInstance().isMuted();
        }else{
            isShutUp = true;
        }
        return (isDaoHang || isKicked || isMuted || isShutUp);
    }

    /**
     * The hide flag must be settled before the label array and adapter are built, because the
     * adapter and jumpToShare both read it.
     */
    private void init(String mTitle, String mContent, String mUrl) {
        if(isShopGoods){
            isHideClass = true;
        }else{
            isHideClass = isHideClass();
        }
        // jumpToShare shifts its positions by one according to the same flag, so the list chosen
        // here and that mapping must agree.
        if(isHideClass){
            headList = Arrays.asList(mActivity.getResources().getStringArray(R.array.share2));
        }else{
            headList = Arrays.asList(mActivity.getResources().getStringArray(R.array.share));
        }

        // The layout has to be set before findViewById, otherwise the grid view is not found.
        setContentView(R.layout.dialog_share_layout);
        headRecycler = (RecyclerView) findViewById(R.id.school_head_2);
        GridLayoutManager manager = new GridLayoutManager(mActivity,4);
        headRecycler.setLayoutManager(manager);
        mAdapter = new ShareAdapterMine(mActivity,headList,R.layout.item_school_head_layout);
        mAdapter.setHideClass(isHideClass);
        mAdapter.setItemCliclkListener(this);
        headRecycler.setAdapter(mAdapter);
        // The fields are assigned after the grid is set up; the checks below read the parameters,
        // which hold the same values.
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mUrl = mUrl;
        if(!TextUtils.isEmpty(mUrl)){
            if(!mUrl.contains("platform=")){
                if(mUrl.contains("?")){
                    this.mUrl = this.mUrl+"&platform=1";
                }else{
                    this.mUrl = this.mUrl+"?platform=1";
                }
            }
        }
    }

    public void show(){
        super.show();
    }

    /**
     * A null or "0" type is an original post, and "1" is a forward whose inner item replaces the
     * share target according to newsType. Other types go straight to the defaults. A forward
     * without transpond data returns before any default is applied.
     */
    public void setClassCircleInfo(ClassCircleInfo info){
        this.classCircleInfo = info;
        if(classCircleInfo!=null){
            String circleType = classCircleInfo.getClassCircleType();
            if(circleType !=null && !"0".equals(circleType)){
                if("1".equals(circleType)){//1为转发
                    TranspondInfo pondInfo = classCircleInfo.getTranspond();
                    if(pondInfo==null) return;
                    String newsType = pondInfo.getNewsType();
                    if("2".equals(newsType)){//班级动态详情(新班级圈)
                        ClassCircleInfo circleInfo = pondInfo.getClassCircle();
                        if(circleInfo!=null){
                            this.classCircleInfo = circleInfo;
                            FromWhere = "2";
                            // URL and title are overwritten even when empty; the fallbacks below
                            // then fill the title and content.
                            mUrl = circleInfo.getClassDetailUrl();
                            mTitle = circleInfo.getClassCircleTitle();
                        }
                    }else if("3".equals(newsType) || "4".equals(newsType) || "5".equals(newsType) || "7".equals(newsType) || "8".equals(newsType)){//成长记录详情
                        try {
                            GrouthRecordInfo info1  = pondInfo.getGrouthRecord();
                            if(info1!=null){
                                // Clearing classCircleInfo makes the method return after the title
                                // and content defaults, so the growth record's detail URL is kept
                                // and no class-circle image is picked.
                                this.classCircleInfo = null;
                                mGrouthRecordInfo = info1;
                                FromWhere = "3";
                                mUrl = info1.getGrouthDetailUrl();
                                mTitle = info1.getGrouthName();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if("20".equals(newsType)){//习惯养成
                        ClassCircleInfo habit = pondInfo.getHabit();//本次打卡信息
                        if(habit != null){
                            this.classCircleInfo = habit;
                            FromWhere = "4";
                            mTitle = "习惯养成";
                            // The habit path builds its own content and URL, so the later URL
                            // fallback is skipped whenever a habit share URL was built.
                            initHabitShareContent(habit);
                        }
                    }else if("1".equals(newsType) || "0".equals(newsType)){//转发的新闻详情
                        if(pondInfo.getNews()!=null){
                            this.classCircleInfo = null;
                            FromWhere = newsType;
                            // This passes the already stored mHomeListInfo, not the forwarded
                            // news, so URL and image come only from an earlier setHomeListInfo
                            // call; with none stored, nothing more is set here.
                            setHomeListInfo(mHomeListInfo);
                        }
                    }
                }
            }else{//原创
                //习惯养成的分享内容单独处理
                if (!TextUtils.isEmpty(FromWhere) && "4".equals(FromWhere)){
                    mTitle = "习惯养成";
                    initHabitShareContent(classCircleInfo);
                }
            }
            if (TextUtils.isEmpty(mTitle)){
                if (classCircleInfo == null || TextUtils.isEmpty(classCircleInfo.getClassCircleTitle())){
                    //习惯养成使用单独的默认标题
                    if (!TextUtils.isEmpty(FromWhere) && "4".equals(FromWhere)){
                        mTitle = "习惯养成";
                    }else {
                        mTitle = "班级圈分享";
                    }
                }else{
                    mTitle = classCircleInfo.getClassCircleTitle();
                }
            }
            if (TextUtils.isEmpty(mContent)){
                mContent = mTitle;
            }
            // Forwards resolved to growth records or news stop here, so the class-circle URL and
            // image fallbacks below apply only when a class-circle item is still held.
            if(classCircleInfo == null) return;
            if(TextUtils.isEmpty(mUrl)){
                String shareUrl = Constants.PATH_CLASS_CIRCLE;
                if(MyDroid.getsInstance().getUserInfo() != null)
                    shareUrl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();

                // With class circle id 42 the URL becomes "<base>?id=42&shareOpen=1"; the base is
                // the user's class-circle URL whenever user info exists.
                mUrl = shareUrl+"?id="+classCircleInfo.getClassCircleID()+"&shareOpen=1";
            }
            if(classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size() > 0){
                imageUrl = classCircleInfo.getClassCircleImgList().get(0);
            }
            // A video thumbnail replaces the first image, so video posts always show their
            // thumbnail.
            if(classCircleInfo.getVideo() != null){
                imageUrl = classCircleInfo.getVideo().getVideoThumbnailImageUrl();
            }
        }
    }

    /**
     * Unlike the other setters, this one overwrites URL, title and content unconditionally, so a
     * title given to the constructor is replaced.
     */
    public void setGrouthRecordInfo(GrouthRecordInfo info){
        this.mGrouthRecordInfo = info;
        if(mGrouthRecordInfo != null){
            mUrl = mGrouthRecordInfo.getGrouthDetailUrl();
            mTitle = mGrouthRecordInfo.getGrouthName();
            if(TextUtils.isEmpty(mTitle)){
                mTitle = "成长档案分享";
            }
            mContent = mGrouthRecordInfo.getGrouthDetailContent();
            if(TextUtils.isEmpty(mContent)){
                mContent = mTitle;
            }
            if(mGrouthRecordInfo.getGrouthImgList() != null && mGrouthRecordInfo.getGrouthImgList().size()>0){
                imageUrl = mGrouthRecordInfo.getGrouthImgList().get(0);
            }
        }
    }

    /**
     * 初始化习惯养成分享内容
     */
    private void initHabitShareContent(ClassCircleInfo habit) {
        // Writes mContent and mUrl only; callers set mTitle themselves.
        if (habit == null) return;
        String childName =  "";
        String taskName ="";
        String medalName = "";
        ChildInfo info = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if(info != null){
            // The current school child's name is the fallback; a name on the habit record takes
            // priority.
            childName = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildName();
        }
        if(!TextUtils.isEmpty(habit.getChildName())){
            childName = habit.getChildName();
        }
        if(!TextUtils.isEmpty(habit.getClockInStatus())){
            taskName = habit.getClockInStatus();
        }
        if(!TextUtils.isEmpty(habit.getMedalName())){
            medalName = habit.getMedalName();
        }
        // Punch type "1" uses the "keep persisting" wording, any other value the "done today"
        // wording; the same child, task and medal names fill both.
        if("1".equals(habit.getPunchType())){
            mContent = "我是" + childName + ",\n我在坚持" + taskName + "，\n争做#"+medalName+"#小达人，\n我们一起努力吧！";
        }else{
            mContent = "我是" + childName + ",\n我今天做到了" + taskName + "，\n争做#"+medalName+"#小达人，\n我们一起努力吧！";
        }
        try {
            // Each value is URL-encoded as UTF-8, so a child name "Li Ming" is sent as "Li+Ming".
            // If user info is missing or encoding throws, the exception is caught and mUrl keeps
            // its previous value.
            mUrl = MyDroid.getsInstance().getUserInfo().getHabitShareUrl()+"?childName="+ URLEncoder.encode(childName, "UTF-8")+"&taskName="+URLEncoder.encode(taskName, "UTF-8")+"&medalName="+URLEncoder.encode(medalName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and content are filled only when still empty, so a title passed to the constructor
     * wins over the news title.
     */
    public void setHomeListInfo(HomeListInfo info){
        this.mHomeListInfo = info;
        if(mHomeListInfo != null){
            mUrl = mHomeListInfo.getNewsDetailUrl();
            if(TextUtils.isEmpty(mTitle)){
                if(TextUtils.isEmpty(info.getNewsTitle())){
                    mTitle = "分享";
                }else{
                    mTitle = info.getNewsTitle();
                }
            }
            if(TextUtils.isEmpty(mContent)){
                mContent = mTitle;
            }
            if(mHomeListInfo.getNewsImgList() != null && mHomeListInfo.getNewsImgList().size()>0){
                imageUrl = mHomeListInfo.getNewsImgList().get(0);
            }
            // Uses "&" when the detail URL already carries a query string, otherwise "?".
            if(!TextUtils.isEmpty(mUrl)){
                // The shareOpen tag added here makes doShare skip adding it again.
                mUrl = mUrl+(mUrl.contains("?") ? "&" : "?")+"shareOpen=1";
            }
        }
    }

    public void setAdvertisement(Advertisement info){
        this.mAdvertisement = info;
        // FromWhere is set to "5" even when info is null.
        FromWhere = "5";
        if(mAdvertisement != null){
            mUrl = mAdvertisement.getLinkUrl();
            if(TextUtils.isEmpty(mTitle)){
                if(TextUtils.isEmpty(mAdvertisement.getTitle())){
                    mTitle = "分享";
                }else{
                    mTitle = mAdvertisement.getTitle();
                }
                // Content is defaulted only when the title was empty too; a preset title with
                // empty content leaves content for doShare's fallback.
                if(TextUtils.isEmpty(mContent)){
                    mContent = mTitle;
                }
            }
            if(mAdvertisement.getPicUrlList() != null && mAdvertisement.getPicUrlList().size()>0){
                imageUrl = mAdvertisement.getPicUrlList().get(0);
            }
        }
    }

    public void setActivity(ActivityInfo info){
        this.activityInfo = info;
        // As with advertisements, FromWhere becomes "6" before the null check.
        FromWhere = "6";
        if(activityInfo != null){
            mUrl = activityInfo.getDetailUrl();
            if(TextUtils.isEmpty(mTitle)){
                if(TextUtils.isEmpty(activityInfo.getTitle())){
                    mTitle = "分享";
                }else{
                    mTitle = activityInfo.getTitle();
                }
                if(TextUtils.isEmpty(mContent)){
                    mContent = mTitle;
                }
            }
            if(activityInfo.getCoverUrl() != null){
                imageUrl = activityInfo.getCoverUrl();
            }
        }
    }

    /**
     * Must be called before setClassCircleInfo when FromWhere decides the content, as for habit
     * originals.
     */
    public void setType(String fromWhere){
        this.FromWhere = fromWhere;
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }




    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the grid item's root view are handled; the dialog is dismissed right after,
        // while any share continues on its thread.
        if(view == null) return;
        switch (view.getId()){
            case R.id.item_school_head:
                jumpToShare(position);
                dismiss();
                break;
        }
    }

    /**
     * Positions 0, 1 and 2 are QQ, WeChat and Weibo. The rest count from index: class circle at
     * index (shown only), then QZone, WeChat Moments and copy link. With the entry visible that is
     * 3, 4, 5 and 6. When hidden, index is 2, but position 2 already matched Weibo, so 3, 4 and 5
     * map to QZone, Moments and copy.
     */
    private void jumpToShare(int position) {
        try {
            int index = 0;
            if(!isHideClass){
                index = 3;
            }else{
                index = 2;
            }
            if(position == 0){
                doShare(SHARE_MEDIA.QQ);
            }else if(1 == position){
                doShare(SHARE_MEDIA.WEIXIN);
            }else if(2 == position){
                // A true result shows the no-client toast instead of starting the Weibo share.
                boolean boo = MyUtil.uninstallSoftware(mActivity,"com.sina.weibo");
                if(boo){
                    Toast.makeText(mActivity,"未检测到微博客户端!",Toast.LENGTH_SHORT).show();
                }else{
                    doShare(SHARE_MEDIA.SINA);
                }
            }else if(index == position){
                if(!isHideClass){
                    try {
                        // Every source object is sent, null ones included; FromWhere tells the
                        // receiving screen which one applies.
                        Intent intent = new Intent(mActivity, TransparentActivity.class);
                        intent.putExtra("classCircleInfo", classCircleInfo);
                        intent.putExtra("mGrowthRecordInfo", mGrouthRecordInfo);
                        intent.putExtra("mHomeListInfo", mHomeListInfo);
                        intent.putExtra("Advertisement", mAdvertisement);
                        intent.putExtra("ActivityInfo", activityInfo);
                        intent.putExtra("FromWhere", FromWhere);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(index+1 == position){
                doShare(SHARE_MEDIA.QZONE);
            }
            else if(index+2 == position){
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            else if(index+3 == position){
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies mUrl as it stands now, which holds shareOpen only if a setter or an
                // earlier doShare added it.
                cmb.setText(mUrl);
                Toast.makeText(mActivity,"复制成功",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Work runs on a new thread, and the mUrl, mTitle, mContent and targetBitmap changes it makes
     * remain for later shares.
     */
    public void doShare(final SHARE_MEDIA media){
        new Thread(){
            @Override
            public void run() {
                try {
                    // Appends with "&" when the URL already has a query, otherwise with "?". A null
                    // mUrl throws here, the exception is caught, and no share is made.
                    if(!mUrl.contains("shareOpen=")){
                        mUrl = mUrl+(mUrl.contains("?") ? "&" : "?")+"shareOpen=1";
                    }
                    UMImage thumb = null;
                    // The thumbnail comes from imageUrl first, then a bitmap of the first
                    // class-circle or news image, and finally the app launcher icon.
                    if(!TextUtils.isEmpty(imageUrl)){
                        thumb = new UMImage(mActivity,imageUrl);
                    }else{
                        if(classCircleInfo!=null){
                            if(classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleImgList().size()>0){
                                targetBitmap = MyUtil.getBitmap(classCircleInfo.getClassCircleImgList().get(0));
                            }
                        }else if(mHomeListInfo !=null){
                            if(mHomeListInfo.getNewsImgList() != null && mHomeListInfo.getNewsImgList().size()>0){
                                targetBitmap = MyUtil.getBitmap(mHomeListInfo.getNewsImgList().get(0));
                            }
                        }
                        if(targetBitmap==null){
                            thumb = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(),R.mipmap.ic_launcher));

                        }else{
                            thumb = new UMImage(mActivity, targetBitmap);
                        }
                    }
                    // Last fallback, so the web card never goes out with an empty title or
                    // description.
                    if(TextUtils.isEmpty(mTitle)){
                        mTitle = "小舟同学";
                    }
                    if(TextUtils.isEmpty(mContent)){
                        mContent = "小舟同学";
                    }
                    Log.e("ShareUrl", mUrl);
                    UMWeb web = new UMWeb(mUrl);
                    web.setTitle(mTitle);
                    web.setThumb(thumb);
                    web.setDescription(mContent);
                    // Results of the platform share are reported to UShareListener, built with the
                    // hosting activity.
                    new ShareAction(mActivity).setPlatform(media).withMedia(web).setCallback(new UShareListener(mActivity)).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
