/*
 * Callback for one permission request that turns per-permission results into a single verdict. It
 * keeps the set of permissions still awaited; the first denial calls onDenied, and granting the
 * last awaited one calls onGranted. In both cases onResult returns true so the manager removes the
 * callback.
 */
package com.rd.buildeducationxz.util.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限申请的结果回调：全部授予时 onGranted，任一被拒时 onDenied
 */
public abstract class PermissionsResultAction {

    /**
     * Shrinks as results arrive; a result for a name not in it is ignored and returns false.
     */
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * 处理一个权限的结果，本次申请已有结论（全部授予或有一个被拒）时返回 true
     */
    synchronized boolean onResult(String permission, int result) {
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
    }

    synchronized boolean onResult(String permission, Permissions result) {
        // 不属于本次申请的权限不处理
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
