/*
 * Feeds a RecyclerView timeline of growth records, where each record's numeric news type picks one
 * of three card layouts: custom picture-and-text posts, growth events, and health-check entries
 * with height and weight. onBindViewHolder compares each record with the one before it to decide
 * whether to show a day header, then fills the card. The two post-style cards also get a
 * photo/video grid, a praise bar and a folded comment list. Card and comment taps go out through
 * OnItemClickListener, while praise, comment and the bar's third action go out through
 * GrowthActionCallBack, all keyed by adapter position. The adapter reads the list it is given in
 * place, and the comment "see more" state is kept on each record object.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.GrowthActionCallBack;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.growth.GrowthPhotoVideo;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;

import java.util.ArrayList;
import java.util.List;

public class GrowthRecordHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types used by this adapter
    private static final int NEWS_TYPE_TEN = 1;
    private static final int NEWS_TYPE_EIGHT = 2;
    private static final int NEWS_TYPE_FOUR = 4;

    private Context context;
    /**
     * The backing list is read directly for counts and binding. It may hold null entries, which
     * get a blank row that is never filled.
     */
    private List<GrouthRecordInfo> dataList;
    /**
     * Optional; while null, card and comment taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Optional receiver for praise, comment and the bar's third action; while null, those taps are
     * dropped.
     */
    private GrowthActionCallBack growthActionCallBack;

    public GrowthRecordHomeAdapter(Context context, List<GrouthRecordInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws every row. The list must not be null, since
     * getItemCount reads its size.
     */
    public void setDataSource(List<GrouthRecordInfo> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the very list the adapter reads, so edits made through it appear after the next
     * notify call.
     */
    public List<GrouthRecordInfo> getDataSource() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case NEWS_TYPE_FOUR:// 体检
                View type3View = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type4, parent, false);
                mHolder = new Type3ViewHolder(type3View);
                break;

            case NEWS_TYPE_EIGHT:// 事件
                View type2View = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type2, parent, false);
                mHolder = new Type2ViewHolder(type2View);
                break;

            case NEWS_TYPE_TEN://时光轴里面 自定义图文发布
                View type1View = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type1, parent, false);
                mHolder = new Type1ViewHolder(type1View);
                break;

            default:
                mHolder = new MyViewHolder(new View(context));
                break;
        }
        return mHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrouthRecordInfo growSingle = dataList.get(position);
        if (growSingle == null) {
            return;
        }
        int itemViewType = getItemViewType(position);
        boolean isNeedShowDate = false;
        // The first row, and a row after a null placeholder, always shows its day header. Later rows show it only when their day label
        // differs from the previous row's label. Health-check rows (FOUR) are dated by record date
        // and the others by growth time, so each side reads its own field.
        if (position > 0 && dataList.get(position - 1) != null) {
            int itemViewType1 = getItemViewType(position - 1);
            GrouthRecordInfo growSingle1 = dataList.get(position - 1);
            String currDate = "";
            if (itemViewType == NEWS_TYPE_FOUR) {
                currDate = growSingle.getRecordDate();
            } else {
                currDate = growSingle.getGrouthTime();
            }
            String lastDate = "";
            if (itemViewType1 == NEWS_TYPE_FOUR) {
                lastDate = growSingle1.getRecordDate();
            } else {
                lastDate = growSingle1.getGrouthTime();
            }
            // Example: the previous row's label reads 今天 and this row's reads a month-and-day
            // label, so they differ and the header shows. Two records on the same day produce the
            // same label, so the second hides its header.
            isNeedShowDate = !getDateString(currDate).equals(getDateString(lastDate));
        } else {
            isNeedShowDate = true;
        }

        switch (itemViewType) {
            case NEWS_TYPE_TEN:// 自定义图文发布
                Type1ViewHolder type1ViewHolder = (Type1ViewHolder) holder;
                // The header row is switched on or off on every bind because holders are recycled
                // and keep the visibility of their last record.
                type1ViewHolder.llDate.setVisibility(isNeedShowDate ? View.VISIBLE : View.GONE);
                type1ViewHolder.tvDate.setText(getDateString(growSingle.getGrouthTime()));
                type1ViewHolder.tvAge.setText(growSingle.getRecordAge());
                type1ViewHolder.llType.setVisibility(View.VISIBLE);
                // The theme name is wrapped in # marks, so a name Walk shows as #Walk#.
                type1ViewHolder.tvTheme.setText("#" + growSingle.getGrouthName() + "#");
                type1ViewHolder.tvContent.setText(growSingle.getGrouthDetailContent());
                // Role "1" shows the user name followed by the relationship. Any other role shows
                // only the relationship. A record without a publish user shows none.
                if (growSingle.getPublishUser() == null) {
                    type1ViewHolder.tvRelationship.setText("");
                } else if ("1".equals(growSingle.getPublishUser().getuRole())) {
                    type1ViewHolder.tvRelationship.setText(growSingle.getPublishUser().getUserName() + growSingle.getPublishUser().getChildRelationship());
                } else {
                    type1ViewHolder.tvRelationship.setText(growSingle.getPublishUser().getChildRelationship());
                }
                type1ViewHolder.tvTime.setText(DateUtils.getDifferentDate(growSingle.getGrouthTime()));

                // An empty body hides the text view, so an image-only post leaves no blank line.
                // The event card below never hides its body.
                type1ViewHolder.tvContent.setVisibility(TextUtils.isEmpty(growSingle.getGrouthDetailContent()) ? View.GONE : View.VISIBLE);

                //处理九宫格
                GrowthPhotoAdapter growthThemePhotoAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(growSingle), R.layout.adapter_photo_video_item);
                // A single media item gets 2 columns so it shows larger. Any other count,
                // including 0, uses 3; for example 4 photos plus a video give 5 items in 3
                // columns, over two rows.
                type1ViewHolder.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(growSingle).size() == 1 ? 2 : 3));
                type1ViewHolder.rvPhotos.setAdapter(growthThemePhotoAdapter);

                // The same holder object is also a MyViewHolder, which gives access to the shared
                // praise and comment views.
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                setPraiseCollectionBar(myViewHolder, growSingle, position);
                setCommentData(myViewHolder, growSingle, position);
                // The listener is set again on each bind so a recycled card reports the position
                // it is now showing.
                type1ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            // Same steps as the custom post card, except the name is shown as a plain title
            // without # marks.
            case NEWS_TYPE_EIGHT:// 事件
                Type2ViewHolder type2ViewHolder = (Type2ViewHolder) holder;
                type2ViewHolder.llDate.setVisibility(isNeedShowDate ? View.VISIBLE : View.GONE);
                type2ViewHolder.tvDate.setText(getDateString(growSingle.getGrouthTime()));
                type2ViewHolder.tvAge.setText(growSingle.getRecordAge());
                type2ViewHolder.llType.setVisibility(View.VISIBLE);
                type2ViewHolder.tvTitle.setText(growSingle.getGrouthName());
                type2ViewHolder.tvContent.setText(growSingle.getGrouthDetailContent());
                if (growSingle.getPublishUser() == null) {
                    type2ViewHolder.tvRelationship.setText("");
                } else if ("1".equals(growSingle.getPublishUser().getuRole())) {
                    type2ViewHolder.tvRelationship.setText(growSingle.getPublishUser().getUserName() + growSingle.getPublishUser().getChildRelationship());
                } else {
                    type2ViewHolder.tvRelationship.setText(growSingle.getPublishUser().getChildRelationship());
                }
                type2ViewHolder.tvTime.setText(DateUtils.getDifferentDate(growSingle.getGrouthTime()));

                //处理九宫格
                growthThemePhotoAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(growSingle), R.layout.adapter_photo_video_item);
                type2ViewHolder.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(growSingle).size() == 1 ? 2 : 3));
                type2ViewHolder.rvPhotos.setAdapter(growthThemePhotoAdapter);

                myViewHolder = (MyViewHolder) holder;
                setPraiseCollectionBar(myViewHolder, growSingle, position);
                setCommentData(myViewHolder, growSingle, position);
                type2ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            // Health-check card: dated by record date with rlDate as its header. The delete icon
            // is always hidden, and no praise bar, comment list or click listener is bound.
            case NEWS_TYPE_FOUR:// 体检
                Type3ViewHolder type3ViewHolder = (Type3ViewHolder) holder;
                type3ViewHolder.rlDate.setVisibility(isNeedShowDate ? View.VISIBLE : View.GONE);
                type3ViewHolder.tvDate.setText(getDateString(growSingle.getRecordDate()));
                type3ViewHolder.tvAge.setText(growSingle.getRecordAge());
                type3ViewHolder.llType.setVisibility(View.VISIBLE);
                type3ViewHolder.ivDelete.setVisibility(View.GONE);
                type3ViewHolder.tvHeight.setText(growSingle.getBodyHeight());
                type3ViewHolder.tvWeight.setText(growSingle.getBodyWeight());
                // Role "1" prefixes the user name, as for published posts.
                String recordName = growSingle.getRecorder() != null ? growSingle.getRecorder().getChildRelationship() : "";
                if (growSingle.getRecorder() != null && "1".equals(growSingle.getRecorder().getuRole())) {
                    recordName = growSingle.getRecorder().getUserName() + growSingle.getRecorder().getChildRelationship();
                }
                // createTime is read in the pattern yyyy-MM-dd HH:mm and shown in yyyy.MM.dd
                // HH:mm, after the recorder label and the fixed text 记录于.
                String recordTime = DateUtils.formatDate(growSingle.getCreateTime(), "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm");
                type3ViewHolder.tvRecord.setText(recordName + " 记录于" + recordTime);
                break;
        }
    }


    /**
     * Turns a timestamp into the day label used by the headers and by the same-day check. It
     * returns 今天 when the day equals today's, MM月dd日 when it falls in the current year, and
     * yyyy年MM月dd日 otherwise. Both today and the input are taken in the yyyy-MM-dd pattern so that
     * only the day is compared.
     */
    private String getDateString(String timeDate) {
        String currDate = DateUtils.getCurrDate("yyyy-MM-dd");
        String dateStr = DateUtils.formatDate(timeDate, "yyyy-MM-dd");
        String timeStr = null;
        if (currDate.equals(dateStr)) {
            timeStr = "今天";
        } else {
            String formatS = "yyyy年MM月dd日";
            if (DateUtils.isCureectYear(timeDate)) {
                formatS = "MM月dd日";
            }
            // The label is built from dateStr, not the raw input, so any time of day is dropped.
            timeStr = DateUtils.formatDate(dateStr, "yyyy-MM-dd", formatS);
        }
        return timeStr;
    }

    /**
     * Builds the grid items. There is one item per thumbnail URL in list order with media type 0,
     * then at most one video item with type 1 at the end. With no images and no video the list is
     * empty.
     */
    private List<GrowthPhotoVideo> getPhotoVideoData(GrouthRecordInfo growSingle) {
        List<GrowthPhotoVideo> result = new ArrayList<>();
        if (growSingle.getGrouthImgList() != null) {
            for (int i = 0; i < growSingle.getGrouthImgList().size(); i++) {
                GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
                photoVideo.setImageUrl(growSingle.getGrouthImgList().get(i));
                // The source-image list is read at the same index. When it is missing or shorter,
                // the thumbnail stands in for the original.
                photoVideo.setImgOriginalUrl(growSingle.getGrouthSourceImgList() != null && i < growSingle.getGrouthSourceImgList().size()
                        ? growSingle.getGrouthSourceImgList().get(i) : growSingle.getGrouthImgList().get(i));
                photoVideo.setMediaType("0");
                result.add(photoVideo);
            }
        }

        if (growSingle.getVideo() != null) {
            GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
            photoVideo.setVideo(growSingle.getVideo());
            photoVideo.setMediaType("1");
            result.add(photoVideo);
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // A null record is reported as type 0, which onCreateViewHolder turns into a blank row.
        GrouthRecordInfo growSingleHomeList = dataList.get(position);
        if (growSingleHomeList == null) {
            return 0;
        }
        // News type 6 maps to the health-check type and 8 to the event type; 10 and every other
        // number map to the custom post type. A news type that is null or not an integer makes
        // parseInt throw.
        switch (Integer.parseInt(growSingleHomeList.getNewsType())) {
            case 6://体检清单
            {
                return NEWS_TYPE_FOUR;
            }
            case 10://时光轴里面 自定义图文发布
            {
                return NEWS_TYPE_TEN;
            }
            case 8://成长事件
            {
                return NEWS_TYPE_EIGHT;
            }
            default: {
                return NEWS_TYPE_TEN;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Base holder for all three card layouts, looking up the date header, praise bar, praise names
     * and comment views by shared ids. A field whose id is absent from the inflated layout stays
     * null. Binding touches rlDate only for health checks and llDate, praise and comment views
     * only for the two post types.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        //date  start
        public LinearLayout llType;
        public LinearLayout llDate;
        public RelativeLayout rlDate;
        public TextView tvDate, tvAge;
        //date  end
        private PraiseCollectView praiseCollectView;
        private LinearLayout llPraisePerson;
        private AutoNextLineLinearLayout mPraiseView;
        private RecyclerViewImplementsContextMenu rvComment;
        private LinearLayout llSeeMore;
        private TextView tvSeeMore;

        public MyViewHolder(View view) {
            super(view);
            llType = view.findViewById(R.id.ll_type);
            tvDate = view.findViewById(R.id.tv_date);
            tvAge = view.findViewById(R.id.tv_age);
            praiseCollectView = view.findViewById(R.id.rcv_praise_collect);
            llPraisePerson = view.findViewById(R.id.ll_praise_person);
            mPraiseView = view.findViewById(R.id.praise_person_view);
            rvComment = view.findViewById(R.id.rv_comment);
            llSeeMore = view.findViewById(R.id.ll_see_more);
            tvSeeMore = view.findViewById(R.id.tv_see_more);
            llDate = view.findViewById(R.id.ll_date);
            rlDate = view.findViewById(R.id.rl_date);


        }
    }

    /**
     * Holder for custom posts (view type 1), adding the theme, body, publisher, time and media
     * grid views.
     */
    class Type1ViewHolder extends MyViewHolder {
        private TextView tvTheme, tvContent, tvRelationship, tvTime;
        private RecyclerView rvPhotos;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTheme = itemView.findViewById(R.id.tv_theme);
            tvContent = itemView.findViewById(R.id.tv_content);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
            tvRelationship = itemView.findViewById(R.id.tv_relationship);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for growth events (view type 2), with the same views as the post holder but a title
     * in place of the theme.
     */
    class Type2ViewHolder extends MyViewHolder {
        private TextView tvTitle, tvContent, tvRelationship, tvTime;
        private RecyclerView rvPhotos;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
            tvRelationship = itemView.findViewById(R.id.tv_relationship);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for health checks (view type 4), adding height, weight, the recorder line and a
     * delete icon that binding keeps hidden.
     */
    class Type3ViewHolder extends MyViewHolder {
        private TextView tvHeight, tvWeight, tvRecord;
        private ImageView ivDelete;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            tvHeight = itemView.findViewById(R.id.tv_height);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvRecord = itemView.findViewById(R.id.tv_record);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Receives card taps with the card's adapter position. It also receives comment taps with both
     * views reported by the comment adapter, the card position and the comment's index in the list
     * that adapter shows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCommentItemClick(View view, View view2, int growthIndex, int commentIndex);
    }

    /**
     * Shows the praise count as the size of the favour-user list and turns the praise state on
     * only when favourStatus is "1". It then fills the praiser names and routes the bar's actions
     * to the callback. A null favour list leaves the count as it was.
     */
    private void setPraiseCollectionBar(MyViewHolder holder, GrouthRecordInfo growSingleHome, int growthPosition) {
        if (growSingleHome.getFavourUserList() != null) {
            holder.praiseCollectView.setPraiseNum(String.valueOf(growSingleHome.getFavourUserList().size()));
        }
        if (growSingleHome.getFavourStatus() != null && growSingleHome.getFavourStatus().equals("1")) {
            holder.praiseCollectView.setPraiseStatus(true);
        } else {
            holder.praiseCollectView.setPraiseStatus(false);
        }
        setPraiseData(holder, growSingleHome);

        holder.praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int i) {
                // Action item type 4 is praise, 3 is comment and 2 is the transparent action;
                // other types do nothing. Each passes the card position bound here.
                switch (actionItem.mItemType) {
                    case 4:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.praise(growthPosition);
                        }
                        break;
                    case 3:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.comment(growthPosition);
                        }
                        break;

                    case 2:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.transparent(growthPosition);
                        }
                        break;
                }
            }
        });
    }

    public void setGrowthActionCallBack(GrowthActionCallBack growthActionCallBack) {
        this.growthActionCallBack = growthActionCallBack;
    }

    /**
     * Rebuilds the row of praiser names. It clears the old name views and hides the row when
     * nobody praised; otherwise it adds one small TextView per user with 、 after every name but
     * the last. For example, users A, B and C show as A、B、C.
     */
    protected void setPraiseData(MyViewHolder holder, GrouthRecordInfo growSingleHome) {
        if (holder.mPraiseView != null) {
            holder.mPraiseView.removeAllViews();
        }

        List<UserInfo> praiseDataList = growSingleHome.getFavourUserList();
        if (praiseDataList == null || praiseDataList.size() <= 0) {
            holder.llPraisePerson.setVisibility(View.GONE);
        } else {
            holder.llPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseDataList.size(); i++) {
                TextView praise = new TextView(context);
                // The tag holds the user's index within the favour list.
                praise.setTag(i);
                praise.setTextSize(12);
                praise.setTextColor(context.getResources().getColor(R.color.praise_comment_text_color));
                if (i == praiseDataList.size() - 1) {
                    // A user with an empty name still gets a view, but one with no text.
                    if (!TextUtils.isEmpty(praiseDataList.get(i).getUserName())) {
                        praise.setText(praiseDataList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praiseDataList.get(i).getUserName())) {
                        praise.setText(praiseDataList.get(i).getUserName() + "、");
                    }
                }

                praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        int index = (int) v.getTag();
                    }
                });

                holder.mPraiseView.addView(praise);
            }
        }
    }

    /**
     * Shows at most three comments unless the record's see-more flag is set, in which case it
     * shows all of them. The see-more bar appears only when there are more than three. Example:
     * with 5 comments and the flag off, the first 3 show with the see_more label; a tap flips the
     * flag and rebinds with all 5 and see_less.
     */
    protected void setCommentData(MyViewHolder holder, GrouthRecordInfo growSingleHome, int position) {
        // A fresh layout manager is set on every bind, even when the comment list ends up hidden.
        holder.rvComment.setLayoutManager(new LinearLayoutManager(context));
        List<CommentInfo> commentDataList = growSingleHome.getCommentList();
        List<CommentInfo> commentShowList = new ArrayList<>();
        // The publisher's user ID is passed to the comment adapter, or an empty string when the
        // record has no publisher.
        String userID = growSingleHome.getPublishUser() != null ? growSingleHome.getPublishUser().getUserID() : "";
        if (commentDataList == null || commentDataList.size() <= 0) {
            holder.rvComment.setVisibility(View.GONE);
            holder.llSeeMore.setVisibility(View.GONE);
        } else {
            holder.rvComment.setVisibility(View.VISIBLE);
            if (commentDataList.size() <= 3) {
                holder.llSeeMore.setVisibility(View.GONE);
                commentShowList.clear();
                commentShowList.addAll(commentDataList);
            } else {
                holder.llSeeMore.setVisibility(View.VISIBLE);
                commentShowList.clear();
                for (int i = 0; i < 3; i++) {
                    commentShowList.add(commentDataList.get(i));
                }
            }

            CirclesBaseCommentAdapter commentAdapter;
            if (growSingleHome.isSeeMore()) {
                commentAdapter = new CirclesBaseCommentAdapter(context,
                        commentDataList, position, true, userID, "");
                holder.rvComment.setAdapter(commentAdapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_less));
            } else {
                commentAdapter = new CirclesBaseCommentAdapter(context,
                        commentShowList, position, true, userID, "");
                holder.rvComment.setAdapter(commentAdapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_more));
            }
            // Comment taps are forwarded with this card's position and the index inside the list
            // the comment adapter was built with.
            commentAdapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, View view, int commentPosition) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentItemClick(v, view, position, commentPosition);
                    }
                }
            });

            holder.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the record, so the expanded state survives scrolling and
                    // holder reuse. The whole list is then redrawn, not only this row.
                    growSingleHome.setSeeMore(!growSingleHome.isSeeMore());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
