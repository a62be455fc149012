/*
 * Base Fragment for screens: inflate() builds the layout, binds its annotated fields and click
 * methods, then calls afterSetContentView. Logic objects registered through registLogic live in a
 * shared helper and are cancelled together in onDestroy. Messages handled on the main thread reach
 * onResponse only while the fragment is attached and not being removed. Toasts and the cancellable
 * progress dialog go to the host activity when it implements UIInterface, and are skipped
 * otherwise. The fragment also keeps its own non-cancellable loading dialog, which onDestroy
 * closes.
 */
package com.android.baseline.framework.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 框架Fragment基类：inflate()注入视图后回调afterSetContentView；
 * 逻辑的请求结果在主线程交给onResponse；提示与进度框由宿主Activity（UIInterface）显示。
 */
public abstract class BasicFragment extends Fragment {
    /**
     * Only created when isImmersionBarEnabled() returns true; otherwise stays null, so onDestroy
     * checks it before calling destroy().
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Holds every logic passed to registLogic until onDestroy cancels them all.
     */
    private final LogicHelper logicHelper = new LogicHelper();
    /**
     * Created lazily by showFragmentProgress and reset to null on hide, so each show after a hide
     * builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * 沉浸式状态栏在onCreate中创建：子类在onCreateView里即可使用mImmersionBar
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(getActivity());
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Injection runs before afterSetContentView, so fields bound with ViewInject are already set
     * when the hook runs; the fragment argument is the injection target, which lets a caller bind
     * into an object other than this fragment.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutResId, Fragment fragment) {
        View view = inflater.inflate(layoutResId, container, false);
        ViewUtils.inject(fragment, view);
        afterSetContentView(view);
        return view;
    }

    protected void afterSetContentView(View parentView) {
    }

    /**
     * The logic is tracked so it is cancelled in onDestroy; registering the same logic twice keeps
     * a single entry.
     */
    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    /**
     * Runs on the main thread; a message that arrives after the fragment has been detached or
     * while it is being removed is dropped instead of reaching onResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (isAdded() && !isRemoving()) {
            onResponse(msg);
        }
    }

    /**
     * 请求结果：what为请求id，obj为InfoResult（成功）或ErrorException（失败）
     */
    public void onResponse(Message msg) {
    }

    /**
     * Returns false with no toast when the checker yields null; on failure it shows the result
     * message unless msg.obj is an ErrorException whose code isSilentError accepts, and it returns
     * the result's success flag.
     */
    protected boolean checkResponse(Message msg) {
        ResultMessage result = InfoResultLogic.getInstance().checkResponse(msg, "", null, null, true);
        if (result == null) {
            return false;
        }
        if (!result.isSuccess() && !(msg.obj instanceof ErrorException && isSilentError(((ErrorException) msg.obj).getErrorCode()))) {
            showToast(result.getMessage());
        }
        return result.isSuccess();
    }

    /**
     * Error codes in this set fail silently in checkResponse: the call still returns false but
     * shows no toast.
     */
    private boolean isSilentError(String errorCode) {
        return "30006".equals(errorCode) || "30007".equals(errorCode) || "30009".equals(errorCode);
    }

    /**
     * Resolved on every call, so a detached fragment or a host that does not implement UIInterface
     * turns the delegating methods into no-ops.
     */
    private UIInterface host() {
        return getActivity() instanceof UIInterface ? (UIInterface) getActivity() : null;
    }

    /**
     * A toast is shown only while the fragment is visible, so responses that arrive for a hidden
     * fragment give no message.
     */
    public void showToast(String msg) {
        if (isVisible() && host() != null) {
            host().showToast(msg);
        }
    }

    /**
     * Defaults to a progress dialog the user can cancel.
     */
    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(String msg, boolean cancelAble) {
        if (host() != null) {
            host().showProgress(msg, cancelAble);
        }
    }

    public void hideProgress() {
        if (host() != null) {
            host().hideProgress();
        }
    }

    /**
     * Fragment自己的进度框，不可取消
     */
    public void showFragmentProgress(String msg) {
        // The dialog is reused across calls until hideFragmentProgress; each call reapplies
        // non-cancellable mode and replaces the text.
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
            loadingDialog = null;
        }
    }

    /**
     * The fragment's own dialog is dismissed first, then every registered logic is cancelled, then
     * the immersion bar is destroyed if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideFragmentProgress();
        logicHelper.unregistAll();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
