/*
 * Deletes text before the cursor by sending the EditText a synthetic DEL key press, down then up,
 * so the field's own key handling decides how much text goes.
 */
package com.rd.buildeducationxz.ui.classmoments.view;

import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 表情输入规则
 */
public class DisplayRules {

    /**
     * 删除光标前的一个字符或表情(表情按完整字符删除)
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
