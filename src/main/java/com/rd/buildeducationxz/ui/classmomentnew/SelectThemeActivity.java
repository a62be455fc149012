/*
 * Lets the user pick up to three class moment themes from a two-column grid and hands them back to
 * the calling screen. initView sets up the title bar, registers the logic object and builds the
 * adapter over an empty list. initData then requests the theme list, and the reply reaches
 * onResponse under class_moment_theme, where it replaces the adapter's data. Selection state lives
 * on each ThemeDetail in that data, and getThemeSelected rebuilds the chosen list by scanning it.
 * Tapping the right title button returns the chosen themes as the ThemeList extra with RESULT_OK.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxz.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.SelectThemeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectThemeActivity extends AppBasicActivity implements View.OnClickListener {


    @ViewInject(R.id.rv_theme)
    RecyclerView rvTheme;

    private ClassMomentNewLogic classMomentNewLogic;

    private SelectThemeAdapter selectThemeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_theme;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "选择主题", true);
        // The request in getClassMomentTheme goes through this object, so it must be set before
        // initData runs.
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        setRightEditText("完成");
        setRightListener(this);
        setSelectThemeAdapter();
    }

    @Override
    protected void initData() {
        getClassMomentTheme();
    }

    private void getClassMomentTheme() {
        showProgress(getString(R.string.loading_text));
        // All identifiers come from the current school child info; the three literal arguments are
        // passed as they stand.
        classMomentNewLogic.selectThemeList(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),"0","1","3",
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getOrgId(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getGradeId(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_edit_btn) {
            // With nothing chosen, a toast is shown and no result is set, so the screen stays
            // open.
            if (getThemeSelected().size() == 0) {
                showToast("请选择主题");
                return;
            }
            Intent intent = new Intent();
            // ArrayList is Serializable, so the freshly built list can travel in the intent.
            intent.putExtra("ThemeList", (Serializable) getThemeSelected());
            setResult(RESULT_OK, intent);
            // setResult comes first so the result is already recorded when the screen closes.
            onBackPressed();
        }
    }

    private void setSelectThemeAdapter() {
        if (selectThemeAdapter == null) {
            // Starting with an empty list lets getThemeSelected and the click handler run safely
            // before the server reply arrives.
            selectThemeAdapter = new SelectThemeAdapter(SelectThemeActivity.this, new ArrayList<ThemeDetail>(), R.layout.adapter_select_theme);
            rvTheme.setLayoutManager(new GridLayoutManager(SelectThemeActivity.this, 2));
            rvTheme.setAdapter(selectThemeAdapter);
            selectThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Deselecting is always allowed, while selecting checks the cap first. For
                    // example, with three themes chosen, tapping a fourth shows the toast and
                    // leaves every flag unchanged.
                    if (selectThemeAdapter.getDataSource().get(position).isSelected()) {
                        selectThemeAdapter.getDataSource().get(position).setSelected(false);
                    } else {
                        if (getThemeSelected().size() >= 3) {
                            showToast("最多选择三个主题");
                            return;
                        }
                        selectThemeAdapter.getDataSource().get(position).setSelected(true);
                    }
                    selectThemeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Only reached when the adapter already exists, so the grid is just redrawn.
            selectThemeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a new list on each call, in the adapter's order.
     */
    private List<ThemeDetail> getThemeSelected() {
        List<ThemeDetail> list = new ArrayList<>();
        for (int i = 0; i < selectThemeAdapter.getDataSource().size(); i++) {
            if (selectThemeAdapter.getDataSource().get(i).isSelected()) {
                list.add(selectThemeAdapter.getDataSource().get(i));
            }
        }
        return list;
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.class_moment_theme:
                // The progress dialog is hidden before the response check, so it also closes when
                // the request fails.
                hideProgress();
                getClassMomentTheme(msg);
                break;
        }
    }

    private void getClassMomentTheme(Message msg) {
        // On a failed check the adapter keeps its current list and selections.
        if (!checkResponse(msg)) {
            return;
        }
        ClassMomentTheme classMomentTheme = (ClassMomentTheme) ((InfoResult) msg.obj).getData();
        List<ThemeDetail> themeList = classMomentTheme.getThemeList();
        // Replacing the data discards earlier selections; the selected flags now come from the
        // returned ThemeDetail objects.
        selectThemeAdapter.setDataSource(themeList);
        selectThemeAdapter.notifyDataSetChanged();
    }
}
