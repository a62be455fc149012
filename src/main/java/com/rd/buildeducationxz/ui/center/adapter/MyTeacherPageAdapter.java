/*
 * Pages a child's teachers in a ViewPager, one inflated avatar-and-name view per position.
 * instantiateItem builds the view, adds it to the container and returns the view as the page key.
 * isViewFromObject compares by identity, and destroyItem detaches the view. The count is read from
 * the list each time.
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
import com.rd.buildeducationxz.model.ChildTeacher;

import java.util.List;

public class MyTeacherPageAdapter extends PagerAdapter {

    private List<ChildTeacher> childTeacherList;
    private Context mContext;

    public MyTeacherPageAdapter(List<ChildTeacher> data, Context mContext) {
        super();
        childTeacherList = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return childTeacherList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.viewpager_item, null);
        ChildTeacher childTeacher = childTeacherList.get(position);
        RoundedImageView mIv = (RoundedImageView) view.findViewById(R.id.iv_icon);
        // Unlike the parent pager, no placeholder is set here; the default picture appears only
        // when loading fails.
        Glide.with(mContext).load(childTeacher.getHeadUrl()).error(R.mipmap.mine_pic_son).dontAnimate().into(mIv);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_viewpager);
        nameTv.setText(childTeacher.getUserName());
        nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_black_color));
        // The empty listener makes the page clickable, so taps stop at it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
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
