package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for Matisse (the photo picker): reads the Uris a picker returned in its result
 * Intent, under the picker's result key. Returns null when the Intent holds none.
 */
public final class Matisse {

    private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }
}
