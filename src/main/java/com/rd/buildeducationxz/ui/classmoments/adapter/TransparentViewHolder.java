/*
 * Binds a post that forwards other content, showing the forwarder's text and social bar along with
 * a nested preview of the forwarded item. showItemData first clears the preview and the three
 * cached payload fields. It then reads the TranspondInfo, keyed by a string news type, to choose
 * which payload to keep, and writes an error text when that payload is missing. It wires a tap on
 * the nested block, binds the bar, author and delete state, then redraws the shared UI with the
 * payload's see-more flag and loads the preview through switchVideoUI.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;

import java.util.List;

public class TransparentViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {
    /**
     * Payloads of the forwarded item for the current bind. At most one of them is set per bind,
     * and all are cleared first, so a recycled holder never previews the previous row's content.
     */
    private ClassCircleInfo transClassCircleInfo;
    private ClassCircleInfo habitClassCircleInfo;
    private GrouthRecordInfo grouthRecordInfo;
    private ImageView mIvVideoPlay;
    private ImageView mIvPreview;
    private TextView mTvOriginalContent;
    private FrameLayout fl_video;
    private LinearLayout ll_transfer_content;

    public TransparentViewHolder(ViewGroup parent) {
        super(parent, R.layout.class_moments_transparent_item);
        mIvVideoPlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
        mIvPreview = (ImageView) itemView.findViewById(R.id.iv_preview_icon);
        mTvOriginalContent = (TextView) itemView.findViewById(R.id.tv_original_content);
        fl_video = (FrameLayout) itemView.findViewById(R.id.fl_video);
        ll_transfer_content = itemView.findViewById(R.id.ll_transfer_content);
        // praiseCollectView is an inherited field filled from this layout; updateTransparentUI
        // still checks it for null before use.
        praiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);

    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo, int itemViewType) {
        // The view type is ignored, so both overloads bind the same way.
        showItemData(position, classCircleInfo);
    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo) {
        // These resets run first: the preview frame stays hidden and the nested text stays empty
        // unless a branch below fills them.
        fl_video.setVisibility(View.GONE);
        mTvOriginalContent.setText("");
        this.habitClassCircleInfo = null;
        this.transClassCircleInfo = null;
        this.grouthRecordInfo = null;
        List<UserInfo> praiseDataList = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentDataList = classCircleInfo.getCommentList();
        String favorStates = classCircleInfo.getFavourStatus();
        String collectConfig = classCircleInfo.getCollectionStatus();
        String mTimeData = classCircleInfo.getTime();
        boolean isSeeMore = classCircleInfo.isSeeMore();
        UserInfo publishUser = classCircleInfo.getPublishUser();

        mTvContent.setText(classCircleInfo.getClassCircleTitle());
        TranspondInfo transpondInfo = classCircleInfo.getTranspond();
        // newsType stays empty when nothing is forwarded. An empty value matches none of the codes
        // below, so only the shared UI is drawn.
        String newsType = "";
        String classCircleNewsType = "2";
        String normalNewsType = "0";
        String videoTitle = "1";
        String growthNewsType = "3";
        String activityNewsType = "4";
        String courseBusNewsType = "7";
        String studyResource = "5";
        String habit = "20";
        if (transpondInfo != null) {
            newsType = transpondInfo.getNewsType();
            // Types "0" and "1" keep no payload field, because their content is read later through
            // getNews(). Any other code that is neither habit nor class circle is stored as a
            // growth record, including a null type or a code the display chain below does not
            // handle; such items show no preview.
            if (!normalNewsType.equals(newsType)
                    && !videoTitle.equals(newsType)) {
                if (habit.equals(newsType)) {
                    if (transpondInfo.getHabit() != null) {
                        this.habitClassCircleInfo = transpondInfo.getHabit();
                    } else {
                        mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
                    }
                } else if (classCircleNewsType.equals(newsType)) {
                    if (transpondInfo.getClassCircle() != null) {
                        this.transClassCircleInfo = transpondInfo.getClassCircle();
                    } else {
                        mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
                    }
                } else {
                    if (transpondInfo.getGrouthRecord() != null) {
                        this.grouthRecordInfo = transpondInfo.getGrouthRecord();
                    } else {
                        mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
                    }
                }
            }
        } else {
            this.transClassCircleInfo = null;
            this.grouthRecordInfo = null;
        }

        // The listener captures transpondInfo and re-reads its type on each tap. Types "2" and
        // "20" open the comment detail, while "4", "7" and "5" open the growth detail. Other
        // types, including growthNewsType "3" and "8", fall through to the news branch, which
        // opens only when getNews() returns an entry with a non-empty type.
        ll_transfer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transpondInfo != null && transpondInfo.getNewsType() != null) {
                    if (classCircleNewsType.equals(transpondInfo.getNewsType())) {
                        if (transpondInfo.getClassCircle() != null) {
                            ActivityHelper.startCommentDetailActivity(transpondInfo.getClassCircle());
                        }
                    } else if (habit.equals(transpondInfo.getNewsType())) {
                        if (transpondInfo.getHabit() != null) {
                            ActivityHelper.startCommentDetailActivity(transpondInfo.getHabit());
                        }
                    } else if (activityNewsType.equals(transpondInfo.getNewsType()) || courseBusNewsType.equals(transpondInfo.getNewsType()) || studyResource.equals(transpondInfo.getNewsType())) {
                        if (transpondInfo.getGrouthRecord() != null) {
                            ActivityHelper.startGrowthH5Detail(transpondInfo.getGrouthRecord());
                        }
                    } else {
                        HomeListInfo homeListInfo = transpondInfo.getNews();
                        if (homeListInfo != null && !TextUtils.isEmpty(homeListInfo.getNewsType())) {
                            ActivityHelper.startNewsWebView(homeListInfo, homeListInfo.getNewsType(), "");
                        }
                    }
                }
            }
        });
        //赞 点赞 收藏
        setOnActionClick(position, favorStates, collectConfig, this);

        deleteBtnVisible(position, classCircleInfo);
        //用户信息刷新
        dealUserInfo(position, publishUser);
        //更新UI
        updateTransparentUI(position, publishUser, praiseDataList, commentDataList, mTimeData, isSeeMore, classCircleInfo);
        // The shared UI has just been drawn with the forwarder's own see-more flag. Each branch
        // below redraws it with the payload's flag, but praise, comments and time still come from
        // the forwarding post.
        String mediaType;
        //如果是班级动态，发送类型
        if (classCircleNewsType.equals(newsType)) {
            if (transClassCircleInfo != null) {
                List<String> photoData = transClassCircleInfo.getClassCircleImgList();
                mediaType = transClassCircleInfo.getMediaType();
                VideoInfo videoInfo = transClassCircleInfo.getVideo();
                isSeeMore = transClassCircleInfo.isSeeMore();
                mTvOriginalContent.setText(transClassCircleInfo.getClassCircleTitle());
                updateTransparentUI(position, publishUser, praiseDataList, commentDataList, mTimeData, isSeeMore, classCircleInfo);
                //图片加载
                switchVideoUI(videoInfo, photoData, mediaType);
            }
        } else if (growthNewsType.equals(newsType)
                || activityNewsType.equals(newsType)
                || courseBusNewsType.equals(newsType)
                || studyResource.equals(newsType)
                || "8".equals(newsType)) {
            // Codes "3", "4", "7", "5" and "8" share this branch, and the nested title falls back
            // to the detail content when the growth name is empty.
            if (grouthRecordInfo != null) {
                List<String> photoData = grouthRecordInfo.getGrouthImgList();
                mediaType = grouthRecordInfo.getMediaType();
                VideoInfo videoInfo = grouthRecordInfo.getVideo();
                isSeeMore = grouthRecordInfo.isSeeMore();
                if (!TextUtils.isEmpty(grouthRecordInfo.getGrouthName())) {
                    mTvOriginalContent.setText(grouthRecordInfo.getGrouthName());
                } else {
                    mTvOriginalContent.setText(grouthRecordInfo.getGrouthDetailContent());
                }
                updateTransparentUI(position, publishUser, praiseDataList, commentDataList, mTimeData, isSeeMore, classCircleInfo);
                //图片加载
                switchVideoUI(videoInfo, photoData, mediaType);
            }
        } else if (habit.equals(newsType)) {
            //养成记录
            if (habitClassCircleInfo == null) {
                // Without a habit payload, the error text set earlier stays in place and no
                // preview is loaded.
                return;
            }
            List<String> photoData = habitClassCircleInfo.getClassCircleImgList();
            mediaType = habitClassCircleInfo.getMediaType();
            VideoInfo videoInfo = habitClassCircleInfo.getVideo();
            isSeeMore = habitClassCircleInfo.isSeeMore();
            mTvOriginalContent.setText(habitClassCircleInfo.getClassCircleTitle());
            updateTransparentUI(position, publishUser, praiseDataList, commentDataList, mTimeData, isSeeMore, classCircleInfo);
            //图片加载
            switchVideoUI(videoInfo, photoData, mediaType);
        } else {
            //新闻类型
            //如果是普通消息和视频新闻，转发类型
            if (normalNewsType.equals(newsType) || videoTitle.equals(newsType)) {
                // transpondInfo cannot be null here, because newsType can only be "0" or "1" after
                // it was read from a forwarded item.
                HomeListInfo news = transpondInfo.getNews();
                if (news != null) {
                    List<String> photoData = news.getNewsImgList();
                    isSeeMore = news.isSeeMore();
                    mTvOriginalContent.setText(news.getNewsTitle());
                    updateTransparentUI(position, publishUser, praiseDataList, commentDataList, mTimeData, isSeeMore, classCircleInfo);
                    // "0" is passed as the media type so news always takes the image path, which
                    // makes the first news image the preview when one exists.
                    switchVideoUI(null, photoData, normalNewsType);
                }
            }
        }
    }


    /**
     * Chooses the preview by media type. A type of "0" or empty shows the first photo without a
     * play badge, but only when photos exist. A type of "1" always shows the frame with a play
     * badge and loads the thumbnail if the video has one. Any other type leaves the frame hidden,
     * as it was reset at the start of showItemData.
     */
    private void switchVideoUI(VideoInfo videoInfo, List<String> photoData, String mediaType) {
        if ("0".equals(mediaType) || TextUtils.isEmpty(mediaType)) {//类型为图片或未指定
            if (photoData != null && photoData.size() > 0) {//有图片
                GlideUtil.glideLoader(getContext(), photoData.get(0), R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
                mIvVideoPlay.setVisibility(View.GONE);
                fl_video.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(mediaType)) {//类型为视频
            fl_video.setVisibility(View.VISIBLE);
            mIvVideoPlay.setVisibility(View.VISIBLE);
            if (videoInfo != null) {
                String thumbnail = videoInfo.getVideoThumbnailImageUrl();
                if (!TextUtils.isEmpty(thumbnail)) {//有视频缩略图
                    GlideUtil.glideLoader(getContext(), thumbnail, R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
                }
            }
        }
    }

    /**
     * 公共ui更新
     */
    private void updateTransparentUI(int position, UserInfo publishUser, List<UserInfo> praiseDataList,
                                     List<CommentInfo> commentDataList, String mTimeData, boolean isSeelMore, ClassCircleInfo classCircleInfo) {


        // The bar always reflects the forwarding post passed in, never the forwarded payload.
        if (classCircleInfo != null) {
            //赞+评论 点赞 收藏
            setPraiseBarStatus(position, classCircleInfo.getLookNum(), classCircleInfo.getFavourStatus(), classCircleInfo.getFavourNum(),
                    classCircleInfo.getCollectionStatus(), this);
        }

        //点赞数据
        showPraiseData(praiseDataList);
        // The collect control is always made visible for this row type, and the comments below are
        // drawn with false where OriginalViewHolder passes true.
        if (praiseCollectView != null) {
            praiseCollectView.setCollectViewVisible(true);
        }
        //评论数据
        showCommentData(position, commentDataList, praiseDataList, false, isSeelMore, publishUser != null ? publishUser.getUserID() : "");
        //判断是否有点赞和评论数据
        boolean existPraiseData = (praiseDataList != null && praiseDataList.size() > 0);
        boolean existCommentData = (commentDataList != null && commentDataList.size() > 0);
        //点赞、查看全文、评论 之间的线
        setLineView(existCommentData, existPraiseData);
        //刷新时间
        showTimeData(mTimeData);
    }
}
