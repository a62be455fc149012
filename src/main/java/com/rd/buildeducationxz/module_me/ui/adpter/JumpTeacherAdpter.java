/*
 * Works like RecyAdpter, binding an image resource and a name per Data item, with no tap handling.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;

import com.rd.buildeducationxz.module_me.ui.bean.Data;

import java.util.List;

/**
 * 我的孩子页面的老师头像列表
 */
public class JumpTeacherAdpter extends RecyAdpter {

    public JumpTeacherAdpter(List<Data> list, Context context) {
        super(list, context);
    }
}
