/*
 * Binds observation-record rows: a date header shown once per run of same-day rows, title,
 * content, publisher, relative time, and a photo and video grid. Below these come a praise bar
 * with praisers' names and a comment list limited to three until expanded. onBindViewHolder reads
 * one GrouthRecordInfo and the record above it, then hands the current record to helpers for
 * media, praise and comments. Row, comment and praise-action taps go out through the host's
 * listener and GrowthActionCallBack with the position from the last bind. The expanded state is
 * stored on each record and redrawn by notifyDataSetChanged.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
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

/**
 * @Description 观察记录
 */
public class ObservationRecordAdapter extends CommonAdapter<GrouthRecordInfo> {

    /**
     * Used to build the photo grid's adapter and layout manager on each bind.
     */
    private Context context;
    private GrowthActionCallBack growthActionCallBack;//打赏点赞的回调


    public ObservationRecordAdapter(Context context, List<GrouthRecordInfo> data, int layoutid) {
        super(context, data, layoutid);
        this.context = context;
    }

    /**
     * Rows read this field at tap time, so a listener set later still reaches rows already shown.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * onItemClick gets the tapped row view and position. onCommentItemClick also gets the inner
     * views from the comment adapter and the comment's index in the shown list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int mMonthPosition);
        void onCommentItemClick(View view, View v1, int mMonthPosition, int mPosition);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding is printed and
        // binding stops there. Views not yet set keep what the recycled holder showed before.
        try {
            GrouthRecordInfo grouthInfo = getItem(position);
            // The header shows for row 0 and for any row whose day label differs from the row
            // above. For example, if rows 0 and 1 are both today and row 2 is from another day,
            // row 1 hides ll_date and row 2 shows it. Only neighbours are compared, so records
            // from the same day are grouped only when they are adjacent.
            boolean showDate = true;
            if (position > 0) {
                int mPrevPosition = position - 1;
                int itemType = getItemViewType(mPrevPosition);
                GrouthRecordInfo prevBodyInfo = getItem(mPrevPosition);
                String curDate = grouthInfo.getGrouthTime();
                String prevDate = prevBodyInfo.getGrouthTime();
                // Day labels are compared rather than raw times, so two records at different hours
                // of the same day count as equal.
                String curStr = getDateString(curDate);
                String prevStr = getDateString(prevDate);
                showDate = !curStr.equals(prevStr);
            }

            if (showDate) {
                holder.setVisible(R.id.ll_date, View.VISIBLE);
                holder.setText(R.id.tv_date, getDateString(grouthInfo.getGrouthTime()));
                holder.setText(R.id.tv_age, grouthInfo.getRecordAge());
            } else {
                holder.setVisible(R.id.ll_date, View.GONE);
            }
            holder.setText(R.id.tv_title, grouthInfo.getGrouthName());
            holder.setText(R.id.tv_content, grouthInfo.getGrouthDetailContent());
            UserInfo publishUser = grouthInfo.getPublishUser();
            // Shows the name followed by the relationship, whatever the publisher's role. A null
            // publisher gives an empty line.
            holder.setText(R.id.tv_relationship, publishUser != null ? publishUser.getUserName() + publishUser.getChildRelationship() : "");
            holder.setText(R.id.tv_time, DateUtils.getDifferentDate(grouthInfo.getGrouthTime()));

            // The media list is built here and again for the span count. Both builds come from the
            // same record, so their sizes match.
            GrowthPhotoAdapter imgAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(grouthInfo), R.layout.adapter_photo_video_item);
            RecyclerView recyclerView = holder.getView(R.id.rv_photos);
            // One media item gets 2 columns; any other count, including zero, gets 3. For example,
            // 2 images make a 3-column grid.
            recyclerView.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(grouthInfo).size() == 1 ? 2 : 3));
            recyclerView.setAdapter(imgAdapter);

            //点赞和评论
            setPraiseCollectionBar(holder, grouthInfo,position);
            //评论列表
            setCommentData(holder, grouthInfo, position);

            holder.setVisible(R.id.ll_type, View.GONE);
            // Captures the bind position, so a tap reports the row's position as of its last bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(v,position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取混合视频和图片的列表
     *
     * @param growthInfo
     * @return
     */
    private List<GrowthPhotoVideo> getPhotoVideoData(GrouthRecordInfo growthInfo) {
        // Images come first in list order, then at most one video, so a video, when present, is
        // the last item.
        List<GrowthPhotoVideo> data = new ArrayList<>();

        if (growthInfo.getGrouthImgList() != null) {
            for (int i = 0; i < growthInfo.getGrouthImgList().size(); i++) {
                GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
                photoVideo.setImageUrl(growthInfo.getGrouthImgList().get(i));
                // The source list is read at the same index as the thumbnail list. When it is
                // missing or shorter, the thumbnail stands in for the original.
                photoVideo.setImgOriginalUrl(growthInfo.getGrouthSourceImgList() != null && i < growthInfo.getGrouthSourceImgList().size()
                        ? growthInfo.getGrouthSourceImgList().get(i) : growthInfo.getGrouthImgList().get(i));
                // Image entries are tagged "0" and the video entry "1" for GrowthPhotoAdapter.
                photoVideo.setMediaType("0");
                data.add(photoVideo);
            }
        }
        if (growthInfo.getVideo() != null) {
            GrowthPhotoVideo video = new GrowthPhotoVideo();
            video.setVideo(growthInfo.getVideo());
            video.setMediaType("1");
            data.add(video);
        }
        return data;
    }

