/*
 * Draws a check-in ring: a grey full-circle track, a blue arc for punched days over target days,
 * and two centered lines of text. setData stores both counts and requests a redraw. onDraw derives
 * every size from the view's current width and height.
 */
package com.android.baseline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.baseline.util.APKUtil;

/**
 * 打卡进度环：已打卡天数/目标天数，中间显示"已打卡x天"和"目标y天"
 */
public class HabitTaskClockCircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int punchDays;
    private int targetDays;

    public HabitTaskClockCircleProgress(Context context) {
        this(context, null);
    }

    public HabitTaskClockCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(APKUtil.dip2px(context, 8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
    }

    public void setData(int punchDays, int targetDays) {
        this.punchDays = punchDays;
        this.targetDays = targetDays;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the outer half of the stroke inside the view. A
        // 200×300 view with a 24 px stroke gives size 176, with left 12 and top 62.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The arc starts at 12 o'clock (−90°) and runs clockwise. 3 of 12 days sweeps 90°, days
        // past the target cap at a full circle, and a target of 0 or less draws no arc.
        float sweep = targetDays > 0 ? 360f * Math.min(punchDays, targetDays) / targetDays : 0;
        ringPaint.setColor(0xFF3F8CFF);
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(size / 7);
        canvas.drawText("已打卡" + punchDays + "天", cx, cy, textPaint);
        textPaint.setTextSize(size / 10);
        canvas.drawText("目标" + targetDays + "天", cx, cy + size / 6, textPaint);
    }
}
