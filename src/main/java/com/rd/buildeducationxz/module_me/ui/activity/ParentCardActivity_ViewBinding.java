/*
 * Connects ParentCardActivity's annotated fields to views found by id under a root view, and
 * routes clicks on three of those views to onViewClicked. Each click goes through a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. The clickable views are kept in
 * fields so that unbind can detach their listeners. unbind clears the target's fields and those
 * listeners, and it can succeed only once.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class ParentCardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private ParentCardActivity target;

    private View ivParentsGengduoView;
    private View ivParentsBeizhuView;
    private View rlParentsPhoneView;

    /**
     * Uses the window's decor view as the root for every lookup by id.
     */
    public ParentCardActivity_ViewBinding(ParentCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ParentCardActivity_ViewBinding(final ParentCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and this description goes into that error
        // message.
        view = Utils.findRequiredView(source, R.id.iv_parents_gengduo, "field 'ivParentsGengduo' and method 'onViewClicked'");
        target.ivParentsGengduo = Utils.castView(view, R.id.iv_parents_gengduo, "field 'ivParentsGengduo'", ImageView.class);
        ivParentsGengduoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ViewPager has no click handler, so it is only found and type-checked.
        target.veParentViewPager = Utils.findRequiredViewAsType(source, R.id.ve_parent_viewPager, "field 'veParentViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_parents_beizhu, "field 'ivParentsBeizhu' and method 'onViewClicked'");
        target.ivParentsBeizhu = Utils.castView(view, R.id.iv_parents_beizhu, "field 'ivParentsBeizhu'", ImageView.class);
        ivParentsBeizhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBeizuh = Utils.findRequiredViewAsType(source, R.id.tv_beizuh, "field 'tvBeizuh'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_parents_phone, "field 'rlParentsPhone' and method 'onViewClicked'");
        target.rlParentsPhone = Utils.castView(view, R.id.rl_parents_phone, "field 'rlParentsPhone'", RelativeLayout.class);
        rlParentsPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ParentCardActivity target = this.target;
        // A second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivParentsGengduo = null;
        target.veParentViewPager = null;
        target.ivParentsBeizhu = null;
        target.tvBeizuh = null;
        target.rlParentsPhone = null;

        // Detaching the listeners drops the anonymous instances that hold a reference to target.
        ivParentsGengduoView.setOnClickListener(null);
        ivParentsGengduoView = null;
        ivParentsBeizhuView.setOnClickListener(null);
        ivParentsBeizhuView = null;
        rlParentsPhoneView.setOnClickListener(null);
        rlParentsPhoneView = null;
    }
}
