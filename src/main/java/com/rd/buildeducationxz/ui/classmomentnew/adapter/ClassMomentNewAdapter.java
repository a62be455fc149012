/*
 * Binds a list of class moment posts to a RecyclerView, using one of two row layouts per item: a
 * normal post with a photo and video grid, or a forwarded post that shows a preview of the shared
 * item. onBindViewHolder fills the parts both layouts share (an optional ad block, author,
 * visibility, time, text and view count). It then calls helpers for the media grid or forward
 * preview, the praise and collect bar with liker names, and the comment list. User actions leave
 * the adapter through two optional hooks, CircleCallBack and OnItemClickListener, which receive
 * the position the row was bound at. Per-item state, such as whether comments are expanded, lives
 * on the ClassCircleInfo objects, so rebinding a row restores it.
 */
package com.rd.buildeducationxz.ui.classmomentnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.android.baseline.widget.classmenu.ClassThemeView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.classmoment.ClassPhotoVideo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row view types are 1 for a normal post and 2 for a forwarded post; getItemViewType derives them
 * and onCreateViewHolder and setPhotosOrForward switch on them.
 */
public class ClassMomentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to get Glide requests and to read strings, colors and resources for
     * every bound row.
     */
    private Context context;
    /**
     * Backing list read by position in every bind and by getItemViewType; setDataSource swaps the
     * reference rather than merging.
     */
    private List<ClassCircleInfo> dataList;
    /**
     * Optional receiver for the collect, forward, comment and praise actions from the praise bar;
     * each use is null-checked, so it may stay unset.
     */
    private CircleCallBack circleCallBack;
    /**
     * Optional receiver for row, ad, forward preview and comment taps; every click path checks it
     * for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public ClassMomentNewAdapter(Context context, List<ClassCircleInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Replaces the whole list and rebinds every visible row, so the caller hands over a complete
     * list, not a delta.
     */
    public void setDataSource(List<ClassCircleInfo> dataSource) {
        this.dataList = dataSource;
        notifyDataSetChanged();
    }

    /**
     * getItemViewType only yields 1 or 2, so the default branch is not reached for rows from this
     * adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_class_moment_normal, parent, false);
                viewHolder = new Type1ViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_class_moment_forward, parent, false);
                viewHolder = new Type2ViewHolder(view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The post at this position; the listeners created below capture this position as it was
        // at bind time.
        ClassCircleInfo classCircleInfo = dataList.get(position);
        // Both holder subclasses extend MyViewHolder, so the shared views are reached through this
        // cast whatever the layout.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        //广告数据
        if (classCircleInfo.getAdOutData() != null) {
            viewHolder.llAdvertisement.setVisibility(View.VISIBLE);
            //单张图片广告
            if (classCircleInfo.getAdOutData().getDisplayType().equals("1")) {
                viewHolder.llAdvertisement1.setVisibility(View.VISIBLE);
                viewHolder.rlAdvertisement2.setVisibility(View.GONE);
                viewHolder.llAdvertisement3.setVisibility(View.GONE);
                // Types 1 and 2 read the first picture URL, so their picture list is expected to
                // hold at least one entry.
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), viewHolder.ivAdvertisement1);
            }
            //左文右图
            else if (classCircleInfo.getAdOutData().getDisplayType().equals("2")) {
                viewHolder.llAdvertisement1.setVisibility(View.GONE);
                viewHolder.rlAdvertisement2.setVisibility(View.VISIBLE);
                viewHolder.llAdvertisement3.setVisibility(View.GONE);
                viewHolder.tvAdTitle.setText(classCircleInfo.getAdOutData().getTitle());
                viewHolder.tvAdContent.setText(classCircleInfo.getAdOutData().getBrief());
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), viewHolder.ivAdvertisement2);
            }
            //三张小图
            else if (classCircleInfo.getAdOutData().getDisplayType().equals("3")) {
                viewHolder.llAdvertisement1.setVisibility(View.GONE);
                viewHolder.rlAdvertisement2.setVisibility(View.GONE);
                viewHolder.llAdvertisement3.setVisibility(View.VISIBLE);
                viewHolder.tvAdTitle1.setText(classCircleInfo.getAdOutData().getTitle());
                viewHolder.tvAdContent1.setText(classCircleInfo.getAdOutData().getBrief());
                // The three thumbnails are filled only when exactly three URLs are present; with
                // any other count, all three are cleared so a recycled row does not show an
                // earlier ad's pictures.
                if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3) {
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), viewHolder.ivAdvertisement3);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1), viewHolder.ivAdvertisement4);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2), viewHolder.ivAdvertisement5);
                } else {
                    Glide.with(context).load((String) null).into(viewHolder.ivAdvertisement3);
                    Glide.with(context).load((String) null).into(viewHolder.ivAdvertisement4);
                    Glide.with(context).load((String) null).into(viewHolder.ivAdvertisement5);
                }
            }
        } else {
            // Hidden explicitly because holders are recycled and may have shown an ad for an
            // earlier post.
            viewHolder.llAdvertisement.setVisibility(View.GONE);
        }
        viewHolder.vClassTheme.setData(classCircleInfo.getThemeNames());
        UserInfo publishUser = classCircleInfo.getPublishUser();
        if (publishUser != null) {
            // Picks the fallback avatar: role "1" with sex "1" gives the female teacher image,
            // role "1" with any other sex gives the male teacher image, and any other role keeps
            // the parent image whatever the sex.
            boolean isTeacher = publishUser.getuRole().equals("1"); //老师还是家长(0:家长， 1:老师)
            boolean isWomen = publishUser.getSex().equals("1"); //女还是男(0:男  1:女)
            int defaultHeadRes = R.mipmap.icon_parent_default;
            if (isTeacher){
                if (isWomen){
                    defaultHeadRes = R.mipmap.mine_pic_teacher_female;
                }else{
                    defaultHeadRes = R.mipmap.mine_pic_teacher_male;
                }
            }
            // The chosen fallback is used both while loading and on error, so a missing or broken
            // head URL still shows a role-specific face.
            Glide.with(context).load(publishUser.getHeadAddress())
                    .placeholder(defaultHeadRes)
                    .error(defaultHeadRes)
                    .dontAnimate()
                    .into(viewHolder.ivHead);
            viewHolder.tvName.setText(publishUser.getUserName());
        } else {
            // With no publisher, a null load replaces any avatar left from a recycled row with the
            // parent default, and the name is blanked for the same reason.
            Glide.with(context).load((String) null)
                    .placeholder(R.mipmap.icon_parent_default)
                    .error(R.mipmap.icon_parent_default)
                    .dontAnimate()
                    .into(viewHolder.ivHead);
            viewHolder.tvName.setText("");
        }
        // 可见范围 0:所有人可见 1:所有家长 2:所有教师 3:仅自己可见
        viewHolder.tvSeeRange.setVisibility(View.GONE);
        // The label starts hidden each bind and is shown only for a non-empty range; codes "0" to
        // "3" map to their labels.
        if(!TextUtils.isEmpty(classCircleInfo.getVisibleRange())){
            String visibleRange = classCircleInfo.getVisibleRange();
            viewHolder.tvSeeRange.setVisibility(View.VISIBLE);
            if ("0".equals(visibleRange)) {
                viewHolder.tvSeeRange.setText("所有人可见");
            } else if ("1".equals(visibleRange)) {
                viewHolder.tvSeeRange.setText("所有家长");
            } else if ("2".equals(visibleRange)) {
                viewHolder.tvSeeRange.setText("所有教师");
            } else if ("3".equals(visibleRange)) {
                viewHolder.tvSeeRange.setText("仅自己可见");
            }
        }
        // The chosen badge shows only when recommendStatus is exactly "1".
        viewHolder.ivCarefullyChosen.setVisibility(classCircleInfo.getRecommendStatus().equals("1") ? View.VISIBLE : View.GONE);

        // The post time is turned into a relative date string by DateUtils before display.
        viewHolder.tvDateTime.setText(DateUtils.getDifferentDate(classCircleInfo.getTime()));
        viewHolder.tvContent.setText(classCircleInfo.getClassCircleTitle());
        // The line count is known only after layout, so the check waits for the next global layout
        // and removes its own listener so it runs once per bind.
        viewHolder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((MyViewHolder) holder).tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A body of 8 or more laid-out lines shows the see-details link; shorter text
                // hides it, which also resets recycled rows.
                if (((MyViewHolder) holder).tvContent.getLineCount() >= 8) {
                    viewHolder.tvContentMore.setText("查看详情");
                    viewHolder.tvContentMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvContentMore.setVisibility(View.GONE);
                }
            }
        });
        // Builds the view count text, for example a lookNum of 12 gives "浏览12次".
        viewHolder.tvSeeCount.setText("浏览" + classCircleInfo.getLookNum() + "次");
        // The remaining work is split by part: media grid or forward preview, then praise bar and
        // likers, then comments.
        setPhotosOrForward(holder, classCircleInfo, position);
        setPraiseCollectionBar(viewHolder, classCircleInfo, position);
        setCommentData(viewHolder, classCircleInfo, position);
        // Whole-row taps report the bound position to the item listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The ad block has its own click route, so a tap on the ad is reported as
        // onAdvertiseClick.
        viewHolder.llAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAdvertiseClick(v, position);
                }
            }
        });
        // Only forwarded rows have the forward preview block, so its listener is set just for view
        // type 2.
        if (2 == getItemViewType(position)) {
            ((Type2ViewHolder) holder).llForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMomentForwardItemClick(v, position);
                    }
                }
            });
        }

    }

    /**
     * Maps the post's classCircleType to a layout: "0" gives the normal layout (1), and every
     * other value gives the forward layout (2).
     */
    @Override
    public int getItemViewType(int position) {

        if (dataList.get(position).getClassCircleType().equals("0")) {
            return 1;
        } else
            return 2;

    }

    @Override
    public int getItemCount() {
        // One row per post; the list must not be null once the adapter is attached.
        return dataList.size();
    }

    //设置图片或者转发内容
    private void setPhotosOrForward(RecyclerView.ViewHolder holder, ClassCircleInfo circleInfo, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1: {
                Type1ViewHolder mHolder = (Type1ViewHolder) holder;
                // A fresh child adapter is made on every bind, so the grid always matches the post
                // now bound to the recycled holder.
                ClassMomentPhotoAdapter photoAdapter = new ClassMomentPhotoAdapter(context, getPhotoVideoData(circleInfo), R.layout.adapter_photo_video_item);
                // Column count from the media count: 1, 2 or 4 items give 2 columns, any other
                // count gives 3. For example, 4 photos lay out 2 by 2, and 5 photos fill a row of
                // 3 and then a row of 2.
                mHolder.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(circleInfo).size() == 1 ? 2 : getPhotoVideoData(circleInfo).size() == 2 ? 2 : getPhotoVideoData(circleInfo).size() == 4 ? 2 : 3));
                mHolder.rvPhotos.setAdapter(photoAdapter);
                break;
            }
            case 2: {
                Type2ViewHolder mHolder = (Type2ViewHolder) holder;
                TranspondInfo transpond = circleInfo.getTranspond();
                if (transpond != null) {
                    mHolder.llForward.setVisibility(View.VISIBLE);
                    // img and title start empty, so a payload that is missing or has no picture
                    // falls through to the hidden image and error title handled after the switch.
                    String img = "";
                    String title = "";
                    // The play icon is reset first, so only a payload with a video turns it on.
                    mHolder.ivPlay.setVisibility(View.GONE);
                    // newsType must be a numeric string, since it is parsed before the switch;
                    // values 0 and 1 share a branch, and any value without a case reads the growth
                    // record payload.
                    switch (Integer.parseInt(transpond.getNewsType())) {
                        case 20:
                            if (transpond.getHabit() != null) {
                                ClassCircleInfo habit = transpond.getHabit();
                                if (habit.getClassCircleImgList() != null && habit.getClassCircleImgList().size() > 0) {
                                    img = habit.getClassCircleImgList().get(0);
                                    mHolder.ivPlay.setVisibility(View.GONE);
                                }
                                // Checked after the image list, so a video thumbnail replaces the
                                // first picture and turns on the play icon.
                                if (habit.getVideo() != null) {
                                    img = habit.getVideo().getVideoThumbnailImageUrl();
                                    mHolder.ivPlay.setVisibility(View.VISIBLE);
                                }
                                // An empty habit title is replaced by the transpond_habit_error
                                // string, so this branch never leaves the title empty when a habit
                                // is present.
                                if (TextUtils.isEmpty(habit.getClassCircleTitle())) {
                                    title = context.getString(R.string.transpond_habit_error);
                                } else {
                                    title = habit.getClassCircleTitle();
                                }
                            }
                            break;

                        case 2:
                            if (transpond.getClassCircle() != null) {
                                ClassCircleInfo classCircle = transpond.getClassCircle();
                                if (classCircle.getClassCircleImgList() != null && classCircle.getClassCircleImgList().size() > 0) {
                                    img = classCircle.getClassCircleImgList().get(0);
                                    mHolder.ivPlay.setVisibility(View.GONE);
                                }
                                // As with habits, a video thumbnail wins over the first image.
                                if (classCircle.getVideo() != null) {
                                    img = classCircle.getVideo().getVideoThumbnailImageUrl();
                                    mHolder.ivPlay.setVisibility(View.VISIBLE);
                                }
                                title = classCircle.getClassCircleTitle();
                            }
                            break;
                        case 0:
                        case 1:
                            if (transpond.getNews() != null) {
                                HomeListInfo news = transpond.getNews();
                                if (news.getNewsImgList() != null && news.getNewsImgList().size() > 0) {
                                    img = news.getNewsImgList().get(0);
                                }
                                title = news.getNewsTitle();
                            }
                            break;
                        case 10:
                            if (transpond.getActivity() != null) {
                                ActivityInfo activity = transpond.getActivity();
                                // Only a non-null cover URL is taken, so img stays empty otherwise
                                // and the preview image is hidden below.
                                if (activity.getCoverUrl() != null) {
                                    img = activity.getCoverUrl();
                                }
                                title = activity.getTitle();
                            }
                            break;
                        case 9:
                            if (transpond.getAdvertising() != null) {
                                Advertisement advertisement = transpond.getAdvertising();
                                if (advertisement.getPicUrlList() != null && advertisement.getPicUrlList().size() > 0) {
                                    img = advertisement.getPicUrlList().get(0);
                                }
                                title = advertisement.getTitle();
                            }
                            break;
                        default:
                            if (transpond.getGrouthRecord() != null) {
                                GrouthRecordInfo grouthRecord = transpond.getGrouthRecord();
                                if (grouthRecord.getGrouthImgList() != null && grouthRecord.getGrouthImgList().size() > 0) {
                                    img = grouthRecord.getGrouthImgList().get(0);
                                    mHolder.ivPlay.setVisibility(View.GONE);
                                }
                                // A growth record video likewise replaces the first growth image
                                // and shows the play icon.
                                if (grouthRecord.getVideo() != null) {
                                    img = grouthRecord.getVideo().getVideoThumbnailImageUrl();
                                    mHolder.ivPlay.setVisibility(View.VISIBLE);
                                }
                                title = grouthRecord.getGrouthName();
                            }
                            break;
                    }
                    // An empty image hides the preview picture instead of showing a placeholder;
                    // otherwise image_default covers loading and failure.
                    if (TextUtils.isEmpty(img)) {
                        mHolder.ivForward.setVisibility(View.GONE);
                    } else {
                        mHolder.ivForward.setVisibility(View.VISIBLE);
                        Glide.with(context).load(img).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(mHolder.ivForward);
                    }
                    // An empty title shows the transpond_error text centered horizontally, and a
                    // real title restores the gravity the layout had, which was saved when the
                    // holder was built.
                    mHolder.tvForward.setText(TextUtils.isEmpty(title) ? context.getText(R.string.transpond_error) : title);
                    if (TextUtils.isEmpty(title)) {
                        mHolder.tvForward.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        mHolder.tvForward.setGravity(mHolder.tvForwardGravity);
                    }
                } else {
                    // A forward-type post with no transpond data hides the preview block entirely.
                    mHolder.llForward.setVisibility(View.GONE);
                }

                break;
            }

            default:
                break;
        }

    }

    /**
     * Holder for the normal layout, adding only the grid that shows the post's photos and video.
     */
    class Type1ViewHolder extends MyViewHolder {
        private RecyclerView rvPhotos;

        public Type1ViewHolder(View convertView) {
            super(convertView);
            rvPhotos = (RecyclerView) convertView.findViewById(R.id.rv_photos);
        }
    }

    /**
     * Holder for the forward layout, adding the preview block, its picture, play icon and title.
     */
    class Type2ViewHolder extends MyViewHolder {
        private LinearLayout llForward;
        private TextView tvForward;
        /**
         * Gravity of the title as inflated, kept so a row that was centered for an error title can
         * be put back when a later post has a real title.
         */
        private int tvForwardGravity;
        private ImageView ivPlay;
        private ImageView ivForward;

        public Type2ViewHolder(View convertView) {
            super(convertView);
            llForward = (LinearLayout) convertView.findViewById(R.id.ll_forward);
            ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            ivForward = (ImageView) convertView.findViewById(R.id.iv_forward);
            tvForward = (TextView) convertView.findViewById(R.id.tv_forward);
            tvForwardGravity = tvForward.getGravity();
        }
    }

    //获取图片、视频的集合
    private List<ClassPhotoVideo> getPhotoVideoData(ClassCircleInfo circleData) {
        List<ClassPhotoVideo> photoVideos = new ArrayList<>();
        // Images are added only when both the thumbnail list and the original-image list exist; if
        // either is null, only the video, if any, is returned.
        if (circleData.getClassCircleImgList() != null && circleData.getClassCircleSrouceImgList() != null) {
            for (int i = 0; i < circleData.getClassCircleImgList().size(); i++) {
                ClassPhotoVideo photoVideo = new ClassPhotoVideo();
                photoVideo.setImageUrl(circleData.getClassCircleImgList().get(i));
                // Originals are paired by index and only while they last, for example 3 thumbnails
                // with 2 originals leave the third item without an original URL.
                if (circleData.getClassCircleSrouceImgList().size() > i) {
                    photoVideo.setImgOriginalUrl(circleData.getClassCircleSrouceImgList().get(i));
                }
                photoVideo.setMediaType("0");
                photoVideos.add(photoVideo);
            }
        }
        // The video goes after all images, so it is always the last cell in the grid.
        if (circleData.getVideo() != null) {
            ClassPhotoVideo photoVideo = new ClassPhotoVideo();
            photoVideo.setVideo(circleData.getVideo());
            photoVideo.setMediaType("1");
            photoVideos.add(photoVideo);
        }
        return photoVideos;
    }

    /**
     * Sets collect and praise state on the bar, fills the liker names, and routes each bar action
     * to circleCallBack with the post position captured at bind time.
     */
    private void setPraiseCollectionBar(final MyViewHolder holder, final ClassCircleInfo mData, final int growthPosition) {
        // Each status counts as on only when it is exactly "1"; null or any other value shows it
        // as off.
        holder.mPraiseView.setCollectStatus("1".equals(mData.getCollectionStatus()));
        if (mData.getFavourUserList() != null) {
            // The praise count shown is the number of likers in the list, for example 3 users
            // gives "3", and a null list shows "0".
            holder.mPraiseView.setPraiseNum(String.valueOf(mData.getFavourUserList().size()));
        } else {
            holder.mPraiseView.setPraiseNum("0");
        }
        if ("1".equals(mData.getFavourStatus())) {
            holder.mPraiseView.setPraiseStatus(true);
        } else {
            holder.mPraiseView.setPraiseStatus(false);
        }
        setPraiseData(holder, mData);
        holder.mPraiseView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int position) {
                // Action item types map to callbacks: 1 collect, 2 forward via transparent, 3
                // comment and 4 praise; other types are ignored.
                switch (actionItem.mItemType) {
                    case 1://收藏
                        if (circleCallBack != null) {
                            circleCallBack.collect(growthPosition);
                        }
                        break;
                    case 2://转发
                        if (circleCallBack != null) {
                            circleCallBack.transparent(growthPosition);
                        }
                        break;
                    case 3://评论
                        if (circleCallBack != null) {
                            circleCallBack.comment(growthPosition);
                        }
                        break;
                    case 4:
                        if (circleCallBack != null) {
                            circleCallBack.praise(growthPosition);
                        }
                        break;
                    default:
                        break;
                }

            }

        });

    }

    public void setCircleCallBack(CircleCallBack circleCallBack) {
        this.circleCallBack = circleCallBack;
    }

    /**
     * Rebuilds the liker name row from scratch on each bind, hiding the whole row when nobody has
     * praised the post.
     */
    protected void setPraiseData(MyViewHolder holder, ClassCircleInfo info) {
        if (holder.vPraisePerson != null) {
            // Old name views are cleared first because the holder may be recycled from another
            // post with other likers.
            holder.vPraisePerson.removeAllViews();
        }
        List<UserInfo> personPriaseList = info.getFavourUserList();
        if (personPriaseList == null || personPriaseList.size() <= 0) {// 没有点赞人
            holder.llPraisePerson.setVisibility(View.GONE);
        } else {
            holder.llPraisePerson.setVisibility(View.VISIBLE);
            // One small TextView per liker, each tagged with its index in the list.
            for (int i = 0; i < personPriaseList.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last is followed by "、", so three likers read as "A、B、C";
                // a user with an empty name gets an empty view and no separator.
                if (i == personPriaseList.size() - 1) {
                    if (!TextUtils.isEmpty(personPriaseList.get(i).getUserName())) {
                        textView.setText(personPriaseList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(personPriaseList.get(i).getUserName())) {
                        textView.setText(personPriaseList.get(i).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        }
                        int position = (int) view.getTag();
                    }
                });
                holder.vPraisePerson.addView(textView);
            }
        }
    }

    /**
     * Shows at most three comments unless the post is marked expanded, and toggles that mark with
     * the see-more control.
     */
    protected void setCommentData(final MyViewHolder holder, final ClassCircleInfo classCircleInfo, final int position) {
        // A new layout manager is set each bind, matching the new child adapter created below.
        holder.rvComment.setLayoutManager(new LinearLayoutManager(context));
        List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
        List<CommentInfo> commentList2 = new ArrayList<>();
        // The publisher's user id goes to the comment adapter, with "" when the post has no
        // publisher.
        String masterUserId = classCircleInfo.getPublishUser() == null ? "" : classCircleInfo.getPublishUser().getUserID();
        if (commentList1 != null && commentList1.size() > 0) {
            holder.rvComment.setVisibility(View.VISIBLE);
            // 默认最多显示3条评论
            if (commentList1.size() <= 3) {
                holder.llSeeMore.setVisibility(View.GONE);
                commentList2.clear();
                commentList2.addAll(commentList1);
            } else {
                holder.llSeeMore.setVisibility(View.VISIBLE);
                commentList2.clear();
                for (int i = 0; i < 3; i++) {
                    commentList2.add(commentList1.get(i));
                }
            }
            CirclesBaseCommentAdapter adapter = null;
            // The expanded flag lives on the post object, so the full list or the first three are
            // chosen from it and the toggle text reads see_less or see_more to match.
            if (classCircleInfo.isSeeMore()) {
                adapter = new CirclesBaseCommentAdapter(context, commentList1, position, true, masterUserId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_less));
            } else {
                adapter = new CirclesBaseCommentAdapter(context, commentList2, position, true, masterUserId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_more));
            }
            // Comment taps are forwarded with both the post position and the comment's index
            // within the list shown.
            adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, View view1, int commentPosition) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentItemClick(view, view1, position, commentPosition);
                    }
                }
            });
            // Flips the post's expanded flag and rebinds rows, so this row is rebuilt with the
            // other list, for example 5 comments go from 3 shown to all 5 and the text changes to
            // see_less.
            holder.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    classCircleInfo.setSeeMore(!classCircleInfo.isSeeMore());
                    notifyDataSetChanged();
                }
            });

        } else {
            // With no comments, both the list and the see-more bar are hidden, which also resets a
            // recycled row.
            holder.rvComment.setVisibility(View.GONE);
            holder.llSeeMore.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the host to handle row, forward preview, ad and comment taps; in
     * onCommentItemClick, position is the post and subPosition is the comment within the list
     * shown.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onMomentForwardItemClick(View view, int position);

        void onCommentItemClick(View view, View subView, int position, int subPosition);

        void onAdvertiseClick(View view, int position);
    }

    /**
     * Views found in both row layouts; onBindViewHolder uses these fields without null checks,
     * except vPraisePerson, so both layouts are expected to contain each id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ClassThemeView vClassTheme;
        private RoundedImageView ivHead;
        private TextView tvName;
        private ImageView ivCarefullyChosen;
        private TextView tvDateTime;
        private TextView tvSeeRange;
        private TextView tvContent;
        private TextView tvContentMore;
        private TextView tvSeeCount;
        private PraiseCollectView mPraiseView;
        private LinearLayout llPraisePerson;
        private AutoNextLineLinearLayout vPraisePerson;
        private RecyclerViewImplementsContextMenu rvComment;
        private LinearLayout llSeeMore;
        private TextView tvSeeMore;

        /**
         * Container for the whole ad block; it gets its own click listener and holds the three ad
         * layouts below.
         */
        private View llAdvertisement;
        private View llAdvertisement1;//广告一张图
        private View rlAdvertisement2;//广告左文右图
        private View llAdvertisement3;//广告三张小图
        private TextView tvAdTitle;//广告左文右图标题
        private TextView tvAdContent;//广告左文右图描述
        private TextView tvAdTitle1;//三张小图的标题
        private TextView tvAdContent1;//三张小图的描述内容
        private ImageView ivAdvertisement1;//广告单张图
        private ImageView ivAdvertisement2;//广告左文右图
        /**
         * Together with ivAdvertisement4 and ivAdvertisement5 these show the three-picture ad in
         * list order.
         */
        private ImageView ivAdvertisement3;//三张小图
        private ImageView ivAdvertisement4;
        private ImageView ivAdvertisement5;

        public MyViewHolder(View itemView) {
            super(itemView);
            vClassTheme = (ClassThemeView) itemView.findViewById(R.id.v_class_theme);
            ivHead = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCarefullyChosen = (ImageView) itemView.findViewById(R.id.iv_carefully_chosen);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvContentMore = itemView.findViewById(R.id.tv_content_more);
            tvSeeCount = (TextView) itemView.findViewById(R.id.tv_see_count);
            tvSeeRange = (TextView) itemView.findViewById(R.id.tv_class_moment_visible_range);
            mPraiseView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
            llPraisePerson = (LinearLayout) itemView.findViewById(R.id.ll_praise_person);
            vPraisePerson = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            rvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
            llSeeMore = (LinearLayout) itemView.findViewById(R.id.ll_see_more);
            tvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
            llAdvertisement = itemView.findViewById(R.id.ll_advertisement);
            llAdvertisement1 = itemView.findViewById(R.id.ll_advertisement1);
            rlAdvertisement2 = itemView.findViewById(R.id.rl_advertisement2);
            llAdvertisement3 = itemView.findViewById(R.id.ll_advertisement3);
            tvAdTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
            tvAdContent = (TextView) itemView.findViewById(R.id.tv_ad_content);
            tvAdTitle1 = (TextView) itemView.findViewById(R.id.tv_ad_title1);
            tvAdContent1 = (TextView) itemView.findViewById(R.id.tv_ad_content1);
            ivAdvertisement1 = (ImageView) itemView.findViewById(R.id.iv_advertisement1);
            ivAdvertisement2 = (ImageView) itemView.findViewById(R.id.iv_advertisement2);
            ivAdvertisement3 = (ImageView) itemView.findViewById(R.id.iv_advertisement3);
            ivAdvertisement4 = (ImageView) itemView.findViewById(R.id.iv_advertisement4);
            ivAdvertisement5 = (ImageView) itemView.findViewById(R.id.iv_advertisement5);
        }
    }

}
