/*
 * Toast and progress operations a host screen provides; BasicFragment forwards its own calls
 * through them.
 */
package com.android.baseline.framework.ui.activity.base;

/**
 * 界面提供的提示与进度框操作
 */
public interface UIInterface {
    void showToast(String msg);

    void showProgress(String msg);

    void showProgress(String msg, boolean cancelAble);

    void hideProgress();

    void showProgressDialog();

    void hideProgressDialog();
}
