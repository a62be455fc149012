package com.rd.buildeducationxz.ui.classmoments.activity;

/**
 * 发表班级圈(旧入口名), 同PublishMomentsActivity
 */
public class PublishMomentActivity extends PublishMomentsActivity {
}
