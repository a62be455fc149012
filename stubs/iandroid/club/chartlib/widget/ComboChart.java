package iandroid.club.chartlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for chartlib's ComboChart (an unpublished chart library), written from the app's
 * calls. Draws the Y axis values of its YRender (labels on the left when shouldDrawY) as grid
 * lines, the curves of its BaseBarChart (each point placed at the x value of its x label, the
 * right label at the curve's end), the x labels along the bottom, a dashed line at the current x
 * value and the given points as dots. About three years of months fit the width; a horizontal
 * drag scrolls, and reaching either end tells the OnDragListener with the number of x labels.
 * animShow() draws the curves growing from left to right.
 */
public class ComboChart extends View {

    private static final int MONTHS_SHOWN = 36;

    private final BaseBarChart baseBarChart = new BaseBarChart(this);
    private final YRender yRender = new YRender(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> xLabels = new ArrayList<>();
    private List<PointEntity> pointEntities = new ArrayList<>();
    private boolean shouldDrawY;
    private int currentXValue = -1;
    private float progress = 1f;
    private float offset;
    private float lastTouchX;
    private OnDragListener onDragListener;

    public interface OnDragListener {

        void onDragToLeft(int count);

        void onDragToRight(int count);
    }

    public ComboChart(Context context) {
        this(context, null);
    }

    public ComboChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(10));
    }

    public BaseBarChart getBaseBarChart() {
        return baseBarChart;
    }

    public YRender getyRender() {
        return yRender;
    }

    public void setXLabels(List<String> xLabels) {
        this.xLabels = xLabels;
        invalidate();
    }

    public void setPointEntities(List<PointEntity> pointEntities) {
        this.pointEntities = pointEntities;
        invalidate();
    }

    public void setShouldDrawY(boolean shouldDrawY) {
        this.shouldDrawY = shouldDrawY;
        invalidate();
    }

    /** Marks this x value (months) and scrolls it into view. */
    public void setCurrentXValue(int currentXValue) {
        this.currentXValue = currentXValue;
        offset = Math.max(0, Math.min(maxOffset(), (currentXValue - minX()) * unit() - plotWidth() / 2));
        invalidate();
    }

    public void animShow() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    private float dp(float value) {
        return Utils.dp2px(getContext(), value);
    }

    private float left() {
        return shouldDrawY ? dp(36) : dp(8);
    }

    private float plotWidth() {
        return Math.max(1, getWidth() - left() - dp(32));
    }

    private float plotBottom() {
        return getHeight() - dp(20);
    }

    private int minX() {
        int min = Integer.MAX_VALUE;
        for (Integer value : baseBarChart.xLabelValues) {
            min = Math.min(min, value);
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private int maxX() {
        int max = minX();
        for (Integer value : baseBarChart.xLabelValues) {
            max = Math.max(max, value);
        }
        return Math.max(max, currentXValue);
    }

    private float unit() {
        return plotWidth() / Math.max(1, Math.min(MONTHS_SHOWN, maxX() - minX()));
    }

    private float maxOffset() {
        return Math.max(0, (maxX() - minX()) * unit() - plotWidth());
    }

    private float x(int months) {
        return left() + (months - minX()) * unit() - offset;
    }

    private float y(float value) {
        float top = dp(12);
        float range = Math.max(1, yRender.getMax() - yRender.getMin());
        return top + (yRender.getMax() - value) / range * (plotBottom() - top);
    }

    /** The x value of a label, or null when the label is not among the x labels. */
    private Integer xValueOf(String label) {
        int index = xLabels.indexOf(label);
        return index >= 0 && index < baseBarChart.xLabelValues.size() ? baseBarChart.xLabelValues.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (Integer value : yRender.getValues()) {
            paint.setColor(0xFFE5E5E5);
            canvas.drawLine(left(), y(value), left() + plotWidth(), y(value), paint);
            if (shouldDrawY) {
                paint.setColor(0xFF999999);
                canvas.drawText(String.valueOf(value), dp(4), y(value) + dp(3), paint);
            }
        }
        canvas.save();
        canvas.clipRect(left(), 0, left() + plotWidth() + dp(32), getHeight());
        float lastLabelEnd = -1;
        paint.setColor(0xFF999999);
        for (int i = 0; i < xLabels.size() && i < baseBarChart.xLabelValues.size(); i++) {
            float x = x(baseBarChart.xLabelValues.get(i));
            float width = paint.measureText(xLabels.get(i));
            if (x - width / 2 > lastLabelEnd + dp(4)) {
                canvas.drawText(xLabels.get(i), x - width / 2, getHeight() - dp(6), paint);
                lastLabelEnd = x + width / 2;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        for (int i = 0; i < baseBarChart.dataSets.size(); i++) {
            DataSet dataSet = baseBarChart.dataSets.get(i);
            Path path = new Path();
            int shown = (int) Math.ceil(dataSet.getDataSet().size() * progress);
            float endX = 0, endY = 0;
            boolean started = false;
            for (int j = 0; j < shown; j++) {
                LineEntity entity = dataSet.getDataSet().get(j);
                Integer xValue = xValueOf(entity.getXLabel());
                if (xValue == null) {
                    continue;
                }
                endX = x(xValue);
                endY = y(entity.getValue());
                if (started) {
                    path.lineTo(endX, endY);
                } else {
                    path.moveTo(endX, endY);
                    started = true;
                }
            }
            paint.setColor(dataSet.getmColor());
            canvas.drawPath(path, paint);
            if (started && progress >= 1f && i < baseBarChart.rightLabels.size()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(baseBarChart.rightLabels.get(i), endX + dp(3), endY + dp(3), paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        if (currentXValue >= 0) {
            paint.setColor(0xFFFF9800);
            paint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
            canvas.drawLine(x(currentXValue), dp(12), x(currentXValue), plotBottom(), paint);
            paint.setPathEffect(null);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF5722);
        for (PointEntity point : pointEntities) {
            canvas.drawCircle(x(point.getXValue()), y(point.getValue()), dp(3), paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                holdParent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float before = offset;
                offset = Math.max(0, Math.min(maxOffset(), offset - (event.getX() - lastTouchX)));
                lastTouchX = event.getX();
                if (onDragListener != null && before != offset) {
                    if (offset == 0) {
                        onDragListener.onDragToLeft(xLabels.size());
                    } else if (offset == maxOffset()) {
                        onDragListener.onDragToRight(xLabels.size());
                    }
                }
                invalidate();
                return true;
            default:
                holdParent(false);
                return true;
        }
    }

    /** Keeps a scrolling parent from taking the drag. */
    private void holdParent(boolean hold) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(hold);
        }
    }
}
