/*
 * Serves as a base activity that adds itself to the app's activity tracker, binds an optional
 * loading view, sets up the immersion status bar and hides the keyboard on touches that reach the
 * window's decor view. Network results arrive as Message events on the main thread and reach
 * onResponse. Subclasses then call checkResponse, which stores a ResultMessage and lets
 * doCheckAction show a toast or an alert on failure. One LoadingDialog field is shared by the
 * showProgress and hideProgress calls. The isPaused and isDestroyed flags gate toasts and event
 * delivery.
 */
package com.rd.buildeducationxz.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.LoadingView;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxz.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UIInterface so that hosted MyBaseFragment instances can route their toasts and
 * progress dialogs through this activity.
 */
public class MyBaseActicity extends RxAppCompatActivity implements UIInterface {
    /**
     * Set true in onPause and false in onResume; showToast drops messages while it is true.
     */
    protected boolean isPaused;
    public LogicHelper logicHelper = new LogicHelper();

    /**
     * Static, so one toast config is created lazily and then reused by every instance of this
     * class and its subclasses.
     */
    private static ToastCommom mToast;
    protected LayoutInflater mInflater;
    /**
     * Set in onDestroy; onEventMainThread checks it so that responses are not delivered to a
     * destroyed screen.
     */
    protected boolean isDestroyed;

    private LoadingView mLoadingView;
    /**
     * Holds the result of the most recent checkResponse call, which doCheckAction and
     * getResultMessage read, so each new check overwrites it.
     */
    private ResultMessage resultMessage;
    protected final String TAG = getClass().getSimpleName();

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppDroid's uiStateHelper, whose finishAll MyBaseLogic calls when a token
        // fails.
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        // This is null when the current layout has no R.id.loading_view. The view is looked up
        // here and again whenever the content view changes, so onLoading, onFailure and
        // onSuccess must not be called while the layout has no such view.
        bindLoadingView();

