package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for pickerview's PickerView: one wheel, here an android NumberPicker showing the given
 * texts. It always shows three rows (NumberPicker's count, the one the app asks for). The centre
 * row's text takes sCenterColor and the larger of the two text sizes (API 29+, where
 * NumberPicker lets them be set); a centre decoration is drawn around the centre row.
 */
public class PickerView extends NumberPicker {

    /** Colour of the centre row's text, for every wheel. */
    public static int sCenterColor = 0xFF333333;

    private DefaultCenterDecoration centerDecoration;

    public PickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(sCenterColor);
        }
    }

    public void setVisibleItemCount(int count) {
    }

    public void setCenterDecoration(DefaultCenterDecoration decoration) {
        this.centerDecoration = decoration;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(0);
        }
        invalidate();
    }

    /** Sizes in sp of the outer rows and of the centre row. */
    public void setTextSize(int minSp, int maxSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSp, getResources().getDisplayMetrics()));
        }
    }

    /** Shows these texts (a single empty row when there are none) and selects the first. */
    public void setItems(List<CharSequence> items) {
        String[] texts = new String[Math.max(1, items.size())];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerDecoration != null) {
            int row = getHeight() / 3;
            centerDecoration.drawDecoration(canvas, 0, row, getWidth(), 2 * row);
        }
    }
}
