/*
 * Pages through children in a ViewPager, inflating a fresh viewpager_item view with name and
 * circular avatar for each page. The page view is its own key object: instantiateItem adds and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild every
 * page, so edits to the shared child list show up. Image taps report the page index.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.baseline.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ChildInfo;

import java.util.List;

public class MyChildPageAdapter extends PagerAdapter {

    /**
     * The caller's list is kept by reference. Its later changes appear after notifyDataSetChanged,
     * and it must be non-null for getCount.
     */
    private List<ChildInfo> childInfoList;
    private OnImageClickListener onImageClickListener;
    private Context mContext;


    public MyChildPageAdapter(List<ChildInfo> data, Context context) {
        this.childInfoList = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return childInfoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent and then added to the container explicitly below.
        View view = View.inflate(container.getContext(), R.layout.viewpager_item, null);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_viewpager);

        // Sex "1" gives the daughter picture. Null or any other value gives the son picture.
        if (childInfoList.get(position).getChildSex() != null) {
            if ("1".equals(childInfoList.get(position).getChildSex())) {
                GlideUtil.loadAvatarCircle(childInfoList.get(position).getHeadAddress(), imageView,
                        R.mipmap.mine_pic_daughter);
            } else {
                GlideUtil.loadAvatarCircle(childInfoList.get(position).getHeadAddress(), imageView,
                        R.mipmap.mine_pic_son);
            }
        } else {
            GlideUtil.loadAvatarCircle(childInfoList.get(position).getHeadAddress(), imageView,
                    R.mipmap.mine_pic_son);
        }

        textView.setText(childInfoList.get(position).getChildName());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(position);
                }
            }
        });
        // The page view is attached here because the pager expects instantiateItem to add it to
        // the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so it can be cast back and detached directly.
        container.removeView((View) object);
    }

    public interface OnImageClickListener {
        void onClick(int index);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;

    }

    /**
     * 添加完成或修改后需要刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes each refresh destroy and recreate all pages, which
        // inflates the views and reloads the avatars again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return view == object;
    }

}
