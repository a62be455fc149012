/*
 * Binds a class-moment post that carries a video to a list row. It configures a
 * StandardGSYVideoPlayer with the post's video URL and a reusable thumbnail, then fills the shared
 * parts of the row (text, user, praise bar, praise and comment lists, time and action listeners)
 * through the base holder's helpers. Inline playback is muted and full screen unmutes it. Each
 * inline preparation also raises the shown view count by one and reports the play to the adapter's
 * item listener. The holder keeps one thumbnail ImageView for its whole life and moves it from
 * bind to bind.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.view.listener.SampleListener;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class OriginalVideoViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {

    private StandardGSYVideoPlayer gsyVideoPlayer;
    private Context context;
    private ImageView imageView;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public OriginalVideoViewHolder(Context context, ViewGroup parent) {
        super(parent, R.layout.class_moments_original_video_item);
        this.context = context;
        gsyVideoPlayer = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
        // Created once per holder and given to the player as its thumbnail on every bind, so it
        // must be detached from its old parent before each reuse.
        imageView = new ImageView(context);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        praiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo) {
        List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentList = classCircleInfo.getCommentList();
        String favourStatus = classCircleInfo.getFavourStatus();
        String collectionStatus = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        boolean isSeeMore = classCircleInfo.isSeeMore();
        UserInfo publishUser = classCircleInfo.getPublishUser();
        // hasZaned and isCommented decide which separators setLineView shows.
        boolean hasZaned = favourUserList != null && favourUserList.size() > 0;
        boolean isCommented = commentList != null && commentList.size() > 0;
        VideoInfo video = classCircleInfo.getVideo();
        // getVideo must be non-null for any post bound to this holder.
        String videoThumbnailImageUrl = video.getVideoThumbnailImageUrl();

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {
            GlideUtil.loadNormalVideo(videoThumbnailImageUrl, imageView);
        } else {
            imageView.setImageResource(R.mipmap.default_pic);
        }

        // 缩略图复用前先从原父布局中移除
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // A long press offers to save the video when it has a URL; returning false for an empty
        // URL leaves the press unconsumed.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String videoUrl = video.getVideoUrl();
                if(!TextUtils.isEmpty(videoUrl)){
                    MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？", getdialogView -> DownLoadVideoUtil.getInstance().startDownLoad(context, video.getVideoUrl()));
                    return true;
                }
                return false;
            }
        });

        // The play tag and position let GSYVideoManager tell which list row owns the playing
        // video; touch gestures are disabled inline, and the controls hide after 1000 ms.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(video.getVideoUrl())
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
                        super.onPrepared(url, objects);

                        // Only inline playback is muted and counted; preparing in full screen
                        // leaves the sound on.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                            if (imageView != null && getClassMomentsAdapter().getItemCliclkListener() != null) {
                                // Shows the look count plus one, treating a null count as 0, so 12
                                // becomes 13; a non-numeric count would throw
                                // NumberFormatException. The stored lookNum itself stays
                                // unchanged.
                                mLookNum.setText(String.valueOf(Integer.parseInt(classCircleInfo.getLookNum() == null ? "0" : classCircleInfo.getLookNum())+1));
                                // Giving the thumbnail the iv_item id lets the adapter's listener
                                // recognise this callback as a play event by its view id.
                                imageView.setId(R.id.iv_item);
                                getClassMomentsAdapter().getItemCliclkListener().onItemClick(imageView, imageView, position, position);
                            }
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        //静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Sound is on only while in full screen; onQuitFullscreen mutes it again.
                        GSYVideoManager.instance().setNeedMute(false);
                    }


                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Releases every player the manager holds once playback ends, not just
                        // this row's.
                        GSYVideoManager.releaseAllVideos();
                    }
                }).build(gsyVideoPlayer);

        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);


        // Overrides the player's own full-screen button so that resolveFullBtn opens the
        // full-screen window with this holder's context.
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(gsyVideoPlayer);
            }
        });

        if (classCircleInfo != null) {
            // 发表的人的信息
            UserInfo userInfo = classCircleInfo.getPublishUser();

            // 发表的内容
            String mContentText = classCircleInfo.getClassCircleTitle();
            classCircleInfo.getClassCircleImgList();
            mTvContent.setText(mContentText);
            deleteBtnVisible(position, classCircleInfo);


            dealUserInfo(position, userInfo);
            setPraiseBarStatus(position, classCircleInfo.getLookNum(), classCircleInfo.getFavourStatus(), classCircleInfo.getFavourNum(), classCircleInfo.getCollectionStatus(), this);
            //显示点赞数据
            showPraiseData(favourUserList);
            // 显示评论数据
            showCommentData(position, commentList, favourUserList, true, isSeeMore, publishUser == null ? "" : publishUser.getUserID());

            setLineView(isCommented, hasZaned);
            // 显示时间数据

            showTimeData(time);
            //操作的监听
            setOnActionClick(position, favourStatus,collectionStatus, this);

        }
    }

    @Override
    public void showItemData(int position, ClassCircleInfo myCircleVoiceInfoss, int dataPosition) {
        showItemData(position,myCircleVoiceInfoss);
    }

    /**
     * Refreshes only the praise list and the separators, leaving the player and the rest of the
     * row untouched.
     */
    private void praiseReresh(int position, ClassCircleInfo myCircleVoiceInfoss) {
        List<UserInfo> favourUserList = myCircleVoiceInfoss.getFavourUserList();
        boolean hasZaned = favourUserList != null && favourUserList.size() > 0;
        boolean isCommented = myCircleVoiceInfoss.getCommentList() != null && myCircleVoiceInfoss.getCommentList().size() > 0;
        // 显示点赞数据
        showPraiseData(favourUserList);

        // 分隔线
        setLineView(isCommented, hasZaned);
    }


    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }
}
