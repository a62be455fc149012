/*
 * Comment list for a class-moments post that adds no behaviour of its own: the constructor passes
 * every argument unchanged to CirclesBaseCommentAdapter, so all list logic lives in that
 * superclass.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;

import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;

import java.util.List;

/**
 * 班级圈评论列表, 同CirclesBaseCommentAdapter
 */
public class ClassMomentsCommentAdapter extends CirclesBaseCommentAdapter {

    public ClassMomentsCommentAdapter(Context context, List<CommentInfo> commentList, int position, boolean isGone,
                                      String publisherId, String currentAcitivityName) {
        super(context, commentList, position, isGone, publisherId, currentAcitivityName);
    }
}
