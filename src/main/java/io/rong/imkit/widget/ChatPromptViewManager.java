/*
 * Builds the long-press action bar for a message: one horizontal row of white text buttons on a
 * rounded dark background, one button per ChatPromptInfo in list order. Each button reports its
 * entry's id to the given listener. PromptViewHelper reads the Location to place the bar.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.ChatPromptInfo;

/**
 * 长按消息的操作条：一行文字按钮（复制、转发、收藏、删除、多选……），位置由 Location 决定。
 */
public class ChatPromptViewManager {
    private final Activity activity;
    private final List<ChatPromptInfo> promptInfos;
    private final Location location;

    public ChatPromptViewManager(Activity activity, List<ChatPromptInfo> promptInfos, Location location) {
        this.activity = activity;
        this.promptInfos = promptInfos;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * 生成操作条，点击某项时回传该项的 id
     */
    public View createPromptView(final PromptViewHelper.OnItemClickListener listener) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(dp(6));
        bar.setBackground(background);
        // An empty list gives an empty bar with only its background.
        for (final ChatPromptInfo info : promptInfos) {
            TextView item = new TextView(activity);
            item.setText(info.getName());
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(12), dp(8), dp(12), dp(8));
            // Each button's click captures its own info through the final loop variable, so it
            // reports that entry's id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRongMessageItemClick(info.getId());
                }
            });
            bar.addView(item);
        }
        return bar;
    }

    /**
     * Converts dp to whole pixels with the activity's density, truncating; for example, 12dp at
     * density 2.75 gives 33.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
