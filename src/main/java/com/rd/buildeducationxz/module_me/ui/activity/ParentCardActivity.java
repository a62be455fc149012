/*
 * Shows a swipeable card carousel plus a remark editor, built from views that ButterKnife binds in
 * onCreate. mViewPager fills listview with five Data entries and hands it to MyAdapter for the
 * ViewPager. Tapping the beizhu icon opens a centered Popu popup with an input field and dims the
 * window until the popup is dismissed; confirming copies non-empty input into tvBeizuh. The
 * gengduo icon opens TeacherSetActivity and the phone row opens the dialer. ButterKnife.bind must
 * run before mViewPager, because mViewPager uses the bound ViewPager.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.adpter.MyAdapter;
import com.rd.buildeducationxz.module_me.ui.bean.Data;
import com.rd.buildeducationxz.module_me.ui.util.Popu;
import com.rd.buildeducationxz.module_me.ui.util.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ParentCardActivity extends AppCompatActivity {

    @BindView(R.id.iv_parents_gengduo)
    ImageView ivParentsGengduo;
    @BindView(R.id.ve_parent_viewPager)
    ViewPager veParentViewPager;
    @BindView(R.id.iv_parents_beizhu)
    ImageView ivParentsBeizhu;
    @BindView(R.id.tv_beizuh)
    TextView tvBeizuh;
    @BindView(R.id.rl_parents_phone)
    RelativeLayout rlParentsPhone;
    /**
     * These popup views are looked up each time the beizhu popup opens and stay null until then.
     */
    private RelativeLayout rlqueding;
    private RelativeLayout ll_layout;
    private RelativeLayout rlquxiao;
    private EditText editText;
    /**
     * Holds the most recently opened popup. addBackground and the confirm and cancel listeners
     * read its popupWindow when they run.
     */
    private Popu popu;
    /**
     * Holds the last confirmed input, even when it was empty.
     */
    private String beizhu;

    /**
     * Adapter data for the ViewPager; its size also sets the offscreen page limit.
     */
    List<Data> listview = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_parent_card);
        // Binding must come first: veParentViewPager is null until ButterKnife sets it, and
        // mViewPager uses it.
        ButterKnife.bind(this);
        mViewPager();
    }
    /**
     * One handler serves all three views bound by ButterKnife and dispatches on the view id.
     */
    @OnClick({R.id.iv_parents_beizhu, R.id.iv_parents_gengduo,R.id.rl_parents_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_parents_beizhu:

                popu = new Popu();
                // This call must create popupWindow and vPopupWindow before the lines below use
                // them.
                popu.setPopuShowInputCenter(R.layout.mine_ed_popu,ParentCardActivity.this);
                // Runs after the popup exists, because addBackground registers its dismiss
                // listener on popu.popupWindow.
                addBackground();
                editText = popu.vPopupWindow.findViewById(R.id.ed_infor_input);
                rlqueding = popu.vPopupWindow.findViewById(R.id.rl_infor_queding);
                rlquxiao = popu.vPopupWindow.findViewById(R.id.rl_infor_quxiao);

                editText.setOnTouchListener(new onTouchListenerImpl());
                rlqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing fires the listener from addBackground, which restores the
                        // window alpha to 1.0.
                        popu.popupWindow.dismiss();
                        beizhu = editText.getText().toString();
                        // length() counts the text's characters. Typing "abc" sets tvBeizuh to
                        // "abc", while empty input leaves tvBeizuh showing its current text.
                        if (editText.length() == 0) {
                            tvBeizuh.setText(tvBeizuh.getText().toString());
                        } else {
                            tvBeizuh.setText(beizhu);
                        }
                    }
                });
                // Cancel keeps the current remark and only closes the popup.
                rlquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvBeizuh.setText(tvBeizuh.getText().toString());
                        popu.popupWindow.dismiss();
                    }
                });
                break;
            case R.id.iv_parents_gengduo:
                startActivity(new Intent(ParentCardActivity.this, TeacherSetActivity.class));
                break;
            case R.id.rl_parents_phone:
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number and needs no permission.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:00000000000"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each Data pairs a label with a mipmap id; the second and fifth entries share the same image.
     */
    private void mViewPager() {
        listview.add(new Data("米小米", R.mipmap.mine_pic_grm));
        listview.add(new Data("赵小赵", R.mipmap.mine_pic_grp));
        listview.add(new Data("开小开", R.mipmap.mine_pic_mam));
        listview.add(new Data("卢小卢", R.mipmap.mine_pic_fat));
        listview.add(new Data("黑小黑", R.mipmap.mine_pic_grp));

        // This layout is not bound by ButterKnife, so it is looked up by hand here.
        ll_layout = (RelativeLayout) findViewById(R.id.rl_parents_r1);
        MyAdapter adapter = new MyAdapter(listview, this);
        veParentViewPager.setAdapter(adapter);

        // Lets the adapter hand back a TextView, which this callback colors #232323.
        adapter.setSetTextColoer(new MyAdapter.SetTextColoer() {
            @Override
            public void setTectColoe(TextView textColor) {
                textColor.setTextColor(Color.parseColor("#232323"));
            }
        });

        // Leaves a 20-pixel gap between neighbouring pages.
        veParentViewPager.setPageMargin(20);
        // With the limit at 5 (the list size), every page stays instantiated instead of only one
        // page on each side of the current one.
        veParentViewPager.setOffscreenPageLimit(listview.size());

        // Passing true makes the ViewPager draw pages in reverse order while
        // ZoomOutPageTransformer transforms them.
        veParentViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Starts on index 1, the second entry, so a page exists on both sides at launch.
        veParentViewPager.setCurrentItem(1);


        // Forwards touches on the outer layout to the ViewPager, so swipes outside the pager's own
        // bounds still turn pages. The pager's result is returned as the consumed flag.
        ll_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return veParentViewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Dims the whole activity window to alpha 0.7 and restores 1.0 when the popup is dismissed.
     * popu.popupWindow must already be set.
     */
    public void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popu.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * Static, so it holds no reference to the activity.
     */
    static class onTouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //模拟点击效果，否则无点击效果。
                v.performClick();
            }
            // Returning false lets the EditText's own touch handling, such as focus and the
            // cursor, still run.
            return false;
        }
    }
}
