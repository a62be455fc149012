/*
 * Shows the video resources of one habit behavior and plays one in VideoPlayActivity on a tap.
 * initData sets the title from the Intent and requests the list for the given resourceType and
 * behaviorId. responseData stores the habit_resource_detail reply in habitResourceList and the
 * adapter. onItemClick looks up the tapped item in that list to play its file and report a click.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitResource;
import com.rd.buildeducationxz.module_habit.adapter.HabitCurriculumResourcesVideoListAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class HabitCurriculumResourcesVideoListActivity extends BaseRecyclerActivity implements OnItemClickListener {

    /**
     * Starts empty and is replaced by the server list; onItemClick looks items up here by adapter
     * position.
     */
    private List<HabitResource> habitResourceList = new ArrayList<>();
    private HabitLogic habitLogic;
    private HabitCurriculumResourcesVideoListAdapter listAdapter;
    private String title;
    @Override
    protected void initView() {
        super.initView();
        this.setTitleBar(true, "", false);
        this.habitLogic = registLogic(new HabitLogic(this, this));
        // Refresh and paging are switched off since one request returns the full list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        listAdapter = new HabitCurriculumResourcesVideoListAdapter(this);
        listAdapter.setItemCliclkListener(this);
        return listAdapter;
    }

    @Override
    protected void initData() {

        title = getIntent().getStringExtra("title");
        if (title != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        String resourceType = getIntent().getStringExtra("resourceType");
        String behaviorId = getIntent().getStringExtra("behaviorId");
        // The progress dialog shown next is hidden in onResponse.
        habitLogic.getHabitResourceDetail(resourceType, behaviorId);
        this.showProgress(this.getString(R.string.loading_text));
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            // Taps on the video row play the resource file and then report a click; the default
            // branch ignores other view ids.
            case R.id.ll_video:
                // 预览视频
                VideoPlayActivity.actionStart(this, habitResourceList.get(position).getResourceFile());
                // 更新点击量
                habitLogic.updateResourceCount(habitResourceList.get(position).getResourceId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.habit_resource_detail) {
            this.hideProgress();
            responseData(msg);
        }
    }

    private void responseData(Message message) {
        if (this.checkResponse(message)) {
            InfoResult<List<HabitResource>> result = (InfoResult<List<HabitResource>>) message.obj;
            // Null data keeps the previous list and adapter contents.
            if (result.getData() != null) {
                habitResourceList = result.getData();
                listAdapter.setDataSource(habitResourceList);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_video_list_layout;
    }
}
