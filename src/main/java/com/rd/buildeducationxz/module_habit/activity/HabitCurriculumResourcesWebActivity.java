/*
 * Shows the course page named by the courseUrl extra in an AppCacheWebView and adds a long-press
 * menu for images. initView installs the long-click handler before initData loads the URL.
 * Long-pressing an image offers saving it through DownLoadImageUtil or scanning it with
 * RCodeToResultUtils, and a scanned web URL opens in a new web view screen. Back walks the page
 * history first and only then finishes with RESULT_OK. onDestroy destroys the web view.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.PopupWebviewLongClickedDialog;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.util.DownLoadImageUtil;
import com.rd.buildeducationxz.util.RCodeToResultUtils;

public class HabitCurriculumResourcesWebActivity extends AppBasicActivity {
    private String title;
    @ViewInject(R.id.webview)
    private AppCacheWebView mWebView;
    private Context mContext;
    /**
     * Replaced in initData by the courseUrl extra, which is null when the extra is absent.
     */
    private String courseUrl = "";

    @Override
    protected void initView() {
        this.setTitleBar(true, "", false);
        this.initWebSetting();
    }

    @Override
    protected void initData() {

        title = getIntent().getStringExtra("title");
        courseUrl = getIntent().getStringExtra("courseUrl");
        if (title != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        mWebView.onLoadUrl(courseUrl, true);
    }

    private void initWebSetting() {
        mWebView.getDXHWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the last touch; for image types its
                // extra holds the image URL.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                final String imgurl = result.getExtra();
                // Only plain images and images inside links open the menu; for anything else, or
                // an empty URL, false is returned so the default long-press handling runs.
                if ((type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    if (!TextUtils.isEmpty(imgurl)) {
                        // imgurl is final so the dialog listeners below can capture it.
                        final PopupWebviewLongClickedDialog popupWebviewLongClickedDialog = new PopupWebviewLongClickedDialog(HabitCurriculumResourcesWebActivity.this, R.style.MyDialogStyleBottom);
                        popupWebviewLongClickedDialog.setPopupWebviewLongClickedListener(new PopupWebviewLongClickedDialog.PopupWebviewLongClickedListener() {
                            @Override
                            public void SavepicResultListener() {
                                DownLoadImageUtil.getInstance().downloadByUrl(HabitCurriculumResourcesWebActivity.this, imgurl);
                            }

                            @Override
                            public void RcodeResultListener() {
                                RCodeToResultUtils.getInstance().startRcode(HabitCurriculumResourcesWebActivity.this, new RCodeToResultUtils.RCodeToResultListener() {
                                    @Override
                                    public void SuccessResultListener(String result) {
                                        if (!TextUtils.isEmpty(result)) {
                                            // Only scan text matching Patterns.WEB_URL opens a
                                            // page, titled "详情" with the "nobottom" argument; any
                                            // other text, or a failed scan, does nothing.
                                            if (Patterns.WEB_URL.matcher(result).matches()) {
                                                ActivityHelper.startWebView(result, "详情", "nobottom");
                                            }
                                        }
                                    }

                                    @Override
                                    public void FailedResultListener() {
                                    }
                                }, imgurl);
                            }
                        });
                        popupWebviewLongClickedDialog.setCanceledOnTouchOutside(true);
                        popupWebviewLongClickedDialog.show();
                        // Returning true consumes the long press so the web view does not also
                        // handle it.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only when there is no earlier page does the
        // screen close.
        if (mWebView.getDXHWebView().canGoBack()) {
            mWebView.getDXHWebView().goBack();
        } else {
            exit();
        }
    }

    // 退出
    public void exit() {
        Intent data = new Intent();
        // The caller receives RESULT_OK with an empty data Intent.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_web_layout;
    }
}
