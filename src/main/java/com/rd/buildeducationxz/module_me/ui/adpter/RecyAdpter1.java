/*
 * Adds nothing to RecyAdpter and binds the same image and name for each item.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;

import com.rd.buildeducationxz.module_me.ui.bean.Data;

import java.util.List;

/**
 * 老师与幼儿园的头像列表
 */
public class RecyAdpter1 extends RecyAdpter {

    public RecyAdpter1(List<Data> list, Context context) {
        super(list, context);
    }
}
