/*
 * Builds an explicit Intent for an Activity class through one shared helper, which copies the
 * optional Bundle into the extras and adds NEW_TASK when the context is not an Activity. The
 * public methods then start it normally, for a result, or with clear-top and single-top flags.
 */
package com.android.baseline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(intent(context, cls, bundle));
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    /**
     * 打开界面并关闭栈中位于它之上的界面（已存在时复用）
     */
    public static void startSingleTaskActivity(Context context, Class<?> cls) {
        startSingleTaskActivity(context, cls, null);
    }

    public static void startSingleTaskActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = intent(context, cls, bundle);
        // CLEAR_TOP finishes every activity above an existing instance of cls, and SINGLE_TOP
        // makes that instance receive the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from an Application or Service context requires NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
