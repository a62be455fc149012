/*
 * Binds a list item that reposts another post. It shows the reposter's own text, user, praise,
 * comments and time, plus a summary of the forwarded original with one preview image or video
 * cover. The news type of the forward info selects the source: 2 a class-circle post, 3, 4, 5, 7
 * and 8 a growth record, 0 and 1 a news entry. Each branch sets the original's text, rebinds the
 * shared rows with the original's see-more state and then calls switchVideoUI for the preview.
 * Tapping the original opens its detail page using the forward fields this holder stored on its
 * last bind.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.viewHolder;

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

import java.util.List;

/**
 * 班级圈转发
 */
public class NewClassForwardViewHolder extends CirclesBaseViewHolder<ClassCircleInfo> {

    private ImageView mIvVideoPlay;
    private ImageView mIvPreview;
    private TextView mTvOriginalContent;
    private FrameLayout fl_video;
    private LinearLayout ll_transfer_content;

    //转发信息
    private ClassCircleInfo transClassCircleInfo;
    /**
     * Both forward fields are kept on the holder rather than as locals because the click listener
     * reads them when tapped, after binding.
     */
    private GrouthRecordInfo grouthRecordInfo;


    public NewClassForwardViewHolder(ViewGroup group) {
        super(group, R.layout.class_moments_transparent_item);

        mIvVideoPlay = itemView.findViewById(R.id.iv_video_play);
        mIvPreview = itemView.findViewById(R.id.iv_preview_icon);

        mTvOriginalContent = itemView.findViewById(R.id.tv_original_content);
        fl_video = itemView.findViewById(R.id.fl_video);

        ll_transfer_content = itemView.findViewById(R.id.ll_transfer_content);
    }


