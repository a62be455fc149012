/*
 * Pages a list of a child's parents in a ViewPager, one inflated avatar-and-relationship view per
 * position. instantiateItem builds the view, adds it to the container and returns the view itself
 * as the page key. isViewFromObject matches that key by identity, and destroyItem removes the view
 * again. The page count follows the list size at each call.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ChildParent;

import java.util.List;

public class MyParentPageAdapter extends PagerAdapter {

    private List<ChildParent> childParentList;
    private Context mContext;

    public MyParentPageAdapter(List<ChildParent> data, Context mContext) {
        super();
        childParentList = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return childParentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.viewpager_item, null);
        ChildParent mChildParent = childParentList.get(position);
        RoundedImageView mHeadIv = (RoundedImageView) view.findViewById(R.id.iv_icon);
        // The default parent picture shows while loading and again when loading fails.
        Glide.with(mContext).load(mChildParent.getHeadUrl()).placeholder(R.mipmap.mine_pic_fat).
                error(R.mipmap.mine_pic_fat).dontAnimate().into(mHeadIv);
        TextView mRelationTv = (TextView) view.findViewById(R.id.tv_viewpager);
        mRelationTv.setText(mChildParent.getRelationship());
        mRelationTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_black_color));
        // The empty listener makes the page clickable, so taps stop at it without any action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The pager expects instantiateItem to attach the page itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
