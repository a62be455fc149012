/*
 * Shows the current child's growth timeline: a header with the child's picture, name and age, a
 * middle advertising banner, and a paged list of growth records that the user can praise, comment
 * on, reply to and share. initData starts three requests (the first record page, the banner ads
 * and a new-honor flag), and every reply comes back through onResponse, where it is dispatched on
 * msg.what. The field pageNo is shared by the refresh and load-more listeners and the list reply
 * handler. Adapter callbacks set mParentPosition, mCommentType and commentToUser before a praise
 * or comment is sent, and the reply handlers read them again. Events posted from other screens
 * either reload the first page or drop a deleted comment from the list.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.GrowthRecordEven;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.ObservationRecordEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.callback.GrowthActionCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;
import com.rd.buildeducationxz.ui.growthrecordnew.view.PopupWindowHonorView;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowthRecordHomeActivity extends AppBasicActivity implements View.OnClickListener, GrowthActionCallBack {

    /**
     * Each view is bound by id through ViewInject and is already used inside initView, so the
     * binding has to be done before initView runs.
     */
    @ViewInject(R.id.iv_child)
    RoundedImageView ivChild;
    @ViewInject(R.id.tv_child_name)
    TextView tvChildName;
    @ViewInject(R.id.tv_child_age)
    TextView tvChildAge;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_growth_record)
    RecyclerView rvGrowthRecord;
    @ViewInject(R.id.banner_advertise_middle)
    Banner bannerAdMiddle;
    /**
     * Made visible whenever a list reply leaves growthRecordInfoList empty, and hidden otherwise.
     */
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * Serves the banner ad list and the reporting of ad clicks.
     */
    private HomeLogic homeLogic;
    /**
     * Serves the paged record list and the new-honor check.
     */
    private GrowthRecordNewLogic growthRecordNewLogic;
    /**
     * Inflated only once in initMenuPopupView. showMenuDialog wraps it in mTopPopupWindow, so
     * initMenuPopupView must run first.
     */
    private View mTopPopupView;
    /**
     * Created lazily on the first showMenuDialog call and then reused. Menu entries dismiss it
     * after starting their screen.
     */
    private PopupWindowCtrlView mTopPopupWindow;
    private GrowthRecordHomeAdapter growthRecordHomeAdapter;
    /**
     * mParentPosition is the adapter index of the record being acted on. pageNo is the next page
     * to request: it starts at 1, is reset by pull-to-refresh, and grows only when a non-empty
     * page arrives. mCommentType is 0 for a comment on the record and 1 for a reply to an existing
     * comment. mCommentPosition is the index of the comment being replied to.
     */
    private int mParentPosition = 0, pageNo = 1, mCommentType = 0, mCommentPosition = 0;
    /**
     * Holds the records from every loaded page in order. The same list instance is handed to the
     * adapter after each reply.
     */
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();
    /**
     * The ads behind the middle banner. Banner positions map one to one onto this list, because
     * the image URLs are built from it in the same order.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();
    /**
     * Captured when a comment is sent and reused by addNewComment to build the local copy once the
     * server returns the new comment's id.
     */
    private UserInfo commentFromUser, commentToUser;
    /**
     * The text of the last sent comment, kept until the addComment reply arrives.
     */
    private String commentContent;
    private CommentInputWindow commentInputWindow;
    /**
     * Sends the praise, cancel-praise and comment requests. The matching replies are handled in
     * onResponse under praiseToServer, cancelPraiseToServer and addComment.
     */
    private ClassMomentsLogic classMomentsLogic;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_home;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "成长档案", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);

        // Gives the right title button a write icon. Its clicks go to onClick, where the
        // title_right_btn case opens the add menu.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        // Must exist before setListener, which attaches the send listener to this window.
        commentInputWindow = new CommentInputWindow(this);
        rightBtn.setOnClickListener(this);
        setListener();


        // Refresh listeners, the menu view and the adapter are prepared here, before initData
        // issues its first request, so the list reply always finds an adapter to fill.
        initRefreshView();
        initMenuPopupView();
        setGrowthRecordHomeAdapter();

        // Each feature tile opens its own screen through onClick.
        findViewById(R.id.ll_message_moment).setOnClickListener(this);
        findViewById(R.id.ll_observation_record).setOnClickListener(this);
        findViewById(R.id.ll_growth_album).setOnClickListener(this);
        findViewById(R.id.ll_growth_record).setOnClickListener(this);
        findViewById(R.id.ll_growth_honor).setOnClickListener(this);
    }

    private void setListener() {
        // Sending from the input window routes the text to sendCommentOrReply, which reads the
        // target record and comment type that were set earlier by comment or onCommentItemClick.
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });

        // The banner has no indicator. Each image path is loaded with Glide into a center-cropped
        // ImageView.
        bannerAdMiddle.setBannerStyle(BannerConfig.NOT_INDICATOR).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path).into(imageView);
            }
        });

        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reports the click with position code "11" and source "2" before opening the ad's
                // detail screen. The banner position indexes mMiddleAdvertisementList directly.
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "11", "2");
                startActivity(new Intent(GrowthRecordHomeActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", mMiddleAdvertisementList.get(position)));
            }
        });
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is switched back on because an earlier empty page turns it off.
                // Resetting pageNo to 1 makes the reply replace the list instead of appending to
                // it.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current pageNo, which the last non-empty reply already advanced to
                // the next page.
                onRequestData();
            }
        });
    }

    @Override
    protected void initData() {
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // A sex value of "0" selects the son picture. Any other value selects the daughter
        // picture. The chosen picture is used both as the placeholder and as the error image for
        // the avatar.
        int defaultPic = childInfo.getChildSex().equals("0") ?
                R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;

        Glide.with(this).load(childInfo.getHeadAddress()).placeholder(defaultPic).
                error(defaultPic).dontAnimate().into(ivChild);
        tvChildName.setText(childInfo.getChildName());
        tvChildAge.setText(childInfo.getChildAge());
        // The progress shown here is hidden two seconds after the first list reply arrives,
        // whether or not that reply succeeded.
        showProgress(getString(R.string.loading_text));
        onRequestData();
        selectAdList();
        getNewHonorList();
    }

    private void getNewHonorList() {
        // Uses the current class id and the current child id. The reply carries a Boolean, and
        // true opens the honor popup.
        growthRecordNewLogic.getNewHonorList(MyDroid.getsInstance().getUserInfo().getCurrentClass().getClassID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
    }

    private void onRequestData() {
        // Asks for page pageNo with a fixed page size of 10 for the current user, role and child.
        // For example, after two non-empty pages pageNo is 3, so the request sends "3" and "10".
        growthRecordNewLogic.growthRecordHomeInfoList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), String.valueOf(pageNo), String.valueOf(10));
    }

    private void selectAdList() {
        // Ads are requested only when a current child exists. The request is scoped to that child
        // and its school, and uses the same position code "11" that click reporting sends.
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null)
            homeLogic.selectAdList("11", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());

    }

    private void addClickAd(String adInfoId, String positionCode, String clickSource) {
        homeLogic.addClickAd(adInfoId, positionCode, clickSource);
    }

    @Override
    public void onResponse(Message msg) {
        // The base class sees every reply first. The cases below only update this screen's own
        // state.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getNewHonorList:
                // No checkResponse is done here. A null data value means no popup, and a non-null
                // value is cast to Boolean.
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() != null) {
                    boolean isNeedShow = (Boolean) infoResult.getData();
                    if (isNeedShow) {
                        showPopupHonorView();
                    }
                }
                break;
            case R.id.selectAdList:
                setAdvertisementData(msg);
                break;
            case R.id.grouthRecordHomeInforList:
                // Both indicators are finished on every reply, including failures, so neither
                // spinner is left running.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (checkResponse(msg)) {
                    List<GrouthRecordInfo> list = (List<GrouthRecordInfo>) ((InfoResult) msg.obj).getData();
                    // Page 1 replaces the list and later pages append to it. Example: a refresh
                    // returns 10 records, so the list holds 10 and pageNo becomes 2. A load-more
                    // then returns 4, giving 14 records and pageNo 3. A further empty page keeps
                    // pageNo at 3 and disables load-more.
                    if (pageNo == 1) growthRecordInfoList.clear();
                    if (list != null) growthRecordInfoList.addAll(list);
                    growthRecordHomeAdapter.setDataSource(growthRecordInfoList);
                    growthRecordHomeAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(growthRecordInfoList != null && growthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);
                    if (list != null && list.size() > 0) {
                        pageNo++;
                    } else {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // The loading dialog is dismissed two seconds after any list reply, successful or
                // not.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 2000);
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    // Reads the new comment's id from the "commentID" field of the reply data.
                    // Without an id, nothing is added locally.
                    String newCommentID = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(newCommentID)) {
                        addNewComment(newCommentID);
                    }
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // mParentPosition must still point at the same record when this reply arrives.
                    // The status becomes "0", and favour entries whose userID matches the current
                    // user are removed, so the view updates without a reload.
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    for (int i = 0; i < growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                        }
                    }
                    growthRecordHomeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // The status becomes "1" and the current user is appended to the favour list,
                    // so the praise shows at once without reloading the page.
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    growthRecordHomeAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Rebuilds the banner only on a successful reply with non-null data. A failed reply or null
     * data leaves the banner as it was.
     */
    private void setAdvertisementData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                // Replacing the field keeps banner click positions aligned with the newest list.
                mMiddleAdvertisementList = (List<Advertisement>) infoResult.getData();
                if (mMiddleAdvertisementList.size() > 0) {
                    List<String> images = new LinkedList<>();
                    List<Integer> delayTimes = new LinkedList<>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        // Only the first picture of each ad is shown. The delay is the ad's
                        // carouselTime when it parses to a positive number, and 3 otherwise: "5"
                        // gives 5, while "" or "0" gives 3.
                        images.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        int time = 3;
                        if (!TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime()) && Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) > 0) {
                            time = Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime());
                        }
                        delayTimes.add(time);
                    }
                    bannerAdMiddle.setImages(images).setDelayTimes(delayTimes).start();
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    // An empty ad list hides the banner entirely.
                    bannerAdMiddle.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Tiles open their screens. Menu entries start an add screen for a result (request code 10
        // or 30) and close the menu. The ll_home_window entry only closes the menu.
        switch (view.getId()) {
            case R.id.title_right_btn:
                showMenuDialog();
                break;
            case R.id.ll_growth_album:
                startActivity(new Intent(this, GrowthAlbumActivity.class));
                break;
            case R.id.ll_message_moment:
                startActivity(new Intent(this, MessageRecordActivity.class));
                break;
            case R.id.ll_observation_record:
                startActivity(new Intent(this, ObservationRecordActivity.class));
                break;
            case R.id.ll_growth_record:
                startActivity(new Intent(this, GrowthRecordActivity.class));
                break;
            case R.id.ll_growth_honor:
                startActivity(new Intent(this, GrowthHonorActivity.class));
                break;
            case R.id.ll_growth_message_moment_add:
                startActivityForResult(new Intent(this, GrowthRecordAddActivity.class), 10);
                if (mTopPopupWindow != null) mTopPopupWindow.dismiss();
                break;
            case R.id.ll_growth_record_add:
                startActivityForResult(new Intent(this, HeightWeightAddActivity.class), 30);
                if (mTopPopupWindow != null) mTopPopupWindow.dismiss();
                break;
            case R.id.ll_home_window:
                if (mTopPopupWindow != null) mTopPopupWindow.dismiss();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for request code 10, 20 or 30 triggers autoRefresh. That runs
        // onRefresh, which resets pageNo and reloads the first page.
        if ((requestCode == 10 || requestCode == 20 || requestCode == 30) && resultCode == RESULT_OK) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void setGrowthRecordHomeAdapter() {
        // The adapter is created once, with an empty list. Real data is supplied later by the list
        // reply through setDataSource.
        if (growthRecordHomeAdapter == null) {
            growthRecordHomeAdapter = new GrowthRecordHomeAdapter(this, new ArrayList<>());
            rvGrowthRecord.setLayoutManager(new LinearLayoutManager(this));
            rvGrowthRecord.setAdapter(growthRecordHomeAdapter);
            growthRecordHomeAdapter.setGrowthActionCallBack(this);
            growthRecordHomeAdapter.setOnItemClickListener(new GrowthRecordHomeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View mView, int position) {
                    // Opens the detail screen, passing the tapped record as the "GrouthRecordInfo"
                    // extra.
                    GrouthRecordInfo grouthRecordInfo = growthRecordHomeAdapter.getDataSource().get(position);
                    startActivity(new Intent(GrowthRecordHomeActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", grouthRecordInfo));
                }

                @Override
                public void onCommentItemClick(View parent, View v, int position, int childPosition) {
                    // Switches to reply mode. The reply target is the author of the tapped
                    // comment, and the input window's hint shows the return_message text followed
                    // by that user's name and a colon.
                    mParentPosition = position;
                    mCommentPosition = childPosition;
                    mCommentType = 1;
                    List<CommentInfo> mCommentInfoList = growthRecordHomeAdapter.getDataSource().get(position).getCommentList();
                    if (mCommentInfoList != null) {
                        commentToUser = mCommentInfoList.get(mCommentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }
            });

        } else {
            growthRecordHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化弹出view
     */
    private void initMenuPopupView() {
        // The view is inflated only once. Its three entries route to this activity's onClick.
        if (mTopPopupView == null) {
            mTopPopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_growth_record_menu, null, false);
            mTopPopupView.findViewById(R.id.ll_growth_message_moment_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_growth_record_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_home_window).setOnClickListener(this);
        }
    }

    /**
     * 弹出荣誉显示框
     */
    public void showPopupHonorView() {
        // A new honor popup is built on every call. Closing it only dismisses it, while the bottom
        // button also opens the honor screen.
        PopupWindowHonorView popupHonorView = new PopupWindowHonorView(this);
        popupHonorView.popupShow(getWindow().getDecorView());
        popupHonorView.setOnViewClickListener(new PopupWindowHonorView.OnViewClickListener() {
            @Override
            public void onCloseClick(View view) {
                popupHonorView.dismiss();
            }

            @Override
            public void onBottomButtonClick(View view) {
                popupHonorView.dismiss();
                startActivity(new Intent(GrowthRecordHomeActivity.this, GrowthHonorActivity.class));
            }
        });
    }

    /**
     * 弹出菜单
     */
    private void showMenuDialog() {
        // The window is full-size and focusable, anchored at the top right. The slide-in animation
        // is restarted on every show.
        if (mTopPopupWindow == null)
            mTopPopupWindow = new PopupWindowCtrlView(this, mTopPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mTopPopupView.startAnimation(animation);
        mTopPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void transparent(int position) {
        // Remembers the record and opens the share dialog for it with type "3". The dialog is
        // given the full screen width and pinned to the bottom of the window.
        mParentPosition = position;
        ShareDialog dialog = new ShareDialog(this);
        dialog.setGrouthRecordInfo(growthRecordHomeAdapter.getDataSource().get(position));
        dialog.setType("3");
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void comment(int position) {

        // Plain comment mode. Clearing commentToUser makes sendCommentOrReply send empty target
        // fields, and makes the local comment carry no target user.
        mParentPosition = position;
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        GrouthRecordInfo grouthRecordInfo = growthRecordHomeAdapter.getDataSource().get(position);
        String newsID;
        // A record with newsType "6" is identified by its bodyID and any other by its grouthID.
        // The same rule is used again in sendCommentOrReply.
        if (grouthRecordInfo.getNewsType().equals("6")) {
            newsID = grouthRecordInfo.getBodyID();
        } else {
            newsID = grouthRecordInfo.getGrouthID();
        }
        showProgress(getString(R.string.loading_text));
        // Favour status "0" sends a praise and "1" sends a cancel. Any other status sends no
        // request.
        if (grouthRecordInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), newsID, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        } else if (grouthRecordInfo.getFavourStatus().equals("1")){
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), newsID, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        }
    }

    /**
     * 添加评论列表
     *
     * @param newCommentID 评论id
     */
    private void addNewComment(String newCommentID) {
        // Builds the local comment from the values saved at send time, creates the record's
        // comment list if it is null, then appends the comment and redraws.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(newCommentID);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        if (growthRecordHomeAdapter.getDataSource().get(mParentPosition).getCommentList() == null) {
            growthRecordHomeAdapter.getDataSource().get(mParentPosition).setCommentList(new ArrayList<>());
        }
        growthRecordHomeAdapter.getDataSource().get(mParentPosition).getCommentList().add(commentInfo);
        growthRecordHomeAdapter.notifyDataSetChanged();
    }

    /**
     * 发送评论
     *
     * @param content 评论内容
     */
    public void sendCommentOrReply(String content) {

        // Empty text shows a toast and sends nothing, so no saved state changes.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }


        commentContent = content;
        GrouthRecordInfo dynamicInfo = growthRecordHomeAdapter.getDataSource().get(mParentPosition);
        String dynamicId = "";
        if (dynamicInfo.getNewsType().equals("6")) {
            dynamicId = dynamicInfo.getBodyID();
        } else {
            dynamicId = dynamicInfo.getGrouthID();
        }
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // Mode 0 sends empty target id and role. Mode 1 sends the id and role of the user being
        // replied to.
        if (mCommentType == 0) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), dynamicInfo.getNewsType(), dynamicId, content, "", "");
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), dynamicInfo.getNewsType(), dynamicId, content, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    /**
     * 评论删除
     *
     * @param classCommentEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) return;
        switch (classCommentEven.getMsgWhat()) {
            // Message 1001 removes the comment with the matching id. Each record's comment list
            // stops at its first match, and all records are scanned before the list is redrawn.
            case 1001:
                String commentID = classCommentEven.getCommentId();
                if (growthRecordHomeAdapter.getDataSource() != null && growthRecordHomeAdapter.getDataSource().size() > 0) {
                    for (int i = 0; i < growthRecordHomeAdapter.getDataSource().size(); i++) {
                        List<CommentInfo> commentInfoList = growthRecordHomeAdapter.getDataSource().get(i).getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                if (commentInfoList.get(j).getCommentID().equals(commentID)) {
                                    commentInfoList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                growthRecordHomeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthRecordEven growthRecordEven) {
        if (isFinishing()) return;
        switch (growthRecordEven.getMsgWhat()) {
            // Message 999 reloads the list from page 1 through autoRefresh.
            case 999:
                smartRefreshLayout.autoRefresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ObservationRecordEven observationRecordEven) {
        if (isFinishing()) return;
        switch (observationRecordEven.getMsgWhat()) {
            // Handled the same way as the growth record event: 999 reloads page 1.
            case 999:
                smartRefreshLayout.autoRefresh();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven messageEven) {
        if (isFinishing()) return;
        // The code is read from the wrapped Message's what field. 999 triggers the same first-page
        // reload.
        switch (messageEven.getMessage().what) {
            case 999:
                smartRefreshLayout.autoRefresh();
                break;
        }
    }
}
