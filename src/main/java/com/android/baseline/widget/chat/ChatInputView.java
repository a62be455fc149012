/*
 * Builds a chat input bar with a voice/keyboard toggle, a text field that voice mode swaps for a
 * hold-to-talk button, a more button that swaps with send, and a collapsible menu row underneath.
 * The voiceMode flag and the text field's contents decide which of send or more is visible,
 * through updateSendButton. Menu taps, sends, text-field clicks and hold-to-talk touches go to one
 * listener, and each handler skips the callback when no listener is set.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.R;
import com.android.baseline.util.APKUtil;

/**
 * 聊天输入栏：语音/键盘切换、输入框（或"按住 说话"）、更多（+）、发送；
 * 更多面板的菜单依次为 0相册 1拍照 2文件 3位置
 */
public class ChatInputView extends LinearLayout {
    /**
     * Array order sets the index passed to onMenuClicked.
     */
    private static final String[] MENUS = {"相册", "拍照", "文件", "位置"};

    private final EditText editText;
    private final TextView speakButton;
    private final TextView sendButton;
    private final TextView moreButton;
    private final LinearLayout contentLayout;
    /**
     * True while the hold-to-talk button replaces the text field.
     */
    private boolean voiceMode;
    private OnChatInputListener onChatInputListener;

    public interface OnChatInputListener {
        /** 点击输入框 */
        void onActionEdit();

        void onMenuClicked(int index);

        void onSendBtnClicked(String message);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF7F7F7);
        int padding = APKUtil.dip2px(context, 6);
        int buttonHeight = APKUtil.dip2px(context, 40);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView voiceButton = button("语音");
        bar.addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight));

        editText = new EditText(context);
        // The fixed id lets other code find the text field by id.
        editText.setId(R.id.et_chat_input);
        editText.setBackgroundColor(Color.WHITE);
        editText.setMaxLines(4);
        // The text field and the talk button both take weight 1 in the same slot. Only one of them
        // is visible at a time.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speakButton = button("按住 说话");
        speakButton.setBackgroundColor(Color.WHITE);
        speakButton.setVisibility(GONE);
        bar.addView(speakButton, new LayoutParams(0, buttonHeight, 1));

        moreButton = button("+");
        bar.addView(moreButton, new LayoutParams(buttonHeight, buttonHeight));
        sendButton = button("发送");
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(0xFF3F8CFF);
        sendButton.setVisibility(GONE);
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight));
        addView(bar);

        contentLayout = new LinearLayout(context);
        contentLayout.setVisibility(GONE);
        contentLayout.setPadding(padding, padding * 2, padding, padding * 2);
        for (int i = 0; i < MENUS.length; i++) {
            final int index = i;
            TextView menu = button(MENUS[i]);
            menu.setOnClickListener(v -> {
                if (onChatInputListener != null) {
                    onChatInputListener.onMenuClicked(index);
                }
            });
            contentLayout.addView(menu, new LayoutParams(0, APKUtil.dip2px(context, 60), 1));
        }
        addView(contentLayout);

        voiceButton.setOnClickListener(v -> {
            // Each toggle also closes the menu row and refreshes send/more, so send hides in voice
            // mode even if text remains.
            voiceMode = !voiceMode;
            voiceButton.setText(voiceMode ? "键盘" : "语音");
            editText.setVisibility(voiceMode ? GONE : VISIBLE);
            speakButton.setVisibility(voiceMode ? VISIBLE : GONE);
            hideContent();
            updateSendButton();
        });
        // With no listener the touch returns false, so the talk button does not consume it.
        speakButton.setOnTouchListener((v, event) -> onChatInputListener != null
                && onChatInputListener.onPressToSpeakBtnTouch(v, event));
        moreButton.setOnClickListener(v -> {
            if (isShowContent()) {
                hideContent();
            } else {
                // The keyboard is hidden before the menu row opens, so the two are not shown
                // together.
                hideKeyboard();
                contentLayout.setVisibility(VISIBLE);
            }
        });
        editText.setOnClickListener(v -> {
            hideContent();
            if (onChatInputListener != null) {
                onChatInputListener.onActionEdit();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        sendButton.setOnClickListener(v -> {
            String message = editText.getText().toString();
            // Whitespace-only text is not sent. The field is cleared before the callback, which
            // receives the untrimmed text. With no listener the text stays in the field.
            if (!TextUtils.isEmpty(message.trim()) && onChatInputListener != null) {
                // Clearing fires afterTextChanged, which brings back the more button.
                editText.setText("");
                onChatInputListener.onSendBtnClicked(message);
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        int padding = APKUtil.dip2px(getContext(), 8);
        view.setPadding(padding, 0, padding, 0);
        view.setText(text);
        return view;
    }

    /**
     * 有文字时显示发送，否则显示更多
     */
    private void updateSendButton() {
        // Send shows only outside voice mode with at least one character in the field. Whitespace
        // counts here, though the send handler then ignores it.
        boolean hasText = !voiceMode && editText.getText().length() > 0;
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        moreButton.setVisibility(hasText ? GONE : VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnChatInputListener(OnChatInputListener onChatInputListener) {
        this.onChatInputListener = onChatInputListener;
    }

    /**
     * 更多面板是否展开
     */
    public boolean isShowContent() {
        return contentLayout.getVisibility() == VISIBLE;
    }

    public void hideContent() {
        contentLayout.setVisibility(GONE);
    }
}
