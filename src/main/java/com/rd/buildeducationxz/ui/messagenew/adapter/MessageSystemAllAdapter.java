/*
 * Shows a mixed list of SystemNotifyInfo items with two row layouts chosen by systemNotiftyType.
 * Type "9" uses the approval layout, and every other value, null included, uses the general one.
 * getItemViewType picks the view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back and fills it through setTitleContent or
 * setApprovalTitleContent. The list is held by reference and can be replaced with
 * updateDataSource. Edit mode and the item click listener are shared by all rows, and switching
 * edit mode rebinds every row.
 */
package com.rd.buildeducationxz.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ExtInforinfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;

import java.util.List;

/***
 * 全部消息/请假审批
 */
public class MessageSystemAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The list is kept as given; updateDataSource swaps it and getmDataList hands back the same
     * reference.
     */
    private List<SystemNotifyInfo> mDataList;
    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;

    public MessageSystemAllAdapter(Context context, List<SystemNotifyInfo> datalist) {
        this.mContext = context;
        this.mDataList = datalist;
    }

    public void updateDataSource(List<SystemNotifyInfo> datalist) {
        this.mDataList = datalist;
        // A full refresh with no per-item notifications, so every row of the new list is rebound.
        notifyDataSetChanged();
    }

    public List<SystemNotifyInfo> getmDataList() {
        return mDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 1 or 2, so one of the two cases below always assigns the
        // holder.
        MYViewHolder holder = null;

        switch (viewType) {
            case 1:
                // 全部消息
                View type1View = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_system_all, parent, false);
                holder = new Type1ViewHolder(type1View);
                break;
            case 2:
                View type2View = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_system_approval, parent, false);
                holder = new Type2ViewHolder(type2View);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, final int position) {

        try {

            // The view type is derived again from the same item, so the cast below matches the
            // holder that was created for it.
            SystemNotifyInfo info = mDataList.get(position);
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                    // 全部消息
                    Type1ViewHolder holder = (Type1ViewHolder) baseHolder;
                    setTitleContent(holder, info);
                    holder.tvDate.setText(info.getNotifyTime());
                    // Selection is stored on the item, so it survives view recycling and list
                    // refreshes.
                    holder.ivSelect.setSelected(info.isSelected());
                    holder.ivSelect.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    Type2ViewHolder holder2 = (Type2ViewHolder) baseHolder;
                    setApprovalTitleContent(holder2, info);
                    holder2.ivSelect.setSelected(info.isSelected());
                    holder2.ivSelect.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
                    // The approval row's image view is hidden here as well as in its holder
                    // constructor.
                    holder2.ivHeader.setVisibility(View.GONE);
                    break;

            }

            // With no listener set, a click does nothing; otherwise the listener gets the bound
            // position.
            baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure is only printed, and the steps after the failing one, such as attaching
            // the click listener, are skipped for that row.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The constant "9" is compared against the item's type, so a null type falls to the
        // general layout without a null check.
        if (("9").equals(mDataList.get(position).getSystemNotiftyType())) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list itself must not be null.
        return mDataList.size();
    }


    /**
     * Holder for the general message row; it adds title, date and content text views to the shared
     * select and header views.
     */
    class Type1ViewHolder extends MYViewHolder {

        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvContent;

        public Type1ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * Holder for the leave-approval row; it looks up the same img_view as the base class and hides
     * it as soon as it is created.
     */
    class Type2ViewHolder extends MYViewHolder {

        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvPerson;
        private TextView tvPersonName;
        private TextView tvContent;
        private TextView tvStatus;
        private ImageView imgView;

        public Type2ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvPerson = itemView.findViewById(R.id.tv_person);
            tvPersonName = itemView.findViewById(R.id.tv_person_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvStatus = itemView.findViewById(R.id.tv_status);
            imgView = itemView.findViewById(R.id.img_view);
            imgView.setVisibility(View.GONE);
        }
    }


    /**
     * Base holder for both row types, which lets the bind code reach the selection icon and the
     * header image in one place.
     */
    public class MYViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelect;
        public ImageView ivHeader;

        public MYViewHolder(View view) {
            super(view);
            ivSelect = view.findViewById(R.id.iv_select);
            // Both row layouts are read through img_view; a layout without that id leaves ivHeader
            // null.
            ivHeader = view.findViewById(R.id.img_view);
        }
    }

    public void setEditStatus(boolean status) {
        isEditStatus = status;
        // Rebinds every row so the selection icon's visibility changes at once.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Picks a title per systemNotiftyType, and the content is usually the notify title. Types that
     * set no title of their own keep "审核消息", and types not listed or null get an empty title. A
     * non-numeric type makes parseInt throw. The caller catches it and the row keeps its earlier
     * text.
     */
    private void setTitleContent(Type1ViewHolder holder, SystemNotifyInfo info) {
        // 未单独设置标题的类型显示“审核消息”
        String textTitle = "审核消息";
        String textContent = "";
        // Example: "4" parses to 4, so the title becomes "缴费消息" and the content becomes the notify
        // title; "6" sets no title of its own and keeps "审核消息".
        switch (info.getSystemNotiftyType() == null ? -1 : Integer.parseInt(info.getSystemNotiftyType())) {
            case 0:
                //班级圈信息
                textTitle = "班级圈消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 1:
                //通知消息
                textTitle = "通知消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 2:
                textTitle = "问卷消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 3:
                textTitle = "订单消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 4:
                textTitle = "缴费消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 5:
                // When extInfor carries notify content, the notify title moves up to the title and
                // the extra content fills the second line. Otherwise the default title stays and
                // the notify title becomes the content.
                if (info.getExtInfor() != null && info.getExtInfor().getNotifyContent() != null) {
                    textTitle = info.getSystemNotifyTitle();
                    textContent = info.getExtInfor().getNotifyContent();
                } else {
                    textContent = info.getSystemNotifyTitle();
                }
                break;
            case 6:
                textContent = info.getSystemNotifyTitle();
                break;
            case 7:
                textTitle = "养成课程消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 8:
                textTitle = "活动消息";
                textContent = info.getSystemNotifyTitle();
                break;
            case 9:
                // 请假
                if (info.getExtInfor() != null && info.getExtInfor().getStudentName() != null && info.getExtInfor().getReason() != null) {
                    textTitle = info.getExtInfor().getStudentName();
                    textContent = info.getExtInfor().getReason();
                } else {
                    textTitle = "请假消息";
                    textContent = info.getSystemNotifyTitle();
                }
                break;
            case 10:
                // Same rule as type 5: extra notify content, when present, pushes the notify title
                // into the title line.
                if (info.getExtInfor() != null && info.getExtInfor().getNotifyContent() != null) {
                    textTitle = info.getSystemNotifyTitle();
                    textContent = info.getExtInfor().getNotifyContent();
                } else {
                    textContent = info.getSystemNotifyTitle();
                }
                break;
            case 11:
                textTitle = "广告消息";
                // Without extInfor the content stays empty.
                textContent = info.getExtInfor() != null ? info.getExtInfor().getTitle() : "";
                break;
            case 12:
                // Empty or null fields fall back to "考勤消息", and the content comes from the item's
                // own content field instead of the notify title.
                textTitle = TextUtils.isEmpty(info.getSystemNotifyTitle()) ? "考勤消息":info.getSystemNotifyTitle();
                textContent = TextUtils.isEmpty(info.getContent()) ? "考勤消息":info.getContent();
                break;
            case 13:
                textTitle = "校长信箱";
                textContent = info.getSystemNotifyTitle();
                break;
            case 20:
                textTitle = "成长档案";
                textContent = info.getSystemNotifyTitle();
                break;
            case 21:
                textTitle = "食谱";
                textContent = info.getSystemNotifyTitle();
                break;
            case 22:
                textTitle = "安全通知";
                textContent = info.getSystemNotifyTitle();
                break;
            default:
                // The content also stays empty, because textContent is never set for unlisted
                // types.
                textTitle = "";
                break;
        }
        // Both views are written on every bind, so a recycled row shows only this item's text once
        // the switch completes.
        holder.tvTitle.setText(textTitle);
        holder.tvContent.setText(textContent);

    }

    private void setApprovalTitleContent(Type2ViewHolder holder, SystemNotifyInfo info) {
        // The title and the person label are fixed; only the name, status, date and leave time
        // come from extInfor.
        holder.tvTitle.setText("请假审批");
        holder.tvPerson.setText("请假人：");
        // A missing extInfor gives an empty name.
        String tvPersonName = info.getExtInfor() != null ? info.getExtInfor().getStudentName() : "";
        holder.tvPersonName.setText(tvPersonName);
        // Without extInfor or approveStatus, status, date and content are cleared.
        if (info.getExtInfor() != null && info.getExtInfor().getApproveStatus() != null) {
            String tvStatus = "";
            String tvDate = "";
            // Example: "0" shows "待审批" with the request's create date, while "1" and "2" show the
            // result with the notification time; any other value leaves status and date empty.
            switch (info.getExtInfor().getApproveStatus()) {
                case "0":
                    tvStatus = "待审批";
                    tvDate = info.getExtInfor().getCreateDate();
                    break;
                case "1":
                    tvStatus = "同意";
                    tvDate = info.getNotifyTime();
                    break;
                case "2":
                    tvStatus = "不同意";
                    tvDate = info.getNotifyTime();
                    break;
                default:
                    break;
            }
            holder.tvStatus.setText(tvStatus);
            holder.tvDate.setText(tvDate);

            // The grey label is always shown, and the leave date is appended only when present;
            // Html.fromHtml turns the font tag into a coloured span.
            String htmlContent = "<font color=\"#999999\">请假时间：</font>";
            if (info.getExtInfor() != null && info.getExtInfor().getLeaveDate() != null) {
                htmlContent = "<font color=\"#999999\">请假时间：</font>" + info.getExtInfor().getLeaveDate();
            }
            holder.tvContent.setText(Html.fromHtml(htmlContent));
        } else {
            holder.tvStatus.setText("");
            holder.tvDate.setText("");
            holder.tvContent.setText("");
        }

    }

}
