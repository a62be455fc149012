/*
 * Collects a student's name, sex, birthday and the parent–child relationship, then opens
 * SetPasswordActivity with them and Type "1", without any server check. On start, initData
 * requests the relationship dictionary, and its reply in onResponse builds the relationship popup,
 * so the picker only opens after that reply succeeds. The choice is held in dataDictInfo, written
 * only by the popup's item click or the custom-relationship dialog, which also set
 * tvRelationShip's text. The sex buttons keep a mutually exclusive selected state, and the date
 * picker writes mSelectedDate and the birthday label together. Pressing next checks each field and
 * sends the collected values.
 */
package com.rd.buildeducationxz.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.RelationShipAdapter;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.AlertDialogUtils;

import java.util.List;

public class StudentInformationOtherActivity extends AppBasicActivity implements View.OnClickListener {


    @ViewInject(R.id.et_student_name)
    EditText etStudentName;
    @ViewInject(R.id.rl_birthday)
    View rlBirthday;
    @ViewInject(R.id.ll_student_man)
    View llStudentMan;
    @ViewInject(R.id.ll_student_women)
    View llStudentWomen;
    @ViewInject(R.id.iv_man)
    ImageView ivMan;
    @ViewInject(R.id.iv_women)
    ImageView ivWomen;
    @ViewInject(R.id.tv_man)
    TextView tvMan;
    @ViewInject(R.id.tv_women)
    TextView tvWomen;
    @ViewInject(R.id.tv_birthday)
    TextView tvBirthday;
    @ViewInject(R.id.rl_relationship)
    View rlRelationShip;
    @ViewInject(R.id.tv_relationship)
    TextView tvRelationShip;
    @ViewInject(R.id.btn_next)
    Button btnNext;

    /**
     * Relationship entries from the getDataType reply. It is null until that reply arrives, and it
     * is used as adapter data, check-flag source and duplicate-check list.
     */
    private List<DataDictInfo> relationInfoList;

