/*
 * Click callback that passes the clicked view together with an arbitrary data object.
 */
package com.android.baseline.framework.listener;

import android.view.View;

/**
 * 通用点击回调，带点击的视图和相关数据
 */
public interface OnCallBackListener {
    void onClick(View view, Object data);
}
