/*
 * Shows a full-screen pager over the string list passed as "image_url" in the arguments, building
 * one MySurfaceView per entry and handing the list to a ViewPagerAdapter. Entries ending in .mp4
 * are treated as videos: they get a MediaPlayer-backed view with a thumbnail and are played or
 * paused through one shared button, while every other entry shows a PhotoView. initData reads the
 * arguments inside onCreateView, so they must be set before the view is created. mViewPosition,
 * updated on each page selection, decides which view's player the button, onResume and onDismiss
 * act on. Swiping is blocked while a video plays, and dismissal releases the current player, fires
 * the registered listener and finishes an EaseShowVideoActivity host.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.view.MySurfaceView;
import com.rd.buildeducationxz.ui.growthrecord.adapter.ViewPagerAdapter;
import com.rd.buildeducationxz.ui.message.activity.EaseShowVideoActivity;
import com.rd.buildeducationxz.util.MethodUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageShowDialog extends DialogFragment implements ViewPager.OnPageChangeListener, OnPhotoTapListener, View.OnClickListener {
    private Context mContext;
    private Activity mAppCompatActivity;
    private ImageView mIvShare;
    private ImageView mIvDelete;
    private ImageView mBackView;
    private ImageView mIvGuide;
    /**
     * Whether the bottom bar is currently visible; flipped by each photo tap and by
     * showAndHideTopAndBottom.
     */
    private boolean mShowTopAndBottom = true;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Read from the pager once, at view creation, only to build the first counter text.
     */
    private int mPosition;
    /**
     * Holds one view per entry of mImageUrls in the same order, so index i addresses the same item
     * in both lists.
     */
    private List<MySurfaceView> mySurfaceViews;
    /**
     * Scratch reference reassigned while building views, on page selection and inside stopVideo,
     * so it need not point to the visible page.
     */
    private MySurfaceView mySurfaceView;
    private TextView mTvNumber;
    private List<String> mImageUrls;
    /**
     * Optional metadata read with the same index as mImageUrls and consulted only for .mp4
     * entries; may be null.
     */
    private List<AllVideoInfo> mVideoList;
    /**
     * Thumbnail sources are only overwritten when mVideoList is non-empty, so they keep their
     * values across loop iterations.
     */
    private String currentUrl;
    private String currentPath;
    /**
     * Playback position bookkeeping; reset to 0 on completion, on page selection and in stopVideo.
     */
    private int currentPosition;
    private Bitmap mThumbnailBitmap;
    private RelativeLayout mShareAndDeleteBottom;   //上下文件布局
    private ImageView mStopVideoView;   //播放暂停按钮
    /**
     * The pager's touch listener returns !isPause, so while this is false every swipe is consumed.
     */
    private boolean isPause = true;     //播放状态

    /**
     * Keeps a single callback; a later call replaces the earlier one.
     */
    public void registerListener(NotifyBtnListener notifyBtnListener) {
        this.mNotifyBtnListener = notifyBtnListener;
    }

    /**
     * Invoked from onDismiss after the current player has been released.
     */
    public interface NotifyBtnListener {
        void notifyBtn();
    }

    private NotifyBtnListener mNotifyBtnListener;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mViewPosition holds 0 until the first page selection, which matches the pager starting
        // on item 0.
        MediaPlayer mediaPlayer = mySurfaceViews.get(mViewPosition).getmMediaPlayer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A video that is already playing keeps its controls as they are.
                return;
            }
        }
        // Otherwise the shared button is hidden, then offered again for a video page;
        // showStopVideoView only shows it when that page's start view is already gone.
        hideStopVideoView();
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {
            showStopVideoView();
            isPause = true;
            currentPosition = mySurfaceViews.get(mViewPosition).getCurrentPosition();

        }
    }

    /**
     * Public hook that gives the passed player the same end-of-playback handling as the players
     * built in onCreateView: rewind to 0, mark paused and show the play icon.
     */
    public void setMediaPlayerCompleteListener(MediaPlayer mMediaPlayer) {
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPause = true;
                mp.seekTo(0);
                currentPosition = 0;
                mStopVideoView.setImageResource(R.mipmap.start_play);
                mStopVideoView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity serves both as the Context for inflating and image loading and as the host
        // that onDismiss may finish.
        super.onAttach(activity);
        mContext = activity;
        mAppCompatActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen theme with no title bar so the pager fills the screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the loop below reads mImageUrls and mVideoList, and mySurfaceViews is
        // created here.
        initData();
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_image, null);
        mIvGuide = (ImageView) root.findViewById(R.id.iv_guide);
        mIvGuide.setOnClickListener(this);
        mSharePref = mContext.getSharedPreferences("share_guide", Context.MODE_PRIVATE);
        // The guide shows only on the first opening: the flag defaults to false and is written
        // true as soon as the guide is shown.
        if (!getIsShowGuideSp("isShowGuide")) {
            mIvGuide.setVisibility(View.VISIBLE);
            mSharePref.edit().putBoolean("isShowGuide", true).commit();
        } else {
            mIvGuide.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) root.findViewById(R.id.iv_viewPager);
        mTvNumber = (TextView) root.findViewById(R.id.tv_number);
        mIvShare = (ImageView) root.findViewById(R.id.iv_dialog_share_main);
        mIvDelete = (ImageView) root.findViewById(R.id.iv_dialog_delete_main);
        mBackView = (ImageView) root.findViewById(R.id.iv_back);
        mStopVideoView = (ImageView) root.findViewById(R.id.video_stop_view);
        //上下文件布局
        mShareAndDeleteBottom = (RelativeLayout) root.findViewById(R.id.rl_shareAnddelete_bottom);
        initToolBar(root);

        initListener();
        // Builds views strictly in list order so mySurfaceViews stays index-aligned with
        // mImageUrls; setTag records that index.
        if (mImageUrls.size() > 0) {
            for (int i = 0; i < mImageUrls.size(); i++) {
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    // mVideoList is read with the same index i, so when it is non-empty it must be
                    // at least as long as the URL list.
                    if (mVideoList != null && mVideoList.size() > 0) {
                        VideoInfo videoInfoBean = mVideoList.get(i).getVideoInfo();
                        currentUrl = videoInfoBean.getVideoThumbnailImageUrl();             //判断是否有服务器缩略图
                        currentPath = videoInfoBean.getVideoThumbPath();                    //判断是否有本地缩略图
                    }
                    Uri parse = Uri.parse(mImageUrls.get(i));
                    mySurfaceView = new MySurfaceView(mContext, this, parse);
                    mySurfaceView.setmUri(parse);       //把播放的视频的监听链接放入对象中
                    //设置对象不可见 mSurfaceView
                    mySurfaceView.getmSurfaceView().setVisibility(View.INVISIBLE);
                    //设置播放按钮可见
                    mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);
                    //播放完毕后回到原点
                    mySurfaceView.getmMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPause = true;
                            mp.seekTo(0);
                            currentPosition = 0;
                            mStopVideoView.setImageResource(R.mipmap.start_play);
                            mStopVideoView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Thumbnail priority: local thumbnail file, else a bitmap taken from the video
                    // itself when no server URL exists, else the server URL; e.g. empty path and
                    // empty URL falls to the local-extraction branch.
                    if (!TextUtils.isEmpty(currentPath)) {
                        Glide.with(mContext).load(new File(currentPath)).error(R.mipmap.default_pic)
                                .placeholder(R.mipmap.default_pic).centerCrop()
                                .into(mySurfaceView.getmTopView());
                    } else if (TextUtils.isEmpty(currentUrl)) {
                        mThumbnailBitmap = MethodUtil.getLocalVideoThumbnail(mImageUrls.get(i));
                        mySurfaceView.getmTopView().setImageBitmap(mThumbnailBitmap);
                    } else {
                        GlideUtil.glideLoader(mContext, currentUrl, R.mipmap.default_pic,
                                R.mipmap.default_pic, mySurfaceView.getmTopView());
                    }
                } else {
                    // Image entries get a view built without a URI.
                    mySurfaceView = new MySurfaceView(mContext, this);
                }
                mySurfaceViews.add(mySurfaceView);
                // Each view keeps only one of its two children visible: the surface for videos,
                // the PhotoView cropped to fill for images.
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    mySurfaceView.getmPhotoView().setVisibility(View.GONE);
                } else {
                    mySurfaceView.getmSurfaceView().setVisibility(View.GONE);
                    PhotoView mPhotoView = mySurfaceView.getmPhotoView();
                    mPhotoView.setVisibility(View.VISIBLE);
                    mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                mySurfaceView.setTag(i);
            }
        }

        mViewPagerAdapter = new ViewPagerAdapter(mContext, mySurfaceViews, mImageUrls);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Taps on photos reach onPhotoTap through the adapter.
        mViewPagerAdapter.setOnPhoneTagListener(this);
        // Always opens on the first entry, whatever the list holds.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 播放过程中禁止滑动
             * @param v
             * @param event
             * @return
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the pager cannot scroll while a video
                // plays.
                return !isPause;
            }
        });
        mPosition = mViewPager.getCurrentItem();
        // The counter is 1-based: item 0 of three entries reads "1/3".
        mTvNumber.setText(mPosition + 1 + "/" + mImageUrls.size());
        return root;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Index of the page last selected; play, pause and release all pick their player with it.
     */
    private int mViewPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection returns to the paused state and hides the shared button before the new
        // page is set up.
        this.mViewPosition = position;
        currentPosition = 0;
        isPause = true;
        hideStopVideoView();
        mySurfaceView = mySurfaceViews.get(position);
        // A video page shows its start view and thumbnail again; an image page hides both.
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {
            mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);
            mySurfaceView.getmTopView().setVisibility(View.VISIBLE);
        } else {
            mySurfaceView.getmMainStartView().setVisibility(View.GONE);
            mySurfaceView.getmTopView().setVisibility(View.GONE);
        }
        // Pauses both neighbours; stopVideo skips out-of-range indexes, so selecting page 0
        // ignores -1.
        stopVideo(position + 1);
        stopVideo(position - 1);
        mTvNumber.setText(mViewPager.getCurrentItem() + 1 + "/" + mImageUrls.size());
    }

    private void stopVideo(int position) {
        // Guards both ends of the list, and only .mp4 entries have a player to pause.
        if (position >= 0 && position < mImageUrls.size()) {
            mySurfaceView = mySurfaceViews.get(position);
            if (mImageUrls.get(position).endsWith(".mp4")) {
                currentPosition = 0;
                mySurfaceView.pause();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // Same toggle as showAndHideTopAndBottom; both flip mShowTopAndBottom so they stay in
        // step.
        if (mShowTopAndBottom) {
            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }
    }

    /**
     * Time of the last accepted click, used by the 300 ms debounce in onClick.
     */
    private long mCurrentTime;

    /**
     * The arguments must contain a string list under "image_url"; "video_url" may be absent,
     * leaving mVideoList null.
     */
    private void initData() {
        mImageUrls = new ArrayList<>();
        mySurfaceViews = new ArrayList<>();
        Bundle bundle = getArguments();
        //得到对应的图片
        mImageUrls = bundle.getStringArrayList("image_url");
        mVideoList = (List<AllVideoInfo>) bundle.getSerializable("video_url");
    }

    private void initToolBar(View root) {

    }

    /**
     * The guide image gets its click listener separately in onCreateView.
     */
    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mStopVideoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Debounce: a click within 300 ms of the last accepted one is dropped, e.g. a second tap
        // after 200 ms is ignored and one after 350 ms is handled.
        if (System.currentTimeMillis() - mCurrentTime < 300) {
            return;
        } else {
            mCurrentTime = System.currentTimeMillis();
        }

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_guide:
                mIvGuide.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                dismiss();
                break;
            // The shared button toggles between play and pause through startPlay.
            case R.id.video_stop_view:
                startPlay();
                break;
        }

    }


    /**
     * Unlike startPlay it always starts and also hides the page's start view, which is the
     * condition showStopVideoView checks later.
     */
    public void startPlay2() {
        isPause = false;
        mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
        //播放过程中显示
        mStopVideoView.setImageResource(R.mipmap.stop_now);
        mStopVideoView.setVisibility(View.VISIBLE);
        //上面预览图隐藏 播放图按钮隐藏
        mySurfaceViews.get(mViewPosition).getmMainStartView().setVisibility(View.GONE);
        mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
    }

    private void deletePicture() {

        int currentItem = mViewPager.getCurrentItem();
        String imgUrl = mImageUrls.get(currentItem);
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        File file = new File(imgUrl);
        if (file.exists()) {
            file.delete();
        }
        mImageUrls.remove(currentItem);
        mySurfaceViews.remove(currentItem);
        //集合图片大于0
        if (mImageUrls.size() > 0) {
            mViewPagerAdapter.notifyDataSetChanged();
            if (currentItem > mySurfaceViews.size() - 1) {//如果删除最后一张图片
                //当前选中最后一张
                currentItem = mySurfaceViews.size();
                currentItem = currentItem - 1;
            } else {//其他情况前移一个位置显示
                if (currentItem == 0) {//这是删除第一张图片
                    //仍然选中第一张就行了
                    currentItem = 0;
                } else {
                    currentItem = currentItem - 1;
                }
            }
            mViewPager.setCurrentItem(currentItem);
            hideStopVideoView();              //播放按钮是否可见
            if (mImageUrls.get(currentItem).endsWith(".mp4")) {
                //此处判断 当前为第一帧还是视频       隐藏还是显示控制video播放两个键
                mySurfaceViews.get(currentItem).getmMainStartView().setVisibility(View.VISIBLE);
                mySurfaceViews.get(currentItem).getmTopView().setVisibility(View.VISIBLE);
            }
            mTvNumber.setText(mViewPager.getCurrentItem() + 1 + "/" + mImageUrls.size());
        } else {
            dismiss();

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopVideoResource();//停止播放
        if (mNotifyBtnListener != null) {
            mNotifyBtnListener.notifyBtn();
        }

        if (mAppCompatActivity != null && (mAppCompatActivity instanceof EaseShowVideoActivity)) {
            mAppCompatActivity.finish();
        }
        super.onDismiss(dialog);
    }

    public void showAndHideTopAndBottom() {
        if (mShowTopAndBottom) {
            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }
    }

    /**
     * Toggles on isPause: when paused, start, show the pause icon and hide the thumbnail; when
     * playing, pause, show the play icon and bring the thumbnail back.
     */
    private void startPlay() {
        if (isPause) {
            isPause = false;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
            //播放过程中显示
            mStopVideoView.setImageResource(R.mipmap.stop_now);
            mStopVideoView.setVisibility(View.VISIBLE);
            //上面预览图隐藏
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        } else {
            //停止时显示的
            isPause = true;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
            mStopVideoView.setImageResource(R.mipmap.start_play);
            mStopVideoView.setVisibility(View.VISIBLE);
            //上面预览图显示
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on the player of the page at mViewPosition, and does nothing when the list is
     * empty.
     */
    private void stopVideoResource() {
        if (mImageUrls.size() > 0) {
            if (mySurfaceViews.get(mViewPosition) != null) {
                if (mySurfaceViews.get(mViewPosition).getmMediaPlayer() != null) {
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().stop();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().release();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer();
                }
            }
        }
    }

    public void showStopVideoView() {
        // The button is offered only once the page's start view is gone; it then shows the play
        // icon and hides the thumbnail.
        if (mySurfaceViews.get(mViewPosition).getmMainStartView().getVisibility() == View.GONE) {
            mStopVideoView.setVisibility(View.VISIBLE);
            mStopVideoView.setImageResource(R.mipmap.start_play);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        }
    }

    public void hideStopVideoView() {
        mStopVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Opened in onCreateView; getIsShowGuideSp depends on it being set first.
     */
    private SharedPreferences mSharePref;

    //判断引导界面
    private boolean getIsShowGuideSp(String key) {
        // Returns false when the key was never written, which is what shows the guide on the first
        // opening.
        return mSharePref.getBoolean(key, false);
    } //如果没有找到  那么默认是没有值的
}
