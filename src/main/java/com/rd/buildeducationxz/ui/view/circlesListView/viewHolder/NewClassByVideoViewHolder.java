/*
 * Binds one class-circle list item that plays a video inline, with an optional advertisement block
 * above it. The constructor looks up the ad views and creates a thumbnail ImageView and one
 * GSYVideoOptionBuilder that every later bind reuses. showItemData first picks the ad layout from
 * the display type, then reconfigures the shared builder and applies it to the player, then fills
 * the text, praise, comment and time rows through the base holder's helpers. Player callbacks keep
 * the inline video muted outside fullscreen, raise the shown view count when playback is prepared
 * and release all videos when one finishes.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.view.listener.SampleListener;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class NewClassByVideoViewHolder extends CirclesBaseViewHolder<ClassCircleInfo> {

    private StandardGSYVideoPlayer gsyVideoPlayer;//视频播放控件
    /**
     * Thumbnail shown by the player before playback; it is built in code rather than found in the
     * layout, and it is handed to the player again on every bind.
     */
    private ImageView imageView;

    /**
     * A single builder kept for the holder's lifetime; each bind overwrites its settings before
     * build applies them to the player.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Kept for the long-press save dialog, the download and the fullscreen call, which all run
     * after binding has finished.
     */
    private Context context;

    private View llAdvertisement;
    private View llAdvertisement1;
    private View rlAdvertisement2;
    private View llAdvertisement3;
    private TextView tvAdTitle;
    private TextView tvAdContent;
    private TextView tvAdTitle1;
    private TextView tvAdContent1;
    private ImageView ivAdvertisement1;
    private ImageView ivAdvertisement2;
    private ImageView ivAdvertisement3;
    private ImageView ivAdvertisement4;
    private ImageView ivAdvertisement5;


    public NewClassByVideoViewHolder(Context context, ViewGroup parent) {
        super(parent, R.layout.class_moments_original_video_item);

        this.context = context;
        gsyVideoPlayer = itemView.findViewById(R.id.video_item_player);
        imageView = new ImageView(context);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        llAdvertisement = itemView.findViewById(R.id.ll_advertisement);
        llAdvertisement1 = itemView.findViewById(R.id.ll_advertisement1);
        rlAdvertisement2 = itemView.findViewById(R.id.rl_advertisement2);
        llAdvertisement3 = itemView.findViewById(R.id.ll_advertisement3);
        tvAdTitle = itemView.findViewById(R.id.tv_ad_title);
        tvAdContent = itemView.findViewById(R.id.tv_ad_content);
        tvAdTitle1 = itemView.findViewById(R.id.tv_ad_title1);
        tvAdContent1 = itemView.findViewById(R.id.tv_ad_content1);
        ivAdvertisement1 = itemView.findViewById(R.id.iv_advertisement1);
        ivAdvertisement2 = itemView.findViewById(R.id.iv_advertisement2);
        ivAdvertisement3 = itemView.findViewById(R.id.iv_advertisement3);
        ivAdvertisement4 = itemView.findViewById(R.id.iv_advertisement4);
        ivAdvertisement5 = itemView.findViewById(R.id.iv_advertisement5);
    }


    @Override
    public void showItemData(final int position, final ClassCircleInfo classCircleInfo) {
        // A null item leaves every view as the previous bind left it.
        if (classCircleInfo == null) {
            return;
        }

        // Any exception here stops binding at that point and is only printed.
        try {
            // 显示广告
            if (classCircleInfo.getAdOutData() != null) {
                // The outer container is shown for any non-null ad. A display type other than 1, 2
                // or 3 changes none of the three inner layouts, so they keep the visibility set by
                // the last bind.
                llAdvertisement.setVisibility(View.VISIBLE);
                if ("1".equals(classCircleInfo.getAdOutData().getDisplayType())) {
                    llAdvertisement1.setVisibility(View.VISIBLE);
                    rlAdvertisement2.setVisibility(View.GONE);
                    llAdvertisement3.setVisibility(View.GONE);
                    // Layouts 1 and 2 show only the first picture URL, when there is one.
                    if (!classCircleInfo.getAdOutData().getPicUrlList().isEmpty()) {
                        GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement1);
                    }
                } else if ("2".equals(classCircleInfo.getAdOutData().getDisplayType())) {
                    llAdvertisement1.setVisibility(View.GONE);
                    rlAdvertisement2.setVisibility(View.VISIBLE);
                    llAdvertisement3.setVisibility(View.GONE);
                    // Layout 2 also fills the title and brief text beside its single picture.
                    tvAdTitle.setText(classCircleInfo.getAdOutData().getTitle());
                    tvAdContent.setText(classCircleInfo.getAdOutData().getBrief());
                    if (!classCircleInfo.getAdOutData().getPicUrlList().isEmpty()) {
                        GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement2);
                    }
                } else if ("3".equals(classCircleInfo.getAdOutData().getDisplayType())) {
                    llAdvertisement1.setVisibility(View.GONE);
                    rlAdvertisement2.setVisibility(View.GONE);
                    llAdvertisement3.setVisibility(View.VISIBLE);
                    tvAdTitle1.setText(classCircleInfo.getAdOutData().getTitle());
                    tvAdContent1.setText(classCircleInfo.getAdOutData().getBrief());
                    // The three-picture layout loads images only when there are exactly three
                    // URLs. Any other count clears the three image views.
                    if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3) {
                        GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement3);
                        GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1), ivAdvertisement4);
                        GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2), ivAdvertisement5);
                    } else {
                        ivAdvertisement3.setImageDrawable(null);
                        ivAdvertisement4.setImageDrawable(null);
                        ivAdvertisement5.setImageDrawable(null);
                    }
                }
            } else {
                // Hidden when there is no ad, so a recycled holder does not keep showing the
                // previous item's ad.
                llAdvertisement.setVisibility(View.GONE);
            }

            // 视频
            final List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();//点赞的人

            List<CommentInfo> commentList = classCircleInfo.getCommentList();//评论列表
            String favourStatus = classCircleInfo.getFavourStatus();//点赞状态
            String collectionStatus = classCircleInfo.getCollectionStatus();//收藏状态
            String time = classCircleInfo.getTime();//时间
            boolean seeMore = classCircleInfo.isSeeMore();//全文状态
            UserInfo publishUser = classCircleInfo.getPublishUser();//发布用户信息

            // Computed before the video check and used later to decide which divider lines show.
            boolean hasPraiseData = favourUserList != null && favourUserList.size() > 0;
            boolean hasCommentData = commentList != null && commentList.size() > 0;

            final VideoInfo videoInfo = classCircleInfo.getVideo();
            // Without video data, binding stops here, so the content text, user info, praise bar,
            // comments and time keep whatever the recycled holder showed before.
            if (videoInfo == null) return;

            String videoThumbnailImageUrl = videoInfo.getVideoThumbnailImageUrl();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail loads through GlideUtil's video loader. With no URL, the default
            // picture replaces whatever the reused view showed.
            if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {//判断是否有视频的缩略图
                GlideUtil.loadNormalVideo(videoThumbnailImageUrl, imageView);
            } else {
                imageView.setImageResource(R.mipmap.default_pic);
            }

            // setThumbImageView puts the thumbnail into the player, and a View can have only one
            // parent, so it is detached from the container it joined on an earlier bind before
            // being handed over again.
            if (imageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                viewGroup.removeView(imageView);
            }
            // Long press offers to save the video. With a URL it shows a confirm dialog whose
            // confirm button starts the download, and it returns true to consume the press; with
            // no URL it returns false so the press is passed on.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                        MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DownLoadVideoUtil.getInstance().startDownLoad(context, videoInfo.getVideoUrl());
                            }
                        });
                    } else {
                        return false;
                    }

                    return true;
                }
            });

            // Every option is set again on each bind because the builder is shared. The touch
            // widget is off, the video is cached while playing, rotation and landscape lock apply,
            // the item position is recorded as the play position, and controls hide after 1000 ms.
            gsyVideoOptionBuilder.setIsTouchWiget(false)
                    .setThumbImageView(imageView)
                    .setUrl(videoInfo.getVideoUrl())
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag("tag")
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setPlayPosition(position)//设置位置
                    .setDismissControlTime(1000)
                    .setVideoAllCallBack(new SampleListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Only the inline player is muted when it becomes ready; a fullscreen
                            // player keeps its sound.
                            if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                //静音
                                GSYVideoManager.instance().setNeedMute(true);
                            }
                            try {
                                //处理播放量
                                if (imageView != null && getCirclesBaseAdapter().getItemCliclkListener() != null) {
                                    // Shows the look count plus one on screen, treating a null
                                    // count as 0, so a lookNum of "12" displays 13. Only the text
                                    // changes, and the model keeps "12". A non-numeric count
                                    // throws NumberFormatException, caught below, which also skips
                                    // the click notification.
                                    int visCount = Integer.parseInt(classCircleInfo.getLookNum() == null ? "0" : classCircleInfo.getLookNum()) + 1;
                                    mTvVisitCount.setText(String.valueOf(visCount));
                                    // The thumbnail is given the iv_item id before it is passed to
                                    // the adapter's item click listener, with the position in both
                                    // index arguments.
                                    imageView.setId(R.id.iv_item);
                                    getCirclesBaseAdapter().getItemCliclkListener().onItemClick(imageView, imageView, position, position);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            //退出全屏后静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // Sound is on only in fullscreen; leaving fullscreen mutes again.
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // When a video plays to its end, every video managed by
                            // GSYVideoManager is released, not only this one.
                            GSYVideoManager.releaseAllVideos();
                        }

                    })
                    .build(gsyVideoPlayer);
            // Title and back button are hidden for the in-list player.
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resolveFullBtn(gsyVideoPlayer);
                }
            });

            // The body text, user info, praise bar, praise list, comments, divider and time are
            // filled only after the player is set up. The comment list gets true as its fourth
            // argument and an empty user ID when there is no publisher.
            if (classCircleInfo != null) {
                UserInfo publishUser1 = classCircleInfo.getPublishUser();//发布用户信息
                final List<String> circlesMediaInfoList = classCircleInfo.getClassCircleImgList();//媒体(包含视频和图片)
                //显示正文
                mTvContent.setText(classCircleInfo.getClassCircleTitle());
                //1、显示用户信息
                dealUserInfo(position, publishUser1);
                //2、显示查看数、点赞状态、点赞数
                setPraiseBarStatus(true, classCircleInfo.getLookNum(), favourStatus, classCircleInfo.getFavourNum(), collectionStatus, this);
                //显示赞赏列表数据
                showPraiseData(favourUserList);
                //显示评论列表
                showCommentData(position, commentList, favourUserList, true, seeMore, publishUser != null ? publishUser.getUserID() : "");
                //处理分割线
                setLineView(hasCommentData, hasPraiseData);
                //显示时间
                showTimeData(time);
                //binding点赞和收藏事件
                setOnActionClick(position, favourStatus, collectionStatus, this);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is ignored; any refresh request rebinds the whole item, player included.
     */
    @Override
    public void showItemData(int position, ClassCircleInfo object, int flag) {
        // 刷新item
        showItemData(position, object);
    }

    //局部刷新
    private void praiseReresh(int position, ClassCircleInfo classCircleInfoT) {
        // Partial refresh that redraws only the praise list and the divider lines, leaving the
        // player, comments and praise bar untouched.
        List<UserInfo> favourUserList = classCircleInfoT.getFavourUserList();
        boolean hasFavour = favourUserList != null && favourUserList.size() > 0;
        boolean hasComment = classCircleInfoT.getCommentList() != null && classCircleInfoT.getCommentList().size() > 0;
        //刷新赞
        showPraiseData(favourUserList);
        //处理横线
        setLineView(hasComment, hasFavour);
    }


    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player in a window-level fullscreen using the holder's context; the two
        // booleans are passed straight to the library's startWindowFullscreen.
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }

}
