/*
 * Base activity: onCreate adds it to the app's UI stack and sets up the immersive status bar, and
 * both setContentView overloads then inject views, look up title-bar views by id name, attach the
 * toolbar to the immersion bar and call afterSetContentView and afterSetData in that order. Logic
 * objects registered through registLogic post Messages to onEventMainThread, which passes them to
 * onResponse only while the activity is alive. The checkResponse family turns those Messages into
 * a success flag and shows toasts for failures. onDestroy marks the activity destroyed, closes the
 * loading dialog and unregisters all logic.
 */
package com.android.baseline.framework.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 框架Activity基类：设置布局后注入视图、查找标题栏，再回调afterSetContentView与afterSetData；
 * 逻辑的请求结果在主线程交给onResponse。
 * 标题栏视图按id名查找，布局中没有标题栏时这些字段为null。
 */
public abstract class BasicActivity extends AppCompatActivity implements UIInterface {
    protected Activity mActivity;
    protected ImmersionBar mImmersionBar;
    protected ViewGroup toolbar;
    protected TextView titleTxt;
    protected TextView leftBtn;
    protected TextView leftTv;
    protected View llLeft;
    protected TextView rightBtn;
    protected TextView rightEditBtn;
    protected TextView rightShareBtn;
    protected View rightSecondBtn;
    protected View rlSearch;
    protected EditText searchEt;

