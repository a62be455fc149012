/*
 * Binds the user's habit tasks into a RecyclerView, turning each task's numeric type string into a
 * status label, a label colour and an icon style. Only type "3" loads its icon in colour; every
 * other type goes through blackWhitePic, which greys the loaded bitmap with a zero-saturation
 * colour matrix. Row taps go to an optional listener with the bound position.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitTask;

import java.util.List;

/**
 * 我的任务
 */
public class HabitHomeMyTaskAdapter extends CommonAdapter<HabitTask> {

    private OnItemClickListener itemCliclkListener;

    private Context mContext;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public HabitHomeMyTaskAdapter(Context context, List<HabitTask> dates, int layoutId) {
        super(context, dates, layoutId);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {

            HabitTask itemData = getItem(position);

            holder.setText(R.id.tv_my_task_name, itemData.getTaskName());
            // A type that is not numeric makes parseInt throw; the catch below prints it, and the
            // row is left with its name and the rest unset.
            holder.setText(R.id.tv_my_task_content, getMyTaskType(Integer.parseInt(itemData.getType())));
            // Type "3" (shown as checked in) uses the blue text colour; every other type uses the
            // hint colour.
            holder.setTextColor(R.id.tv_my_task_content, ContextCompat.getColor(mContext, itemData.getType().equals("3") ? R.color.blue_text_color : R.color.main_hint_color));
            // The right-side icon is shown only for type "1" (not yet added).
            holder.setVisible(R.id.iv_my_task_right_ic, itemData.getType().equals("1") ? View.VISIBLE : View.GONE);

            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_my_task_ic);
            if (itemData.getType().equals("3")) {
                Glide.with(mContext).load(itemData.getIcon())
                        .placeholder(R.mipmap.image_default)
                        .error(R.mipmap.image_default)
                        .dontAnimate().into(ivIcon);
            } else {
                // Non-checked-in tasks load their icon in greyscale.
                blackWhitePic(itemData.getIcon(), ivIcon);
            }

            holder.setOnClickListener(R.id.rl_habit_my_task_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the address as a bitmap with the default image as placeholder and error, then greys
     * the result before setting it on the view.
     */
    public static void blackWhitePic(String url, final ImageView iv) {
        Glide.with(iv.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .centerCrop().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap Glide delivers is replaced by its grey copy, so the view never shows
                // the coloured one.
                iv.setImageBitmap(grey(resource));
            }
        });
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, drawn through a paint whose
     * colour filter has saturation 0; the input is not changed.
     */
    public static final Bitmap grey(Bitmap bm) {
        int width, height;
        height = bm.getHeight();
        width = bm.getWidth();
        Bitmap bmpGrey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrey);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bm, 0, 0, paint);
        return bmpGrey;
    }

    private String getMyTaskType(int type) {

        // Maps types 1 to 4 to their status labels; any other value gives an empty string.
        switch (type) {
            case 1:
                return "未添加";
            case 2:
                return "未打卡";
            case 3:
                return "已打卡";
            case 4:
                return "非今日未打卡";
        }
        return "";
    }
}
