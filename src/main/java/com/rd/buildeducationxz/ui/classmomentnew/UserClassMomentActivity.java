/*
 * Shows the class-circle posts of one teacher, one parent or one class in a paged pull-to-refresh
 * list, and lets the user like, collect, share, comment on and reply to them. initData reads the
 * "type" extra, stores the teacher, parent or class it names, and sets the title. autoRefresh then
 * starts the refresh listener, which resets pageNo to 1 and asks CenterLogic or ClassMomentsLogic
 * for a page. Results come back through onResponse, keyed by msg.what: pages are merged into
 * classCircleInfoList, which the adapter displays. Each row action stores the tapped row in
 * mParentPosition before sending its request, and the matching response updates that same row.
 * EventBus events either remove a deleted comment or reload the list from page 1.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.ClassMomentEvent;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildClass;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.SchoolHistory;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxz.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Package com.rd.buildeducationxz.ui.classmomentnew
 * @Description: 某人班级圈界面
 */
public class UserClassMomentActivity extends AppBasicActivity implements CircleCallBack {
    /**
     * Chooses whose posts are loaded: 0 a teacher, 1 a parent, 2 a class. It is set from the
     * Intent in initData and read again by every page request.
     */
    private int type=0;
    @ViewInject(R.id.rv_class_circle)
    RecyclerView rvClassCircle;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private ClassMomentNewAdapter classMomentNewAdapter;
    private ChildTeacher childTeacher;
    private ChildParent childParent;
    private SchoolHistory schoolHistory;
    private ChildClass childClass;
    private CenterLogic centerLogic;

    private ClassMomentsLogic classMomentsLogic;
    /**
     * Next page to request. Refresh and the refresh events reset it to 1, and each non-empty page
     * adds one, so a first page with items moves it from 1 to 2.
     */
    private int pageNo=1;
    /**
     * Every loaded page in order. Adapter positions index into this list, so each position-based
     * handler below reads its rows from here.
     */
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<ClassCircleInfo>();
    /**
     * 所选评论对应的动态或主动态的位置
     */
    private int mParentPosition = 0;
    /**
     * 当前加载评论的类型 ----- 0为加载主动态评论，1为加载动态评论下的评论
     */
    private int mCommentType = 0;
    // 回复评论的位置
    private int mCommentPosition = 0;
    /**
     * 评论内容的输入框
     */
    private CommentInputWindow commentInputWindow;
    /**
     * 评论所回复的人
     */
    private UserInfo commentToUser;
    /**
     * 评论的发起者
     */
    private UserInfo commentFromUser;
    // 评论的内容
    private String commentContent;

