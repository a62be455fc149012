/*
 * Everything is made in init, so every call except setChatInputMenuListener needs init to have run
 * first; unlike the library's menu, it builds no expression button or panel, so
 * onBigExpressionClicked is never called.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

/**
 * Stand-in for EaseUI's EaseChatInputMenu (written from the app's calls): a row with a
 * voice/keyboard toggle, the text field (or, in voice mode, a "按住 说话" button whose touches go
 * to onPressToSpeakBtnTouch), a "+" button opening the extend menu, and a send button shown when
 * there is text; send hands the text to onSendMessage and clears the field. There is no
 * expression panel (init's emoji groups are not used).
 */
public class EaseChatInputMenu extends LinearLayout {

    private ChatInputMenuListener listener;
    private EditText editText;
    private TextView speakButton;
    private Button sendButton;
    private EaseChatExtendMenu extendMenu;

    public interface ChatInputMenuListener {

        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(List<?> emojiconGroupList) {
        removeAllViews();
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final TextView voiceToggle = new TextView(context);
        voiceToggle.setText("语音");
        editText = new EditText(context);
        speakButton = new TextView(context);
        speakButton.setText("按住 说话");
        speakButton.setGravity(Gravity.CENTER);
        speakButton.setVisibility(GONE);
        TextView more = new TextView(context);
        more.setText("＋");
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setVisibility(GONE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        voiceToggle.setPadding(pad, pad, pad, pad);
        more.setPadding(pad, pad, pad, pad);
        row.addView(voiceToggle);
        row.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(speakButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(more);
        row.addView(sendButton);
        addView(row);
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        voiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = speakButton.getVisibility() != VISIBLE;
                speakButton.setVisibility(voice ? VISIBLE : GONE);
                editText.setVisibility(voice ? GONE : VISIBLE);
                sendButton.setVisibility(!voice && editText.length() > 0 ? VISIBLE : GONE);
                voiceToggle.setText(voice ? "键盘" : "语音");
                hideExtendMenuContainer();
                if (voice) {
                    hideKeyboard();
                }
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = extendMenu.getVisibility() != VISIBLE;
                extendMenu.setVisibility(show ? VISIBLE : GONE);
                if (show) {
                    hideKeyboard();
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
    }

    /**
     * This throws if called before init, because extendMenu is still null, and its items are lost
     * when init runs again, since init makes a new empty menu; the library's menu keeps items
     * registered before init and builds itself only once.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        if (extendMenu != null) {
            extendMenu.setVisibility(GONE);
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