        //view注解绑定
        ViewUtils.inject(this);
        // Subclasses can override isImmersionBarEnabled to skip the status bar setup; it returns
        // true by default.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        //下面这段代码就是全局点击关闭键盘
        if (touchOutsideHiddenKeyboard()) {
            // The listener returns false, so the touch is not consumed and still propagates;
            // hiding the keyboard is only a side effect.
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyBoard();
                    return false;
                }
            });
        }
    }

    /**
     * The framework calls this after setContentView, so a layout set after onCreate still gets its
     * loading view bound.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        bindLoadingView();
    }

    private void bindLoadingView() {
        LoadingView view = findViewById(R.id.loading_view);
        // The identity check avoids registering the same view twice when the content changes but
        // the loading view does not.
        if (view != null && view != mLoadingView) {
            mLoadingView = view;
            mLoadingView.register(this);
        }
    }

    protected void initImmersionBar(){
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 点击空白处收起键盘
     * @return
     */
    protected boolean touchOutsideHiddenKeyboard() {
        // Override and return false to keep the keyboard open on outside touches.
        return true;
    }

    /**
     * Logics registered here are released in onDestroy through logicHelper.unregistAll.
     */
    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }
    /**
     * Both UIInterface dialog callbacks do nothing here; showProgress and hideProgress drive the
     * dialog instead.
     */
    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }
    /**
     * Every onLoading overload ends on mLoadingView. For example, onLoading() calls
     * onLoading(R.string.app_name), which resolves the app name and calls
     * mLoadingView.onLoading(name, null).
     */
    public void onLoading() {
        onLoading(R.string.app_name);
    }

    public void onLoading(Object data) {
        onLoading(R.string.app_name, data);
    }

    public void onLoading(int res) {
        onLoading(getResources().getString(res));
    }

    public void onLoading(int res, Object data) {
        onLoading(getResources().getString(res), data);
    }

    public void onLoading(String msg) {
        mLoadingView.onLoading(msg, null);
    }

    public void onLoading(String msg, Object data) {
        mLoadingView.onLoading(msg, data);
    }

    /**
     * With no message given, the loading_failure string resource is used.
     */
    public void onFailure() {
        onFailure(R.string.loading_failure);
    }
    public void onFailure(int res) {
        onFailure(getResources().getString(res));
    }

    public void onFailure(String msg) {
        mLoadingView.onFailure(msg);
    }

    public void onSuccess() {
        mLoadingView.onSuccess();
    }

    @Override
    public void showToast(String msg) {

        // A toast requested while the activity is paused is dropped, not queued.
        if(isPaused) return;
        if (mToast == null)
            mToast = ToastCommom.createToastConfig();
        mToast.ToastShow(this,msg);
    }

    @Override
    public void showProgress(String msg) {
        // This overload always shows a cancelable dialog.
        showProgress(msg, true);
        // Captures the exact dialog instance shown, so that the delayed task closes only that one.
        final LoadingDialog shownDialog = loadingDialog;

        //避免dialog长期显示无法取消,控制20s消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // hideProgress nulls the field. For example, show at 0 s, hide at 5 s and show
                // again at 10 s builds a new dialog, so at 20 s the references differ and the new
                // dialog stays. A second show without a hide reuses the same instance, so the
                // first timer still closes it.
                if (loadingDialog == shownDialog) {
                    hideProgress();
                }
            }
        },1000 * 20);
    }

    /**
     * Package-private and shared by the showProgress overloads and hideProgress; null means no
     * dialog is built.
     */
    LoadingDialog loadingDialog;
    @Override
    public void showProgress(String msg, boolean cancelAble) {
        // An already built dialog is reused, and only its text and cancelability are updated.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).builder();
        }
        loadingDialog.setCancelable(cancelAble);
        loadingDialog.updateText(msg);
        loadingDialog.showDialog();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showProgress build a fresh dialog, and the 20 s
            // timer's identity check relies on this.
            loadingDialog = null;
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

    @Override
    protected void onPause() {
        super.onPause();
        isPaused=true;
    }

    /**
     * All checkResponse overloads funnel into the five-argument one. The defaults are no success
     * or error text, doDpsCheck true, and a toast rather than an alert on failure.
     */
    protected boolean checkResponse(Message msg) {
        return checkResponse(msg, null, null, true);
    }
    /**
     * Same as checkResponse(msg), except that failures go to finishAlert instead of a toast.
     */
    protected boolean checkResponseFinish(Message msg) {
        return checkResponse(msg, null, null, true, true);
    }

    protected boolean checkResponse(Message msg, boolean doDpsCheck) {
        return checkResponse(msg, null, null, doDpsCheck);
    }

    protected boolean checkResponse(Message msg, String defaultErrorMessage) {
        return checkResponse(msg, null, defaultErrorMessage, true);
    }

    protected boolean checkResponse(Message msg, String successMsg, String defaultErrorMessage) {
        return checkResponse(msg, successMsg, defaultErrorMessage, true);
    }

    public ResultMessage getResultMessage(){
        return resultMessage;
    }
    protected boolean checkResponse(Message msg, String successMsg, String defaultErrorMessage,
                                    boolean doDpsCheck) {
        return checkResponse(msg, successMsg, defaultErrorMessage, doDpsCheck, false);
    }


    // finishAfterAlert为true时，失败后通过finishAlert弹框
    protected boolean checkResponse(Message msg, String successMsg, String defaultErrorMessage,
                                    boolean doDpsCheck, boolean finishAfterAlert) {
        // A null msg, or a null result from InfoResultLogic, returns false without any failure
        // handling. A null msg also leaves resultMessage at its previous value.
        if (msg != null) {
            resultMessage =
                    InfoResultLogic.getInstance().checkResponse(msg, "", successMsg,
                            defaultErrorMessage, doDpsCheck);
            if (resultMessage != null) {
                // Runs before the return, so failure feedback is shown even when the caller
                // ignores the boolean.
                doCheckAction(msg, finishAfterAlert);
                return resultMessage.isSuccess();
            }
        }
        return false;
    }


    /**
     *
     *  回调给子类操作的方法
     * @param finishAfterAlert 为true:失败时调用finishAlert弹框
     *                         为false:失败时直接吐司(部分错误码除外)
     */
    protected void doCheckAction(Message msg, boolean... finishAfterAlert) {
        // Nothing is done on success.
        if (resultMessage != null && !resultMessage.isSuccess()) {
            // The varargs flag counts as false when it is absent or empty, so the toast path is
            // taken.
            if (finishAfterAlert != null && finishAfterAlert.length > 0 ? finishAfterAlert[0] : false) {
                finishAlert(resultMessage.getMessage());
            } else {
                // On the toast path msg.obj is cast to ErrorException, so a failed message must
                // carry one. The three codes listed below end the method without a toast.
                ErrorException ex = (ErrorException) msg.obj;
                if (ex.getErrorCode().equals("30009")) {
                    return;
                }else if (ex.getErrorCode().equals("30007")) {
                    return;
                }else if (ex.getErrorCode().equals("30006")) {
                    return;
                }
                showToast(resultMessage.getMessage());
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to show the alert that checkResponseFinish leads
     * to.
     */
    protected void finishAlert(String msg){

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed=true;
        // Releases every logic registered through registLogic.
        logicHelper.unregistAll();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    private InputMethodManager inputMethodManager;

    /**
     * The InputMethodManager is looked up once and then cached.
     */
    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * When this activity is subscribed, EventBus calls this on the main thread with each posted
     * Message. It forwards the Message only while the activity is neither destroyed nor finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if (!this.isDestroyed && !this.isFinishing()) {
            onResponse(message);
        }
    }

    /**
     * Does nothing here; subclasses override it to handle responses.
     */
    public void onResponse(Message msg) {
    }
}
