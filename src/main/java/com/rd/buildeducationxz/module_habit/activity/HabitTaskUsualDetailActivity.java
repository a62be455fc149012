/*
 * Shows the detail of one habit task and routes the title bar's right button to joining, the
 * clock-in calendar or online clock-in. initView reads the title and behaviorId extras, registers
 * HabitLogic and builds both lists. initData then asks for the detail. onResponse hands the reply
 * to refreshData, which fills the views and sets isRegular, isAddTask and taskType. onClick reads
 * those flags, and behaviorDetail, to pick the next screen, so it relies on a detail having been
 * parsed first.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitBehaviorAge;
import com.rd.buildeducationxz.model.HabitBehaviorDetail;
import com.rd.buildeducationxz.model.HabitResourceType;
import com.rd.buildeducationxz.module_habit.adapter.HabitAgeStandardAdapter;
import com.rd.buildeducationxz.module_habit.adapter.HabitTaskUsualDetailAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务常规详情
 */
public class HabitTaskUsualDetailActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {
    @ViewInject(R.id.rv_habit_usual_detail_class)
    RecyclerView rvTaskUsualDetail;
    @ViewInject(R.id.rv_age_standard)
    RecyclerView rvAgeStandard;
    @ViewInject(R.id.ll_course_resource)
    LinearLayout llCourseResource;
    @ViewInject(R.id.ll_age_standard)
    LinearLayout llAgeStandard;
    @ViewInject(R.id.tv_habit_introduction)
    TextView tvHabitIntroduction;
    @ViewInject(R.id.tv_medal_description)
    TextView tvHMedalIntroduction;
    @ViewInject(R.id.tv_citation_description)
    TextView tvCitationIntroduction;

    /**
     * Backs the resource grid and the rows that onItemClick indexes; refreshData repoints it to
     * the detail's own list, the same one given to detailAdapter, so positions match.
     */
    private List<HabitResourceType> habitResourceTypeList = new ArrayList<>();
    private List<HabitBehaviorAge> habitBehaviorAgeList = new ArrayList<>();

    private HabitLogic habitLogic;
    private HabitTaskUsualDetailAdapter detailAdapter;
    private HabitAgeStandardAdapter standardAdapter;