    private CommunalLogic communalLogic;
    private View mRelationShipView;
    private PopupWindowCtrlView mRelationShipPopupWindow;
    private RelationShipAdapter relationShipAdapter;
    /**
     * Starts as today's date in yyyy-MM-dd and is used as the picker's initial date. After a valid
     * pick it holds the chosen birthday, so reopening the picker starts there.
     */
    private String mSelectedDate = DateUtils.getCurrDate("yyyy-MM-dd");
    /**
     * Current relationship choice. Its key is sent as RelationShip and its value as
     * RelationShipName; a custom choice carries the "其他" key with the typed text.
     */
    private DataDictInfo dataDictInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_information_other;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "学生信息", false);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        setListener();
    }

    @Override
    protected void initData() {
        // Only starts the dictionary request; the popup is built later in refreshData.
        getChildParentRelationShip();
    }

    private void setListener() {
        llStudentMan.setOnClickListener(this);
        llStudentWomen.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlRelationShip.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_student_man:
                setManSelected();
                break;
            case R.id.ll_student_women:
                setWomenSelected();
                break;
            case R.id.rl_birthday:
                showDateDialog(mSelectedDate);
                break;
            case R.id.rl_relationship:
                // Tapping before the dictionary reply has built the popup does nothing.
                if (mRelationShipPopupWindow != null && relationShipAdapter != null) {
                    // Clears every flag, then checks entries whose type key matches the current
                    // choice's key. A custom relationship shares the key of "其他", so that entry
                    // shows as checked.
                    for (int i = 0; i < relationInfoList.size(); i++) {
                        relationInfoList.get(i).setChecked(false);
                        if (dataDictInfo != null && dataDictInfo.getTypeKey().equals(relationInfoList.get(i).getTypeKey())) {
                            relationInfoList.get(i).setChecked(true);
                        }
                    }
                    relationShipAdapter.setDataSource(relationInfoList);
                    relationShipAdapter.notifyDataSetChanged();
                    mRelationShipPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            // These ids come from the inflated popup layout, and initPopupWindow points them at
            // this listener.
            case R.id.ll_relation_ship:
            case R.id.iv_dismiss:
                mRelationShipPopupWindow.dismiss();
                break;
            case R.id.btn_next:
                // The checks run in order and stop at the first gap. Sex is read from the
                // containers' selected state, which is false for both until one is tapped.
                if (TextUtils.isEmpty(etStudentName.getText().toString())) {
                    showToast("请输入学生姓名");
                    return;
                }
                if (!llStudentMan.isSelected() && !llStudentWomen.isSelected()) {
                    showToast("请选择学生性别");
                    return;
                }
                if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
                    showToast("请选择出生日期");
                    return;
                }
                if (TextUtils.isEmpty(tvRelationShip.getText().toString())) {
                    showToast("请选择与孩子关系");
                    return;
                }
                // Sex is "0" when the man container is selected and "1" otherwise; the check above
                // guarantees that one of them is selected. Account is passed on from the launching
                // intent.
                startActivity(new Intent(StudentInformationOtherActivity.this, SetPasswordActivity.class)
                        .putExtra("Account", getIntent().getStringExtra("Account"))
                        .putExtra("StudentName", etStudentName.getText().toString())
                        .putExtra("Sex", llStudentMan.isSelected() ? "0" : "1")
                        .putExtra("Birthday", tvBirthday.getText().toString())
                        .putExtra("RelationShip", dataDictInfo.getTypeKey())
                        .putExtra("RelationShipName", dataDictInfo.getTypeValue())
                        .putExtra("Type", "1")
                );
                break;
        }
    }

    /**
     * The container's selected state drives validation and the Sex extra, the icon's selected
     * state switches its image, and the label turns white on the chosen side and black on the
     * other.
     */
    private void setManSelected() {
        llStudentMan.setSelected(true);
        llStudentWomen.setSelected(false);
        ivMan.setSelected(true);
        ivWomen.setSelected(false);
        tvMan.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvWomen.setTextColor(ContextCompat.getColor(this, R.color.main_black_color));
    }

    /**
     * The mirror of setManSelected, so at most one side is ever selected.
     */
    private void setWomenSelected() {
        llStudentMan.setSelected(false);
        llStudentWomen.setSelected(true);
        ivMan.setSelected(false);
        ivWomen.setSelected(true);
        tvMan.setTextColor(ContextCompat.getColor(this, R.color.main_black_color));
        tvWomen.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 日期选择
     */
    public void showDateDialog(String currentDate) {
        SelectYearMonthDateDialog dateDialog = new SelectYearMonthDateDialog(this,
                R.style.MyDialogStyleBottom);
        dateDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String startDate, String endDate) {
                // A date after today is rejected with a toast, which leaves both the label and
                // mSelectedDate unchanged.
                if (DateUtils.isMoreThanToday(startDate)) {
                    showToast("请选择正确的出生日期");
                    return;
                }
                // The picker returns single-digit month and day without padding, and formatting to
                // yyyy-MM-dd adds the leading zeros. Only startDate is used; endDate is ignored.
                mSelectedDate = DateUtils.formatDate(startDate, "yyyy-M-d", "yyyy-MM-dd");
                tvBirthday.setText(mSelectedDate);
            }
        });
        dateDialog.setCanceledOnTouchOutside(true);
        // Opens at the last accepted birthday, or at today before any pick.
        dateDialog.setDate(currentDate);
        dateDialog.show();
    }

    private void getChildParentRelationShip() {
        showProgress(getString(R.string.loading_text));
        // Requests the dictionary with these fixed arguments; the reply comes back as
        // R.id.getDataType.
        communalLogic.getDataType("", "", "1", true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the dictionary reply is handled here, and progress is hidden before its result is
        // checked.
        if (msg.what == R.id.getDataType) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        // On failure the list and popup stay unset, so the relationship row stays inert.
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                // An unchecked cast of the reply data; each successful reply replaces the list and
                // rebuilds the popup.
                relationInfoList = (List<DataDictInfo>) result.getData();
                initPopupWindow();
            }
        }
    }

    /**
     * 初始化popup
     */
    private void initPopupWindow() {
        mRelationShipView = LayoutInflater.from(StudentInformationOtherActivity.this).inflate(R.layout.popupwindow_relation_ship, null, false);
        // A full-screen popup whose backdrop, ll_relation_ship, dismisses it on tap.
        mRelationShipPopupWindow = new PopupWindowCtrlView(StudentInformationOtherActivity.this, mRelationShipView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mRelationShipView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        mRelationShipView.findViewById(R.id.ll_relation_ship).setOnClickListener(this);

        RecyclerView rcRelationShip = (RecyclerView) mRelationShipView.findViewById(R.id.rc_relationship);
        relationShipAdapter = new RelationShipAdapter(StudentInformationOtherActivity.this,
                relationInfoList,
                R.layout.adapter_relation_ship);
        // Entries are shown three per row.
        rcRelationShip.setLayoutManager(new GridLayoutManager(this, 3));
        rcRelationShip.setAdapter(relationShipAdapter);
        relationShipAdapter.setOnItemClickListener(new RelationShipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismissed before the enabled check, so tapping a disabled entry just closes the
                // popup.
                mRelationShipPopupWindow.dismiss();
                if (relationInfoList.get(position).isEnabled()) {
                    DataDictInfo mDataDictInfo = relationInfoList.get(position);
                    // The entry whose value is exactly "其他" opens a text dialog instead of being
                    // selected.
                    if (mDataDictInfo.getTypeValue().equals("其他")) {
                        addRelationDialog(mDataDictInfo);
                    } else {
                        dataDictInfo = mDataDictInfo;
                        tvRelationShip.setText(dataDictInfo.getTypeValue());
                    }
                }
            }
        });
    }

    private void addRelationDialog(DataDictInfo mDataDictInfo) {
        // The cancel button only dismisses the dialog and leaves the previous choice in place.
        AlertDialogUtils.showEidtRelationPrompt(this, "与孩子的关系", "请输入与孩子的关系", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }
                , new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String value, TextView tvError) {
                        // Empty text keeps the dialog open with a toast, and a duplicate keeps it
                        // open with an inline error; only new text is accepted.
                        if (TextUtils.isEmpty(value)) {
                            showToast("请输入与孩子的关系");
                        } else {
                            if (isExistRelationShip(value)) {
                                tvError.setText("关系已存在，请输入其他关系");
                            } else {
                                dialog.dismiss();
                                tvError.setText("");
                                // A new object keeps the dictionary's "其他" entry unchanged for
                                // later picks and duplicate checks.
                                DataDictInfo mDataDicInfo = new DataDictInfo();
                                mDataDicInfo.setTypeKey(mDataDictInfo.getTypeKey());
                                mDataDicInfo.setTypeValue(value);
                                dataDictInfo = mDataDicInfo;
                                tvRelationShip.setText(dataDictInfo.getTypeValue());
                            }
                        }
                    }
                }

        );
    }

    /**
     * 是否存在这个关系
     */
    private boolean isExistRelationShip(String value) {
        // An exact, case-sensitive match against every entry's value; entering "其他" itself is
        // reported as existing.
        for (int i = 0; i < relationInfoList.size(); i++) {
            if (relationInfoList.get(i).getTypeValue().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