    private final LogicHelper logicHelper = new LogicHelper();
    /**
     * Static, so one toast helper is shared by all activities; it is created on the first
     * showToast.
     */
    private static ToastCommom mToast;
    private LoadingDialog loadingDialog;
    private ResultMessage resultMessage;
    /**
     * Set in onPause and cleared in onResume; showToast drops messages while it is true.
     */
    protected boolean isPaused;
    protected boolean isDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // ForegroundTracker.onActivityDestroyed removes it again.
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        // The bar is created before setContentView, so onContentViewSet can later attach the
        // toolbar to it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    private void onContentViewSet() {
        // Injection runs before the hooks so afterSetContentView already sees the injected fields
        // and title views; calling setContentView again repeats all of these steps.
        ViewUtils.inject(this);
        toolbar = findTitleView("id_tool_bar");
        // Two id names are accepted for the toolbar: "id_tool_bar" first, then "ll_toolbar".
        if (toolbar == null) {
            toolbar = findTitleView("ll_toolbar");
        }
        titleTxt = findTitleView("title_txt");
        leftBtn = findTitleView("title_left_btn");
        leftTv = findTitleView("title_left_tv");
        llLeft = findTitleView("title_left_ll");
        rightBtn = findTitleView("title_right_btn");
        rightEditBtn = findTitleView("title_right_edit_btn");
        rightShareBtn = findTitleView("title_share_btn");
        rightSecondBtn = findTitleView("title_right_second_btn");
        rlSearch = findTitleView("rl_search");
        searchEt = findTitleView("et_search_input");
        // Only when both exist; with immersion disabled or no toolbar in the layout, this step is
        // skipped.
        if (mImmersionBar != null && toolbar != null) {
            mImmersionBar.titleBar(toolbar).init();
        }
        afterSetContentView();
        afterSetData();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findTitleView(String idName) {
        // getIdentifier returns 0 when the name is not defined in this package, and then null is
        // returned without a lookup; a view of another type would fail with ClassCastException at
        // the assignment.
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    /**
     * 布局设置并注入视图之后调用
     */
    protected void afterSetContentView() {
    }

    /**
     * 数据设置之后调用
     */
    protected void afterSetData() {
    }

    // region 标题栏

    /**
     * @param showBack  显示返回按钮（点击返回）
     * @param title     标题
     * @param showRight 显示右侧按钮
     */
    protected void setTitleBar(boolean showBack, String title, boolean showRight) {
        if (leftBtn != null) {
            leftBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // The back click replaces any listener set earlier, so setLeftListener must be called
            // after setTitleBar to override it.
            leftBtn.setOnClickListener(v -> onBackPressed());
        }
        setTitleText(title);
        if (titleTxt != null) {
            // This overload always shows the title and hides the search box, undoing an earlier
            // search setup.
            titleTxt.setVisibility(View.VISIBLE);
        }
        if (rlSearch != null) {
            rlSearch.setVisibility(View.GONE);
        }
        if (rightBtn != null) {
            rightBtn.setVisibility(showRight ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTitleBar(boolean showBack, int titleRes, boolean showRight) {
        setTitleBar(showBack, getString(titleRes), showRight);
    }

    /**
     * @param showRightEdit 显示右侧文字按钮
     */
    protected void setTitleBar(boolean showBack, String title, boolean showRight, boolean showRightEdit) {
        setTitleBar(showBack, title, showRight);
        if (rightEditBtn != null) {
            rightEditBtn.setVisibility(showRightEdit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题位置显示搜索框
     */
    protected void setTitleBar(boolean showBack, boolean showSearch, boolean showRight) {
        // Passes an empty title, then shows either the search box or the title, never both.
        setTitleBar(showBack, "", showRight);
        if (rlSearch != null) {
            rlSearch.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        }
        if (titleTxt != null) {
            titleTxt.setVisibility(showSearch ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleText(CharSequence title) {
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
    }

    public void setTitleTextColor(int colorRes) {
        if (titleTxt != null) {
            titleTxt.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setHeadBackgroundColor(int colorRes) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setLeftBackDrawable(int drawableRes) {
        if (leftBtn != null) {
            leftBtn.setBackgroundResource(drawableRes);
        }
    }

    /**
     * 左侧按钮显示图标（不显示文字）
     */
    public void setLeftDrawable(int drawableRes) {
        if (leftBtn != null) {
            leftBtn.setText("");
            // The arguments are left, top, right and bottom drawables; 0 means none.
            leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * 左侧按钮显示文字（不显示图标）
     */
    public void setLeftText(int textRes) {
        if (leftBtn != null) {
            leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            leftBtn.setText(textRes);
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        if (leftBtn != null) {
            leftBtn.setOnClickListener(listener);
        }
    }

    public void setRightDrawable(int drawableRes) {
        if (rightBtn != null) {
            // Setting a drawable or text also makes the button visible, even if setTitleBar hid
            // it.
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    public void setRightText(String text) {
        if (rightBtn != null) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(text);
        }
    }

    public void setRightEditText(String text) {
        if (rightEditBtn != null) {
            rightEditBtn.setVisibility(View.VISIBLE);
            rightEditBtn.setText(text);
        }
    }

    /**
     * 右侧按钮与右侧文字按钮的点击
     */
    public void setRightListener(View.OnClickListener listener) {
        if (rightBtn != null) {
            rightBtn.setOnClickListener(listener);
        }
        if (rightEditBtn != null) {
            rightEditBtn.setOnClickListener(listener);
        }
    }
    // endregion

    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        // LogicHelper keeps the logic so onDestroy can unregister all of them.
        return logicHelper.registLogic(logic);
    }

    /**
     * EventBus delivers on the main thread even when sendMessage runs elsewhere, and the check
     * drops results that arrive after destroy or during finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (!isDestroyed && !isFinishing()) {
            onResponse(msg);
        }
    }

    /**
     * 请求结果：what为请求id，obj为InfoResult（成功）或ErrorException（失败）
     */
    public void onResponse(Message msg) {
    }

    // region 结果检查
    protected boolean checkResponse(Message msg) {
        // Default check: failures are shown and no success text is set.
        return checkResponse(msg, null, null, true, false);
    }

    protected boolean checkResponse(Message msg, boolean doDpsCheck) {
        return checkResponse(msg, null, null, doDpsCheck, false);
    }

    protected boolean checkResponse(Message msg, String defaultErrorMessage) {
        return checkResponse(msg, null, defaultErrorMessage, true, false);
    }

    /**
     * 失败时通过finishAlert提示
     */
    protected boolean checkResponseFinish(Message msg) {
        return checkResponse(msg, null, null, true, true);
    }

    private boolean checkResponse(Message msg, String successMsg, String defaultErrorMessage, boolean doDpsCheck,
                                  boolean finishAfterAlert) {
        resultMessage = InfoResultLogic.getInstance().checkResponse(msg, "", successMsg, defaultErrorMessage, doDpsCheck);
        // Null means obj is neither InfoResult nor ErrorException, so it returns false and shows
        // no toast.
        if (resultMessage == null) {
            return false;
        }
        if (!resultMessage.isSuccess()) {
            if (finishAfterAlert) {
                finishAlert(resultMessage.getMessage());
            } else if (!(msg.obj instanceof ErrorException) || !isSilentError(((ErrorException) msg.obj).getErrorCode())) {
                showToast(resultMessage.getMessage());
            }
        }
        // Success shows nothing here; successMsg is always null in these overloads.
        return resultMessage.isSuccess();
    }

    /**
     * 这些错误码由界面自行处理，不弹提示
     */
    private boolean isSilentError(String errorCode) {
        return "30006".equals(errorCode) || "30007".equals(errorCode) || "30009".equals(errorCode);
    }

    /**
     * 失败提示后的处理，子类实现
     */
    protected void finishAlert(String msg) {
    }
    // endregion

    protected String getValueByJsonObject(Object data, String key) {
        return APKUtil.getValueByJsonObject(data, key);
    }

    protected JsonObject getJsonObject(Object data) {
        return APKUtil.getJsonObject(data);
    }

    // region 提示与进度
    @Override
    public void showToast(String msg) {
        // Toasts requested while paused are dropped, not queued.
        if (isPaused) {
            return;
        }
        if (mToast == null) {
            mToast = ToastCommom.createToastConfig();
        }
        mToast.ToastShow(this, msg);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 系统样式的提示
     */
    public void showToastDefault(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    @Override
    public void showProgress(String msg, boolean cancelAble) {
        // The dialog is reused while it exists, so a second call only updates its text and
        // cancelability.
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
            // Cleared so the next showProgress builds a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress(null, true);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden without knowing which
            // view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marked before cleanup so onEventMainThread ignores results that arrive later; any open
        // loading dialog is dismissed, which avoids leaving the dialog attached to a destroyed
        // window.
        isDestroyed = true;
        hideProgress();
        logicHelper.unregistAll();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
