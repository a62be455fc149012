/*
 * Shows a paged list of the current child's growth records, with commenting, replying, liking and
 * sharing on each item. onRequestData asks GrowthRecordNewLogic for page pageNo in pages of 10,
 * and onResponse merges each page into growthRecordInfoList, which backs the adapter. Comment and
 * like actions go through ClassMomentsLogic. The adapter callbacks first store the target row in
 * mParentPosition, plus mCommentType and commentToUser for replies. The server reply later uses
 * that stored state to update the row in memory instead of reloading. EventBus events remove a
 * deleted comment from every record, or trigger a full refresh from page 1.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.GrowthRecordEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.callback.GrowthActionCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.MessageRecordAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageRecordActivity extends AppBasicActivity implements View.OnClickListener, GrowthActionCallBack {

    @ViewInject(R.id.rv_message_moment)
    RecyclerView rvMessageMoment;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * Index into the adapter's data source of the record being acted on. Each action sets it, and
     * each server reply reads it, so a reply updates the row touched last.
     */
    private int mParentPosition = 0;
    private MessageRecordAdapter messageRecordAdapter;
    /**
     * Next page to request. It is reset to 1 by pull-to-refresh and advanced only after a
     * non-empty page arrives.
     */
    private int pageNo = 1;
    private int mCommentType = 0;//评论类型（0评论生长记录，1评论的评论）
    private int mCommentPosition = 0;//评论列表位置
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();
    private GrowthRecordNewLogic growthRecordNewLogic;
    private ClassMomentsLogic classMomentsLogic;//逻辑对象
    private CommentInputWindow commentInputWindow;//输入框
    private String commentContent;//评论内容
    /**
     * commentFromUser is set when sending. commentToUser is the reply target and is null for a
     * top-level comment. Both are copied into the comment built locally once the server accepts
     * it.
     */
    private UserInfo commentFromUser, commentToUser;//评论人

    @Override
    protected void initView() {
        setTitleBar(true, "寄语与时刻", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        // The right title button shows a write icon and opens the add-record screen in onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        commentInputWindow = new CommentInputWindow(this);
        rightBtn.setOnClickListener(this);
        initRefreshView();
        setMessageRecordAdapter();
        setListener();
    }

    @Override
    protected void initData() {
        onRequestData();
    }

    private void setListener() {
        //发送评论内容回调接口
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh re-enables load-more, which onResponse disables after an empty page.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the current pageNo, which onResponse has already advanced
                // past the last loaded page.
                onRequestData();
            }
        });
    }

    /**
     * 获取生长记录列表数据
     */
    private void onRequestData() {
        showProgress(getString(R.string.loading_text));
        // User, role and child come from the app singleton; page number and page size (10) are
        // sent as strings.
        growthRecordNewLogic.growthRecordInfoList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), String.valueOf(pageNo), String.valueOf(10));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:// 跳转到添加生长记录页面
                // Request code 10 is matched in onActivityResult, which refreshes the list when a
                // record was added.
                startActivityForResult(new Intent(this, GrowthRecordAddActivity.class), 10);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_record;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // autoRefresh runs the onRefresh listener, so the list reloads from page 1.
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 设置生长记录列表适配器
     */
    private void setMessageRecordAdapter() {
        if (messageRecordAdapter == null) {
            // The adapter starts empty and receives the activity's list on the first list reply.
            messageRecordAdapter = new MessageRecordAdapter(this, new ArrayList(), R.layout.adapter_growth_record_type1);
            rvMessageMoment.setLayoutManager(new LinearLayoutManager(this));
            rvMessageMoment.setAdapter(messageRecordAdapter);
            messageRecordAdapter.setGrowthActionCallBack(this);
            messageRecordAdapter.setOnItemClickListener(new MessageRecordAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View itemView, View view, int position, int commentPosition) {
                    // Tapping a comment starts a reply: the row index, comment index and type 1
                    // are stored for sendCommentOrReply and addNewComment.
                    mParentPosition = position;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;//评论的评论
                    List<CommentInfo> commentInfoList = messageRecordAdapter.getDataSource().get(position).getCommentList();
                    if (commentInfoList != null) {
                        // The reply target is the author of the tapped comment. The input popup,
                        // prefixed with that user's name, opens only when a target user is set.
                        commentToUser = commentInfoList.get(commentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View v, int position) {
                    GrouthRecordInfo growthRecordInfo = messageRecordAdapter.getDataSource().get(position);
                    // The whole record is passed to the detail screen under the "GrouthRecordInfo"
                    // extra.
                    startActivity(new Intent(MessageRecordActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", growthRecordInfo));
                }
            });
        } else {
            messageRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.grouthRecordInforList:
                hideProgress();
                // Both finish calls run because the same reply serves the first load,
                // pull-to-refresh and load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (checkResponse(msg)) {
                    //获取生长记录列表
                    List<GrouthRecordInfo> growthRecordInfoList = (List<GrouthRecordInfo>) ((InfoResult) msg.obj).getData();
                    // Page 1 replaces the list and later pages append. For example, after pages 1
                    // and 2 are loaded (up to 20 items), a refresh sets pageNo to 1, so the list
                    // is cleared before the new first page is added.
                    if (pageNo == 1) {
                        this.growthRecordInfoList.clear();
                    }
                    if (growthRecordInfoList != null) {
                        this.growthRecordInfoList.addAll(growthRecordInfoList);
                    }

                    // The adapter is given the activity's own accumulated list, so later in-place
                    // edits through getDataSource change this same list.
                    messageRecordAdapter.setDataSource(this.growthRecordInfoList);
                    messageRecordAdapter.notifyDataSetChanged();
                    // The empty view is shown only when nothing has been accumulated across pages.
                    emptyView.setVisibility(this.growthRecordInfoList != null && this.growthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);

                    //服务器返回空数据时
                    if (growthRecordInfoList == null || growthRecordInfoList.size() <= 0) {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);//禁止上拉加载
                    } else {
                        ++pageNo;
                    }
                }
                break;
            case R.id.addComment://添加评论
                hideProgress();
                if (checkResponse(msg)) {
                    // The new comment's ID is read from the reply data. The comment is appended
                    // locally only when that ID is non-empty.
                    String commentID = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID))
                        addNewComment(commentID);
                    return;
                }
                break;

            case R.id.praiseToServer://点赞
                hideProgress();
                if (checkResponse(msg)) {
                    // A like is applied locally: the status becomes "1" and the current user is
                    // appended to the row's like list.
                    messageRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    messageRecordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer://取消点赞
                hideProgress();
                if (checkResponse(msg)) {
                    // An unlike is applied locally: the status becomes "0" and entries whose user
                    // ID equals the current user's are removed from the like list.
                    messageRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    for (int i = 0; i < messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                        }
                    }
                    messageRecordAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 调用分享弹框
     *
     * @param mParentPosition
     */
    @Override
    public void transparent(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        ShareDialog dialog = new ShareDialog(this);
        dialog.setGrouthRecordInfo(messageRecordAdapter.getDataSource().get(mParentPosition));
        // The share dialog receives the selected record and the type value "3".
        dialog.setType("3");
        // The dialog is stretched to full screen width and anchored at the bottom.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * 输入评论内容
     *
     * @param mParentPosition
     */
    @Override
    public void comment(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        // A top-level comment clears commentToUser, so the send request and the locally built
        // comment carry no reply target.
        mCommentType = 0;//评论
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /**
     * 点赞 或 取消点赞数据提交
     *
     * @param mParentPosition
     */
    @Override
    public void praise(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        GrouthRecordInfo mGrowthRecordInfo = messageRecordAdapter.getDataSource().get(mParentPosition);
        // Records of news type "6" are addressed by bodyID and all others by grouthID;
        // sendCommentOrReply uses the same rule.
        String bodyID = mGrowthRecordInfo.getNewsType().equals("6") ? mGrowthRecordInfo.getBodyID() : mGrowthRecordInfo.getGrouthID();
        showProgress(getString(R.string.loading_text));
        //点赞
        if (mGrowthRecordInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), mGrowthRecordInfo.getNewsType());
        } else if (mGrowthRecordInfo.getFavourStatus().equals("1")) {
            //取消点赞
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), mGrowthRecordInfo.getNewsType());
        }
    }

    /*********************************
     * 评论相关
     ****************************************/
    private void addNewComment(String commentID) {
        // Builds the comment locally from the content, sender and target saved before sending, so
        // it appears without reloading the list.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentID);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        // Creates the comment list when the record had none, before appending.
        if (messageRecordAdapter.getDataSource().get(mParentPosition).getCommentList() == null) {
            messageRecordAdapter.getDataSource().get(mParentPosition).setCommentList(new ArrayList<>());
        }
        messageRecordAdapter.getDataSource().get(mParentPosition).getCommentList().add(commentInfo);
        messageRecordAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String content) {
        // Empty content from the input popup is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        // Kept so addNewComment can rebuild the comment text when the server reply arrives.
        commentContent = content;
        GrouthRecordInfo mGrowthRecordInfo = messageRecordAdapter.getDataSource().get(mParentPosition);
        String bodyID = mGrowthRecordInfo.getNewsType().equals("6") ? mGrowthRecordInfo.getBodyID() : mGrowthRecordInfo.getGrouthID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // 评论生长记录
        if (mCommentType == 0) {
            // A top-level comment sends empty target user ID and role. A reply sends
            // commentToUser's ID and role.
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), mGrowthRecordInfo.getNewsType(), bodyID, content, "", "");

        } else if (1 == mCommentType) {
            //评论的评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), mGrowthRecordInfo.getNewsType(), bodyID, content, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    /*************************************************  评论相关 结束 ****************************************/

    /**
     * 删除已评论的评论
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Events arriving while the activity is finishing are ignored.
        if (isFinishing()) return;
        switch (even.getMsgWhat()) {
            // Code 1001 is handled as a comment deletion: every record's comment list is scanned,
            // and the first comment with the matching ID is removed from each.
            case 1001:
                String commentID = even.getCommentId();
                if (messageRecordAdapter.getDataSource() != null && messageRecordAdapter.getDataSource().size() > 0) {
                    for (int i = 0; i < messageRecordAdapter.getDataSource().size(); i++) {
                        List<CommentInfo> commentInfoList = messageRecordAdapter.getDataSource().get(i).getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                if (commentInfoList.get(j).getCommentID().equals(commentID)) {
                                    commentInfoList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                messageRecordAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 更新生长记录
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthRecordEven even) {
        if (isFinishing()) return;
        // Code 999 reloads the list from page 1 through the refresh listener.
        if (even.getMsgWhat() == 999) {
            //刷新数据，获取数据;
            smartRefreshLayout.autoRefresh();
        }
    }
}
