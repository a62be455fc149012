/*
 * Binds growth-record entries to RecyclerView rows. Each entry is classified by newsType and
 * mediaType into a photo, video or body-measurement row, and each row shows recorder and time,
 * praise names, a praise bar and a collapsible list of comments run by a nested adapter. Taps go
 * to shared listener classes. These debounce, open an action popup, or pass the row position to
 * OnItemClickListener. Forward, comment, praise and collect actions go to the CircleCallBack,
 * which must be set before any of them runs. A praise toggle edits the entry in the shared list in
 * place and then refreshes every row; the popup, the last nested comment adapter and the last
 * click time are adapter-wide fields shared by all rows.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.SnsPopupWindow;
import com.rd.buildeducationxz.ui.view.listener.SampleListener;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GrowthRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate row layouts, load resources and build dialogs and popups;
     * OriginalVideoViewHolder also uses it to create its thumbnail view.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: deleteItem and both praise toggles change this list in place,
     * and getList returns the same object.
     */
    private List<GrouthRecordInfo> mList;
    /**
     * Receives forward, comment, praise and collect actions by row position, and is called without
     * a null check.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * The most recently opened action popup. Each open-action tap replaces it, and transparent and
     * comment dismiss it if it is showing.
     */
    private SnsPopupWindow snsPopupWindow;
    /**
     * Passed unchanged to every nested comment adapter.
     */
    private String currentAcitivityName;
    /**
     * Optional; each call site checks it for null first.
     */
    private OnItemClickListener itemCliclkListener;
    /**
     * Time of the last accepted tap, shared by every MyOnclickListener. The 300 ms guard therefore
     * works across rows, so a tap on one row within 300 ms of a tap on another row is dropped.
     */
    private long mClickTime = 0;
    /**
     * Reassigned on each bind that has a comment list, so it only refers to the adapter of the row
     * bound last.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    private boolean isSeeMore = false;

    /**
     * The raw list is stored as given and must hold GrouthRecordInfo objects, since every read
     * from mList casts its element to that type.
     */
    public GrowthRecordAdapter(Context mContext, List list, String currentAcitivityName) {
        this.mList = list;
        this.mContext = mContext;
        this.currentAcitivityName = currentAcitivityName;
    }

    public List<GrouthRecordInfo> getList() {
        return mList;
    }

    /**
     * Replaces only the reference; the caller must send a notify call for the rows to show the new
     * data.
     */
    public void setList(List<GrouthRecordInfo> mList) {
        this.mList = mList;
    }

    /**
     * Must be called before any forward, comment, praise or collect action, because those call the
     * listener directly.
     */
    public void setStateskListener(CircleCallBack mStatesRefresh) {
        this.mStatesRefresh = mStatesRefresh;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    /**
     * Removes the first entry whose grouthID matches, then notifies the given position and rebinds
     * the rows after it, so their listeners carry their new positions. With an empty grouthID the
     * list is left unchanged and only the removal notification is sent.
     */
    public void deleteItem(int position, String grouthID){
        if (!TextUtils.isEmpty(grouthID)){
            for (GrouthRecordInfo info : mList){
                if (info.getGrouthID().equals(grouthID)){
                    mList.remove(info);
                    break;
                }
            }
            notifyItemRemoved(position);
            // The range runs from the removed position to the end of the shortened list. For
            // example, with 10 entries and position 3, 9 remain and rows 3 to 8 (6 rows) are
            // rebound.
            notifyItemRangeChanged(position, mList.size() - position);
            return;
        }
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        View view = null;
        switch (viewType) {
            //图片内容
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_photo_item, parent, false);
                holder = new GrowthRecordPhotoViewHolder(view);
                break;
            //视频内容
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_video_item, parent, false);
                holder = new OriginalVideoViewHolder(view);
                break;
            //身高体重
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_item, parent, false);
                holder = new GrowthRecordViewHolder(view);
                break;
            // Type 0 lands here; onBindViewHolder has no case for it, so such a row is created but
            // never bound.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_item, parent, false);
                holder = new GrowthRecordViewHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind sits in a try that only prints the stack trace. An exception part-way
        // through leaves the steps before it applied and keeps the recycled holder's old values
        // for the rest.
        try {
            GrouthRecordInfo info = mList.get(position);
            info.getRecorder();
            String recoderAge = info.getRecordAge();
            String createTime = info.getGrouthTime();

            /**
             *   扩展字段
             */
            String recordDate = info.getRecordDate();
            String mediaTime = info.getMediaTime();
            UserInfo publishUser = info.getPublishUser();
            List<String> grouthImgList = info.getGrouthImgList();

            boolean isItemSeeMore = info.isSeeMore();
            // The casts below depend on the holder having been created for this same view type.
            int ItemType = getItemViewType(position);
            //发布者id
            String publisherId = "";
            if (publishUser != null) {
                publisherId = publishUser.getUserID();
            }


            // These flags are true when the row has comments or praises, and false when the list
            // is null or empty. setLineView() relies on these values.
            boolean hasComments = true;
            boolean hasPraises = true;
            if (info.getCommentList() != null && info.getCommentList().size() > 0) {
                hasComments = true;
            } else {
                hasComments = false;
            }

            if (info.getFavourUserList() != null && info.getFavourUserList().size() > 0) {
                hasPraises = true;
            } else {
                hasPraises = false;
            }


            //选择类型
            switch (ItemType) {
                case 6://体测
                    // Measurement rows always pass false for the large-image flag of the comment
                    // adapter.
                    boolean isVerticalImageEmpty = false;
                    GrowthRecordViewHolder growthRecordViewHolder = (GrowthRecordViewHolder) holder;
                    String bodyHeight = info.getBodyHeight();
                    String bodyWeight = info.getBodyWeight();
                    //记录时间
                    String publishTime = info.getCreateTime();

                    //显示关联检测人
                    showAgeAndRecorder(publishTime, recordDate, growthRecordViewHolder, recoderAge, info.getRecorder());

                    //显示身高体重
                    if (!TextUtils.isEmpty(bodyHeight) && !TextUtils.isEmpty(bodyWeight)) {
                        // Text is shown only when both values are present, else cleared. For
                        // example, height "120" and weight "25" give "身高:120cm 体重:25kg".
                        growthRecordViewHolder.mTvContent.setText("身高:" + bodyHeight + "cm 体重:" + bodyWeight + "kg");
                    } else {
                        growthRecordViewHolder.mTvContent.setText("");
                    }
                    //点赞
                    showPraiseData(info, growthRecordViewHolder);
                    //显示评论
                    showCommentData(position, info, growthRecordViewHolder, isVerticalImageEmpty, isItemSeeMore, publisherId);
                    //设置点赞，评论事务背景
                    setLineView(growthRecordViewHolder, hasComments, hasPraises);
                    //设置点击事件
                    setOnclickListener(position, info, growthRecordViewHolder);
                    //设置点赞，评论
                    setPraiseCollectionBar(growthRecordViewHolder, info, position);

                    break;
                // Photo rows are also the fallback type for any newsType that is not 6 and for
                // media types other than video.
                case 4://图片
                    GrowthRecordPhotoViewHolder growthRecordPhotoViewHolder = (GrowthRecordPhotoViewHolder) holder;
                    // The publisher is named as the recorder when present; otherwise the entry's
                    // recorder is used.
                    if (info.getPublishUser() != null) {
                        showAgeAndRecorder(createTime, mediaTime, growthRecordPhotoViewHolder, recoderAge, info.getPublishUser());
                    } else {
                        showAgeAndRecorder(createTime, mediaTime, growthRecordPhotoViewHolder, recoderAge, info.getRecorder());
                    }
                    showPraiseData(info, growthRecordPhotoViewHolder);

                    showCommentData(position, info, growthRecordPhotoViewHolder, false, isItemSeeMore, publisherId);
                    //单图布局
                    if (grouthImgList != null && grouthImgList.size() > 0) {
                        growthRecordPhotoViewHolder.tv_title.setVisibility(View.GONE);
                        growthRecordPhotoViewHolder.tv_title.setText("");
                        growthRecordPhotoViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                        // The same default image serves as both the loading placeholder and the
                        // error image.
                        GlideUtil.glideLoader(mContext, grouthImgList.get(0), R.mipmap.image_default, R.mipmap.image_default, growthRecordPhotoViewHolder.mIvIcon);
                    } else {
                        growthRecordPhotoViewHolder.tv_title.setVisibility(View.VISIBLE);
                        growthRecordPhotoViewHolder.tv_title.setText(info.getGrouthDetailContent());
                        growthRecordPhotoViewHolder.mIvIcon.setVisibility(View.GONE);
                    }
                    //设置点赞，评论事务背景
                    setLineView(growthRecordPhotoViewHolder, hasComments, hasPraises);
                    setOnclickListener(position, info, growthRecordPhotoViewHolder);
                    //设置点赞，评论
                    setPraiseCollectionBar(growthRecordPhotoViewHolder, info, position);
                    break;
                case 3://原生态视频
                    // This inner try makes a failure in the video steps, such as getVideo()
                    // returning null, stop only the remaining video steps. The recorder, praise,
                    // comment, background and listener steps before it stay applied.
                    try {
                        OriginalVideoViewHolder originalVideoViewHolder = (OriginalVideoViewHolder) holder;
                        showAgeAndRecorder(createTime, mediaTime, originalVideoViewHolder, recoderAge, publishUser);
                        showPraiseData(info, originalVideoViewHolder);
                        showCommentData(position, info, originalVideoViewHolder, false, isItemSeeMore, publisherId);
                        //设置点赞，评论事务背景
                        setLineView(originalVideoViewHolder, hasComments, hasPraises);
                        setOnclickListener(position, info, originalVideoViewHolder);

                        VideoInfo videoInfo = info.getVideo();
                        String thumbnailImageUrl = videoInfo.getVideoThumbnailImageUrl();
                        // The thumbnail is cropped to fill its area, whether it comes from the URL
                        // or from the default image.
                        originalVideoViewHolder.mIvPlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (!TextUtils.isEmpty(thumbnailImageUrl)) {
                            GlideUtil.glideLoader(mContext, thumbnailImageUrl, R.mipmap.default_pic, R.mipmap.default_pic, originalVideoViewHolder.mIvPlay);
                        } else {
                            originalVideoViewHolder.mIvPlay.setImageResource(R.mipmap.default_pic);
                        }
                        // A view can have only one parent. The thumbnail made once per holder is
                        // detached from the container an earlier bind put it in before it is
                        // handed to the player again.
                        if (originalVideoViewHolder.mIvPlay.getParent() != null) {
                            ViewGroup parent = (ViewGroup) originalVideoViewHolder.mIvPlay.getParent();
                            parent.removeView(originalVideoViewHolder.mIvPlay);
                        }
                        // One builder per holder is reconfigured on each bind. Touch gestures are
                        // off, the video is cached while it plays, rotation follows the device,
                        // fullscreen is locked to landscape, and controls hide 1000 ms after they
                        // appear. The tag and row position identify this row's playback to the
                        // player.
                        originalVideoViewHolder.gsyVideoOptionBuilder
                                .setIsTouchWiget(false)
                                .setThumbImageView(originalVideoViewHolder.mIvPlay)
                                .setUrl(videoInfo.getVideoUrl())
                                .setCacheWithPlay(true)
                                .setRotateViewAuto(true)
                                .setLockLand(true)
                                .setPlayTag("tag")
                                .setShowFullAnimation(false)
                                .setNeedLockFull(false)
                                .setPlayPosition(position)
                                .setDismissControlTime(1000)
                                .setVideoAllCallBack(new SampleListener() {
                                    @Override
                                    public void onPrepared(String url, Object... objects) {
                                        // List playback starts muted unless the player is already
                                        // fullscreen.
                                        super.onPrepared(url, objects);
                                        if (!originalVideoViewHolder.mIvVideo.isIfCurrentIsFullscreen()) {
                                            //静音
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }
                                    }

                                    @Override
                                    public void onQuitFullscreen(String url, Object... objects) {
                                        // Sound is only on while fullscreen; leaving fullscreen
                                        // mutes again.
                                        super.onQuitFullscreen(url, objects);
                                        //退出全屏后静音
                                        GSYVideoManager.instance().setNeedMute(true);
                                    }

                                    @Override
                                    public void onEnterFullscreen(String url, Object... objects) {
                                        // Entering fullscreen unmutes, undoing the mute set in
                                        // onPrepared.
                                        super.onEnterFullscreen(url, objects);
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }

                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        // When a video ends, every player is released and all rows
                                        // are rebound, so the finished row shows its thumbnail
                                        // again.
                                        super.onAutoComplete(url, objects);
                                        GSYVideoManager.releaseAllVideos();
                                        notifyDataSetChanged();
                                    }
                                })
                                .build(originalVideoViewHolder.mIvVideo);
                        // Long-pressing the thumbnail asks for confirmation and then downloads the
                        // video. It returns true only when there is a URL; with an empty URL the
                        // long press is left unconsumed.
                        originalVideoViewHolder.mIvPlay.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl());
                                        }
                                    });
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Title and back button are hidden in the list; they belong to the
                        // fullscreen player.
                        originalVideoViewHolder.mIvVideo.getTitleTextView().setVisibility(View.GONE);
                        originalVideoViewHolder.mIvVideo.getBackButton().setVisibility(View.GONE);
                        //全屏
                        originalVideoViewHolder.mIvVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resolveFullBtn(originalVideoViewHolder.mIvVideo);
                            }
                        });
                        // The praise bar is set last, so a failure earlier in the video steps
                        // leaves it with the recycled holder's old state.
                        setPraiseCollectionBar(originalVideoViewHolder, info, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the praise and comment background when the row has comments, praises or both, and
     * hides the separator line in those cases. For example, a row with two comments and no praises
     * shows the background and hides the line.
     */
    private void setLineView(MyViewHolder holder, boolean hasComments, boolean hasPraises) {
        if (hasComments && hasPraises) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);

        } else if (hasComments) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (hasPraises) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            // In this branch the separator line is not touched, so it keeps whatever visibility
            // the layout or an earlier bind gave it.
            holder.mViewBackground.setVisibility(View.GONE);
        }
    }

    /**
     * 显示关联人
     *
     * @param holder
     * @param recoderAge
     * @param recorderInfo
     */
    private void showAgeAndRecorder(String createTime, String recordDate, MyViewHolder holder, String recoderAge, UserInfo recorderInfo) {
        //发布时间
        holder.mTvRecordTime.setText(" " + StringUtils.toString(createTime));

        // recordDate must match "yyyy-MM-dd HH:mm" in the default time zone. A value that fails to
        // parse is logged, and mTvAgeTime keeps the text from an earlier bind; an empty value
        // clears it.
        if (!TextUtils.isEmpty(recordDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date parse = simpleDateFormat.parse(recordDate);
                long time = parse.getTime();
                // dealTime receives milliseconds since the epoch and does the display formatting.
                String dealTime = MethodUtil.getInstance(mContext).dealTime(time);
                holder.mTvAgeTime.setText(dealTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.mTvAgeTime.setText("");
        }
        holder.mTvAge.setText(StringUtils.toString(recoderAge));

        // With no recorder, mTvRecordUser is not set, so a recycled row keeps the name from its
        // previous entry.
        if (recorderInfo != null) {
            //记录用户
            String aliasName = recorderInfo.getChildRelationship();
            String uRole = recorderInfo.getuRole();

            // Label rules: with role "1" and a relationship, the user name comes before the
            // relationship, so name "U" and relationship "R" give "UR". With no relationship the
            // user name alone is used. With any other role the relationship alone is used.
            if ("1".equals(uRole) && !TextUtils.isEmpty(aliasName)) {
                aliasName = recorderInfo.getUserName() + aliasName;
            } else if (TextUtils.isEmpty(recorderInfo.getChildRelationship())) {
                aliasName = recorderInfo.getUserName();
            }
            // An empty label leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(aliasName)) {
                // U+2000 is an en quad space, which sets the suffix apart from the name.
                holder.mTvRecordUser.setText(aliasName + "\u2000记录于\u2000");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {//判断条目类型
        GrouthRecordInfo info = mList.get(position);
        if (info != null) {
            String newsType = StringUtils.toString(info.getNewsType());
            String mediaType = StringUtils.toString(info.getMediaType());

            if (String.valueOf(4).equals(newsType) || String.valueOf(5).equals(newsType) || String.valueOf(7).equals(newsType)) {
                if ("0".equals(mediaType)) {
                    return 4;
                } else if ("1".equals(mediaType)) {
                    return 3;
                } else {
                    return 4;
                }
            } else if (String.valueOf(6).equals(newsType)) {
                return 6;
            } else {
                return 4;
            }

        }
        return 0;


    }

    @Override
    public int getItemCount() {
        // mList must be non-null; it is dereferenced without a check.
        return mList.size();
    }

    private void setPraiseCollectionBar(MyViewHolder holder, GrouthRecordInfo info, int growthPosition) {
        // With a null favour list the count is not set, so the view keeps the count from an
        // earlier bind.
        if (info.getFavourUserList() != null) {
            holder.mPraiseCollectView.setPraiseNum(String.valueOf(info.getFavourUserList().size()));
        }
        //设置点赞显示
        if (info.getFavourStatus().equals("1")) {
            holder.mPraiseCollectView.setPraiseStatus(true);
        } else {
            holder.mPraiseCollectView.setPraiseStatus(false);
        }

        showPraiseData(info, holder);
        // The bar reports its actions by item type: 4 praises, 3 comments and 2 forwards.
        // growthPosition is the position at bind time, while the favour status is read when the
        // tap happens.
        holder.mPraiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int position) {
                switch (actionItem.mItemType) {
                    case 4:
                        //点赞
                        praise(info, growthPosition, info.getFavourStatus());
                        break;
                    case 3:
                        //评论
                        comment(growthPosition);
                        break;
                    case 2:
                        //转发
                        transparent(growthPosition);
                        break;
                }
            }
        });
    }

    /**
     * 设置点赞
     *
     * @param info
     * @param holder
     */
    private void showPraiseData(GrouthRecordInfo info, MyViewHolder holder) {
        // Rebuilds the praise name row from scratch each bind, because a recycled holder still
        // holds the previous entry's name views.
        List<UserInfo> favourUsers = info.getFavourUserList();

        holder.mPraisePersonView.removeAllViews();
        if (favourUsers != null && favourUsers.size() > 0) {
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            // Each user gets its own TextView in the wrapping layout, with "、" after every name
            // except the last. For users A, B and C the views read "A、", "B、" and "C". A user with
            // an empty name gets a blank view, separator included.
            for (int index = 0; index < favourUsers.size(); index++) {
                TextView textView = new TextView(mContext);
                textView.setTag(index);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
                if (index == favourUsers.size() - 1) {
                    if (!TextUtils.isEmpty(favourUsers.get(index).getUserName())) {
                        textView.setText(favourUsers.get(index).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(favourUsers.get(index).getUserName())) {
                        textView.setText(favourUsers.get(index).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null)
                            return;
                        int index = (int) v.getTag();
                    }
                });

                holder.mPraisePersonView.addView(textView);
            }
        } else {
            holder.mViewPraisePerson.setVisibility(View.GONE);
        }
    }

    /**
     * 显示评论
     *
     * @param info                    详情
     * @param holder
     * @param isVerticalImageEmpty    是否有大图
     * @param isItemSeeMore           是否是点击过状态
     * @param publisherId 发布者id
     */
    private void showCommentData(final int position, GrouthRecordInfo info, MyViewHolder
            holder, boolean isVerticalImageEmpty, boolean isItemSeeMore, String publisherId) {
        // A new layout manager is attached on every bind, replacing the one from the holder's
        // previous entry.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(mLayoutManager);
        //点赞集合
        List<UserInfo> praiseList = info.getFavourUserList();
        int mPraiseCount = 0;
        if (praiseList != null) {
            mPraiseCount = praiseList.size();
        }
        //评论集合
        List<CommentInfo> allCommentList = info.getCommentList();
        List<CommentInfo> collapsedCommentList = new ArrayList<>();
        // A null list removes the nested adapter entirely, and no comment click forwarding is set
        // up.
        if (allCommentList == null) {
            holder.mViewSeeMore.setVisibility(View.GONE);//隐藏查看更多
            holder.mRvComment.setAdapter(null);

        } else if (allCommentList.size() == 0) {
            holder.mViewSeeMore.setVisibility(View.GONE);
            collapsedCommentList.clear();
            collapsedCommentList.addAll(allCommentList);

            mCommentAdapter = new ClassMomentsCommentAdapter(mContext, allCommentList, position, isVerticalImageEmpty, publisherId, currentAcitivityName);
            holder.mRvComment.setAdapter(mCommentAdapter);
        } else {
            // At most three comments show while collapsed. For example, five comments show the
            // first three and reveal the see-more control; three or fewer show all of them and
            // hide it.
            if (allCommentList.size() <= 3) {
                holder.mViewSeeMore.setVisibility(View.GONE);
                collapsedCommentList.clear();
                collapsedCommentList.addAll(allCommentList);
            } else if (allCommentList.size() > 3) {
                holder.mViewSeeMore.setVisibility(View.VISIBLE);
                collapsedCommentList.clear();
                for (int index = 0; index < 3; index++) {
                    collapsedCommentList.add(allCommentList.get(index));
                }
            }
            // The expanded state comes from the entry's own isSeeMore flag. The label switches
            // between see-less and see-more, and it is set even when the control is hidden.
            if (isItemSeeMore) {//显示按钮是展开状态
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, allCommentList, position, isVerticalImageEmpty, publisherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
                holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));//收起更多
            } else {
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, collapsedCommentList, position, isVerticalImageEmpty, publisherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
                holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));//点击查看更多
            }

            // A tapped comment is reported with the outer row position and the comment's index
            // inside the nested list.
            mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View instance, View v, int itemPositon) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(instance, v, position, itemPositon);
                    }
                }
            });
        }
    }

    /**
     * 根据点赞转发评论状态显示不同图片
     *
     * @param position
     * @param info
     * @param holder
     */
    private void switchDifferentStatus(final int position, GrouthRecordInfo info, MyViewHolder holder) {
        // Item 3 of the popup is the praise action, the same index PopupItemClickListener handles.
        String favoredStates = info.getFavourStatus();//点赞状态

        if (!TextUtils.isEmpty(favoredStates)) {
            // Both "0" and "false" mean not praised, and both "1" and "true" mean praised. Any
            // other non-empty value leaves the action as the popup created it, and an empty status
            // skips the update.
            if ("0".equals(favoredStates) || "false".equals(favoredStates)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);

            } else if ("1".equals(favoredStates) || "true".equals(favoredStates)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);

            }
            snsPopupWindow.update();
        }
    }

    /**
     * 设置点击事件
     *
     * @param holder
     */
    private void setOnclickListener(int position, GrouthRecordInfo info, MyViewHolder holder) {

        // Each clickable view gets its own listener instance, but all of them capture the same
        // bind-time position, holder and entry.
        holder.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder, info));
        holder.mViewComment.setOnClickListener(new MyOnclickListener(position, holder, info));
        holder.mViewFavourite.setOnClickListener(new MyOnclickListener(position, holder, info));
        holder.mViewPraise.setOnClickListener(new MyOnclickListener(position, holder, info));
        holder.mViewTransparent.setOnClickListener(new MyOnclickListener(position, holder, info));
        holder.mIvOpenAction.setOnClickListener(new MyOnclickListener(position, holder, info));
        // Long press is only set on the whole-row view; it opens the delete menu path for the
        // user's own posts.
        holder.mViewItem.setOnLongClickListener(new MyOnLongClickListener(position, holder, info));

        holder.mViewItem.setOnClickListener(new MyOnclickListener(position, holder, info));
    }


    /**
     * 转发
     *
     * @param position
     */
    public void transparent(int position) {
        // The popup is closed first so it does not stay over the screen the callback may open.
        if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
            snsPopupWindow.dismiss();
        }
        mStatesRefresh.transparent(position);
    }

    /**
     * 评论
     *
     * @param position
     */
    public void comment(int position) {
        if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
            snsPopupWindow.dismiss();
        }
        mStatesRefresh.comment(position);
    }

    /**
     * Toggles the praise locally before reporting it. Status "0" becomes "1" and the current user
     * is appended; any other value, including "1", becomes "0" and that user's entries are
     * removed. For example, status "0" with favour list [X] becomes "1" with [X, current user].
     */
    public void praise(GrouthRecordInfo grouthRecordInfo, int position, String praiseStatus) {
        List<UserInfo> list = grouthRecordInfo.getFavourUserList();
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        if ("0".equals(praiseStatus)) {
            grouthRecordInfo.setFavourStatus("1");
            // A null list is replaced by a new one and set back on the entry, so the appended user
            // is kept.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(user);
            grouthRecordInfo.setFavourUserList(list);
        } else {
            grouthRecordInfo.setFavourStatus("0");
            //删除不需要的列表
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    if (list.get(index).getUserID().equals(user.getUserID())) {
                        list.remove(index);
                    }
                }
            }

        }
        // The callback is told the position, and then every row is rebound so counts, names and
        // icons reflect the change.
        mStatesRefresh.praise(position);
        notifyDataSetChanged();
    }

    /**
     * Positions are captured at bind time and go stale when rows shift without a rebind;
     * deleteItem rebinds the following rows for this reason.
     */
    class MyOnclickListener implements View.OnClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private GrouthRecordInfo grouthRecordInfo;

        public MyOnclickListener(int position, MyViewHolder mHolder, GrouthRecordInfo info) {
            this.mPosition = position;
            holder = mHolder;
            this.grouthRecordInfo = info;
        }

        @Override
        public void onClick(View v) {
            // The guard uses the adapter-wide mClickTime, and the time is updated before the null
            // check.
            if (System.currentTimeMillis() - mClickTime < 300) {//避免按钮多次点击影响
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (v == null)
                return;
            // Dispatch is by view id, so the same class serves each clickable view in the row.
            switch (v.getId()) {
                case R.id.rl_growth_record_item:
                    if (itemCliclkListener != null) {
                        // A whole-row tap has no nested index, so it passes the tapped view twice
                        // and the row position twice.
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.ll_see_more://查看更多
                    if (itemCliclkListener != null) {
                        // See-more passes the label view as the second argument, and the same
                        // position twice.
                        itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_open:
                    // A new popup is created on each tap and stored in the shared field so
                    // transparent and comment can dismiss it. Its praise action is set from the
                    // entry's status, it gets an empty collect status, the collect action is
                    // hidden, and it is anchored at the tapped view.
                    snsPopupWindow = new SnsPopupWindow(mContext);
                    switchDifferentStatus(mPosition, grouthRecordInfo, holder);
                    snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mPosition, ""));
                    snsPopupWindow.setCollectViewGone();
                    snsPopupWindow.showPopupWindow(v);
                    break;
                case R.id.ll_delete://删除点击事件
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
            }
        }
    }


    /**
     * Handles popup actions by index: 0 is forward, 1 is collect, 2 is comment, 3 is praise. The
     * praise toggles the row's current record, so a second tap in the same popup undoes the
     * first. Each popup gets its own 700 ms guard against repeated taps.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

        private int mCirclePosition;
        private String collectionStates;
        /**
         * Each popup's listener has its own time, separate from the adapter-wide tap guard.
         */
        private long mLasttime = 0;

        public PopupItemClickListener(int position, String stastesCollectios) {
            this.collectionStates = stastesCollectios;
            mCirclePosition = position;

        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {

            if (System.currentTimeMillis() - mLasttime < 700) {//避免弹出框多次点击
                return;
            }
            mLasttime = System.currentTimeMillis();
            switch (position) {
                case 0://按钮转发
                    transparent(mCirclePosition);
                    break;

                case 1://收藏
                    // The collect icon is chosen from the status given at construction: "0" shows
                    // the pressed icon and any other value the unpressed one. The popup is then
                    // redrawn and the collect callback fires.
                    if ("0".equals(collectionStates)) {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                    } else {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    break;
                case 2://按钮评论
                    comment(mCirclePosition);
                    break;
                case 3://按钮点赞
                    // The row's current record: a praise reply reloads the list with new records.
                    GrouthRecordInfo grouthRecordInfo = mList.get(mCirclePosition);
                    List<UserInfo> list = grouthRecordInfo.getFavourUserList();
                    UserInfo user = MyDroid.getsInstance().getUserInfo();
                    //点赞
                    if ("0".equals(grouthRecordInfo.getFavourStatus())) {
                        grouthRecordInfo.setFavourStatus("1");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(user);
                        grouthRecordInfo.setFavourUserList(list);
                    } else {
                        grouthRecordInfo.setFavourStatus("0");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                        //删除不需要的列表
                        if (list != null) {
                            for (int index = 0; index < list.size(); index++) {
                                if (list.get(index).getUserID().equals(user.getUserID())) {
                                    list.remove(index);
                                }
                            }
                        }

                    }

                    // The popup is redrawn before the callback and the full refresh.
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    //长按
    class MyOnLongClickListener implements View.OnLongClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private GrouthRecordInfo mGrouthRecordInfo;

        public MyOnLongClickListener(int position, MyViewHolder mHolder, GrouthRecordInfo info) {
            this.mPosition = position;
            holder = mHolder;
            this.mGrouthRecordInfo = info;
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the whole-row view is handled. The delete menu is offered only when the
            // signed-in user's name equals the publisher's name; user names are compared, not IDs.
            switch (v.getId()) {
                case R.id.rl_growth_record_item:
                    UserInfo publishUser = mGrouthRecordInfo.getPublishUser();
                    UserInfo myUserInfo = MyDroid.getsInstance().getUserInfo();
                    if (publishUser != null && myUserInfo != null && myUserInfo.getUserName().equals(publishUser.getUserName())) {
                        if (itemCliclkListener != null) {
                            //删除操作
                            itemCliclkListener.onLongItemClick(v, holder.mMenuView, mPosition, mPosition);

                        }
                    }
                    break;
            }
            // Returns false, leaving the long press unconsumed.
            return false;
        }
    }

    public class OriginalVideoViewHolder extends MyViewHolder {

        private Context context;
        StandardGSYVideoPlayer mIvVideo;
        private ImageView mIvPlay;
        private TextView tv_title;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public OriginalVideoViewHolder(View itemView) {
            super(itemView);
            // Video rows show the open-action button that opens the popup.
            mIvOpenAction.setVisibility(View.VISIBLE);
            mIvVideo = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
            // The thumbnail is created in code with the adapter's context rather than found in the
            // layout; each bind hands it to the player through the builder.
            mIvPlay = new ImageView(mContext);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // One builder lives with each holder and is reused on every bind.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        }

    }


    class GrowthRecordPhotoViewHolder extends MyViewHolder {
        private ImageView mIvIcon;
        private TextView tv_title;

        public GrowthRecordPhotoViewHolder(View itemView) {
            super(itemView);
            // Photo rows show the open-action button that opens the popup.
            mIvOpenAction.setVisibility(View.VISIBLE);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

        }

    }

    class GrowthRecordViewHolder extends MyViewHolder {
        public TextView mTvContent;

        public GrowthRecordViewHolder(View itemView) {
            super(itemView);
            // Measurement rows hide the open action, the praise bar and the praise background.
            // setLineView can show the background again on bind when the row has comments or
            // praises.
            mIvOpenAction.setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_praise_collect).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_praise_background).setVisibility(View.GONE);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 视频全屏
     *
     * @param videoPlayers
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer videoPlayers) {
        // Opens this player fullscreen; the two flags tell the player whether an action bar and a
        // status bar are present.
        videoPlayers.startWindowFullscreen(mContext, false, true);
    }

    /**
     * Looks up the views that all three row layouts share, so the bind helpers can work on any
     * holder type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected View mViewItem;
        protected View mViewSeeMore;
        protected TextView mTvSeeMore;
        protected View mViewPraise;
        protected View mViewComment;
        protected View mViewFavourite;
        protected View mViewBackground;
        protected View mVerticalLineView;
        protected View mViewParentItem;
        /**
         * Passed to onLongItemClick as the menu to show for the row.
         */
        protected View mMenuView;//菜单

        protected PraiseCollectView mPraiseCollectView;


        protected TextView mTvAge;
        protected TextView mTvAgeTime;
        protected TextView mTvPraise;
        protected TextView mTvRecordTime;
        protected ImageView mIvPraise;
        protected ImageView mIvFavourite;
        protected ImageView mIvOpenAction;

        protected View mViewPraisePerson;
        protected AutoNextLineLinearLayout mPraisePersonView;

        protected View mLineView;
        protected RecyclerViewImplementsContextMenu mRvComment;
        protected View mViewTransparent;
        protected TextView mTvRecordUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mTvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);//查看更多
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mViewItem = itemView.findViewById(R.id.rl_growth_record_item);
            mTvPraise = (TextView) itemView.findViewById(R.id.tv_praise);//点赞
            mViewFavourite = itemView.findViewById(R.id.rl_collect);//收藏
            mViewPraise = itemView.findViewById(R.id.rl_praise);
            //转发
            mViewTransparent = itemView.findViewById(R.id.rl_transparent);
            //评论
            mViewComment = itemView.findViewById(R.id.rl_comment);

            mIvPraise = (ImageView) itemView.findViewById(R.id.iv_praise);
            mIvFavourite = (ImageView) itemView.findViewById(R.id.iv_collect);
            mViewParentItem = itemView.findViewById(R.id.rl_parent_item);
            mVerticalLineView = itemView.findViewById(R.id.view_line);
            mMenuView = itemView.findViewById(R.id.ll_menu);
            mTvAgeTime = (TextView) itemView.findViewById(R.id.tv_age_time);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
            mIvOpenAction = (ImageView) itemView.findViewById(R.id.iv_open);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line_praise);
            mRvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
            // rv_comment is dereferenced here, so every row layout must contain it.
            mRvComment.clearFocus();

            mTvRecordUser = (TextView) itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);

            mPraiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
        }
    }

    /**
     * onItemClick serves whole-row taps and see-more taps, which pass the row position twice, and
     * nested comment taps, which pass the row position and the comment index.
     */
    public interface OnItemClickListener {
        /**
         * @param instance   自己
         * @param v          item视图
         * @param position   下标
         * @param itemCliclk 内嵌item视图点击位置
         */
        void onItemClick(View instance, View v, int position, int itemCliclk);

        /**
         * Called only for long presses on the current user's own posts, with the row's menu view.
         */
        void onLongItemClick(View v, View menu, int position, int viewInt);

    }


}
