/*
 * Serves as a base fragment that requires a host activity implementing UIInterface, through which
 * it routes toasts and the host's progress dialog. It also owns a separate LoadingDialog that the
 * user cannot cancel. Views built through inflate get their annotated fields injected and the
 * optional loading view bound, and the onLoading, onFailure and onSuccess overloads use that view.
 * It also manages the immersion status bar, the registered logics and a paused flag.
 */
package com.rd.buildeducationxz.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.LoadingView;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxz.R;

import java.lang.ref.WeakReference;

public class MyBaseFragment extends Fragment {
    public LogicHelper logicHelper = new LogicHelper();

    protected View mView;
    private LoadingView mLoadingView;
    /**
     * Held weakly, so the fragment does not keep the activity alive; getMyActivity returns null
     * once the activity is collected.
     */
    protected WeakReference<Activity> activityWeakReference;
    /**
     * Starts true, so the fragment counts as paused until its first onResume.
     */
    protected boolean isPaused = true;

    protected ImmersionBar mImmersionBar;

    /**
     * Set in onAttach; every showToast, showProgress and hideProgress call goes through it.
     */
    private UIInterface uiInterface;

    /**
     * Runs each time the view is created, unless isImmersionBarEnabled is overridden to return
     * false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar(){
        mImmersionBar = ImmersionBar.with(getActivity());
        // The dark status bar font set here is applied again in onHiddenChanged each time the
        // fragment is shown.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(mImmersionBar != null){
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }
    }


    /**
     * 是否使用沉浸式状态栏
     *
     * @return
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Stores the view in mView and calls afterSetContentView, so mLoadingView is bound only for
     * views made through this method. Injection targets the fragment argument, which need not be
     * this fragment.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutResID, Fragment fragment) {
        View view = inflater.inflate(layoutResID, container, false);
        ViewUtils.inject(fragment, view);
        this.mView = view;
        afterSetContentView(view);
        return view;
    }

    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    /**
     * mLoadingView stays null when the layout has no loading_view, and the onLoading, onFailure
     * and onSuccess overloads need it to be bound.
     */
    protected void afterSetContentView(View view) {
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        if (mLoadingView != null) {
            mLoadingView.register(this);
        }
    }
    /**
     * Each overload ends on mLoadingView, with the app name as the default text.
     */
    protected void onLoading() {
        onLoading(R.string.app_name);
    }

    protected void onLoading(Object o) {
        onLoading(R.string.app_name, o);
    }

    protected void onLoading(int res) {
        onLoading(getResources().getString(res));
    }

    public void onLoading(int res, Object o) {
        onLoading(getResources().getString(res), o);
    }

    protected void onLoading(String msg) {
        mLoadingView.onLoading(msg, null);
    }

    public void onLoading(String msg, Object o) {
        mLoadingView.onLoading(msg, o);
    }

    /**
     * With no message given, the loading_failure string resource is used.
     */
    protected void onFailure() {
        onFailure(R.string.loading_failure);
    }

    protected void onFailure(int res) {
        onFailure(getResources().getString(res));
    }

    protected void onFailure(String msg) {
        mLoadingView.onFailure(msg);
    }

    protected void onSuccess() {
        mLoadingView.onSuccess();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an activity that implements UIInterface. Otherwise attaching
        // throws.
        activityWeakReference = new WeakReference<>((Activity) context);
        if(context instanceof UIInterface)
            uiInterface = (UIInterface) context;
        else
            throw new RuntimeException("Activity must implements Interface 'UIInterface'.");
    }

    public void showToast(String msg) {
        // A toast is dropped whenever isVisible is false, for example while the fragment is hidden
        // or has no view.
        if(!isVisible())return;
        uiInterface.showToast(msg);
    }
    public void showProgress(String msg) {
        // Calls the host's two-argument showProgress, so the dialog is cancelable but gets none of
        // the host's 20 s auto-hide.
        showProgress(msg,true);
    }

    public void showProgress(String msg,boolean cancelAble) {
        uiInterface.showProgress(msg, cancelAble);
    }

    public void hideProgress() {
        uiInterface.hideProgress();
    }

    /**
     * Returns null once the weakly held activity has been collected.
     */
    protected Activity getMyActivity(){
        return activityWeakReference.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every logic registered through registLogic.
        logicHelper.unregistAll();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    private InputMethodManager inputMethodManager;
    /**
     * Needs the fragment to be attached, because getActivity supplies both the service and the
     * window token.
     */
    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * This dialog belongs to the fragment, not the host. The user cannot cancel it and it has no
     * timeout, so it stays until hideFragmentProgress is called.
     */
    public void showFragmentProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity()).builder();
        }
        loadingDialog.setCancelable(false);
        loadingDialog.updateText(msg);
        loadingDialog.showDialog();
    }
    public void hideFragmentProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showFragmentProgress build a new dialog.
            loadingDialog = null;
        }
    }

    LoadingDialog loadingDialog;
}
