/*
 * Shows one class-circle moment as the only row of a non-refreshing XRecyclerView and handles
 * every action the user can take on it. The moment arrives in the launching Intent under
 * "classCircleInfo". Adapter callbacks (item clicks, praise, collect, share, comment) record the
 * tapped row and comment in mParentPosition and mChildPosition, then either open viewers and
 * dialogs or send a request through ClassMomentsLogic. Results come back to onResponse keyed by
 * resource id; it patches mClassCircleInfo or the list in place, redraws the adapter and posts a
 * ClassCommentEven with code 1002 on EventBus, while incoming events with code 1001 remove a
 * comment by ID. The comment input state (commentType, fromUser, previousContent,
 * previousReplyToUser) is filled when the keyboard sends and read again when the server returns
 * the new comment's ID.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新班级圈详情
 */

public class NewClassMomentsDetailActivity extends BasicActivity implements View.OnClickListener, ClassMomentsAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {
    /**
     * Root view handed to the chat keyboard as its decor view in initView.
     */
    private View viewRoot;
    /**
     * Emoji-capable input bar used both for top-level comments and for replies.
     */
    private KJChatKeyboard box;
    private XRecyclerView mRecyclerView;
    /**
     * Overlay shown while the input bar is open; tapping it or pressing back hides the keyboard
     * and the overlay together.
     */
    private FrameLayout fl_reply_box;
    /**
     * Holds the registered logic objects so onDestroy can unregister them all at once.
     */
    private LogicHelper logicHelper;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Request codes for startActivityForResult; onActivityResult here does not branch on them and
     * passes every result to the share SDK.
     */
    private final int REQUEST_CODE_FOR_TRANSPARENT = 1;
    private final int REQUEST_CODE_FOR_PUBLISH = 2;
    private final int REQUEST_CODE_FOR_CAMERA = 3;
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;
    /**
     * Values stored in deleteType by showDeleteDialog and compared in onDeleteConfirm: 0 deletes a
     * comment, 1 deletes or shields the whole moment.
     */
    private final int DELETE_COMMENT_TYPE = 0;
    private final int DELETE_MOMENTS_TYPE = 1;
    /**
     * Backing list for the adapter; onCreate and refreshData fill it with the one moment, so row
     * positions reported by the adapter index into it.
     */
    private List<ClassCircleInfo> mClassCircleList = new ArrayList<>();
    private ClassMomentsAdapter mAdapter;
    /**
     * Row and comment index of the last tap, read later by send, onResponse and onDeleteConfirm;
     * they must still point at the same entries when the server answers.
     */
    private int mParentPosition, mChildPosition;
    private int deleteType;
    private boolean isChangePic = false;//图片是否被修改过
    /**
     * Time of the last accepted item click; onItemClick ignores clicks within 300 ms of it.
     */
    private long mClickTime = 0;//对点击时间进行控制
    /**
     * Moment being shown; praise, collection and new-comment results are written to this object,
     * and refreshData rebuilds the list from it.
     */
    private ClassCircleInfo mClassCircleInfo;

