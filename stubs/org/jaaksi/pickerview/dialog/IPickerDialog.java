package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

/**
 * Stand-in for pickerview's IPickerDialog: the dialog that shows a picker, supplied by the app.
 * The picker calls onCreate once, from its Builder's create(), so the dialog can place
 * picker.view() in its layout and have its confirm button call picker.onConfirm();
 * picker.show() calls showDialog().
 */
public interface IPickerDialog {

    void onCreate(BasePicker picker);

    void showDialog();
}
