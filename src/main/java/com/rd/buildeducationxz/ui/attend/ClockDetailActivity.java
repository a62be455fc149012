/*
 * Shows one card clock-in. initData sends the clockID from the intent, with the current user's id
 * and role, to AttendLogic. The result arrives as a Message through an EventBus subscriber on the
 * main thread, not through onResponse. The handler fills the time, cardholder and card number
 * views and loads the capture photo with Glide.
 */
package com.rd.buildeducationxz.ui.attend;

import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.ClockInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.tv_attend_time)
    private TextView clockTime;//打卡时间

    @ViewInject(R.id.tv_attend_status)
    private TextView cardHolder;//打卡卡主

    @ViewInject(R.id.tv_attend_record_way)
    private TextView cardNo;//打卡卡号

    @ViewInject(R.id.clock_photo_iv)
    private ImageView clockPhoto;//打卡抓拍照片

    private AttendLogic attendLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "打卡详情", false);

        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        String uId = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserInfo().getuRole();
        String clockID = getIntent().getStringExtra("clockID");
        attendLogic.getClockInfo(uId, role, clockID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Results that arrive while the activity is finishing are dropped, so the views of a
        // closing screen are not touched.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.attend_clock_info://考勤打卡信息
                // Progress is hidden before the response check, so it also clears when the request
                // fails.
                hideProgress();
                responseData(msg);
                break;
        }
    }

    private void responseData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            ClockInfo info = (ClockInfo) result.getData();
            clockTime.setText(info.getClockTime());
            cardHolder.setText(info.getCardholder());
            cardNo.setText(info.getCardNO());
            // Glide is only called when a photo URL exists, so with no URL the view keeps its
            // layout image. While loading, and when the load fails, default_pic is shown.
            if(!TextUtils.isEmpty(info.getPicUrls())){
                Glide.with(this)
                        .load(info.getPicUrls())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(clockPhoto);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_detail;
    }
}
