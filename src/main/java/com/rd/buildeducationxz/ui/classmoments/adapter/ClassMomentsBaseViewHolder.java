/*
 * Base row for class-circle feed items. It binds the author, posting time, view count, like and
 * collect bar, liker names and comment list, and wires the row's buttons. Everything else is left
 * to subclasses through showItemData. The owning ClassMomentsAdapter is set after construction and
 * carries every callback: comment taps go to its item click listener, and the like and collect bar
 * goes to its CircleCallBack. Subclasses call these helpers on each bind. Several helpers reset
 * their views first because a holder is reused for different items.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.util.MethodUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈条目的基类: 发布人、时间、浏览数、点赞收藏栏、点赞人和评论, 其余由子类在showItemData中显示
 */
public abstract class ClassMomentsBaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View mViewItem;
    protected View mViewBackground;
    public TextView mTvSeeMore;
    protected View mViewSeeMore;
    protected PraiseCollectView praiseCollectView;
    public RecyclerViewImplementsContextMenu mRvComment;
    protected View mLineView;
    protected View mViewPraisePerson;
    protected AutoNextLineLinearLayout mTvPraisePersonView;
    public ImageView mIvIcon;
    public TextView mTvUserName;
    protected TextView mTvRole;
    public TextView mTvContent;
    public TextView mTvDelete;
    protected View mOpenView;
    protected TextView mTvTime;
    protected TextView mLookNum;

    /**
     * Set by the owning adapter. While it is null, comment taps and bar actions are dropped, and
     * the button listeners receive null.
     */
    private ClassMomentsAdapter classMomentsAdapter;

    /**
     * 传给评论列表的所在界面名称, 由adapter在创建时赋值
     */
    public String currentAcitivityName;

    /**
     * 为false时总是显示全部评论, 不显示查看更多
     */
    private boolean showMoreBtn = true;

    /**
     * Read once at construction, so holders that already exist do not see a later login change.
     */
    private UserInfo loginUser;

    public ClassMomentsBaseViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public ClassMomentsBaseViewHolder(View itemView) {
        super(itemView);
        mViewItem = itemView.findViewById(R.id.topic_item);
        mViewBackground = itemView.findViewById(R.id.ll_praise_background);
        mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
        mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
        praiseCollectView = itemView.findViewById(R.id.rcv_praise_collect);
        mRvComment = itemView.findViewById(R.id.rv_comment);
        mLineView = itemView.findViewById(R.id.line1);
        mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
        mTvPraisePersonView = itemView.findViewById(R.id.praise_person_view);
        mIvIcon = itemView.findViewById(R.id.iv_user_icon);
        mTvUserName = itemView.findViewById(R.id.tv_user_name);
        mTvRole = itemView.findViewById(R.id.tv_role);
        mTvContent = itemView.findViewById(R.id.tv_preview_content);
        mTvDelete = itemView.findViewById(R.id.tv_delete);
        // The delete button and the comment list start hidden until a bind decides otherwise.
        mTvDelete.setVisibility(View.GONE);
        mOpenView = itemView.findViewById(R.id.iv_open);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mLookNum = itemView.findViewById(R.id.tv_browse_num);
        mRvComment.setVisibility(View.GONE);
        mRvComment.clearFocus();
        loginUser = MyDroid.getsInstance().getUserInfo();
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    public void setClassMomentsAdapter(ClassMomentsAdapter classMomentsAdapter) {
        this.classMomentsAdapter = classMomentsAdapter;
    }

    public ClassMomentsAdapter getClassMomentsAdapter() {
        return classMomentsAdapter;
    }

    public abstract void showItemData(int position, T data);

    public abstract void showItemData(int position, T data, int itemViewType);

    /**
     * 发布人信息: 有备注显示备注, 老师显示"老师"标签, 头像按角色和性别取默认图
     */
    protected void dealUserInfo(int position, UserInfo data) {
        if (data == null) {
            return;
        }
        // A non-empty remark name replaces the user name.
        mTvUserName.setText(TextUtils.isEmpty(data.getRemarkName()) ? data.getUserName() : data.getRemarkName());
        String headUrl = data.getHeadAddress();
        boolean isFemale = "1".equals(data.getUserSex());
        // Role "1" gets the teacher label and the teacher placeholder avatars. Sex "1" picks the
        // female placeholder in either role. mTvRole is null-checked because findViewById returns
        // null when a layout has no such view.
        if ("1".equals(data.getuRole())) {
            if (mTvRole != null) {
                mTvRole.setVisibility(View.VISIBLE);
                mTvRole.setText("老师");
            }
            GlideUtil.loadAvatarCircle(headUrl, mIvIcon, isFemale ? R.mipmap.mine_pic_teacher_female : R.mipmap.mine_pic_teacher_male);
        } else {
            if (mTvRole != null) {
                mTvRole.setVisibility(View.GONE);
            }
            GlideUtil.loadAvatarCircle(headUrl, mIvIcon, isFemale ? R.mipmap.mine_pic_mam : R.mipmap.mine_pic_fat);
        }
    }

    /**
     * 自己发布的班级圈显示删除按钮
     */
    protected void deleteBtnVisible(int position, T item) {
        boolean isMine = false;
        // Only ClassCircleInfo items can show the button. Any other item type, a missing publisher
        // or a null login ID keeps it hidden.
        if (item instanceof ClassCircleInfo && loginUser != null) {
            UserInfo publishUser = ((ClassCircleInfo) item).getPublishUser();
            isMine = publishUser != null && loginUser.getUserID() != null && loginUser.getUserID().equals(publishUser.getUserID());
        }
        mTvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
    }

    /**
     * 浏览数以及点赞、收藏状态
     */
    protected void setPraiseBarStatus(int position, String lookNum, String favourStatus, String favourNum,
                                      String collectionStatus, ClassMomentsBaseViewHolder holder) {
        if (mLookNum != null) {
            // A null or empty count shows as 0.
            mLookNum.setText("浏览" + (TextUtils.isEmpty(lookNum) ? "0" : lookNum) + "次");
        }
        if (praiseCollectView != null) {
            // A status counts as on when it is non-empty and not "0". Null, empty and "0" all show
            // as off.
            praiseCollectView.setPraiseStatus(!TextUtils.isEmpty(favourStatus) && !"0".equals(favourStatus));
            praiseCollectView.setCollectStatus(!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus));
            praiseCollectView.setPraiseNum(favourNum);
        }
    }

    /**
     * 显示点赞人, 以"、"分隔
     */
    protected void showPraiseData(List<UserInfo> favourList) {
        // Cleared first because a reused holder would otherwise keep the previous item's names.
        mTvPraisePersonView.removeAllViews();
        if (favourList == null || favourList.isEmpty()) {
            mViewPraisePerson.setVisibility(View.GONE);
            return;
        }
        mViewPraisePerson.setVisibility(View.VISIBLE);
        for (int i = 0; i < favourList.size(); i++) {
            TextView praiseTv = new TextView(getContext());
            praiseTv.setTextSize(12);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
            String userName = favourList.get(i).getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // Every name except the last gets a trailing separator, so likers A, B and C give
                // "A、", "B、" and "C". A liker with an empty name still adds a blank TextView.
                praiseTv.setText(i == favourList.size() - 1 ? userName : userName + "、");
            }
            mTvPraisePersonView.addView(praiseTv);
        }
    }

    /**
     * 显示评论: 收起时最多显示3条, 多于3条显示查看更多
     */
    protected void showCommentData(final int playPosition, List<CommentInfo> commentList, List<UserInfo> favourList,
                                   boolean isVisitOnly, boolean isSeeMore, String publishUserId) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvComment.setLayoutManager(linearLayoutManager);
        // Context menus are registered only when the row sits in ClassMomentsActivity.
        if (getContext() instanceof ClassMomentsActivity) {
            ((ClassMomentsActivity) getContext()).registerForContextMenu(mRvComment);
        }
        List<CommentInfo> dataList = new ArrayList<>();
        if (commentList != null && commentList.size() > 0) {
            mRvComment.setVisibility(View.VISIBLE);
            // With 5 comments, showMoreBtn true and the item collapsed, only the first 3 are
            // passed and the toggle reads see more. When expanded, all 5 show and it reads see
            // less. With showMoreBtn false, or with at most 3 comments, all comments show and the
            // toggle stays hidden.
            boolean showAll = isSeeMore || !showMoreBtn || commentList.size() <= 3;
            if (showAll) {
                dataList.addAll(commentList);
            } else {
                dataList.addAll(commentList.subList(0, 3));
            }
            if (!showMoreBtn || commentList.size() <= 3) {
                mViewSeeMore.setVisibility(View.GONE);
            } else {
                mViewSeeMore.setVisibility(View.VISIBLE);
                mTvSeeMore.setText(getContext().getResources().getString(isSeeMore ? R.string.see_less : R.string.see_more));
            }
        } else {
            mRvComment.setVisibility(View.GONE);
            mViewSeeMore.setVisibility(View.GONE);
        }
        // A new comment adapter is built on every bind, over a fresh list holding only the visible
        // comments.
        ClassMomentsCommentAdapter adapter = new ClassMomentsCommentAdapter(getContext(), dataList, playPosition,
                isVisitOnly, publishUserId, currentAcitivityName);
        adapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, View childView, int position) {
                if (classMomentsAdapter != null && classMomentsAdapter.getItemCliclkListener() != null) {
                    // Forwards both the row position and the tapped comment's index. The index
                    // also points into the post's full comment list, because the visible comments
                    // are always the first ones.
                    classMomentsAdapter.getItemCliclkListener().onItemClick(view, childView, playPosition, position);
                }
            }
        });
        mRvComment.setAdapter(adapter);
    }

    /**
     * 设置条目上各按钮的点击事件
     */
    protected void setOnActionClick(final int position, String favourStatus, String collectionStatus, ClassMomentsBaseViewHolder holder) {
        // Each of these views gets its own listener carrying the row position, both statuses and
        // the adapter. Null views are skipped.
        View[] actionViews = {mViewItem, mTvDelete, mViewSeeMore, mIvIcon, mOpenView};
        for (View actionView : actionViews) {
            if (actionView != null) {
                actionView.setOnClickListener(new MyOnclickListener(getContext(), position, holder, favourStatus, collectionStatus, classMomentsAdapter));
            }
        }
        if (praiseCollectView != null) {
            praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int index) {
                    CircleCallBack callBack = classMomentsAdapter == null ? null : classMomentsAdapter.getmStatesRefresh();
                    if (callBack == null) {
                        return;
                    }
                    // Action item types map as follows: 1 calls collect, 2 transparent, 3 comment
                    // and 4 praise. Any other type does nothing.
                    switch (item.mItemType) {
                        case 1:
                            callBack.collect(position);
                            break;
                        case 2:
                            callBack.transparent(position);
                            break;
                        case 3:
                            callBack.comment(position);
                            break;
                        case 4:
                            callBack.praise(position);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 有评论或点赞时显示灰色背景并隐藏分割线
     */
    protected void setLineView(boolean existCommentData, boolean existPraiseData) {
        if (existCommentData || existPraiseData) {
            mViewBackground.setVisibility(View.VISIBLE);
            // In this branch the liker row follows existPraiseData. In the other branch only the
            // background and the divider change.
            mViewPraisePerson.setVisibility(existPraiseData ? View.VISIBLE : View.GONE);
            mLineView.setVisibility(View.GONE);
        } else {
            mViewBackground.setVisibility(View.GONE);
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间格式 yyyy-MM-dd HH:mm:ss, 显示为距今的时间
     */
    protected void showTimeData(String originalTime) {
        // Cleared first so a reused holder does not show the previous item's time when the new
        // value is empty or fails to parse.
        mTvTime.setText("");
        if (TextUtils.isEmpty(originalTime)) {
            return;
        }
        try {
            // Parsed in the default time zone. A string that does not match the pattern throws, is
            // logged, and leaves the text empty.
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(originalTime).getTime();
            mTvTime.setText(MethodUtil.getInstance(getContext()).dealTime(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
