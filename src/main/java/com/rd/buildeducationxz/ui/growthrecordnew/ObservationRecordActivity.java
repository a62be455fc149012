/*
 * Shows a paged list of observation records for the signed-in user's current child and lets the
 * user like or unlike a record, comment on it or reply to a commenter, share it, or open its
 * detail screen. A list request goes out from onResume and pull-to-refresh through onRequestData,
 * and its result returns in onResponse, which fills the adapter's data source. Like, unlike and
 * comment results also return in onResponse, identified by msg.what. They change the record at
 * mParentPosition in place and refresh the adapter without reloading. The position, comment type,
 * reply target, text and sender are stored in fields when an action starts and read back when the
 * server replies. Comment deletions made elsewhere arrive as an EventBus event and are removed
 * from the loaded records.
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
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.callback.GrowthActionCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.ObservationRecordAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GrowthActionCallBack so the adapter can pass the tapped row's position to share,
 * comment and praise.
 */
public class ObservationRecordActivity extends AppBasicActivity implements GrowthActionCallBack {

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_observation_record)
    RecyclerView rvObservationRecord;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    private ObservationRecordAdapter observationRecordAdapter;
    /**
     * Index into the adapter's data source of the record last acted on; the praise, cancel-praise
     * and add-comment responses change whichever record this points to when they arrive.
     */
    private int mParentPosition = 0;

    private GrowthRecordNewLogic growthRecordNewLogic;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * One-based number of the next page to request; it is reset to 1 on resume and on
     * pull-to-refresh, and raised by one after each non-empty page.
     */
    private int pageNo = 1;
    /**
     * Records collected across pages; it is cleared only when a list response arrives while pageNo
     * is 1.
     */
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();
    private CommentInputWindow commentInputWindow;
    /**
     * 0 means a direct comment on the record and 1 means a reply to an existing commenter;
     * comment() sets 0 and the comment-item click sets 1.
     */
    private int mCommentType = 0;
    private int mCommentPosition = 0;
    /**
     * Author of the comment being replied to; comment() clears it so a direct comment stores no
     * target.
     */
    private UserInfo commentToUser;
    /**
     * The text and sender are kept from sendCommentOrReply until the add-comment response, so
     * addNewComment can build the local copy.
     */
    private String commentContent;
    private UserInfo commentFromUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_record;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "观察记录", true);
        // Both logic objects receive this activity; their results come back through onResponse and
        // are told apart by msg.what.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        commentInputWindow = new CommentInputWindow(this);
        classMomentsLogic = new ClassMomentsLogic(this, this);
        initRefreshView();
        setObservationRecordAdapter();
        setListener();
    }

    @Override
    protected void initData() {
        // Only the progress indicator starts here; the list request is made in onResume, and
        // onResponse hides the indicator.
        showProgress(getString(R.string.loading_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, for example from the detail screen, the list is
        // reloaded from page 1 and replaces what was shown.
        pageNo=1;
        onRequestData();
    }

    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
        rvObservationRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The comment input popup closes as soon as the user starts dragging the list.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    commentInputWindow.dismiss();
                }
            }
        });
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned back on here because an empty page turns it off in
                // onResponse.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void setObservationRecordAdapter() {
        // The adapter is created once with an empty list; later calls only redraw it, and
        // onResponse supplies the real data.
        if (observationRecordAdapter == null) {
            observationRecordAdapter = new ObservationRecordAdapter(this, new ArrayList<>(), R.layout.adapter_growth_record_type2);
            rvObservationRecord.setLayoutManager(new LinearLayoutManager(this));
            rvObservationRecord.setAdapter(observationRecordAdapter);
            observationRecordAdapter.setGrowthActionCallBack(this);
            observationRecordAdapter.setOnItemClickListener(new ObservationRecordAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View view, View view1, int parentPosition, int childPosition) {
                    mParentPosition = parentPosition;
                    mCommentPosition = childPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentInfoList = observationRecordAdapter.getDataSource().get(parentPosition).getCommentList();
                    if (commentInfoList != null) {
                        // If the record has no comment list, commentToUser keeps its previous
                        // value.
                        commentToUser = commentInfoList.get(childPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    GrouthRecordInfo info = observationRecordAdapter.getDataSource().get(position);
                    // The whole record object is handed to the detail screen under the extra key
                    // "GrouthRecordInfo".
                    startActivity(new Intent(ObservationRecordActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", info));
                }
            });
        } else {
            observationRecordAdapter.notifyDataSetChanged();
        }
    }

    private void onRequestData() {
        // User ID, role and current child ID come from the global MyDroid instance; the page
        // number and a fixed page size of 10 are sent as strings.
        growthRecordNewLogic.observeRecordList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole()
                , MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID(), String.valueOf(pageNo), String.valueOf(10));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The progress indicator is hidden for every response type before dispatching on msg.what.
        hideProgress();
        switch (msg.what) {
            case R.id.growth_observation_record:
                // Refresh finishes before the response is checked, so the pull indicator also
                // stops when the request fails.
                smartRefreshLayout.finishRefresh();
                if (checkResponse(msg)) {
                    List<GrouthRecordInfo> info = (List<GrouthRecordInfo>) ((InfoResult) msg.obj).getData();
                    // Page 1 replaces the list and later pages append. For example, page 1
                    // returning 10 items shows 10 rows and sets pageNo to 2; if page 2 then
                    // returns nothing, no-more-data is set and load-more is turned off.
                    if (pageNo == 1) {
                        this.growthRecordInfoList.clear();
                    }
                    if (info != null) this.growthRecordInfoList.addAll(info);
                    observationRecordAdapter.setDataSource(this.growthRecordInfoList);
                    observationRecordAdapter.notifyDataSetChanged();
                    // The empty placeholder shows only when no records are loaded at all, not
                    // merely when the latest page was empty.
                    emptyView.setVisibility(this.growthRecordInfoList != null && this.growthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);
                    if (info != null && info.size() > 0) {
                        pageNo++;
                    } else {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // A successful like is shown locally by setting the status to "1" and adding
                    // the current user to the record's like list, with no reload.
                    observationRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    observationRecordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // Unlike sets the status to "0" and removes like-list entries whose user ID
                    // matches the current user.
                    observationRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    for (int i = 0; i < observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                        }
                    }
                    observationRecordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    // The new comment's ID is read from the response data; the local comment is
                    // added only when that ID is non-empty.
                    String comentID = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(comentID)) {
                        addNewComment(comentID);
                    }
                }
                break;
        }
    }

    @Override
    public void transparent(int position) {
        // Opens the share dialog for the tapped record with type "3", stretched to the screen
        // width and pinned to the bottom.
        mParentPosition = position;
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setGrouthRecordInfo(observationRecordAdapter.getDataSource().get(position));
        shareDialog.setType("3");
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        mParentPosition = position;
        // Starts a direct comment on the record and clears any earlier reply target, so the
        // request carries empty target fields.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        GrouthRecordInfo grouthRecordInfo = observationRecordAdapter.getDataSource().get(position);
        String bodyID;
        // Records with news type "6" are identified by their body ID and all others by their
        // growth ID; sendCommentOrReply uses the same rule.
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyID = grouthRecordInfo.getBodyID();
        } else {
            bodyID = grouthRecordInfo.getGrouthID();
        }
        showProgress(getString(R.string.loading_text));
        // A status of "0" sends a like and "1" sends an unlike; the response handler then updates
        // the record at mParentPosition.
        if (grouthRecordInfo.getFavourStatus().equals("0")) {//未点赞去点赞
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID,
                    MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        } else if (grouthRecordInfo.getFavourStatus().equals("1")) {//已点赞去取消点赞
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID,
                    MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        }
    }


    /**
     * Builds the new comment from the text, sender and target saved by sendCommentOrReply and the
     * server's comment ID, then appends it to the current record's list, creating the list if it
     * is null.
     */
    private void addNewComment(String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentId);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        if (observationRecordAdapter.getDataSource().get(mParentPosition).getCommentList() == null) {
            observationRecordAdapter.getDataSource().get(mParentPosition).setCommentList(new ArrayList<>());
        }
        observationRecordAdapter.getDataSource().get(mParentPosition).getCommentList().add(commentInfo);
        observationRecordAdapter.notifyDataSetChanged();
    }


    /**
     * Empty text is rejected with a toast before anything is stored or sent. Otherwise the text
     * and current user are saved for addNewComment; type 0 sends empty target ID and role, and
     * type 1 sends the reply target's ID and role.
     */
    public void sendCommentOrReply(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        commentContent = content;
        GrouthRecordInfo grouthRecordInfo = observationRecordAdapter.getDataSource().get(mParentPosition);
        String bodyID;
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyID = grouthRecordInfo.getBodyID();
        } else {
            bodyID = grouthRecordInfo.getGrouthID();
        }
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        if (0 == mCommentType) {//直接回复
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), grouthRecordInfo.getNewsType(), bodyID, content, "", "");
        } else if (1 == mCommentType) {//回复某人
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), grouthRecordInfo.getNewsType(), bodyID, content, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Events are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Message code 1001 means a comment was deleted. Every loaded record is checked, and the
        // first comment in each list whose ID matches is removed before the adapter is refreshed.
        if (even.getMsgWhat() == 1001) {
            String deleteCommentId = even.getCommentId();
            if (observationRecordAdapter.getDataSource() != null && observationRecordAdapter.getDataSource().size() > 0) {
                for (int i = 0; i < observationRecordAdapter.getDataSource().size(); i++) {
                    List<CommentInfo> commentList = observationRecordAdapter.getDataSource().get(i).getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentID().equals(deleteCommentId)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            observationRecordAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven even) {
        if (isFinishing()) {
            return;
        }
        int mMsgWhat = even.getMessage().what;
        switch (mMsgWhat) {

        }
    }
}
