/*
 * Lets the user choose who can see a post and returns the choice to the caller. onCreate builds
 * the option list, which depends on the user's potential value, shows it with the inner Adapter
 * and ends the screen on a tap. The result Intent carries the tapped text and a position code.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 谁可见界面
 */
public class HabitVisibleRangeActivity extends BasicActivity {

    private TextView mGradeTextView;

    private List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invisible_range_layout);
        setTitleBar(true, "谁可以看", false);
        EventBus.getDefault().isRegistered(this);
        mList.add("所有人可见");
        // When potential is "1" only the first and last options remain, so the list has two rows
        // instead of four.
        if (!MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
            mList.add("所有家长不包括教师");
            mList.add("所有教师不包括家长");
        }
        mList.add("仅自己可见");
        ListView listView = (ListView) findViewById(R.id.lv_grade);

        Adapter gradeAdapter = new Adapter();
        listView.setAdapter(gradeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("valueString", text);
                //可见范围: 0所有人可见 1所有家长 2所有教师 仅自己可见固定传3
                if ("仅自己可见".equals(text)) {
                    intent.putExtra("position", "3");
                } else {
                    intent.putExtra("position", String.valueOf(position));
                }
                // The result is set before finish, so the caller receives RESULT_OK with both
                // extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Serves mList directly; the list is built before the adapter is attached and not changed
     * afterwards.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled; its text view is kept in a
            // ViewHolder tag so reused rows skip the lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(HabitVisibleRangeActivity.this).inflate(R.layout.listview_range_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                viewHolder = new ViewHolder();
                viewHolder.tv = mGradeTextView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String string = mList.get(position);
            viewHolder.tv.setText(string);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
