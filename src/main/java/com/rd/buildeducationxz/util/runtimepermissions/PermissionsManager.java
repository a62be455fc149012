/*
 * Requests Android runtime permissions and routes the answers back to waiting callbacks.
 * requestPermissionsIfNecessaryForResult drops permissions already granted and calls onGranted at
 * once when none remain; otherwise it registers the missing ones on the callback, queues it and
 * asks the system. The page's onRequestPermissionsResult must then pass the system's arrays to
 * notifyPermissionsChange, which feeds each queued callback until it reaches a verdict and removes
 * it. The singleton's queue is touched only inside synchronized methods.
 */
package com.rd.buildeducationxz.util.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限申请：未授予的权限向系统申请，结果由页面的 onRequestPermissionsResult 交给 notifyPermissionsChange
 */
public class PermissionsManager {

    /**
     * One request code serves every request; results are matched to callbacks by permission name,
     * not by code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        String[] request = needRequest.toArray(new String[0]);
        if (action != null) {
            action.registerPermissions(request);
            // A null action still triggers the system request but is never queued, so nothing
            // hears its answer.
            mPendingActions.add(action);
        }
        ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Guards against arrays of unequal length; empty arrays leave every pending callback
        // queued.
        int size = Math.min(permissions.length, results.length);
        Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
        while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            for (int i = 0; i < size; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
