/*
 * Shows a paged list of habit punch-card records for the current child and lets the user like,
 * collect, share, comment on, reply to, delete or shield each record. initData reads the intent
 * extras, sets up the reply box, the refresh layout and the adapter, then loads page 1;
 * onRefreshData, onLoadMoreData and getDataFromServer send the request through habitLogic. Every
 * server result returns through onResponse and is routed by message id. Click callbacks first
 * store the card and comment indexes in mParentPosition and mChildPosition, and onResponse later
 * applies the result at those indexes. Comment text and its recipient are kept in fields while the
 * request runs, because the response brings back only the new comment id. EventBus events can
 * trigger a full reload or remove a comment locally.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for adapter view clicks, for the per-card actions (praise, collect,
 * transparent, comment) and for the delete dialog's confirm and cancel buttons.
 */
public class HabitPunchCardListActivity extends AppBasicActivity implements CirclesBaseAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {


    @ViewInject(R.id.rv_record)
    RecyclerView rvPunchRecord;

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    private String taskName;
    private String receptionId;
    private String behaviorId;
    /**
     * One-based page index: set to 1 on refresh, raised on load-more, and lowered again when a
     * later page fails to load.
     */
    private int pageNo = 1;
    private CirclesBaseAdapter circlesAdapter;
    /**
     * The adapter is built over this same list, so changes made to it in place show up after
     * notifyDataSetChanged; it is cleared only when a page-1 response arrives.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    private HabitLogic habitLogic;
    private String punchRequiredContent;
    private String punchType;
    private String entryType;
    private String classId;
    private InputMethodManager inputMethodManager;

    private UserInfo mUserInfo;
    private UserInfo fromUser = null;
    /**
     * Card index and comment index from the latest interaction; onResponse reads them, so each
     * result is applied to whichever card was touched last.
     */
    private int mParentPosition;
    private int mChildPosition;
    private KJChatKeyboard box;
    private ClassMomentsLogic classMomentsLogic;
    private View viewRoot;
    private FrameLayout fl_reply_box;
    /**
     * The card that addNewComment attaches a new comment to; comment(), onItemClick and
     * transparent set it.
     */
    private ClassCircleInfo mClassCircleInfo;
    private final int DELETE_COMMENT_TYPE = 0;  //删除评论
    private final int DELETE_MOMENTS_TYPE = 1;  //	删除朋友圈

