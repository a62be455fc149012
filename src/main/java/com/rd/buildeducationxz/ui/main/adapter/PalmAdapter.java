/*
 * Binds home-feed news rows to either a single-image or a multi-image layout, chosen from the view
 * type given by the MultiTypeSupport. Each bind clears the title and body, points the shared
 * praiseCollectView field at the current row, then lets the type-specific binder fill texts,
 * counts, the top badge and images, and finally attaches a fresh praise/collect click handler.
 * Tapping a row bumps the model's view count locally before notifying the OnItemClickListener, and
 * tapping an image opens PicturePreviewActivity on the source image list. Binding steps sit in
 * try/catch, so a failure leaves a row partly filled instead of crashing the list.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.MultiTypeAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnPraiseClicListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.VerticalImageSpan;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.List;

public class PalmAdapter extends MultiTypeAdapter<HomeListInfo> {
    private int oneItemWidth;//一张图片
    private int itemWidth;//多张图片
    private OnItemClickListener itemCliclkListener;
    private OnPraiseClicListener onPraiseClicListener;
    private CircleCallBack mStatesRefresh;
    private int topMargin;
    private int bottomMargin;

    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }

    public void setmStatesRefresh(CircleCallBack mStatesRefresh) {
        this.mStatesRefresh = mStatesRefresh;
    }

    /**
     * 是否置顶
     */
    private boolean isTop;
    /**
     * 点赞收藏控件
     */
    protected PraiseCollectView praiseCollectView;
    /**
     * 浏览数
     */
    protected TextView mTvVisitCount;

    public PalmAdapter(Context context, List<HomeListInfo> list, MultiTypeSupport<HomeListInfo> support) {
        super(context, list, support);
        //每个网格的宽度和长度
        itemWidth = APKUtil.getGridItemWidth(context, 3, 15, 15, 5);
        // Both widths are used as width and height, so thumbnails are square; itemWidth sizes each
        // picture in a multi-image row and oneItemWidth the lone picture of a single-image row.
        oneItemWidth = APKUtil.getGridItemWidth(context, 2, 15, 15, 0);
        // Margins above and below the single picture, converted from dp once here so every bind
        // reuses the pixel values.
        topMargin = APKUtil.dip2px(context, 10);
        bottomMargin = APKUtil.dip2px(context, 5);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Base-class binding runs before the row-specific code below, which then sets this row's
        // texts, images and listeners.
        super.onBindViewHolder(holder, position);
        try {
            // Title and body are blanked up front so a recycled holder does not keep the previous
            // row's text if a later step throws.
            holder.setText(R.id.item_home_theme_tv, "");
            holder.setText(R.id.item_home_content_tv, "");
            // praiseCollectView is one field shared by all rows; it must be repointed at this
            // holder's view before the binders and initPraiseBar use it, or they would update
            // whichever row was bound last.
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
            // Plain click forwarding; both type-specific binders later set their own listener on
            // the same view, which also increments the view count.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // View type 1 is the multi-image layout; any other type is bound as the single-image
            // layout.
            if (getItemViewType(position) == 1) {
                MorePlamAndSchool(holder, position);
            } else {
                OncePlamAndSchool(holder, position);
            }
            //点赞
            initPraiseBar(holder, position);
        } catch (Exception e) {
            // Exceptions from any step are only printed, leaving the row bound as far as it got.
            e.printStackTrace();
        }
    }

    public void setOnPraiseClicListener(OnPraiseClicListener onPraiseClicListener) {
        this.onPraiseClicListener = onPraiseClicListener;
    }

    /**
     * Wires the like-count TextView to change the count by one and report it to
     * onPraiseClicListener. The status is read once, when the listener is attached, while the
     * count is re-read from the model on each click; the status passed on is the one before the
     * change.
     */
    private void doZanClick(final ViewHolder holder, final HomeListInfo info, final int position) {
        final String favourStatus = info.getFavourStatus();
        final TextView zanCountTv = holder.getView(R.id.zan_count);
        zanCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: favourStatus "1" with favourNum "12" gives 11, which is reported and
                // shown; any other status with "12" gives 13.
                int zanCount = StringUtils.toInt(info.getFavourNum());
                if ("1".equals(favourStatus)) {//点赞状态
                    zanCount -= 1;
                    onPraiseClicListener.onPraiseClick(position, info.getNewsID(), info.getNewsType(), favourStatus, zanCount);
                } else {
                    zanCount += 1;
                    onPraiseClicListener.onPraiseClick(position, info.getNewsID(), info.getNewsType(), favourStatus, zanCount);
                }
                zanCountTv.setText("" + zanCount);
            }
        });
    }


    public void OncePlamAndSchool(final ViewHolder holder, final int position) {
        try {
            final HomeListInfo info = getItem(position);
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);
            final ImageView news_img = holder.getView(R.id.news_img);
            TextView title = holder.getView(R.id.item_home_theme_tv);
            final String tvTitle = info.getNewsTitle();
            final String isTop = info.getTopStatus();
            // Body text is parsed as HTML, and the view is hidden entirely when there is no
            // content so empty rows take no space.
            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }
            TextView tenementTV = holder.getView(R.id.school_name);
            // The school name view collapses when the name is empty.
            tenementTV.setVisibility(TextUtils.isEmpty(info.getSchoolName()) ? View.GONE : View.VISIBLE);
            tenementTV.setText(info.getSchoolName());
            holder.setText(R.id.user_name, info.getPublishUserName());
            TextView zanCountTv = holder.getView(R.id.zan_count);
            // The like icon shows as selected only when favourStatus is exactly "1", stricter than
            // the praise bar, which treats any non-empty value other than "0" as liked.
            zanCountTv.setCompoundDrawablesWithIntrinsicBounds(("1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal), 0, 0, 0);
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));
            // Only the first URL is shown, square at oneItemWidth with the precomputed margins;
            // the image is hidden when the list is null or empty.
            if (info.getNewsImgList() != null && info.getNewsImgList().size() > 0) {
                news_img.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(oneItemWidth, oneItemWidth);
                params.topMargin = topMargin;
                params.bottomMargin = bottomMargin;
                news_img.setLayoutParams(params);
                GlideUtil.load(info.getNewsImgList().get(0), news_img);
            } else {
                news_img.setVisibility(View.GONE);
            }
            // Replaces the earlier row click: the view count is incremented in the model and
            // redrawn before the listener fires, so a look count of "41" becomes 42 without a
            // reload.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lookNum = StringUtils.toInt(info.getLookNum()) + 1;
                    info.setLookNum(lookNum + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            news_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview always opens at index 0 of the source list, and only when that
                    // list has entries.
                    if (info.getNewsSourceImgList().size() > 0) {
                        PicturePreviewActivity.actionStart(mContext, info.getNewsSourceImgList(), 0);
                    }
                }
            });

            // Pinned rows, those with topStatus "1", get the top icon before the title.
            if (!TextUtils.isEmpty(isTop) && "1".equals(info.getTopStatus())) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, bitmap);
                SpannableString spannableString = new SpannableString("icon ");
                // The span covers characters 0 to 3, the word "icon", so the bitmap replaces it
                // and the trailing space separates it from the appended title.
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableString);
                title.append(tvTitle);
            } else {
                title.setText(tvTitle);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the multi-image layout with the same text, count, badge and click handling as the
     * single-image binder, but builds one ImageView per URL inside the img_view container.
     */
    public void MorePlamAndSchool(final ViewHolder holder, final int position) {
        try {
            final HomeListInfo info = getItem(position);
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);
            TextView title = holder.getView(R.id.item_home_theme_tv);
            final String tvTitle = info.getNewsTitle();
            final String isTop = info.getTopStatus();
            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }
            TextView tenementTV = holder.getView(R.id.school_name);
            tenementTV.setVisibility(TextUtils.isEmpty(info.getSchoolName()) ? View.GONE : View.VISIBLE);
            tenementTV.setText(info.getSchoolName());
            holder.setText(R.id.user_name, info.getPublishUserName());
            TextView zanCountTv = holder.getView(R.id.zan_count);
            zanCountTv.setCompoundDrawablesWithIntrinsicBounds(("1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal), 0, 0, 0);
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));
            LinearLayout news_img = holder.getView(R.id.img_view);
            // Holders are recycled, so image views added for a previous row must be removed first
            // or they would pile up.
            if (news_img.getChildCount() > 0) {
                news_img.removeAllViews();//remove所有的view
            }
            if (info.getNewsImgList() != null) {
                List<String> imgList = info.getNewsImgList();
                // Each ImageView is square at itemWidth and center-cropped, with the default image
                // as both placeholder and error image.
                for (int i = 0; i < imgList.size(); i++) {
                    final int index = i;
                    ImageView newsIMG = new ImageView(mContext);
                    newsIMG.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    // A 5 dp gap goes left of every image but the first; with three URLs the
                    // margins are 0, 5 and 5 dp.
                    if (i > 0) {
                        params.leftMargin = APKUtil.dip2px(mContext, 5);
                    }
                    newsIMG.setLayoutParams(params);
                    GlideUtil.glideLoader(mContext, imgList.get(i), R.mipmap.image_default, R.mipmap.image_default, newsIMG);
                    news_img.addView(newsIMG, params);
                    // index is a final copy of i, so each image opens the preview at its own
                    // position in the source list.
                    newsIMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.getNewsSourceImgList().size() > 0) {
                                PicturePreviewActivity.actionStart(mContext, info.getNewsSourceImgList(), index);
                            }
                        }
                    });
                }
            }

            if (!TextUtils.isEmpty(isTop) && "1".equals(info.getTopStatus())) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, bitmap);
                SpannableString spannableString = new SpannableString("icon ");
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableString);
                title.append(tvTitle);
            } else {
                title.setText(tvTitle);
            }
            // Set after the images, this listener bumps the model's view count and redraws it
            // before forwarding the click.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lookNum = StringUtils.toInt(info.getLookNum()) + 1;
                    info.setLookNum(lookNum + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*点赞和收藏*/

    /**
     * 初始化点赞收藏控制器
     *
     * @param position
     */
    private void initPraiseBar(ViewHolder holder, final int position) {
        // With no item at this position there is nothing to attach, so the bar keeps its previous
        // listener.
        HomeListInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // Falls back to this holder's view if the shared field was never set.
        if (praiseCollectView == null) {
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        }
        // A new PraiseItemClickListener is attached on every bind so that it carries this row's
        // position and current praise and collect statuses.
        praiseCollectView
                .setmItemClickListener(new PraiseItemClickListener(
                        mContext, position, item.getFavourStatus(), item.getCollectionStatus(), this, praiseCollectView));
    }

    /**
     * 修改点赞收藏控制器状态
     *
     * @param position
     * @param lookNum
     */
    protected void setPraiseBarStatus(int position, String lookNum, String favourStatus, String favourNum, String collectionStatus, ViewHolder holder) {
        // Same fallback as initPraiseBar for when the shared field is still null.
        if (praiseCollectView == null) {
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        }
        try {
            // tv_browse_num may be absent from a layout, hence the null check; mTvVisitCount is
            // reassigned on every call.
            mTvVisitCount = holder.getView(R.id.tv_browse_num);
            if (mTvVisitCount != null) {
                // An empty or null lookNum is shown as zero visits; unlike the tv_look_num text,
                // the number here is not passed through formatCount.
                if (!TextUtils.isEmpty(lookNum)) {
                    mTvVisitCount.setText("浏览" + lookNum + "次");
                } else {
                    mTvVisitCount.setText("浏览0次");
                }
            }
            // 点赞状态 0为未点赞 1为点赞
            if (!TextUtils.isEmpty(favourStatus)
                    && !"0".equals(favourStatus)) {
                // Any non-empty status other than "0" counts as praised, so "1" and "2" both
                // switch it on while null, "" and "0" switch it off.
                praiseCollectView.setPraiseStatus(true);
            } else {
                praiseCollectView.setPraiseStatus(false);
            }
            if (!TextUtils.isEmpty(collectionStatus)
                    && !"0".equals(collectionStatus)) {
                // Collect status follows the same rule as praise status.
                praiseCollectView.setCollectStatus(true);
            } else {
                praiseCollectView.setCollectStatus(false);
            }
            // The like count is passed on as the raw string from the model.
            praiseCollectView.setPraiseNum(favourNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
