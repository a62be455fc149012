/*
 * Lists a child's entry and exit records for one day. The date comes from the intent, and
 * onRequestData asks AttendLogic for the current school child's records on that date. onResponse
 * replaces the held list, passes it to IORecordAdapter, and switches between the date header and
 * the empty view.
 */
package com.rd.buildeducationxz.ui.attend;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.attend.AttendLogic;
import com.rd.buildeducationxz.model.AttendanceIORecordInfo;
import com.rd.buildeducationxz.ui.attend.adapter.IORecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *   进出记录
 * </pre>
 */
public class IORecordActivity extends AppBasicActivity {
    @ViewInject(R.id.rv_io_record)
    RecyclerView rvIORecrod;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;
    @ViewInject(R.id.tv_header)
    TextView tvHeader;           //某天
    private IORecordAdapter ioRecordAdapter;

    private int pageNo = 1;
    private String hikDate = "";//查询日期

    private AttendLogic attendLogic;
    private List<AttendanceIORecordInfo> dataList = new ArrayList<>();


    @Override
    protected void initView() {
        setTitleBar(true, "进出记录", false);
        attendLogic = new AttendLogic(this, this);
        setIORecordAdapter();
    }

    @Override
    protected void initData() {
        // hikDate is read with the yy-MM-dd pattern to get the weekday shown beside it in the
        // header.
        hikDate = getIntent().getStringExtra("hikDate");
        String week = DateUtils.getWeekToday(hikDate, "yy-MM-dd");
        tvHeader.setText(hikDate + "  " + week);
        // The header stays hidden until a response with at least one record arrives.
        tvHeader.setVisibility(View.GONE);


        onRequestData();
    }

    private void onRequestData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.getIORecord(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), hikDate);
    }

    /**
     * 设置进出记录 adapter
     */
    private void setIORecordAdapter() {
        // The first call creates the adapter with an empty list and sets the layout manager. Later
        // calls only refresh the existing adapter.
        if (ioRecordAdapter == null) {
            ioRecordAdapter = new IORecordAdapter(this, new ArrayList<>());
            rvIORecrod.setLayoutManager(new LinearLayoutManager(this));
            rvIORecrod.setAdapter(ioRecordAdapter);
        } else {
            ioRecordAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        if (msg.what == R.id.attend_io_record) {
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                List<AttendanceIORecordInfo> list = (List<AttendanceIORecordInfo>) result.getData();
                // The list is cleared before adding, so each response replaces the earlier records
                // instead of appending to them.
                dataList.clear();
                dataList.addAll(list);
                ioRecordAdapter.updateDataList(dataList);

                // Header and empty view are always set opposite each other. A list with records
                // shows the header, and an empty list shows the empty view instead.
                tvHeader.setVisibility((dataList != null && dataList.size() > 0) ? View.VISIBLE : View.GONE);
                emptyView.setVisibility((dataList != null && dataList.size() > 0) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_io_record;
    }

}
