/*
 * Lets the user edit a profile screen of text fields, two relation labels and an avatar, each
 * through a popup built on demand. Taps on bound views go to onViewClicked, which calls one of
 * popu, popuwin, show or showPopuBetween and then wires the buttons of the freshly inflated popup
 * to write back into the matching TextView. Those builders share the popupWindow and popupWindow1
 * fields and the child-view fields, so listeners must be set after the builder runs and always
 * target whichever popup was built last. Avatar changes start from a bottom camera sheet, and a
 * new picture arrives as a PhotoEven on the EventBus, registered in onCreate and unregistered in
 * onDestroy.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.module_me.ui.adpter.Adpter;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationActivity extends MyBaseActicity implements View.OnClickListener {
    @BindView(R.id.iv_heat)
    ImageView ivHeat;
    @BindView(R.id.btn_in_bc)
    Button btnInBc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_contact_information1)
    TextView tvContactInformation1;
    @BindView(R.id.in_tv_Parents_information1)
    TextView inTvParentsInformation1;

    private LayoutInflater inflater;
    /**
     * Root view of the most recently inflated popup; every builder overwrites it, so findViewById
     * calls must run right after the inflate that produced it.
     */
    private View vPopupWindow;
    /**
     * Shared by popu, show, showpopu and showPopuBetween; opening any of them replaces the
     * previous instance, and onTouchEvent may reset it to null.
     */
    private PopupWindow popupWindow;
    /**
     * Holds only the relation grid built by popuwin, kept apart so it stays referenced while
     * popupWindow shows the custom-entry popup.
     */
    private PopupWindow popupWindow1;
    private View parentView;
    RelativeLayout rlOk;
    private RelativeLayout rlquxiao;
    @BindView(R.id.tv_my_date)
    TextView tvMyDate;
    @BindView(R.id.tv_parents_information)
    TextView tvParentsInformation;
    @BindView(R.id.in_tv_Parents_information)
    TextView inTvParentsInformation;
    /**
     * Staged values from the edit popups; each stays null until its confirm button accepts input,
     * and btn_in_bc only logs them.
     */
    private String name;
    private String Nickname1;
    @BindView(R.id.tv_contact_information)
    TextView tvContactInformation;
    /**
     * Children of the popu layout, reassigned on every popu call, so they always point at the
     * latest text-input popup.
     */
    private EditText editText;
    private RelativeLayout rlqueding;
    private String formation;
    private String parentsInformation;
    private ImageView imageView;
    private RecyclerView recyclerView1;
    /**
     * Starts empty and is replaced by popuwin with a list from the guanxiq string array before any
     * adapter is built on it.
     */
    private List<String> list = new ArrayList<>();
    private String formation1;
    private Adpter adpter;
    private TextView tvbetweencunzai;
    private EditText edbetweeninput;
    private RelativeLayout rlbetweenguanbi;
    private RelativeLayout rlbetweenqueding;
    /**
     * The one relation value the custom-entry popup rejects: typing exactly this string shows
     * tvbetweencunzai instead of accepting the input.
     */
    private String sname = "奶奶";

    @BindView(R.id.rl_r2)
    RelativeLayout rlR2;
    /**
     * Recreated by each showCameraDialog call around the single mCameraView from initCameraView;
     * onClick assumes it has been shown at least once.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    /**
     * Last avatar image URL loaded into ivHeat, set by onPhotoEven or selectSystemPhotoResult.
     */
    private String sImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_information);
        ButterKnife.bind(this);
        // Must run before any rl_r2 tap, since showCameraDialog reuses the mCameraView built here.
        initCameraView();
        // Subscribes this activity to PhotoEven; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the camera sheet once and routes its background and three buttons to onClick, where
     * tapping the background layout closes the sheet just like tv_cancel.
     */
    private void initCameraView() {
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Each case first builds a popup, then attaches listeners to the child views that builder has
     * just stored in fields; reversing that order would wire the previous popup's views.
     */
    @OnClick({R.id.tv_my_date, R.id.tv_parents_information, R.id.in_tv_Parents_information, R.id.tv_name, R.id.tv_nickname, R.id.tv_contact_information, R.id.tv_contact_information1, R.id.in_tv_Parents_information1, R.id.rl_r2, R.id.btn_in_bc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tv_my_date is bound but this case does nothing.
            case R.id.tv_my_date:

                break;
            case R.id.tv_parents_information:
                // popu assigns editText, rlqueding and rlquxiao to the new popup's children, which
                // the listeners below use.
                popu();
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // checkTel sees the trimmed text while the stored value keeps the raw
                        // text; for example ' 13800000000 ' passes (11 characters after trimming)
                        // and is shown with its spaces.
                        if (!checkTel(editText.getText().toString().trim())) {
                            // Setting the label to its own text leaves it unchanged; the popup is
                            // already dismissed in either branch.
                            tvParentsInformation.setText(tvParentsInformation.getText().toString());
                            Toast.makeText(InformationActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                        } else {
                            parentsInformation = editText.getText().toString();
                            tvParentsInformation.setText(parentsInformation);
                        }
                    }
                });
                // Cancel keeps the old value, shows a long toast and closes the popup; the window
                // dim is undone by the dismiss listener that addBackground installed.
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvParentsInformation.setText(tvParentsInformation.getText().toString());
                        Toast.makeText(InformationActivity.this,"请未输入手机号",Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.in_tv_Parents_information:
                // popuwin must run first because it sets recyclerView1, imageView and list, which
                // the adapter and listeners below depend on.
                popuwin();
                adpter = new Adpter(list, InformationActivity.this);
                // Lays the relation items out in a three-column grid.
                recyclerView1.setLayoutManager(new GridLayoutManager(InformationActivity.this, 3));
                recyclerView1.setAdapter(adpter);
                // Picking a preset item closes the grid and writes that item into
                // inTvParentsInformation.
                adpter.setOnClick(new Adpter.OnClick() {
                    @Override
                    public void setClick(String item) {
//                吧item赋值给父辈
                        popupWindow1.dismiss();
                        inTvParentsInformation.setText(item);
                    }
                });
                // The close icon dismisses the grid and leaves the label unchanged.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow1.dismiss();
                    }
                });
                // When the adapter fires this callback the grid closes and show opens its popup in
                // popupWindow.
                adpter.setSetBackgroundOnClick(new Adpter.SetBackgroundOnClick() {
                    @Override
                    public void setBasClick() {
                        popupWindow1.dismiss();
                        show();
                    }
                });
                // Custom-entry path: the grid closes, showPopuBetween builds a new popupWindow,
                // and its confirm and close buttons are wired here because their fields exist only
                // after that call.
                adpter.setShowBetweenPopu(new Adpter.ShowBetweenPopu() {
                    @Override
                    public void setShowPopu() {
                        popupWindow1.dismiss();
                        showPopuBetween();
                        rlbetweenqueding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String typedRelation = edbetweeninput.getText().toString();
                                // Exact, case-sensitive match against sname keeps the popup open
                                // and reveals tvbetweencunzai; any other text, empty included,
                                // becomes the label and closes both popups.
                                if (typedRelation.equals(sname)) {
                                    tvbetweencunzai.setVisibility(View.VISIBLE);
                                } else {
                                    inTvParentsInformation.setText(typedRelation);
                                    popupWindow.dismiss();
                                    popupWindow1.dismiss();
                                }
                            }
                        });
                        // Captures this callback so the close button can reattach it to the
                        // rebuilt adapter, letting the user reach custom entry again any number of
                        // times.
                        final Adpter.ShowBetweenPopu self = this;
                        rlbetweenguanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close returns to a freshly built relation grid and repeats the
                                // wiring above, because popuwin creates a new popup, RecyclerView
                                // and list each time.
                                popupWindow.dismiss();
                                popuwin();
                                adpter = new Adpter(list, InformationActivity.this);
                                recyclerView1.setLayoutManager(new GridLayoutManager(InformationActivity.this, 3));
                                recyclerView1.setAdapter(adpter);
                                adpter.setOnClick(new Adpter.OnClick() {
                                    @Override
                                    public void setClick(String item) {
//                吧item赋值给父辈
                                        popupWindow1.dismiss();
                                        inTvParentsInformation.setText(item);
                                    }
                                });
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow1.dismiss();
                                    }
                                });
                                adpter.setSetBackgroundOnClick(new Adpter.SetBackgroundOnClick() {
                                    @Override
                                    public void setBasClick() {
                                        popupWindow1.dismiss();
                                        show();
                                    }
                                });
                                adpter.setShowBetweenPopu(self);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_name:
                popu();
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        name = editText.getText().toString();
                        // Tests the raw length, so only truly empty input keeps the old name; a
                        // string of spaces is accepted and shown.
                        if (editText.length() == 0) {
                            tvName.setText(tvName.getText().toString());
                        } else {
                            tvName.setText(name);
                        }
                    }
                });
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvName.setText(tvName.getText().toString());
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_nickname:
                popu();
                // Same flow as tv_name, but the accepted text goes to Nickname1 and tvNickname.
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Nickname1 = editText.getText().toString();
                        if (editText.length() == 0) {
                            tvNickname.setText(tvNickname.getText().toString());
                        } else {
                            tvNickname.setText(Nickname1);
                        }
                    }
                });
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvNickname.setText(tvNickname.getText().toString());
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_contact_information:
                popu();
                // Same phone-number check as tv_parents_information, writing into formation and
                // tvContactInformation.
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (!checkTel(editText.getText().toString().trim())) {
                            tvContactInformation.setText(tvContactInformation.getText().toString());
                            Toast.makeText(InformationActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                        } else {
                            formation = editText.getText().toString();
                            tvContactInformation.setText(formation);
                        }

                    }
                });
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvContactInformation.setText(tvContactInformation.getText().toString());
                        Toast.makeText(InformationActivity.this,"请未输入手机号",Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_contact_information1:
                popu();
                // Same check again for the second contact field, storing into formation1.
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (!checkTel(editText.getText().toString().trim())) {
                            tvContactInformation1.setText(tvContactInformation1.getText().toString());
                            Toast.makeText(InformationActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                        } else {
                            formation1 = editText.getText().toString();
                            tvContactInformation1.setText(formation1);
                        }
                    }
                });
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvContactInformation1.setText(tvContactInformation1.getText().toString());
                        Toast.makeText(InformationActivity.this,"请未输入手机号",Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.in_tv_Parents_information1:
                // Mirrors the in_tv_Parents_information case, but every path, including custom
                // entry and its rebuilt grid, writes into inTvParentsInformation1.
                popuwin();
                adpter = new Adpter(list, InformationActivity.this);
                recyclerView1.setLayoutManager(new GridLayoutManager(InformationActivity.this, 3));
                recyclerView1.setAdapter(adpter);
                adpter.setOnClick(new Adpter.OnClick() {
                    @Override
                    public void setClick(String item) {
//                吧item赋值给父辈
                        popupWindow1.dismiss();
                        inTvParentsInformation1.setText(item);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow1.dismiss();
                    }
                });
                adpter.setSetBackgroundOnClick(new Adpter.SetBackgroundOnClick() {
                    @Override
                    public void setBasClick() {
                        popupWindow1.dismiss();
                        show();
                    }
                });
                adpter.setShowBetweenPopu(new Adpter.ShowBetweenPopu() {
                    @Override
                    public void setShowPopu() {
                        popupWindow1.dismiss();
                        showPopuBetween();
                        rlbetweenqueding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String typedRelation = edbetweeninput.getText().toString();
                                if (typedRelation.equals(sname)) {
                                    tvbetweencunzai.setVisibility(View.VISIBLE);
                                } else {
                                    inTvParentsInformation1.setText(typedRelation);
                                    popupWindow.dismiss();
                                    popupWindow1.dismiss();
                                }
                            }
                        });
                        final Adpter.ShowBetweenPopu self = this;
                        rlbetweenguanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                popuwin();
                                adpter = new Adpter(list, InformationActivity.this);
                                recyclerView1.setLayoutManager(new GridLayoutManager(InformationActivity.this, 3));
                                recyclerView1.setAdapter(adpter);
                                adpter.setOnClick(new Adpter.OnClick() {
                                    @Override
                                    public void setClick(String item) {
//                吧item赋值给父辈
                                        popupWindow1.dismiss();
                                        inTvParentsInformation1.setText(item);
                                    }
                                });
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow1.dismiss();
                                    }
                                });
                                adpter.setSetBackgroundOnClick(new Adpter.SetBackgroundOnClick() {
                                    @Override
                                    public void setBasClick() {
                                        popupWindow1.dismiss();
                                        show();
                                    }
                                });
                                adpter.setShowBetweenPopu(self);
                            }
                        });
                    }
                });
                break;
            case R.id.rl_r2:
                showCameraDialog();
                break;
            case R.id.btn_in_bc:
                // String concatenation prints null for unset fields; with only name set to 'Li'
                // the log reads 'nullLinullnullnull'.
                Log.i("TAG", Nickname1 + name + formation + formation1 + parentsInformation);
                break;
            default:
        }
    }

    /**
     * Dims the activity window to 70% opacity and restores full opacity when popupWindow is
     * dismissed; popupWindow must already hold the new instance, since the listener goes on
     * whatever the field holds.
     */
    public void addBackground() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Same dimming as addBackground, but the restoring listener is attached to popupWindow1.
     */
    public void addBackground1() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Builds the module_popu_disassociation popup into popupWindow, centred and closable by an
     * outside touch; rl_chongshi closes it and opens showpopu, while rl_queding only closes it.
     */
    void show() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(R.layout.module_popu_disassociation, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        // On older Android versions a PopupWindow only reacts to outside touches when it has a
        // background, hence the empty BitmapDrawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        RelativeLayout rlRetry = vPopupWindow.findViewById(R.id.rl_chongshi);
        RelativeLayout rlConfirm = vPopupWindow.findViewById(R.id.rl_queding);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        rlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showpopu();
            }
        });
        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close popupWindow and clear the field; the next builder
        // call assigns a fresh instance. popupWindow1 is not affected here.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Second-step popup opened from show's rl_chongshi button; its only wired button, rl_ok, just
     * dismisses it.
     */
    void showpopu() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(R.layout.module_popuone_disassociation, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        rlOk = vPopupWindow.findViewById(R.id.rl_ok);
        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Builds the shared text-input popup; unlike the other builders it sets no background drawable
     * or outside-touch flag, so onViewClicked's confirm and cancel listeners do the dismissing.
     */
    void popu() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(R.layout.mine_ed_popu, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        editText = vPopupWindow.findViewById(R.id.ed_infor_input);
        rlqueding = vPopupWindow.findViewById(R.id.rl_infor_queding);
        rlquxiao = vPopupWindow.findViewById(R.id.rl_infor_quxiao);
        // Forwards each finished tap on the input as a click without blocking normal EditText
        // touch handling.
        editText.setOnTouchListener(new onTouchListenerImpl());
    }

    /**
     * Static, so it holds no reference to the activity; returning false lets the EditText still
     * handle the touch for focus and cursor placement, while performClick on ACTION_UP keeps click
     * and accessibility handling consistent.
     */
    static class onTouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            return false;
        }
    }

    /**
     * Builds the relation grid into popupWindow1 and stores its close icon and RecyclerView; the
     * caller must supply the adapter and layout manager afterwards.
     */
    void popuwin() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(R.layout.guanxi_popu, null, false);
        popupWindow1 = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground1();
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        imageView = vPopupWindow.findViewById(R.id.iv_popu);
        // Reloaded on every open; Arrays.asList returns a fixed-size list backed by the array, so
        // code using it must not add or remove items.
        list = Arrays.asList(getResources().getStringArray(R.array.guanxiq));
        recyclerView1 = vPopupWindow.findViewById(R.id.recy);

    }

    /**
     * Builds the custom relation input into popupWindow, replacing any earlier instance, and
     * stores its warning label, input and two buttons for setShowPopu to wire.
     */
    void showPopuBetween() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(R.layout.between_the_input_popu, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_mine_information, null);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        tvbetweencunzai = vPopupWindow.findViewById(R.id.tv_between_cunzai);
        edbetweeninput = vPopupWindow.findViewById(R.id.ed_between_input);
        rlbetweenguanbi = vPopupWindow.findViewById(R.id.rl_between_guanbi);
        rlbetweenqueding = vPopupWindow.findViewById(R.id.rl_between_queding);
    }

    @Override
    public void onClick(View v) {
        // Handles only the camera sheet's views; for album and camera the target activity is
        // started before the sheet is dismissed.
        switch (v.getId()) {
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Creates a new full-screen PopupWindowCtrlView around the shared mCameraView and starts the
     * push_bottom_in animation on the view before showing it.
     */
    private void showCameraDialog() {
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        // Anchored to a view inside the popup content itself, with gravity placing it at the
        // bottom centre.
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    public void goCameraActivity() {
        // Opens CustomCameraActivity with a stateType extra of 1 and asks for no result.
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    public void selectImage() {
        // Opens the photo/video picker limited to photos and one item; no result is requested, so
        // the avatar changes only through a later PhotoEven.
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxcount", 1);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Delivered on the main thread, so ivHeat can be updated directly; an empty list leaves the
     * avatar unchanged, and only the first item is used, with mine_pic_son passed for both
     * image-resource arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        List<MediaBase> info = photoEven.getInfo();
        if (info.size() > 0) {
            sImgUrl = info.get(0).getImageUrl();
            GlideUtil.glideLoader(this, sImgUrl, R.mipmap.mine_pic_son,R.mipmap.mine_pic_son, ivHeat);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The serialized info extra is read inside a try so a failed cast is only printed;
        // REQUEST_CODE_FOR_ALBUM results are accepted with no action.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {//家长信息
            if (data != null) {
                try {
                    DataDictInfo info = (DataDictInfo) data.getSerializableExtra("info");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
        }
    }

    /**
     * Takes the first Uri of a Matisse result, converts it to a MediaBase and loads it into ivHeat
     * when its type is PHOTO; a null conversion posts a toast after 500 ms, and null data or an
     * empty selection returns with no change.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }

        List<Uri> mSelectedList = Matisse.obtainResult(data);
        if (mSelectedList != null && mSelectedList.size() > 0) {
            Uri uri = mSelectedList.get(0);
            if (data == null || uri == null) {
                return;
            }
            MediaBase medieBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
            if (medieBase != null) {
                if (medieBase.getType() != null && medieBase.getType().equals(Constants.Type.PHOTO)) {
                    sImgUrl = medieBase.getImageUrl();
                    GlideUtil.glideLoader(this, sImgUrl, R.mipmap.mine_pic_son,R.mipmap.mine_pic_son, ivHeat);
                }
            }
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                },500);

            }
        }
    }
    /**
     * Unregisters from EventBus to match onCreate, so PhotoEven events stop reaching the destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Accepts any string of exactly 11 characters, digits or not: '13800000000' and 'abcdefghijk'
     * both pass, while null, empty or 10-character input fails.
     */
    public boolean checkTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        } else if (tel.length() == 11) {
            return true;
        } else {
            return false;
        }
    }
}