    /**
     * Formats now and the input as yyyy-MM-dd and returns 今天 on a match; otherwise it returns
     * month and day without the year. Header grouping above relies on this label.
     */
    private String getDateString(String date) {
        String currDate = DateUtils.getCurrDate("yyyy-MM-dd");
        String str = DateUtils.formatDate(date, "yyyy-MM-dd");
        if (currDate.equals(str)) {
            return "今天";
        } else {
            return DateUtils.formatDate(str, "yyyy-MM-dd", "MM月dd日");
        }
    }


    /**
     * 设置点赞和回复
     * @param holder
     * @param growthPosition
     */
    private void setPraiseCollectionBar(ViewHolder holder,GrouthRecordInfo info, final int growthPosition){
        // With a null praise list, the count is left as it was for the holder's previous record.
        PraiseCollectView praiseCollectView=holder.getView(R.id.rcv_praise_collect);
        //设置点赞数量
        if(info.getFavourUserList()!=null){
            praiseCollectView.setPraiseNum(String.valueOf(info.getFavourUserList().size()));
        }
        //设置点赞状态
        if("1".equals(info.getFavourStatus())){
            // Only the exact string "1" shows the praised state.
            praiseCollectView.setPraiseStatus(true);
        }else{
            praiseCollectView.setPraiseStatus(false);
        }
        //点赞列表
        setPraiseData(holder, info);

        // Replaced on every bind, so actions carry this bind's row position.
        praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int mItemClickListener) {
                // Type 3 calls comment, 2 calls transparent and 4 calls praise. Other types, or a
                // null callback, do nothing.
                switch (item.mItemType){
                    case 3:
                        if (growthActionCallBack != null) {
                            //评论
                            growthActionCallBack.comment(growthPosition);
                        }
                        break;
                    case 2:
                        //打赏
                        if (growthActionCallBack != null) {
                            //打赏
                            growthActionCallBack.transparent(growthPosition);
                        }
                        break;
                    case 4:
                        if (growthActionCallBack != null) {
                            //点赞
                            growthActionCallBack.praise(growthPosition);
                        }
                        break;
                }
            }
        });
    }
    //打赏点赞的接口实现类
    public void setGrowthActionCallBack(GrowthActionCallBack callBack){
        // Read when an action is tapped, so it can be set after binding. While it is null, actions
        // are ignored.
        this.growthActionCallBack=callBack;
    }



    /**
     * 设置点赞列表
     * @param holder
     * @param growthInfo
     */
    protected void setPraiseData(ViewHolder holder,final GrouthRecordInfo growthInfo){
        LinearLayout praiseLayout=holder.getView(R.id.ll_praise_person);
        AutoNextLineLinearLayout praisePersonView= (AutoNextLineLinearLayout)holder.getView(R.id.praise_person_view);
        // Cleared first, because recycled holders still contain the previous record's name views.
        if(praisePersonView!=null){
            praisePersonView.removeAllViews();
        }
        List<UserInfo> praiseList=growthInfo.getFavourUserList();
        // A null or empty praise list hides the section.
        if(praiseList!=null&&praiseList.size()>0){
            praiseLayout.setVisibility(View.VISIBLE);
            for(int i=0;i<praiseList.size();i++){
                TextView praiseTextView=new TextView(getContext());
                // The tag holds the praiser's index in the list.
                praiseTextView.setTag(i);
                praiseTextView.setTextSize(12f);
                praiseTextView.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
                // Names except the last get a trailing 、, giving A、B、C for three praisers. An
                // empty name leaves its view blank, and its separator is dropped too.
                if(i==praiseList.size()-1){
                    if(!TextUtils.isEmpty(praiseList.get(i).getUserName())){
                        praiseTextView.setText(praiseList.get(i).getUserName());
                    }
                }else{
                    if(!TextUtils.isEmpty(praiseList.get(i).getUserName())){
                        praiseTextView.setText(praiseList.get(i).getUserName()+"、");
                    }
                }
                praiseTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v==null){
                            return;
                        }
                        int index=(int)v.getTag();
                    }
                });
                praisePersonView.addView(praiseTextView);
            }
        }else{
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论
     * @param holder
     */
    protected void setCommentData(ViewHolder holder, final GrouthRecordInfo growthInfo, final int position){
        // At most three comments are shown until the record's see-more flag is set.
        final RecyclerViewImplementsContextMenu commentRecyclerView=(RecyclerViewImplementsContextMenu)holder.getView(R.id.rv_comment);
        final LinearLayout seeMoreLayout=holder.getView(R.id.ll_see_more);
        final TextView seeMoreText=holder.getView(R.id.tv_see_more);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final List<CommentInfo> comments =growthInfo.getCommentList();

        List<CommentInfo> showComments = new ArrayList<>();

        // The publisher's user id is passed to the comment adapter, or the empty string when there
        // is no publisher.
        String publishUserId = growthInfo.getPublishUser() != null ? growthInfo.getPublishUser().getUserID() : "";

        if(comments!=null&&comments.size()>0){
            commentRecyclerView.setVisibility(View.VISIBLE);
            // With three or fewer comments the toggle is hidden and all of them are shown. With
            // more, only the first three are shown until expanded.
            if(comments.size()<=3){
                seeMoreLayout.setVisibility(View.GONE);
                showComments.clear();
                showComments.addAll(comments);
            }else{
                seeMoreLayout.setVisibility(View.VISIBLE);
                showComments.clear();
                for(int i = 0; i < 3; i++){
                    showComments.add(comments.get(i));
                }
            }
            CirclesBaseCommentAdapter circlesBaseCommentAdapter;
            // For 5 comments, a false flag shows comments 0 to 2 under the see-more text, and a
            // true flag shows all 5 under the see-less text.
            if(growthInfo.isSeeMore()){
                circlesBaseCommentAdapter= new CirclesBaseCommentAdapter(getContext(),comments,position,true, publishUserId, "");
                commentRecyclerView.setAdapter(circlesBaseCommentAdapter);
                seeMoreText.setText(getContext().getResources().getString(R.string.see_less));
            }else{
                circlesBaseCommentAdapter= new CirclesBaseCommentAdapter(getContext(), showComments,position,true, publishUserId, "");
                commentRecyclerView.setAdapter(circlesBaseCommentAdapter);
                seeMoreText.setText(getContext().getResources().getString(R.string.see_more));
            }
            // Forwards comment taps with the row position and the comment's index in the list
            // being shown.
            circlesBaseCommentAdapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, View v1, int commentPosition) {
                    if(onItemClickListener != null){
                        onItemClickListener.onCommentItemClick(itemView,v1,position,commentPosition);
                    }
                }
            });
            seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is kept on the record, so it survives recycling.
                    growthInfo.setSeeMore(!growthInfo.isSeeMore());
                    // Rebinding every row is what replaces the comment adapter and the toggle text
                    // for the new state.
                    notifyDataSetChanged();
                }
            });
        }else{
            commentRecyclerView.setVisibility(View.GONE);
            seeMoreLayout.setVisibility(View.GONE);
        }
    }



}
