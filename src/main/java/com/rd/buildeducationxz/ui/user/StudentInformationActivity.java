/*
 * Collects a parent's name, a student's name, an identity or passport number and the parent–child
 * relationship, verifies the student on the server, and then opens SetPasswordActivity with those
 * values. initView builds the identity-type dialog and two logic objects, and initData requests
 * the relationship dictionary. When that reply reaches onResponse, the relationship popup is
 * built, so the relationship picker only works after that request succeeds. The chosen
 * relationship lives in dataDictInfo, which only the popup's item click or the custom-relationship
 * dialog writes, each setting tvRelationShip's text at the same time. Pressing next validates the
 * fields and sends the identity check; its reply either forwards the data with Type "2" or, for
 * one error code, shows a mismatch prompt.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.InputUtils;
import com.android.baseline.widget.identity.RegisterIdentityDialog;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.login.LoginRegisterLogic;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.RelationShipAdapter;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.AlertDialogUtils;

import java.util.List;

/**
 * function:学生信息
 */
public class StudentInformationActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_parent_name)
    EditText etParentName;
    @ViewInject(R.id.et_student_name)
    EditText etStudentName;
    @ViewInject(R.id.tv_identity_type)
    TextView tvIdentityType;
    @ViewInject(R.id.tv_relationship)
    TextView tvRelationShip;
    @ViewInject(R.id.btn_next)
    Button btnNext;
    @ViewInject(R.id.et_certificates_number)
    EditText etCertificatesNumber;
    @ViewInject(R.id.rl_relationship)
    View rlRelationShip;

    /**
     * Relationship entries from the getDataType reply. It is null until that reply arrives, and it
     * is shared as the adapter's data, the check-flag source and the list for duplicate checks.
     */
    private List<DataDictInfo> relationInfoList;

    private CommunalLogic communalLogic;
    private LoginRegisterLogic loginRegisterLogic;
    private View mRelationShipView;
    private PopupWindowCtrlView mRelationShipPopupWindow;
    /**
     * Built in initView before setListener runs, because setListener attaches its dismiss listener
     * to it.
     */
    private RegisterIdentityDialog registerIdentityDialog;
    private RelationShipAdapter relationShipAdapter;
    /**
     * Current relationship choice. Its type key is sent as RelationShip and its value as
     * RelationShipName. For a custom relationship it is a new object that carries the key of the
     * "其他" entry and the typed text.
     */
    private DataDictInfo dataDictInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_information;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "学生信息", false);
        registerIdentityDialog = new RegisterIdentityDialog(this).builder();
        // Both logic objects get this activity as callback, and their replies arrive in onResponse
        // keyed by msg.what.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        loginRegisterLogic = (LoginRegisterLogic) registLogic(new LoginRegisterLogic(this, this));
        setListener();
    }

    @Override
    protected void initData() {
        // Only starts the dictionary request; the popup is created later in getRelationData.
        getChildParentRelationShip();
    }

    private void setListener() {
        tvIdentityType.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        rlRelationShip.setOnClickListener(this);
        registerIdentityDialog.setOnDismissListener(new RegisterIdentityDialog.OnDismissListener() {
            @Override
            public void onDisMiss(int pos) {
                // Position 0 maps to identity card and 1 to passport; any other position leaves
                // the label and hint as they were. The choice only changes this text and hint and
                // is not put in the extras.
                switch (pos) {
                    case 0:
                        tvIdentityType.setText("身份证");
                        etCertificatesNumber.setHint("请输入学生身份证号码");
                        break;
                    case 1:
                        tvIdentityType.setText("护照");
                        etCertificatesNumber.setHint("请输入学生护照号码");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_identity_type:
                registerIdentityDialog.showDialog();
                break;
            case R.id.btn_next:
                // Fields are checked in order, and the first empty one shows its toast and stops.
                // The relationship check reads the label text, which is set together with
                // dataDictInfo.
                if (TextUtils.isEmpty(etParentName.getText().toString())) {
                    showToast("请输入家长姓名");
                    return;
                }
                if (TextUtils.isEmpty(etStudentName.getText().toString())) {
                    showToast("请输入学生姓名");
                    return;
                }
                if (TextUtils.isEmpty(etCertificatesNumber.getText().toString())) {
                    showToast("请输入证件号码");
                    return;
                }
                if (TextUtils.isEmpty(tvRelationShip.getText().toString())) {
                    showToast("请选择与孩子关系");
                    return;
                }
                checkStudentIdentity();
                break;
            // These ids belong to the inflated popup layout, not the activity layout;
            // initPopupWindow wires them to this listener, so tapping the backdrop or the close
            // icon both dismiss the popup.
            case R.id.ll_relation_ship:
            case R.id.iv_dismiss:
                mRelationShipPopupWindow.dismiss();
                break;
            case R.id.rl_relationship:
                // Hides the keyboard from the number field so it does not stay over the centered
                // popup.
                InputUtils.hideSoftInputFromWindow(this, etCertificatesNumber);
                // Until the dictionary reply has built the popup and adapter, tapping the row does
                // nothing.
                if (mRelationShipPopupWindow != null && relationShipAdapter != null) {
                    // Clears every check flag, then marks entries whose type key equals the
                    // current choice's key. A custom relationship keeps the key of "其他", so that
                    // entry shows as checked when the popup reopens.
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
        }
    }

    private void getChildParentRelationShip() {
        showProgress(getString(R.string.loading_text));
        // Requests the dictionary with these fixed arguments; the reply comes back as
        // R.id.getDataType.
        communalLogic.getDataType("", "", "1", true);
    }

    /**
     * 判断身份证
     */
    private void checkStudentIdentity() {
        showProgress(getString(R.string.loading_text));
        // Sends only the student name and certificate number; parent name and relationship are not
        // part of this request.
        loginRegisterLogic.checkStudentIdentity(etStudentName.getText().toString(), etCertificatesNumber.getText().toString());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getDataType:
                // Progress is hidden before the result is inspected, so it closes on failure as
                // well.
                hideProgress();
                getRelationData(msg);
                break;
            case R.id.checkStudentIdentity:
                hideProgress();
                getCheckData(msg);
                break;
        }
    }

    private void getRelationData(Message msg) {
        // Uses the base activity's check; on failure the list and popup stay unset and the picker
        // stays inert.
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

    private void getCheckData(Message msg) {
        // Uses the shared result checker with empty messages and false rather than the activity's
        // own checkResponse, so failures are handled only by the branch below.
        if (InfoResultLogic.getInstance().checkResponse(msg, "", "", "", false).isSuccess()) {
            InfoResult result = (InfoResult) msg.obj;
            // Account is passed on from the intent that opened this screen, and Type "2" marks
            // this path apart from the one that sends "1".
            startActivity(new Intent(StudentInformationActivity.this, SetPasswordActivity.class)
                    .putExtra("Account", getIntent().getStringExtra("Account"))
                    .putExtra("StudentName", etStudentName.getText().toString())
                    .putExtra("IdentityNumber", etCertificatesNumber.getText().toString())
                    .putExtra("RelationShip", dataDictInfo.getTypeKey())
                    .putExtra("RelationShipName", dataDictInfo.getTypeValue())
                    .putExtra("Type", "2")
            );
        } else {
            // Only an ErrorException whose code equals "30010" shows a prompt; any other failure
            // shows nothing here.
            if (msg.obj != null && msg.obj instanceof ErrorException) {
                ErrorException exception = (ErrorException) msg.obj;
                if (exception != null) {
                    if (exception.getErrorCode().equals("30010")) {
                        AlertDialogUtils.showRegisterNotMatchPrompt(StudentInformationActivity.this, true, "提示"
                                , "证件号码与学生信息不匹配，请联系孩子的班级老师"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming closes this screen and also finishes
                                        // RegisterNewActivity through the shared activity tracker.
                                        onBackPressed();
                                        AppDroid.getInstance().uiStateHelper.finishActivity(RegisterNewActivity.class);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 初始化popup
     */
    private void initPopupWindow() {
        mRelationShipView = LayoutInflater.from(StudentInformationActivity.this).inflate(R.layout.popupwindow_relation_ship, null, false);
        // The popup fills the screen, so the ll_relation_ship backdrop covers everything outside
        // the grid.
        mRelationShipPopupWindow = new PopupWindowCtrlView(StudentInformationActivity.this, mRelationShipView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mRelationShipView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        mRelationShipView.findViewById(R.id.ll_relation_ship).setOnClickListener(this);

        RecyclerView rcRelationShip = (RecyclerView) mRelationShipView.findViewById(R.id.rc_relationship);
        relationShipAdapter = new RelationShipAdapter(StudentInformationActivity.this,
                relationInfoList,
                R.layout.adapter_relation_ship);
        // Entries are laid out three per row.
        rcRelationShip.setLayoutManager(new GridLayoutManager(this, 3));
        rcRelationShip.setAdapter(relationShipAdapter);
        relationShipAdapter.setOnItemClickListener(new RelationShipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup closes before the enabled check, so tapping a disabled entry closes it
                // without changing the choice.
                mRelationShipPopupWindow.dismiss();
                if (relationInfoList.get(position).isEnabled()) {
                    DataDictInfo mDataDictInfo = relationInfoList.get(position);
                    // The entry whose value is exactly "其他" opens a text dialog instead of
                    // selecting directly.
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
        // The cancel button only dismisses the dialog and leaves the current choice unchanged.
        AlertDialogUtils.showEidtRelationPrompt(this, "与孩子的关系", "请输入与孩子的关系", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }
        , new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String value, TextView tvError) {
                        // Empty input keeps the dialog open with a toast, and a duplicate keeps it
                        // open with an inline error; only new text closes it.
                        if (TextUtils.isEmpty(value)) {
                            showToast("请输入与孩子的关系");
                        } else {
                            if (isExistRelationShip(value)) {
                                tvError.setText("关系已存在，请输入其他关系");
                            } else {
                                dialog.dismiss();
                                tvError.setText("");
                                // A fresh object is used so the dictionary's "其他" entry stays
                                // unchanged for later picks and duplicate checks.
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
        // Uses an exact, case-sensitive comparison against every entry's value, including "其他"
        // itself. For example, typing "其他" counts as existing, while a name not in the list
        // passes.
        for (int i = 0; i < relationInfoList.size(); i++) {
            if (relationInfoList.get(i).getTypeValue().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
