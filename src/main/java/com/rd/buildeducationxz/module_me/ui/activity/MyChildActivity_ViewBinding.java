/*
 * Binds MyChildActivity's annotated fields to views by id, throwing if a view is missing or of the
 * wrong type. Three clickable views, iv_bj, tv_yuansuo and tv_inf_my_yaoqing, get debouncing
 * listeners that call onViewClicked. The four list and pager views are bound as fields only.
 * unbind clears all of this and can run only once, since it nulls target and throws if target is
 * already null.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

/**
 * Holds the activity until unbind; the three view fields exist only so unbind can detach their
 * listeners.
 */
public class MyChildActivity_ViewBinding implements Unbinder {
    private MyChildActivity target;

    private View ivBjView;

    private View tvYuansuoView;

    private View tvYaoqingView;

    /**
     * Searches from the window's decor view, so setContentView must have run before binding.
     */
    public MyChildActivity_ViewBinding(MyChildActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable view is found once, cast to its field type and stored, then given its
     * listener. The non-clickable views are found and type-checked in one step.
     */
    public MyChildActivity_ViewBinding(final MyChildActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_bj, "field 'ivBj' and method 'onViewClicked'");
        target.ivBj = Utils.castView(view, R.id.iv_bj, "field 'ivBj'", ImageView.class);
        ivBjView = view;
        // The debouncing listener drops a click that arrives before the previous one is handled,
        // so a fast double tap starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yuansuo, "field 'tvYuansuo' and method 'onViewClicked'");
        target.tvYuansuo = Utils.castView(view, R.id.tv_yuansuo, "field 'tvYuansuo'", TextView.class);
        tvYuansuoView = view;
        // tv_yuansuo clicks are sent to onViewClicked like the others, and what they do depends on
        // that method's switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_inf_my_yaoqing, "field 'tvYaoqing' and method 'onViewClicked'");
        target.tvYaoqing = Utils.castView(view, R.id.tv_inf_my_yaoqing, "field 'tvYaoqing'", TextView.class);
        tvYaoqingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Missing ids here fail at bind time with an exception that names the field, rather than
        // later with a null reference.
        target.rcMychildone = Utils.findRequiredViewAsType(source, R.id.rc_my_child_one, "field 'rcMychildone'", RecyclerView.class);
        target.rcMychildtwo = Utils.findRequiredViewAsType(source, R.id.rc_my_child_two, "field 'rcMychildtwo'", RecyclerView.class);
        target.mViewPager1 = Utils.findRequiredViewAsType(source, R.id.viewPager1, "field 'mViewPager1'", ViewPager.class);
        target.rcHi = Utils.findRequiredViewAsType(source, R.id.rc_hi, "field 'rcHi'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyChildActivity target = this.target;
        // Unbinding twice throws, so the caller must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views held by the activity; after this, any code that
        // uses them would throw NullPointerException.
        target.ivBj = null;
        target.tvYuansuo = null;
        target.tvYaoqing = null;
        target.rcMychildone = null;
        target.rcMychildtwo = null;
        target.mViewPager1 = null;
        target.rcHi = null;

        // Detaches the listeners so the views no longer refer back to the activity through
        // onViewClicked.
        ivBjView.setOnClickListener(null);
        ivBjView = null;
        tvYuansuoView.setOnClickListener(null);
        tvYuansuoView = null;
        tvYaoqingView.setOnClickListener(null);
        tvYaoqingView = null;
    }
}
