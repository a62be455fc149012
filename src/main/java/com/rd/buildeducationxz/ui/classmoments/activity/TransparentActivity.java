/*
 * Screen for reposting one item (home news, parenting tips, a class post, a growth record, an ad
 * or an activity) into class moments with a remark of at most 100 characters. onCreate finds the
 * views, then reads the item and a "FromWhere" code from the Intent and shows its title and
 * preview image. Next it attaches the length-limiting text watcher and the emoji keyboard. The
 * send button checks the visible-range label and the remark, then calls
 * ClassMomentsLogic.internalTransmit with a content-type code that depends on the source.
 * onResponse handles the result: on success it posts a ClassCircleEven, sets RESULT_OK and
 * finishes.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.activity.VisibleRangeActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转发页面
 */

public class TransparentActivity extends BasicActivity implements View.OnClickListener {
    private ImageView mIvIcon;
    private ImageView mIvVideoPlay;
    private TextView mTvContent;
    //0，园所新闻、1、育儿知识、2、班级新闻、3、成长档案、4、转发、5、广告、6、活动
    private String fromWhere;   // 从哪个列表点击到详情的标记
    /**
     * Payload fields read from Intent extras in initData. The send handler checks them in a fixed
     * order (class post, growth record, home news, ad, activity) and uses the first non-null one.
     */
    private HomeListInfo mHomeListInfo;
    private ClassCircleInfo mClassCircleInfo;
    private GrouthRecordInfo mGrowthRecordInfo;
    private Advertisement mAdvertisement;
    private ActivityInfo mActivityInfo;
    /**
     * Registered in initView; the result of its internalTransmit request is handled in onResponse
     * by matching msg.what.
     */
    private ClassMomentsLogic classMomentsLogic;
    /**
     * If the user is null, the child and class stay null. Every send branch requires
     * mCurrentClassInfo, so no request is made in that case.
     */
    private UserInfo mUserInfo;
    private ClassInfo mCurrentClassInfo;  //  当前班级信息
    private ChildInfo mCurrentChildInfo;  //  当前孩子信息
    private EditText mEditInput;
    private TextView mTextLength;
    private String mContent = "";       //  输入框上一次文本数据

    /**
     * Re-entry guard for the text watcher. setText inside onTextChanged fires the watcher again,
     * and the flag stops beforeTextChanged from overwriting the saved text and onTextChanged from
     * rolling back again.
     */
    private boolean mEditOutBound = false;
    private final int MIN_SIZE_LENGTH = 3; // 发表适合的最小文字长度
    /**
     * The watcher lets the box reach MAX_SIZE_LENGTH + 1 (101) characters so the "beyond" marker
     * can show; the send handler still rejects anything over 100.
     */
    private final int MAX_SIZE_LENGTH = 100;  // 发表适合的最大文字长度

    private View rlVideo;

