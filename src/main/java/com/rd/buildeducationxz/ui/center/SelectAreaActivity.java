/*
 * Lets the user choose a location and confirm it for SelectAddressActivity. The confirm button in
 * the title bar packs the location fields into result extras along with the REFRESHLIST flag, then
 * closes the screen. The caller reads the extras by the same key names. The search field reacts to
 * the keyboard's search action or the Enter key by hiding the keyboard and showing a progress
 * dialog.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

public class SelectAreaActivity extends BasicActivity implements View.OnClickListener {
    private EditText searchEditText;
    private int currentPage = 1;
    private InputMethodManager inm;
    /**
     * Each field is sent back by save under a key with its own name, and SelectAddressActivity
     * reads those exact keys, so a key must be renamed on both sides together.
     */
    private String sLongitude, sLatitude, sAddressName, sAddressArea, sAddressDetail, sDistrict;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_select_area);
        // Registered here and unregistered in onDestroy, so each instance holds one registration.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_select_area_title, true);
        // rightBtn is the title bar button from BasicActivity; it is labelled "confirm" and wired
        // to save through onClick.
        rightBtn.setText(getString(R.string.confirm));
        setRightListener(this);
        // The loading dialog appears as soon as the views are set up.
        showProgress(getString(R.string.loading_text));
        searchEditText = findViewById(R.id.select_area_search);
        inm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the search action or an Enter key event, and only when the field is
                // not empty. Whitespace-only input such as "  " passes the isEmpty check but trims
                // to length 0, so the event is consumed with no further step.
                if (!TextUtils.isEmpty(searchEditText.getText().toString()) && (actionId == EditorInfo
                        .IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if ((searchEditText.getText() + "").trim().length() == 0) {
                        return true;
                    }
                    inm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    showProgress(getResources().getString(R.string.loading_text));
                    return true;
                }
                // Returning false leaves every other editor action to the default handling.
                return false;
            }
        });
    }

    private void initData() {
        initAmap();
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_btn:
                save();
                break;
        }
    }

    /**
     * Extras are put even when a field is still null; getStringExtra then returns null on the
     * caller's side.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("sLongitude", sLongitude);
        intent.putExtra("sLatitude", sLatitude);
        intent.putExtra("sAddressName", sAddressName);
        intent.putExtra("sAddressArea", sAddressArea);
        intent.putExtra("sAddressDetail", sAddressDetail);
        intent.putExtra("sDistrict", sDistrict);
        intent.putExtra(Constants.REFRESHLIST, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAmap() {
    }

    private void setUpMap() {
    }

}
