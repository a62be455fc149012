/*
 * Shows one mailbox message passed in the intent: its title, submit date, text, a reply block, and
 * a four-column grid of attached images. The reply views appear only when the reply text is
 * non-empty, and the grid is built only when there are image URLs. Tapping an image opens a full
 * preview of all attached images starting at that image.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HeaderMasterMailInfo;
import com.rd.buildeducationxz.ui.main.adapter.HeaderMasterMailDeatilAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HeaderMasterMailBoxDetailActivity extends AppBasicActivity implements OnItemClickListener {
    /**
     * View fields annotated with their layout ids; they are read in initData without null checks,
     * so they must already be bound by then.
     */
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_date)
    TextView tvDate;
    @ViewInject(R.id.tv_content)
    TextView tvContent;
    @ViewInject(R.id.tv_response_title)
    TextView tvResponseTitle;
    @ViewInject(R.id.tv_response)
    TextView tvResponse;
    @ViewInject(R.id.ll_response)
    LinearLayout llResponse;
    @ViewInject(R.id.mail_box_recycler)
    RecyclerView rvPictureView;
    private HeaderMasterMailDeatilAdapter mImgListAdapter;

    /**
     * Replaced in initData by the message's URL list, which may be null.
     */
    private List<String> mDataSource = new ArrayList<>();

    private HeaderMasterMailInfo mailInfo;


    @Override
    protected void initView() {
        setTitleBar(true, "校长信箱", false);
    }

    @Override
    protected void initData() {
        // The intent must carry a "mailInfo" extra; if it is missing, mailInfo is null and the
        // next line throws.
        mailInfo = (HeaderMasterMailInfo) getIntent().getSerializableExtra("mailInfo");
        tvTitle.setText(mailInfo.title);
        tvDate.setText(mailInfo.submitDate);
        tvContent.setText(mailInfo.text);
        // A null or empty reply hides the title, the container and the text of the reply, rather
        // than showing an empty block.
        if (null != mailInfo.replyText && mailInfo.replyText.length() > 0) {
            tvResponse.setText(mailInfo.replyText);
        } else {
            tvResponseTitle.setVisibility(View.GONE);
            llResponse.setVisibility(View.GONE);
            tvResponse.setVisibility(View.GONE);
        }
        // The grid and its adapter are created only when there is at least one image URL;
        // otherwise initRecyclerView never runs.
        mDataSource = mailInfo.getUrls();
        if (null != mDataSource && mDataSource.size() > 0) {
            rvPictureView.setVisibility(View.VISIBLE);
            initRecyclerView();
        } else {
            rvPictureView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // Four images per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        rvPictureView.setLayoutManager(linearLayoutManager);
        rvPictureView.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDrawable(R.drawable.divider_grid)));
        mImgListAdapter = new HeaderMasterMailDeatilAdapter(this, mDataSource, R.layout.mail_img_item);
        mImgListAdapter.setOnItemClickListener(this);
        rvPictureView.setAdapter(mImgListAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.iv_item:
                    // The preview receives a separate copy of the URL list, with the tapped index
                    // as its start position.
                    List<String> mImageList = new ArrayList<>();
                    mImageList.addAll(mDataSource);
                    PicturePreviewActivity.actionStart(HeaderMasterMailBoxDetailActivity.this, mImageList, position);

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_header_master_mail_box_detail;
    }
}
