/*
 * Loads one child's card from the server and fills the avatar, name, school, class and birthday
 * views. initData shows a progress indicator and asks ChildCardLogic for the child named by the
 * "data_id" extra. The reply comes back to onResponse under the id R.id.tv_child_name, the only
 * request this page makes, and the progress is hidden on that reply whether or not it succeeded.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.ChildInfo;

import java.util.HashMap;

/**
 * 孩子名片："data_id" 为孩子id
 */
public class ChildCardActivity extends AppBasicActivity {

    @ViewInject(R.id.iv_avator)
    private ImageView ivAvatar;
    @ViewInject(R.id.tv_child_name)
    private TextView tvChildName;
    @ViewInject(R.id.tv_school)
    private TextView tvSchool;
    @ViewInject(R.id.tv_class_name)
    private TextView tvClassName;
    @ViewInject(R.id.tv_birthday)
    private TextView tvBirthday;

    private ChildCardLogic childCardLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_card_info;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "孩子名片", false);
        // The returned value is cast back to ChildCardLogic for the request call in initData.
        childCardLogic = (ChildCardLogic) registLogic(new ChildCardLogic(this, this));
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        childCardLogic.getChildCardInfo(getIntent().getStringExtra("data_id"));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The view id serves only as a request tag here and must match the one passed to
        // sendRequest.
        if (msg.what == R.id.tv_child_name) {
            hideProgress();
            if (checkResponse(msg)) {
                ChildInfo childInfo = (ChildInfo) ((InfoResult) msg.obj).getData();
                if (childInfo != null) {
                    // Default avatar: childSex equal to "1" selects mine_pic_daughter, any other
                    // value, null included, selects mine_pic_son.
                    GlideUtil.loadAvatarCircle(childInfo.getHeadAddress(), ivAvatar,
                            "1".equals(childInfo.getChildSex()) ? R.mipmap.mine_pic_daughter : R.mipmap.mine_pic_son);
                    tvChildName.setText(childInfo.getChildName());
                    // A missing school or class object shows as empty text.
                    tvSchool.setText(childInfo.getSchool() != null ? childInfo.getSchool().getSchoolName() : "");
                    tvClassName.setText(childInfo.getChildClass() != null ? childInfo.getChildClass().getClassName() : "");
                    tvBirthday.setText(childInfo.getBirthday());
                }
            }
        }
    }

    /**
     * 孩子名片请求，结果以名字控件的 id 回到 onResponse
     */
    static class ChildCardLogic extends MyBaseLogic {

        ChildCardLogic(Object attach, Context context) {
            super(attach, context);
        }

        void getChildCardInfo(String childID) {
            HashMap<String, String> map = getHashMapWithUser();
            // A null id is sent as an empty string; the map starts from getHashMapWithUser and is
            // wrapped as a request body before sending.
            map.put("childID", childID == null ? "" : childID);
            sendRequest(highWayNewApi.getChildCardInfo(getBodyWithHashMap(map)), R.id.tv_child_name);
        }
    }
}
