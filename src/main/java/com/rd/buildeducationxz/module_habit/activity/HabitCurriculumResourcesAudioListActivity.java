/*
 * Lists the audio resources of one habit behavior and controls their playback through
 * MediaPlayerService. initData reads title, resourceType and behaviorId from the Intent and
 * requests the list, which responseData places in the adapter. When the adapter reports a play
 * tap, play() flips that item's play flag and resets the previous row if a different row was
 * chosen. It then sends the service an Intent with reset, playing and path extras.
 * ServiceBroadCast receives the service's progress broadcasts and writes current and total time
 * into the row at playPosition. onDestroy unregisters the receiver and stops the service.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.model.HabitResource;
import com.rd.buildeducationxz.module_habit.adapter.HabitCurriculumResourcesAudioListAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxz.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HabitCurriculumResourcesAudioListActivity extends BaseRecyclerActivity
        implements HabitCurriculumResourcesAudioListAdapter.OnItemPlayListener {

    /**
     * Action of the progress broadcast this screen listens for; ServiceBroadCast is registered for
     * it in initView.
     */
    public static final String SERVICE_PLAY_AUDIO = "service.play.audio";
    private HabitLogic habitLogic;
    private HabitCurriculumResourcesAudioListAdapter adapter;
    private List<HabitResource> audioList = new ArrayList<>();
    private String title;
    private String resourceType;
    private String behaviorId;
    /**
     * playPosition is the row just tapped and lastPlayPosition the row tapped before; both start
     * at 0, so a first tap on row 0 counts as the same row.
     */
    private int playPosition = 0;
    private int lastPlayPosition = 0;
    private ServiceBroadCast serviceBroadCast;

    @Override
    protected void initView() {
        super.initView();
        this.setTitleBar(true, "", false);
        this.habitLogic = registLogic(new HabitLogic(this, this));
        audioList = new ArrayList<>();
        serviceBroadCast = new ServiceBroadCast();
        IntentFilter intent = new IntentFilter();
        intent.addAction(SERVICE_PLAY_AUDIO);
        // Paired with unregisterReceiver in onDestroy for the activity's lifetime.
        this.registerReceiver(serviceBroadCast, intent);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected HabitCurriculumResourcesAudioListAdapter getRecyclerAdapter() {
        adapter = new HabitCurriculumResourcesAudioListAdapter(this);
        adapter.setOnItemPlayListener(this);
        return adapter;
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        resourceType = getIntent().getStringExtra("resourceType");
        behaviorId = getIntent().getStringExtra("behaviorId");
        // Without a title extra the bar keeps the empty title set in initView.
        if (title != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        // The progress dialog shown next is hidden in onResponse.
        habitLogic.getHabitResourceDetail(resourceType, behaviorId);
        this.showProgress(this.getString(R.string.loading_text));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.habit_resource_detail) {
            this.hideProgress();
            responseData(msg);
        }
    }

    private void responseData(Message message) {
        if (this.checkResponse(message)) {
            InfoResult<List<HabitResource>> result = (InfoResult<List<HabitResource>>) message.obj;
            // Null data leaves the earlier list in place.
            if (result.getData() != null) {
                audioList = result.getData();
                adapter.setDataSource(audioList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
    }

    @Override
    public void play(int position) {
        playPosition = position;
        // On a switch to another row, the previous row is marked stopped and its play time
        // cleared, so only one row shows as playing.
        if (playPosition != lastPlayPosition) {
            audioList.get(lastPlayPosition).setPlay(false);
            audioList.get(lastPlayPosition).setPlayTime(0);
            mDataAdapter.update(audioList.get(lastPlayPosition), lastPlayPosition);
        } else {
            HabitResource resource = audioList.get(position);
            long playTime = resource.getPlayTime();
            long totalTime = resource.getTotalTime();
            // On the same row, comparing formatted times rather than raw values treats an item
            // whose progress reached its total as finished; it is reset to not playing, so this
            // tap acts as a fresh play instead of a pause.
            if (TimeUtil.generateTime(playTime).equals(TimeUtil.generateTime(totalTime))) {
                audioList.get(lastPlayPosition).setPlay(false);
                audioList.get(lastPlayPosition).setPlayTime(0);
                mDataAdapter.update(audioList.get(lastPlayPosition), lastPlayPosition);
            }
        }
        // reset is true only when the row changed; playing carries the item's state before the
        // toggle below, so tapping a playing row sends playing=true and then marks it stopped.
        startMusic(playPosition != lastPlayPosition, audioList.get(playPosition).isPlay(), audioList.get(playPosition).getResourceFile());
        audioList.get(playPosition).setPlay(!audioList.get(playPosition).isPlay());
        mDataAdapter.update(audioList.get(playPosition), playPosition);
        // Remembers this tap so the next one can tell a row switch from a toggle.
        lastPlayPosition = position;
        // The play count is reported only when the tap leaves the item playing, not on a pause.
        if (audioList.get(playPosition).isPlay()) {
            habitLogic.updateResourceCount(audioList.get(playPosition).getResourceId());
        }
    }

    private void startMusic(boolean reset, boolean isPlay, String url) {
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.putExtra("isReset", reset);
        intent.putExtra("playing", isPlay);
        intent.putExtra("playPath", url);
        startService(intent);
    }

    class ServiceBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is always written to playPosition, the last tapped row, whichever row the
            // service is reporting on.
            int position = playPosition;
            int current = intent.getIntExtra("current", 0);
            int total = intent.getIntExtra("total", 0);
            // Within the last second the current time snaps to the total: total 60000 and current
            // 59500 gives current 60000, so the formatted times match and play() treats the item
            // as finished.
            if (total - current < 1000) {
                current = total;
            }
            Log.e("ServiceBroadCast", "position=" + position + ", current=" + current + ", total=" + total);
            audioList.get(position).setPlayTime(current);
            audioList.get(position).setTotalTime(total);
            mDataAdapter.update(audioList.get(position), position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(serviceBroadCast);
        // Stopping the service ends playback once this screen is gone.
        stopService(new Intent(this, MediaPlayerService.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_audio_list_layout;
    }
}
