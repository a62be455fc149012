/*
 * Shows one growth record: a web view renders its detail page, and a recycler view below it lists
 * praise and comments through PraiseCommentAdapter, with a chat keyboard for new comments and
 * replies. The record arrives as a serializable intent extra and is also the only element of
 * mList, so changes to mGrouthRecordInfo's comment list reach the adapter directly. User actions
 * call ClassMomentsLogic or GrowthRecordLogic, and their results come back to onResponse keyed by
 * the request's resource id. Every branch there that passes its response check posts a GrowthEven
 * on EventBus. Pending comment state (commentType, mChildPosition, previousContent,
 * previousReplyToUser) is set before a request and read when its response arrives, while script in
 * the page calls the JavascriptInterface methods to set the title, control touch interception and
 * open picture previews.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.webview.XWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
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
 * Acts as its own click listener, adapter callback, item-click listener and delete-dialog
 * callback, so all of those components call back into this one instance.
 */
public class PhotoDetailActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, PraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {
    private View viewRoot;
    private InputMethodManager inputMethodManager;
    private XWebView mWebView;
    private XRecyclerView mRecyclerView;
    /**
     * Same object as mList's only element, so editing its comment list and calling
     * notifyDataSetChanged is enough to update the adapter.
     */
    private GrouthRecordInfo mGrouthRecordInfo;
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private GrowthRecordLogic growthRecordLogic;
    private TextView tvRecord, tvRecordDate;
    private UserInfo mUserInfo;
    private KJChatKeyboard box;
    private View fl_reply_box;
    private ClassMomentsLogic classMomentsLogic;
    private PraiseCommentAdapter mAdapter;
    /**
     * Time of the last accepted item click; onItemClick drops clicks that come within 300 ms of
     * it.
     */
    private long mClickTime = 0;
    private List<GrouthRecordInfo> mList = new ArrayList();
    /**
     * mChildPosition is the index of the comment last tapped in the list, 0 by Java default until
     * a tap, and reset to -1 after a comment deletion succeeds.
     */
    private int mChildPosition, mParentPosition;
    /**
     * 1 means a comment on the record itself (set by comment()), 2 means a reply to the author of
     * the tapped comment (set by tapping tv_from_user); send() uses it to choose the request
     * arguments.
     */
    private int commentType = 1;
    private CommentInfo mCcommentInfo;
    private UserInfo mFromUser;
    private Handler mHandler = new Handler();
    /**
     * Text of the comment in flight, kept so addNewComment can rebuild it locally once the server
     * returns its ID; cleared only after a successful add.
     */
    private String previousContent = "";
    /**
     * Reply target of the comment in flight, paired with previousContent for the same local
     * rebuild.
     */
    private UserInfo previousReplyToUser = null;
    /**
     * Style passed to showDeleteDialog and read later by onDeleteConfirm: 1 removes the whole
     * record, 0 deletes the comment at mChildPosition.
     */
    private int deleteType;