    /**
     * Used only to report advertisement clicks through addClickAd.
     */
    private HomeLogic homeLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_class_moment;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", true);
        // CenterLogic and HomeLogic are registered with the base activity, while ClassMomentsLogic
        // is created directly. The switch in onResponse handles results of requests sent through
        // all three.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        homeLogic=(HomeLogic)registLogic(new HomeLogic(this, this));
        classMomentsLogic=new ClassMomentsLogic(this,this);
        commentInputWindow = new CommentInputWindow(this);
        initRefreshView();
        setClassMomentNewAdapter();
        setListener();
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, so it is read as a teacher. The chosen object is cast
        // from a Serializable extra and gives the title text.
        type=getIntent().getIntExtra("type",0);
        if(type==0){
            childTeacher= (ChildTeacher) getIntent().getSerializableExtra("teacher");
            titleTxt.setText(childTeacher.getUserName());
        }else if(type==1){
            childParent= (ChildParent) getIntent().getSerializableExtra("parent");
                titleTxt.setText(childParent.getParentName());
        }else {
            schoolHistory= (SchoolHistory) getIntent().getSerializableExtra("SchoolHistory");
            childClass= (ChildClass) getIntent().getSerializableExtra("childClass");
            titleTxt.setText(childClass.getClassName());
        }
        // Starts a refresh, which calls the onRefresh listener below, so the first page is loaded
        // through the same path as a pull.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        // 评论内容输入框的点击监听
        commentInputWindow
                .setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {

                    @Override
                    public void onSendBtnClicked(String inputContent) {
                        // The typed text goes to sendCommentOrReply. That method relies on
                        // mParentPosition and mCommentType, which were set by the tap that opened
                        // this window.
                        sendCommentOrReply(inputContent);
                    }
                });
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty page turns load-more off and marks the end, so every refresh turns it
                // back on and clears the mark before starting again from page 1.
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setNoMoreData(false);
                    // 默认从第一页开始
                    pageNo = 1;
                    getClassMomentMyList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                    // Reuses the current pageNo, which the last non-empty page has already moved
                    // forward, so this asks for the next unseen page.
                    getClassMomentMyList();
            }
        });
    }


    /**
     * Builds the request for the current type. Teacher and parent both call
     * otherPublishedClassCircle with the current user and the other person's id; they differ only
     * in one flag, "1" for a teacher and "0" for a parent. A class calls myChildClassCircleNews
     * with page size "10". If the target object is null, no request is sent.
     */
    private void getClassMomentMyList(){
        if(type==0){
            if(null != childTeacher){
                centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),childTeacher.getUserID(),"0","1","2",pageNo);
            }
        }else if(type==1){
            if(null != childParent){
                centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),childParent.getParentId(),"0","0","2",pageNo);
            }
        }else if(type==2){
            if(null !=childClass){
                // Each school field falls back to "" when the history or its school is missing, so
                // the request still goes out with those ids blank.
                String orgId = (null!=schoolHistory && null !=schoolHistory.getSchool()) ?schoolHistory.getSchool().getOrgId():"";
                String schoolID= (null!=schoolHistory && null !=schoolHistory.getSchool()) ?schoolHistory.getSchool().getSchoolID():"";
                String gredeId= (null!=schoolHistory && null !=schoolHistory.getSchool()) ?schoolHistory.getSchool().getSysClass().getGradeId():"";
                String classID= (null!=schoolHistory && null !=schoolHistory.getSchool()) ?schoolHistory.getSchool().getSysClass().getClassID(): "";
                // The child id is taken directly from the launching Intent's "childId" extra.
                classMomentsLogic.myChildClassCircleNews(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), childClass.getClassID(),pageNo+"","10",getIntent().getStringExtra("childId"),orgId,schoolID,gredeId,classID,true);
            }
        }
    }


    /**
     * Both callers pass "1" and "1" for the last two arguments and report the click before opening
     * the advertisement detail.
     */
    private void addClickAd(String advertisingId,String multiple,String point){
        homeLogic.addClickAd(advertisingId,multiple,point);
    }

    @Override
    public void onResponse(Message msg) {
        // The base class handles the message first, and then the switch applies results that
        // belong to this screen.
        super.onResponse(msg);
        switch (msg.what) {
            // Both list request ids share this path. Both spinners are stopped before the result
            // is checked, so a failed request still ends the refresh or load-more animation.
            case R.id.classCircleNews:
            case R.id.my_child_user_class_circle:
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // 班级圈列表加载
                getClassMomentMyList(msg);
                break;
            case R.id.addCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    // mParentPosition still holds the row set in collect. Status "1" means
                    // collected, which is the opposite of the "0" that collect tests to decide
                    // whether to add.
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("1");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("0");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // On success the row is marked liked and the current user is appended to its
                    // favour list, so the row redraws without reloading.
                    classCircleInfoList.get(mParentPosition).setFavourStatus("1");
                    classCircleInfoList.get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                    // Removes the entries whose user id matches the current user from this row's
                    // favour list.
                    for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                        }
                    }
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addComment:
                hideProgress();
                if(checkResponse(msg)) {
                    // The new comment's id is read from the JSON data. The comment is added
                    // locally only when the server returned an id.
                    String commentID = APKUtil.getValueByJsonObject(((InfoResult)msg.obj).getData(),"commentID");
                    if(!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Merges one page. Page 1 clears the old list, so a refresh replaces the rows instead of
     * appending. A null or empty page ends paging. Example: with pageNo 1, ten items fill the list
     * and pageNo becomes 2. If the next page comes back empty, no-more-data is set, load-more is
     * turned off, and pageNo stays 2.
     */
    private void getClassMomentMyList(Message message) {
        if (checkResponse(message)) {
            List<ClassCircleInfo> classCircleInfoList1 = (List<ClassCircleInfo>) ((InfoResult) message.obj).getData();
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            if (classCircleInfoList1 != null) {
                classCircleInfoList.addAll(classCircleInfoList1);
            }
            // The adapter is handed the same list instance each time, now holding all pages so
            // far.
            classMomentNewAdapter.setDataSource(classCircleInfoList);
            if (classCircleInfoList1 != null && classCircleInfoList1.size() > 0) {
                pageNo++;
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }
    /**
     * The adapter is created once, with an empty list; real rows arrive later through
     * setDataSource. The activity is the adapter's CircleCallBack, so row buttons call collect,
     * transparent, comment and praise below. A later call only redraws.
     */
    private void setClassMomentNewAdapter() {
        if (classMomentNewAdapter == null) {
            classMomentNewAdapter = new ClassMomentNewAdapter(this, new ArrayList<ClassCircleInfo>());
            classMomentNewAdapter.setCircleCallBack(this);
            rvClassCircle.setLayoutManager(new LinearLayoutManager(this));
            rvClassCircle.setAdapter(classMomentNewAdapter);
            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {

                @Override
                public void onCommentItemClick(View view, View viewById, int position, int commentPosition) {
                    // Muted users get a toast and return here, before any reply state is changed.
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(UserClassMomentActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 获取当前点击卡片的位置
                    mParentPosition = position;
                    // Setting type 1 tells sendCommentOrReply to send a reply to commentToUser,
                    // not a top-level comment.
                    mCommentPosition = commentPosition;
                    // 评论动态的动态时，加载的是动态评论下的评论的ProgressBar
                    mCommentType = 1;
                    // 获取当前点击卡片的位置
                    List<CommentInfo> commentInfoList = classCircleInfoList.get(position).getCommentList();
                    if (commentInfoList != null) {
                        // The reply target is the author of the tapped comment. If the post has no
                        // comment list, commentToUser keeps whatever value it had before.
                        commentToUser = commentInfoList.get(commentPosition).getCommentFromUser();
                    }
                    if (null != commentToUser) {
                        // The input hint is the reply label followed by the target's name and a
                        // colon.
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View itemView, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    startActivity(new Intent(UserClassMomentActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", classCircleInfo));
                }

                @Override
                public void onAdvertiseClick(View itemView, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    // The click is reported before the advertisement detail opens.
                    addClickAd(classCircleInfo.getAdOutData().getAdInfoId(),"1","1");
                    startActivity(new Intent(UserClassMomentActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", classCircleInfo.getAdOutData()));
                }

                @Override
                public void onMomentForwardItemClick(View view, int position) {
                    TranspondInfo transpondInfo = classCircleInfoList.get(position).getTranspond();
                    // Routes a forwarded item by its newsType string. "0"/"1" go to the website
                    // detail, "2" to a class-circle detail, "4", "5", "7" and "8" to a growth
                    // record, "9" to an advertisement, "10" to an activity page and "20" to a
                    // habit. Any other value opens nothing.
                    switch (transpondInfo.getNewsType()) {
                        case "0":
                        case "1":
                            //官网
                            if (null != transpondInfo.getNews()) {
                                startActivity(new Intent(UserClassMomentActivity.this, OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo",transpondInfo.getNews()));
                            }
                            break;
                        case "2":
                            //班级圈
                            if (null != transpondInfo.getClassCircle()) {
                                startActivity(new Intent(UserClassMomentActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", transpondInfo.getClassCircle()));
                            }
                            break;
                        case "4":
                        case "5":
                        case "7":
                        case "8":
                            //成长记录
                            if (null != transpondInfo.getGrouthRecord()) {
                                startActivity(new Intent(UserClassMomentActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", transpondInfo.getGrouthRecord()));
                            }
                            break;
                        case "9":
                            //广告
                            if (null != transpondInfo.getAdvertising()) {
                                addClickAd(transpondInfo.getAdvertising().getAdInfoId(),"1","1");
                                startActivity(new Intent(UserClassMomentActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", transpondInfo.getAdvertising()));
                            }
                            break;
                        case "10":
                            //活动
                            startActivity(new Intent(UserClassMomentActivity.this, ActivityActivityDetail.class).putExtra("targetURL", "dsd"));
                            break;
                        case "20":
                            //习惯
                            if (transpondInfo.getHabit() != null) {
                                // The habit is passed as a Gson JSON string under the key
                                // "classCircleInfo", not as a Serializable object.
                                Gson gson = new Gson();
                                String classCircleInfo = gson.toJson(transpondInfo.getHabit());
                                startActivity(new Intent(UserClassMomentActivity.this, HabitPunchDetailActivity.class)
                                        .putExtra("classCircleInfo", classCircleInfo));
                            }
                            break;
                    }
                }
            });
        } else {
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void collect(int position) {
        // Remembers the row so onResponse can update it. Status "0" sends addCollection, and any
        // other value sends cancelCollection.
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo.getCollectionStatus().equals("0")) {
            // 未收藏
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),classCircleInfo.getNewsType());
        } else {
            // 取消收藏
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),classCircleInfo.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        ShareDialog menu = new ShareDialog(this);
        // Muted users get the dialog built with the extra true argument in place of the default
        // one.
        if(MyDroid.getsInstance().isMuted()){
            menu= new ShareDialog(this, true);
        }
        menu.setType("2");
        menu.setClassCircleInfo(classCircleInfo);
        Window menuWindow = menu.getWindow();
        // 以下这两句是为了保证按钮可以水平满屏
        WindowManager.LayoutParams lp = menuWindow.getAttributes();
        // Sets the dialog's layout width to the screen width and places it at the bottom of the
        // window.
        lp.width = MethodUtil.getScreenWidth(this);
        menuWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        menu.show();
    }

    @Override
    public void comment(int position) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(UserClassMomentActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = position;
        // Type 0 makes sendCommentOrReply send empty reply-target fields, which makes this a
        // comment on the post itself.
        mCommentType = 0;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    @Override
    public void praise(int position) {
        // Status "0" sends a like and "1" sends an unlike. Any other value sends no request after
        // the progress dialog is shown.
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo.getFavourStatus().equals("0")) {
            // 进行点赞操作
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else if (classCircleInfo.getFavourStatus().equals("1")) {
            // 取消点赞操作
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * 添加新评论或回复到评论列表中
     */
    private void addNewComment(String commentID) {
        // Builds the comment locally from the content and sender stored in sendCommentOrReply, so
        // it appears without a reload. A missing comment list on the post is created first.
        CommentInfo comment = new CommentInfo();
        comment.setCommentID(commentID);
        comment.setCommentContent(commentContent);
        comment.setCommentFromUser(commentFromUser);
        // A top-level comment has no reply target, matching what was sent to the server.
        comment.setCommentToUser(mCommentType == 1 ? commentToUser : null);

        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            classCircleInfoList.get(mParentPosition).setCommentList(new ArrayList<CommentInfo>());
        }
        classCircleInfoList.get(mParentPosition).getCommentList().add(comment);
        classMomentNewAdapter.notifyDataSetChanged();
    }

    /**
     * 识别发送的评论内容非空
     */
    public void sendCommentOrReply(String commentText) {
        // Empty or null input shows a toast and leaves the stored comment state unchanged.
        if (TextUtils.isEmpty(commentText)) {
            // 评论内容为空时提示
            showToast("不能提交空内容!");
            return;
        } else {
            // 记录评论内容
            commentContent = commentText;
            // The post is the one whose row was tapped, kept in mParentPosition since the comment
            // or reply tap.
            ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
            // 进行评论或回复
            String classMomentID = classCircleInfo.getClassCircleID();
            // The content and sender are stored in fields because addNewComment runs later, when
            // the addComment response arrives.
            commentFromUser = MyDroid.getsInstance().getUserInfo();
            // 包括回复
            // 当前评论的类型------0为加载主动态评论，1为加载主动态评论下的评论
            if (0 == mCommentType) {
                classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(),classMomentID, commentText, "", "");
            } else if (1 == mCommentType) {
                // commentToUser comes from onCommentItemClick and is the author of the comment
                // being answered.
                classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(),classMomentID, commentText, commentToUser.getUserID(), commentToUser.getuRole());
            }
        }
    }
    /**
     * 评论被删除后从列表中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // 1001 marks a deleted comment.
        if (even.getMsgWhat()==1001){
            String deletedCommentId=even.getCommentId();
            if (null!=classCircleInfoList && classCircleInfoList.size()>0){
                // Each post's comments are scanned, the first comment whose id matches is removed
                // from that post, and the list redraws once after the whole scan.
                for (int i=0;i<classCircleInfoList.size();i++){
                    List<CommentInfo> dataSource=classCircleInfoList.get(i).getCommentList();
                    if (null !=dataSource && dataSource.size()>0){
                        for (int j=0;j<dataSource.size();j++){
                            CommentInfo commentInfo=dataSource.get(j);
                            if (commentInfo.getCommentID().equals(deletedCommentId)){
                                dataSource.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 描述：刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven even) {
        // Codes 999 or 777 turn load-more back on and reset pageNo, so the page-1 response clears
        // the list and replaces it.
        if (!isFinishing()
                && (even.getMsgWhat() == 999||even.getMsgWhat() == 777)) {
            smartRefreshLayout.setEnableLoadMore(true);
            // 默认从第一页开始
            pageNo = 1;
            getClassMomentMyList();
        }
    }
    /**
     * 描述：刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent event) {
        // Code 1001 on this event reloads from page 1 in the same way as the handler above.
        if (!isFinishing()
                && (event.getMsgWhat() == 1001)) {
            smartRefreshLayout.setEnableLoadMore(true);
            // 默认从第一页开始
            pageNo = 1;
            getClassMomentMyList();
        }
    }
}
