/*
 * Binds a list of ClassCircleInfo posts to praise_item rows, each showing the names of users who
 * praised it, a nested comment list, a see-more toggle, a colored publisher-and-time line and a
 * background that shows only when there are praises or comments. onBindViewHolder fills each row
 * in a fixed order. It reads three flags (praise view, see more, see-more button) that the setters
 * change without refreshing, so a change takes effect on the next bind. See-more clicks and
 * comment clicks go out through OnItemClickListener with the row position. Popup menu actions
 * update the post, call the CircleCallBack and then rebind every row.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.SnsPopupWindow;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态所有位置Adapter
 */
public class ClassMomentsPraiseCommentAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, create child TextViews and adapters, and read colors, strings and
     * drawables; when it is a WordAndRecordDetailActivity it also gets the comment lists
     * registered for context menus.
     */
    private Context mContext;
    /**
     * Holds the caller's list reference and is read directly by position; it must be non-null
     * because getItemCount calls size() on it.
     */
    private List<ClassCircleInfo> mList;
    /**
     * Reassigned on every bind, so it points only at the comment adapter of the row bound last.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * Receives the forward, collect, comment and praise actions from the popup menu. Those calls
     * have no null check, so setStateskListener must run before any of these actions fire.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * A single popup shared by every row. Its action items are addressed by index, 1 for collect
     * and 3 for praise, and are rewritten for each post before the popup is refreshed.
     */
    private SnsPopupWindow snsPopupWindow;
    private long mClickTime = 0;//点击的的间隔时间
    /**
     * When true, a row with more than three comments shows all of them and the see-more label
     * reads see_less.
     */
    private boolean isSeeMore = false;// 是否查看更多了
    /**
     * When false, showPraiseData returns without touching the praise-name area, so the holder
     * keeps whatever it showed before.
     */
    private boolean isShowPrasieView = true;//是否显示点赞试图
    /**
     * When false, every comment is shown and the see-more row is hidden, whatever isSeeMore says.
     */
    private boolean seeMoreBtnVisible = true;//是否显示查看更多按钮
    /**
     * Receives see-more clicks and the comment clicks forwarded from each nested comment adapter.
     */
    private OnItemClickListener itemCliclkListener;
    /**
     * Passed unchanged to every ClassMomentsCommentAdapter created for a row.
     */
    private String currentAcitivityName;

    public ClassMomentsPraiseCommentAdapter(Context context, List<ClassCircleInfo> progressInfoList, String currentAcitivityName) {
        mContext = context;
        mList = progressInfoList;
        // The popup is built once here and reused for all rows instead of being created on each
        // bind.
        snsPopupWindow = new SnsPopupWindow(mContext);
        this.currentAcitivityName=currentAcitivityName;
    }

    // 状态响应接口
    public void setStateskListener(CircleCallBack mStatesRefresh) {
        this.mStatesRefresh = mStatesRefresh;
    }

    // item点击监听
    public void setItemCliclkListener(OnItemClickListener clickListener) {
        itemCliclkListener = clickListener;
    }

    /**
     * Like the other flag setters, this does not notify the adapter, so rows already on screen
     * change only after they are bound again.
     */
    public void setSeeMoreBtnVisible(boolean seeMoreBtnVisible) {
        this.seeMoreBtnVisible = seeMoreBtnVisible;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    public void setShowPrasieView(boolean showPrasieView) {
        isShowPrasieView = showPrasieView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so that the RecyclerView can attach it
        // itself.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.praise_item, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is printed and swallowed, so a failing row keeps whatever
        // parts had already been filled in.
        try {

            final ClassCircleInfo grouthRecordInfo = mList.get(position);
            // A null entry returns before the holder is touched, so a recycled holder keeps the
            // previous row's views.
            if (grouthRecordInfo == null) return;

            // When the post has no publisher, an empty ID is passed on to the comment adapter.
            String publisherId = "";
            if(grouthRecordInfo.getPublishUser()!=null) {
                publisherId=grouthRecordInfo.getPublishUser().getUserID();
            }
            MyViewHolder holder = (MyViewHolder) viewHolder;


            // 设置数据
            showPraiseData(grouthRecordInfo, holder);//点赞
            // isGone is passed as false from here, and the comment adapter also receives the row
            // position for its own callbacks.
            showCommentData(position, grouthRecordInfo, holder, false, publisherId);//评论
            setOnclickListener(position, grouthRecordInfo, holder);//监听
            setTime(grouthRecordInfo, holder);//设置时间
            // The background shows when either list is non-empty. For example, two comments and no
            // praises give (true, false) and a visible background.
            setLineView(holder, grouthRecordInfo.getCommentList() != null && grouthRecordInfo.getCommentList().size() > 0, grouthRecordInfo.getFavourUserList() != null && grouthRecordInfo.getFavourUserList().size() > 0);//设置横线

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置时间
    private void setTime(ClassCircleInfo grouthRecordInfo, MyViewHolder holder) {
        // A null publisher shows the time alone.
        try {
            //时间
            String currentTime = grouthRecordInfo.getTime();
            //用户信息
            UserInfo user = grouthRecordInfo.getPublishUser();
            if (user == null) {
                holder.mTvAgeTime.setText(currentTime);
                return;
            }

            String temp;

            // A user with role "1" and a relationship shows the name followed by the relationship,
            // so name X and relationship Y give XY. Any other user with a relationship shows only
            // the relationship, and a user without one shows only the name.
            if("1".equals(user.getuRole()) && !TextUtils.isEmpty(user.getChildRelationship())){
                temp = user.getUserName() + user.getChildRelationship();
            }else if(!TextUtils.isEmpty(user.getChildRelationship())){
                temp = user.getChildRelationship();
            }else{
                temp = user.getUserName();
            }

            // The prefix is joined to the time by the 记录于 label, with an en quad space on each
            // side of it.
            String str = temp + "\u2000记录于\u2000" + currentTime;
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#42a1fd"));
            // Only the first temp.length() characters, the name part, are colored; the span is
            // exclusive at both ends.
            spannableString.setSpan(foregroundColorSpan, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvAgeTime.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated so that every later bind
     * reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        // 头像,名字,内容,照片,时间,赞,评论,

        protected TextView mTvSeeMore, mTvPraise;
        protected AutoNextLineLinearLayout mPraisePersonView;
        protected View mViewSeeMore, mViewItem, mViewFavourite, mViewPraise, mViewTransparent, mViewComment, mViewPraisePerson, mMenuView, mViewParentItem, mVerticalLineView, mViewBackground;
        protected ImageView mIvPraise, mIvFavourite, mIvOpenAction;
        protected RecyclerViewImplementsContextMenu mRvComment;
        protected View mLineView;
        protected TextView mTvAgeTime;
        protected TextView mTvAge;
        protected TextView mTvRecordUser;
        protected TextView mTvRecordTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mViewItem = itemView.findViewById(R.id.rl_growth_record_item);
            mTvPraise = itemView.findViewById(R.id.tv_praise);
            mViewFavourite = itemView.findViewById(R.id.rl_collect);
            mViewPraise = itemView.findViewById(R.id.rl_praise);
            mViewTransparent = itemView.findViewById(R.id.rl_transparent);
            mViewComment = itemView.findViewById(R.id.rl_comment);
            mIvPraise = itemView.findViewById(R.id.iv_praise);
            mIvFavourite = itemView.findViewById(R.id.iv_collect);
            mViewParentItem = itemView.findViewById(R.id.rl_parent_item);
            mVerticalLineView = itemView.findViewById(R.id.view_line);
            mMenuView = itemView.findViewById(R.id.ll_menu);
            mTvAgeTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line1);
            mRvComment = itemView.findViewById(R.id.rv_comment);
            mTvRecordUser = itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = itemView.findViewById(R.id.tv_record_time);
        }
    }

    // 展示点赞数据
    private void showPraiseData(ClassCircleInfo grouthRecordInfo, MyViewHolder holder) {

        if (isShowPrasieView) {

            //点赞用户集合
            List<UserInfo> favorList = grouthRecordInfo.getFavourUserList();

            // Clearing first is needed because holders are recycled; without it, a rebind would
            // add this post's names after the previous post's names.
            holder.mPraisePersonView.removeAllViews();
            if (favorList != null && favorList.size() > 0) {
                holder.mViewPraisePerson.setVisibility(View.VISIBLE);
                TextView textView;
                for (int i = 0; i < favorList.size(); i++) {
                    textView = new TextView(mContext);
                    // Tags each name view with its index in the praise list.
                    textView.setTag(i);
                    textView.setTextSize(12);
                    textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));

                    //如果为最后一个,则不显示顿号,反之,则显示顿号
                    if (i == favorList.size() - 1) {
                        // A null or empty name leaves this TextView blank, but the view is still
                        // added to the layout.
                        if (!TextUtils.isEmpty(favorList.get(i).getUserName()))
                            textView.setText(favorList.get(i).getUserName());
                    } else {
                        if (!TextUtils.isEmpty(favorList.get(i).getUserName()))
                            textView.setText(favorList.get(i).getUserName() + "、");
                    }

                    // 点赞item监听
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == null) return;
                            ((Integer) v.getTag()).intValue();
                        }
                    });

                    holder.mPraisePersonView.addView(textView);

                }

            } else {
                holder.mViewPraisePerson.setVisibility(View.GONE);
            }
        }
    }

    //展示评论数据
    private void showCommentData(int position, ClassCircleInfo grouthRecordInfo, MyViewHolder holder, boolean isGone, String publisherId) {

        // A new vertical LinearLayoutManager is set on every bind, replacing the one left on the
        // recycled holder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(linearLayoutManager);
        // Comment lists are registered for context menus only when the context is a
        // WordAndRecordDetailActivity.
        if (mContext instanceof WordAndRecordDetailActivity) {
            ((WordAndRecordDetailActivity) mContext).registerForContextMenu(holder.mRvComment);
        }

        List<CommentInfo> commentList = grouthRecordInfo.getCommentList(); // 获取评论的数据
        if (commentList == null) commentList = new ArrayList<>();
        List<UserInfo> favorList = grouthRecordInfo.getFavourUserList();
        int size = (favorList == null) ? 0 : favorList.size();
        List<CommentInfo> cmtList = new ArrayList<>();

        // A null comment list is treated as an empty one.
        if (commentList != null) {
            // 判断是否拥有评论
            if (commentList.size() == 0) {
                holder.mViewSeeMore.setVisibility(View.GONE);
                cmtList.clear();
                cmtList.addAll(commentList);
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isGone, publisherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
            } else {
                if (seeMoreBtnVisible) {
                    // Up to three comments are shown without cutting. With five comments, cmtList
                    // takes indices 0 to 2 and the see-more row is shown.
                    if (commentList.size() <= 3) {
                        holder.mViewSeeMore.setVisibility(View.GONE);
                        cmtList.clear();
                        cmtList.addAll(commentList);
                    } else if (commentList.size() > 3) {
                        holder.mViewSeeMore.setVisibility(View.VISIBLE);
                        cmtList.clear();
                        for (int i = 0; i < 3; i++) {
                            cmtList.add(commentList.get(i));
                        }
                    }

                    // isSeeMore selects the full list with a see_less label; otherwise cmtList is
                    // used with a see_more label. For three or fewer comments, both lists hold the
                    // same items.
                    if (isSeeMore) {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isGone, publisherId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));

                    } else {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, cmtList, position, isGone, publisherId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));
                    }

                } else {
                    // Without the see-more button, every comment is shown and the see-more row
                    // stays hidden.
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isGone, publisherId, currentAcitivityName);
                    holder.mRvComment.setAdapter(mCommentAdapter);
                    holder.mViewSeeMore.setVisibility(View.GONE);
                }
                // 评论内容
                mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View clickView, int commentPosition) {
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(view, clickView, position, commentPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles clicks on the see-more row, keeping the position and holder from the bind that
     * created it.
     */
    class MyOnclickListener implements View.OnClickListener {

        private int mPosition;
        private MyViewHolder holder;
        private ClassCircleInfo grouthRecordInfo;

        public MyOnclickListener(int position, MyViewHolder holder, ClassCircleInfo grouthRecordInfo) {
            mPosition = position;
            this.holder = holder;
            this.grouthRecordInfo = grouthRecordInfo;
        }

        @Override
        public void onClick(final View v) {
            if (v == null) return;
            // Returns early when MyUtil.isFastClick reports the click as too quick.
            if (MyUtil.isFastClick()) return;

            //点击查看或者收起更多按钮
            int i = v.getId();
            if (i == R.id.ll_see_more) {
                if (itemCliclkListener != null) {
                    // The row position is passed as both position and commentPosition, and the
                    // see-more TextView is passed as clickView.
                    itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                }
            }
        }
    }

    /**
     * 切换不同展示状态
     *
     * @param grouthRecordInfo
     * @param holder
     */
    private void switchDifferentStatus(int position, ClassCircleInfo grouthRecordInfo, MyViewHolder holder) {
        // Syncs the shared popup with this post: item 3 gets the praise or cancel title and icon,
        // and item 1 gets the collect icon. The values "0" or "false" and "1" or "true" each pick
        // a state; an empty or any other value leaves that item unchanged.
        String favorStatus = grouthRecordInfo.getFavourStatus(); // 0 未点赞 1 点赞
        String isCollectionStatus = grouthRecordInfo.getCollectionStatus(); // 0 未收藏 1 收藏

        if (!TextUtils.isEmpty(favorStatus)) {
            if ("0".equals(favorStatus) || "false".equals(favorStatus)) {
                // 点赞
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
            } else if ("1".equals(favorStatus) || "true".equals(favorStatus)) {
                // 取消点赞
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
            }
        }

        if (!TextUtils.isEmpty(isCollectionStatus)) {
            if ("0".equals(isCollectionStatus) || "false".equals(isCollectionStatus)) {
                // 收藏
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
            } else if ("1".equals(isCollectionStatus) || "true".equals(isCollectionStatus)) {
                // 取消收藏
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
            }
        }

        snsPopupWindow.update();
    }

    // 设置横线
    private void setLineView(MyViewHolder holder, boolean isCommentUesr, boolean isFavorUser) {
        // Every case with a non-empty list shows the background and hides the line. Only when both
        // lists are empty is the background hidden, and the line is then left as it was.
        if (isCommentUesr && isFavorUser) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (isCommentUesr) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (isFavorUser) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            holder.mViewBackground.setVisibility(View.GONE);
        }
    }

    // 设置监听
    private void setOnclickListener(int position, ClassCircleInfo grouthRecordInfo, MyViewHolder holder) {
        // A new listener is created on each bind so that it holds this bind's position and holder.
        holder.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
    }

    // 监听菜单处理
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * Time of the last handled tap for this listener; any tap within 700 ms of it is ignored.
         */
        private long mLasttime = 0;
        private int mCirclePosition;
        /**
         * Praise and collect states are captured when the listener is built. Taps do not update
         * them, so the branches below always decide from these snapshots.
         */
        private String mFavorStates;
        private String collectionStates;
        private ClassCircleInfo grouthRecordInfo;

        public PopupItemClickListener(int circlePosition, ClassCircleInfo grouthRecordInfo, String status, String collectionStates) {
            this.mFavorStates = status;
            this.collectionStates = collectionStates;
            mCirclePosition = circlePosition;
            this.grouthRecordInfo = grouthRecordInfo;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            if (System.currentTimeMillis() - mLasttime < 700) {
                return;
            }
            mLasttime = System.currentTimeMillis();
            switch (position) {
                // Forward and comment dismiss the popup before calling back. Collect and praise do
                // not dismiss it; they change its items and call upLoad instead.
                case 0: // 转发
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.transparent(mCirclePosition);
                    break;

                case 1: // 收藏
                    // Any non-empty state other than "0" counts as collected, so the icon switches
                    // to uncollected; an empty state or "0" switches it to collected.
                    if (!TextUtils.isEmpty(collectionStates) && !"0".equals(collectionStates)) {
                        // 收藏改为未收藏
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    } else {
                        // 未收藏改为收藏
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    // After the callback, notifyDataSetChanged rebinds every row so the praise
                    // names and backgrounds reflect the change.
                    notifyDataSetChanged();
                    break;

                case 2:  // 评论
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.comment(mCirclePosition);
                    break;
                case 3:
                    List<UserInfo> favorList = grouthRecordInfo.getFavourUserList();
                    UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                    // Only "0" counts as not yet praised; any other value, including null, takes
                    // the removal branch.
                    if ("0".equals(mFavorStates)) {
                        grouthRecordInfo.setFavourStatus("1");
                        // 取消点赞
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);

                        // 添加自己的点赞者
                        if (favorList == null) {
                            favorList = new ArrayList<>();
                        }
                        // The current user from MyDroid is appended, and the list is set back on
                        // the post in case it was created here.
                        favorList.add(userInfo);
                        grouthRecordInfo.setFavourUserList(favorList);

                    } else {
                        grouthRecordInfo.setFavourStatus("0");
                        // 点赞
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);

                        // 移除掉自己的点赞者
                        if (favorList != null) {
                            for (int i = 0; i < favorList.size(); i++) {
                                // Entries are matched against the current user by user ID.
                                if (favorList.get(i).getUserID().equals(userInfo.getUserID())) {
                                    favorList.remove(i);
                                }
                            }
                        }
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * 条目item点击监听
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         *
         * @param view
         */
        void onItemClick(View view, View clickView, int position, int commentPosition);
    }

}
