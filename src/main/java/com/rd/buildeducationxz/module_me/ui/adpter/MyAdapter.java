/*
 * Feeds a ViewPager with one page per Data item, each showing the item's image resource and name.
 * instantiateItem inflates the page, adds it to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * view. A SetTextColoer callback styles each page's name as the page is created, so it must be
 * registered before the pager builds its first pages.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_me.ui.bean.Data;

import java.util.List;

public class MyAdapter extends PagerAdapter {
    private Context mContext;
    private List<Data> list;
    SetTextColoer setTextColoer;

    public MyAdapter(List<Data> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View inflate = View.inflate(container.getContext(), R.layout.viewpager_item, null);
        ImageView imageView = inflate.findViewById(R.id.iv_icon);
        TextView tv_name = inflate.findViewById(R.id.tv_viewpager);
        imageView.setImageResource(list.get(position).getImage());
        tv_name.setText(list.get(position).getName());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the zero-based page index captured when this page was built.
                Toast.makeText(mContext, "当前条目："+position, Toast.LENGTH_SHORT).show();
            }
        });
        // Called without a null check on every page creation.
        setTextColoer.setTectColoe(tv_name);
        container.addView(inflate);
        return inflate;
    }
    public interface SetTextColoer{
        void setTectColoe(TextView tv_name);
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
    public void setSetTextColoer(SetTextColoer setTextColoer){
        this.setTextColoer=setTextColoer;
    }
}
