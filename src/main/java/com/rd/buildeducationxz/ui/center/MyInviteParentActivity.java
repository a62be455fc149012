/*
 * Lists the parents already linked to a child and the relationships still open for invitation, and
 * sends an invitation through a share popup. initData reads the child from the intent, builds both
 * grids and the popup, then requests the linked parents. When that list arrives, refreshData
 * stores it, marks whether the signed-in user is the first contact, and only then requests the
 * relationship list, which it filters against the stored parents. Picking a share channel opens
 * MyInvitePageActivity with request code 10, and a RESULT_OK reply from it closes this screen as
 * well.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.InviteAdapter;
import com.rd.buildeducationxz.ui.center.adapter.InviteAlreadyAdapter;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 我的邀请家长 页面
 */
public class MyInviteParentActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.rc_invite_already)
    RecyclerView rcInviteAlready;

    @ViewInject(R.id.rc_invite)
    RecyclerView rcInvite;

    private InviteAdapter inviteAdapter;
    private InviteAlreadyAdapter inviteAlreadyAdapter;
    private PopupWindowCtrlView mInvitePopupWindow;
    private View mInviteShareView;

    /**
     * Relationship chosen for the next invitation, sent as the dataDictInfo extra; it is null when
     * the invite button was used instead of a relationship item.
     */
    private DataDictInfo dataDictInfo;
    /**
     * Child whose parents are shown, read from the ChildInfo extra in initData; its ID goes into
     * every request and extra below, so it must be set before any of them.
     */
    private ChildInfo childInfo;
    // 已经邀请的家长集合
    private List<ChildParent> childParentList = new ArrayList<>();
    // 待邀请集合
    private List<DataDictInfo> relationInfoList = new ArrayList<>();
    private CenterLogic centerLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invite_parent;
    }

    @Override
    protected void initView() {
        // Placeholder title; initData replaces it with the child's name once the extra is read.
        setTitleBar(true, "家长", false, false);
        // Both logic objects are created with this activity and registered before initData issues
        // any request through them.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        // communalLogic is declared further down and is first needed when the parent list reply
        // arrives.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
    }

    @Override
    protected void initData() {
        // 获取孩子信息
        childInfo = (ChildInfo) getIntent().getSerializableExtra("ChildInfo");
        setTitleText(childInfo.getChildName() + "的家长");
        // Adapters must exist before any reply, since refreshData pushes results straight into
        // them.
        initRecyclerView();
        // The popup is built once here and reused by every showInviteDialog call.
        initPopupWindow();

        // 获取邀请数据
        getChildParents();
        // The spinner stays up until the parent list or the relationship list reply reaches
        // onResponse.
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 获取已经邀请的家长
     */
    private void getChildParents() {
        // Asks for the parents linked to this child for the signed-in user; the my_child_parent
        // reply starts the chain that loads the relationship list.
        centerLogic.getChildParent(MyDroid.getsInstance().getUserInfo().getUserID(), childInfo.getChildID(), "0", "0");
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Both list replies hide the spinner and go to refreshData; the refresh and attend-no
        // messages only reload the parent list, which in turn reloads the relationship list.
        switch (msg.what) {
            // 关系
            case R.id.getDataType: {
                hideProgress();
                refreshData(msg);
            }
            break;
            // 查看当前账号其他负责人的列表
            case R.id.my_child_parent: {
                hideProgress();
                refreshData(msg);
            }
            break;
            case R.id.my_child_parent_refresh:
            case R.id.my_child_user_attend_no: {
                getChildParents();

            }
            break;
            default:
                break;
        }
    }

    /**
     * True when a linked parent entry has firstContact "1" and its parentId is the signed-in user;
     * recomputed on every parent list reply and passed to the parent card screen.
     */
    private boolean isFirstContract = false;

    /**
     * Applies a reply only when checkResponse accepts it; an exception while reading the data is
     * printed and leaves the lists and grids as they were.
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                switch (msg.what) {
                    // 关系
                    case R.id.getDataType: {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        if (infoResult.getData() != null) {
                            // The reply list replaces the field, and setDataSource below hands
                            // this new list to the adapter.
                            relationInfoList = (List<DataDictInfo>) infoResult.getData();
                            if (childParentList == null) {
                                return;
                            }
                            // 已经邀请的家长要从待邀请集合中去除
                            for (int i = 0; i < childParentList.size(); i++) {
                                for (int j = 0; j < relationInfoList.size(); j++) {
                                    if (relationInfoList.get(j).getTypeKey().equals(childParentList.get(i).getRelationshipOutData().getTypeKey())) {
                                        // typeKey 为 344 的关系可以重复邀请
                                        if (!relationInfoList.get(j).getTypeKey().equals("344")) {
                                            relationInfoList.remove(j);
                                        }
                                        // Stopping at the first match means each linked parent
                                        // removes at most one entry, and the inner loop never goes
                                        // on over indexes shifted by the removal.
                                        break;
                                    }
                                }
                            }
                            inviteAdapter.setDataSource(relationInfoList);
                            inviteAdapter.notifyDataSetChanged();

                        }
                    }
                    break;
                    // 已经邀请关系
                    case R.id.my_child_parent: {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        if (infoResult.getData() != null) {
                            // Stored before the relationship request is sent, so the filtering in
                            // the getDataType branch sees this list.
                            childParentList = (List<ChildParent>) infoResult.getData();
                            inviteAlreadyAdapter.setDataSource(childParentList);
                            inviteAlreadyAdapter.notifyDataSetChanged();
                            // Reset first so a list that no longer holds the user as first contact
                            // clears the flag.
                            isFirstContract = false;
                            for (int i = 0; i < childParentList.size(); i++) {
                                if (childParentList.get(i).getFirstContact().equals("1") && childParentList.get(i).getParentId().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                                    isFirstContract = true;
                                }
                            }
                            //获取可邀请家长关系
                            communalLogic.getDataType(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), "1", false);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_invite)
    @Override
    public void onClick(View v) {
        // Null views and clicks for which MyUtil.isFastClick returns true are dropped.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // 邀请
            case R.id.btn_invite:
                // Clearing the relationship makes the invite page receive a null dataDictInfo,
                // unlike an invitation started from a relationship item.
                dataDictInfo = null;
                showInviteDialog();
                break;
            // 分享
            case R.id.ll_share:
                // This entry only closes the popup.
                mInvitePopupWindow.dismiss();
                break;
            // QQ分享
            case R.id.ll_invite_qq:
                // Each share entry starts the invite page with the chosen relationship, the child
                // ID, the linked parents, enterType 0 and its own shareType; only these three use
                // request code 10, which onActivityResult checks.
                shareType = 0;
                mInvitePopupWindow.dismiss();
                startActivityForResult(new Intent(MyInviteParentActivity.this, MyInvitePageActivity.class).putExtra("dataDictInfo", dataDictInfo).putExtra("childId", childInfo.getChildID()).putExtra("childParentList", (Serializable) childParentList).putExtra("enterType", 0).putExtra("shareType", 0), 10);
                break;
            // 微信分享
            case R.id.ll_invite_wehcat:
                shareType = 1;
                mInvitePopupWindow.dismiss();
                startActivityForResult(new Intent(MyInviteParentActivity.this, MyInvitePageActivity.class).putExtra("dataDictInfo", dataDictInfo).putExtra("childId", childInfo.getChildID()).putExtra("childParentList", (Serializable) childParentList).putExtra("enterType", 0).putExtra("shareType", 1), 10);

                break;
            // 短信分享
            case R.id.ll_invite_sms:
                shareType = 2;
                mInvitePopupWindow.dismiss();
                startActivityForResult(new Intent(MyInviteParentActivity.this, MyInvitePageActivity.class).putExtra("dataDictInfo", dataDictInfo).putExtra("childId", childInfo.getChildID()).putExtra("childParentList", (Serializable) childParentList).putExtra("enterType", 0).putExtra("shareType", 2), 10);

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View rootView, int position) {
        switch (rootView.getId()) {
            // 可邀请家长item
            case R.id.rl_invite:
                // position indexes relationInfoList, the same filtered list the adapter was last
                // given.
                dataDictInfo = relationInfoList.get(position);
                showInviteDialog();
                break;
            // 已邀请家长详情
            case R.id.rl_invite_already:
                // The card screen gets the whole linked list plus the tapped position and the
                // first-contact flag from refreshData; childName is sent empty.
                startActivity(new Intent(MyInviteParentActivity.this, MyParentCardActivity.class).putExtra("ChildParentList", (Serializable) childParentList).putExtra("childName", "").putExtra("childId", childInfo.getChildID()).putExtra("isFirstContract", isFirstContract).putExtra("position", position));
                break;
            default:
                break;
        }
    }

    /**
     * 分享方式：0 QQ，1 微信，2 短信
     */
    private int shareType = 0;

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 已经邀请
        inviteAlreadyAdapter = new InviteAlreadyAdapter(this, childParentList, R.layout.item_my_invite_already_family);
        // Both grids show three cells per row; the adapters start with the empty field lists and
        // get data later through setDataSource.
        inviteAlreadyAdapter.setOnItemClickListener(this);
        rcInviteAlready.setAdapter(inviteAlreadyAdapter);
        rcInviteAlready.setLayoutManager(new GridLayoutManager(this, 3));

        // 可邀请
        inviteAdapter = new InviteAdapter(this, relationInfoList, R.layout.item_my_invite_family);
        inviteAdapter.setOnItemClickListener(this);
        rcInvite.setAdapter(inviteAdapter);
        rcInvite.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        mInviteShareView = LayoutInflater.from(this).inflate(R.layout.popupwindow_invite_share, null, false);
        mInvitePopupWindow = new PopupWindowCtrlView(this, mInviteShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The share entries route back to onClick, which tells them apart by view ID.
        mInviteShareView.findViewById(R.id.ll_invite_qq).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_invite_wehcat).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_invite_sms).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_share).setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     */
    private void showInviteDialog() {
        // Toggles: a call while the popup is showing closes it; otherwise the panel slides in from
        // the bottom and is anchored to the window's bottom centre.
        if (mInvitePopupWindow != null && mInvitePopupWindow.isShowing()) {
            mInvitePopupWindow.dismiss();
        } else {
            mInviteShareView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mInvitePopupWindow.showAtLocation(MyInviteParentActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private CommunalLogic communalLogic;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is only used by the share entries, so a successful invite page also
        // closes this screen.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }
}
