/*
 * Lets the user pick a relationship label for an invitation and share it to WeChat. Tapping the
 * read-only second field opens a popup with a three-column grid of labels from R.array.guanxiu,
 * and choosing one writes it into the field. An adapter callback can swap the grid for a free-text
 * popup. Its confirm button accepts any text except sname. Its close button rebuilds the grid and
 * re-attaches the same callback, so the user can switch back and forth. popuwin and
 * showPopuBetween reassign the shared popup, view and list fields, so listeners are attached only
 * after the matching call. Each popup dims the window while it is shown.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.module_me.ui.adpter.Adpter;
import com.rd.buildeducationxz.module_me.ui.bean.QW;
import com.rd.buildeducationxz.module_me.ui.share.ShareDialogMine;
import com.rd.buildeducationxz.module_me.ui.util.Popu;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 这是一个邀请亲属页面
 */
public class InviteQWActivity extends MyBaseActicity {

    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_fh)
    ImageView ivFh;
    /**
     * Empty until popuwin replaces it with a fixed-size list from the string array, which is why
     * the Adpter is built only after popuwin.
     */
    private List<String> list = new ArrayList<>();
    @BindView(R.id.et_ivn_qw_ed1)
    EditText etIvnQwEd1;
    @BindView(R.id.et_ivn_qw_ed2)
    EditText etIvnQwEd2;
    @BindView(R.id.rl_ivn_qw_yq)
    RelativeLayout rlIvnQwYq;
    /**
     * Not bound by ButterKnife; popuwin looks it up inside the grid popup, so it is null before
     * the first tap and refers to a new view after each rebuild.
     */
    RecyclerView recyclerView1;
    /**
     * popupWindow1 holds the grid popup and popupWindow the free-text popup; each show method
     * replaces the reference with a new instance.
     */
    private PopupWindow popupWindow1,popupWindow;
    /**
     * Content view of whichever popup was inflated last; both show methods overwrite it before
     * their findViewById calls.
     */
    private View vPopupWindow;
    private Popu popu;
    private LayoutInflater inflater;
    private View parentView;
    ImageView imageView;
    private QW qw;
    private String title = "欢迎";// 分享的标题
    private String content = "热烈欢迎";// 分享的内容
    private String url = "https://share.example/article/details";// 分享的连接
    /**
     * Typed text equal to this value is refused by the confirm button.
     */
    private String sname="奶奶";
    private RelativeLayout rlbetweenguanbi,rlbetweenqueding;
    private EditText edbetweeninput;
    private TextView tvbetweencunzai;
    Adpter adpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite_qw);

        ButterKnife.bind(this);
        tvTitleBar.setText("邀请页面");
        // With no key listener the field cannot be typed into, so its text changes only through
        // the popup choices; it still receives clicks.
        etIvnQwEd2.setKeyListener(null);
        etIvnQwEd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run first: it creates recyclerView1 and imageView and loads list, all of
                // which the next lines use.
                popuwin();
                 adpter = new Adpter(list, InviteQWActivity.this);
                recyclerView1.setLayoutManager(new GridLayoutManager(InviteQWActivity.this, 3));
                recyclerView1.setAdapter(adpter);
                // Picking a grid item closes the grid and copies the chosen label into the field.
                adpter.setOnClick(new Adpter.OnClick() {
                    @Override
                    public void setClick(String s) {
                        popupWindow1.dismiss();
                        etIvnQwEd2.setText(s);
                    }
                });
                // The image inside the grid popup only closes the popup; the field keeps its text.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow1.dismiss();
                    }
                });
                adpter.setShowBetweenPopu(new Adpter.ShowBetweenPopu() {
                    @Override
                    public void setShowPopu() {
                      // Keeps a reference to this callback so the close button below can hand it
                      // to the rebuilt adapter; without it the rebuilt grid could not open the
                      // text popup again.
                      final Adpter.ShowBetweenPopu self = this;
                      // The grid is dismissed before the text popup appears, and its dismiss
                      // listener sets the alpha back to 1 before addBackground dims it again.
                      popupWindow1.dismiss();
                        // Must precede the two setOnClickListener calls, because it is what
                        // assigns rlbetweenqueding and rlbetweenguanbi.
                        showPopuBetween();
                        rlbetweenqueding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String  s=edbetweeninput.getText().toString();
                                // Exact, case-sensitive match: typing the same text as sname shows
                                // the warning and leaves the popup open, while any other text,
                                // including an empty one, is written to the field.
                                if(s.equals(sname)){
                                    tvbetweencunzai.setVisibility(View.VISIBLE);
                                }else{
                                 etIvnQwEd2.setText(s);
                                 popupWindow.dismiss();
                                 popupWindow1.dismiss();
                                }
                            }
                        });
                        rlbetweenguanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Returns to the grid by rebuilding it from scratch, because
                                // popuwin creates a new popup and a new RecyclerView, which then
                                // need a new adapter and fresh listeners.
                                popupWindow.dismiss();
                                popuwin();
                                 adpter = new Adpter(list, InviteQWActivity.this);
                                recyclerView1.setLayoutManager(new GridLayoutManager(InviteQWActivity.this, 3));
                                recyclerView1.setAdapter(adpter);
                                adpter.setShowBetweenPopu(self);
                                adpter.setOnClick(new Adpter.OnClick() {
                                    @Override
                                    public void setClick(String s) {
                                        popupWindow1.dismiss();
                                        etIvnQwEd2.setText(s);
                                    }
                                });
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow1.dismiss();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

    }


    @OnClick({R.id.iv_fh, R.id.rl_ivn_qw_yq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fh:

                break;

            case R.id.rl_ivn_qw_yq:
                // Builds the share dialog from the fixed title, content and url plus qw, then
                // shares straight to WeChat without letting the user choose a platform.
                ShareDialogMine shareDialog = new ShareDialogMine(this, title, content, url);
                shareDialog.setQw(qw);
                shareDialog.doShare(SHARE_MEDIA.WEIXIN);
                break;
        }
    }
    /**
     * Inflates guanxi_popu into a focusable popup that is full width and wraps its content height,
     * dims the window, and shows the popup centred. It then finds the popup's close image and
     * RecyclerView and loads the labels.
     */
    void popuwin(){
        inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow= inflater.inflate(R.layout.guanxi_popu, null,false);
        // The final true makes the popup focusable, so it receives key events such as back.
        popupWindow1 = new PopupWindow(vPopupWindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Must come after popupWindow1 is assigned, since it registers the restore listener on
        // that instance.
        addBackground1();
        parentView=LayoutInflater.from(this).inflate(R.layout.activity_mine_information,null);
        // A background drawable goes with setOutsideTouchable so that a tap outside dismisses the
        // popup, which also fires the alpha restore.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        imageView=(ImageView)vPopupWindow.findViewById(R.id.iv_popu);
        // Arrays.asList returns a fixed-size list, so adding or removing labels would throw
        // UnsupportedOperationException.
        list = Arrays.asList(getResources().getStringArray(R.array.guanxiu));
        recyclerView1=(RecyclerView)vPopupWindow.findViewById(R.id.recy);

    }
    /**
     * Same popup pattern for the free-text layout. It then points the shared fields at the warning
     * text, the input, and the close and confirm buttons of this new popup.
     */
    void showPopuBetween(){
        inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow= inflater.inflate(R.layout.between_the_input_popu, null,false);
        popupWindow = new PopupWindow(vPopupWindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        addBackground();
        parentView=LayoutInflater.from(this).inflate(R.layout.activity_mine_information,null);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        tvbetweencunzai=(TextView)vPopupWindow.findViewById(R.id.tv_between_cunzai);
        edbetweeninput=(EditText)vPopupWindow.findViewById(R.id.ed_between_input);
        rlbetweenguanbi=(RelativeLayout)vPopupWindow.findViewById(R.id.rl_between_guanbi);
        rlbetweenqueding=(RelativeLayout)vPopupWindow.findViewById(R.id.rl_between_queding);

    }
    /**
     * Dims the activity window to 0.7 alpha while popupWindow1 is shown and sets it back to 1 when
     * that popup is dismissed, whatever the cause of the dismissal.
     */
    public  void addBackground1() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
             lp.alpha = 0.7f;//调节窗口越透明
             getWindow().setAttributes(lp);
             popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                 @Override
                 public void onDismiss() {
                     //在dismiss中恢复透明度
                     WindowManager.LayoutParams lp = getWindow().getAttributes();
                     lp.alpha = 1f;
                     getWindow().setAttributes(lp);
                 }
             });
       }
    /**
     * Does for popupWindow what addBackground1 does for popupWindow1; it must be called after
     * popupWindow is assigned.
     */
    public  void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;//调节窗口越透明
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
