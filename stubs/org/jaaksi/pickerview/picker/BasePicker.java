package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * Stand-in for pickerview's BasePicker: a row of wheels shown in an IPickerDialog. Each wheel is
 * tagged with its index and handed to the Interceptor before it is added.
 */
public abstract class BasePicker {

    protected final Context context;
    protected final LinearLayout container;
    protected IPickerDialog pickerDialog;
    protected Interceptor interceptor;

    public interface Interceptor {

        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected BasePicker(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** The wheels, for the dialog to show. */
    public View view() {
        return container;
    }

    public IPickerDialog dialog() {
        return pickerDialog;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }

    public void show() {
        if (pickerDialog != null) {
            pickerDialog.showDialog();
        }
    }

    /** Called by the dialog's confirm button: reports the selection. */
    public abstract void onConfirm();

    protected PickerView addWheel(int index) {
        PickerView wheel = new PickerView(context);
        wheel.setTag(index);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (interceptor != null) {
            interceptor.intercept(wheel, params);
        }
        container.addView(wheel, params);
        return wheel;
    }
}
