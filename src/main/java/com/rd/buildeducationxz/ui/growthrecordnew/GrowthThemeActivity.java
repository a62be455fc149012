/*
 * Lists the current user's previously used message themes and lets one be picked.
 * afterSetContentView wires the adapter, shows progress and requests the history for the logged-in
 * user ID. onResponse fills the adapter from the growth_record_theme result and toggles the empty
 * view. Tapping a row returns that theme to the caller under "GrowthTheme" with RESULT_OK and
 * closes the screen.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.model.growth.GrowthTheme;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.GrowthThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史主题: 列出用过的寄语主题, 点击后以"GrowthTheme"返回
 */
public class GrowthThemeActivity extends BasicActivity {

    @ViewInject(R.id.rv_growth_theme)
    private RecyclerView rvTheme;
    @ViewInject(R.id.tv_growth_theme_empty)
    private View emptyView;

    private GrowthThemeAdapter growthThemeAdapter;
    private GrowthRecordNewLogic growthRecordNewLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_theme_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "历史主题", false);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        // The adapter starts with an empty list so the RecyclerView has one before the request
        // returns.
        growthThemeAdapter = new GrowthThemeAdapter(this, new ArrayList<GrowthTheme>(), R.layout.item_growth_theme_layout);
        rvTheme.setLayoutManager(new LinearLayoutManager(this));
        rvTheme.setAdapter(growthThemeAdapter);
        growthThemeAdapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("GrowthTheme", growthThemeAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showProgress(getString(R.string.loading_text));
        // The result arrives in onResponse under R.id.growth_record_theme, which also hides this
        // progress.
        growthRecordNewLogic.selectTitleHistory(MyDroid.getsInstance().getUserInfo().getUserID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.growth_record_theme) {
            hideProgress();
            if (checkResponse(msg)) {
                List<GrowthTheme> themeList = (List<GrowthTheme>) ((InfoResult) msg.obj).getData();
                // Null data is swapped for an empty list, so the count check below sees 0 rather
                // than failing.
                growthThemeAdapter.setDataSource(themeList == null ? new ArrayList<GrowthTheme>() : themeList);
                growthThemeAdapter.notifyDataSetChanged();
            }
            // Runs even when checkResponse fails; a failed load therefore shows the empty view,
            // because the adapter still holds its initial empty list.
            emptyView.setVisibility(growthThemeAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
