/*
 * Shows a confirmation screen whose title and check-detail button act only when the "type" extra
 * is 3. In that case the button opens MessageDetailActivity with the same type and detailURL, then
 * closes this screen.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

public class MessageAnswerSuccessActivity extends AppBasicActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_answer_success;
    }

    @Override
    protected void initView() {
        final String detailURL = getIntent().getStringExtra("detailURL");
        final int type = getIntent().getIntExtra("type", 1);
        // The default type of 1 leaves the title empty, and then the button does nothing when
        // tapped.
        setTitle(3==type?"问卷调查":"");
        Button btnShow = (Button) findViewById(R.id.button_check_detail);
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 == type) {
                    startActivity(new Intent(MessageAnswerSuccessActivity.this, MessageDetailActivity.class)
                            .putExtra("type", type).putExtra("detailURL", detailURL));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
