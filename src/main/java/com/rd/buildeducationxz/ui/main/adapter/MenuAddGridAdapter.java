/*
 * BaseAdapter for a GridView that lists menu entries, each shown with its icon, its name and a
 * fixed add icon. menuAdd and menuReduce change the shared list in place and then refresh the
 * grid. getView reuses recycled cells, caching their child views in a holder stored as the view
 * tag.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;

import java.util.List;

public class MenuAddGridAdapter extends BaseAdapter {
    private static final String TAG = "MenuAddGridAdapter";


    /**
     * This is the caller's list, not a copy, so menuAdd and menuReduce also change the list the
     * caller holds.
     */
    private List<HomeMenuInfo> menuList;
    private Context mContext;

    public MenuAddGridAdapter(GridView gridView, Context context, List<HomeMenuInfo> menuList) {
        mContext = context;
        this.menuList = menuList;
    }

    public void menuAdd(HomeMenuInfo itemAdd) {
        menuList.add(itemAdd);
        notifyDataSetChanged();
    }

    public void menuReduce(int index) {
        // Removal is by index; an index outside 0 to size-1 throws IndexOutOfBoundsException.
        menuList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift after any menuReduce.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a new view is inflated and looked up; a recycled view gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_menu, null);
            holder = new ViewHolder();
            holder.ivMenu = convertView.findViewById(R.id.iv_menu);
            holder.tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
            holder.ivAction = (ImageView) convertView.findViewById(R.id.iv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeMenuInfo menu = menuList.get(i);
        // A drawable id of 0 means no icon, so the image is cleared instead of passing 0 to
        // getDrawable.
        holder.ivMenu.setImageDrawable(menu.getItemDrawable() != 0 ? ContextCompat.getDrawable(mContext, menu.getItemDrawable()) : null);
        holder.tvMenu.setText(menu.getItemname());
        // The action icon is always the add icon, whatever the entry.
        holder.ivAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_add));
        return convertView;
    }

    /**
     * Caches the three child views of one cell so that recycled cells skip findViewById.
     */
    private class ViewHolder {
        public ImageView ivMenu;
        public ImageView ivAction;
        public TextView tvMenu;
    }
}
