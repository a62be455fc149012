package com.afollestad.materialdialogs;

/**
 * Stand-in for MaterialDialogs' DialogAction: which button was pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
