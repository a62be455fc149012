/*
 * Shows a post's comments in a RecyclerView, one TextView per comment. Each bind builds a styled
 * line from the CommentInfo at that position: the sender name, then optionally 回复 and the target
 * name, then a colon and the content, with names colored by ForegroundColorSpan. A tap on the text
 * goes to the listener set through setItemCliclkListener, with the holder's current adapter
 * position. Long press is only enabled, so the RecyclerView can show its context menu. The list
 * passed in is kept by reference, so changes to it appear only after the owner notifies the
 * adapter.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;

/**
 * 评论列表: 每行显示"评论人: 内容"或"评论人 回复 被回复人: 内容", 点击回复, 长按弹出上下文菜单
 */
public class CirclesBaseCommentAdapter extends RecyclerView.Adapter<CirclesBaseCommentAdapter.CommentViewHolder> {

    private final Context mContext;
    /**
     * Held as passed. It may be null, in which case getItemCount reports zero.
     */
    private final List<CommentInfo> mCommentList;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener itemCliclkListener;

    /**
     * @param position             评论所属动态的位置
     * @param isVisitOnly          是否仅浏览
     * @param publishUserId        动态发布人
     * @param currentAcitivityName 所在界面
     */
    public CirclesBaseCommentAdapter(Context context, List<CommentInfo> comments, int position, boolean isVisitOnly,
                                     String publishUserId, String currentAcitivityName) {
        this.mContext = context;
        this.mCommentList = comments;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_circles_comment_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, int position) {
        CommentInfo commentInfo = mCommentList.get(position);
        holder.tvComment.setText(buildCommentText(commentInfo));
        // A new listener replaces the old one on every bind, so a recycled holder never reports an
        // earlier comment.
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    // The position is read at click time instead of using the bound position, so
                    // it stays correct after items above are inserted or removed without a rebind.
                    itemCliclkListener.onItemClick(v, holder.tvComment, holder.getAdapterPosition());
                }
            }
        });
        // 长按交给RecyclerView弹出上下文菜单(删除评论)
        holder.tvComment.setLongClickable(true);
    }

    /**
     * Example: sender A, target B and content hi give A回复B：hi with A and B colored. With no target
     * name the result is A：hi. A sender with no name is skipped, leaving only the colon and
     * content. Null content leaves the text ending at the colon.
     */
    private CharSequence buildCommentText(CommentInfo commentInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int nameColor = ContextCompat.getColor(mContext, R.color.praise_comment_text_color);
        appendName(builder, commentInfo.getCommentFromUser(), nameColor);
        UserInfo toUser = commentInfo.getCommentToUser();
        // A target with an empty name counts as no target, so 回复 is never shown without a name
        // after it.
        if (toUser != null && !TextUtils.isEmpty(toUser.getUserName())) {
            builder.append("回复");
            appendName(builder, toUser, nameColor);
        }
        builder.append("：");
        if (commentInfo.getCommentContent() != null) {
            builder.append(commentInfo.getCommentContent());
        }
        return builder;
    }

    private void appendName(SpannableStringBuilder builder, UserInfo user, int color) {
        String name = user == null ? "" : user.getUserName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // start is taken before appending so the span covers exactly the name. EXCLUSIVE_EXCLUSIVE
        // keeps text appended later, such as the colon, from taking the color.
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView tvComment;

        CommentViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item layout must be a TextView, or this cast fails.
            tvComment = (TextView) itemView;
        }
    }

    /**
     * 评论点击: v为点击的评论, child为评论文字, position为评论位置
     */
    public interface OnItemClickListener {
        void onItemClick(View v, View child, int position);
    }
}
