/*
 * Lets the user type a custom relationship to the child and return it to the caller. The caller
 * supplies the existing dictionary entries as "relationInfoList". On save the text is trimmed,
 * checked for emptiness and length, and compared with those entries. Only a value not already
 * listed is sent back as the "relation" extra with RESULT_OK before the screen finishes, and the
 * duplicate prompt hides again as soon as the text changes.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.List;

/**
 * 与孩子关系
 */

public class OtherRelationActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.et_relation)
    EditText etRelation;

    @ViewInject(R.id.tv_prompt)
    TextView tvPrompt;

    private List<DataDictInfo> relationInfoList;

    @Override
    protected void initView() {
        setTitleBar(true, "与孩子的关系", false);
        setRightEditText("保存");
        MyUtil.setEditTextInhibitInputSpeChat(etRelation);
    }

    @Override
    protected void initData() {
        // The caller must supply this list, since saveRelation iterates it directly on every save.
        relationInfoList = (List<DataDictInfo>) getIntent().getSerializableExtra("relationInfoList");
        etRelation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the duplicate warning that saveRelation may have shown.
                tvPrompt.setVisibility(View.GONE);
            }
        });
    }


    @OnClick(R.id.title_right_edit_btn)
    @Override
    public void onClick(View v) {
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                String relation = etRelation.getText().toString().trim();
                if(TextUtils.isEmpty(relation)){
                    showToast("请输入与孩子的关系");
                    return;
                }
                // Length is counted after trimming, so "  爷爷  " counts as 2 characters; 10
                // characters pass and 11 or more are rejected.
                if(relation.length()>10){
                    showToast("关系不能大于10个字");
                    return;
                }
                saveRelation(relation);
                break;
        }
    }

    /**
     * 保存关系
     */
    private void saveRelation(String relation) {
        // Matching is exact and case-sensitive against each entry's typeValue; typing a value
        // already in the list keeps the screen open and shows the prompt.
        boolean isContain = false;
        for (int i = 0; i < relationInfoList.size(); i++) {
            if (relationInfoList.get(i).getTypeValue().equals(relation)) {
                isContain = true;
            }
        }
        if (isContain) {
            tvPrompt.setVisibility(View.VISIBLE);
        } else {
            tvPrompt.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("relation", relation);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_relation;
    }
}