    @Override
    public void onResponse(Message msg) {
        // Dispatches on msg.what, the resource id of the request that finished; each branch hides
        // the progress indicator first and acts only when the response passes its check.
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    Toast.makeText(this, ((InfoResult) msg.obj).getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    Toast.makeText(this, ((InfoResult) msg.obj).getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    Toast.makeText(this, ((InfoResult) msg.obj).getDesc(), Toast.LENGTH_SHORT).show();
                    // Removes the local copy only when a comment position is recorded and still
                    // inside the list, e.g. with 3 comments an index of 3 skips removal but the
                    // adapter still refreshes.
                    if (mChildPosition != -1) {
                        List<CommentInfo> commentList = mGrouthRecordInfo.getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            if (commentList.size() > mChildPosition) {
                                commentList.remove(mChildPosition);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared so a later response cannot remove another comment using the same
                    // index.
                    mChildPosition = -1;
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Object jsonObject = infoResult.getData();
                    // The server returns the new comment's ID under "commentID" in the data
                    // object; without it nothing is appended locally, though the toast still
                    // shows.
                    String back = APKUtil.getValueByJsonObject(jsonObject, "commentID");
                    if (!TextUtils.isEmpty(back)) {
                        addNewComment(back);
                    }
                    previousContent = "";
                    previousReplyToUser = null;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Deleting one's own record and shielding another user's share this path: show the
            // server message and close the screen.
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    showToast(((InfoResult) msg.obj).getDesc());
                    finish();
                }
                break;
        }
    }

    /**
     * Loads the record's detail URL after passing it through getUserIDURoleFromVersion on the app
     * singleton; does nothing when the record or URL is missing. Called from initData and again
     * after a comment is appended.
     */
    private void refreshWebView() {
        if (mGrouthRecordInfo != null) {
            String url = mGrouthRecordInfo.getGrouthDetailUrl();
            if (!TextUtils.isEmpty(url)) {
                url = MyDroid.getsInstance().getUserIDURoleFromVersion(url);
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates mWebView and box, initRecyclerView must set
        // mRecyclerView before initData attaches the adapter and loads the page, and
        // initMessageInputToolBox wires box last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail_layout);

        initView();
        initRecyclerView();
        initData();
        initMessageInputToolBox();

    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off; the list is filled once in initData and later changes come from
        // local edits.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Hides the keyboard through the input box, when present, and collapses the reply container.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        mWebView = (XWebView) findViewById(R.id.xWebView);
        this.fl_reply_box = findViewById(R.id.fl_reply_box);
        this.fl_reply_box.setVisibility(View.GONE);
        // Tapping the reply container itself dismisses the keyboard and the container.
        this.fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // The album page calls back into the @JavascriptInterface methods below
        mWebView.addJavascriptInterface(this, "android");

        setTitleBar(true, "相册", true);
        // The right title button shows a delete icon and routes to onClick, which opens the delete
        // dialog in record mode.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.delete_right_top, 0);
        rightBtn.setOnClickListener(this);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
    }

    private void initData() {
        // The extra "mGrouthRecordInfo" and its publish user are required, since both are read
        // just below without null checks.
        mGrouthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("mGrouthRecordInfo");

        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecordDate = (TextView) findViewById(R.id.tv_record_date);
        tvRecord.setText(mGrouthRecordInfo.getPublishUser().getChildRelationship());
        tvRecordDate.setText("记录于" + mGrouthRecordInfo.getGrouthTime());

        refreshWebView();
        // The record becomes the adapter's single row, so topPosition in onItemClick can only be
        // 0.
        mList.add(mGrouthRecordInfo);
        mAdapter = new PraiseCommentAdapter(this, mList, this.getLocalClassName());
        mAdapter.setStateskListener(this);
        mAdapter.setItemCliclkListener(this);
        // The adapter's see-more button is hidden.
        mAdapter.setSeeMoreBtnVisible(false);
        mRecyclerView.setAdapter(mAdapter);

        // Both logic objects are built with this activity and registered on a local LogicHelper
        // before any request can be sent.
        LogicHelper mLogicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        mLogicHelper.registLogic(growthRecordLogic);
        mLogicHelper.registLogic(classMomentsLogic);

        // The current user is read once here; sending, praising and deleting all use its ID and
        // role.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        leftBtn.setOnClickListener(this);
    }

    /**
     * Builds the new comment locally from previousContent, previousReplyToUser and the
     * server-issued ID, appends it to the record's list (creating the list when null), then
     * refreshes the adapter and reloads the page.
     */
    private void addNewComment(String commentID) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo commentFromUser = new UserInfo();
        // The local author copy carries only the current user's ID and name; with no user info
        // those fields stay unset.
        if (mUserInfo != null) {
            commentFromUser.setUserID(mUserInfo.getUserID());
            commentFromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentID);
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
            public void send(String content, EditText message) {
                // Picks the target ID: bodyID when the news type is "6", grouthID otherwise.
                List<CommentInfo> commentList = mGrouthRecordInfo.getCommentList();
                String id = "";
                if (mGrouthRecordInfo.getNewsType().equals("6")) {
                    id = mGrouthRecordInfo.getBodyID();
                } else {
                    id = mGrouthRecordInfo.getGrouthID();
                }
                // With a recorded comment position, the tapped comment's author is read again as
                // the reply target.
                if (commentList != null && commentList.size() > 0 && mChildPosition >= 0) {
                    mCcommentInfo = commentList.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                previousContent = content;

                // Type 1 sends a plain comment with empty reply fields and records an empty
                // UserInfo as reply target; type 2 sends mFromUser's ID and role and records
                // mFromUser.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    if (mGrouthRecordInfo != null)
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), id, content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = mFromUser;
                    if (mGrouthRecordInfo != null)
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), id, content, mFromUser.getUserID(), mFromUser.getuRole());
                }

                // Keyboard and reply container close right after the request is sent; the outcome
                // is handled later in the addComment branch of onResponse.
                box.hideKeyboard(PhotoDetailActivity.this);
                fl_reply_box.setVisibility(View.GONE);
            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // The emoji's text value is appended at the end of the input field.
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Backspace is delegated to DisplayRules.backspace on the input field.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        List<String> faceThumbs = new ArrayList<>();

        File file = new File("");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File fileT : listFiles) {
                if (!fileT.isHidden()) {
                    faceThumbs.add(fileT.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceThumbs);
    }

    /**
     * Stores the style before showing the dialog because onDeleteConfirm reads deleteType only
     * when the user confirms; msg is the text shown in the dialog.
     */
    public void showDeleteDialog(int style, String msg) {
        deleteType = style;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(msg);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @JavascriptInterface
    public void getPicIndex(final String obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTxt.setText(obj);
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void onBannerMove() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @JavascriptInterface
    public void onBannerStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void previewImage(final String url) {
        runOnUiThread(() -> PicturePreviewActivity.actionStart(PhotoDetailActivity.this, url));
    }

    @Override
    public void onClick(View v) {
        // Clicks that MyUtil.isFastClick flags as repeats are ignored; the left button returns
        // RESULT_OK and closes, the right one opens the record delete dialog with style 1 and no
        // message.
        if (v != null && !MyUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.title_left_btn:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case R.id.title_right_btn:
                    showDeleteDialog(1, "");
                    break;
            }
        }

    }

    @Override
    public void praise(int position) {
        mParentPosition = position;

        // Status "0" sends a cancel-praise request, "1" sends a praise request, and any other
        // value just hides the progress shown a line earlier since no request goes out.
        String status = mGrouthRecordInfo.getFavourStatus();
        showProgress(this.getString(R.string.loading_text), true);
        if ("0".equals(status)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        } else if ("1".equals(status)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        } else {
            hideProgress();
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;

        // Share dialog for this record, pinned to the bottom with its layout width set to the
        // screen width.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setGrouthRecordInfo(mGrouthRecordInfo);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        mParentPosition = position;
        // Switches to plain-comment mode and shows the reply container and keyboard with the
        // comment hint.
        commentType = 1;

        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    @Override
    public void onItemClick(View contentView, View moreView, int topPosition, int bottomPosition) {

        // Positions are stored before the debounce check, so even a dropped click updates them.
        mParentPosition = topPosition;
        mChildPosition = bottomPosition;

        // E.g. a second tap 200 ms after an accepted one returns here; one 300 ms or later is
        // handled.
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (contentView == null)
            return;
        GrouthRecordInfo info = mList.get(topPosition);
        info.getFavourStatus();

        switch (contentView.getId()) {
            // Tapping a comment author switches to reply mode, reads that comment's author from
            // the list and sets the hint to the reply text plus the author's name.
            case R.id.tv_from_user:
                commentType = 2;
                box.showKeyboard(this);

                List<CommentInfo> commentList = info.getCommentList();
                if (commentList != null) {
                    mCcommentInfo = commentList.get(bottomPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                if (mFromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                }

                fl_reply_box.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_see_more:
                if (moreView != null) {
                    TextView more = (TextView) moreView;
                    // Toggles by comparing the button text with the see-more and see-less strings;
                    // any other text leaves everything unchanged.
                    if (more.getText().toString().equals(getResources().getString(R.string.see_more))) {
                        more.setText(getResources().getString(R.string.see_less));
                        mAdapter.setSeeMore(true);
                        mAdapter.notifyDataSetChanged();
                    } else if (more.getText().toString().equals(getResources().getString(R.string.see_less))) {
                        more.setText(getResources().getString(R.string.see_more));
                        mAdapter.setSeeMore(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    @Override
    public void onDeleteConfirm() {
        // In record mode the publisher's ID is compared with the current user's: own records are
        // deleted, others shielded, and nothing is sent when either user is null.
        UserInfo userInfo = mGrouthRecordInfo.getPublishUser();
        if (deleteType == 1) {
            if (userInfo != null && mUserInfo != null) {
                if (userInfo.getUserID().equals(mUserInfo.getUserID())) {
                    growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "5");
                } else {
                    growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "5");
                }
            }
        } else if (deleteType == 0) {
            // In comment mode the comment at mChildPosition is deleted only when its author is the
            // current user; otherwise an error toast is shown.
            CommentInfo commentInfo = mGrouthRecordInfo.getCommentList().get(mChildPosition);
            UserInfo me = MyDroid.getsInstance().getUserInfo();
            UserInfo user = commentInfo.getCommentFromUser();
            if (me != null && user != null) {
                if (me.getUserID().equals(user.getUserID())) {
                    classMomentsLogic.deleteComment(me.getUserID(), commentInfo.getCommentID(), me.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void collect(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && fl_reply_box.getVisibility() == View.VISIBLE) {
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
        // Forwards every result to UMShareAPI so a share started from ShareDialog can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
