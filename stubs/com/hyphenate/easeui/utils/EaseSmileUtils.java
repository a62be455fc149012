package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Stand-in for EaseUI's EaseSmileUtils. The real one puts smiley images in place of smiley codes;
 * no smiley images come with this stand-in, so the text is handed back as a Spannable unchanged.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
