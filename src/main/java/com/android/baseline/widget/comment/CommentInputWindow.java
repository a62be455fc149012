/*
 * A bottom popup with a text field and a send button. showPopupWindow sets the hint, anchors the
 * window to the parent's bottom edge and raises the keyboard. Pressing send trims the text and
 * ignores it if blank; otherwise it clears the field, dismisses the popup and passes the text to
 * the listener. The EditText is created once and reused across shows, so unsent text is still
 * there when the popup opens again.
 */
package com.android.baseline.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 底部评论输入框：弹出时打开键盘，点击发送回调输入内容并收起
 */
public class CommentInputWindow extends PopupWindow {
    private final EditText editText;
    private OnCommentInputListener onCommentInputListener;

    public interface OnCommentInputListener {
        void onSendBtnClicked(String content);
    }

    public CommentInputWindow(Context context) {
        super(context);
        int padding = APKUtil.dip2px(context, 8);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xFFF7F7F7);
        layout.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        editText.setBackgroundColor(Color.WHITE);
        editText.setMaxLines(4);
        // A width of 0 with weight 1 lets the field take all the space the send button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(0xFF3F8CFF);
        send.setGravity(Gravity.CENTER);
        send.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = padding;
        layout.addView(send, sendParams);
        send.setOnClickListener(v -> {
            // Blank or whitespace-only input keeps the window open and calls no listener.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The field is cleared before dismissal so the next show starts empty.
            editText.setText("");
            dismiss();
            // The listener is optional; without one, sending only clears the field and closes the
            // popup.
            if (onCommentInputListener != null) {
                onCommentInputListener.onSendBtnClicked(content);
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText inside the popup receive keyboard input. Outside-touchable,
        // together with the background drawable set below, lets a tap outside the popup dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Adjust-resize with INPUT_METHOD_NEEDED keeps the popup above the soft keyboard instead
        // of behind it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public void setOnCommentInputListener(OnCommentInputListener onCommentInputListener) {
        this.onCommentInputListener = onCommentInputListener;
    }

    public void showPopupWindow(View parent) {
        // Uses the plain comment prompt as the default hint.
        showPopupWindow(parent, "评论");
    }

    /**
     * @param hint 输入框提示，如"回复张三:"
     */
    public void showPopupWindow(View parent, String hint) {
        editText.setHint(hint);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
        // The keyboard request is posted so it runs after the popup is shown and the field has
        // taken focus.
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
