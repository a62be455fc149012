package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Stand-in for MaterialDialogs' GravityEnum: where a dialog's title or items sit.
 */
public enum GravityEnum {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
