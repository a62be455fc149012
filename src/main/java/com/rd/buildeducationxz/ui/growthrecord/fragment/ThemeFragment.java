/*
 * Shows a four-column grid of dictionary entries passed in through the fragment arguments under
 * "list". Each cell displays the entry's type value, and tapping it hands that entry to the
 * DiyThemeCallBack when one is set.
 */
package com.rd.buildeducationxz.ui.growthrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<DataDictInfo> mList = new ArrayList<>();
    private ThemeAdapter mAdapter;
    /**
     * Optional listener; while it is null, taps on items are ignored.
     */
    private DiyThemeCallBack diyThemeCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void setDiyThemeCallBack(
            DiyThemeCallBack diyThemeCallBack) {
        this.diyThemeCallBack = diyThemeCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent.
        View view = inflater.inflate(R.layout.fragment_theme_layout, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_theme);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The arguments must carry a Serializable list under "list"; the adapter copies it when
        // created.
        mList = (List<DataDictInfo>) getArguments().getSerializable("list");
        mAdapter = new ThemeAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    class ThemeAdapter extends RecyclerView.Adapter {
        private List<DataDictInfo> mDataList = new ArrayList<>();

        /**
         * Copies the given entries into its own list, so later changes to the source list do not
         * reach the grid.
         */
        public ThemeAdapter(List<DataDictInfo> themeInfos) {
            mDataList.clear();
            mDataList.addAll(themeInfos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup Viewparent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.theme_item, Viewparent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            final DataDictInfo themeInfo = mDataList.get(position);
            // A null entry leaves the cell's text and listener as they were; otherwise a listener
            // bound to this position's entry is set on every bind.
            if (themeInfo != null) {
                viewHolder.mTv.setText(themeInfo.getTypeValue());
                viewHolder.mTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (diyThemeCallBack != null) {
                            diyThemeCallBack.onClickDiyTheme(themeInfo);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;
        public ThemeViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_diy_item);
        }
    }

    /**
     * Implemented by the host to receive the entry whose cell was tapped.
     */
    public interface DiyThemeCallBack {
        void onClickDiyTheme(DataDictInfo info);
    }
}
