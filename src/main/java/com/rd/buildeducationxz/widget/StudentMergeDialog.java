/*
 * Shows a dialog where the user picks which listed student a potential student's records should be
 * merged into, or picks not to merge. The caller constructs it, calls builder() to inflate and
 * bind the views, then setData() to fill the list, then showDialog(). setData() adds a "不归档" row
 * with id "0" to the student list. Tapping a row marks it selected, stores its position and
 * enables the confirm button. Confirming dismisses the dialog and passes the potential student's
 * id and the chosen student's id to the listener.
 */
package com.rd.buildeducationxz.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.LinearLayoutManager;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.home.MergeStudentInfo;
import com.rd.buildeducationxz.model.home.StudentInfo;

import java.util.List;

/**
 * 学生归档
 */

public class StudentMergeDialog extends Dialog {
    private TextView tvContent;
    private Context context;
    private RecyclerView rvStudentMerge;
    private MergeStudentInfo mergeStudentInfo;
    /**
     * Index into the student list of the last tapped row. It is only read after canCommite has
     * become true.
     */
    private int mSelectedPosition = 0;
    private Button btnSure;
    /**
     * Stays false until a row is tapped, so the confirm button does nothing before a choice is
     * made.
     */
    private boolean canCommite = false;

    public interface OnSelectedListener {
        /**
         * no_student_id gets the potential student's id; student_id gets the chosen row's id,
         * which is "0" for the no-merge row.
         */
        void onSelected(String no_student_id,String student_id);
    }

    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public StudentMergeDialog(Context context) {
        // Every dialog, whichever way it is closed, goes through initAttrs, so back and outside
        // taps can never close it.
        super(context, R.style.ios_dialog_style);
        this.context = context;
        initAttrs();
    }

    /**
     * 初始化属性  返回键 点击屏幕外全部不可用
     */
    private void initAttrs() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Must run before setData, which uses the views bound here. The context must be an Activity
     * because of the cast below.
     */
    public StudentMergeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_student_merge_dialog, null);
        int screenWidth   = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Width is 80% of the screen width, truncated to an int; for example, 1080 px gives 864
        // px.
        setContentView(view, new ViewGroup.LayoutParams((int)(screenWidth* 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        setView(view);
        return this;
    }

    private void setView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        rvStudentMerge = (RecyclerView) view.findViewById(R.id.rv_student_merge);
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canCommite){
                    dismiss();
                    if(onSelectedListener!=null){
                        // The row position maps straight to the student list, so choosing the
                        // appended no-merge row sends "0" as student_id.
                        onSelectedListener.onSelected(mergeStudentInfo.getPotentialStudentId(),mergeStudentInfo.getStudentList().get(mSelectedPosition).getStudentId());
                    }
                }
            }
        });
    }


    public void setData(MergeStudentInfo mergeStudentInfo) {
        this.mergeStudentInfo = mergeStudentInfo;
        StudentInfo studentInfo = new StudentInfo();
        studentInfo.setStudentName("不归档");
        studentInfo.setStudentId("0");
        // The no-merge entry is added last, so it always appears at the bottom of the list.
        this.mergeStudentInfo.getStudentList().add(studentInfo);
        tvContent.setText("如果"+mergeStudentInfo.getPotentialStudentName()+"与入校学生是同一个孩子请选择“归档”，信息将自动归档。选择“不归档”，则以往信息将永久清空，且无法恢复！");
        StudentMergeAdapter mAdapter = new StudentMergeAdapter(mergeStudentInfo.getStudentList(), R.layout.adapter_student_merge);
        rvStudentMerge.setLayoutManager(new LinearLayoutManager(context));
        rvStudentMerge.setAdapter(mAdapter);
    }

    class StudentMergeAdapter extends CommonAdapter<StudentInfo> {

        public StudentMergeAdapter(List<StudentInfo> dataSource, int itemLayoutId) {
            super(context, dataSource, itemLayoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            try {
                final StudentInfo studentInfo = getItem(position);
                // Id "0" marks the no-merge row, which shows only its name; other rows read
                // "<student>与<potential>信息归档".
                if(studentInfo.getStudentId().equals("0")){
                    holder.setText(R.id.tv_student, studentInfo.getStudentName());
                }
                else {
                    holder.setText(R.id.tv_student, studentInfo.getStudentName()+"与"+ mergeStudentInfo.getPotentialStudentName() + "信息归档");
                }
                holder.setSelected(R.id.iv_merge, studentInfo.isSelected());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every row's flag first so that only the tapped row ends up
                        // selected.
                        for (int i = 0; i <= getDataSource().size() - 1; i++) {
                            getDataSource().get(i).setSelected(false);
                        }
                        getDataSource().get(position).setSelected(true);
                        notifyDataSetChanged();
                        // Uses the position captured when this row was bound.
                        mSelectedPosition = position;
                        canCommite = true;
                        // Switches the confirm button to its active blue style once a choice
                        // exists.
                        btnSure.setBackground(ContextCompat.getDrawable(context,R.drawable.button_bule_style));
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示 dialog
     */
    public void showDialog() {
        // If the dialog is already visible, it is closed first and then shown again.
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }


}
