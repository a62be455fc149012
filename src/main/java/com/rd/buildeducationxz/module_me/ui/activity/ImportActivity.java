/*
 * Reads the text typed into edImport and, when btnImport is clicked, opens InformationActivity
 * with that text under the extra key "s". ButterKnife binds the two views right after
 * setContentView.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;

public class ImportActivity extends MyBaseActicity {

    @BindView(R.id.btn_import)
    Button btnImport;
    @BindView(R.id.ed_import)
    EditText edImport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.btn_import, R.id.ed_import})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_import:
                // The text is read at click time, so the extra carries whatever is in the field at
                // that moment.
                String s = edImport.getText().toString();
                Intent intent = new Intent(this,InformationActivity.class);
                intent.putExtra("s",s);
                startActivity(intent);
                break;
            // Clicks on the edit text reach the handler through its listener but do nothing.
            case R.id.ed_import:
                break;
        }
    }
}
