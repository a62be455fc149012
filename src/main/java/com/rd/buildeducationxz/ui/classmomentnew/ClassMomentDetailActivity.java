/*
 * Shows one class-circle post passed in the intent and lets the user like, collect, comment on,
 * reply to and forward it, and edit, delete or shield it. The post is kept as the only element of
 * classCircleInfoList, which the shared adapter renders. The adapter's click listener and the
 * CircleCallBack methods either start requests through ClassMomentsLogic or open other screens.
 * Replies arrive in onResponse, which patches the local copy instead of reloading it and then
 * calls refresh. deletePosition, mCommentType, commentToUser, commentFromUser and commentContent
 * carry state from the user's last action to its matching response.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.util.MethodUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈详情: 显示一条班级圈, 可点赞、收藏、评论、回复和转发; 自己的动态可编辑、删除, 别人的可屏蔽; 点自己的评论可删除
 */
public class ClassMomentDetailActivity extends AppBasicActivity implements CircleCallBack, View.OnClickListener, DeleteDialog.OnDeleteCallBack {

    @ViewInject(R.id.rv_class_moment_detail)
    RecyclerView rvDetail;

    private ClassMomentNewAdapter classMomentNewAdapter;
    private ClassMomentsLogic classMomentsLogic;
    private CommentInputWindow commentInputWindow;
    /**
     * Holds the single post once initData has run. Most code reads index 0, and adapter positions
     * index into this list.
     */
    private final List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    /**
     * 0 评论动态, 1 回复评论
     */
    private int mCommentType = 0;
    /**
     * Author of the comment tapped last. It becomes the reply target while mCommentType is 1.
     */
    private UserInfo commentToUser;
    /**
     * Sender and text are captured in sendCommentOrReply, so the addComment response can build the
     * new comment locally without fetching the post again.
     */
    private UserInfo commentFromUser;
    private String commentContent;
    /**
     * 确认框删除的评论位置, -1 为删除(或屏蔽)动态本身
     */
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_detail_layout;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        commentInputWindow = new CommentInputWindow(this);
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String inputContent) {
                // New comments and replies share the same send button. mCommentType decides which
                // request is built.
                sendCommentOrReply(inputContent);
            }
        });
        classMomentNewAdapter = new ClassMomentNewAdapter(this, classCircleInfoList);
        classMomentNewAdapter.setCircleCallBack(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        rvDetail.setAdapter(classMomentNewAdapter);
        classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onMomentForwardItemClick(View view, int position) {
                openForward(classCircleInfoList.get(position).getTranspond());
            }

            @Override
            public void onCommentItemClick(View view, View subView, int position, int subPosition) {
                // The muted check runs before either branch, so muted users can neither reply to
                // comments nor delete their own from here.
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(ClassMomentDetailActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    return;
                }
                mCommentType = 1;
                List<CommentInfo> commentList = classCircleInfoList.get(position).getCommentList();
                // The tapped comment's author. A null comment list leaves this null, and the tap
                // then does nothing.
                commentToUser = commentList == null ? null : commentList.get(subPosition).getCommentFromUser();
                // Tapping one's own comment offers to delete it at that index instead of replying.
                // Any other author opens the input with a reply prefix naming them. mCommentType
                // is already 1 in both cases.
                if (commentToUser != null && isMine(commentToUser)) {
                    showDeleteDialog(subPosition, "删除这条评论?");
                } else if (commentToUser != null) {
                    commentInputWindow.showPopupWindow(getWindow().getDecorView(), getString(R.string.return_message) + commentToUser.getUserName() + ":");
                }
            }

            @Override
            public void onAdvertiseClick(View view, int position) {
                ClassCircleInfo info = classCircleInfoList.get(position);
                startActivity(new Intent(ClassMomentDetailActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", info.getAdOutData()));
            }
        });
    }

    @Override
    protected void initData() {
        // Without the post extra there is nothing to show, so the screen closes at once.
        ClassCircleInfo classCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("ClassCircleInfo");
        if (classCircleInfo == null) {
            finish();
            return;
        }
        // Null comment and like lists are replaced with empty ones. This lets the later add and
        // remove calls in onResponse run without null checks.
        if (classCircleInfo.getCommentList() == null) {
            classCircleInfo.setCommentList(new ArrayList<CommentInfo>());
        }
        if (classCircleInfo.getFavourUserList() == null) {
            classCircleInfo.setFavourUserList(new ArrayList<UserInfo>());
        }
        classCircleInfoList.add(classCircleInfo);
        classMomentNewAdapter.setDataSource(classCircleInfoList);
        // Only the author gets the edit button. The right button reads delete for the author and
        // shield for anyone else, and onDeleteConfirm repeats the same ownership test to choose
        // its request.
        boolean mine = classCircleInfo.getPublishUser() != null && isMine(classCircleInfo.getPublishUser());
        if (mine) {
            setRightEditText("编辑");
        }
        setRightText(mine ? "删除" : "屏蔽");
        setRightListener(this);
    }

    private boolean isMine(UserInfo user) {
        // Compares by user ID. The logged-in user and their ID must be non-null, or this throws.
        return MyDroid.getsInstance().getUserInfo().getUserID().equals(user.getUserID());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_edit_btn) {
            // 编辑后列表刷新, 回到列表看修改后的动态
            startActivity(new Intent(this, ClassMomentPublishActivity.class).putExtra("ClassCircleId", classCircleInfoList.get(0).getClassCircleID()));
            finish();
        } else if (v.getId() == R.id.title_right_btn) {
            // Position -1 marks the post itself. The prompt reuses the right button's text, so it
            // names the same action the button shows.
            showDeleteDialog(-1, rightBtn.getText() + "这条动态?");
        }
    }

    private void showDeleteDialog(int position, String message) {
        // Read by onDeleteConfirm and again by the deleteComment response, which removes the
        // comment at this same index.
        deletePosition = position;
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMsgContent(message);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    @Override
    public void onDeleteConfirm() {
        ClassCircleInfo info = classCircleInfoList.get(0);
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.loading_text));
        // For example, deletePosition 2 deletes the third comment by its ID. A value of -1 falls
        // through to deleting one's own post or shielding someone else's.
        if (deletePosition >= 0) {
            classMomentsLogic.deleteComment(user.getUserID(), info.getCommentList().get(deletePosition).getCommentID(), user.getuRole());
        } else if (info.getPublishUser() != null && isMine(info.getPublishUser())) {
            classMomentsLogic.deleteClassCircle(user.getUserID(), user.getuRole(), info.getClassCircleID());
        } else {
            classMomentsLogic.shieldClassCircle(user.getUserID(), user.getuRole(), info.getClassCircleID());
        }
    }

    @Override
    public void onDeleteCancel() {
    }

    /**
     * 打开被转发的内容
     */
    private void openForward(TranspondInfo transpond) {
        if (transpond == null || transpond.getNewsType() == null) {
            return;
        }
        // Each forward type code opens its own detail screen with the forwarded payload. A missing
        // payload or an unknown code does nothing. Code "2" opens another instance of this
        // activity for the forwarded post.
        switch (transpond.getNewsType()) {
            case "0":
            case "1":
                if (transpond.getNews() != null) {
                    startActivity(new Intent(this, OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo", transpond.getNews()));
                }
                break;
            case "2":
                if (transpond.getClassCircle() != null) {
                    startActivity(new Intent(this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", transpond.getClassCircle()));
                }
                break;
            case "4":
            case "5":
            case "7":
            case "8":
                if (transpond.getGrouthRecord() != null) {
                    startActivity(new Intent(this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", transpond.getGrouthRecord()));
                }
                break;
            case "9":
                if (transpond.getAdvertising() != null) {
                    startActivity(new Intent(this, AdvertisementDetailActivity.class).putExtra("Advertisement", transpond.getAdvertising()));
                }
                break;
            case "20":
                if (transpond.getHabit() != null) {
                    startActivity(new Intent(this, HabitPunchDetailActivity.class)
                            .putExtra("classCircleInfo", new Gson().toJson(transpond.getHabit())));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // This is null only when the list is empty. The post-specific cases then skip their
        // updates but still hide progress.
        ClassCircleInfo info = classCircleInfoList.isEmpty() ? null : classCircleInfoList.get(0);
        switch (msg.what) {
            case R.id.addCollection:
            case R.id.cancelCollection:
                hideProgress();
                if (checkResponse(msg) && info != null) {
                    // The new state follows from which request answered: addCollection sets "1"
                    // and cancelCollection sets "0".
                    info.setCollectionStatus(msg.what == R.id.addCollection ? "1" : "0");
                    refresh();
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg) && info != null) {
                    info.setFavourStatus("1");
                    // The local like list is updated directly, so the liker names refresh without
                    // another request.
                    info.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    refresh();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg) && info != null) {
                    info.setFavourStatus("0");
                    String userID = MyDroid.getsInstance().getUserInfo().getUserID();
                    // Walking backward lets remove(i) drop every entry with the user's ID without
                    // skipping the element that shifts into a removed slot.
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
                if (checkResponse(msg) && info != null) {
                    // The server reply supplies only the new comment's ID, and nothing is added
                    // without one. The comment is rebuilt from the text and sender saved at send
                    // time. It gets a reply target only when the action was a reply.
                    String commentID = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        CommentInfo comment = new CommentInfo();
                        comment.setCommentID(commentID);
                        comment.setCommentContent(commentContent);
                        comment.setCommentFromUser(commentFromUser);
                        comment.setCommentToUser(mCommentType == 1 ? commentToUser : null);
                        if (info.getCommentList() == null) {
                            info.setCommentList(new ArrayList<>());
                        }
                        info.getCommentList().add(comment);
                        refresh();
                    }
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (checkResponse(msg) && info != null) {
                    // Removes by the index saved when the dialog opened, not by comment ID.
                    info.getCommentList().remove(deletePosition);
                    refresh();
                }
                break;
            case R.id.deleteClassCircle:
            case R.id.shieldClassCircle:
                hideProgress();
                // A deleted or shielded post is not kept on screen. After the event tells other
                // screens to refresh, the activity closes.
                if (checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    EventBus.getDefault().post(new ClassCircleEven(999));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新详情并通知列表刷新
     */
    private void refresh() {
        classMomentNewAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ClassCircleEven(999));
    }

    @Override
    public void collect(int position) {
        ClassCircleInfo info = classCircleInfoList.get(position);
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.loading_text));
        // Any collection status other than "0", including null, is treated as collected and sends
        // a cancel.
        if ("0".equals(info.getCollectionStatus())) {
            classMomentsLogic.addCollection(user.getUserID(), info.getClassCircleID(), user.getuRole(), info.getNewsType());
        } else {
            classMomentsLogic.cancelCollection(user.getUserID(), info.getClassCircleID(), user.getuRole(), info.getNewsType());
        }
    }

    @Override
    public void praise(int position) {
        ClassCircleInfo info = classCircleInfoList.get(position);
        UserInfo user = MyDroid.getsInstance().getUserInfo();
        // Only the statuses "0" and "1" send a request. Any other value, including null, is
        // ignored and no progress is shown.
        if ("0".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.praiseToServer(user.getUserID(), info.getClassCircleID(), user.getuRole(), info.getNewsType());
        } else if ("1".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.cancelPraiseToServer(user.getUserID(), info.getClassCircleID(), user.getuRole(), info.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        // Muted users get the dialog's two-argument constructor. The dialog is stretched to the
        // screen width and pinned to the bottom.
        ShareDialog menu = MyDroid.getsInstance().isMuted() ? new ShareDialog(this, true) : new ShareDialog(this);
        menu.setType("2");
        menu.setClassCircleInfo(classCircleInfoList.get(position));
        menu.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        menu.getWindow().setGravity(Gravity.BOTTOM);
        menu.show();
    }

    @Override
    public void comment(int position) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        // Resetting the mode keeps a reply target left over from an earlier comment tap from being
        // used for a top-level comment.
        mCommentType = 0;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    private void sendCommentOrReply(String commentText) {
        // Empty input is rejected before any saved state changes.
        if (TextUtils.isEmpty(commentText)) {
            showToast("不能提交空内容!");
            return;
        }
        commentContent = commentText;
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        ClassCircleInfo info = classCircleInfoList.get(0);
        showProgress(getString(R.string.loading_text));
        // A reply sends the target's ID and role. A top-level comment sends empty strings for
        // both.
        if (mCommentType == 1 && commentToUser != null) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(), info.getClassCircleID(),
                    commentText, commentToUser.getUserID(), commentToUser.getuRole());
        } else {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(), info.getClassCircleID(),
                    commentText, "", "");
        }
    }

    /**
     * 评论被删除后从详情中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Only events with code 1001 are handled. Nothing happens once the activity is finishing
        // or before the post is loaded.
        if (isFinishing() || even.getMsgWhat() != 1001 || classCircleInfoList.isEmpty()) {
            return;
        }
        List<CommentInfo> commentList = classCircleInfoList.get(0).getCommentList();
        for (int i = 0; i < commentList.size(); i++) {
            // Removes the first comment whose ID matches. Each comment ID must be non-null here,
            // since equals is called on it.
            if (commentList.get(i).getCommentID().equals(even.getCommentId())) {
                commentList.remove(i);
                classMomentNewAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
