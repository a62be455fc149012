/*
 * Steps through the habit guide images as the user taps and closes itself after the last one.
 * onCreate sets the layout, attaches the tap listener and calls APKUtil.saveHabitGuide at once,
 * before any tap. Each tap on the guide container runs goNextGuide, which counts guideNextNum down
 * from 3.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;

public class HabitGuideActivity extends MyBaseActicity {
    /**
     * Tap counter shared by afterSetContentView, which sets it, and goNextGuide, which reads and
     * lowers it.
     */
    private int guideNextNum;
    LinearLayout llGuide;
    ImageView ivGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_guide);
        afterSetContentView();
    }

    private void afterSetContentView() {
        llGuide = findViewById(R.id.ll_guide);
        ivGuide = findViewById(R.id.iv_guide);
        llGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextGuide();
            }
        });
        // Starting at 3: tap 1 matches no branch and only lowers it to 2; tap 2 shows
        // guide_habit_ketang, tap 3 shows guide_habit_chengjiuqiang, and tap 4, at 0, finishes the
        // activity.
        guideNextNum = 3;
        APKUtil.saveHabitGuide();

    }
    /**
     * 进入下一引导页界面
     */
    private void goNextGuide() {
        if (guideNextNum == 0) {
            finish();
        } else if (guideNextNum == 2) {
            // If the layout has no iv_guide view, the counter still moves on without changing any
            // image.
            if (ivGuide != null) {
                ivGuide.setImageResource(R.mipmap.guide_habit_ketang);
            }
        } else if (guideNextNum == 1) {
            if (ivGuide != null) {
                ivGuide.setImageResource(R.mipmap.guide_habit_chengjiuqiang);
            }
        }
        // The decrement runs on every tap, including the one that calls finish, which leaves the
        // counter at -1.
        guideNextNum--;
    }
}
