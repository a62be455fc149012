/*
 * Shows a three-column grid of relationship types and returns the one the user taps. The screen
 * first fetches the parents already linked to the current child. Only after that reply does it
 * fetch the relation dictionary, and this happens whether the parent request worked or not. When
 * the dictionary arrives, it builds the grid. Relations that existing parents already use are
 * disabled, and the relation passed in as relationId is checked. When selectType is 1 and the
 * user's potential flag is not "1", an extra "取消关联" entry is added at the end. Tapping an entry
 * that is enabled and not checked returns it as the "info" extra with RESULT_OK.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.SelectRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectRelationActivity extends MyBaseActicity implements OnItemClickListener {
    /**
     * Starts empty and is replaced by the server's list only when the parents reply carries data;
     * setAlreadyItemBackground compares the dictionary against it.
     */
    private List<ChildParent> childParentList = new ArrayList<>();
    private List<DataDictInfo> relationInfoList = new ArrayList<>();
    private CommunalLogic communalLogic;
    private RecyclerView relationRecyclerView;
    private SelectRelationAdapter relationAdapter;
    private CenterLogic centerLogic;
    private String relationId;
    /**
     * Defaults to 1 when the extra is absent; value 1 is what adds the cancel entry.
     */
    private int selectType;
    private String currentChildId = "";
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_relation);
        // The setup runs right after the layout is set.
        afterSetContentView();
    }

    protected void afterSetContentView() {
        EventBus.getDefault().register(this);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        // The type key of the relation currently held; the matching grid entry is marked checked.
        relationId = getIntent().getStringExtra("relationId");
        selectType = getIntent().getIntExtra("selectType", 1);
        initView();
        initData();
    }

    private void initView() {
        relationRecyclerView = findViewById(R.id.activity_select_ralation_rv);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initRecyclerView();
    }

    private void initData() {
        currentChildId = getIntent().getStringExtra("currentChildId");
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            // Parents are fetched first, and the dictionary is requested only after the
            // parents reply. This way childParentList is filled before the cells are disabled.
            getChildParents();
        }
    }

    private void initRecyclerView() {
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        relationRecyclerView.setLayoutManager(layoutManager);
        relationAdapter = new SelectRelationAdapter(this, relationInfoList,
                R.layout.item_select_relation_layout);
        relationAdapter.setItemCliclkListener(this);
        relationRecyclerView.setAdapter(relationAdapter);
    }

    // 获取家长信息
    private void getChildParents() {
        // The reply arrives as R.id.my_child_parent and triggers the dictionary request.
        centerLogic.getChildParent(MyDroid.getsInstance().getUserInfo().getUserID(), currentChildId,
                "0", "0");
    }

    // 获取默认的家长信息
    private void getRelationShip(boolean showProgress) {
        // Called with false, so the dialog opened in initData stays up until this reply hides it.
        communalLogic.getDataType(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), "1", showProgress);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Only the dictionary reply hides the progress, because it is the last step of the
            // chain.
            case R.id.getDataType:
                hideProgress();
                refreshData(msg);
                break;
            case R.id.my_child_parent:
                refreshData(msg);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.item_select_relation_rl:
                DataDictInfo info = relationInfoList.get(position);
                // Disabled entries (taken by another parent) and the checked entry (the current
                // relation) are ignored, so tapping them does not close the screen.
                if (info.isEnabled() && !info.isChecked()) {
                    Intent intent = new Intent();
                    // DataDictInfo travels as an intent extra, so it must stay Parcelable or
                    // Serializable for putExtra to accept it.
                    intent.putExtra("info", relationInfoList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            switch (msg.what) {
                case R.id.getDataType:
                    InfoResult<List<DataDictInfo>> data = (InfoResult<List<DataDictInfo>>) msg.obj;
                    if (data.getData() != null) {
                        relationInfoList.clear();
                        relationInfoList.addAll(data.getData());
                        // The cancel entry gets the same text as key and value, and it is appended
                        // after the dictionary rows so it shows in the last cell.
                        if (selectType == 1 && !MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                            DataDictInfo dataDictInfo = new DataDictInfo();
                            dataDictInfo.setTypeKey("取消关联");
                            dataDictInfo.setTypeValue("取消关联");
                            relationInfoList.add(dataDictInfo);
                        }
                        if (childParentList != null) {
                            setAlreadyItemBackground();
                        }
                        // Checking runs after disabling, so an entry can be both disabled and
                        // checked; onItemClick rejects it either way.
                        if (!TextUtils.isEmpty(relationId)) {
                            setCheckedItemBackground();
                        }
                        relationAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.my_child_parent:
                    InfoResult<List<ChildParent>> result = (InfoResult<List<ChildParent>>) msg.obj;
                    if (result.getData() != null) {
                        childParentList = result.getData();
                    }
                    // The dictionary is requested after the parents reply whether it held data or
                    // not (see also the failure branch below), so the grid still fills when the
                    // parent request fails.
                    getRelationShip(false);
                    break;
            }
        } else if (msg.what == R.id.my_child_parent) {
            getRelationShip(false);
        }
    }

    // 将已添加的item状态设为setEnabled(false)
    private void setAlreadyItemBackground() {
        // Compares every entry with every parent. Example: parents whose relations have keys "1"
        // and "2" disable the entries keyed "1" and "2". Entries whose value is "其他" stay enabled,
        // so several parents can share that relation.
        for (int i = 0; i < relationInfoList.size(); i++) {
            for (int j = 0; j < childParentList.size(); j++) {
                // 与已获取到的关系一致且不是“其他”这一项时 设为不可选
                if (relationInfoList.get(i).getTypeKey().equals(childParentList.get(j).getRelationshipOutData().getTypeKey())
                        && !relationInfoList.get(i).getTypeValue().equals("其他")) {
                    relationInfoList.get(i).setEnabled(false);
                }
            }
        }
    }

    // 设置当前选中的item
    private void setCheckedItemBackground() {
        // Stops at the first entry whose key equals relationId, even when that entry is "其他" and
        // is left unchecked.
        for (int i = 0; i < relationInfoList.size(); i++) {
            if (relationInfoList.get(i).getTypeKey().equals(relationId)) {
                // “其他”这一项不设置选中
                if (!relationInfoList.get(i).getTypeValue().equals("其他")) {
                    relationInfoList.get(i).setChecked(true);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
