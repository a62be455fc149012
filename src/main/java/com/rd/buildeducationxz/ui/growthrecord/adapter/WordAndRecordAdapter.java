/*
 * Shows growth record entries in a RecyclerView using three row layouts: text only, text with a
 * grid of up to three photo thumbnails, and text with an inline video player. getItemViewType
 * turns each record's news type and media type into code 1, 2 or 3. onCreateViewHolder inflates
 * the layout for that code, and onBindViewHolder casts the holder back using the same code, so the
 * two switches must stay in step. All three holders share the text views in MyViewHolder, which
 * showWordData fills. Row taps and delete taps go through MyOnclickListener to one outer
 * OnItemClickListener.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.view.listener.SampleListener;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe: 支持文字、照片、视频的adapter
 */
public class WordAndRecordAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, to create each video holder's thumbnail ImageView, and to show the
     * save dialog and the fullscreen player.
     */
    private Context mContext;
    /**
     * Held by reference, so deleteItem changes the caller's list. setList only swaps the reference
     * and does not refresh, so the caller has to call notifyDataSetChanged after it.
     */
    private List<GrouthRecordInfo> mList;
    private OnItemClickListener itemCliclkListener;
    /**
     * Time of the last accepted click, in milliseconds. It is shared by every row, so the 300 ms
     * debounce in MyOnclickListener applies across the whole list, not per row.
     */
    private long mClickTime = 0;

    public WordAndRecordAdapter(Context context, List<GrouthRecordInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<GrouthRecordInfo> list) {
        this.mList = list;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Removes every entry whose grouthID equals the given item's, so duplicates go too.
     * Iterator.remove lets the list change during the walk. A null argument removes nothing, but
     * the list is still refreshed.
     */
    public void deleteItem(GrouthRecordInfo itemInfo) {
        if (itemInfo != null) {
            Iterator<GrouthRecordInfo> it = mList.iterator();
            while (it.hasNext()) {
                GrouthRecordInfo info = it.next();
                if (info.getGrouthID().equals(itemInfo.getGrouthID())) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;
        View layout = null;
        // The codes come from getItemViewType. Any other value falls back to the text layout.
        switch (viewType) {
            case 1: // 文字
                layout = LayoutInflater.from(mContext).inflate(R.layout.word_record_item, parent, false);
                myViewHolder = new GrowthRecordViewHolder(layout);
                break;
            case 2: //图片+文字
                layout = LayoutInflater.from(mContext).inflate(R.layout.word_record_photo_item, parent, false);
                myViewHolder = new GrowthRecordPhotoViewHolder(layout);
                break;
            case 3: //视频+文字
                layout = LayoutInflater.from(mContext).inflate(R.layout.word_record_video_item, parent, false);
                myViewHolder = new GrowthRecordVideoViewHolder(layout);
                break;
            default: // 文字
                layout = LayoutInflater.from(mContext).inflate(R.layout.word_record_item, parent, false);
                myViewHolder = new GrowthRecordViewHolder(layout);
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Any exception while binding is caught and printed, so a bad record leaves the row
            // partly filled instead of crashing the list.
            final GrouthRecordInfo itemInfo = this.mList.get(position);

            final String recordAge = itemInfo.getRecordAge();
            String grouthName = itemInfo.getGrouthName();
            String grouthTime = itemInfo.getGrouthTime();
            String grouthDetailContent = itemInfo.getGrouthDetailContent();

            String nickName = "";
            UserInfo userInfo = itemInfo.getPublishUser();
            // When the record has no recorder, the publishing user is shown as the recorder.
            UserInfo recorder = itemInfo.getRecorder() != null ? itemInfo.getRecorder() : userInfo;
            // The nickname comes from the currently selected school child, not from the record.
            // The child's nickname is preferred and its name is the fallback. It is later put in
            // front of the record age.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
                nickName = TextUtils.isEmpty(childInfo.getChildNickName()) ?
                        StringUtils.toString(childInfo.getChildName()) : StringUtils.toString(childInfo.getChildNickName());
            }

            final List<String> sourceImgList = itemInfo.getGrouthImgList();
            // Recomputed from the list exactly as when the holder was created, which is what makes
            // the casts below valid.
            switch (getItemViewType(position)) {
                case 1: // 文字时光树
                    final GrowthRecordViewHolder viewHolderWord = (GrowthRecordViewHolder) holder;
                    showWordData(nickName, recordAge, grouthName, grouthTime, grouthDetailContent, recorder, viewHolderWord);
                    setOnclikListener(position, itemInfo, viewHolderWord);
                    break;
                case 2: // 照片时光树
                    //缩略图List，最多取前3张
                    List<String> listPhoto = new ArrayList<>();
                    // Thumbnails take at most the first three image URLs; for example, with five
                    // images only indices 0, 1 and 2 are shown. photoSource copies the whole
                    // source list, so the preview can page through every image.
                    List<String> photoSource = new ArrayList<>();
                    if (sourceImgList != null && sourceImgList.size() > 0) {
                        listPhoto.clear();
                        for (int i = 0; i < sourceImgList.size(); i++) {
                            if (i < 3) {
                                listPhoto.add(sourceImgList.get(i));
                            } else {
                                break;
                            }
                        }
                    }

                    if (itemInfo.getGrouthSourceImgList() != null && itemInfo.getGrouthSourceImgList().size() > 0) {
                        photoSource.clear();
                        for (int j = 0; j < itemInfo.getGrouthSourceImgList().size(); j++) {
                            photoSource.add(itemInfo.getGrouthSourceImgList().get(j));
                        }
                    }

                    final GrowthRecordPhotoViewHolder viewHolderPhoto = (GrowthRecordPhotoViewHolder) holder;
                    // A new three-column grid manager and a new nested adapter are created on each
                    // bind, so a recycled row never keeps the previous record's photos.
                    viewHolderPhoto.mRvPhoto.clearFocus();
                    //设置下item
                    showWordData(nickName, recordAge, grouthName, grouthTime, grouthDetailContent, recorder, viewHolderPhoto);

                    //设置图片
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    viewHolderPhoto.mRvPhoto.setLayoutManager(layoutManager);
                    final WordRecordPhotoAdapter wordRecordPhotoAdapter = new WordRecordPhotoAdapter(mContext, listPhoto, R.layout.class_moments_photo_item);
                    wordRecordPhotoAdapter.setPicSource(photoSource);
                    viewHolderPhoto.mRvPhoto.setAdapter(wordRecordPhotoAdapter);
                    wordRecordPhotoAdapter.setItemCliclkListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (itemCliclkListener != null) {
                                itemCliclkListener.onItemClick(view, position);
                            }
                        }
                    });
                    setOnclikListener(position, itemInfo, viewHolderPhoto);
                    break;
                case 3: // 视频时光树
                    try {
                        final GrowthRecordVideoViewHolder videoViewHolder = (GrowthRecordVideoViewHolder) holder;
                        final VideoInfo itemInfo2 = itemInfo.getVideo();
                        if (itemInfo2 != null) {
                            String thumbUrl = itemInfo2.getVideoThumbnailImageUrl();
                            String videoUrl = itemInfo2.getVideoUrl();
                            // The thumbnail ImageView is built in code, not inflated. The player
                            // may have added it as a child on an earlier bind, and a View can have
                            // only one parent, so it is detached before being handed to the
                            // builder again.
                            videoViewHolder.mIvPlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (!TextUtils.isEmpty(thumbUrl)) {
                                GlideUtil.loadNormalVideo(thumbUrl, videoViewHolder.mIvPlay);
                            } else {
                                videoViewHolder.mIvPlay.setImageResource(R.mipmap.image_default_rectangle);
                            }
                            if (videoViewHolder.mIvPlay.getParent() != null) {
                                ((ViewGroup) videoViewHolder.mIvPlay.getParent()).removeView(videoViewHolder.mIvPlay);
                            }


                            // The builder is created once per holder and reused. The play position
                            // and the shared "tag" let the video manager tell which row's player
                            // is the active one. Touch gestures are off and the video is cached
                            // while it plays.
                            videoViewHolder.gsyVideoOptionBuilder
                                    .setIsTouchWiget(false)
                                    .setThumbImageView(videoViewHolder.mIvPlay)
                                    .setUrl(itemInfo2.getVideoUrl())
                                    .setCacheWithPlay(true)
                                    .setRotateViewAuto(true)
                                    .setLockLand(true)
                                    .setPlayTag("tag")
                                    .setShowFullAnimation(false)
                                    .setNeedLockFull(false)
                                    .setPlayPosition(position)
                                    .setVideoAllCallBack(new SampleListener() {
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            // Inline playback is muted and sound is on only in
                                            // fullscreen. Prepare mutes unless the player is
                                            // already fullscreen, leaving fullscreen mutes, and
                                            // entering fullscreen unmutes.
                                            if (!videoViewHolder.mIvVideo.isIfCurrentIsFullscreen()) {
                                                GSYVideoManager.instance().setNeedMute(true);
                                            }
                                        }


                                        @Override
                                        public void onQuitFullscreen(String url, Object... objects) {
                                            super.onQuitFullscreen(url, objects);
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }

                                        @Override
                                        public void onEnterFullscreen(String url, Object... objects) {
                                            super.onEnterFullscreen(url, objects);
                                            GSYVideoManager.instance().setNeedMute(false);
                                        }

                                        @Override
                                        public void onAutoComplete(String url, Object... objects) {
                                            super.onAutoComplete(url, objects);
                                            // When a video finishes, every player is released and
                                            // the whole list is rebound, so the row goes back to
                                            // its thumbnail.
                                            GSYVideoManager.releaseAllVideos();
                                            notifyDataSetChanged();
                                        }
                                    }).build(videoViewHolder.mIvVideo);

                            // A long press on the thumbnail asks whether to save the video. The
                            // press is consumed only when there is a URL; otherwise it returns
                            // false and passes on.
                            videoViewHolder.mIvPlay.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (!TextUtils.isEmpty(itemInfo2.getVideoUrl())) {
                                        MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？",
                                                view -> DownLoadVideoUtil.getInstance().startDownLoad(mContext, itemInfo2.getVideoUrl()));
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });

                            //隐藏title
                            videoViewHolder.mIvVideo.getTitleTextView().setVisibility(View.GONE);
                            //隐藏返回键
                            videoViewHolder.mIvVideo.getBackButton().setVisibility(View.GONE);
                            //设置全屏按键功能
                            videoViewHolder.mIvVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resolveFullBtn(videoViewHolder.mIvVideo);
                                }
                            });
                        }
                        // Text and click listeners are set even when the record has no video info,
                        // so the row still shows its text.
                        showWordData(nickName, recordAge, grouthName, grouthTime, grouthDetailContent, recorder, videoViewHolder);
                        setOnclikListener(position, itemInfo, videoViewHolder);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item body and the delete button each get a listener built from the same data. The
     * receiver tells them apart by the id of the clicked view.
     */
    private void setOnclikListener(int position, GrouthRecordInfo itemInfo, MyViewHolder viewHolder) {
        //添加子view的点击事件
        viewHolder.mViewParentItem.setOnClickListener(new MyOnclickListener(position, viewHolder, itemInfo));
        //添加删除事件
        viewHolder.mViewDelete.setOnClickListener(new MyOnclickListener(position, viewHolder, itemInfo));
    }

    /**
     * Each field is written with its value when non-empty; otherwise the view is cleared.
     */
    private void showWordData(String nickName, String recordAge, String grouthName, String grouthTime, String grouthDetailContent,
                              UserInfo recorder, MyViewHolder viewHolder) {
        try {
            if (!TextUtils.isEmpty(recordAge)) {
                // The age is shown as nickname plus age with no separator. For example, nickname
                // "Lily" and age "3岁" display as "Lily3岁".
                viewHolder.mTvAge.setText(nickName + recordAge);
            } else {
                viewHolder.mTvAge.setText("");
            }

            if (!TextUtils.isEmpty(grouthName)) {
                viewHolder.mTvTitle.setText(grouthName);
                // When the recorder has a relationship, it is added after the title with "--".
                if (recorder != null && !TextUtils.isEmpty(recorder.getChildRelationship()))
                    viewHolder.mTvTitle.append("--" + recorder.getChildRelationship());
            } else {
                viewHolder.mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(grouthDetailContent)) {
                viewHolder.mTvContent.setText(grouthDetailContent);
            } else {
                viewHolder.mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(grouthTime)) {
                // Turns "yyyy-MM-dd HH:mm" into "yyyy-MM-dd", dropping the time of day.
                String time = StringUtils.getTime(grouthTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
                viewHolder.mTvRecordTime.setText(time);
            } else {
                viewHolder.mTvRecordTime.setText("");
            }
            // Cleared first because a recycled holder may still show the previous record's
            // recorder. No branch below writes it when there is no recorder, or when the recorder
            // has neither a relationship nor a name.
            viewHolder.mTvRecordUser.setText("");
            if (recorder != null) {
                String userName = recorder.getUserName();
                String childRelationship = recorder.getChildRelationship();
                if (!TextUtils.isEmpty(childRelationship)) {
                    // The user name appears before the relationship only for role "1"; any other
                    // role shows the relationship alone. Without a relationship the name is shown
                    // alone. The text ends in "记录于" with U+2000 spaces on both sides.
                    if (recorder.getuRole().equals("1") && !TextUtils.isEmpty(userName)) {
                        viewHolder.mTvRecordUser.setText(userName + childRelationship + "\u2000记录于\u2000");
                    } else {
                        viewHolder.mTvRecordUser.setText(childRelationship + "\u2000记录于\u2000");
                    }
                } else if (!TextUtils.isEmpty(userName)) {
                    viewHolder.mTvRecordUser.setText(userName + "\u2000记录于\u2000");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // News type "4" with media type "0" gives code 2 (photo). News type "4" with any other
        // media type, including null, gives code 3 (video). News type "8" and every other type
        // give code 1 (text).
        final GrouthRecordInfo itemInfo = this.mList.get(position);
        String grouthType = itemInfo.getNewsType();
        String type = itemInfo.getMediaType();

        if (String.valueOf(4).equals(grouthType)) {// 成长记录
            if ("0".equals(type)) {
                return 2;////图片
            } else {
                return 3;////视频
            }

        } else if (String.valueOf(8).equals(grouthType)) {//文字
            return 1;////文字
        }
        return 1;////文字
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Hands the row's player to the library's fullscreen window, which then fires the enter
        // and quit fullscreen callbacks that switch the sound.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

    /**
     * 点击事件
     */
    class MyOnclickListener implements View.OnClickListener {
        /**
         * Captured at bind time. deleteItem rebinds every row, so positions are refreshed after a
         * removal.
         */
        private int mPosition;
        private MyViewHolder holder;

        public MyOnclickListener(int position, MyViewHolder holder, GrouthRecordInfo info) {
            this.mPosition = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Debounce: a click less than 300 ms after the last accepted click on any row is
            // dropped. For example, if the last accepted click was at 1000 ms, a click at 1200 is
            // ignored and a click at 1300 is accepted and becomes the new mark.
            if ((System.currentTimeMillis() - mClickTime) >= 300L) {
                mClickTime = System.currentTimeMillis();
            } else {
                return;
            }
            if (v == null) {
                return;
            }
            // Both ids report the same position to the same listener. The receiver must check the
            // view's id to tell a delete from an open.
            switch (v.getId()) {
                case R.id.rl_item:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, mPosition);
                    }
                    break;
                case R.id.ll_delete:// 删除
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, mPosition);
                    }
                    break;
            }
        }
    }


    /**
     * 文字
     */
    class GrowthRecordViewHolder extends MyViewHolder {

        /**
         * This hides MyViewHolder.mTvContent but points to the same tv_content view. showWordData
         * takes a MyViewHolder, so it writes through the base field.
         */
        public TextView mTvContent;

        public GrowthRecordViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 视频
     */
    class GrowthRecordVideoViewHolder extends MyViewHolder {

        /**
         * The player comes from the layout. mIvPlay is created in code and is given to the player
         * as its thumbnail on each bind.
         */
        private StandardGSYVideoPlayer mIvVideo;
        // 初始化缩略图控件
        private ImageView mIvPlay = new ImageView(mContext);
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public GrowthRecordVideoViewHolder(View itemView) {
            super(itemView);
            mIvVideo = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
    }

    /**
     * 图片
     */
    class GrowthRecordPhotoViewHolder extends MyViewHolder {

        private RecyclerView mRvPhoto;

        public GrowthRecordPhotoViewHolder(View itemView) {
            super(itemView);
            mRvPhoto = (RecyclerView) itemView.findViewById(R.id.rv_photo);
        }
    }


    /**
     * Holds the views that all three layouts share. If a layout lacks an id, findViewById leaves
     * that field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTvTitle;
        protected TextView mTvContent;
        protected TextView mTvAge;
        protected TextView mTvRecordUser;
        protected TextView mTvRecordTime;
        protected View mViewDelete;
        protected View mViewParentItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            mViewDelete = itemView.findViewById(R.id.ll_delete);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_record_age);
            mTvRecordUser = (TextView) itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);
            mViewParentItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
