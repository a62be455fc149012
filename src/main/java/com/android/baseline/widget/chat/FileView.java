/*
 * Draws a file message bubble as a square type badge beside a fixed-width column holding the file
 * name and formatted size. setFileData fills all three and picks the bubble color by side.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;

/**
 * 聊天中的文件消息：类型标记、文件名和大小；收到的（左侧）与发出的（右侧）底色不同
 */
public class FileView extends LinearLayout {
    private final TextView typeText;
    private final TextView nameText;
    private final TextView sizeText;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = APKUtil.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        typeText = new TextView(context);
        typeText.setGravity(Gravity.CENTER);
        typeText.setTextColor(Color.WHITE);
        typeText.setBackgroundColor(0xFF3F8CFF);
        // The badge is a 40dp square. The text column beside it is fixed at 160dp, and long names
        // wrap to at most two lines.
        int size = APKUtil.dip2px(context, 40);
        addView(typeText, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        nameText = new TextView(context);
        nameText.setTextColor(0xFF333333);
        nameText.setMaxLines(2);
        sizeText = new TextView(context);
        sizeText.setTextColor(0xFF999999);
        texts.addView(nameText);
        texts.addView(sizeText);
        addView(texts, new LayoutParams(APKUtil.dip2px(context, 160), LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param isLeft 收到的消息
     * @param type   文件类型（扩展名）
     */
    public void setFileData(boolean isLeft, String type, String name, long size) {
        // The background is set on every call, so a reused view takes the color of its current
        // side.
        setBackgroundColor(isLeft ? Color.WHITE : 0xFFD8EAFF);
        // A null type shows an empty badge. Any other type is shown in upper case.
        typeText.setText(type == null ? "" : type.toUpperCase());
        nameText.setText(name);
        sizeText.setText(FileUtils.formateFileSize(size));
    }
}
