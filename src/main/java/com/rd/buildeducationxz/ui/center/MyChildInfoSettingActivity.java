/*
 * Shows and edits five interaction switches between the current user and one parent or teacher of
 * the current child's class. initView reads "type" from the intent: "parent" takes a ChildParent,
 * and any other value takes a ChildTeacher. The matching getter then requests the current
 * settings. When the my_child_user_setting response arrives, refreshData copies the five flags
 * into the switches and only then attaches listeners. After that, each toggle updates the shared
 * mParentTeacherSetting and sends all five flags at once through changeUserInfoSetting.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.ParentTeacherSetting;
import com.rd.buildeducationxz.util.MyUtil;

public class MyChildInfoSettingActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.st_not_allow_see_my_release)
    Switch StNotAllowSeeMyRelease;//不让他看我的发布
    @ViewInject(R.id.st_not_see_home_release)
    Switch stNotSeeHomeRelease;//不看他的发布
    @ViewInject(R.id.st_not_allow_see_my_class)
    Switch stNotAllowSeeMyClass;//不让他看我的班级圈
    @ViewInject(R.id.st_not_see_him_class)
    Switch stNotSeeHomeClass;//不看他的班级圈
    @ViewInject(R.id.st_add_blacklist)
    Switch stAddBlackList;//加入黑名单
    /**
     * Must be present in the intent, because initView and every listener call equals on it to
     * choose the parent or teacher path.
     */
    private String type;
    private CenterLogic centerLogic;
    /**
     * Holds the current flags and is sent whole on every change. It starts empty and is replaced
     * by the fetched object, which the listeners then write into.
     */
    private ParentTeacherSetting mParentTeacherSetting;
    /**
     * Only one of childTeacher and childParent is set, matching type.
     */
    private ChildTeacher childTeacher;
    private ChildParent childParent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_child_info_setting;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.information_setting, false);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        mParentTeacherSetting = new ParentTeacherSetting();
        type = getIntent().getStringExtra("type");
        // Any type other than "parent" is treated as a teacher.
        if (type.equals("parent")) {
            childParent = (ChildParent) getIntent().getSerializableExtra("ChildParent");
            getUserInfoSettingByParent();
        } else {
            childTeacher = (ChildTeacher) getIntent().getSerializableExtra("ChildTeacher");
            getUserInfoSettingByTeacher();
        }
    }

    @Override
    protected void initData() {
    }


    private void setListener() {
        // Checked means "do not", so each of the four view switches writes "0" when checked and
        // "1" when not; refreshData applies the reverse mapping.
        stNotSeeHomeClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                //是否允许查看他的班级圈  0 不允许，1允许
                mParentTeacherSetting.setSeeHisClassCircle(checked ? "0" : "1");
                if (type.equals("parent")) {
                    changeUserSettingByParent(mParentTeacherSetting);
                } else {
                    changeUserSettingByTeacher(mParentTeacherSetting);
                }
            }
        });
        stNotAllowSeeMyClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                //禁止他看班级圈   0 禁止，1允许
                mParentTeacherSetting.setPreventedHimSeeClassCircle(checked ? "0" : "1");
                if (type.equals("parent")) {
                    changeUserSettingByParent(mParentTeacherSetting);
                } else {
                    changeUserSettingByTeacher(mParentTeacherSetting);
                }
            }
        });
        stNotSeeHomeRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                //是否允许查看他的成长档   0 不允许，1允许
                mParentTeacherSetting.setSeeHisGrowthDossier(checked ? "0" : "1");
                if (type.equals("parent")) {
                    changeUserSettingByParent(mParentTeacherSetting);
                } else {
                    changeUserSettingByTeacher(mParentTeacherSetting);
                }

            }
        });

        StNotAllowSeeMyRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                //禁止他看发布      0 禁止，1允许
                mParentTeacherSetting.setPreventedHimSeeGrowthDossier(checked ? "0" : "1");
                if (type.equals("parent")) {
                    changeUserSettingByParent(mParentTeacherSetting);
                } else {
                    changeUserSettingByTeacher(mParentTeacherSetting);
                }

            }
        });
        stAddBlackList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                //是否加入黑名单  0 不是，1是
                mParentTeacherSetting.setJoinInBlackList(checked ? "1" : "0");
                if (type.equals("parent")) {
                    changeUserSettingByParent(mParentTeacherSetting);
                } else {
                    changeUserSettingByTeacher(mParentTeacherSetting);
                }
                // Checking blacklist also checks the other four switches. setChecked fires a
                // listener only when the state actually changes, so each switch that was off sends
                // its own change request after this one. Unchecking blacklist leaves the other
                // four as they are.
                if (checked) {
                    stNotSeeHomeClass.setChecked(checked);
                    stNotAllowSeeMyClass.setChecked(checked);
                    stNotSeeHomeRelease.setChecked(checked);
                    StNotAllowSeeMyRelease.setChecked(checked);
                }
            }
        });
    }


    /**
     * 获取家长互动设置
     */
    private void getUserInfoSettingByParent() {
        // On the parent path the target is parentId, with the literal "0" in the role slot. The
        // class comes from the current school child held by MyDroid.
        centerLogic.getUserInfoSetting(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                childParent.getParentId(),
                "0",
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID()
        );
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 获取老师互动设置
     */
    private void getUserInfoSettingByTeacher() {
        // On the teacher path the target is the teacher's own user ID and role.
        centerLogic.getUserInfoSetting(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                childTeacher.getUserID(),
                childTeacher.getuRole(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID()
        );
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 修改设置
     */
    private void changeUserSettingByParent(ParentTeacherSetting mParentTeacherSetting) {
        // All five flags are sent, not just the one that changed, so the object must already hold
        // the fetched values for the others.
        centerLogic.changeUserInfoSetting(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                childParent.getParentId(),
                "0",
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),
                mParentTeacherSetting.getPreventedHimSeeClassCircle(),
                mParentTeacherSetting.getPreventedHimSeeGrowthDossier(),
                mParentTeacherSetting.getSeeHisClassCircle(),
                mParentTeacherSetting.getSeeHisGrowthDossier(),
                mParentTeacherSetting.getJoinInBlackList()
        );
        // Progress is hidden in onResponse for both the fetch and the change ids.
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 修改设置
     */
    private void changeUserSettingByTeacher(ParentTeacherSetting mParentTeacherSetting) {
        centerLogic.changeUserInfoSetting(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                childTeacher.getUserID(),
                childTeacher.getuRole(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),
                mParentTeacherSetting.getPreventedHimSeeClassCircle(),
                mParentTeacherSetting.getPreventedHimSeeGrowthDossier(),
                mParentTeacherSetting.getSeeHisClassCircle(),
                mParentTeacherSetting.getSeeHisGrowthDossier(),
                mParentTeacherSetting.getJoinInBlackList()
        );
        showProgress(getString(R.string.loading_text));
    }


    @OnClick({R.id.sure_btn})
    @Override
    public void onClick(View v) {
        // Null views and rapid repeat taps, as judged by MyUtil.isFastClick, are ignored.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sure_btn:
                // Closing needs no save step, because each toggle has already been sent.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.my_child_user_setting://获取用户设置
                hideProgress();
                refreshData(msg.what, msg);
                break;
            // Change responses also pass through refreshData, which acts only on the fetch id, so
            // a change result just hides progress.
            case R.id.my_child_user_setting_change://修改用户设置
                hideProgress();
                refreshData(msg.what, msg);
                break;
        }
    }


    private void refreshData(int what, Message message) {
        if (checkResponse(message)) {
            if (what == R.id.my_child_user_setting) {
                try {
                    InfoResult infoResult = (InfoResult) message.obj;
                    // With no data, the switches stay unchecked and no listeners are attached, so
                    // the screen sends no changes.
                    if (infoResult.getData() != null) {
                        mParentTeacherSetting = (ParentTeacherSetting) infoResult.getData();
                        // A null flag or an obj that is not an InfoResult throws here. The catch
                        // below logs it, and setListener is then skipped.
                        stNotSeeHomeClass.setChecked(mParentTeacherSetting.getSeeHisClassCircle().equals("0"));
                        stNotAllowSeeMyClass.setChecked(mParentTeacherSetting.getPreventedHimSeeClassCircle().equals("0"));
                        stNotSeeHomeRelease.setChecked(mParentTeacherSetting.getSeeHisGrowthDossier().equals("0"));
                        StNotAllowSeeMyRelease.setChecked(mParentTeacherSetting.getPreventedHimSeeGrowthDossier().equals("0"));
                        stAddBlackList.setChecked(mParentTeacherSetting.getJoinInBlackList().equals("1"));
                        // Listeners are attached after the switches are set, so the initial
                        // setChecked calls send no change requests.
                        setListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