    private List<CommentInfo> commentInfoList;
    /**
     * Filled by getCommentUserInfo with the comment being replied to and its author, who becomes
     * the reply target.
     */
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;
    private UserInfo fromUser = null;
    private int pageNo = 1;
    /**
     * Set to 1 by comment() and to 2 when a comment author's name is tapped; send branches on it.
     */
    private int commentType = 1;//1表示首次评论,2表示回复
    private UserInfo mUserInfo;
    private Handler mHandler = new Handler();
    /**
     * Text and reply target of the last sent comment, kept so addNewComment can build the local
     * copy once the server returns its commentID.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;
    private ChildInfo mCurrentChildInfo;

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo mClassCircleInfo) {
        this.mClassCircleInfo = mClassCircleInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_moments_layout_detail);
        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("classCircleInfo");
        mClassCircleList.clear();
        mClassCircleList.add(mClassCircleInfo);
        if (mClassCircleList != null && mClassCircleList.size() > 0) {
            // Starts with the text collapsed; the ll_see_more click toggles this flag.
            mClassCircleList.get(0).setSeeMore(false);
        }
        // Order matters: initMessageInputToolBox uses the box found in initView, and initData
        // creates the logic object that every server request needs.
        initView();
        initRecyclerView();
        initMessageInputToolBox();
        initData();
    }

    /**
     * Closes the soft keyboard and the input bar's panel, then hides the overlay, so the reply box
     * disappears as one.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideKeyboard(NewClassMomentsDetailActivity.this);
            box.hideLayout();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        setTitleBar(true, "详情", false);
        viewRoot = findViewById(R.id.viewRoot);
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        fl_reply_box.setVisibility(View.GONE);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
    }

    public void initData() {
        // Paired with the unregister in onDestroy; this subscriber also receives the 1002 events
        // the screen posts itself, which onEventMainThread ignores because it only acts on 1001.
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        logicHelper.registLogic(classMomentsLogic);
        // Cached user read by praise, collect and addNewComment; send and onDeleteConfirm fetch
        // the user again instead.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh and load-more are both off; the list only ever holds the moment passed
        // in.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ClassMomentsAdapter(this, mClassCircleList);
        mAdapter.setShowMoreBtn(false);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        mAdapter.setCurrentAcitivityName(this.getLocalClassName());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only the position is stored; isClick is ignored.
     */
    public void setParentPosition(int parentPostion, boolean isClick) {
        mParentPosition = parentPostion;
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText commtentEdit) {
                previousContent = content;
                if (mClassCircleList.size() == 0 || mClassCircleList == null) {
                    return;
                }
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                // The moment comes from the last tapped row, and getCommentUserInfo reloads
                // fromUser from mChildPosition, so a reply targets the comment tapped last.
                ClassCircleInfo item = mClassCircleList.get(mParentPosition);
                commentInfoList = item.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                previousContent = content;
                // Type 1 posts a top-level comment with an empty reply-to user and role, and
                // previousReplyToUser becomes a blank UserInfo so the local copy has a non-null
                // target; type 2 sends fromUser's ID and role.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", item.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", item.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                // The adapter is redrawn now, but the comment itself is only added in
                // addNewComment after the server returns its ID.
                mAdapter.notifyDataSetChanged();
                hideSoft();
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends the emoji's text value at the end of the field, not at the cursor.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFace(Faceicon emoji) {
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Removal of the last character or emoji is handed to DisplayRules.backspace.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        // Collects absolute paths of the non-hidden entries when the File names a directory;
        // otherwise the keyboard receives an empty face list.
        List<String> faceList = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            File[] fs = f.listFiles();
            for (File file : fs) {
                if (!file.isHidden()) {
                    faceList.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceList);
    }

    /**
     * 获取回复评论的用户
     */
    private void getCommentUserInfo(int childPosition, List<CommentInfo> commentList) {
        // With a null or empty list the previous reply target stays as it was; for childPosition 2
        // in a list of three comments, the third comment and its author are taken.
        if (commentList != null && commentList.size() > 0) {
            originalCommentInfo = commentList.get(childPosition);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();
        }
    }

    @Override
    public void onResponse(Message msg) {
        // Each case first hides the progress indicator; checkResponse decides success, and the
        // local model changes only on success.
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, result.getDesc());
                    // Status is set before doLocalUpdatePraise, which reads it to decide whether
                    // to add or remove the current user from the favour list.
                    mClassCircleInfo.setFavourStatus("1");
                    doLocalUpdatePraise();
                }
                // refreshData runs even when the request failed, so the row is redrawn and other
                // screens are notified either way.
                refreshData();
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, result.getDesc());
                    mClassCircleInfo.setFavourStatus("0");
                    doLocalUpdatePraise();
                }
                refreshData();
                break;
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, result.getDesc());
                    mClassCircleInfo.setCollectionStatus("1");
                }
                refreshData();
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, result.getDesc());
                    mClassCircleInfo.setCollectionStatus("0");
                }
                refreshData();
                break;
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // A local comment is added only when the server's data holds a non-empty
                    // commentID, so later deletes can match it by that ID.
                    String commentId = APKUtil.getValueByJsonObject(result.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                    Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // Announces the change with code 1002, the same code notifyRefreshData uses,
                    // but without rebuilding the list through refreshData.
                    EventBus.getDefault().post(new ClassCommentEven(1002));
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, result.getDesc());
                    // Finds the deleted comment from the stored positions and removes it by
                    // reference identity, so an equal but different object stays in the list.
                    List<CommentInfo> commentList = mClassCircleList.get(mParentPosition).getCommentList();
                    CommentInfo commentInfo = commentList.get(mChildPosition);
                    for (Iterator iterator = commentList.iterator(); iterator.hasNext(); ) {
                        CommentInfo commentInfo1 = (CommentInfo) iterator.next();
                        if (commentInfo == commentInfo1) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                refreshData();
                break;
            case R.id.deleteClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    deleteDynamic();
                }
                // Whether or not the delete succeeded, other screens are notified and this screen
                // closes, since it has no other moment to show.
                notifyRefreshData();
                finish();
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                // Reached when the current user was not the publisher (see onDeleteConfirm);
                // handled exactly like a delete.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    deleteDynamic();
                }
                notifyRefreshData();
                finish();
                break;
        }
    }

    /**
     * Syncs the favour list with the new status without reloading: status "0" removes entries
     * whose userID matches the current user, otherwise the user is appended only when no entry has
     * that ID. Example: list [A, B], user C, status "1" gives count 0 and [A, B, C]; the same
     * result again finds C, count 1, and adds nothing.
     */
    private void doLocalUpdatePraise() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        List<UserInfo> favourUserList = mClassCircleInfo.getFavourUserList();
        if ("0".equals(mClassCircleInfo.getFavourStatus())) {
            //移除点赞数据本地
            if (favourUserList != null && favourUserList.size() > 0) {
                for (int i = 0; i < favourUserList.size(); i++) {
                    if (favourUserList.get(i).getUserID().equals(userID)) {
                        favourUserList.remove(i);
                    }
                }
            }
        } else {
            int removeCount = 0;
            if (favourUserList != null && favourUserList.size() > 0) {
                for (int i = 0; i < favourUserList.size(); i++) {
                    if (favourUserList.get(i).getUserID().equals(userID)) {
                        removeCount++;
                    }
                }
            }

            //点过赞就不再添加数据
            if (removeCount == 0) {
                favourUserList.add(MyDroid.getsInstance().getUserInfo());
            }
        }

    }

    /**
     * Rebuilds the one-row list from mClassCircleInfo, which onItemClick, transparent and comment
     * may have pointed at the tapped item, then redraws and broadcasts 1002.
     */
    private void refreshData() {
        mClassCircleList.clear();
        mClassCircleList.add(mClassCircleInfo);
        mAdapter.notifyDataSetChanged();
        notifyRefreshData();
    }

    private void notifyRefreshData() {
        ClassCommentEven event = new ClassCommentEven();
        event.setMsgWhat(1002);
        EventBus.getDefault().post(event);
    }

    /**
     * Removes every moment sharing the tapped row's classCircleID, then redraws; onResponse
     * finishes the screen right after.
     */
    private void deleteDynamic() {
        ClassCircleInfo delItem = mClassCircleList.get(mParentPosition);
        for (Iterator iterator = mClassCircleList.iterator(); iterator.hasNext(); ) {
            ClassCircleInfo itemInfo = (ClassCircleInfo) iterator.next();
            if (delItem.getClassCircleID().equals(itemInfo.getClassCircleID())) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the current moment to TransparentActivity; its result only reaches the share SDK
     * forwarding in onActivityResult.
     */
    public void goTransparentActivity() {
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("classCircleInfo", mClassCircleInfo);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    /**
     * The type is stored first because the dialog's confirm callback, onDeleteConfirm, reads
     * deleteType instead of receiving it.
     */
    public void showDeleteDialog(int type, String title) {
        deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(title);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        // Skips list updates once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Code 1001 carries the ID of a comment deleted elsewhere; in each moment only the first
        // matching comment is removed, since the inner break ends that list's scan.
        if (event.getMsgWhat() == 1001) {
            String commentId = event.getCommentId();
            if (mClassCircleList != null && mClassCircleList.size() > 0) {
                for (int i = 0; i < mClassCircleList.size(); i++) {
                    List<CommentInfo> commentList = mClassCircleList.get(i).getCommentList();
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
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors initData: the logic callbacks and the EventBus subscription are both released
        // with the activity.
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The default branch returns early, so only the two listed ids reach the keyboard hide;
        // posting it runs the hide after the current click handling.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.fl_parent_layout:
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoard();
            }
        });
    }

    /**
     * Builds the local copy from values saved in send, copying only the author's ID and name, and
     * creates the comment list when the moment has none so the first comment can be added.
     */
    private void addNewComment(String commentId) {
        CommentInfo info = new CommentInfo();
        info.setCommentContent(previousContent);
        UserInfo userInfo = new UserInfo();
        if (mUserInfo != null) {
            userInfo.setUserID(mUserInfo.getUserID());
            userInfo.setUserName(mUserInfo.getUserName());
        }
        info.setCommentFromUser(userInfo);
        info.setCommentToUser(previousReplyToUser);
        info.setCommentID(commentId);
        if (mClassCircleInfo.getCommentList() == null) {
            mClassCircleInfo.setCommentList(new ArrayList<>());
        }
        mClassCircleInfo.getCommentList().add(info);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, View moreShowView, int parentPosition, int childPosition) {
        // Positions are stored before the 300 ms check, so even an ignored click updates them;
        // clicks at 1000 ms and 1200 ms leave the second ignored because 200 < 300.
        mParentPosition = parentPosition;
        mChildPosition = childPosition;
        if ((System.currentTimeMillis() - mClickTime) < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (view == null) {
            return;
        }
        ClassCircleInfo item = mClassCircleList.get(parentPosition);
        // The tapped row becomes the current moment that later server results update.
        setClassCircleInfo(item);
        item.getPublishUser();
        List<String> classCircleImgList = null;
        String classCircleType = "";
        if (item != null) {
            classCircleType = item.getClassCircleType();
            classCircleImgList = item.getClassCircleImgList();
        }
        switch (view.getId()) {
            case R.id.iv_play:
                // Plays the video in ImageShowDialog, with its URL as the only image entry and one
                // media entry of type "1".
                VideoInfo videoInfo = item.getVideo();
                String openImageUrl = videoInfo.getVideoUrl();
                ArrayList<String> mImageUrlList = new ArrayList<>();
                mImageUrlList.add(openImageUrl);

                ArrayList<AllVideoInfo> mVideoInfoList = new ArrayList<>();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaType("1");
                allVideoInfo.setVideoInfo(videoInfo);
                mVideoInfoList.add(allVideoInfo);

                ImageShowDialog dialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", mImageUrlList);
                bundle.putSerializable("video_url", mVideoInfoList);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "imageDialog");
                break;
            case R.id.iv_item:
                // childPosition is the image index here, not a comment index; the viewer opens at
                // the tapped picture.
                PicturePreviewActivity.actionStart(this, classCircleImgList, childPosition);
                break;
            case R.id.tv_delete:
                // The title is empty; onDeleteConfirm later chooses between delete and shield.
                showDeleteDialog(DELETE_MOMENTS_TYPE, "");
                break;
            case R.id.tv_from_user:
                // Switches the input to reply mode and puts the tapped comment author's name in
                // the hint.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = item.getCommentList();
                getCommentUserInfo(childPosition, commentInfoList);
                if (fromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + fromUser.getUserName());
                }
                break;
            case R.id.topic_item:
                // 只有转发类型的动态可以点击进入详情
                if (String.valueOf(1).equals(classCircleType)) {
                    TranspondInfo tranepond = item.getTranspond();
                    // newsType routing: "0" and "1" do nothing, "2" opens the H5 detail, "4" and
                    // "7" open the growth record detail, "20" opens the comment detail, and any
                    // other value does nothing.
                    String newsType = tranepond.getNewsType();
                    if ("0".equals(newsType) ||
                            "1".equals(newsType)) {
                    } else if ("2".equals(newsType)) {
                        ActivityHelper.startClassMomentsH5Detail(item, "showDelete");
                    } else if ("4".equals(newsType) ||
                            "7".equals(newsType)) {
                        Intent newIntent = new Intent(this, WordAndRecordDetailActivity.class);
                        newIntent.putExtra("mGrouthRecordInfo", tranepond.getGrouthRecord());
                        startActivityForResult(newIntent, REQUEST_CODE_FOR_DETAIL);
                    } else if ("20".equals(newsType)) {
                        ActivityHelper.startCommentDetailActivity(item);
                    }
                }
                break;
            case R.id.ll_see_more:
                // The flag is toggled and redrawn only when the adapter passed a moreShowView.
                if (moreShowView != null) {
                    if (!item.isSeeMore()) {
                        item.setSeeMore(true);
                    } else {
                        item.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so share flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        ClassCircleInfo params = mClassCircleList.get(position);
        String favourStatus = params.getFavourStatus();
        if ("1".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), params.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), params.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    @Override
    public void collect(int position) {
        mParentPosition = position;
        ClassCircleInfo params = mClassCircleList.get(position);
        String collectionStatus = params.getCollectionStatus();
        if ("1".equals(collectionStatus)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), params.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(collectionStatus)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(), params.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo item = mClassCircleList.get(position);
        setClassCircleInfo(item);

        // Share dialog for the tapped moment, pinned to the bottom at full screen width.
        ShareDialog shareDialog = new ShareDialog(this, "", "", "", MyDroid.getsInstance().isMuted());
        shareDialog.setClassCircleInfo(item);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        // Switches to top-level comment mode by changing the hint and opening the overlay and
        // keyboard; the request itself is sent from the keyboard's send callback.
        mParentPosition = position;
        commentType = 1;
        ClassCircleInfo params = mClassCircleList.get(position);
        params.getClassCircleType();
        setClassCircleInfo(params);
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onDeleteConfirm() {
        // A comment delete is sent only when the current user wrote the comment, otherwise a toast
        // shows; for a moment, the publisher deletes it and anyone else shields it, and null users
        // or empty IDs send nothing.
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (deleteType == 0) {
            CommentInfo commentInfo = mClassCircleList.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo commentFromUser = commentInfo.getCommentFromUser();
            if (userInfo != null && commentFromUser != null) {
                if (userInfo.getUserID().equals(commentFromUser.getUserID())) {
                    classMomentsLogic.deleteComment(userInfo.getUserID(), commentInfo.getCommentID(), userInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            ClassCircleInfo infoItem = mClassCircleList.get(mParentPosition);
            UserInfo publishUser = infoItem.getPublishUser();
            if (publishUser != null && userInfo != null) {
                String currentUserID = userInfo.getUserID();
                String publishUerID = publishUser.getUserID();
                if (!TextUtils.isEmpty(currentUserID) && !TextUtils.isEmpty(publishUerID)) {
                    if (currentUserID.equals(publishUerID)) {
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), infoItem.getClassCircleID());
                    } else {
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), infoItem.getClassCircleID());
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open reply overlay and keyboard; a second press leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
