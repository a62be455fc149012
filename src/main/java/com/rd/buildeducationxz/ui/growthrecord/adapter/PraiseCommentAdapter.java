/*
 * Renders, for each GrouthRecordInfo, the names of users who liked it, its comments in a nested
 * ClassMomentsCommentAdapter, a "name 记录于 time" line and four action buttons. Action-button clicks
 * go to the CircleCallBack, chosen by view id. See-more and comment clicks go to this adapter's
 * own OnItemClickListener with the row position and the comment index. isSeeMore and
 * seeMoreBtnVisible apply to every row and are read only while binding, so callers set them and
 * then notify the adapter. Rapid repeat clicks are dropped using MyUtil.isFastClick.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录详情的点赞人和评论列表(同ClassMomentsPraiseCommentAdapter, 数据为成长记录)
 */
public class PraiseCommentAdapter extends RecyclerView.Adapter<PraiseCommentAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<GrouthRecordInfo> mList;
    /**
     * Not used here except to pass on to every nested comment adapter.
     */
    private final String currentAcitivityName;
    /**
     * While null, the praise, comment, forward and collect buttons do nothing.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * While null, see-more and comment clicks are dropped.
     */
    private OnItemClickListener itemCliclkListener;
    //是否展开全部评论
    private boolean isSeeMore = false;
    //是否显示查看更多按钮, 不显示时展示全部评论
    private boolean seeMoreBtnVisible = true;

    public PraiseCommentAdapter(Context context, List<GrouthRecordInfo> list, String currentAcitivityName) {
        this.mContext = context;
        this.mList = list;
        this.currentAcitivityName = currentAcitivityName;
    }

    public void setStateskListener(CircleCallBack statesRefresh) {
        this.mStatesRefresh = statesRefresh;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Takes effect only on the next bind; this setter does not notify.
     */
    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    public void setSeeMoreBtnVisible(boolean seeMoreBtnVisible) {
        this.seeMoreBtnVisible = seeMoreBtnVisible;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.praise_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GrouthRecordInfo info = mList.get(position);
        // A null entry binds nothing and leaves the holder's views as they are.
        if (info == null) {
            return;
        }
        // An empty id is passed when there is no publisher.
        String publisherId = info.getPublishUser() == null ? "" : info.getPublishUser().getUserID();
        showPraiseData(info.getFavourUserList(), holder);
        showCommentData(position, info.getCommentList(), holder, publisherId);
        setTime(info, holder);
        boolean hasComment = info.getCommentList() != null && info.getCommentList().size() > 0;
        boolean hasFavour = info.getFavourUserList() != null && info.getFavourUserList().size() > 0;
        // The grey block appears when there is at least one like or one comment.
        holder.mViewBackground.setVisibility(hasComment || hasFavour ? View.VISIBLE : View.GONE);
        if (hasComment || hasFavour) {
            // The divider is hidden when the block has content; this method never shows it again.
            holder.mLineView.setVisibility(View.GONE);
        }
        holder.mViewSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null && !MyUtil.isFastClick()) {
                    // The see-more text view goes as the child so the listener can change its
                    // label, and the row position fills both position arguments.
                    itemCliclkListener.onItemClick(v, holder.mTvSeeMore, position, position);
                }
            }
        });
        setActionListener(holder.mViewPraise, position);
        setActionListener(holder.mViewComment, position);
        setActionListener(holder.mViewTransparent, position);
        setActionListener(holder.mViewFavourite, position);
    }

    /**
     * 点赞、评论、转发、收藏交给CircleCallBack
     */
    private void setActionListener(final View view, final int position) {
        // A view is null when the inflated layout lacks that id, and then it gets no listener.
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatesRefresh == null || MyUtil.isFastClick()) {
                    return;
                }
                int id = v.getId();
                // The clicked view's id chooses the callback; an unknown id does nothing.
                if (id == R.id.rl_praise) {
                    mStatesRefresh.praise(position);
                } else if (id == R.id.rl_comment) {
                    mStatesRefresh.comment(position);
                } else if (id == R.id.rl_transparent) {
                    mStatesRefresh.transparent(position);
                } else if (id == R.id.rl_collect) {
                    mStatesRefresh.collect(position);
                }
            }
        });
    }

    // 记录人 记录于 时间
    private void setTime(GrouthRecordInfo info, MyViewHolder holder) {
        UserInfo user = info.getPublishUser();
        // With no publisher, the line shows only the record time, without a name.
        if (user == null || holder.mTvAgeTime == null) {
            if (holder.mTvAgeTime != null) holder.mTvAgeTime.setText(info.getGrouthTime());
            return;
        }
        String name;
        // Role "1" with a relationship shows name plus relationship (name "A" and relationship "B"
        // give "AB"); otherwise a relationship alone, or else the user name or "".
        if ("1".equals(user.getuRole()) && !TextUtils.isEmpty(user.getChildRelationship())) {
            name = user.getUserName() + user.getChildRelationship();
        } else if (!TextUtils.isEmpty(user.getChildRelationship())) {
            name = user.getChildRelationship();
        } else {
            name = user.getUserName() == null ? "" : user.getUserName();
        }
        // U+2000 spaces surround "记录于", and only the first name.length() characters get the
        // colour.
        SpannableString text = new SpannableString(name + "\u2000记录于\u2000" + info.getGrouthTime());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#42a1fd")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTvAgeTime.setText(text);
    }

    // 点赞人, 以"、"分隔
    private void showPraiseData(List<UserInfo> favorList, MyViewHolder holder) {
        // Holders are recycled, so old name views are cleared before the new ones are added.
        holder.mPraisePersonView.removeAllViews();
        if (favorList == null || favorList.isEmpty()) {
            holder.mViewPraisePerson.setVisibility(View.GONE);
            return;
        }
        holder.mViewPraisePerson.setVisibility(View.VISIBLE);
        for (int i = 0; i < favorList.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
            String userName = favorList.get(i).getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // Every name but the last gets a trailing "、"; three names give "A、", "B、" and
                // "C". An empty name still adds a blank TextView.
                textView.setText(i == favorList.size() - 1 ? userName : userName + "、");
            }
            holder.mPraisePersonView.addView(textView);
        }
    }

    // 评论: 收起时最多显示3条
    private void showCommentData(final int position, List<CommentInfo> commentList, MyViewHolder holder, String publisherId) {
        // A new layout manager is set on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(linearLayoutManager);
        // The long-press menu on comments is registered only when hosted by
        // WordAndRecordDetailActivity.
        if (mContext instanceof WordAndRecordDetailActivity) {
            ((WordAndRecordDetailActivity) mContext).registerForContextMenu(holder.mRvComment);
        }
        if (commentList == null) {
            holder.mViewSeeMore.setVisibility(View.GONE);
            holder.mRvComment.setAdapter(null);
            return;
        }
        // A copy, so trimming it never changes the record's own comment list.
        List<CommentInfo> showList = new ArrayList<>(commentList);
        // With five comments and the button allowed, the collapsed state shows three plus "see
        // more", and the expanded state shows all five plus "see less". With the button not
        // allowed, all comments show whatever isSeeMore says.
        if (seeMoreBtnVisible && commentList.size() > 3) {
            holder.mViewSeeMore.setVisibility(View.VISIBLE);
            holder.mTvSeeMore.setText(mContext.getString(isSeeMore ? R.string.see_less : R.string.see_more));
            if (!isSeeMore) {
                showList = new ArrayList<>(commentList.subList(0, 3));
            }
        } else {
            holder.mViewSeeMore.setVisibility(View.GONE);
        }
        // A new nested adapter is built on every bind, using the trimmed list and the publisher
        // id.
        ClassMomentsCommentAdapter commentAdapter = new ClassMomentsCommentAdapter(mContext, showList, position, false, publisherId, currentAcitivityName);
        commentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, View clickView, int commentPosition) {
                if (itemCliclkListener != null) {
                    // Turns a comment click into the outer listener's form: this row's position
                    // plus the comment's index.
                    itemCliclkListener.onItemClick(view, clickView, position, commentPosition);
                }
            }
        });
        holder.mRvComment.setAdapter(commentAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's views once per holder; any of them can be null if the layout lacks its id.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvSeeMore;
        TextView mTvAgeTime;
        AutoNextLineLinearLayout mPraisePersonView;
        View mViewSeeMore, mViewPraise, mViewComment, mViewTransparent, mViewFavourite, mViewPraisePerson, mViewBackground, mLineView;
        RecyclerViewImplementsContextMenu mRvComment;

        MyViewHolder(View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mViewPraise = itemView.findViewById(R.id.rl_praise);
            mViewComment = itemView.findViewById(R.id.rl_comment);
            mViewTransparent = itemView.findViewById(R.id.rl_transparent);
            mViewFavourite = itemView.findViewById(R.id.rl_collect);
            mTvAgeTime = itemView.findViewById(R.id.tv_time);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line1);
            mRvComment = itemView.findViewById(R.id.rv_comment);
        }
    }

    /**
     * 条目点击: v为点击的控件, child为附带的控件, position为条目位置, mPosition为评论位置
     */
    public interface OnItemClickListener {
        void onItemClick(View v, View child, int position, int mPosition);
    }
}
