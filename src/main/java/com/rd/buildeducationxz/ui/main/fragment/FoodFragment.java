/*
 * Shows one week entry's meal list and a horizontal strip of recipe pictures for a child. The
 * entry and the child come in through the arguments set by newInstance. initView registers
 * HomeLogic and starts a recipe request. The reply arrives as an EventBus Message with what equal
 * to R.id.getRecipeList, and getFoodist refills the lists that the two adapters already hold, then
 * shows the empty view when both are empty. Tapping a picture opens a preview over the matching
 * source pictures.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.FoodBookListInfo;
import com.rd.buildeducationxz.model.FoodTabLayoutInfo;
import com.rd.buildeducationxz.model.MealInfo;
import com.rd.buildeducationxz.ui.main.adapter.FoodContentAdapter;
import com.rd.buildeducationxz.ui.main.adapter.FoodImgAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodFragment extends MyBaseFragment implements OnItemClickListener {

    private FoodContentAdapter mContentAdapter;

    /**
     * These lists are handed to the adapters once and then refreshed in place with clear and
     * addAll, so the adapters see new contents without being recreated.
     */
    private List<MealInfo> mealInfos = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    /**
     * The source pictures used for preview, read by the same position as the thumbnails in imgs.
     */
    private List<String> imgsSource = new ArrayList<>();
    private FoodImgAdapter mImgAdapter;
    private FoodTabLayoutInfo info;
    private RecyclerView foodRecycler;
    private HomeLogic homeLogic;
    private ChildInfo childInfo;
    private View emptyView;
    private ImageView emptyIv;
    private TextView emptyTv;
    private RecyclerView foodImgrecycler;

    /**
     * These keys must match the ones initView reads back with getArguments.
     */
    public static FoodFragment newInstance(FoodTabLayoutInfo info, ChildInfo childInfo) {
        FoodFragment fragment = new FoodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("week", info);
        bundle.putSerializable("childInfo", childInfo);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        // The logic must be registered before initData calls getRecipeList on it.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        info = (FoodTabLayoutInfo) getArguments().get("week");
        childInfo = (ChildInfo) getArguments().get("childInfo");
        emptyView = view.findViewById(R.id.empty_view_ll);
        emptyIv = view.findViewById(R.id.iv_empty);
        emptyTv = view.findViewById(R.id.tv_title_sub_empty);
        foodRecycler = view.findViewById(R.id.food_recycler);
        foodImgrecycler = view.findViewById(R.id.food_img_recycler);
        emptyIv.setImageResource(R.mipmap.pic_empty_shipu);
        emptyTv.setText(getString(R.string.empty_txt_shipu));
        initRecycler();
        initData(false);
    }

    public void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        foodRecycler.setLayoutManager(manager);
        mContentAdapter = new FoodContentAdapter(getActivity(), mealInfos, R.layout.item_food_content_layout);
        mContentAdapter.setItemCliclkListener(this);
        foodRecycler.setAdapter(mContentAdapter);

        LinearLayoutManager imgManager = new LinearLayoutManager(getActivity());
        imgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        foodImgrecycler.setLayoutManager(imgManager);
        mImgAdapter = new FoodImgAdapter(getActivity(), imgs, R.layout.item_food_img_layout);
        mImgAdapter.setItemCliclkListener(this);
        foodImgrecycler.setAdapter(mImgAdapter);

    }

    public void initData(boolean isUpdate) {
        // The empty view is hidden at the start of each request and shown again only by
        // getFoodist.
        emptyView.setVisibility(View.GONE);
        // Without a child no request or progress is started, and the empty view stays hidden.
        if (childInfo != null) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getRecipeList(childInfo.getChildID(), info.getCurrentData(), isUpdate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the activity is finishing are dropped, and no list is touched.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.getRecipeList:
                hideProgress();
                getFoodist(msg);
                break;

        }
    }

    public void getFoodist(Message msg){
        // Clearing first means a failed response or null data leaves every list empty, which then
        // shows the empty view.
        mealInfos.clear();
        imgs.clear();
        imgsSource.clear();
        if(MethodUtil.getInstance(getActivity()).checkResponse(msg)){
            InfoResult infoResult = (InfoResult) msg.obj;
            if(infoResult.getData() != null){
                FoodBookListInfo foodBookListInfo = (FoodBookListInfo) infoResult.getData();
                mealInfos.addAll(foodBookListInfo.getMealList());
                imgs.addAll(foodBookListInfo.getRecipesPicList());
                imgsSource.addAll(foodBookListInfo.getRecipesSourcePicList());

            }
        }
        mContentAdapter.notifyDataSetChanged();
        mImgAdapter.notifyDataSetChanged();
        // The empty view appears only when both the meal list and the picture strip have nothing.
        if(mContentAdapter.getDataSource().size() == 0 &&
                mImgAdapter.getDataSource().size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // The fragment's own view is hidden whenever its menu is not visible.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.item_food_img_view:
                // The tapped thumbnail position is used as the index into imgsSource, so the two
                // lists must stay in the same order and length.
                if(imgsSource.size() > 0){
                    PicturePreviewActivity.actionStart(getActivity(),imgsSource,position);
                }
                break;
        }
    }
}
