/*
 * Shows the signed-in user's profile tab: a header with avatar, name, position, phone and
 * signature, and a list of rows that each open another screen. When the view is created,
 * afterSetContentView subscribes to EventBus, creates a MsgLogic, binds the views and fills the
 * header from the user info held by MyDroid. The header is refilled by initData when a
 * UserInfoChangEven with code 1002 arrives, or when the profile screen returns with the refresh
 * flag set. onResume and showing the tab again both call msgLogic.getUserDetailInfo(). Accounts
 * whose potential is "1" see fewer rows and a different children flow.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.IntentUtil;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.constants.IntentConfig;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.AboutUsActivity;
import com.rd.buildeducationxz.ui.center.MyChildInfoActivity;
import com.rd.buildeducationxz.ui.center.MyChildrenNewActivity;
import com.rd.buildeducationxz.ui.center.MyCollectActivity;
import com.rd.buildeducationxz.ui.center.MyCommentActivity;
import com.rd.buildeducationxz.ui.center.MyInfoActivity;
import com.rd.buildeducationxz.ui.center.MyIntegralActivity;
import com.rd.buildeducationxz.ui.center.MyInviteParentActivity;
import com.rd.buildeducationxz.ui.center.MyIssueActivity;
import com.rd.buildeducationxz.ui.center.MyOrderActivity;
import com.rd.buildeducationxz.ui.center.MyPraiseActivity;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.user.ProblemActivity;
import com.rd.buildeducationxz.ui.center.UseHelpActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.SchoolMatchActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MyUtil;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选项卡----个人
 */
