/*
 * Builds a non-cancellable consent dialog with a title, a body text containing two tappable links
 * made with spans, and a row of two equal-width buttons, disagree and agree. All four user actions
 * go to one OnPrivacyListener. builder must run before showDialog or dismiss. The listener may be
 * set before or after builder, because the click handlers read the field at click time. The dialog
 * never closes itself on agree or disagree; the caller closes it with dismiss.
 */
package com.android.baseline.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 首次启动的隐私政策提示：可查看《用户协议》《隐私政策》，同意或不同意
 */
public class PrivacyDialog {
    private final Context context;
    private Dialog dialog;
    private OnPrivacyListener onPrivacyListener;

    public interface OnPrivacyListener {
        void onAgree();

        void onDisagree();

        void onPrivacyPreview();

        void onServicePreview();
    }

    public PrivacyDialog(Context context) {
        this.context = context;
    }

    public PrivacyDialog builder(String appName) {
        int padding = APKUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("用户协议和隐私政策");
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView content = new TextView(context);
        content.setPadding(0, padding, 0, padding);
        content.setTextColor(0xFF666666);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + appName
                + "！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读");
        // The user-agreement link calls onServicePreview, and the privacy-policy link below calls
        // onPrivacyPreview.
        link(text, "《用户协议》", () -> onPrivacyListener.onServicePreview());
        text.append("和");
        link(text, "《隐私政策》", () -> onPrivacyListener.onPrivacyPreview());
        text.append("，点击“同意”即表示您已阅读并同意全部条款。");
        content.setText(text);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // drawn but do nothing when tapped.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        TextView disagree = new TextView(context);
        disagree.setText("不同意");
        disagree.setGravity(Gravity.CENTER);
        disagree.setTextColor(0xFF999999);
        disagree.setOnClickListener(v -> {
            if (onPrivacyListener != null) {
                onPrivacyListener.onDisagree();
            }
        });
        TextView agree = new TextView(context);
        agree.setText("同意");
        agree.setGravity(Gravity.CENTER);
        agree.setTextColor(Color.WHITE);
        agree.setBackgroundColor(0xFF3F8CFF);
        agree.setOnClickListener(v -> {
            if (onPrivacyListener != null) {
                onPrivacyListener.onAgree();
            }
        });
        int height = APKUtil.dip2px(context, 44);
        // Zero width and weight 1 on both buttons split the row in half.
        buttons.addView(disagree, new LinearLayout.LayoutParams(0, height, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, height, 1));
        layout.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Neither the back key nor an outside tap can close the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Appends the label to the end of the text and spans exactly those characters, starting at the
     * length before the append. For example, with 40 characters already present and a 6-character
     * label, the span covers 40 to 46.
     */
    private void link(SpannableStringBuilder text, String label, final Runnable action) {
        int start = text.length();
        text.append(label);
        // Exclusive bounds keep text appended later, such as the following "和", out of the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is checked here because the action lambdas call it directly.
                if (onPrivacyListener != null) {
                    action.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF3F8CFF);
                // The link colour matches the agree button, and the underline is turned off.
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setOnPrivacyListener(OnPrivacyListener onPrivacyListener) {
        this.onPrivacyListener = onPrivacyListener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
