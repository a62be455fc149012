/*
 * Lets the user search habit behaviors by keyword and open one in a detail screen. initView ties
 * the search field's IME search action to HabitLogic.searchHabitGoodList. When logged in it passes
 * the current child's class ID and child ID, and otherwise empty strings. initData focuses the
 * field and brings up the keyboard after a short delay. The reply reaches onResponse under the
 * habit_good_list_search id, and refreshData swaps the results into the adapter and toggles the
 * empty view. onItemClick reads the same habitBehaviorList by position to fill the detail Intent.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitBehavior;
import com.rd.buildeducationxz.module_habit.adapter.HabitClassroomListItemAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HabitClassroomSearchActivity extends AppBasicActivity implements OnItemClickListener {

    @ViewInject(R.id.rc_search)
    private RecyclerView mRecyclerView;
    /**
     * Built in initRecyclerView on habitBehaviorList; refreshData later points both this adapter
     * and the field at the same new list, which keeps onItemClick positions matching the rows
     * shown.
     */
    private HabitClassroomListItemAdapter infoListItemItemAdapter;
    /**
     * Starts empty so the adapter has a non-null source before any search; each successful search
     * replaces it wholesale rather than appending.
     */
    private List<HabitBehavior> habitBehaviorList = new ArrayList<>();  //列表数据
    private HabitLogic habitLogic;
    @ViewInject(R.id.empty_view_rl)
    private View emptyView;

    @Override
    protected void initView() {
        setTitleBar(true, true, false);
        habitLogic = registLogic(new HabitLogic(this, this));
        searchEt.setHint(getString(R.string.please_input_key_word));
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; false is returned for every action, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard();
                    String key = searchEt.getText().toString().trim();
                    // Because of trim, input of only spaces such as "   " becomes "" and is
                    // rejected with a toast before any progress dialog or request.
                    if (key.equals("")) {
                        showToast("请输入搜索关键字");
                        return false;
                    }
                    // This progress dialog is hidden in onResponse when the search reply arrives.
                    showProgress(getString(R.string.loading_text));
                    // Logged-in users search within the current school child's class and child
                    // IDs; otherwise both IDs go out as empty strings and only the keyword is
                    // sent.
                    if (MyDroid.getsInstance().isLogined()) {
                        habitLogic.searchHabitGoodList(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), key);
                    } else {
                        habitLogic.searchHabitGoodList("", "", key);
                    }
                }
                return false;
            }
        });
        initRecyclerView();
    }

    @Override
    protected void initData() {
        searchEt.requestFocus();
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.findFocus();
        searchEt.requestFocus();  //设置EditText获取焦点，把中心点转移过来
        // The keyboard is shown from a one-shot Timer 300 ms later, after the focus calls above;
        // the task cancels its own timer on its first run, so it never repeats, and it runs on the
        // Timer's thread rather than the UI thread.
        final Timer N_timer = new Timer();
        N_timer.schedule(new TimerTask() {
            public void run() {
                N_timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 2);
                inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager;
        mLinearLayoutManager = new LinearLayoutManager(this);      //创建布局管理
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDrawable(
                R.drawable.divider_1_dp)).setmFooterViewCount(1));//绘制底部分割线
        mRecyclerView.setLayoutManager(mLinearLayoutManager);            //设置布局管理器
        infoListItemItemAdapter = new HabitClassroomListItemAdapter(this, habitBehaviorList, R.layout.item_fragment_habit_classroom_item_layout);
        infoListItemItemAdapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(infoListItemItemAdapter);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies with other ids get only the base class handling.
        if (msg.what == R.id.habit_good_list_search) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message message) {
        // A response rejected by checkResponse, or one with null data, leaves the previous results
        // and empty-view state untouched.
        if (checkResponse(message)) {
            try {
                InfoResult<List<HabitBehavior>> infoResult = (InfoResult<List<HabitBehavior>>) message.obj;
                if (infoResult.getData() != null) {
                    habitBehaviorList = infoResult.getData();
                    infoListItemItemAdapter.setDataSource(habitBehaviorList);
                    infoListItemItemAdapter.notifyDataSetChanged();
                    // For example, a reply with 0 items shows the empty view, and one with 3 items
                    // hides it.
                    emptyView.setVisibility(habitBehaviorList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only clicks on the row container open details; other view ids reported by the adapter
        // are ignored.
        switch (view.getId()) {
            case R.id.rl_habit_classroom_item:
                // The behavior's name, id, added-task flag and punch type go out under the extras
                // keys title, behaviorId, isAdd and punchType.
                Intent intent = new Intent(this, HabitTaskUsualDetailActivity.class);
                intent.putExtra("title", habitBehaviorList.get(position).getName());
                intent.putExtra("behaviorId", habitBehaviorList.get(position).getBehaviorId());
                intent.putExtra("isAdd", habitBehaviorList.get(position).isAddTask());
                intent.putExtra("punchType", habitBehaviorList.get(position).getPunchType());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_classroom_search;
    }

}
