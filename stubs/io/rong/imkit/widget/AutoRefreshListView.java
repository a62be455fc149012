// Stand-in for RongCloud IMKit's io.rong.imkit.widget.AutoRefreshListView: a ListView that asks for more rows
// when the user pulls past its start (top) or its end (bottom), as its Mode allows, until the caller reports
// the load complete.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class AutoRefreshListView extends ListView {

    public enum Mode {START, END, BOTH}

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private Mode mode = Mode.START;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** A load has started; no other is asked for until it completes. */
    public void onRefreshStart(Mode mode) {
        refreshing = true;
    }

    /**
     * @param count        rows added
     * @param requestCount rows asked for
     * @param needOffset   keep the rows shown before in place when rows were added at the start
     */
    public void onRefreshComplete(int count, int requestCount, boolean needOffset) {
        refreshing = false;
        if (needOffset && count > 0) {
            setSelection(count + getHeaderViewsCount());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && onRefreshListener != null) {
            float pulled = event.getY() - downY;
            if (pulled > touchSlop && mode != Mode.END && !canScrollVertically(-1)) {
                onRefreshListener.onRefreshFromStart();
            } else if (pulled < -touchSlop && mode != Mode.START && !canScrollVertically(1)) {
                onRefreshListener.onRefreshFromEnd();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
