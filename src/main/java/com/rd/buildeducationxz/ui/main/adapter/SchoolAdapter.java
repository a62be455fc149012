/*
 * Binds a mixed RecyclerView feed of HomeListInfo items, choosing one of five layouts per item
 * from string codes and filling it: single-image news, multi-image news, class-circle post,
 * forwarded post and video post. onBindViewHolder first stores the row's praise/collect bar in
 * praiseCollectView, then runs the binder for the row's type, then wires the bar's click handler.
 * The three class-circle binders share helpers that fill the publisher header, the praiser names,
 * the comment list (cut to three unless isSeeMore), the divider block and the time. User actions
 * go out through OnItemClickListener, OnItemClassClickListener, CircleCallBack and
 * OnAdapterActionListener, which callers set. Fields such as praiseCollectView, mTvVisitCount,
 * mCommentAdapter, snsPopupWindow and mClickTime are shared by all rows and are overwritten on
 * each bind or click.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnPraiseClicListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsPhotoAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.SnsPopupWindow;
import com.rd.buildeducationxz.ui.view.VerticalImageSpan;
import com.rd.buildeducationxz.ui.view.listener.SampleListener;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 找学校数据适配器
 *
 */
public class SchoolAdapter extends CommonAdapter<HomeListInfo> {

    //新闻点击监听器
    private OnItemClickListener itemCliclkListener;
    /**
     * Receives every class-circle click (row, avatar, see-more, comment, fullscreen button, video
     * prepared) with the row position and a child position.
     */
    private OnItemClassClickListener itemClassCliclkListener;
    /**
     * Time of the last accepted MyOnclickListener click. It is one field for the whole adapter, so
     * the 300 ms debounce applies across all rows, not per row.
     */
    private long mClickTime = 0;
    /**
     * Replaced on every showCommentData call, so it holds only the comment adapter of the most
     * recently bound row.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * A single flag for the whole feed: when true, every row with more than three comments shows
     * all of them. A change shows up only when rows are bound again.
     */
    private boolean isSeeMore = false;//是否查看更多
    /**
     * Set at the start of every bind to the current row's bar. setPraiseBarStatus and
     * initPraiseBar run later in the same bind, so they act on that row's view.
     */
    protected PraiseCollectView praiseCollectView;
    /**
     * PopupItemClickListener calls this directly for praise, comment, collect and transparent
     * actions, so it must be set through setStateskListener before the popup is used.
     */
    private CircleCallBack mStatesRefresh;
    private ListVideoUtil listVideoUtil;

    private Context context;
    /**
     * Made in the constructor and replaced each time an iv_open view is clicked.
     * switchDifferentStatus and PopupItemClickListener always act on the current instance.
     */
    private SnsPopupWindow snsPopupWindow;
    /**
     * Square pixel sizes from APKUtil.getGridItemWidth: itemWidth sizes each thumbnail in the
     * multi-image row, and oneItemWidth sizes the single news image.
     */
    private int itemWidth, oneItemWidth;
    /**
     * Margins around the single news image, converted from 10 dp and 5 dp to pixels once in the
     * constructor.
     */
    private int topMargin, bottomMargin;
    private UserInfo loginUserInfo;
    private OnPraiseClicListener onPraiseClicListener;
    private OnAdapterActionListener onAdapterActionListener;
    /**
     * Overwritten by each setPraiseBarStatus call with the row's tv_browse_num view, which may be
     * null in layouts that lack it.
     */
    protected TextView mTvVisitCount;
    /**
     * Handed unchanged to every ClassMomentsCommentAdapter that showCommentData creates.
     */
    private String currentAcitivityName;

    /**
     * layouils is forwarded to CommonAdapter as the adapter's layout list. Sizes and the popup are
     * computed once here, not per bind.
     */
    public SchoolAdapter(Context context, List<HomeListInfo> data, List<Integer> layouils
            , String currentAcitivityName) {
        super(context, data, layouils);
        this.context = context;
        // Uses mContext, the base adapter's context, as set by super. This first popup is replaced
        // by a fresh one whenever an iv_open view is clicked.
        this.snsPopupWindow = new SnsPopupWindow(mContext);
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
        // The same grid helper gives both widths: the call with 3 sizes the multi-image
        // thumbnails, the call with 2 sizes the single image.
        itemWidth = APKUtil.getGridItemWidth(context, 3, 15, 15, 5);
        oneItemWidth = APKUtil.getGridItemWidth(context, 2, 15, 15, 0);
        topMargin = APKUtil.dip2px(context, 10);
        bottomMargin = APKUtil.dip2px(context, 5);
        this.currentAcitivityName =currentAcitivityName;

    }