    /**
     * Matched in onActivityResult to recognise the reply from VisibleRangeActivity.
     */
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private TextView mTvRange;
    private View viewRoot;
    private View fl_reply_box;
    private KJChatKeyboard box;
    private boolean isShowEmoji = false;
    /**
     * Visibility code sent as the last internalTransmit argument. "0" goes with the default label
     * set in initView and is replaced by the "position" extra returned from VisibleRangeActivity.
     */
    private String mVisibleRange = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_layout);
        // Must run first: initData writes into these views, and setListener and
        // initMessageInputToolBox use mEditInput and box.
        initView();
        initData();
        setListener();
        initMessageInputToolBox();
    }

    /**
     * Closes the soft keyboard through the chat keyboard, then collapses the reply overlay. Runs
     * when the overlay itself is tapped.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    private void initView() {
        rlVideo = findViewById(R.id.rl_content);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        viewRoot = findViewById(R.id.viewRoot);
        mTvRange = (TextView) findViewById(R.id.tv_invisible_range);
        // The default label goes with mVisibleRange "0". The send handler refuses to send only
        // when this label is empty.
        mTvRange.setText("所有人可见");
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        mEditInput = (EditText) findViewById(R.id.et_content);
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        mIvIcon = (ImageView) findViewById(R.id.iv_head_icon);
        mIvVideoPlay = (ImageView) findViewById(R.id.iv_video_play);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        setTitleBar(true, getResources().getString(R.string.transparent_message), true, false);
        setRightEditText(getResources().getString(R.string.send));
        // The send button's clicks go to onClick, which handles them in the title_right_edit_btn
        // case.
        rightEditBtn.setOnClickListener(this);

        findViewById(R.id.rl_range).setOnClickListener(this);

        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
    }

    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (mUserInfo != null) {
            mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
            if (mCurrentChildInfo != null) {
                mCurrentClassInfo = mCurrentChildInfo.getChildClass();
            }
        }

        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("classCircleInfo");
        mGrowthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("mGrowthRecordInfo");
        mHomeListInfo = (HomeListInfo) getIntent().getSerializableExtra("mHomeListInfo");
        mAdvertisement = (Advertisement) getIntent().getSerializableExtra("Advertisement");
        mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra("ActivityInfo");
        fromWhere = getIntent().getStringExtra("FromWhere");
        // FromWhere must be a numeric string. An unknown number falls through to default and
        // leaves the views as laid out.
        switch (Integer.parseInt(fromWhere)) {
            case 0:  // 0，园所新闻
            case 1:   // 1、育儿知识
                if (mHomeListInfo != null) {
                    mTvContent.setText(mHomeListInfo.getNewsTitle());
                    // Only the first news image is previewed. With no images the preview area is
                    // hidden; the play overlay is always hidden for news.
                    if (mHomeListInfo.getNewsImgList().size() > 0) {
                        rlVideo.setVisibility(View.VISIBLE);
                        GlideUtil.load(mHomeListInfo.getNewsImgList().get(0), mIvIcon);
                    } else {
                        rlVideo.setVisibility(View.GONE);
                    }
                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            case 2: // 2、班级新闻
                if (mClassCircleInfo != null) {
                    mTvContent.setText(mClassCircleInfo.getClassCircleTitle());
                    // A video takes priority: its thumbnail is shown with the play overlay.
                    // Otherwise the first image is shown without the overlay, and with neither the
                    // preview area is hidden.
                    if (mClassCircleInfo.getVideo() != null) {
                        VideoInfo videoInfo = mClassCircleInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else {
                        if (mClassCircleInfo.getClassCircleImgList().size() > 0) {
                            rlVideo.setVisibility(View.VISIBLE);
                            mIvVideoPlay.setVisibility(View.GONE);
                            GlideUtil.load(mClassCircleInfo.getClassCircleImgList().get(0), mIvIcon);
                        } else {
                            rlVideo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 3: // 3、成长档案
                if (mGrowthRecordInfo != null) {
                    mTvContent.setText(mGrowthRecordInfo.getGrouthDetailContent());
                    if (mGrowthRecordInfo.getVideo() != null) {
                        VideoInfo videoInfo = mGrowthRecordInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else {
                        if (mGrowthRecordInfo.getGrouthImgList().size() > 0) {
                            rlVideo.setVisibility(View.VISIBLE);
                            mIvVideoPlay.setVisibility(View.GONE);
                            GlideUtil.load(mGrowthRecordInfo.getGrouthImgList().get(0), mIvIcon);
                        } else {
                            rlVideo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 4: // 4、转发
                if (mClassCircleInfo != null) {
                    // A repost can carry prefilled remark text.
                    String zhiDingContent = getIntent().getStringExtra("content");
                    if (!TextUtils.isEmpty(zhiDingContent)) {
                        // After trimming, the regex removes every carriage return and line feed,
                        // e.g. "a\r\nb" becomes "ab". setText fires the text watcher, so the
                        // counter updates.
                        mEditInput.setText(zhiDingContent.trim().replaceAll("\r|\n*", ""));
                    }
                    mTvContent.setText(mClassCircleInfo.getClassCircleTitle());
                    if (mClassCircleInfo.getVideo() != null) {
                        VideoInfo videoInfo = mClassCircleInfo.getVideo();
                        rlVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), mIvIcon);
                    } else {
                        if (mClassCircleInfo.getClassCircleImgList().size() > 0) {
                            rlVideo.setVisibility(View.VISIBLE);
                            mIvVideoPlay.setVisibility(View.GONE);
                            GlideUtil.load(mClassCircleInfo.getClassCircleImgList().get(0), mIvIcon);
                        } else {
                            rlVideo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 5: // 5、广告
                if (mAdvertisement != null) {
                    mTvContent.setText(mAdvertisement.getTitle());
                    // The picture list may be null. Preview visibility is not changed here, so an
                    // ad with no pictures keeps the layout's default preview area.
                    if (mAdvertisement.getPicUrlList() != null && mAdvertisement.getPicUrlList().size() > 0) {
                        GlideUtil.load(mAdvertisement.getPicUrlList().get(0), mIvIcon);
                    }
                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            case 6: // 6、活动
                if (mActivityInfo != null) {
                    mTvContent.setText(mActivityInfo.getTitle());
                    if (mActivityInfo.getCoverUrl() != null) {
                        GlideUtil.load(mActivityInfo.getCoverUrl(), mIvIcon);
                    }
                    mIvVideoPlay.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only emoji selection and backspace do anything; the send, face and function callbacks are
     * empty.
     */
    private void initMessageInputToolBox() {
        // 增加工具布局监听器
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
            }

            @Override
            public void selectedEmoji(Emojicon emojo) {
                // Appending goes through the text watcher, so the 101-character cap also applies
                // to emoji input.
                mEditInput.append(emojo.getValue());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mEditInput);
            }

            @Override
            public void selectedFunction(int index) {
            }
        });

        // Collects the absolute paths of non-hidden entries of emojiFile when it is a directory.
        // Otherwise an empty list is passed to the keyboard as face categories.
        List<String> listDir = new ArrayList<>(); // 表情分类名
        File emojiFile = new File("");  // 表情包文件
        if (emojiFile.isDirectory()) {
            for (File file : emojiFile.listFiles()) {
                if (!file.isHidden()) {
                    listDir.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(listDir);
    }

    private void setListener() {
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before each edit so onTextChanged can restore it. The
                // save is skipped while a rollback is in progress.
                if (!mEditOutBound)
                    mContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rolls back any edit that goes past 101 characters. Example: at 100 characters,
                // typing one gives 101 and is kept, but pasting five gives 105 and the box is
                // reset to the saved 100-character text with the caret at the end.
                if (s.length() > MAX_SIZE_LENGTH + 1 && !mEditOutBound) {
                    mEditOutBound = true;
                    mEditInput.setText(mContent);
                    mEditInput.setSelection(mEditInput.length());
                    mEditOutBound = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including the text restored by a rollback. Up to 100
                // characters the counter shows "n/100" and the text is saved.
                if (s.length() <= MAX_SIZE_LENGTH) {
                    mContent = s.toString();
                    if (TextUtils.isEmpty(mContent)) {
                        mTextLength.setText("0/100");
                    } else {
                        mTextLength.setText(mContent.length() + "/100");
                    }
                } else if (s.length() == MAX_SIZE_LENGTH + 1) {
                    // 字符文字超出最大值
                    mTextLength.setText(getResources().getString(R.string.beyond) + "/100");
                    // At exactly 101 characters the counter becomes the "beyond" string plus
                    // "/100", and its first two characters are coloured red. mContent is not
                    // updated in this branch.
                    SpannableStringBuilder builder = new SpannableStringBuilder(mTextLength.getText().toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextLength.setText(builder);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Clicks that come too quickly in a row are dropped as duplicates.
        if (MyUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_emoji:
                break;
            case R.id.title_right_edit_btn:
                TranspondInfo transpondInfo = new TranspondInfo();
                transpondInfo.setClassCircle(mClassCircleInfo);

                Intent intent = new Intent();
                intent.putExtra("transpondInfo", transpondInfo);
                intent.putExtra("transpondContent", mContent);

                //  转发请求
                String remarkMsg = mEditInput.getText().toString();
                // Checks run in order: empty range label, then empty remark, then over 100
                // characters. A 101-character remark the box allowed is refused here with the
                // limit toast.
                if (TextUtils.isEmpty(mTvRange.getText().toString())) {
                    showToast(getResources().getString(R.string.please_select_range));
                } else if (TextUtils.isEmpty(remarkMsg)) {
                    showToast(getResources().getString(R.string.please_input));
                } else if (remarkMsg.length() > MAX_SIZE_LENGTH) {
                    showToast(getResources().getString(R.string.please_input_limit));
                } else {
                    // Content-type codes sent: class post "20" when FromWhere is "4", otherwise
                    // "2"; growth record uses its own news type; home news "0" or "1" from
                    // FromWhere; ad "9"; activity "10". When mCurrentClassInfo is non-null,
                    // initData also set mCurrentChildInfo, so its ID is available.
                    if (mClassCircleInfo != null && mCurrentClassInfo != null) {
                        if ("4".equals(fromWhere)) { // 4、转发 从转发页面过来
                            classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(),
                                    mUserInfo.getuRole(), "20", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                        } else { // 从class 跳转过来
                            classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(),
                                    mUserInfo.getuRole(), "2", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                        }
                    } else if (mGrowthRecordInfo != null && mCurrentClassInfo != null) {
                        classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mGrowthRecordInfo.getGrouthID(),
                                mUserInfo.getuRole(), mGrowthRecordInfo.getNewsType(), remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                    } else if (mHomeListInfo != null && mCurrentClassInfo != null) {
                        // Home news is sent only for FromWhere "0" or "1". Any other value sends
                        // nothing and shows no toast.
                        if (!TextUtils.isEmpty(fromWhere)) {
                            if ("0".equals(fromWhere)) {
                                classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mHomeListInfo.getNewsID(),
                                        mUserInfo.getuRole(), "0", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                            } else if ("1".equals(fromWhere)) {
                                classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mHomeListInfo.getNewsID(),
                                        mUserInfo.getuRole(), "1", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                            }
                        }
                    } else if (mAdvertisement != null && mCurrentClassInfo != null) {
                        classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mAdvertisement.getAdInfoId(),
                                mUserInfo.getuRole(), "9", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                    } else if (mActivityInfo != null && mCurrentClassInfo != null) {
                        classMomentsLogic.internalTransmit(mUserInfo.getUserID(), mActivityInfo.getId(),
                                mUserInfo.getuRole(), "10", remarkMsg, mCurrentClassInfo.getClassID(), mCurrentChildInfo.getChildID(), mVisibleRange);
                    }
                }
                break;
            case R.id.rl_range:
                // The chosen range comes back through onActivityResult with
                // REQUEST_CODE_FOR_SELECT_RANGE.
                Intent mIntent = new Intent(this, VisibleRangeActivity.class);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_SELECT_RANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with data updates the range. "valueString" becomes the visible
        // label and "position" becomes the code sent with the repost.
        if (resultCode == RESULT_OK) {
            String tempString = "";
            if (requestCode == REQUEST_CODE_FOR_SELECT_RANGE && data != null) {
                tempString = data.getStringExtra("valueString");
                mVisibleRange = data.getStringExtra("position");
                mTvRange.setText(tempString);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first closes an open reply overlay, hiding the keyboard and the keyboard's
            // layout, and consumes the key. Otherwise the default back handling runs.
            if (fl_reply_box.getVisibility() == View.VISIBLE) {
                hideSoftKeyBoard();
                if (box != null) {
                    box.hideLayout();
                }
                fl_reply_box.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(Message msg) {
        // Only the internalTransmit reply is handled. If MethodUtil's check fails, the activity
        // stays open so the user can retry.
        if (msg.what == R.id.internalTransmit) {
            hideProgress();
            if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                // Shows the server's description, then a fixed success toast.
                showToast(((InfoResult) msg.obj).getDesc());
                // Event code 999 tells EventBus subscribers that a repost finished.
                EventBus.getDefault().post(new ClassCircleEven(999));
                showToast("转发成功");
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
