/*
 * Base holder for one feed post cell. The constructor looks up the shared child views by id, and
 * the protected helpers fill them for a showItemData implementation: author name, role and default
 * avatar, visit count and praise/collect bar, praise names, a comment list that collapses to three
 * entries, a relative time, and click handlers. Taps on the item, avatar, delete label and
 * see-more row pass through OnActionClickListener, and comment taps pass through the comment
 * adapter. Both reach the OnItemClickListener of the CirclesBaseAdapter given to
 * setCirclesBaseAdapter, which must be set before those taps. Several helpers clear their views
 * first, because RecyclerView reuses the holder for other posts.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.viewHolder;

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
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchCardListActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxz.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxz.util.MethodUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply T and both showItemData overloads. The helpers below write into the views
 * found by the constructor without null checks, so the inflated layout must contain all those ids.
 */
public abstract class CirclesBaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View mViewItem;

    /**
     * Background shared by the visit and praise rows; setLineView decides its visibility.
     */
    protected View mViewBackground;

    protected TextView mTvSeeMore;

    /**
     * Row holding mTvSeeMore; its click reaches OnActionClickListener under the ll_see_more id.
     */
    protected View mViewSeeMore;

    protected PraiseCollectView praiseCollectView;

    /**
     * Comment list; hidden in the constructor and shown only when showCommentData gets at least
     * one comment.
     */
    public RecyclerViewImplementsContextMenu mRvComment;

    protected View mLineView;

    protected View mViewPraisePerson;

    protected AutoNextLineLinearLayout mTvPraisePersonView;

    public ImageView mIvIcon;

    public TextView mTvUserName;

    protected TextView  mTvRole;

    protected TextView mTvContent;

    protected TextView mTvDelete;

    protected View mMenuView;

    protected TextView mTvTime;

    protected TextView mTvVisitCount;

    private CirclesBaseAdapter circlesBaseAdapter;

    /**
     * Forwarded unchanged to every CirclesBaseCommentAdapter built in showCommentData; it stays
     * null unless assigned from outside.
     */
    public String currentAcitivityName;

    /**
     * When false, showCommentData shows the full comment list and hides the see-more row, whatever
     * isSeeMore says.
     */
    private boolean showMoreBtn = true;

    /**
     * Read once when the holder is built, so this holder does not see a later login change. It is
     * used only in dealUserInfo, to tell the reader's own posts from others'.
     */
    private UserInfo loginUser;



    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    public CirclesBaseViewHolder(ViewGroup parent, int layoutId) {
        // Inflates without attaching to parent; RecyclerView attaches the item view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void setCirclesBaseAdapter(CirclesBaseAdapter circlesBaseAdapter) {
        this.circlesBaseAdapter = circlesBaseAdapter;
    }

    public CirclesBaseAdapter getCirclesBaseAdapter() {
        return circlesBaseAdapter;
    }

    public CirclesBaseViewHolder(View itemView) {
        super(itemView);
        mViewItem = itemView.findViewById(R.id.topic_item);
        mViewBackground = itemView.findViewById(R.id.ll_praise_background);
        mTvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
        mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
        praiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
        mRvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
        mLineView = itemView.findViewById(R.id.line1);
        mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
        mTvPraisePersonView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        mTvRole = itemView.findViewById(R.id.tv_role);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_preview_content);
        mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        // The delete/hide label starts hidden; only dealUserInfo inside the punch-card list shows
        // it.
        mTvDelete.setVisibility(View.GONE);
        mMenuView = itemView.findViewById(R.id.ll_menu);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvVisitCount = (TextView) itemView.findViewById(R.id.tv_browse_num);
        //好友圈评论重置评论数据
        mRvComment.setVisibility(View.GONE);
        mRvComment.clearFocus();
        loginUser = MyDroid.getsInstance().getUserInfo();
    }


    public abstract void showItemData(int position, T data);

    public abstract void showItemData(int playPosition, T data, int position);

    protected void dealUserInfo(int position, UserInfo data){
        //设置默认的同学图标的样式
        if (data != null){
            // The remark name wins over the user name; for example, an empty remark and a set user
            // name show the user name.
            String remarkName = data.getRemarkName();
            String userName = data.getUserName();

            if (TextUtils.isEmpty(remarkName)){
                mTvUserName.setText(userName);
            }else {
                mTvUserName.setText(remarkName);
            }

            // the punch feed lets its reader delete an own punch and hide another's (its onDeleteConfirm)
            if (getContext() instanceof HabitPunchCardListActivity) {
                // The label gets the first text only when the login user's ID equals the author's
                // ID; with no logged-in user, or another author, it gets the second.
                mTvDelete.setText(loginUser != null && loginUser.getUserID().equals(data.getUserID()) ? "删除" : "屏蔽");
                mTvDelete.setVisibility(View.VISIBLE);
            }

            String headUrl = data.getHeadAddress();
            // Role "1" shows the role label and a teacher default avatar, and role "0" hides the
            // label and uses a parent default. Any other role leaves the label and avatar as the
            // view last had them. Within each role, sex "1" picks the first default image, and
            // anything else, including null, picks the second.
            if ("1".equals(data.getuRole())){
                mTvRole.setText("老师");
                mTvRole.setVisibility(View.VISIBLE);
                if (data.getUserSex() != null && data.getUserSex().equals("1")){//女老师
                    GlideUtil.loadAvatarCircle(headUrl, mIvIcon, R.mipmap.mine_pic_teacher_female);
                }else {
                    GlideUtil.loadAvatarCircle(headUrl, mIvIcon, R.mipmap.mine_pic_teacher_male);
                }
            }else if ("0".equals(data.getuRole())){
                mTvRole.setVisibility(View.GONE);
                if (data.getUserSex() != null && data.getUserSex().equals("1")){//妈妈
                    GlideUtil.loadAvatarCircle(headUrl, mIvIcon, R.mipmap.mine_pic_mam);
                }else {
                    GlideUtil.loadAvatarCircle(headUrl, mIvIcon, R.mipmap.mine_pic_fat);
                }
            }
        }
    }

    /**
     * 设置浏览数以及点赞、收藏状态
     * showPraiseBar: 是否显示点赞收藏栏
     */
    protected void setPraiseBarStatus(boolean showPraiseBar, String visitNum, String praiseStatus,
                                      String praiseNum, String collectionStatus, CirclesBaseViewHolder viewHolder) {
        // An empty or null visit count is shown as zero.
        if (!TextUtils.isEmpty(visitNum)) {
            mTvVisitCount.setText("浏览" + visitNum + "次");
        } else {
            mTvVisitCount.setText("浏览0次");
        }
        if (!showPraiseBar){
            praiseCollectView.setVisibility(View.GONE);
        }else {
            praiseCollectView.setVisibility(View.VISIBLE);
            // Any non-empty status other than "0" counts as on: "1" or "2" mark the post praised,
            // while null, "" and "0" do not. Collection status follows the same rule.
            if (!TextUtils.isEmpty(praiseStatus) && !"0".equals(praiseStatus)) {
                praiseCollectView.setPraiseStatus(true);
            } else {
                praiseCollectView.setPraiseStatus(false);
            }

            if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)) {
                praiseCollectView.setCollectStatus(true);
            } else {
                praiseCollectView.setCollectStatus(false);
            }

            // praiseNum is passed through unchecked, including null.
            praiseCollectView.setPraiseNum(praiseNum);
        }
    }

    /**
     * 显示点赞人信息
     */
    protected void showPraiseData(List<UserInfo> favourList) {
        // Clears names left by the previous post bound to this recycled holder before adding new
        // ones.
        mTvPraisePersonView.removeAllViews();

        if (favourList != null && favourList.size() > 0) {
            mViewPraisePerson.setVisibility(View.VISIBLE);

            for (int i = 0; i < favourList.size(); i++) {
                TextView praiseTv = new TextView(getContext());
                // The tag carries the name's index in favourList.
                praiseTv.setTag(i);
                praiseTv.setTextSize(12);
                praiseTv.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last gets a trailing separator, so three users give A、 B、
                // C. A user with an empty name still adds a blank TextView.
                if (i == favourList.size() - 1) {
                    if (!TextUtils.isEmpty(favourList.get(i).getUserName())) {
                        praiseTv.setText(favourList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(favourList.get(i).getUserName())) {
                        praiseTv.setText(favourList.get(i).getUserName() + "、");
                    }
                }
                praiseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null){
                            return;
                        }
                        int position = (int) view.getTag();
                    }
                });
                mTvPraisePersonView.addView(praiseTv);
            }

        } else {
            mViewPraisePerson.setVisibility(View.GONE);
        }

    }

    /**
     * 显示评论
     */
    protected void showCommentData(int playPosition, List<CommentInfo> commentList, List<UserInfo> favourList, boolean isVisitOnly, boolean isSeeMore, String model) {

        // A new LinearLayoutManager is created on each call, replacing the one set on the previous
        // bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRvComment.setLayoutManager(linearLayoutManager);

        // Context-menu registration happens only when the item's context is the
        // ClassMomentsActivity itself.
        if (getContext() instanceof ClassMomentsActivity) {
            ((ClassMomentsActivity) getContext()).registerForContextMenu(mRvComment);
        }

        List<CommentInfo> dataList = new ArrayList<>();
        if (commentList != null && commentList.size() > 0) {
            mRvComment.setVisibility(View.VISIBLE);

            if (commentList.size() == 0) {
                mViewSeeMore.setVisibility(View.GONE);
                dataList.clear();
                dataList.addAll(commentList);
                CirclesBaseCommentAdapter adapter = new CirclesBaseCommentAdapter(getContext(), commentList, playPosition, isVisitOnly, model, currentAcitivityName);
                mRvComment.setAdapter(adapter);
            } else {
                // The collapsed preview holds at most three comments. Five comments put indices 0
                // to 2 into dataList and show the see-more row; three or fewer go in whole and
                // hide it.
                if (commentList.size() <= 3) {
                    mViewSeeMore.setVisibility(View.GONE);
                    dataList.clear();
                    dataList.addAll(commentList);
                } else if (commentList.size() > 3) {
                    mViewSeeMore.setVisibility(View.VISIBLE);
                    dataList.clear();
                    for (int i = 0; i < 3; i++) {
                        dataList.add(commentList.get(i));
                    }
                }

                // The expanded state hands commentList itself to the adapter, so all comments
                // appear. With showMoreBtn on, the row stays visible and its label switches to
                // see_less.
                if (isSeeMore || !showMoreBtn) {
                    CirclesBaseCommentAdapter adapter = new CirclesBaseCommentAdapter(getContext(), commentList, playPosition, isVisitOnly, model, currentAcitivityName);
                    mRvComment.setAdapter(adapter);
                    if (!showMoreBtn){
                        mViewSeeMore.setVisibility(View.GONE);
                    }else {
                        mViewSeeMore.setVisibility(View.VISIBLE);
                        mTvSeeMore.setText(getContext().getResources().getString(R.string.see_less));
                    }
                    adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, View childView, int position) {
                            // Requires setCirclesBaseAdapter to have been called. Comment taps are
                            // forwarded with playPosition as the post index and the comment's own
                            // position.
                            if (getCirclesBaseAdapter().getItemCliclkListener() != null){
                                getCirclesBaseAdapter().getItemCliclkListener().onItemClick(view,childView,playPosition, position);
                            }
                        }
                    });
                } else {
                    // The collapsed state binds the dataList preview and labels the row see_more;
                    // with three or fewer comments, the row stays hidden despite the label.
                    CirclesBaseCommentAdapter adapter = new CirclesBaseCommentAdapter(getContext(), dataList, playPosition, isVisitOnly, model, currentAcitivityName);
                    mRvComment.setAdapter(adapter);
                    mTvSeeMore.setText(getContext().getResources().getString(R.string.see_more));
                    adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, View childView, int position) {
                            if (getCirclesBaseAdapter().getItemCliclkListener() != null){
                                getCirclesBaseAdapter().getItemCliclkListener().onItemClick(view, childView,playPosition, position);
                            }
                        }
                    });
                }
            }
        } else {
            // With no comments, both views are hidden and an empty adapter replaces the last one,
            // so a recycled holder shows no comments from an earlier post.
            mRvComment.setVisibility(View.GONE);
            mViewSeeMore.setVisibility(View.GONE);
            List<CommentInfo> cmList = new ArrayList<>();
            CirclesBaseCommentAdapter adapter = new CirclesBaseCommentAdapter(getContext(), cmList, playPosition, isVisitOnly, model, currentAcitivityName);
            mRvComment.setAdapter(adapter);
        }
    }

    /**
     * 设置操作事件
     */
    protected void setOnActionClick(int position, String praiseStatus, String collectionStatus, CirclesBaseViewHolder viewHolder) {
        // Each view gets its own OnActionClickListener, so the 300 ms tap guard is per view: a
        // see-more tap right after an item tap is still accepted. Each listener captures the
        // position and statuses from this bind.
        mViewItem.setOnClickListener(new OnActionClickListener(getContext(),position, viewHolder, praiseStatus, collectionStatus,circlesBaseAdapter));
        // Praise and collect taps go to PraiseItemClickListener instead, which receives the same
        // position, statuses and adapter.
        if (praiseCollectView != null) {
            //点赞 收藏点击事件
            praiseCollectView.setmItemClickListener(new PraiseItemClickListener(getContext(), position, praiseStatus, collectionStatus,circlesBaseAdapter,praiseCollectView));
        }
        // The delete label gets a listener even while hidden; it receives taps only once
        // dealUserInfo shows it.
        mTvDelete.setOnClickListener(new OnActionClickListener(getContext(),position, viewHolder, praiseStatus, collectionStatus,circlesBaseAdapter));
        mViewSeeMore.setOnClickListener(new OnActionClickListener(getContext(),position, viewHolder, praiseStatus, collectionStatus,circlesBaseAdapter));
        mIvIcon.setOnClickListener(new OnActionClickListener(getContext(),position, viewHolder, praiseStatus, collectionStatus,circlesBaseAdapter));
    }


    protected void setLineView(boolean isVisitOnly, boolean isPraisePerson) {

        // Either flag shows the background and hides the divider; visit-only without praise names
        // also hides the praise row. With neither flag, only the background is hidden, and the
        // praise row and divider keep their earlier state.
        if (isVisitOnly && isPraisePerson) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else if (isVisitOnly) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else if (isPraisePerson) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else {
            mViewBackground.setVisibility(View.GONE);
        }
    }

    protected void showTimeData(String originalTime){
        // Input must match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone. An
        // unparsable or empty value leaves the time text empty.
        mTvTime.setText("");
        // Built per call, so no formatter instance is shared between calls or holders.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!TextUtils.isEmpty(originalTime)) {
            try {
                long time = simpleDateFormat.parse(originalTime).getTime();

                // dealTime receives epoch milliseconds; an exception from it also leaves the time
                // text empty.
                String dealTime = MethodUtil.getInstance(getContext()).dealTime(time);
                mTvTime.setText(dealTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context the item view was inflated with. The instanceof checks in this class pass only
     * when it is that activity itself.
     */
    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Routes taps on the item, avatar, delete label, see-more row and a play view to the adapter's
     * OnItemClickListener, keyed by the clicked view's id.
     */
    public class OnActionClickListener implements View.OnClickListener {

        private Context mContext;

        private int mPosition;

        /**
         * Time of the last accepted tap; it starts at 0, so the first tap always passes.
         */
        private long mClickTime = 0;

        private CirclesBaseViewHolder holder;

        private String praiseStatus;

        private String collectionStatus;

        /**
         * Must be non-null when a tap arrives, since onClick reads its listener without a null
         * check.
         */
        private CirclesBaseAdapter circlesBaseAdapter1;

        public OnActionClickListener(Context mContext, int position, CirclesBaseViewHolder viewHolder, String praiseStatus, String collectionStatus,CirclesBaseAdapter circlesBaseAdapter) {
            this.mContext = mContext;
            this.mPosition = position;
            this.holder = viewHolder;
            this.praiseStatus = praiseStatus;
            this.collectionStatus = collectionStatus;
            this.circlesBaseAdapter1 = circlesBaseAdapter;
        }

        @Override
        public void onClick(View v) {
            // Drops a tap within 300 ms of the last accepted one on this listener. With taps at
            // 1000 and 1250 ms, only the first is kept; a third tap at 1350 passes because 1350 −
            // 1000 = 350. Dropped taps do not reset the timer.
            if (System.currentTimeMillis() - mClickTime < 300) {
                return;
            }

            mClickTime = System.currentTimeMillis();

            if (v == null) return;
            CirclesBaseAdapter.OnItemClickListener itemCliclkListener = circlesBaseAdapter1.getItemCliclkListener();
            // Ids not listed here fall through and do nothing.
            switch (v.getId()) {
                // 主题
                case R.id.topic_item:
                    if (itemCliclkListener != null){
                        // Post-level actions pass the same view twice and the post position as
                        // both indices.
                        itemCliclkListener.onItemClick(v,v,mPosition,mPosition);
                    }
                    break;
                case R.id.iv_play:
                    if (itemCliclkListener != null){
                        itemCliclkListener.onItemClick(v,v,mPosition,mPosition);
                    }
                    break;
                case R.id.iv_user_icon:
                    if (itemCliclkListener != null){
                        itemCliclkListener.onItemClick(v,v,mPosition,mPosition);
                    }
                    break;
                // 删除
                case R.id.tv_delete:
                    if (itemCliclkListener != null){
                        itemCliclkListener.onItemClick(v,v,mPosition,mPosition);
                    }

                    break;

                case R.id.ll_see_more:
                    if (itemCliclkListener != null){
                        // The see-more tap passes the label TextView as the child view, so the
                        // listener gets the view whose text showCommentData sets.
                        itemCliclkListener.onItemClick(v,holder.mTvSeeMore,mPosition,mPosition);
                    }
                    break;
            }
        }
    }

}