public class MyFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Clickable rows of the menu list; each one except signatureRl is routed to this fragment's
     * onClick, which tells them apart by view id.
     */
    private RelativeLayout problemFeedbackRl, aboutUsRl, integralRl, praiseRl, collectRl, commentRl, childrenRl, inviteRl, issueRl, signatureRl, headRl;
    /**
     * Set in onAttach; the cast means this fragment can only be attached to a MainManageActivity.
     */
    private MainManageActivity mContext;
    private TextView personalNameTv, personalPhoneTv, personalPositionTv, personalSignatureTv;
    private ImageView mToolbarBack, mToolbarRight, headPicIv;
    private View toolbar;
    private RelativeLayout schoolMatchRl,orderRl,useHelpRl;
    private TextView mToolbarTitle;
    /**
     * Stays null until afterSetContentView runs, so onResume and onVisible check it before use.
     */
    private MsgLogic msgLogic;
    private LinearLayout shopLL;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is any other type.
        mContext = (MainManageActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView(view);

    }

    @Override
    public void afterSetContentView(View view) {
        // Paired with unregister in onDestroy; EventBus refuses to register the same subscriber
        // twice, so this must not run again before that unregister.
        EventBus.getDefault().register(this);
        // Created before initView and initData so it is ready by the first onResume, which calls
        // it.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(getActivity(), getActivity()));
        initView(view);
        initData();
    }

    /**
     * 控件和事件初始化
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.palm_toobar);
        // Uses the base fragment's immersion bar so the toolbar is laid out below the status bar.
        mImmersionBar.titleBar(toolbar).init();
        mToolbarBack = (ImageView) view.findViewById(R.id.palm_back);
        mToolbarRight = (ImageView) view.findViewById(R.id.iv_right);
        mToolbarTitle = view.findViewById(R.id.palm_title_name);
        headRl = (RelativeLayout) view.findViewById(R.id.personal_head_rl);
        headPicIv = (ImageView) view.findViewById(R.id.iv_avator);
        personalNameTv = (TextView) view.findViewById(R.id.personal_header_tv);
        personalPositionTv = (TextView) view.findViewById(R.id.personal_position_tv);
        personalPhoneTv = (TextView) view.findViewById(R.id.personal_phone);
        personalSignatureTv = (TextView) view.findViewById(R.id.fragment_my_signature_tv);
        signatureRl = (RelativeLayout) view.findViewById(R.id.fragment_my_signature_rl);
        childrenRl = (RelativeLayout) view.findViewById(R.id.fragment_my_children_rl);
        inviteRl = (RelativeLayout) view.findViewById(R.id.fragment_invite_family_rl);
        issueRl = (RelativeLayout) view.findViewById(R.id.fragment_my_issue_rl);
        commentRl = (RelativeLayout) view.findViewById(R.id.fragment_my_comment_rl);
        collectRl = (RelativeLayout) view.findViewById(R.id.fragment_my_collect_rl);
        praiseRl = (RelativeLayout) view.findViewById(R.id.fragment_my_praise_rl);
        integralRl = (RelativeLayout) view.findViewById(R.id.fragment_my_integral_rl);
        aboutUsRl = (RelativeLayout) view.findViewById(R.id.fragment_about_us_rl);
        problemFeedbackRl = (RelativeLayout) view.findViewById(R.id.fragment_problem_feedback_rl);
        schoolMatchRl= view.findViewById(R.id.fragment_my_school_match_rl);
        orderRl = view.findViewById(R.id.fragment_my_order_rl);
        useHelpRl = view.findViewById(R.id.fragment_use_help_rl);
        shopLL=view.findViewById(R.id.shop_ll);
        // The avatar has its own listener, so a tap on it opens the picture preview instead of
        // reaching headRl's profile screen; if no user is logged in or there is no head address,
        // the tap does nothing.
        headPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyDroid.getsInstance().isLogined()&&!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getHeadAddress())){
                    PicturePreviewActivity.actionStart(getActivity(),MyDroid.getsInstance().getUserInfo().getHeadAddress());
                }
            }
        });
        headRl.setOnClickListener(this);
        childrenRl.setOnClickListener(this);
        inviteRl.setOnClickListener(this);
        issueRl.setOnClickListener(this);
        commentRl.setOnClickListener(this);
        collectRl.setOnClickListener(this);
        praiseRl.setOnClickListener(this);
        integralRl.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        problemFeedbackRl.setOnClickListener(this);
        mToolbarRight.setOnClickListener(this);
        schoolMatchRl.setOnClickListener(this);
        orderRl.setOnClickListener(this);
        useHelpRl.setOnClickListener(this);
        // The shared toolbar is set up for this tab: the right icon becomes the settings entry and
        // the back arrow is hidden.
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.system_setting));
        mToolbarBack.setVisibility(View.GONE);
        mToolbarTitle.setText(R.string.fragment_title);
        // Precondition: MyDroid holds a user info whose potential is non-null, because equals is
        // called on it directly. These four rows are set only once per view, so a change to
        // potential shows here only after the view is created again.
        orderRl.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);//1带来者不能加入校园
        schoolMatchRl.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        shopLL.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        useHelpRl.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the rows set in initView, the invite row is recomputed on every resume. The
        // points row is always hidden, so its onClick case cannot be reached from the UI.
        inviteRl.setVisibility(MyDroid.getsInstance().getUserInfo().getPotential().equals("1") ? View.GONE : View.VISIBLE);
        integralRl.setVisibility(View.GONE);
        // Runs on every resume; onHiddenChanged covers the case where the tab is shown again
        // without a resume.
        if (null != msgLogic) msgLogic.getUserDetailInfo();
    }

    //初始化用户数据
    private void initData() {
        //UI初始化是空判断
        if (MyDroid.getsInstance().getUserInfo() != null) {
            // Reads the cached user info from MyDroid and makes no network call, so it can run
            // again whenever that cache changes.
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            String sex = userInfo.getUserSex();
            // An empty sex is treated as male. A value that matches neither constant, for example
            // "X", also keeps the male default picture.
            if (TextUtils.isEmpty(sex)) sex = IntentConfig.GENDERMAN;
            int defaultHead = R.mipmap.mine_pic_fat;
            if (IntentConfig.GENDERMAN.equals(sex)) {
                defaultHead = R.mipmap.mine_pic_fat;
            } else if (IntentConfig.GENDERWOMEN.equals(sex)) {
                defaultHead = R.mipmap.mine_pic_mam;
            }

            //设置头像
            if (!TextUtils.isEmpty(userInfo.getHeadAddress())) {
                // The default head is used both while the image loads and if loading fails.
                GlideUtil.glideLoader(getActivity(), userInfo.getHeadAddress(), defaultHead, defaultHead, headPicIv);
            } else {
                headPicIv.setImageResource(defaultHead);
            }
            //设置名字
            if (!TextUtils.isEmpty(userInfo.getUserName())) personalNameTv.setText(userInfo.getUserName());
            // The position is written only when the role is non-empty and not "0". Because empty
            // values never clear the text views, a refresh leaves the old name or position on
            // screen when the new value is empty.
            if (!TextUtils.isEmpty(userInfo.getuRole()) && !userInfo.getuRole().equals("0")) {
                //角色不为0时才设置职位
                if (!TextUtils.isEmpty(userInfo.getUserPosition())) {
                    personalPositionTv.setText(userInfo.getUserPosition());
                }
            }
            //设置手机号
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                // The phone view is only ever made visible, never hidden again, so once shown it
                // stays visible for the life of this view.
                personalPhoneTv.setVisibility(View.VISIBLE);
                personalPhoneTv.setText(userInfo.getUserPhone());
            }
            // For a role other than "0", the signature row becomes visible only if a signature
            // exists, but its text is set either way.
            if (!TextUtils.isEmpty(userInfo.getuRole()) && !userInfo.getuRole().equals("0")) {
                //设置个人签名
                if (!TextUtils.isEmpty(userInfo.getSignature())) {
                    signatureRl.setVisibility(View.VISIBLE);
                }
                // TextUtils.concat keeps the styling spans, so the label prefix keeps its normal
                // style while the signature after it is shown in the grey font.
                personalSignatureTv.setText(TextUtils.concat(getString(R.string.fragment_my_signatrue), Html.fromHtml("<font color='#aba9a9' size='2'>" + userInfo.getSignature() + "</font>")));
            }
        }

    }

    /**
     * 绑定控件的点击事件
     */
    @Override
    public void onClick(View view) {
        // A null view, or a tap that MyUtil.isFastClick() reports as a quick repeat, is ignored so
        // the same screen is not opened twice.
        if (view == null || MyUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.personal_head_rl://跳转到个人信息
                // Started for a result so onActivityResult can refill the header when the profile
                // screen reports a change.
                startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.fragment_my_children_rl://我的孩子
                // Accounts with potential "1" open the current school child's detail page
                // directly; all others open the children list.
                if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                    ChildInfo childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
                    if (childInfo == null) {
                        // With no child linked, confirming the dialog logs the account out: it
                        // logs out of RongIM, clears the app cache and the saved login, finishes
                        // all tracked activities and starts the login screen as a single task.
                        AlertDialogUtils.show(getActivity(), "", "该账号未关联孩子,请联系老师", "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RongIM.getInstance().logout();
                                APKUtil.clearAppCache(getActivity());
                                MyDroid.getsInstance().saveLoginUser(null);
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                IntentUtil.startSingleTaskActivity(getActivity(), LoginNewActivity.class);
                            }
                        });
                        // Returns so MyChildInfoActivity is never started without a child.
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyChildInfoActivity.class)
                            .putExtra("ChildInfo", childInfo));
                } else {
                    startActivity(new Intent(getActivity(), MyChildrenNewActivity.class));
                }
                break;
            case R.id.fragment_invite_family_rl://邀请家庭成员
                // The current school child is passed even when it is null; the invite screen
                // receives whatever MyDroid returns.
                startActivity(new Intent(getActivity(), MyInviteParentActivity.class).putExtra("ChildInfo",MyDroid.getsInstance().getCurrentSchoolChildInfo()));
                break;
            case R.id.fragment_my_issue_rl://我发布的
                startActivity(new Intent(getActivity(), MyIssueActivity.class));
                break;
            case R.id.fragment_my_comment_rl://我评论的
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
                break;
            case R.id.fragment_my_collect_rl://我收藏的
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.fragment_my_praise_rl://我赞过的
                startActivity(new Intent(getActivity(), MyPraiseActivity.class));
                break;
            case R.id.fragment_my_integral_rl://我的积分
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            case R.id.fragment_about_us_rl://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.fragment_problem_feedback_rl://问题反馈
                startActivity(new Intent(getActivity(), ProblemActivity.class));
                break;
            case R.id.iv_right://系统设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.fragment_my_school_match_rl://校园匹配
                startActivity(new Intent(getActivity(),SchoolMatchActivity.class));
                break;
            case R.id.fragment_my_order_rl://订单
                startActivity(new Intent(getActivity(),MyOrderActivity.class));
                break;
            case R.id.fragment_use_help_rl://使用帮助
                startActivity(new Intent(getActivity(),UseHelpActivity.class));
                break;
        }
    }

    //根据菜单可见性切换根视图的显示
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // Hides the root view whenever the framework marks this fragment's menu as not
            // visible, so a tab that is not selected draws nothing; before the view exists,
            // nothing is changed.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    //数据通知回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven even) {
        //修改个人信息成功
        if (even != null && even.getMsgWhat() == 1002) {
            // Code 1002 marks a successful profile edit; the header is rebuilt from MyDroid's
            // cached user info.
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is refilled only for the profile request code when the returned intent
        // carries REFRESHLIST set to true; resultCode is not checked, and a missing intent means
        // no refresh.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null && data.getBooleanExtra(Constants.REFRESHLIST, false))
            initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged" + hidden);
        // Show and hide transactions call this instead of onResume, so refreshing here keeps user
        // details current when switching tabs.
        if (!hidden) onVisible();
    }

    private void onVisible() {
        if (null != msgLogic) msgLogic.getUserDetailInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription added in afterSetContentView, so events are no longer delivered
        // to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
