/*
 * Binds growth-record entries to a list whose rows are either a single cover image or an inline
 * video player, selected by each record's media type. Binding first fills the shared header
 * (title, child name plus age, and a coloured "who recorded when" line) and wires the row and
 * delete clicks to one listener. It then fills the media area. Video rows get a player configured
 * through GSYVideoOptionBuilder whose callbacks keep playback muted outside fullscreen, and a
 * finished video releases every player and rebinds the whole list. A long press on the thumbnail
 * offers to download the video.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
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

import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: SpecialMomentAdapter
 * @Description: 特殊时刻列表适配器
 */
public class SpecialMomentAdapter extends CommonAdapter<GrouthRecordInfo> {
    /**
     * Kept alongside the base adapter so setList and deleteItem can change the same list instance
     * handed to super in the constructor.
     */
    private Context mContext;
    private List<GrouthRecordInfo> mList;
    private OnItemClickListener itemCliclkListener;
    /**
     * View-type codes returned by getItemViewType and switched on in onBindViewHolder.
     */
    private static final int IMG_TYPE = 0;
    private static final int VIDEO_TYPE = 1;

    public SpecialMomentAdapter(Context context, List<GrouthRecordInfo> list, List<Integer> listId) {
        super(context, list, listId);
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Replaces the contents in place rather than swapping the reference. Passing the list already
     * held skips the clear, which would otherwise empty the source before it is copied. Passing
     * null leaves the adapter empty.
     */
    public void setList(List<GrouthRecordInfo> list) {
        if (this.mList != list) {
            this.mList.clear();
            if (list != null) {
                this.mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setItemCliclkListener(OnItemClickListener cliclkListener) {
        this.itemCliclkListener = cliclkListener;
    }

    /**
     * Removes every entry whose grouth ID equals the given one, so duplicates all go. Removal goes
     * through the iterator so the loop does not hit a ConcurrentModificationException. A null
     * argument removes nothing but still refreshes.
     */
    public void deleteItem(GrouthRecordInfo info) {
        if (info != null) {
            Iterator<GrouthRecordInfo> iterator = mList.iterator();
            while (iterator.hasNext()) {
                GrouthRecordInfo t = iterator.next();
                if (t.getGrouthID().equals(info.getGrouthID())) {
                    iterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the string "0" means image. Any other value, including null, is treated as video,
        // because the constant is the receiver of equals.
        if ("0".equals(mList.get(position).getMediaType())) {
            return IMG_TYPE;
        } else {
            return VIDEO_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        GrouthRecordInfo grouthRecordInfo = getItem(position);
        //图片视频
        List<String> imgList = null;
        try {
            /**
             * 标题
             */
            String title = grouthRecordInfo.getGrouthName();

            /**
             * 发布用户
             */
            UserInfo userInfo = grouthRecordInfo.getPublishUser();
            String childName = "";
            // The nickname is preferred and the real name is the fallback. With no current child,
            // the age line starts with an empty name.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
                if (!TextUtils.isEmpty(childInfo.getChildNickName())) {
                    childName = StringUtils.toString(childInfo.getChildNickName());
                } else {
                    childName = StringUtils.toString(childInfo.getChildName());
                }

            }
            String userName = "";
            // Role "1" with a relationship shows the user name immediately followed by the
            // relationship, with no separator. Any other role with a relationship shows the
            // relationship alone. With no relationship, the plain user name is shown.
            if ("1".equals(userInfo.getuRole()) && !TextUtils.isEmpty(userInfo.getChildRelationship())) {
                userName = userInfo.getUserName() + userInfo.getChildRelationship();
            } else if (!TextUtils.isEmpty(userInfo.getChildRelationship())) {
                userName = userInfo.getChildRelationship();
            } else {
                userName = userInfo.getUserName();
            }

            // The child name is joined directly to the age text, and a null age contributes
            // nothing.
            String recordAge = childName + (grouthRecordInfo.getRecordAge() == null ? "" : grouthRecordInfo.getRecordAge());
            String recordTime = grouthRecordInfo.getGrouthTime();


            imgList = grouthRecordInfo.getGrouthImgList();

            // Only the first row shows the divider line.
            if (position == 0) {
                holder.setVisible(R.id.view_line, View.VISIBLE);
            } else {
                holder.setVisible(R.id.view_line, View.GONE);
            }
            holder.setText(R.id.tv_title, title);
            holder.setText(R.id.tv_age, recordAge == null ? "" : recordAge);
            // The parts are joined with U+2000 spaces. The span then colours characters 0 to
            // userName.length() exclusive, so a four-character user name colours indices 0–3 and
            // leaves the rest in the default colour.
            String contend = userName + "\u2000记录于\u2000" + recordTime;
            SpannableString record = new SpannableString(contend);
            record.setSpan(new ForegroundColorSpan(Color.parseColor("#42a1fd")), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //用户名部分改变字体颜色。
            holder.setText(R.id.tv_record, record);

            // Both the row and its delete area report the same bound position to the one listener,
            // which must tell them apart by the clicked view.
            holder.setOnClickListener(R.id.rl_special_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        //内容展示


        switch (viewType) {
            case IMG_TYPE://图片
                try {
                    // Only the first image is shown. With no images, an empty path is passed so
                    // the recycled view does not keep an older picture.
                    if (imgList != null && imgList.size() > 0) {
                        String icon = imgList.get(0);
                        GlideUtil.load(icon, (ImageView) holder.getView(R.id.iv_icon));
                    } else {
                        GlideUtil.load("", (ImageView) holder.getView(R.id.iv_icon));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case VIDEO_TYPE://视频
                try {
                    /**
                     *视频播放
                     */
                    VideoInfo videoInfo = grouthRecordInfo.getVideo();
                    StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) holder.getView(R.id.video_item_player);
                    GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                    // A fresh thumbnail view is created on every bind. If the record has no video
                    // info, it stays blank and the player URL becomes "".
                    final ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (videoInfo != null) {
                        String videoThumUrl = videoInfo.getVideoThumbnailImageUrl();
                        if (!TextUtils.isEmpty(videoThumUrl)) {
                            GlideUtil.loadNormalVideo(videoThumUrl, imageView);
                        } else {
                            imageView.setImageResource(R.mipmap.default_pic);
                        }
                    }

                    //缩略图移出原父布局
                    if (imageView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) imageView.getParent();
                        parent.removeView(imageView);
                    }

                    // The play tag and this row's position are handed to the player so it can
                    // identify which list row is playing.
                    gsyVideoOption.setIsTouchWiget(false).setThumbImageView(imageView).setUrl(videoInfo == null ? "" : videoInfo.getVideoUrl()
                    ).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true).setPlayTag("tag").setShowFullAnimation(false).setNeedLockFull(false).setPlayPosition(position).setDismissControlTime(1000).setVideoAllCallBack(new SampleListener() {

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Inline playback starts muted; sound is only enabled while
                            // fullscreen.
                            if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                //静音
                                GSYVideoManager.instance().setNeedMute(true);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            //退出全屏静音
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
                            // When a video ends, all players are released and every row is
                            // rebound, which rebuilds each player and its thumbnail.
                            GSYVideoManager.releaseAllVideos();
                            notifyDataSetChanged();


                        }
                    }).build(gsyVideoPlayer);

                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returns true, consuming the long press, only when there is a URL to
                            // download. Otherwise the event is left to other handlers.
                            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                                MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", btn -> {
                                    DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl());
                                });
                                return true;
                            }
                            return false;
                        }
                    });

                    //隐藏title
                    gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                    //隐藏返回键
                    gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                    //设置全屏按键功能
                    gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resolveFullBtn(gsyVideoPlayer);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Enters window fullscreen with the flags false and true. The callbacks above handle the
     * resulting mute changes.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }


}
