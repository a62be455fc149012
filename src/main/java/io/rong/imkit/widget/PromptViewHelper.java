/*
 * Shows the action bar built by a ChatPromptViewManager in a popup anchored to a long-pressed
 * view. setPromptViewManager must be called before addPrompt. A click on any entry dismisses the
 * popup first and then forwards the id to the listener, if one is set.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 长按消息时，在被长按的视图上方（放不下时在下方）弹出 ChatPromptViewManager 的操作条，点击某项后关闭并通知监听者。
 */
public class PromptViewHelper {
    private final Activity activity;
    private ChatPromptViewManager promptViewManager;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onRongMessageItemClick(String id);
    }

    public PromptViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPromptViewManager(ChatPromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 在 anchor 处弹出操作条
     */
    public void addPrompt(View anchor) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        View promptView = promptViewManager.createPromptView(new OnItemClickListener() {
            @Override
            public void onRongMessageItemClick(String id) {
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onRongMessageItemClick(id);
                }
            }
        });
        popupWindow.setContentView(promptView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable, outside-touchable and a set background together let a touch outside the bar
        // or the back key dismiss the popup.
        popupWindow.setFocusable(true);

        // Measured unconstrained before showing, since the placement below needs its size.
        promptView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        // TOP_RIGHT aligns the bar's right edge with the anchor's; for example, an anchor at x 600
        // and 300 wide with a bar 250 wide gives x 650.
        int x = promptViewManager.getLocation() == Location.TOP_RIGHT
                ? position[0] + anchor.getWidth() - promptView.getMeasuredWidth()
                : position[0];
        int y = position[1] - promptView.getMeasuredHeight();
        // When the bar would start above the screen top, it goes just below the anchor instead.
        if (y < 0) {
            y = position[1] + anchor.getHeight();
        }
        // A negative x, from a bar wider than the space left of a right-aligned anchor, is clamped
        // to the screen's left edge.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), y);
    }
}
