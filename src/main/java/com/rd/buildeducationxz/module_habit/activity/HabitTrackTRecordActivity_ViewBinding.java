/*
 * Binds HabitTrackTRecordActivity's view fields from a source view and wires the back button to
 * the activity's onClick. Construction fills every field and attaches the listener; unbind
 * releases them and may run only once.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;

public class HabitTrackTRecordActivity_ViewBinding implements Unbinder {
  private HabitTrackTRecordActivity target;

  private View viewIvBack;

  /**
   * Uses the window's decor view as the source, so the content view must already be set.
   */
  public HabitTrackTRecordActivity_ViewBinding(HabitTrackTRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HabitTrackTRecordActivity_ViewBinding(final HabitTrackTRecordActivity target, View source
  ) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and to have the given type; the text names the field
    // in the error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvStarNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tvStarNumber'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // A debouncing listener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HabitTrackTRecordActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivHead = null;
    target.tvStarNumber = null;
    target.tabs = null;
    target.vpContent = null;

    // The click listener is removed so the view no longer holds the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