    @Override
    public void showItemData(final int position, final ClassCircleInfo classCircleInfo) {
        // The preview frame starts hidden. switchVideoUI shows it again only for a picture or a
        // video-type source, so other cases leave no stale preview from a recycled holder.
        fl_video.setVisibility(View.GONE);

        final List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();//点赞的人
        List<CommentInfo> commentList = classCircleInfo.getCommentList();//评论列表
        String favourStatus = classCircleInfo.getFavourStatus();//点赞状态
        String collectionStatus = classCircleInfo.getCollectionStatus();//收藏状态
        String time = classCircleInfo.getTime();//时间
        boolean seeMore = classCircleInfo.isSeeMore();//全文状态
        final UserInfo publishUser = classCircleInfo.getPublishUser();//发布用户信息


        /**
         * 转发字段
         */
        //转发新闻头部内容
        mTvContent.setText(classCircleInfo.getClassCircleTitle());
        //拿到转发信息
        TranspondInfo transpondInfo = classCircleInfo.getTranspond();
        // Stays empty when there is no forward info, so none of the type branches below run and
        // only the error text shows.
        String newsType = "";
        if (transpondInfo != null) {
            newsType = transpondInfo.getNewsType();
            transClassCircleInfo = transpondInfo.getClassCircle();
            grouthRecordInfo = transpondInfo.getGrouthRecord();
            //原帖子被删除
            if (transClassCircleInfo == null && grouthRecordInfo == null) {
                mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
            }
        } else {
            // Cleared so the click listener does not open the post from a previous bind.
            transClassCircleInfo = null;
            grouthRecordInfo = null;
            mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
        }
        //点击原新闻查看新闻详情
        ll_transfer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class-circle original wins; otherwise the growth detail page is opened with
                // whatever grouthRecordInfo holds.
                if (transClassCircleInfo != null) {
                    ActivityHelper.startClassMomentsH5Detail(transClassCircleInfo, "showDelete");
                } else {
                    ActivityHelper.startGrowthH5Detail(grouthRecordInfo);
                }

            }
        });
        //binding点赞和收藏事件
        setOnActionClick(position, favourStatus, collectionStatus, this);
        //显示用户信息，用户头像，昵称等
        dealUserInfo(position, publishUser);

        //显示更新信息
        updateTransparentUI(position, publishUser, favourUserList, commentList, time, seeMore, classCircleInfo);

        /**
         * 转发
         */
        if ("2".equals(newsType) && transClassCircleInfo != null) {//班级圈
            final List<String> circlesMediaInfoList = transClassCircleInfo.getClassCircleImgList();//媒体(包含视频和图片)
            final String mediaType = transClassCircleInfo.getMediaType();//媒体类型(0：图片，1：视频)
            final VideoInfo videoInfo = transClassCircleInfo.getVideo();//视频数据
            boolean seeMore1 = transClassCircleInfo.isSeeMore();
            mTvOriginalContent.setText(transClassCircleInfo.getClassCircleTitle());

            updateTransparentUI(position, publishUser, favourUserList, commentList, time, seeMore1, classCircleInfo);

            switchVideoUI(videoInfo, circlesMediaInfoList, mediaType);
        } else if (("3".equals(newsType) || "4".equals(newsType)
                || "5".equals(newsType) || "7".equals(newsType)
                || "8".equals(newsType)) && grouthRecordInfo != null) {//获取成长记录转发数据
            //"""班级成长记录转发数据"""
            final List<String> growthImgList = grouthRecordInfo.getGrouthImgList();//媒体(包含视频和图片)
            final String mediaType = grouthRecordInfo.getMediaType();//媒体类型(0：图片，1：视频)
            final VideoInfo videoInfo = grouthRecordInfo.getVideo();//视频数据
            boolean seeMore1 = grouthRecordInfo.isSeeMore();
            // A growth record shows its name, falling back to its detail text when the name is
            // empty.
            if (!TextUtils.isEmpty(grouthRecordInfo.getGrouthName())) {
                mTvOriginalContent.setText(grouthRecordInfo.getGrouthName());
            } else {
                mTvOriginalContent.setText(grouthRecordInfo.getGrouthDetailContent());
            }

            updateTransparentUI(position, publishUser, favourUserList, commentList, time, seeMore1, classCircleInfo);

            switchVideoUI(videoInfo, growthImgList, mediaType);
        } else if ("0".equals(newsType) || "1".equals(newsType)) {//"""新闻、通知转发数据"""
            // newsType can only be 0 or 1 when forward info was present, so transpondInfo is not
            // null here. A null news entry leaves the preview hidden.
            HomeListInfo newsBean = transpondInfo.getNews();
            if (newsBean != null) {
                List<String> newsImgList = newsBean.getNewsImgList();
                boolean seeMore1 = newsBean.isSeeMore();

                mTvOriginalContent.setText(newsBean.getNewsTitle());

                updateTransparentUI(position, publishUser, favourUserList, commentList, time, seeMore1, classCircleInfo);

                // News has no video, so its preview always takes picture mode.
                switchVideoUI(null, newsImgList, "0");
            }
        }
    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo, int flag) {
        showItemData(position, classCircleInfo);
    }

    private void switchVideoUI(VideoInfo videoInfo, List<String> videoCoverPath, String mediaType) {
        /**
         * 显示图片或视频的预览图
         */
        if ("0".equals(mediaType) || TextUtils.isEmpty(mediaType)) {
            // A null or empty media type counts as pictures. With pictures, the first URL is shown
            // with the play icon hidden; an empty list leaves the frame hidden.
            if (videoCoverPath != null && videoCoverPath.size() > 0) {
                GlideUtil.glideLoader(getContext(), videoCoverPath.get(0), R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
                mIvVideoPlay.setVisibility(View.GONE);
                fl_video.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(mediaType)) {
            fl_video.setVisibility(View.VISIBLE);
            mIvVideoPlay.setVisibility(View.VISIBLE);

            // The default picture is set first, so a video with no thumbnail URL, or with no video
            // data at all, does not keep a recycled cover. A media type other than 0, empty or 1
            // changes nothing.
            mIvPreview.setImageResource(R.mipmap.default_pic);
            if (videoInfo == null) return;
            String videoThumbnailImageUrl = videoInfo.getVideoThumbnailImageUrl();

            if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {//判断是否有视频的缩略图
                GlideUtil.glideLoader(getContext(), videoThumbnailImageUrl, R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
            }
        }
    }

    //更新转发类型布局
    private void updateTransparentUI(int position, UserInfo publishUser, List<UserInfo> favourUserList, List<CommentInfo> commentList,
                                     String time, boolean seeMore, ClassCircleInfo classCircleInfo) {

        // The praise bar takes the look count, favour state and collection state from the repost
        // item, not from the original.
        if (classCircleInfo != null) {
            //显示查看数、点赞状态、点赞数
            setPraiseBarStatus(true, classCircleInfo.getLookNum(), classCircleInfo.getFavourStatus(), classCircleInfo.getFavourNum(), classCircleInfo.getCollectionStatus(), this);
        }

        //显示赞赏列表数据
        showPraiseData(favourUserList);
        //显示评论列表
        showCommentData(position, commentList, favourUserList, false, seeMore, publishUser != null ? publishUser.getUserID() : "");

        // Divider lines depend on whether the repost has praise and comments; null and empty lists
        // both count as none.
        boolean hasPraiseData = favourUserList != null && favourUserList.size() > 0;
        boolean hasCommentData = commentList != null && commentList.size() > 0;
        //处理横线
        setLineView(hasCommentData, hasPraiseData);
        //显示时间
        showTimeData(time);

    }


}
