/*
 * Custom view that holds a random four-character code in mCode. The code is created in the
 * constructor and again by refresh on each click. onDraw paints it with random colors, tilts and
 * noise lines, and isEqualsIgnoreCase compares user input against the current code.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码: 随机生成4位字母数字并绘制干扰线, 点击刷新
 */
public class ValidationCode extends View {

    /**
     * Leaves out 0, 1, I, O, i, l and o, giving 55 characters.
     */
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode;

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCode = createCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 重新生成验证码
     */
    public void refresh() {
        mCode = createCode();
        invalidate();
    }

    /**
     * 输入是否与验证码一致(不区分大小写)
     */
    public boolean isEqualsIgnoreCase(String input) {
        // A null input returns false.
        return mCode.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        // Splits the width into five cells for four characters; e.g. width 200 gives 40 and x
        // positions 20, 60, 100, 140, leaving the right cell empty.
        float charWidth = (float) width / (CODE_LENGTH + 1);
        mPaint.setTextSize(height * 0.6f);
        mPaint.setFakeBoldText(true);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Colors and tilts are re-randomized on every draw, so the same code looks different
            // after each redraw.
            mPaint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
            float x = charWidth * (i + 0.5f);
            float y = height * 0.7f;
            canvas.save();
            // Tilt between -15 and 14 degrees, around the character's own baseline point.
            canvas.rotate(mRandom.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, mPaint);
            canvas.restore();
        }
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            mPaint.setColor(Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200)));
            // width + 1 keeps the bound of nextInt positive when the view has zero size, and lets
            // endpoints reach the far edge.
            canvas.drawLine(mRandom.nextInt(width + 1), mRandom.nextInt(height + 1),
                    mRandom.nextInt(width + 1), mRandom.nextInt(height + 1), mPaint);
        }
    }
}
