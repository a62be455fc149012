/*
 * Audio resource list. Each row shows a name, a play or stop icon taken from the item's play flag,
 * and elapsed over total time once the total is known. Tapping the icon only tells the listener
 * the position; the adapter never changes play state itself, so the icon changes only after the
 * item's flag changes and the row is bound again.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.HabitResource;
import com.rd.buildeducationxz.util.TimeUtil;

/**
 * 课程资源音频列表: 名称、播放进度, 点击播放按钮播放或暂停
 */
public class HabitCurriculumResourcesAudioListAdapter extends AppCommonAdapter<HabitResource> {

    private OnItemPlayListener onItemPlayListener;

    public HabitCurriculumResourcesAudioListAdapter(Context context) {
        super(context);
    }

    public void setOnItemPlayListener(OnItemPlayListener onItemPlayListener) {
        this.onItemPlayListener = onItemPlayListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_resources_audio_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HabitResource item = getItem(position);
        holder.setText(R.id.tv_audio_name, item.getName());
        // The stop icon appears while the item is flagged as playing; otherwise the start icon
        // appears.
        holder.setImageResource(R.id.iv_audio_play, item.isPlay() ? R.mipmap.stop_now : R.mipmap.start_play);
        // Both times go through TimeUtil.generateTime. With a total of 0 or less, for example
        // before the duration is known, the text is empty.
        holder.setText(R.id.tv_audio_time, item.getTotalTime() > 0
                ? TimeUtil.generateTime(item.getPlayTime()) + "/" + TimeUtil.generateTime(item.getTotalTime()) : "");
        // Only the icon is clickable; tapping elsewhere in the row does nothing.
        holder.setOnClickListener(R.id.iv_audio_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayListener != null) {
                    onItemPlayListener.play(position);
                }
            }
        });
    }

    /**
     * 播放按钮点击
     */
    public interface OnItemPlayListener {
        /**
         * Receives the tapped row's position; the receiver decides whether to play or pause and
         * updates the item.
         */
        void play(int position);
    }
}
