/*
 * Shows the detail of one growth record: a web page loaded from the record's URL, and under it a
 * one-item list (PraiseCommentAdapter) with praise, share and comment controls, plus a chat
 * keyboard for writing comments and replies. User actions call ClassMomentsLogic. The results come
 * back to onResponse, keyed by request id, which hides the spinner, posts GrowthEven(999), shows
 * the server message and updates the local comment list. Several fields tie clicks, sending and
 * responses together: commentType and mChildPosition pick the comment target. previousContent and
 * previousReplyToUser are saved at send time and used when the addComment response arrives.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.webview.XWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.adapter.PraiseCommentAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click listener, adapter state and item listener, chat callback and delete
 * dialog callback, so every interaction of the screen passes through this class.
 */
public class WordAndRecordDetailActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, PraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

    private View fl_reply_box;
    private View viewRoot;
    private XWebView mWebView;
    private KJChatKeyboard box;
    private UserInfo mUserInfo;
    private PraiseCommentAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * Index into mList; mList only ever holds the single record from the intent, so 0 is the only
     * position that resolves.
     */
    private int mParentPosition;//点击的一级位置
    /**
     * Set by onItemClick and read by send, onDeleteConfirm and the deleteComment response; it is
     * reset to -1 after a successful delete, which means no target.
     */
    private int mChildPosition;//点击的二级位置，回复用
    /**
     * Request code for TransparentActivity; onActivityResult forwards every result to UMShareAPI
     * without checking this code.
     */
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Time of the last accepted item click, used for the 300 ms debounce in onItemClick.
     */
    private long mClickTime = 0;
    private List<GrouthRecordInfo> mList = new ArrayList<GrouthRecordInfo>();
    private String remarksDetail;
    private String mAction;

    /**
     * send only issues a request for 1 (set by comment) or 2 (set by a reply click); any other
     * value sends nothing.
     */
    private int commentType = 1;//评论类型，1、直接评论，2、回复某条评论
    private UserInfo mFromUser;//评论人
    private CommentInfo mCcommentInfo;//获取当前点击的评论 回复取出对应的userID
    /**
     * Captured when sending, used by addNewComment once the server returns an id, and cleared
     * after a successful addComment response.
     */
    private String previousContent = "";//上一次评论的文本内容
    /**
     * An empty UserInfo for a direct comment, or the author of the replied-to comment; it becomes
     * the new local comment's target.
     */
    private UserInfo previousReplyToUser = null;//上一条评论回复的用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail_layout);
        if (getIntent() != null) {
            mAction = getIntent().getAction();
            remarksDetail = getIntent().getStringExtra("remarksDetail");
        }
        if (!TextUtils.isEmpty(remarksDetail)) {
            if (remarksDetail.equals("remarksDetail")) {
                setTitleBar(true, getResources().getString(R.string.word_and_record), "showDelete".equals(mAction));
            }else{
                setTitleBar(true, getResources().getString(R.string.special_moment), "showDelete".equals(mAction));
            }
        }else{
            setTitleBar(true, getResources().getString(R.string.detail_message), "showDelete".equals(mAction));
        }
        initView();
        initRecyclerView();
        initData();
        initMessageInputToolBox();
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off; the single record comes from the intent and has no reload path
        // here.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Closes the keyboard and the reply overlay together; used when the dimmed overlay is tapped.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        fl_reply_box = findViewById(R.id.fl_reply_box);
        // The overlay starts hidden and appears only when the keyboard opens or a comment or reply
        // is started.
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        viewRoot = findViewById(R.id.viewRoot);
        mWebView = (XWebView) findViewById(R.id.xWebView);
        initWebSetting();
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(mWebView);
        // Layout changes larger than 100 dp count as the keyboard opening or closing, and smaller
        // ones are ignored; at density 3 the threshold is 300 px.
        final int keyHeight = APKUtil.dip2px(this, 100);
        //监听键盘的隐藏与弹出隐藏与弹出要区分开来
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //键盘弹出 oldBottom>bottom
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    fl_reply_box.setVisibility(View.VISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//键盘隐藏 oldBottom<bottom
                    // If the emoji panel is showing, the keyboard closing is a switch to the
                    // panel, so the overlay stays up.
                    if (!box.isHasShowEmoj()) {
                        fl_reply_box.setVisibility(View.GONE);
                    }
                }
            }
        });

        // An empty listener still makes the root clickable, so taps on it are consumed here.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Loads nothing when the record or its URL is missing. The URL is passed through
     * getUserIDURoleFromVersion before loading. Called again after a new comment so the page
     * reloads.
     */
    private void refreshWebView() {
        String grouthDetailUrl = null;
        if (mGrouthRecordInfo != null) {
            grouthDetailUrl = mGrouthRecordInfo.getGrouthDetailUrl();
            if (!TextUtils.isEmpty(grouthDetailUrl)) {
                grouthDetailUrl = MyDroid.getsInstance().getUserIDURoleFromVersion(grouthDetailUrl);
                mWebView.loadUrl(grouthDetailUrl);
            }
        }
    }

    private void initWebSetting() {
        // Exposes this activity to page scripts as "android"; only methods marked
        // @JavascriptInterface, here previewImage, can be called from the page.
        mWebView.addJavascriptInterface(this, "android");
    }

    /**
     * The record from the intent; the web view, the adapter and every server call share this one
     * object.
     */
    private GrouthRecordInfo mGrouthRecordInfo;

    private void initData() {
        // Registering with this as callback is what routes the server results to onResponse.
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mGrouthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("mGrouthRecordInfo");
        refreshWebView();
        // The list element and mGrouthRecordInfo are the same object, so comment list edits made
        // elsewhere appear after notifyDataSetChanged.
        mList.add(mGrouthRecordInfo);
        mAdapter = new PraiseCommentAdapter(this, mList, getLocalClassName());
        mAdapter.setStateskListener(this);
        mAdapter.setSeeMoreBtnVisible(false);//设置查看更多按钮。是否可见
        mAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The inherited title back button is routed to onClick, which finishes with RESULT_OK.
        leftBtn.setOnClickListener(this);

    }

    /**
     * 显示删除留言
     */
    public void showDeleteDialog(String msg) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(msg);
        deleteDialog.show();
    }

    /**
     * 评论成功后添加新评论并刷新控件
     *
     * @param commentID 新评论的ID
     */
    private void addNewComment(String commentID) {
        // Builds the comment locally from the text saved at send time and the current user's id
        // and name, so the list updates without refetching; the server id makes it deletable
        // later.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(fromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentID);

        // Records with no comments get a list created on first use.
        if (mGrouthRecordInfo.getCommentList() == null) {
            mGrouthRecordInfo.setCommentList(new ArrayList<>());
        }
        mGrouthRecordInfo.getCommentList().add(commentInfo);
        mAdapter.notifyDataSetChanged();
        refreshWebView();
    }


    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, final EditText editText) {
                // Saves the edit box text rather than the content argument; addNewComment uses it
                // after the response.
                previousContent = editText.getText().toString();
                List<CommentInfo> commentList = mGrouthRecordInfo.getCommentList();
                String newsID = "";
                // For newsType "6" the comment targets bodyID; every other type uses grouthID.
                if ("6".equals(mGrouthRecordInfo.getNewsType())) {
                    newsID = mGrouthRecordInfo.getBodyID();
                } else {
                    newsID = mGrouthRecordInfo.getGrouthID();
                }
                // Caches the reply target only when mChildPosition is inside the list, so a stale
                // index is not used.
                if (commentList != null && commentList.size() > 0
                        && mChildPosition >= 0 && mChildPosition < commentList.size()) {
                    mCcommentInfo = commentList.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                // A direct comment sends empty reply-to id and role.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    if (mGrouthRecordInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), newsID, content, "", "");
                    }
                } else if (2 == commentType) {
                    //回复其他人的评论
                    previousReplyToUser = mFromUser;//从评论中取得评论
                    if (mGrouthRecordInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), newsID, content, mFromUser.getUserID(), mFromUser.getuRole());
                    }
                }
                // Keyboard and overlay close right away; the comment itself enters the list only
                // when the addComment response succeeds.
                box.hideKeyboard(WordAndRecordDetailActivity.this);
                fl_reply_box.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon face) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji's value is appended at the end of the text, not at the cursor.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {

            }
        });
        File fileDir = new File("");
        List<String> faceFile = new ArrayList<String>();
        // The face data is the absolute path of each non-hidden entry when fileDir is a directory;
        // otherwise an empty list is passed.
        if (fileDir.isDirectory()) {
            File[] listFiles = fileDir.listFiles();
            for (File file2 : listFiles) {
                if (!file2.isHidden()) {
                    faceFile.add(file2.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceFile);
    }

    /**
     * 跳转透传页面
     */
    public void goTransparentActivity() {
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfo);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    @Override
    public void onResponse(Message response) {
        // Every handled case hides the spinner first, and acts only when checkResponse accepts the
        // response. The praise cases show the message but leave the local favourStatus unchanged.
        switch (response.what) {
            case R.id.praiseToServer://点赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(response, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult infoResult = (InfoResult) response.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancelPraiseToServer://取消点赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(response, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult infoResult = (InfoResult) response.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addComment://评论
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(response, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult result = (InfoResult) response.obj;
                    Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // If the response has no commentID, the local list is not changed, yet the
                    // saved text and target are still cleared below.
                    String commentID = getValueByJsonObject(result.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                    previousContent = "";
                    previousReplyToUser = null;
                }
                break;
            case R.id.deleteComment://删除评论
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(response, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult result = (InfoResult) response.obj;
                    Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();

                    // Example: with 3 comments and mChildPosition 1, the second comment is
                    // removed; an index past the end leaves the list as it is.
                    if (mChildPosition != -1) {
                        List<CommentInfo> list = mGrouthRecordInfo.getCommentList();
                        if (list != null && list.size() > 0) {
                            if (list.size() > mChildPosition) {
                                list.remove(mChildPosition);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reset so the same index cannot be used again by a later response.
                    mChildPosition = -1;
                }
                break;
            default:
                break;
        }

    }

    @JavascriptInterface
    public void previewImage(final String url) {
        WordAndRecordDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PicturePreviewActivity.actionStart(WordAndRecordDetailActivity.this, url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Null views and rapid repeated clicks, as judged by MyUtil.isFastClick, are ignored.
        if (null == view || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_btn://返回
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     *
     * @param position 点赞的位置
     */
    @Override
    public void praise(int position) {
        // favourStatus "0" sends a cancel and "1" sends a praise; any other value hides the
        // spinner and sends nothing. The grouthID is used here even for newsType "6".
        mParentPosition = position;
        String favourStatus = mGrouthRecordInfo.getFavourStatus();
        showProgress(getString(R.string.loading_text), true);
        if ("0".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());//0取消点赞
        } else if ("1".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());//1点赞
        } else {
            hideProgress();
        }
    }

    /**
     * 透传
     *
     * @param position
     */
    @Override
    public void transparent(int position) {
        // Opens ShareDialog with type "3" for the record, placed at the bottom of the screen.
        mParentPosition = position;
        ShareDialog dialog = new ShareDialog(WordAndRecordDetailActivity.this);
        dialog.setGrouthRecordInfo(mGrouthRecordInfo);
        dialog.setType("3");
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = MethodUtil.getScreenWidth(WordAndRecordDetailActivity.this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void collect(int position) {

    }

    @Override
    public void comment(int position) {
        // Starts a direct comment with type 1 and the plain hint; mChildPosition keeps its last
        // value.
        mParentPosition = position;
        commentType = 1; //直接评论
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    /*
     * 评论列表点击事件
     * @param parentView:点击的容器条目
     * @param circleItemView:点击的视图
     * @param parentPosition:点击的父级位置
     * @param lastChildPosition:点击的子级位置
     */
    @Override
    public void onItemClick(View parentView, View circleItemView, int parentPosition, int lastChildPosition) {
        // Positions are stored before the debounce, so even an ignored click updates them.
        mParentPosition = parentPosition;
        mChildPosition = lastChildPosition;

        //这里添加限制 300毫秒之内只能点一次
        if (System.currentTimeMillis() - mClickTime < 300) {
            //无效点击，不做任何处理
            return;
        } else {
            //更新最后点击的时间，然后往下执行方法
            mClickTime = System.currentTimeMillis();
        }
        if (null == parentView) {
            return;
        }
        // Looks up the record at the clicked parent position; mList has one entry, so this is
        // mGrouthRecordInfo.
        GrouthRecordInfo classCircleInfo = mList.get(mParentPosition);
        String favourStatus = classCircleInfo.getFavourStatus();
        switch (parentView.getId()) {
            case R.id.ll_see_more:
                List<CommentInfo> commentList = classCircleInfo.getCommentList();
                List<CommentInfo> seeMoreCommentList = new ArrayList<CommentInfo>();
                if (null != circleItemView) {
                    TextView textView = (TextView) circleItemView;
                    // Toggles between see-more and see-less by reading the label's current text,
                    // and changes the adapter's expansion to match.
                    if (textView.getText().toString().equals(getResources().getString(R.string.see_more))) {
                        textView.setText(getResources().getString(R.string.see_less));
                        mAdapter.setSeeMore(true);
                        mAdapter.notifyDataSetChanged();

                    } else if (textView.getText().toString().equals(getResources().getString(R.string.see_less))) {
                        textView.setText(getResources().getString(R.string.see_more));
                        mAdapter.setSeeMore(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_from_user: //回复
                // Starts a reply: type 2, overlay and keyboard shown, and the clicked comment's
                // author becomes the target, named in the hint after return_message.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
                if (commentList1 != null) {
                    mCcommentInfo = commentList1.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                if (mFromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                }
                break;
        }
    }

    @Override
    public void onDeleteConfirm() {
        CommentInfo ccommentInfo = mGrouthRecordInfo.getCommentList().get(mChildPosition);
        UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
        UserInfo commentFromUser = ccommentInfo.getCommentFromUser();
        if (currentUser != null && commentFromUser != null) {
            if (currentUser.getUserID().equals(commentFromUser.getUserID())) {//当前登录人的ID==留言者的ID//说明是登录者自已留言的
                classMomentsLogic.deleteComment(currentUser.getUserID(), ccommentInfo.getCommentID(), currentUser.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the reply overlay open closes the keyboard, the panel and the overlay and
        // consumes the key; otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoftKeyBoard();
            if (box != null) {
                box.hideLayout();
            }
            fl_reply_box.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so that share flows started from ShareDialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity teardown so that its resources are
        // released.
        if (mWebView != null)
            mWebView.destroy();
    }
}
