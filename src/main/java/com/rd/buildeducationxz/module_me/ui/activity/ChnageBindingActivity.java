/*
 * Lets the user fill the first phone field from a fixed list shown in a centred popup. initView
 * sets the title and seeds list with three number strings. Each click on btnIvnAddress builds a
 * new popup and fills its RecyclerView with a ChangeAdpter over that list and the field's current
 * text. A chosen item is written back to etChangeEd1 before the popup closes. tv_change_yiyou
 * swaps itself for btnIvnAddress, and iv_fh closes the screen.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.module_me.ui.adpter.ChangeAdpter;
import com.rd.buildeducationxz.module_me.ui.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ChnageBindingActivity extends AppBasicActivity {

    @BindView(R.id.btn_ivn_address)
    Button btnIvnAddress;
    @BindView(R.id.tv_change_yiyou)
    TextView tvChangeYiyou;
    @BindView(R.id.et_change_ed1)
    EditText etChangeEd1;
    @BindView(R.id.btn_change_get)
    Button btnChangeGet;
    ChangeAdpter adpter;
    /**
     * Filled only in initView and handed to every ChangeAdpter the popup creates, so each popup
     * shows the same entries.
     */
    private List<String> list = new ArrayList<>();
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_fh)
    ImageView ivFh;
    @BindView(R.id.et_change_ed2)
    EditText etChangeEd2;
    private PopWindowUtil popu;
    private ImageView ivChenge;
    private RecyclerView rcyChange;
    private TextView textViews;

    @Override
    protected void initView() {
        setTitleBar(true, "更换绑定手机号", false);
        // The single-argument setTextSize takes scaled pixels, so the value 19 follows the user's
        // font scale.
        titleTxt.setTextSize(19);
        list.add("13500000001");
        list.add("13500000002");
        list.add("13500000003");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_chnage_binding;
    }

    /**
     * Clicks on et_change_ed1 and btn_change_get reach this method but match no case, so they do
     * nothing.
     */
    @OnClick({R.id.btn_ivn_address, R.id.tv_change_yiyou,R.id.et_change_ed1, R.id.btn_change_get, R.id.iv_fh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ivn_address:
                // A fresh PopWindowUtil replaces popu on each click, and the listeners below
                // dismiss through popu, so they close the most recent popup.
                popu = new PopWindowUtil();
                popu.makePopupWindowCenter(this, R.layout.activity_mine_chnage_binding, R.layout.layout_change_phone_select_popu);
                ivChenge = popu.vPopupWindow.findViewById(R.id.iv_change);
                rcyChange = popu.vPopupWindow.findViewById(R.id.rcy_change);
                // The adapter receives the field's text as it is when the popup opens; later
                // typing is only seen after the popup is reopened.
                String s = etChangeEd1.getText().toString();
                adpter = new ChangeAdpter(list,s, this);
                rcyChange.setLayoutManager(new LinearLayoutManager(this));
                rcyChange.setAdapter(adpter);
                adpter.setSetOnItenClick(new ChangeAdpter.setOnItenClick() {
                    @Override
                    public void itemClick(String s, TextView textView) {
                        // This s is the entry passed by the adapter's callback, not the outer
                        // field text read above.
                        etChangeEd1.setText(s);
                        popu.popupWindow.dismiss();
                    }
                });
                ivChenge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popu.popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_change_yiyou:
                btnIvnAddress.setVisibility(View.VISIBLE);
                // GONE also frees the label's layout space, unlike INVISIBLE.
                tvChangeYiyou.setVisibility(View.GONE);
                break;

            case R.id.iv_fh:
                finish();
                break;

        }

    }

    @Override
    protected void initData() {

    }

}
