package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.jaaksi.pickerview.util.Util;

/**
 * Stand-in for pickerview's DefaultCenterDecoration: two lines (colour, width in dp) above and
 * below a wheel's centre row, inset by the margins (pixels; negative moves the lines outwards).
 */
public class DefaultCenterDecoration {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int marginLeft, marginTop, marginRight, marginBottom;

    public DefaultCenterDecoration(Context context) {
        this.context = context;
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(Util.dip2px(context, 1));
    }

    public DefaultCenterDecoration setLineColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DefaultCenterDecoration setLineWidth(float widthDp) {
        paint.setStrokeWidth(Util.dip2px(context, widthDp));
        return this;
    }

    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    /** Draws the lines around the centre row spanning top..bottom. */
    void drawDecoration(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawLine(left + marginLeft, top + marginTop, right - marginRight, top + marginTop, paint);
        canvas.drawLine(left + marginLeft, bottom - marginBottom, right - marginRight, bottom - marginBottom, paint);
    }
}
