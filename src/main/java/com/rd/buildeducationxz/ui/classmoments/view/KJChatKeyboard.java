/*
 * Comment input bar with an emoji grid below it; the grid serves either the bar's own text box or,
 * in emoji-only mode, some other focused input. Taps on a grid cell, on the emoji toggle and on
 * the send button become calls on an OnOperationListener, and the bar inserts no text itself. A
 * global-layout listener on the decor view tracks whether the soft keyboard is up and sizes the
 * grid to the keyboard's height, so the panel height stays the same when the two are swapped.
 * setDecorView must be called for that tracking; until then mKeyboardShowing stays false.
 */
package com.rd.buildeducationxz.ui.classmoments.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.model.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论输入条: 输入框、表情按钮、发送按钮, 下方为表情面板(最后一格为删除)
 */
public class KJChatKeyboard extends LinearLayout {

    /**
     * Fixed emoji set, one grid cell per entry; the constructor appends a single backspace cell
     * after these.
     */
    private static final String[] EMOJIS = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗", "😙", "😚",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌",
            "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞", "😟", "😤", "😢", "😭",
            "😦", "😧", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡", "😠", "😷", "👍", "👏", "🌹"};
    /**
     * Marker cell value: a tap on the cell holding it goes to selectedBackSpace instead of
     * selectedEmoji.
     */
    private static final String BACKSPACE = "⌫";

    private EditText mEditText;
    private View mInputBar;
    private View mSendView;
    private GridView mEmojiGrid;
    private OnOperationListener mOnOperationListener;
    private List<String> mFaceData = new ArrayList<>();
    private View mDecorView;
    /**
     * Whether the keyboard height measured in onGlobalLayout also has the visible frame's top
     * subtracted; true by default.
     */
    private boolean mShouldDoMinus = true;
    /**
     * Keyboard state seen at the last global layout, kept so the hidden-to-shown change can be
     * detected.
     */
    private boolean mKeyboardShowing;
    /**
     * Whether the keyboard or the emoji panel counts as open, as reported by isShow().
     */
    private boolean mIsShow;
    /**
     * Set by onlyShowEmojicon and cleared by showKeyboard; decides which view gets the keyboard
     * back when the emoji panel closes.
     */
    private boolean mOnlyEmoji;

    public KJChatKeyboard(Context context) {
        this(context, null);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_kj_chat_keyboard, this);
        mInputBar = findViewById(R.id.ll_chat_input_bar);
        mEditText = findViewById(R.id.et_chat_input);
        mSendView = findViewById(R.id.tv_chat_send);
        mEmojiGrid = findViewById(R.id.gv_chat_emoji);

