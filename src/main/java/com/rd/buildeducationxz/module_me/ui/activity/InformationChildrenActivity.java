/*
 * Shows a child's profile form whose rows are edited in place. Tapping the gender label or value
 * toggles it, the date row opens a date picker, and three text rows open an input popup through
 * showInput. ButterKnife.bind in onCreate fills the @BindView fields and wires onViewClicked for
 * every id in the @OnClick list. The save button shows a toast and closes the screen.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.util.Popu;

import java.util.Calendar;

/**
 * 孩子资料页面：性别、生日、昵称、身份证号和特点，点击各行修改，保存后返回
 */
public class InformationChildrenActivity extends AppCompatActivity {

    @BindView(R.id.iv_information_fanhui)
    ImageView ivInformationFanhui;
    @BindView(R.id.btn_information_baocun)
    Button btnInformationBaocun;
    @BindView(R.id.tv_information_gender)
    TextView tvInformationGender;
    @BindView(R.id.tv_information_sex)
    TextView tvInformationSex;
    @BindView(R.id.tv_my_information_date)
    TextView tvMyInformationDate;
    @BindView(R.id.tv_shenfenzheng_information)
    TextView tvShenfenzhengInformation;
    @BindView(R.id.tv_information1_nickname)
    TextView tvInformation1Nickname;
    @BindView(R.id.tv_characteristic_information)
    TextView tvCharacteristicInformation;

    /**
     * Popup created by the latest showInput call; its confirm and cancel handlers read this field
     * to dismiss it.
     */
    private Popu popu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_information_children);
        // Must come after setContentView, because the bound ids are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_information_gender, R.id.tv_information_sex, R.id.iv_information_fanhui, R.id.btn_information_baocun,
            R.id.tv_my_information_date, R.id.tv_shenfenzheng_information, R.id.tv_information1_nickname, R.id.tv_characteristic_information})
    public void onViewClicked(View view) {
        // Ids in the @OnClick list without their own case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.iv_information_fanhui:
                finish();
                break;
            case R.id.btn_information_baocun:
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            // The label and the value share one case, so tapping either one toggles the same text.
            case R.id.tv_information_gender:
            case R.id.tv_information_sex:
                // 男女切换
                tvInformationSex.setText("男".equals(tvInformationSex.getText().toString()) ? "女" : "男");
                break;
            case R.id.tv_my_information_date:
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the current date taken from Calendar.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month arrives zero-based, so 1 is added. Parts are not zero-padded:
                        // month 8 and day 5 are written as "-9-5".
                        tvMyInformationDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_shenfenzheng_information:
            case R.id.tv_information1_nickname:
            case R.id.tv_characteristic_information:
                // The cast holds because all three ids belong to TextView fields, and the popup
                // writes back into whichever row was tapped.
                showInput((TextView) view);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出输入框，确定后把输入内容写回点击的那一行；空输入保持原内容
     */
    private void showInput(final TextView target) {
        popu = new Popu();
        popu.setPopuShowInputCenter(R.layout.mine_ed_popu, this);
        // The input and the two buttons are looked up in the popup's own view, not in the activity
        // layout.
        final EditText editText = popu.vPopupWindow.findViewById(R.id.ed_infor_input);
        RelativeLayout rlqueding = popu.vPopupWindow.findViewById(R.id.rl_infor_queding);
        RelativeLayout rlquxiao = popu.vPopupWindow.findViewById(R.id.rl_infor_quxiao);
        rlqueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.popupWindow.dismiss();
                // Only a zero-length entry keeps the old text; a single space has length 1 and
                // replaces the row.
                if (editText.length() > 0) {
                    target.setText(editText.getText().toString());
                }
            }
        });
        rlquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.popupWindow.dismiss();
            }
        });
    }
}