    /**
     * Listener for news row and image clicks, also passed to each ClassMomentsPhotoAdapter so
     * photo taps reach the same receiver.
     */
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Must be called before any popup item is chosen, because PopupItemClickListener uses the
     * callback without checking it.
     */
    public void setStateskListener(CircleCallBack statesReFresh) {
        this.mStatesRefresh = statesReFresh;

    }
    /**
     * Exposes the same CircleCallBack to outside code.
     */
    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }
    /**
     * Receiver for class-circle clicks; each call site checks it for null, so leaving it unset
     * just ignores those clicks.
     */
    public void setItemClassCliclkListener(OnItemClassClickListener itemCliclkListener) {
        this.itemClassCliclkListener = itemCliclkListener;
    }

    /**
     * Rows already on screen keep their old comment list until they are bound again.
     */
    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    /**
     * 获取不同布局类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Worked cases: newsType "2" with classCircleType "0" and mediaType "1" gives 4. "2","0"
        // with any other mediaType gives 2. "2","1" gives 3. "2" with any other classCircleType
        // stays 0. newsType "0" or "1" with newsStyle "1" gives 1. Every other combination,
        // including null codes, gives 0.
        int resultId = 0;
        try {
            // The constants are on the left of equals, so null codes just fail the test. An
            // out-of-range position throws, which the catch below turns into type 0.
            if ("2".equals(mData.get(position).getNewsType())) {
                //班级圈新闻
                if ("0".equals(mData.get(position).getClassCircleType())) {
                    // The video case returns at once, skipping resultId, because no later test can
                    // change it.
                    if("1".equals(mData.get(position).getMediaType())){
                        //班级圈视频
                        return 4;
                    }
                    //班级圈普通
                    resultId = 2;
                } else if ("1".equals(mData.get(position).getClassCircleType())) {
                   //班级圈转发
                    resultId = 3;
                }
            } else {
                // Any newsType other than "2", "0" or "1" keeps type 0, as does a news item whose
                // newsStyle is not "1".
                if ("0".equals(mData.get(position).getNewsType())
                        || "1".equals(mData.get(position).getNewsType())) {

                    // newsStyle "1" selects the multi-image layout; any other style uses the
                    // single-image layout of type 0.
                    if ("1".equals(mData.get(position).getNewsStyle())) {
                        //多图
                        resultId = 1;
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and the row falls back to the single-image layout.
            e.printStackTrace();
        }
        // Defaults to 0, so an unknown item is drawn with the single-image news layout.
        return resultId;
    }

    /**
     * getItemViewType is worked out again for each comparison below; the result is the same each
     * time because mData does not change during the bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs CommonAdapter's own binding first, so the type binders below overwrite whatever it
        // set.
        super.onBindViewHolder(holder, position);
        try {
            // Must come before the binders: setPraiseBarStatus looks the view up only when this
            // field is null, so without this line it would reuse the previous row's bar.
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
            // Each type has its own binder; type 0 covers both plain news and any item whose codes
            // match no other type.
            if (getItemViewType(position) == 0) {
                OncePlamAndSchool(holder, position);
            } else if (getItemViewType(position) == 1) {
                MorePlamAndSchool(holder, position);
            } else if (getItemViewType(position) == 2) {
                //班级圈新闻
                showClassCircle(holder, position);
            } else if (getItemViewType(position) == 3) {
                //班级圈转发
                ForwardClassCircle(holder, position);
            } else if (getItemViewType(position) == 4) {
                //班级圈视频
                VideoClassCircle(holder, position);
            }
            // Runs for every type after its binder, so the bar's click handler uses the statuses
            // stored on the item.
            initPraiseBar(holder, position);
        } catch (Exception e) {
            // Any exception from a binder or from initPraiseBar is only logged, so the row keeps
            // whatever views were filled before the failure.
            e.printStackTrace();
        }

    }

    /**
     * 点赞、收藏点击监听
     *
     * @param onPraiseClicListener
     */
    public void setOnPraiseClicListener(OnPraiseClicListener onPraiseClicListener) {
        // Receives praise taps from the zan_count text wired in doZanClick.
        this.onPraiseClicListener = onPraiseClicListener;
    }

    /**
     * Sets up a tap on zan_count that shows the count one step away from the stored one and
     * reports it. The new count is computed from info.getFavourNum() and the status read here, not
     * from the text shown. For example, status "1" and count "5" shows 4 on each tap until the row
     * is bound again.
     */
    private void doZanClick(ViewHolder holder, final HomeListInfo info, final int position) {
        String favourStatus = info.getFavourStatus();

        final TextView zanCountTv = holder.getView(R.id.zan_count);

        zanCountTv.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              // The base count is read from the model on each
                                              // click, so it does not build on a number shown by
                                              // an earlier tap.
                                              int zanNum = StringUtils.toInt(info.getFavourNum());
                                              // 0=取消，1=点赞,
                                              if ("1".equals(favourStatus)) {

                                                  // Status "1" means already praised, so the tap
                                                  // removes one praise.
                                                  --zanNum;

                                                  // The listener gets the old status and the new
                                                  // count, so it can tell which way the toggle went.
                                                  if (onPraiseClicListener != null) {
                                                      onPraiseClicListener.onPraiseClick(position, info.getNewsID(),
                                                              info.getNewsType(), favourStatus, zanNum);
                                                  }
                                              } else {

                                                  // Any status other than "1", including null, counts
                                                  // as not praised, so the tap adds one.
                                                  ++zanNum;

                                                  if (onPraiseClicListener != null) {
                                                      onPraiseClicListener.onPraiseClick(position, info.getNewsID(),
                                                              info.getNewsType(), favourStatus, zanNum);
                                                  }
                                              }
                                              // Only the text changes here; the icon and the model
                                              // keep their old state.
                                              zanCountTv.setText(zanNum + "");
                                          }
                                      }
        );

    }

    /**
     * Binds the type-0 layout: title with an optional pin icon, HTML body, school and author
     * names, counts, and at most one picture.
     */
    public void OncePlamAndSchool(ViewHolder holder, final int position) {

        try {
            final HomeListInfo info = getItem(position);
            // Called first, so the counts it writes can be replaced by the formatted text set
            // below.
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);
            TextView classTextView = holder.getView(R.id.item_home_theme_tv);
            String topStatus = info.getTopStatus();
            String newsTitle = info.getNewsTitle();

            ImageView imageView = holder.getView(R.id.news_img);

            // The detail content is parsed as HTML, so tags show as styling. An empty or null body
            // hides the text view altogether.
            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            TextView tv = holder.getView(R.id.school_name);
            // An empty school name hides the view, but its text is still set, so a recycled row
            // never keeps an old name.
            tv.setVisibility(!TextUtils.isEmpty(info.getSchoolName()) ? View.VISIBLE : View.GONE);
            tv.setText(info.getSchoolName());
            holder.setText(R.id.user_name, info.getPublishUserName());
            //浏览+点赞
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            // The left icon shows the selected praise image only when favourStatus is exactly "1".
            TextView zanTv = holder.getView(R.id.zan_count);

            zanTv.setCompoundDrawablesWithIntrinsicBounds(
                    "1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal,
                    0, 0, 0);
            // The count shown here is formatted, unlike the raw number setPraiseBarStatus writes
            // to tv_browse_num.
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));

            // Whether the picture shows depends on newsImgList, but the picture loaded is the
            // first entry of newsSourceImgList.
            if (info.getNewsImgList() != null && info.getNewsImgList().size() > 0) {
                imageView.setVisibility(View.VISIBLE);
                // A new square params object of oneItemWidth on each side, replacing any params
                // the recycled view had.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(oneItemWidth, oneItemWidth);
                imageView.setLayoutParams(params);
                // The margins are set on the same params object after it is attached; the view
                // keeps that object, so they take effect at its next layout.
                params.topMargin = topMargin;
                params.bottomMargin = bottomMargin;
                // Only the first source picture is shown in this layout, however many the item
                // has.
                GlideUtil.load(info.getNewsSourceImgList().get(0), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            //资讯新闻点击事件
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raises the stored count by one before telling the listener, so the label
                    // changes at once. For example, "12" becomes "13", formatted through
                    // StringUtils.formatCount.
                    int looks = StringUtils.toInt(info.getLookNum()) + 1;
                    info.setLookNum(looks + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");

                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }

                }
            });
            // A tap on the picture sends the same callback as a tap on the row, but it does not
            // raise the look count.
            holder.setOnClickListener(R.id.news_img, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }


                }
            });

            //处理置顶的问题
            if (!TextUtils.isEmpty(topStatus) && "1".equals(info.getTopStatus())) {
                // Pinned items (topStatus "1") get the R.mipmap.top bitmap drawn in front of the
                // title.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
                SpannableString spanString = new SpannableString("icon ");
                // The span covers indices 0 to 3, the four letters of "icon", which the image
                // replaces. The trailing space at index 4 stays as a gap before the title.
                spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                classTextView.setText(spanString);
                // append adds the title after the spanned text, so the icon stays in front.
                classTextView.append(newsTitle);
            } else {
                // Unpinned items, or items with an empty topStatus, get the plain title, which
                // also clears a pin left by a recycled row.
                classTextView.setText(newsTitle);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 多图
     */
    public void MorePlamAndSchool(ViewHolder holder, final int position) {

        // Binds the type-1 layout, which lays out every source picture in one horizontal row
        // instead of a single image.
        try {
            final HomeListInfo info = getItem(position);
            // Sets the counts first so the formatted tv_look_num text below is what remains.
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);
            TextView classTextView = holder.getView(R.id.item_home_theme_tv);
            String topStatus = info.getTopStatus();
            String newsTitle = info.getNewsTitle();

            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            TextView tv = holder.getView(R.id.school_name);
            tv.setVisibility(!TextUtils.isEmpty(info.getSchoolName()) ? View.VISIBLE : View.GONE);
            tv.setText(info.getSchoolName());
            holder.setText(R.id.user_name, info.getPublishUserName());
            TextView zanTv = holder.getView(R.id.zan_count);
            zanTv.setCompoundDrawablesWithIntrinsicBounds(
                    "1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal,
                    0, 0, 0);

            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));

            // The row is rebuilt from scratch each bind because a recycled holder still contains
            // the previous item's thumbnails.
            LinearLayout imageLayout = holder.getView(R.id.img_view);
            imageLayout.removeAllViews();
            // The null check is on newsImgList, while the loop below walks newsSourceImgList.
            if (info.getNewsImgList() != null) {
                // This local list hides the adapter's mData field inside this block.
                final List<String> mData = info.getNewsSourceImgList();
                for (int i = 0; i < mData.size(); i++) {

                    // Each thumbnail is a new ImageView cropped to fill an itemWidth square, with
                    // image_default shown while loading and on error.
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    // Only thumbnails after the first get a 5 dp left margin. With three pictures,
                    // the margins are 0, 5 and 5 dp.
                    if (i > 0) {
                        params.leftMargin = APKUtil.dip2px(mContext, 5);
                    }
                    imageView.setLayoutParams(params);
                    GlideUtil.glideLoader(mContext, mData.get(i), R.mipmap.image_default, R.mipmap.image_default, imageView);
                    imageLayout.addView(imageView);
                    // Captures the current loop index, because the listener runs later, after i
                    // has moved on.
                    final int number = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full-screen preview at the tapped index over the whole
                            // source list.
                            if (info.getNewsSourceImgList().size() > 0) {
                                PicturePreviewActivity.actionStart(mContext, info.getNewsSourceImgList(), number);
                            }

                        }
                    });

                }
            }

            //处理置顶的问题
            if (!TextUtils.isEmpty(topStatus) && "1".equals(info.getTopStatus())) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
                SpannableString spanString = new SpannableString("icon ");
                spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                classTextView.setText(spanString);
                classTextView.append(newsTitle);
            } else {
                classTextView.setText(newsTitle);
            }

            //资讯新闻点击事件
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same local look-count increment as the single-image layout, applied before
                    // the listener is told.
                    int looks = StringUtils.toInt(info.getLookNum()) + 1;
                    info.setLookNum(looks + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the type-2 class-circle post: photo grid, publisher header, praise names, comments,
     * divider block, time and click handlers.
     */
    public void showClassCircle(ViewHolder holder, int position) {
        try {
            // Hidden on every bind of this type; the listener attached later only runs if the view
            // is made visible elsewhere.
            View deleteView = holder.getView(R.id.tv_delete);
            deleteView.setVisibility(View.GONE);
            // Reads mData directly; an invalid position throws and is caught at the end of the
            // method.
            final HomeListInfo info = mData.get(position);
            //模型转换
            final ClassCircleInfo classCircleInfoModel = MethodUtil.getClassCircleInfoModel(info);

            RecyclerView recyclerView = holder.getView(R.id.rv_photo);
            // clearFocus on the photo grid before its adapter is replaced below.
            recyclerView.clearFocus();
            //用户信息
            UserInfo userInfo = info.getPublishUser();
            //用户id
            String id = "";
            if (userInfo != null) {
                id = userInfo.getUserID();
            }

            //图片list
            final List<String> classCircleImgList = info.getClassCircleImgList();
            final String favourStatus = classCircleInfoModel.getFavourStatus();
            final String collectionStatus = classCircleInfoModel.getCollectionStatus();

            //处理用户信息
            dealUserInfo(position, info, userInfo, holder);

            // A new three-column grid manager and photo adapter are made on each bind, so nothing
            // from the recycled row carries over.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            ClassMomentsPhotoAdapter classMomentsPhotoAdapter = new ClassMomentsPhotoAdapter(mContext, classCircleImgList
                    , R.layout.class_moments_photo_item);
            // The grid shows classCircleImgList, while the source list handed here is used for the
            // preview.
            classMomentsPhotoAdapter.setPicSource(info.getClassCircleSrouceImgList());
            classMomentsPhotoAdapter.setItemCliclkListener(itemCliclkListener);
            // Lets photo clicks report the post's row position through itemCliclkListener.
            classMomentsPhotoAdapter.setPerentPosition(position);
            recyclerView.setAdapter(classMomentsPhotoAdapter);

            //浏览
            holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");

            //点赞、收藏状态
            setPraiseBarStatus(position, info.getLookNum(), favourStatus
                    , classCircleInfoModel.getFavourNum(), collectionStatus, holder);

            //点赞人
            showPraiseData(classCircleInfoModel.getFavourUserList(), holder);
            //评论内容
            showCommentData(position, classCircleInfoModel.getCommentList(), classCircleInfoModel.getFavourUserList(), holder, true, id);

            //分割线显示
            setLineView(holder, classCircleInfoModel.getCommentList() != null && classCircleInfoModel.getCommentList().size() > 0
                    , classCircleInfoModel.getFavourUserList() != null && classCircleInfoModel.getFavourUserList().size() > 0);
            //处理time
            showTimeData(classCircleInfoModel.getTime(), holder);

            //点击事件
            setOnclickListener(position, favourStatus, collectionStatus, holder);

            // A tap on the post reports the row position as both the position and the child
            // position.
            holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(view, view, position, position);
                    }
                }
            });

            // Confirming the dialog calls onAdapterActionListener with typeDelet -1 and type 1.
            // The listener is called without a null check.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteDialog deleteDialog = new DeleteDialog(mContext);
                    deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                        @Override
                        public void onDeleteConfirm() {
                            // 确定模式
                            onAdapterActionListener.onAction(position, -1, info, 1);
                        }

                        @Override
                        public void onDeleteCancel() {

                        }
                    });
                    deleteDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiver for delete confirmations from the three class-circle binders.
     */
    public void setOnAdapterActionListener(OnAdapterActionListener onAdapterActionListener) {
        this.onAdapterActionListener = onAdapterActionListener;
    }

    /**
     * Binds the type-3 forwarded post: the forwarder's header and comments, plus a preview box for
     * the forwarded content chosen by its newsType.
     */
    public void ForwardClassCircle(ViewHolder holder, int position) {
        try {
            View deleteView = holder.getView(R.id.tv_delete);
            deleteView.setVisibility(View.GONE);
            // Both preview views are hidden first, so only a branch that finds an image or video
            // shows them again on a recycled row.
            holder.setVisible(R.id.fl_video, View.GONE);
            holder.setVisible(R.id.iv_video_play, View.GONE);
            final HomeListInfo info = getItem(position);
            // A null item leaves the row as recycled, apart from the hidden delete, video and play
            // views.
            if (info != null) {
                holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClassCliclkListener != null) {
                            itemClassCliclkListener.onItemClick(view, view, position, position);
                        }
                    }
                });

                UserInfo userInfo = info.getPublishUser();
                dealUserInfo(position, info, userInfo, holder);

                String id = "";
                if (userInfo != null) {
                    id = userInfo.getUserID();
                }

                TranspondInfo transpondInfo = info.getTranspond();
                // Defaults to the error text with no click action. Any branch that finds no
                // forwarded content leaves this text and no stale navigation from a recycled row.
                holder.setText(R.id.tv_original_content, getContext().getString(R.string.transpond_error));
                holder.getView(R.id.ll_transfer_content).setOnClickListener(null);
                // Forwarded type "2" is another class-circle post, "20" is read through getHabit,
                // and any other type is a news item or, failing that, a growth record.
                if (transpondInfo != null && transpondInfo.getNewsType() != null) {
                    if ("2".equals(transpondInfo.getNewsType())) {
                        if (transpondInfo.getClassCircle() != null) {
                            ClassCircleInfo transClassCircleInfo = transpondInfo.getClassCircle();
                            List<String> classCircleImgList = transClassCircleInfo.getClassCircleImgList();
                            // The first picture of the forwarded post becomes the preview.
                            if (classCircleImgList != null && classCircleImgList.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                //图片
                                GlideUtil.glideLoader(mContext, classCircleImgList.get(0), R.mipmap.default_pic, R.mipmap.default_pic,
                                        (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            // For a video post, the video thumbnail is loaded into the same
                            // preview ImageView after the picture, so it replaces the picture and
                            // the play icon is shown.
                            if ("1".equals(transClassCircleInfo.getMediaType())) {
                                VideoInfo videoInfo = transClassCircleInfo.getVideo();
                                if(videoInfo!=null){
                                    holder.setVisible(R.id.fl_video, View.VISIBLE);
                                    holder.setVisible(R.id.iv_video_play, View.VISIBLE);
                                    //图片
                                    GlideUtil.glideLoader(mContext, videoInfo.getVideoThumbnailImageUrl(), R.mipmap.default_pic, R.mipmap.default_pic,
                                            (ImageView) holder.getView(R.id.iv_preview_icon));
                                }
                            }

                            // The preview text is the forwarded post's title.
                            holder.setText(R.id.tv_original_content, transClassCircleInfo.getClassCircleTitle());
                            // A failure while wiring the click only logs here, so the rest of the
                            // bind still runs.
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the comment detail screen for the forwarded post
                                        // object, not for the forwarding item.
                                        ActivityHelper.startCommentDetailActivity(transClassCircleInfo);

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.setText(R.id.tv_original_content, getContext().getString(R.string.transpond_error));
                        }
                    } else if ("20".equals(transpondInfo.getNewsType())) {
                        if (transpondInfo.getHabit() != null) {
                            ClassCircleInfo classCircleInfo = transpondInfo.getHabit();
                            List<String> classCircleImgList = classCircleInfo.getClassCircleImgList();
                            if (classCircleImgList != null && classCircleImgList.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                //图片
                                GlideUtil.glideLoader(mContext, classCircleImgList.get(0), R.mipmap.default_pic, R.mipmap.default_pic,
                                        (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            if ("1".equals(classCircleInfo.getMediaType())) {
                                VideoInfo videoInfo = classCircleInfo.getVideo();
                                if(videoInfo!=null){
                                    holder.setVisible(R.id.fl_video, View.VISIBLE);
                                    holder.setVisible(R.id.iv_video_play, View.VISIBLE);
                                    //图片
                                    GlideUtil.glideLoader(mContext, videoInfo.getVideoThumbnailImageUrl(), R.mipmap.default_pic, R.mipmap.default_pic,
                                            (ImageView) holder.getView(R.id.iv_preview_icon));
                                }
                            }

                            holder.setText(R.id.tv_original_content, classCircleInfo.getClassCircleTitle());
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityHelper.startCommentDetailActivity(classCircleInfo);

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.setText(R.id.tv_original_content, getContext().getString(R.string.transpond_error));
                        }
                    } else {
                        // News is checked before the growth record; if both are present, the news
                        // wins.
                        if (transpondInfo.getNews() != null) {
                            List<String> newsImgList = transpondInfo.getNews().getNewsImgList();
                            if (newsImgList != null && newsImgList.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                //图片
                                GlideUtil.glideLoader(mContext, newsImgList.get(0), R.mipmap.default_pic, R.mipmap.default_pic,
                                        (ImageView) holder.getView(R.id.iv_preview_icon));

                            }

                            // A forwarded news item is previewed by its title and its first
                            // picture, with no video handling.
                            holder.setText(R.id.tv_original_content, transpondInfo.getNews().getNewsTitle());
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Read when the tap happens, from the same TranspondInfo
                                        // held by this listener.
                                        HomeListInfo homeListInfo = transpondInfo.getNews();

                                        // Opens the news web view with the news item's own
                                        // newsType and the "showDelete" flag string.
                                        ActivityHelper.startNewsWebView(homeListInfo, homeListInfo.getNewsType(), "showDelete");

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (transpondInfo.getGrouthRecord() != null) {
                            List<String> grouthImgList = transpondInfo.getGrouthRecord().getGrouthImgList();
                            if (grouthImgList != null && grouthImgList.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                //图片
                                GlideUtil.glideLoader(mContext, grouthImgList.get(0), R.mipmap.default_pic, R.mipmap.default_pic,
                                        (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            // Uses the growth record's name when present, otherwise its detail
                            // content.
                            if (!TextUtils.isEmpty(transpondInfo.getGrouthRecord().getGrouthName())) {
                                holder.setText(R.id.tv_original_content, transpondInfo.getGrouthRecord().getGrouthName());
                            } else {
                                holder.setText(R.id.tv_original_content, transpondInfo.getGrouthRecord().getGrouthDetailContent());
                            }

                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the growth record's H5 detail page with the record
                                        // object.
                                        ActivityHelper.startGrowthH5Detail(transpondInfo.getGrouthRecord());

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            holder.setText(R.id.tv_original_content, getContext().getString(R.string.transpond_error));
                        }

                    }
                }

                // Everything from here applies to every forwarded item, even when the
                // TranspondInfo is null.
                setOnclickListener(position, info.getFavourStatus(), info.getCollectionStatus(), holder);
                showTimeData(info.getTime(), holder);
                // Divider visibility comes from info's own comment and praise lists, since no
                // converted model is made for this type.
                setLineView(holder, info.getCommentList() != null && info.getCommentList().size() > 0
                        , info.getFavourUserList() != null && info.getFavourUserList().size() > 0);
                holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");

                // Runs after the formatted browse text above, so tv_browse_num ends up holding the
                // raw lookNum written by setPraiseBarStatus.
                setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus()
                        , info.getFavourNum(), info.getCollectionStatus(), holder);
                showPraiseData(info.getFavourUserList(), holder);
                // This is the only call that passes false for isClassCircle, with the forwarder's
                // id as the publisher id.
                showCommentData(position, info.getCommentList(), info.getFavourUserList(), holder, false, id);

                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeleteDialog deleteDialog = new DeleteDialog(mContext);
                        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                            @Override
                            public void onDeleteConfirm() {
                                // 确定模式
                                onAdapterActionListener.onAction(position, -1, info, 1);
                            }

                            @Override
                            public void onDeleteCancel() {

                            }
                        });
                        deleteDialog.show();
                    }
                });
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the type-4 video post: sets up the GSY player with a cover, sync of the mute state
     * with fullscreen, a long-press save option, plus the shared header, praise and comment
     * helpers.
     */
    public void VideoClassCircle(ViewHolder holder, int position) {
        try{
            View deleteView = holder.getView(R.id.tv_delete);
            deleteView.setVisibility(View.GONE);

            final HomeListInfo info = getItem(position);
            // videoInfo is used without a null check; if an item has none, the thumbnail load
            // below throws, and the catch ends this bind, leaving the rest of the row as recycled.
            final VideoInfo videoInfo = info.getVideo();
            holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(view, view, position, position);
                    }
                }
            });


            // The player view is fetched from the holder, then configured fresh on each bind.
            StandardGSYVideoPlayer videoPlayer = holder.getView(R.id.video_item_player);

            // A new option builder on each bind, applied to the player only when the view exists.
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            //增加封面
            final ImageView imageView = new ImageView(mContext);

            // The cover is a new ImageView on each bind, loaded by Glide with default_pic as
            // placeholder and error image.
            Glide.with(mContext).load(videoInfo.getVideoThumbnailImageUrl())
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(imageView);


            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A view made a few lines above has no parent yet; the check only matters if the cover
            // were reused.
            if (imageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                viewGroup.removeView(imageView);
            }
            //绑定
            if (videoPlayer != null) {
                // Every row uses the same play tag "tag" and is told apart by
                // setPlayPosition(position). The control bar hides after 1000 ms, and
                // setCacheWithPlay caches the video as it plays.
                gsyVideoOption.setIsTouchWiget(false)
                        .setThumbImageView(imageView)
                        .setUrl(videoInfo.getVideoUrl())
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag("tag")
                        .setShowFullAnimation(false)
                        .setNeedLockFull(false)
                        .setDismissControlTime(1000)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new SampleListener() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Playback in the list starts muted; only a player already in
                                // fullscreen keeps sound.
                                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                                    GSYVideoManager.instance().setNeedMute(true);
                                }
                                if (imageView!=null&&itemClassCliclkListener!=null){
                                    // Gives the cover the iv_item id before reporting it, so the
                                    // receiver can tell this "video prepared" event from a normal
                                    // tap.
                                    imageView.setId(R.id.iv_item);
                                    itemClassCliclkListener.onItemClick(imageView,imageView,position,position);
                                }
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                // Leaving fullscreen goes back to muted list playback.
                                GSYVideoManager.instance().setNeedMute(true);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // Entering fullscreen turns sound on.
                                GSYVideoManager.instance().setNeedMute(false);
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                // When a video ends, all players are released and every row is
                                // bound again, which rebuilds each player with its cover.
                                GSYVideoManager.releaseAllVideos();
                                notifyDataSetChanged();
                            }

                        })
                        .build(videoPlayer);
            }


            // Long-pressing the cover asks whether to save the video. It returns true, consuming
            // the press, only when a URL exists; otherwise it returns false and the press falls
            // through.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                        MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？", view -> {
                            // Download starts only after the user confirms the dialog, using the
                            // adapter's stored context.
                            DownLoadVideoUtil.getInstance().startDownLoad(context, videoInfo.getVideoUrl());

                        });
                        return true;
                    }
                    return false;
                }
            });

            //增加title
            videoPlayer.getTitleTextView().setVisibility(View.GONE);

            //设置返回键
            videoPlayer.getBackButton().setVisibility(View.GONE);

            //设置全屏按键功能
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                // The fullscreen button first notifies the receiver, then opens the player in
                // window fullscreen.
                @Override
                public void onClick(View view) {
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(view, view, position, position);
                    }
                    resolveFullBtn(videoPlayer);
                }
            });


            //模型转换
            final ClassCircleInfo classCircleInfoModel = MethodUtil.getClassCircleInfoModel(info);
            // The publisher is read from info; unlike showClassCircle, no publisher id is passed
            // to the comments.
            UserInfo userInfo = info.getPublishUser();
            // This formatted text is overwritten by the raw count that setPraiseBarStatus writes
            // right after it.
            holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            //点赞、收藏状态
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus()
                    , info.getFavourNum(), info.getCollectionStatus(), holder);
            //点赞人
            showPraiseData(classCircleInfoModel.getFavourUserList(), holder);
            // Passes an empty publisher id, so the comment adapter gets no publisher for video
            // posts.
            showCommentData(position, classCircleInfoModel.getCommentList(), classCircleInfoModel.getFavourUserList(), holder, true, "");
            //分割线显示
            setLineView(holder, classCircleInfoModel.getCommentList() != null && classCircleInfoModel.getCommentList().size() > 0
                    , classCircleInfoModel.getFavourUserList() != null && classCircleInfoModel.getFavourUserList().size() > 0);
            //处理time
            showTimeData(classCircleInfoModel.getTime(), holder);
            //点击事件
            setOnclickListener(position, info.getFavourStatus(), info.getCollectionStatus(), holder);

            //处理视频内容
            holder.setText(R.id.tv_preview_content, info.getClassCircleTitle());
            //处理用户信息
            dealUserInfo(position, info, userInfo, holder);

            // Same delete flow as the other class-circle binders: confirmation calls
            // onAdapterActionListener with typeDelet -1 and type 1.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteDialog deleteDialog = new DeleteDialog(mContext);
                    deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                        @Override
                        public void onDeleteConfirm() {
                            // 确定模式
                            onAdapterActionListener.onAction(position, -1, info, 1);
                        }

                        @Override
                        public void onDeleteCancel() {

                        }
                    });
                    deleteDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only ll_see_more and iv_user_icon get MyOnclickListener here. Each view gets its own
     * instance carrying the row position and the statuses at bind time.
     */
    private void setOnclickListener(int position, String favourStatus, String collectionStatus, ViewHolder holder) {
        holder.getView(R.id.ll_see_more).setOnClickListener(new MyOnclickListener(position, holder, favourStatus, collectionStatus));
        holder.getView(R.id.iv_user_icon).setOnClickListener(new MyOnclickListener(position, holder, favourStatus, collectionStatus));
    }

    /**
     * Cases: comments and praises both shown, or praises only, means the block and the praise-name
     * line are visible. Comments only hides the praise-name line. Neither hides the whole block.
     * line1 is hidden whenever the block is visible.
     */
    private void setLineView(ViewHolder holder, boolean commentFlag, boolean praiseFlag) {
        // The background is reset to the white drawable on every call, so a recycled row never
        // keeps a different one.
        holder.getView(R.id.ll_praise_background).setBackground(
                ContextCompat.getDrawable(context, R.drawable.praise_comment_bg_white));
        if (commentFlag && praiseFlag) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.VISIBLE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else if (commentFlag) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.GONE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else if (praiseFlag) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.VISIBLE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_praise_background).setVisibility(View.GONE);
        }
    }

    /**
     * Sets popup item 3 (praise) and item 1 (collect) to match the row. Praise status "1" or
     * "true" gives the cancel title and pressed icon; empty, "0" or "false" gives the praise
     * title. Any other value, such as "2", leaves item 3 as it was. Collect status "1" gives the
     * pressed icon, empty or "0" the normal one, and other values leave item 1 unchanged.
     */
    private void switchDifferentStatus(String favourStatus, String collectionStatus) {
        if (!TextUtils.isEmpty(favourStatus) && !"0".equals(favourStatus) && !"false".equals(favourStatus)) {
            if (!TextUtils.isEmpty(favourStatus)) {
                if ("1".equals(favourStatus) || "true".equals(favourStatus)) {
                    snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                    snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                }
            }

        } else {
            snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
            snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
        }

        if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)) {
            if ("1".equals(collectionStatus)) {
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
            }
        } else {
            snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
        }
        // Refreshes the popup so the changed titles and icons show.
        snsPopupWindow.update();
    }

    private void showTimeData(String time, ViewHolder holder) {
        // Expects "yyyy-MM-dd HH:mm". An empty or unparsable time leaves tv_time empty.
        holder.setText(R.id.tv_time, "");
        // A new formatter on each call; the pattern must match the server's time text exactly, or
        // parse throws and tv_time stays blank.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (!TextUtils.isEmpty(time)) {
            //处理时间的问题
            long formatTime = 0;
            try {
                // The parsed time in epoch milliseconds is turned into display text by
                // MethodUtil.dealTime.
                formatTime = formatDate.parse(time).getTime();
                holder.setText(R.id.tv_time, MethodUtil.getInstance(mContext).dealTime(formatTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles popup items by index: 3 is praise, 2 is comment, 1 is collect, 0 goes to the
     * transparent callback. The statuses are captured when the popup opens and are not updated by
     * later clicks.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private String mFavorStates;
        private String collectionStates;
        private int mCirclePosition = -1;

        public PopupItemClickListener(int mCirclePosition, String mFavorStates, String collectionStates) {
            this.mFavorStates = mFavorStates;
            this.collectionStates = collectionStates;
            this.mCirclePosition = mCirclePosition;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            // MyUtil.isFastClick drops rapid repeat taps before any state changes.
            if (MyUtil.isFastClick()) {
                return;
            }
            switch (position) {
                case 3:
                    // 赞
                    if (!TextUtils.isEmpty(mFavorStates) && !"0".equals(mFavorStates)) {
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                    } else {
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                    }
                    // upLoad is called after the item is changed, so the popup shows the flipped
                    // item.
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    break;
                case 2:
                    // 评论
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.comment(mCirclePosition);
                    break;
                case 1:
                    // 收藏
                    if (!TextUtils.isEmpty(collectionStates) && !"0".equals(collectionStates)) {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    } else {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    break;
                case 0:
                    // 透传
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.transparent(mCirclePosition);
                    break;
            }

        }
    }

    /**
     * One click handler for several class-circle views, told apart by view id and all subject to
     * the shared 300 ms debounce.
     */
    class MyOnclickListener implements View.OnClickListener {

        private int mPosition;
        private ViewHolder holder;
        private String favourStatus;
        private String collectionStatus;

        public MyOnclickListener(int position, ViewHolder holder, String favourStatus, String collectionStatus) {
            this.mPosition = position;
            this.holder = holder;
            this.favourStatus = favourStatus;
            this.collectionStatus = collectionStatus;
        }

        @Override
        public void onClick(View view) {
            // Example: an accepted tap at 1000 ms blocks a tap at 1200 ms (200 < 300), while a tap
            // at 1350 ms passes (350 ms). Blocked taps do not update mClickTime.
            if (System.currentTimeMillis() - mClickTime < 300) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (view == null) {
                return;
            }
            // Views with none of these ids are ignored after the debounce time has been updated.
            switch (view.getId()) {
                case R.id.item_home:
                case R.id.iv_item:
                case R.id.iv_play:
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_open:
                    //处理点赞的症结呢
                    snsPopupWindow = new SnsPopupWindow(mContext);
                    switchDifferentStatus(favourStatus, collectionStatus);
                    // The item listener carries this row's position and statuses, which
                    // PopupItemClickListener reads on each item choice.
                    snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mPosition, favourStatus, collectionStatus));
                    snsPopupWindow.showPopupWindow(view);
                    break;
                case R.id.ll_see_more:

                    if (itemClassCliclkListener != null) {
                        // Sends the tv_see_more label as childView instead of the clicked layout.
                        itemClassCliclkListener.onItemClick(view, holder.getView(R.id.tv_see_more), mPosition, mPosition);
                    }
                    break;
                case R.id.iv_user_icon:
                    //查看用户信息
                    if (itemClassCliclkListener != null) {
                        // An avatar tap reports the avatar view as both view and childView.
                        itemClassCliclkListener.onItemClick(view, view
                                , mPosition, mPosition);
                    }
                    break;
                case R.id.topic_item:
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;
            }
        }
    }


    /**
     * Rebuilds the comment list for a row. Null or empty comments hide see-more. One to three
     * comments show all of them. More than three show the first three with see-more visible,
     * unless isSeeMore shows them all with the see-less text. For example, five comments with
     * isSeeMore false shows comments 0 to 2 and the see-more text.
     */
    private void showCommentData(int position, List<CommentInfo> comments, List<UserInfo> praises, ViewHolder holder, boolean isClassCircle, String publishId) {
        try {
            RecyclerViewImplementsContextMenu rv = holder.getView(R.id.rv_comment);
            // A new layout manager and a new comment adapter are made on each bind, replacing the
            // recycled row's.
            rv.setLayoutManager(new LinearLayoutManager(mContext));

            //查看更多
            View view = holder.getView(R.id.ll_see_more);
            TextView tv = holder.getView(R.id.tv_see_more);

            int praiseNum = 0;
            if (praises != null) {
                praiseNum = praises.size();
            }

            // data holds the list to show when not expanded; it is always a new list, so changing
            // it never alters the item's comments.
            List<CommentInfo> data = new ArrayList<>();
            if (comments != null) {
                // An empty list still gets an adapter, so no comments from a recycled row stay
                // visible.
                if (comments.size() == 0) {
                    view.setVisibility(View.GONE);
                    data.clear();
                    data.addAll(comments);
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, comments
                            , position, isClassCircle, publishId,currentAcitivityName);
                    rv.setAdapter(mCommentAdapter);

                } else {
                    // With three or fewer comments the link stays hidden, even though the label
                    // text is still set below.
                    if (comments.size() <= 3) {
                        view.setVisibility(View.GONE);
                        data.clear();
                        data.addAll(comments);
                    } else if (comments.size() > 3) {
                        view.setVisibility(View.VISIBLE);
                        data.clear();
                        // Exactly three comments are copied, since this branch only runs when
                        // there are more than three.
                        for (int i = 0; i < 3; i++) {
                            data.add(comments.get(i));
                        }
                    }

                    // Expanded mode shows the item's full list and labels the link with the
                    // see-less text.
                    if (isSeeMore) {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, comments
                                , position, isClassCircle, publishId,currentAcitivityName);
                        rv.setAdapter(mCommentAdapter);
                        tv.setText(mContext.getResources().getString(R.string.see_less));
                    } else {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, data
                                , position, isClassCircle, publishId,currentAcitivityName);
                        rv.setAdapter(mCommentAdapter);
                        tv.setText(mContext.getResources().getString(R.string.see_more));
                    }

                    // Only non-empty lists get this click bridge, which forwards the comment index
                    // as childPosition along with the row position.
                    mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, View childView, int childPosition) {
                            if (itemClassCliclkListener != null) {
                                itemClassCliclkListener.onItemClick(view, childView, position, childPosition);
                            }
                        }
                    });

                }
            } else {
                // A null list is treated like an empty one: the link is hidden and an empty
                // adapter is set.
                view.setVisibility(View.GONE);
                List<CommentInfo> list = new ArrayList<>();
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, list
                        , position, isClassCircle, publishId,currentAcitivityName);
                rv.setAdapter(mCommentAdapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 用来设置点赞、收藏状态
     *
     * @param position
     * @param lookNum
     * @param favourStatus
     * @param favourNum
     * @param collectionStatus
     * @param holder
     */
    protected void setPraiseBarStatus(int position, String lookNum, String favourStatus, String favourNum, String collectionStatus, ViewHolder holder) {
        // A fallback lookup for calls made while praiseCollectView is still null; onBindViewHolder
        // normally sets it first.
        if (praiseCollectView == null) {
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        }

        try {
            // Layouts without tv_browse_num give null here, and the view-count text is skipped.
            mTvVisitCount = holder.getView(R.id.tv_browse_num);

            if (mTvVisitCount != null) {

                // This writes the raw lookNum without formatCount. In the class-circle, forwarded
                // and video binders it runs after their formatted text, so this raw value is what
                // stays in tv_browse_num.
                if (!TextUtils.isEmpty(lookNum)) {
                    mTvVisitCount.setText("浏览" + lookNum + "次");
                } else {
                    mTvVisitCount.setText("浏览0次");
                }
            }
            // Any non-empty status other than "0" counts as praised. For example, "1" or "true"
            // gives true, while null, "" or "0" gives false.
            if (!TextUtils.isEmpty(favourStatus) && !"0".equals(favourStatus)) {
                praiseCollectView.setPraiseStatus(true);
            } else {
                praiseCollectView.setPraiseStatus(false);
            }

            // Collection uses the same rule: only empty or "0" means not collected.
            if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)) {
                praiseCollectView.setCollectStatus(true);
            } else {
                praiseCollectView.setCollectStatus(false);
            }

            // The count string goes to the bar unchanged; any formatting is left to
            // PraiseCollectView.
            praiseCollectView.setPraiseNum(favourNum);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示点赞液面
     *
     * @param data
     * @param holder
     */
    protected void showPraiseData(List<UserInfo> data, ViewHolder holder) {

        // Cleared first, so a recycled row never keeps the previous item's praiser names.
        AutoNextLineLinearLayout praisePersonView = holder.getView(R.id.praise_person_view);
        praisePersonView.removeAllViews();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(mContext);
                // Each name's index is stored as a tag and read back in the click handler below.
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));

                // Every name except the last ends with the "、" separator. For example, three users
                // give "A、", "B、", "C". An empty name leaves its TextView blank.
                if (i == data.size() - 1) {
                    if (!TextUtils.isEmpty(data.get(i).getUserName())) {
                        textView.setText(data.get(i).getUserName());
                    }

                } else {
                    if (!TextUtils.isEmpty(data.get(i).getUserName())) {
                        textView.setText(data.get(i).getUserName() + "、");
                    }


                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        int index = (int) v.getTag();

                    }
                });
                praisePersonView.addView(textView);
            }
        }

    }

    /**
     * Fills the publisher header: the remark name is preferred over the user name. Role "1" shows
     * the teacher label with a teacher avatar, and role "0" hides the label and uses a parent
     * avatar. For each role, sex "1" chooses one default avatar and anything else the other. Any
     * other role leaves the label and avatar as the recycled row had them.
     */
    private void dealUserInfo(int position, HomeListInfo info, UserInfo userInfo, ViewHolder holder) {

        ImageView imageViewUserIcon = holder.getView(R.id.iv_user_icon);
        TextView textView = holder.getView(R.id.tv_role);
        //发布人
        if (userInfo != null) {

            if (TextUtils.isEmpty(userInfo.getRemarkName())) {
                holder.setText(R.id.tv_user_name, userInfo.getUserName());
            } else {
                holder.setText(R.id.tv_user_name, userInfo.getRemarkName());

            }


            String headAddress = userInfo.getHeadAddress();
            // Role "1" shows tv_role with the label text, and the default avatar is chosen by sex.
            if ("1".equals(userInfo.getuRole())) {
                textView.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_role, "老师");

                // The null check comes before equals, so a missing sex falls to the else branch
                // and its default avatar.
                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headAddress, imageViewUserIcon, R.mipmap.mine_pic_teacher_female);
                } else {
                    GlideUtil.loadAvatarCircle(headAddress, imageViewUserIcon, R.mipmap.mine_pic_teacher_male);
                }
            } else if ("0".equals(userInfo.getuRole())) {

                textView.setVisibility(View.GONE);


                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headAddress, imageViewUserIcon, R.mipmap.mine_pic_mam);
                } else {
                    GlideUtil.loadAvatarCircle(headAddress, imageViewUserIcon, R.mipmap.mine_pic_fat);
                }


            }
        }
        // Runs even when userInfo is null, so the post title is always refreshed.
        holder.setText(R.id.tv_preview_content, info.getClassCircleTitle());
    }

    /**
     * Opens the player in window fullscreen over the adapter's context, using the library's
     * startWindowFullscreen.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }

    /**
     * Gives the praise bar a new PraiseItemClickListener on each bind, built from this row's
     * position and statuses, the adapter itself and the bar view.
     */
    private void initPraiseBar(ViewHolder holder, int position) {
        HomeListInfo info = getItem(position);
        // A null item leaves the bar's previous listener in place.
        if (info == null) {
            return;
        }
        // The same fallback lookup as in setPraiseBarStatus, used when the field is still null.
        if (praiseCollectView == null) {
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        }

        praiseCollectView.setmItemClickListener(new PraiseItemClickListener(mContext, position,
                info.getFavourStatus(), info.getCollectionStatus(), this, praiseCollectView));
    }

    /**
     * In the shown code, called only when a delete dialog is confirmed, with typeDelet -1 and type
     * 1.
     */
    public interface OnAdapterActionListener {

        /**
         * @param position 位置
         * @param typeDelet 不用管
         * @param info 删除的对象
         * @param type 类型
         */
        void onAction(int position, int typeDelet, HomeListInfo info, int type);
    }

    /**
     * position is always the row. childPosition equals the row, except for comment taps, where it
     * is the comment's index within the shown list.
     */
    public interface OnItemClassClickListener {
        void onItemClick(View view, View childView, int position, int childPosition);
    }
}