        // The adapter and the click listener both capture this list, so a grid position is also an
        // index into it: every index holds an emoji except the last, which holds BACKSPACE.
        final List<String> emojiCells = new ArrayList<>();
        for (String emoji : EMOJIS) {
            emojiCells.add(emoji);
        }
        emojiCells.add(BACKSPACE);
        mEmojiGrid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojiCells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock item layout is a single TextView, so the cast holds; minimum height
                // and padding are cleared so the cell height follows the 22sp glyph instead of the
                // list-row default.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                textView.setMinHeight(0);
                textView.setPadding(0, 0, 0, 0);
                return textView;
            }
        });
        mEmojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps do nothing, because the bar never edits the text
                // itself.
                if (mOnOperationListener == null) {
                    return;
                }
                // Every tap builds a new Emojicon holding the cell's string; the backspace cell
                // does too, only the callback differs.
                Emojicon emojicon = new Emojicon();
                emojicon.setValue(emojiCells.get(position));
                if (BACKSPACE.equals(emojiCells.get(position))) {
                    mOnOperationListener.selectedBackSpace(emojicon);
                } else {
                    mOnOperationListener.selectedEmoji(emojicon);
                }
            }
        });
        findViewById(R.id.tv_chat_emoji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the grid is open, it closes and a keyboard comes back: in emoji-only mode for
                // the Activity's currently focused view, otherwise for this bar's own box. If the
                // grid is closed, the keyboard is hidden first and then the grid is shown.
                if (isHasShowEmoj()) {
                    hideLayout();
                    if (mOnlyEmoji) {
                        // 切回正在输入的其他输入框的软键盘
                        View focus = getContext() instanceof Activity ? ((Activity) getContext()).getCurrentFocus() : null;
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (focus != null && imm != null) {
                            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
                        }
                    } else {
                        showKeyboard(getContext());
                    }
                } else {
                    // hideKeyboard runs while the grid is still gone, so it leaves mIsShow false;
                    // the field is then set true explicitly once the grid is visible.
                    hideKeyboard(getContext());
                    mEmojiGrid.setVisibility(VISIBLE);
                    mIsShow = true;
                }
            }
        });
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Empty or whitespace-only text is never sent; the untrimmed text and the text box
                // itself go to the listener.
                if (mOnOperationListener != null && content.trim().length() > 0) {
                    mOnOperationListener.send(content, mEditText);
                }
            }
        });
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box closes the emoji panel so the keyboard can take its place.
                hideLayout();
            }
        });
    }

    public EditText getEditTextBox() {
        return mEditText;
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.mOnOperationListener = onOperationListener;
    }

    /**
     * 表情图片资源
     */
    public void setFaceData(List<String> faceData) {
        this.mFaceData = faceData;
    }

    /**
     * 根布局, 用来判断软键盘的弹出和收起; 表情面板高度与软键盘一致
     */
    public void setDecorView(View decorView) {
        this.mDecorView = decorView;
        // Each call adds another listener to the decor view's tree observer.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mDecorView.getWindowVisibleDisplayFrame(rect);
                // Example: root height 2000px, visible frame top 60 and bottom 1200 gives 800, or
                // 740 after subtracting the top. At density 3 the 100dp threshold is 300px, so 740
                // counts as a shown keyboard.
                int keyboardHeight = mDecorView.getRootView().getHeight() - rect.bottom;
                if (mShouldDoMinus) {
                    keyboardHeight -= rect.top;
                }
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
                boolean showing = keyboardHeight > threshold;
                // The grid is resized only on the hidden-to-shown change, so later layout passes
                // while the keyboard stays up leave its height alone.
                if (showing && !mKeyboardShowing) {
                    ViewGroup.LayoutParams params = mEmojiGrid.getLayoutParams();
                    params.height = keyboardHeight;
                    mEmojiGrid.setLayoutParams(params);
                }
                mKeyboardShowing = showing;
            }
        });
    }

    /**
     * 计算软键盘高度时是否减去状态栏高度
     */
    public void setShouldDoMinus(boolean shouldDoMinus) {
        this.mShouldDoMinus = shouldDoMinus;
    }

    /**
     * 弹出软键盘输入评论
     */
    public void showKeyboard(Context context) {
        hideLayout();
        // Leaving emoji-only mode brings back the text box and send button that onlyShowEmojicon
        // hid.
        mOnlyEmoji = false;
        mInputBar.setVisibility(VISIBLE);
        mEditText.setVisibility(VISIBLE);
        mSendView.setVisibility(VISIBLE);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
        // Marked open right away, even though the keyboard appears asynchronously.
        mIsShow = true;
    }

    /**
     * 弹出软键盘, 输入到输入条的输入框
     */
    public void showKeyboard(EditText editText) {
        showKeyboard(editText.getContext());
    }

    /**
     * 在首页Fragment中弹出软键盘
     */
    public void showKeyboardMain(Context context) {
        showKeyboard(context);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so it is called only when the last layout pass
        // saw no keyboard; otherwise it could close a keyboard that is already open.
        if (imm != null && !mKeyboardShowing) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            // Uses the window token of the Activity's focused view when there is one, falling back
            // to this bar's text box, so a keyboard raised for another input is closed too.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : mEditText.getWindowToken(), 0);
        }
        // Stays true while the emoji grid is still visible.
        mIsShow = isHasShowEmoj();
    }

    /**
     * 收起表情面板
     */
    public void hideLayout() {
        mEmojiGrid.setVisibility(GONE);
        // With the panel closed, the open state falls back to whatever the last layout pass saw
        // for the keyboard.
        mIsShow = mKeyboardShowing;
    }

    /**
     * 收起软键盘和表情面板
     */
    public void hideSoft() {
        hideLayout();
        hideKeyboard(getContext());
        // Forced false even if the last layout pass still saw the keyboard, since hideLayout
        // copied mKeyboardShowing into mIsShow.
        mIsShow = false;
    }

    /**
     * 软键盘收起时同时收起表情面板
     */
    public void onSoftKeyboardClosed() {
        hideSoft();
    }

    /**
     * 只显示表情按钮(给其他输入框插入表情)
     */
    public void onlyShowEmojicon() {
        // Hides this bar's box and send button but keeps the emoji toggle, so emoji picks reach
        // the listener while another view holds focus.
        mOnlyEmoji = true;
        mInputBar.setVisibility(VISIBLE);
        mEditText.setVisibility(GONE);
        mSendView.setVisibility(GONE);
    }

    public boolean isHasShowEmoj() {
        // Grid visibility is the only record of whether the emoji panel is open.
        return mEmojiGrid.getVisibility() == VISIBLE;
    }

    public boolean isShow() {
        return mIsShow;
    }
}
