/*
 * Shows a child's guardians in layout_item_parents rows, each with a circular avatar, a display
 * name and an activation marker. The child name given through setChildName feeds the label of
 * every row and triggers a full rebind.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.util.StringUtils;

public class ParentsAdapter extends AppCommonAdapter<ParentInfo> {
    private String childName;

    public ParentsAdapter(Context context) {
        super(context);
    }

    public void setChildName(String childName) {
        this.childName = childName;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ParentInfo item = getItem(position);
        ImageView view = (ImageView) holder.getView(R.id.iv_avator);
        // Sex "1" picks the mine_pic_mam placeholder for the avatar load; null or any other value
        // picks mine_pic_fat.
        if (item.getUserSex() != null && item.getUserSex().equals("1")) {
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), view, R.mipmap.mine_pic_mam);
        } else {
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), view, R.mipmap.mine_pic_fat);
        }

        String s = item.getUserName();
        // With a relationship set, the label becomes childName + 的 + relationship, so child "Lin"
        // and relationship "Mother" give "Lin的Mother"; otherwise the user's own name is shown.
        if (!TextUtils.isEmpty(item.getChildRelationship())) {
            s = StringUtils.toString(childName) + "的" + StringUtils.toString(item.getChildRelationship());
        }
        holder.setText(R.id.tv_name, s);

        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        // Activated parents get a trailing arrow and no text. Any other status shows 未开通 and
        // clears the drawable, so a recycled row drops the arrow.
        if ("1".equals(item.getActivateStatus())) {
            tvStatus.setText("");
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ming_go,0);
        }else {
            tvStatus.setText("未开通");
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_parents;
    }
}
