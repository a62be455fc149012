/*
 * Shows an invite home page with two three-column avatar grids filled from fixed Data lists, and
 * opens a bottom share popup when the rl_ihg_inv row is clicked. onCreate binds the views, builds
 * both lists and adapters, then reads a share type and an optional QW from the intent. If a QW is
 * present, it replaces the default share title and sets the content. showShadow builds a new
 * PopupWindow, dims the activity window through addBackground and wires three buttons: QQ shares
 * through ShareDialogMine, and the other two open InviteQWActivity or SMSInvitationActivity and
 * close the popup. Any dismissal restores full window brightness.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.adpter.RecyAdpter;
import com.rd.buildeducationxz.module_me.ui.adpter.RecyAdpter1;
import com.rd.buildeducationxz.module_me.ui.bean.Data;
import com.rd.buildeducationxz.module_me.ui.bean.QW;
import com.rd.buildeducationxz.module_me.ui.share.ShareDialogMine;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

//邀请功能主页
public class InviteHomepageActivity extends AppCompatActivity {
    @BindView(R.id.iv_fh)
    ImageView ivFh;
    @BindView(R.id.rc_ihg_recy)
    RecyclerView rcIhgRecy;                                                                         //用于给父母的recycleview控件
    @BindView(R.id.rc_ihg_recy1)
    RecyclerView rcIhgRecy1;                                                                        //老师与幼儿园
    @BindView(R.id.rl_ihg_inv)
    RelativeLayout rlIhgInv;
    RecyAdpter recyAdpter;                                                                          //用于显示父母的recycleview的头像
    RecyAdpter1 recyAdpter1;                                                                        //老师与幼儿园的适配器
    /**
     * Filled with exactly three entries each in onCreate, so each three-column grid shows a single
     * row.
     */
    private ArrayList<Data> listparents;
    private ArrayList<Data> listteacher;

    public static final String KEY_MTYPE = "mtype";                                                 //这三个对象是用于分享时所要携带的参数
    private static final String KEY_DATA_HANDLE_WEBSITE_INFO = "data_hand";
    /**
     * Stays null when the intent carries no QW extra, and is passed to ShareDialogMine as it is.
     */
    private QW qw;
    private String mType;                                                                           //分享的标识符
    /**
     * Default title, kept when no QW arrives. The QQ share passes it as both of its text
     * arguments.
     */
    private String title = "欢迎";
    private String content;                                                                         //分享所携带的内容
    /**
     * Replaced by a new instance on every showShadow call. The button and dismiss listeners read
     * this field when they run, so they act on the newest popup.
     */
    private PopupWindow popupWindow;
    private String url = "https://share.example/article/details/80533918";                          //点击分享后进入的url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invitehomepage);
        // Must come after setContentView so that the bound ids exist, and before rcIhgRecy or
        // rcIhgRecy1 are used below.
        ButterKnife.bind(this);
        listparents = new ArrayList<>();                                                            //给父母和老师添加显示头像数据
        listparents.add(new Data("爸爸", R.mipmap.mine_pic_fat));
        listparents.add(new Data("妈妈", R.mipmap.mine_pic_fat));
        listparents.add(new Data("姑姑", R.mipmap.mine_pic_mam));
        listteacher = new ArrayList<>();
        listteacher.add(new Data("爷爷", R.mipmap.mine_pic_grm));
        listteacher.add(new Data("奶奶", R.mipmap.mine_pic_grp));
        listteacher.add(new Data("姥姥", R.mipmap.mine_pic_grp));
        rcIhgRecy.setLayoutManager(new GridLayoutManager(this, 3));                     //生成为gridview格式显示
        rcIhgRecy1.setLayoutManager(new GridLayoutManager(this, 3));
        recyAdpter = new RecyAdpter(listparents, this);
        recyAdpter1 = new RecyAdpter1(listteacher, this);

        rcIhgRecy.setAdapter(recyAdpter);
        rcIhgRecy1.setAdapter(recyAdpter1);

        mType = getIntent().getStringExtra(KEY_MTYPE);                                  //分享所需要携带的内容
        // getSerializableExtra returns null when the extra is missing, which the check below
        // handles. An extra of another type would fail the cast.
        qw=(QW)getIntent().getSerializableExtra(KEY_DATA_HANDLE_WEBSITE_INFO);
        if (qw!=null){
            // For example, a QW whose getAge() returns "A" and getName() returns "B" gives title
            // "A" and content "B".
            title=qw.getAge();                                                                    //分享的标题和内容
            content=qw.getName();
        }
    }

    /**
     * All four bound ids route here, but only rl_ihg_inv has a case. Clicks on iv_fh or on either
     * grid fall through the switch and do nothing.
     */
    @OnClick({R.id.iv_fh, R.id.rc_ihg_recy, R.id.rc_ihg_recy1, R.id.rl_ihg_inv})
    public void onViewClicked(View view) {                                                          //给分享设置点击事件，调用popupWindows生成一个类似下拉框
        switch (view.getId()) {
            case R.id.rl_ihg_inv:
                showShadow();
                break;
        }
    }

    private void showShadow() {
        // Inflated with a null parent, so the PopupWindow's own width and height below decide the
        // popup's size.
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_popu, null, false);
        // Width spans the screen and height wraps the buttons. Passing true for focusable lets the
        // popup take key events such as Back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Must run after the popup is constructed, because addBackground registers its dismiss
        // listener on the popupWindow field.
        addBackground();
        //父控件
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        //设置PopuWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部popueWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //设置popuWindow的显示位置，此处是在手机屏幕底部且沾满屏幕左右边缘
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // The buttons are looked up in the popup's own inflated view, not in the activity layout.
        TextView qqButton = (TextView) view.findViewById(R.id.tv_share_qq);
        TextView wxButton = (TextView) view.findViewById(R.id.tv_share_wx);
        TextView smsButton = (TextView) view.findViewById(R.id.tv_share_sms);
        //设置按钮的点击事件
        qqButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the title, in both text slots, together with url. Unlike the other two
                // buttons, this listener leaves the popup open.
                ShareDialogMine shareDialog=new  ShareDialogMine(InviteHomepageActivity.this,title,title,url);
                // qw may be null here when the activity was started without the extra.
                shareDialog.setQw(qw);
                shareDialog.doShare(SHARE_MEDIA.QQ);
            }
        });

        wxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             // Opens InviteQWActivity, then dismisses the popup, which fires the dismiss listener
             // and restores window brightness.
             Intent intent=new Intent(InviteHomepageActivity.this,InviteQWActivity.class);
             startActivity(intent);
             popupWindow.dismiss();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the other button, but opens SMSInvitationActivity.
                Intent intent=new Intent(InviteHomepageActivity.this,SMSInvitationActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dims the whole activity window to 0.7 alpha while the popup shows, and registers the
     * listener that sets it back to 1.0 on dismissal.
     */
    private void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景颜色变暗
        lp.alpha = 0.7f;
        // Writing the attributes back through setAttributes is what applies the alpha change to
        // the window.
        getWindow().setAttributes(lp);
        //关闭PopuWindow时屏幕恢复正常
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the current attributes from the window again and writes them back, so
                // brightness returns to 1.0 however the popup was dismissed.
                WindowManager.LayoutParams lp = InviteHomepageActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                InviteHomepageActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

}