    /**
     * Holds DELETE_COMMENT_TYPE or DELETE_MOMENTS_TYPE as set by showDeleteDialog; onDeleteConfirm
     * branches on it.
     */
    private int deleteType;
    private List<CommentInfo> commentInfoList;
    /**
     * 1 means a top-level comment on the card and 2 means a reply to fromUser; the send handler
     * picks the request parameters from this value.
     */
    private int commentType = 1;
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;
    /**
     * True while the current configuration is landscape; onConfigurationChanged updates it.
     */
    private boolean isFull = false;     //是否全屏模式

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // Responses from both logic objects arrive in onResponse and are told apart by message id.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
    }

    @Override
    protected void initData() {
        taskName = getIntent().getStringExtra("title");
        behaviorId = getIntent().getStringExtra("behaviorId");
        receptionId = getIntent().getStringExtra("receptionId");
        punchRequiredContent = getIntent().getStringExtra("punchRequiredContent");
        punchType = getIntent().getStringExtra("punchType");
        entryType = getIntent().getStringExtra("entryType");
        classId = getIntent().getStringExtra("classId");
        // An empty or missing title extra falls back to the default label.
        titleTxt.setText(taskName != null && !taskName.equals("") ? taskName : "打卡记录");
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        viewRoot = findViewById(R.id.viewRoot);
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        // The reply box stays hidden until the comment action or a tap on a commenter's name opens
        // it.
        fl_reply_box.setVisibility(View.GONE);
        // A tap on the reply overlay closes the input and hides the overlay again.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyBoard();
            }
        });
        // Listeners and the adapter must be ready before the first request, because onResponse
        // finishes the refresh and notifies the adapter.
        initRefreshView();
        initRecyclerView();
        // The progress indicator is cleared at the top of onResponse, whatever the request was.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }


    /**
     * Builds the adapter over the shared list only once; a second call just refreshes the existing
     * adapter. It also wires up the comment input box.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPunchRecord.setLayoutManager(manager);
        if (circlesAdapter == null) {
            circlesAdapter = new CirclesBaseAdapter(this, classCircleInfos);
            circlesAdapter.setItemCliclkListener(this);
            circlesAdapter.setStateskListener(this);
            rvPunchRecord.setAdapter(circlesAdapter);
        } else {
            circlesAdapter.notifyDataSetChanged();
        }
        initMessageInputToolBox(); // 发评论返回
    }

    /**
     * Starting again from page 1 makes onResponse replace the list instead of appending to it.
     * Deletes, shields and the reload event use this path too.
     */
    private void onRefreshData() {
        pageNo = 1;
        getDataFromServer();
    }

    /**
     * The counter is raised before the request. If the request fails, onResponse lowers it again
     * so a retry asks for the same page. Example: page 2 is loaded, load-more sets pageNo to 3,
     * the request fails, and pageNo returns to 2.
     */
    public void onLoadMoreData() {
        pageNo++;
        getDataFromServer();
    }

    /**
     * Sends the current child id and the user's id and role from the app singleton. The page size
     * of 10 must match the size < 10 end-of-data test in onResponse.
     */
    private void getDataFromServer() {
        habitLogic.selectHabitPunchRecord(receptionId, behaviorId,
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), pageNo, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_puch_card_list_layout;
    }

    @Override
    public void onResponse(Message msg) {
        hideProgress();
        smartRefreshLayout.finishRefresh();
        try {
            switch (msg.what) {
                case R.id.habit_record:   //打卡记录
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        List<ClassCircleInfo> record = (List<ClassCircleInfo>) obj.getData();
                        // A page-1 result replaces the list and later pages append to it.
                        if (pageNo == 1) {
                            classCircleInfos.clear();
                        }
                        classCircleInfos.addAll(record);
                        // A page with fewer than 10 records marks the end of the data. Example: 23
                        // records arrive as pages of 10, 10 and 3, and the third response turns
                        // load-more off. With exactly 20 records, a third request returns 0 and
                        // turns it off the same way.
                        if (record.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);

                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.setEnableLoadMore(true);
                            smartRefreshLayout.finishLoadMore();
                        }

                        if (circlesAdapter != null) {
                            circlesAdapter.notifyDataSetChanged();
                        }
                        // The empty view shows only when the merged list has no records.
                        emptyView.setVisibility(classCircleInfos.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        // Rolls back the page that was just requested so the next load-more asks
                        // for it again; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;
                // Shield and delete both reload the list from page 1 instead of removing the card
                // locally.
                case R.id.shieldClassCircle:
                case R.id.deleteClassCircle:
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        ToastCommom.createToastConfig().show(this, ((InfoResult) msg.obj).getDesc());
                        onRefreshData();
                    }
                    break;

                case R.id.deleteComment:
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, obj.getDesc());
                        // Removes the comment at the indexes stored by the last click, so it
                        // relies on the list being unchanged since that click.
                        classCircleInfos.get(mParentPosition).getCommentList().remove(mChildPosition);
                        circlesAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.cancelCollection:
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, obj.getDesc());
                        // The local flag is flipped so that the next collect() tap sends the
                        // opposite request.
                        classCircleInfos.get(mParentPosition).setCollectionStatus("0");
                    }
                    break;
                case R.id.addCollection:
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, obj.getDesc());
                        classCircleInfos.get(mParentPosition).setCollectionStatus("1");
                    }
                    break;
                case R.id.cancelPraiseToServer: // 取消点赞
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, obj.getDesc());
                        // Unlike: clears the flag, removes the first favour entry whose user id
                        // matches the current user, and lowers the count string by one, for
                        // example "5" to "4".
                        ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                        classCircleInfo.setFavourStatus("0");
                        if (classCircleInfo.getFavourUserList() != null) {
                            for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                                if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                    classCircleInfo.getFavourUserList().remove(i);
                                    break;
                                }
                            }
                        }
                        classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum()) - 1 + "");
                        circlesAdapter.notifyDataSetChanged();
                    }
                    break;
                // The response is ignored because addClassCircleLookNum already raised the count
                // locally.
                case R.id.addPageView: // 增加查看数
                    hideProgress();
                    break;
                case R.id.praiseToServer: // 点赞
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, obj.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                        classCircleInfo.setFavourStatus("1");
                        if (classCircleInfo.getFavourUserList() != null) {
                            // Like: adds the current user to the favour list, if there is one, and
                            // raises the count, for example "4" to "5".
                            classCircleInfo.getFavourUserList().add(mUserInfo);
                        }
                        classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum()) + 1 + "");
                        circlesAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.addComment:
                    hideProgress();
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult obj = (InfoResult) msg.obj;
                        // The new comment's id is read from the response data. Only a non-empty id
                        // adds the comment locally, but the toast shows either way.
                        String commentID = APKUtil.getValueByJsonObject(obj.getData(), "commentID");
                        if (!TextUtils.isEmpty(commentID)) {
                            addNewComment(commentID);
                        }
                        Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The text and recipient of the last sent comment, stored by send() and read by addNewComment
     * when the response arrives.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser;

    /**
     * Builds the local comment from the stored text, a new UserInfo holding the current user's id
     * and name, and the stored recipient. For a top-level comment that recipient is an empty
     * UserInfo. The comment goes into mClassCircleInfo's list, not into the card at
     * mParentPosition.
     */
    private void addNewComment(String commentID) {
        CommentInfo ci = new CommentInfo();
        ci.setCommentContent(previousContent);
        UserInfo commentFromUser = new UserInfo();
        if (mUserInfo != null) {
            commentFromUser.setUserID(mUserInfo.getUserID());
            commentFromUser.setUserName(mUserInfo.getUserName());
        }
        ci.setCommentFromUser(commentFromUser);  //发表人
        ci.setCommentToUser(previousReplyToUser);  //接受人
        ci.setCommentID(commentID);
        List<CommentInfo> moods = mClassCircleInfo.getCommentList();
        moods.add(ci);
        circlesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, View position, int pP, int cP) {
        hideSoft();
        hideSoftKeyBoard();
        mParentPosition = pP;
        mChildPosition = cP;
        ClassCircleInfo classCircleVO = classCircleInfos.get(pP);
        setClassCircleInfo(classCircleVO);
        UserInfo publishUser = classCircleVO.getPublishUser();
        List<String> classCircleImgList = null;
        if (classCircleVO != null) {
            String classCircleType = classCircleVO.getClassCircleType();
            classCircleImgList = classCircleVO.getClassCircleImgList();
        }
        switch (view.getId()) {
            // A tap on a commenter's name switches to reply mode, looks up fromUser from comment
            // cP and puts that user's name in the hint.
            case R.id.tv_from_user: // 发起人
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(box.getEditTextBox());
                commentInfoList = classCircleVO.getCommentList();
                getCommentUserInfo(cP, commentInfoList);

                if (fromUser != null)
                    box.setEditTextHint(getResources().getString(R.string.return_message) + StringUtils.toString(fromUser.getUserName()));
                break;
            // Starting a video counts as one view of the card.
            case R.id.iv_play:

                addClassCircleLookNum(classCircleVO.getClassCircleID());

                break;
            case R.id.iv_item:
                // A tap on an image counts as a view only when the card has images.
                if (classCircleImgList.size() > 0) {
                    addClassCircleLookNum(classCircleVO.getClassCircleID());
                }


                break;
            case R.id.tv_delete: // 删除自己的, 屏蔽别人的
                // The button label (delete or shield) is built into the prompt; onDeleteConfirm
                // later picks delete or shield by ownership.
                showDeleteDialog(DELETE_MOMENTS_TYPE, "确定" + ((TextView) view).getText() + "这条打卡吗？");
                break;
            case R.id.ll_see_more: // 全文/ 展开
                // The expanded flag is flipped only when the callback passes a non-null view.
                if (position != null) {
                    if (!classCircleVO.isSeeMore()) {
                        classCircleVO.setSeeMore(true);
                    } else {
                        classCircleVO.setSeeMore(false);
                    }
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Reports the view to the server and raises the local count at once, reading null as "0", so
     * null becomes "1". The card is found through mParentPosition, which onItemClick has just set.
     */
    private void addClassCircleLookNum(String classCircleID) {
        classMomentsLogic.addPageView(classCircleID);
        ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
        classCircleInfo.setLookNum(Integer.parseInt(classCircleInfo.getLookNum() == null ? "0" : classCircleInfo.getLookNum()) + 1 + "");
        circlesAdapter.notifyDataSetChanged();
    }

    // -------------------------------------------------评论开始----------------------------------------------------------
    private void initMessageInputToolBox() {
        // The send handler first refreshes fromUser from mChildPosition and stores the text. Type
        // 1 sends an empty recipient id and role, and type 2 sends fromUser's. It then closes the
        // box; the comment itself appears only when the addComment response arrives.
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText vi) {

                if (classCircleInfos.size() == 0 || classCircleInfos == null)
                    return;
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                previousContent = content;    // 发表内容
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();  // 接受人
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", classCircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = fromUser;  // 接受人
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", classCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                hideSoft();
                circlesAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon fa) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The chosen emoji's value is appended as text to the input field.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Backspace is passed to DisplayRules.backspace with the input field.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        List<String> sets = new ArrayList<>();
        File file = new File("");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File file2 : listFiles) {
                if (!file2.isHidden()) {
                    sets.add(file2.getAbsolutePath());
                }
            }
        }
        box.setFaceData(sets);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        if (even != null && even.getMsgWhat() == 999) {
            onRefreshData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus when the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleVO = classCircleInfos.get(position);
        String favourStatus = classCircleVO.getFavourStatus();
        if ("1".equals(favourStatus)) {
            // 已点赞 -> 取消点赞
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleVO.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(favourStatus)) {
            // 未点赞 -> 点赞
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleVO.getClassCircleID(), mUserInfo.getuRole(), "20");
        }
    }

    @Override
    public void collect(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleVO = classCircleInfos.get(position);
        String collectionStatus = classCircleVO.getCollectionStatus();
        if ("1".equals(collectionStatus)) {
            // 已收藏 -> 取消收藏
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleVO.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(collectionStatus)) {
            // 未收藏 -> 收藏
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleVO.getClassCircleID(), mUserInfo.getuRole(), "20");
        }

    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleVO = classCircleInfos.get(position);
        setClassCircleInfo(classCircleVO);
        ShareDialog shareDialog = new ShareDialog(this);
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(this, true);
        }
        shareDialog.setType("4");
        shareDialog.setClassCircleInfo(classCircleVO);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        try {
            mParentPosition = position;
            commentType = 1;
            ClassCircleInfo classCircleVO = classCircleInfos.get(position);
            String classCircleType = classCircleVO.getClassCircleType();//班级圈类型

            setClassCircleInfo(classCircleVO);
            box.getEditTextBox().getText().clear();
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(box.getEditTextBox());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteConfirm() {
        if (deleteType == DELETE_COMMENT_TYPE) {
            // 删除評論
            CommentInfo commentInfo = classCircleInfos.get(mParentPosition).getCommentList().get(mChildPosition);

            UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
            UserInfo fromUser = commentInfo.getCommentFromUser();
            if (currentUser != null && fromUser != null) {
                if (currentUser.getUserID().equals(fromUser.getUserID())) {
                    classMomentsLogic.deleteComment(currentUser.getUserID(), commentInfo.getCommentID(), currentUser.getuRole());
                } else {
                    // 不同人  Toast提示
                    showToast(getString(R.string.delete_comment_error));
                }

            }

        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            // 删除班级圈
            ClassCircleInfo classCircleVo = classCircleInfos.get(mParentPosition);
            UserInfo classCirclePublishUser = classCircleVo.getPublishUser();
            UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
            // The record branch deletes the record when the current user published it and shields
            // it otherwise. If either user id is empty, it does nothing.
            if (classCirclePublishUser != null && currentUser != null) {
                String currentUserId = currentUser.getUserID();
                String classCircleUserId = classCirclePublishUser.getUserID();
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(classCircleUserId)) {
                    return;
                }

                if (currentUserId.equals(classCircleUserId)) {
                    classMomentsLogic.deleteClassCircle(currentUser.getUserID(), currentUser.getuRole(), classCircleVo.getClassCircleID());
                } else {
                    classMomentsLogic.shieldClassCircle(currentUser.getUserID(), currentUser.getuRole(), classCircleVo.getClassCircleID());
                }
            }

        }

    }

    @Override
    public void onDeleteCancel() {
        Log.d("okhttp", "onDeleteCancel");
    }

    /**
     * The type is stored before the dialog is shown so that the confirm callback knows which
     * branch to take.
     */
    public void showDeleteDialog(int type, String msg) {
        this.deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(msg);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }


    /**
     * Counts the input as visible when the reply overlay is visible, whatever the state of the
     * system keyboard.
     */
    public boolean isKeyboardVisible() {
        return fl_reply_box.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Closes the keyboard and the box's extra panel, then hides the overlay. The null checks allow
     * calls made before initData has found these views.
     */
    private void hideSoft() {
        // 评论
        if (box != null) {
            box.hideKeyboard(this);
            box.hideLayout();
        }
        if (null != fl_reply_box) {
            fl_reply_box.setVisibility(View.GONE);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player when the activity leaves the foreground.
        GSYVideoManager.onPause();
    }


    /**
     * Updates originalCommentInfo and fromUser only when the index is within range; otherwise they
     * keep their old values. Example: with 3 comments, index 3 changes nothing, so fromUser still
     * names the earlier reply target.
     */
    private void getCommentUserInfo(int childPosition, List<CommentInfo> commentInfoList) {
        if (commentInfoList != null && commentInfoList.size() > childPosition) {
            originalCommentInfo = commentInfoList.get(childPosition);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();  // 原评论人信息
        }
    }

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.mClassCircleInfo = classCircleInfo;
    }

    @Override
    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation is checked: landscape sets isFull and any other orientation clears
        // it.
        super.onConfigurationChanged(newConfig);
        // 如果是横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFull = true;
        } else {
            isFull = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (even.getMsgWhat() == 1001 && circlesAdapter != null) {
            // 删除評論
            final String commentId = even.getCommentId();
            if (classCircleInfos != null && classCircleInfos.size() > 0) {
                for (int i = 0; i < classCircleInfos.size(); i++) {
                    List<CommentInfo> commentList = classCircleInfos.get(i).getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentID().equals(commentId)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            circlesAdapter.notifyDataSetChanged();
        }
    }
}