    private String classId;
    private String behaviorId;
    private HabitBehaviorDetail behaviorDetail;
    /**
     * Set from the detail: isRegular is true when punchType is "1", isAddTask when the received
     * status is "2", and taskType is the parsed type, used only by the joined-user branch.
     */
    private boolean isRegular = false;
    private boolean isAddTask = false;
    private int taskType = 0;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_usual_detail;
    }

    @Override
    protected void initView() {
        // Title and behaviorId come only from the launching Intent; a missing behaviorId is still
        // passed to every request as null.
        title = getIntent().getStringExtra("title");
        behaviorId = getIntent().getStringExtra("behaviorId");
        setTitleBar(true, "", false, false);
        // The logic is registered with this activity as its callback, so its replies come back
        // through onResponse.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        rightEditBtn.setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // classId starts as null, so on the first call it is filled from the current child's class
        // whenever both the child and its class exist.
        if(MyDroid.getsInstance().getCurrentSchoolChildInfo() != null
                && (classId == null || classId.equals("")) && MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass() != null) {
            classId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID();
        }

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        showProgress(getString(R.string.loading_text));
        // Three outcomes: logged in with a child sends class and child ids; logged in without a
        // child only hides the progress and sends nothing; not logged in sends empty ids with just
        // the behaviorId.
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                habitLogic.getHabitDetail(classId, MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), behaviorId);
            } else {
                hideProgress();
            }
        } else {
            habitLogic.getHabitDetail("", "", behaviorId);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:// 打卡
                // A guest is not routed further: confirming the dialog closes every tracked
                // activity before opening the login screen.
                if (!MyDroid.getsInstance().isLogined()) {
                    // 跳转登录页
                    AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MyDroid.getsInstance().uiStateHelper.finishAll();
                            startActivity(new Intent(HabitTaskUsualDetailActivity.this, LoginNewActivity.class));
                        }
                    });
                    return;
                }
                Intent intent = new Intent();
                // Example: punchType "1", status "2", type "3" opens the calendar with entryType
                // 1; punchType "1" with any other status opens the settings editor; any other
                // punchType opens online clock-in.
                if (isRegular) {
                    if (isAddTask) {// 已加入任务用户
                        // Types 2, 3 and 4 all open the same calendar with the same extras; any
                        // other type starts nothing.
                        switch (taskType) {
                            case 2:// 线上打卡
                            case 3:// 线上线下打卡
                                intent.setClass(this, HabitTaskClockCalendarActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("behaviorId", behaviorId);
                                intent.putExtra("punchRequiredContent", behaviorDetail.getPunchRequiredContent());
                                intent.putExtra("receptionId", behaviorDetail.getRecievedId());
                                intent.putExtra("punchType", behaviorDetail.getPunchType());
                                intent.putExtra("entryType", 1);//1:表示从详情进入日历界面 2:表示从设置界面进入日历界面
                                // Request codes tell the screens apart: 1 calendar, 2 online
                                // clock-in, 3 settings editor.
                                startActivityForResult(intent, 1);
                                break;
                            case 4:// 在线课程
                                intent.setClass(this, HabitTaskClockCalendarActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("behaviorId", behaviorId);
                                intent.putExtra("punchRequiredContent", behaviorDetail.getPunchRequiredContent());
                                intent.putExtra("receptionId", behaviorDetail.getRecievedId());
                                intent.putExtra("punchType", behaviorDetail.getPunchType());
                                intent.putExtra("entryType", 1);//1:表示从详情进入日历界面 2:表示从设置界面进入日历界面
                                startActivityForResult(intent, 1);
                                break;
                        }
                    } else {
                        intent.setClass(this, HabitTaskSettingEditActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("behaviorId", behaviorId);
                        intent.putExtra("punchCycle", behaviorDetail.getPunchCycle());
                        intent.putExtra("medalName", behaviorDetail.getMedalName());
                        intent.putExtra("punchRequiredContent", behaviorDetail.getPunchRequiredContent());
                        startActivityForResult(intent, 3);
                    }
                } else {
                    intent.setClass(this, HabitTaskClockOnlineActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("punchRequiredContent", behaviorDetail.getPunchRequiredContent());
                    intent.putExtra("behaviorId", behaviorId);
                    intent.putExtra("receptionId", behaviorDetail.getRecievedId());
                    intent.putExtra("punchType", behaviorDetail.getPunchType());
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    private void initRecyclerView() {
        // Three columns for resource types; age standards use a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvTaskUsualDetail.setLayoutManager(layoutManager);
        detailAdapter = new HabitTaskUsualDetailAdapter(this, habitResourceTypeList, R.layout.item_habit_task_usual_detail_layout);
        detailAdapter.setItemCliclkListener(this);
        rvTaskUsualDetail.setAdapter(detailAdapter);

        standardAdapter = new HabitAgeStandardAdapter(this, habitBehaviorAgeList, R.layout.item_habit_age_standard_layout);
        rvAgeStandard.setLayoutManager(new LinearLayoutManager(this));
        rvAgeStandard.setAdapter(standardAdapter);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        switch (itemView.getId()) {
            case R.id.rl_usual_item:
                // The position comes from detailAdapter and indexes habitResourceTypeList, which
                // must stay the same list the adapter shows.
                jumpResourcesDetail(habitResourceTypeList.get(position));
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.habit_detail:// 详情
                // The progress is hidden before parsing so it closes even when the reply fails the
                // check or throws.
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    /**
     * 处理数据
     */
    private void refreshData(Message msg) {
        // Any exception thrown while parsing, such as a null status or a non-numeric type, is
        // caught and printed; views already updated keep their new values and the rest stay as
        // before.
        if (checkResponse(msg)) {
            try {
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() == null) {
                    return;
                }
                // Only the first item of the returned list is used; an empty list throws and is
                // caught below.
                behaviorDetail = ((List<HabitBehaviorDetail>) infoResult.getData()).get(0);
                rightEditBtn.setVisibility(View.VISIBLE);
                isRegular = behaviorDetail.getPunchType().equals("1");
                if (isRegular) {
                    isAddTask = behaviorDetail.getRecievedStatus().equals("2");
                    if (isAddTask) {
                        // Type is parsed only for a joined regular task; in other cases taskType
                        // keeps its previous value, 0 at start.
                        taskType = Integer.parseInt(behaviorDetail.getType());
                        setRightEditText("打卡");
                    } else {
                        setRightEditText("立即加入");
                    }
                } else {
                    setRightEditText("打卡");
                }
                habitResourceTypeList = behaviorDetail.getResourceTypeList();

                detailAdapter.setDataSource(behaviorDetail.getResourceTypeList());
                detailAdapter.notifyDataSetChanged();
                // Each section is hidden when its list is empty.
                llCourseResource.setVisibility(behaviorDetail.getResourceTypeList().size() > 0 ? View.VISIBLE : View.GONE);

                tvHabitIntroduction.setText(behaviorDetail.getPurpose());
                tvHMedalIntroduction.setText("任务期间90%的天数打卡获得"+behaviorDetail.getMedalName()+"小勋章");
                tvCitationIntroduction.setText("任务期间坚持每天打卡获得" + behaviorDetail.getCertificateName() + "奖状");

                standardAdapter.setDataSource(behaviorDetail.getHabitBehaviorAgeList());
                standardAdapter.notifyDataSetChanged();
                llAgeStandard.setVisibility(behaviorDetail.getHabitBehaviorAgeList().size() > 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按资源类型打开对应的资源列表或网页
     */
    private void jumpResourcesDetail(HabitResourceType habitResourceType) {
        // Types 2 and 4 both open the audio list; 1 opens video and 3 pictures. Type 5 passes
        // courseUrl and infoId instead of resourceType and behaviorId. Other numbers do nothing,
        // and a non-numeric type makes parseInt throw here, outside any catch.
        switch (Integer.parseInt(habitResourceType.getResourceType())) {
            case 1:
                startActivity(new Intent(this, HabitCurriculumResourcesVideoListActivity.class)
                        .putExtra("title", title)
                        .putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 2:
                startActivity(new Intent(this, HabitCurriculumResourcesAudioListActivity.class)
                        .putExtra("title", title)
                        .putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 3:
                startActivity(new Intent(this, HabitCurriculumResourcesPicListActivity.class)
                        .putExtra("title", title)
                        .putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 4:
                startActivity(new Intent(this, HabitCurriculumResourcesAudioListActivity.class)
                        .putExtra("title", title)
                        .putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 5:// 网页
                startActivity(new Intent(this, HabitCurriculumResourcesWebActivity.class)
                        .putExtra("title", title)
                        .putExtra("courseUrl", habitResourceType.getCourseUrl())
                        .putExtra("infoId", habitResourceType.getInfoId()));
                break;
        }
    }
}
