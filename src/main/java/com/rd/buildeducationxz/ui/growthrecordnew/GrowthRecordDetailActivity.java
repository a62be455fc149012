/*
 * Shows one growth record, passed in as a serialized extra, through the same adapter the timeline
 * uses, with dataList holding only that record at index 0. Taps in the adapter come back through
 * GrowthActionCallBack (praise, comment, share) and the item listener (reply), and each starts a
 * request through ClassMomentsLogic or GrowthRecordNewLogic. onResponse then patches the local
 * record and redraws, and each successful change posts GrowthRecordEven(999) so other screens can
 * reload. The right title button deletes the user's own record or hides someone else's, and edit
 * opens the add screen for the user's own records except type "6".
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
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;
import com.rd.buildeducationxz.util.MethodUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长档案详情: 显示一条成长记录, 可点赞、评论、回复、转发; 自己发布的可编辑、删除, 别人发布的可屏蔽
 */
public class GrowthRecordDetailActivity extends AppBasicActivity implements GrowthActionCallBack, View.OnClickListener {

    @ViewInject(R.id.rv_growth_record_detail)
    RecyclerView rvDetail;

    private GrowthRecordHomeAdapter growthRecordHomeAdapter;
    private ClassMomentsLogic classMomentsLogic;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private CommentInputWindow commentInputWindow;
    /**
     * Holds at most the one record added in initData; every handler reads index 0, and onClick,
     * onResponse and the event handler return early when the list is empty.
     */
    private final List<GrouthRecordInfo> dataList = new ArrayList<>();
    /**
     * 0 评论记录, 1 回复评论
     */
    private int mCommentType = 0;
    /**
     * Target of a reply, set when a comment row is tapped and cleared by comment(); null means a
     * plain comment on the record.
     */
    private UserInfo commentToUser;
    /**
     * Sender and text are captured in sendCommentOrReply so the addComment response can build the
     * new comment locally without reloading the record.
     */
    private UserInfo commentFromUser;
    private String commentContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_detail_layout;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        commentInputWindow = new CommentInputWindow(this);
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String inputContent) {
                sendCommentOrReply(inputContent);
            }
        });
        growthRecordHomeAdapter = new GrowthRecordHomeAdapter(this, dataList);
        growthRecordHomeAdapter.setGrowthActionCallBack(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        rvDetail.setAdapter(growthRecordHomeAdapter);
        growthRecordHomeAdapter.setOnItemClickListener(new GrowthRecordHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onCommentItemClick(View view, View view2, int growthIndex, int commentIndex) {
                mCommentType = 1;
                List<CommentInfo> commentList = dataList.get(growthIndex).getCommentList();
                // A null comment list leaves commentToUser null, so no input window opens even
                // though mCommentType is already 1; a later send then falls back to a plain
                // comment.
                commentToUser = commentList == null ? null : commentList.get(commentIndex).getCommentFromUser();
                if (commentToUser != null) {
                    // The window opens with the reply label followed by the target's user name and
                    // a colon.
                    commentInputWindow.showPopupWindow(getWindow().getDecorView(), getString(R.string.return_message) + commentToUser.getUserName() + ":");
                }
            }
        });
    }

    @Override
    protected void initData() {
        GrouthRecordInfo info = (GrouthRecordInfo) getIntent().getSerializableExtra("GrouthRecordInfo");
        // With no record the screen closes at once and dataList stays empty, which the empty-list
        // checks in the handlers below account for.
        if (info == null) {
            finish();
            return;
        }
        // Replacing null lists with empty ones lets the praise, cancel and comment-removal code
        // add to and walk them without null checks.
        if (info.getCommentList() == null) {
            info.setCommentList(new ArrayList<CommentInfo>());
        }
        if (info.getFavourUserList() == null) {
            info.setFavourUserList(new ArrayList<UserInfo>());
        }
        dataList.add(info);
        growthRecordHomeAdapter.setDataSource(dataList);
        UserInfo publishUser = info.getPublishUser();
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        // Ownership needs both users present and equal user IDs; with no publisher or no logged-in
        // user, the record counts as someone else's and only 屏蔽 is offered.
        boolean own = publishUser != null && user != null && user.getUserID().equals(publishUser.getUserID());
        // 自己发布的成长记录(体检记录除外)可以编辑
        if (own && !"6".equals(info.getNewsType())) {
            setRightEditText("编辑");
        }
        // 自己发布的删除, 别人发布的屏蔽
        setRightText(own ? "删除" : "屏蔽");
        setRightListener(this);
    }

    @Override
    public void onClick(View v) {
        if (dataList.isEmpty()) {
            return;
        }
        GrouthRecordInfo info = dataList.get(0);
        if (v.getId() == R.id.title_right_edit_btn) {
            startActivity(new Intent(this, GrowthRecordAddActivity.class).putExtra("GrouthID", info.getGrouthID()));
        } else if (v.getId() == R.id.title_right_btn) {
            // Ownership is read back from the button label set in initData, so a different label
            // there would make the user's own records be shielded instead of deleted.
            boolean own = "删除".equals(rightBtn.getText().toString());
            DeleteDialog deleteDialog = new DeleteDialog(this);
            deleteDialog.setMsgContent(own ? "确定删除这条记录吗？" : "屏蔽后将不再看到这条记录，确定屏蔽吗？");
            deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                @Override
                public void onDeleteConfirm() {
                    deleteDialog.dismiss();
                    UserInfo user = MyDroid.getsInstance().getUserInfo();
                    showProgress(getString(R.string.loading_text));
                    // Both requests send the ID from getNewsId together with newsType; the results
                    // arrive in onResponse under deleteGrouthContentInfor or
                    // shieldGrouthContentInfor.
                    if (own) {
                        growthRecordNewLogic.deleteGrowthContentInfo(user.getUserID(), user.getuRole(), getNewsId(info), info.getNewsType());
                    } else {
                        growthRecordNewLogic.shieldGrouthContentInfor(user.getUserID(), user.getuRole(), getNewsId(info), info.getNewsType());
                    }
                }

                @Override
                public void onDeleteCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * 体检记录用bodyID, 其余用grouthID
     */
    private String getNewsId(GrouthRecordInfo info) {
        // For example, a type "6" record is addressed by its bodyID in every praise, comment,
        // delete and shield call; any other type, including null, uses grouthID.
        return "6".equals(info.getNewsType()) ? info.getBodyID() : info.getGrouthID();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (dataList.isEmpty()) {
            return;
        }
        GrouthRecordInfo info = dataList.get(0);
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // "1" is the status praise() checks to send a cancel on the next tap.
                    info.setFavourStatus("1");
                    info.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    refresh();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    info.setFavourStatus("0");
                    String userID = MyDroid.getsInstance().getUserInfo().getUserID();
                    // Walks backwards so removing an entry does not shift entries not yet visited;
                    // for example, [A, me, B, me] loses index 3 and then index 1, ending as [A,
                    // B].
                    for (int i = info.getFavourUserList().size() - 1; i >= 0; i--) {
                        if (userID.equals(info.getFavourUserList().get(i).getUserID())) {
                            info.getFavourUserList().remove(i);
                        }
                    }
                    refresh();
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    // The server's new commentID is required; if it is missing, nothing is added
                    // locally and nothing is redrawn.
                    String commentID = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        CommentInfo comment = new CommentInfo();
                        comment.setCommentID(commentID);
                        comment.setCommentContent(commentContent);
                        comment.setCommentFromUser(commentFromUser);
                        // Only a reply keeps its target user; a plain comment stores null.
                        comment.setCommentToUser(mCommentType == 1 ? commentToUser : null);
                        if (info.getCommentList() == null) {
                            info.setCommentList(new ArrayList<>());
                        }
                        info.getCommentList().add(comment);
                        refresh();
                    }
                }
                break;
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    // Posts the same code as refresh() before closing so the list behind this
                    // screen can drop the record.
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新详情并通知时间轴刷新
     */
    private void refresh() {
        growthRecordHomeAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new GrowthRecordEven(999));
    }

    @Override
    public void transparent(int position) {
        // Shows the share dialog for the record as a full-width sheet at the bottom; the width and
        // gravity are set before show().
        ShareDialog dialog = new ShareDialog(this);
        dialog.setGrouthRecordInfo(dataList.get(position));
        dialog.setType("3");
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void comment(int position) {
        // position is not used, so a plain comment always targets the single record; clearing the
        // reply fields keeps an earlier reply target from carrying over.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    @Override
    public void praise(int position) {
        GrouthRecordInfo info = dataList.get(position);
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        // "0" sends a like and "1" sends a cancel; any other status, such as null, does nothing
        // and shows no progress.
        if ("0".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.praiseToServer(user.getUserID(), getNewsId(info), user.getuRole(), info.getNewsType());
        } else if ("1".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.cancelPraiseToServer(user.getUserID(), getNewsId(info), user.getuRole(), info.getNewsType());
        }
    }

    private void sendCommentOrReply(String content) {
        // Empty input is rejected with a toast before any field changes or any request is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        commentContent = content;
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        GrouthRecordInfo info = dataList.get(0);
        showProgress(getString(R.string.loading_text));
        // A reply sends the target's user ID and role; a plain comment sends empty strings for
        // both.
        if (mCommentType == 1 && commentToUser != null) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(), getNewsId(info),
                    content, commentToUser.getUserID(), commentToUser.getuRole());
        } else {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(), getNewsId(info),
                    content, "", "");
        }
    }

    /**
     * 评论被删除后从详情中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Only msgWhat 1001 is handled, and events that arrive while finishing or with no record
        // are ignored.
        if (isFinishing() || even.getMsgWhat() != 1001 || dataList.isEmpty()) {
            return;
        }
        List<CommentInfo> commentList = dataList.get(0).getCommentList();
        // Stops at the first comment whose ID matches, so each event removes one entry; unlike
        // refresh(), no GrowthRecordEven is posted.
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getCommentID().equals(even.getCommentId())) {
                commentList.remove(i);
                growthRecordHomeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
