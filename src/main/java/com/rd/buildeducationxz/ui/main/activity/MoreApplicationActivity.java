/*
 * Shows the app modules the server returns and lets the user choose which ones appear on the home
 * screen. getMoreMenu picks a numeric type from the login state, the user's potential flag and the
 * current school child's status, then asks HomeLogic for the lists. onResponse turns the reply
 * into three HomeMenuInfo lists, shown in a 4-column RecyclerView (all apps), a drag-sort grid
 * (home apps) and a grid of apps that can be added. The title's right button drives edit mode: the
 * first tap shows the editing grids, the second uploads the ordered home list. After a successful
 * save the screen goes back to browsing and an EventBus event is posted.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.HomeMenuEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.home.GetAppModuleOutData;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;
import com.rd.buildeducationxz.model.home.HomeMenuMoreInfo;
import com.rd.buildeducationxz.model.home.HomeMenuUpload;
import com.rd.buildeducationxz.model.home.MenuEnum;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.activity.ActivityActivity;
import com.rd.buildeducationxz.ui.attend.AttendanceNewActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxz.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordHomeActivity;
import com.rd.buildeducationxz.ui.main.adapter.GridViewSortAdapter;
import com.rd.buildeducationxz.ui.main.adapter.MenuAddGridAdapter;
import com.rd.buildeducationxz.ui.main.adapter.MoreApplicationAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.website.CampusDynamicsActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteActivity;
import com.rd.buildeducationxz.widget.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreApplicationActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.gv_can_add)
    GridView gvCanAdd;
    @ViewInject(R.id.rc_more_application)
    RecyclerView rcMoreApplication;
    @ViewInject(R.id.gv_already_add)
    DragSortGridView gvAlreadyAdd;
    @ViewInject(R.id.ll_edit_menu)
    LinearLayout llEditMenu;

    private GridViewSortAdapter gridViewSortAdapter;
    private MenuAddGridAdapter menuAddGridAdapter;
    private MoreApplicationAdapter moreApplicationAdapter;
    /**
     * Apps currently on the home screen; initMenu rebuilds it and the home-grid click handler
     * reads it by position.
     */
    private List<HomeMenuInfo> homeMenuList;
    /**
     * Apps not yet on the home screen; the add-grid click handler reads it by position.
     */
    private List<HomeMenuInfo> restMenuList;
    /**
     * Every app the server returns; a tapped entry's item key chooses the screen to open.
     */
    private List<HomeMenuInfo> allMenuList;

    /**
     * False while browsing, true while editing; the next tap on the right button reads it to
     * decide between entering edit mode and saving.
     */
    private boolean isEditStatus = false;
    private HomeMenuMoreInfo homeMenuMoreInfo;

    private HomeLogic homeLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_application;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "更多应用", true);
        // The logic reports back through onResponse, keyed by message ID.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setRightEditText("编辑");
        setRightListener(this);
        getMoreMenu();
    }

    @Override
    protected void initData() {

    }

    private void getMoreMenu() {
        showProgress(getString(R.string.loading_text));
        if (MyDroid.getsInstance().isLogined()) {
            String userID = MyDroid.getsInstance().getUserInfo().getUserID();
            String childID = MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID();
            String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
            // Worked cases: potential "1" sends type 3 whatever the school status; otherwise
            // status "2" sends 4, "3" sends 6 and any other status sends 1.
            if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                homeLogic.selectAppModuleListByChildForMore(userID, childID, String.valueOf(3), uRole);
            } else {
                System.out.println(MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus());
                if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
                    homeLogic.selectAppModuleListByChildForMore(userID, childID, String.valueOf(4), uRole);
                } else if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("3")) {
                    homeLogic.selectAppModuleListByChildForMore(userID, childID, String.valueOf(6), uRole);
                } else {
                    homeLogic.selectAppModuleListByChildForMore(userID, childID, String.valueOf(1), uRole);
                }
            }
        } else {
            // Logged-out users send type 2 with empty user and child IDs and role "0".
            homeLogic.selectAppModuleListByChildForMore("", "", String.valueOf(2), String.valueOf(0));
        }
    }

    private void initMenu(HomeMenuMoreInfo menuInfo) {
        // All three lists are rebuilt from the reply on each call, copying key, sort and name and
        // adding a drawable.
        allMenuList = new ArrayList<>();
        List<GetAppModuleOutData> allAppList = menuInfo.getAllAppList();
        if (allAppList != null && allAppList.size() > 0) {
            for (GetAppModuleOutData homeMenuInfo : allAppList) {
                HomeMenuInfo info = new HomeMenuInfo();
                info.setItemkey(homeMenuInfo.getItemkey());
                info.setItemsort(homeMenuInfo.getItemsort());
                info.setItemname(homeMenuInfo.getItemname());
                // The icon is looked up using the itemkey value, as in the two loops below.
                info.setItemDrawable(MenuEnum.getIDrawableByKey(homeMenuInfo.getItemkey()));
                allMenuList.add(info);
            }
        }
        if (allMenuList != null) {
            setMoreApplicationAdapter();
        }

        // Same copy as above for the apps already on the home screen.
        homeMenuList = new ArrayList<>();
        List<GetAppModuleOutData> myAppList = menuInfo.getMyAppList();
        if (myAppList != null && myAppList.size() > 0) {
            for (GetAppModuleOutData homeMenuInfo : myAppList) {
                HomeMenuInfo info = new HomeMenuInfo();
                info.setItemkey(homeMenuInfo.getItemkey());
                info.setItemsort(homeMenuInfo.getItemsort());
                info.setItemname(homeMenuInfo.getItemname());
                info.setItemDrawable(MenuEnum.getIDrawableByKey(homeMenuInfo.getItemkey()));
                homeMenuList.add(info);
            }
        }
        if (homeMenuList != null) {
            setGridViewSortAdapter();
        }

        // Same copy again for the apps that can still be added.
        restMenuList = new ArrayList<>();
        List<GetAppModuleOutData> canAddAppList = menuInfo.getCanAddAppList();
        if (canAddAppList != null && canAddAppList.size() > 0) {
            for (GetAppModuleOutData homeMenuInfo : canAddAppList) {
                HomeMenuInfo info = new HomeMenuInfo();
                info.setItemkey(homeMenuInfo.getItemkey());
                info.setItemsort(homeMenuInfo.getItemsort());
                info.setItemname(homeMenuInfo.getItemname());
                info.setItemDrawable(MenuEnum.getIDrawableByKey(homeMenuInfo.getItemkey()));
                restMenuList.add(info);
            }
        }

        if (restMenuList != null) {
            setMenuAddGridAdapter();
        }
    }

    private void setMoreApplicationAdapter() {
        if (moreApplicationAdapter == null) {
            moreApplicationAdapter = new MoreApplicationAdapter(this, allMenuList, R.layout.item_school_head_layout);
            // Four columns per row.
            rcMoreApplication.setLayoutManager(new GridLayoutManager(this, 4));
            rcMoreApplication.setAdapter(moreApplicationAdapter);
            moreApplicationAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int p) {
                    // Keys 1 to 7 and 10 to 12 open screens; any other numeric key does nothing,
                    // and a non-numeric key throws NumberFormatException here.
                    int key = Integer.parseInt(allMenuList.get(p).getItemkey());
                    switch (key) {
                        case 1:
                            startActivity(new Intent(MoreApplicationActivity.this, OfficialWebsiteActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(MoreApplicationActivity.this, CampusDynamicsActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(MoreApplicationActivity.this, CookBookActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(MoreApplicationActivity.this, GrowthRecordHomeActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(MoreApplicationActivity.this, PaymentRecordActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(MoreApplicationActivity.this, HabitActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(MoreApplicationActivity.this, ClassMomentNewActivity.class));
                            break;
                        case 10:
                            startActivity(new Intent(MoreApplicationActivity.this, ActivityActivity.class));
                            break;
                        case 11:
                            startActivity(new Intent(MoreApplicationActivity.this, HeaderMasterMailBoxListActivity.class));
                            break;
                        case 12:
                            startActivity(new Intent(MoreApplicationActivity.this, AttendanceNewActivity.class));
                            break;
                    }
                }
            });
        } else {
            moreApplicationAdapter.notifyDataSetChanged();
        }
    }

    private void setGridViewSortAdapter() {
        if (gridViewSortAdapter == null) {
            gridViewSortAdapter = new GridViewSortAdapter(gvAlreadyAdd, this, homeMenuList);
            gvAlreadyAdd.setAdapter(gridViewSortAdapter);
            gvAlreadyAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read before menuReduce removes it, so menuAdd gets the item that
                    // was tapped.
                    HomeMenuInfo info = homeMenuList.get(position);
                    gridViewSortAdapter.menuReduce(position);
                    menuAddGridAdapter.menuAdd(info);
                }
            });
        } else {
            gridViewSortAdapter.notifyDataSetChanged();
        }
    }

    private void setMenuAddGridAdapter() {
        if (menuAddGridAdapter == null) {
            menuAddGridAdapter = new MenuAddGridAdapter(gvAlreadyAdd, this, restMenuList);
            gvCanAdd.setAdapter(menuAddGridAdapter);
            gvCanAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read before removal, as in the home-grid handler.
                    HomeMenuInfo info = restMenuList.get(position);
                    // Example: with 7 home apps the tap only shows a toast and nothing moves; with
                    // 6 the item moves and the home grid reaches 7.
                    if (gridViewSortAdapter.getDataSource().size() >= 7) {
                        showToast("首页最多添加7个应用");
                        return;
                    }
                    menuAddGridAdapter.menuReduce(position);
                    gridViewSortAdapter.menuAdd(info);
                }
            });
        } else {
            menuAddGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                // A second tap only starts the upload; the screen leaves edit mode when
                // updateAppModule replies with success.
                if (isEditStatus) {
                    saveHomeMenu();
                } else {
                    isEditStatus = true;
                    rcMoreApplication.setVisibility(View.GONE);
                    llEditMenu.setVisibility(View.VISIBLE);
                    setRightEditText("完成");
                }
                break;
        }
    }

    private void saveHomeMenu() {
        HomeMenuUpload homeMenuUpload = new HomeMenuUpload();
        homeMenuUpload.setUserId(MyDroid.getsInstance().getUserInfo().getUserID());
        homeMenuUpload.setUserType(MyDroid.getsInstance().getUserInfo().getuRole());
        // Module type is sent as "1" on every save.
        homeMenuUpload.setModuleType(String.valueOf(1));
        homeMenuUpload.setItems(getHomeMenuList());
        showProgress(getString(R.string.loading_text));
        homeLogic.updateAppModule(homeMenuUpload);
    }

    /**
     * Copies only name and key from the drag-sort grid, in its current order, and rewrites sort as
     * the 1-based position: grid order A, B, C uploads sorts "1", "2", "3". Drawables are not
     * copied, and without a grid adapter the list is empty.
     */
    private List<HomeMenuInfo> getHomeMenuList() {
        List<HomeMenuInfo> homeMenuUploadInfoList = new ArrayList<>();
        if (gridViewSortAdapter != null) {
            List<HomeMenuInfo> dataSource = gridViewSortAdapter.getDataSource();
            for (int i = 0; i < dataSource.size(); i++) {
                HomeMenuInfo info = new HomeMenuInfo();
                info.setItemname(dataSource.get(i).getItemname());
                info.setItemkey(dataSource.get(i).getItemkey());
                info.setItemsort(String.valueOf(i + 1));
                homeMenuUploadInfoList.add(info);
            }
        }
        return homeMenuUploadInfoList;
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.selectAppModuleListByChildForMore:
                hideProgress();
                // Lists and adapters change only when checkResponse accepts the reply.
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    homeMenuMoreInfo = (HomeMenuMoreInfo) infoResult.getData();
                    initMenu(homeMenuMoreInfo);
                }
                break;
            case R.id.updateAppModule:
                hideProgress();
                if (checkResponse(msg)) {
                    // On failure the screen stays in edit mode, so another tap on the right button
                    // uploads the same list again.
                    isEditStatus = false;
                    rcMoreApplication.setVisibility(View.VISIBLE);
                    llEditMenu.setVisibility(View.GONE);
                    setRightEditText("编辑");
                    // 通知首页刷新
                    EventBus.getDefault().post(new HomeMenuEven(999));
                }
                break;
        }
    }

    /**
     * Returns the entries of allMenuList whose key matches no key in homeMenuList, keeping their
     * order; for example all keys 1, 2, 3 and home keys 2 give 1, 3. Keys are compared as strings
     * with equals.
     */
    private List<HomeMenuInfo> getRestMenuList() {
        List<HomeMenuInfo> restMenuList = new ArrayList<>();
        for (int i = 0; i < allMenuList.size(); i++) {
            HomeMenuInfo allInfo = allMenuList.get(i);
            boolean isExist = false;
            for (int j = 0; j < homeMenuList.size(); j++) {
                if (allInfo.getItemkey().equals(homeMenuList.get(j).getItemkey())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                restMenuList.add(allInfo);
            }
        }
        return restMenuList;
    }
}
