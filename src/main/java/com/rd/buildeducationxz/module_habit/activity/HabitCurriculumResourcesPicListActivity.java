/*
 * Shows the picture resources of one habit behavior and opens PicturePreviewActivity on a tap.
 * initData takes title, resourceType and behaviorId from the Intent, sets the title and requests
 * the list through HabitLogic. onResponse passes the habit_resource_detail reply to responseData,
 * which stores it in habitResourceList and the adapter. onItemClick reads that same list by
 * position to preview the file and report a click.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.model.HabitResource;
import com.rd.buildeducationxz.module_habit.adapter.HabitCurriculumResourcesPicListAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

public class HabitCurriculumResourcesPicListActivity extends BaseRecyclerActivity {

    @ViewInject(R.id.tv_curriculum_resources_pic_list_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_curriculum_resources_pic_list_title2)
    TextView tvTitle2;
    @ViewInject(R.id.tv_curriculum_resources_pic_list_content)
    TextView tvContent;
    private HabitLogic habitLogic;
    private HabitCurriculumResourcesPicListAdapter adapter;
    private String title;
    /**
     * Null until the first successful reply; onItemClick indexes it, and positions match the
     * adapter because both hold the same list.
     */
    private List<HabitResource> habitResourceList;

    @Override
    protected void initView() {
        super.initView();
        this.setTitleBar(true, "", false);
        this.habitLogic = registLogic(new HabitLogic(this, this));
        // Pull refresh and load more are off because the whole list arrives in one request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        adapter = new HabitCurriculumResourcesPicListAdapter(this);
        adapter.setItemCliclkListener(this);
        return adapter;
    }

    @Override
    protected void initData() {
        // 标题
        title = getIntent().getStringExtra("title");
        // isEmpty also covers null, so a missing title extra leaves the blank title from initView.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        String resourceType = getIntent().getStringExtra("resourceType");
        String behaviorId = getIntent().getStringExtra("behaviorId");
        // The progress dialog is hidden in onResponse when the reply comes back.
        habitLogic.getHabitResourceDetail(resourceType, behaviorId);
        this.showProgress(this.getString(R.string.loading_text));
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.habit_resource_detail) {
            this.hideProgress();
            responseData(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the picture view react; the preview starts before the click count is
        // reported.
        switch (view.getId()) {
            case R.id.iv_picture:
                // 预览图片
                PicturePreviewActivity.actionStart(this, habitResourceList.get(position).getResourceFile());
                // 更新点击量
                habitLogic.updateResourceCount(habitResourceList.get(position).getResourceId());
                break;
        }
    }

    private void responseData(Message message) {
        if (this.checkResponse(message)) {
            InfoResult<List<HabitResource>> result = (InfoResult<List<HabitResource>>) message.obj;
            // Null data leaves the earlier list and adapter contents untouched.
            if (result.getData() != null) {
                habitResourceList = result.getData();
                adapter.setDataSource(habitResourceList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_pic_list_layout;
    }
}
