/*
 * Binds four views of the invite home page to InviteHomepageActivity fields and sends each of
 * their clicks to its onViewClicked method. For each id in turn, the constructor finds the view,
 * casts it, stores it and attaches a debouncing listener. unbind clears the activity's fields,
 * then removes the listeners through the kept view references, and refuses a second call.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class InviteHomepageActivity_ViewBinding implements Unbinder {
  private InviteHomepageActivity target;

  private View viewIvFh;

  private View viewRcIhgRecy;

  private View viewRcIhgRecy1;

  private View viewRlIhgInv;

  /**
   * Looks ids up under the window's decor view, so the content view must already be set.
   */
  public InviteHomepageActivity_ViewBinding(InviteHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteHomepageActivity_ViewBinding(final InviteHomepageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_fh, "field 'ivFh' and method 'onViewClicked'");
    target.ivFh = Utils.castView(view, R.id.iv_fh, "field 'ivFh'", ImageView.class);
    viewIvFh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both RecyclerViews get click listeners too, but a click on either reaches onViewClicked and
    // matches no case in its switch.
    view = Utils.findRequiredView(source, R.id.rc_ihg_recy, "field 'rcIhgRecy' and method 'onViewClicked'");
    target.rcIhgRecy = Utils.castView(view, R.id.rc_ihg_recy, "field 'rcIhgRecy'", RecyclerView.class);
    viewRcIhgRecy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_ihg_recy1, "field 'rcIhgRecy1' and method 'onViewClicked'");
    target.rcIhgRecy1 = Utils.castView(view, R.id.rc_ihg_recy1, "field 'rcIhgRecy1'", RecyclerView.class);
    viewRcIhgRecy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ihg_inv, "field 'rlIhgInv' and method 'onViewClicked'");
    target.rlIhgInv = Utils.castView(view, R.id.rl_ihg_inv, "field 'rlIhgInv'", RelativeLayout.class);
    viewRlIhgInv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InviteHomepageActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFh = null;
    target.rcIhgRecy = null;
    target.rcIhgRecy1 = null;
    target.rlIhgInv = null;

    // Listeners are removed through the stored views because the activity's fields were nulled
    // just above.
    viewIvFh.setOnClickListener(null);
    viewIvFh = null;
    viewRcIhgRecy.setOnClickListener(null);
    viewRcIhgRecy = null;
    viewRcIhgRecy1.setOnClickListener(null);
    viewRcIhgRecy1 = null;
    viewRlIhgInv.setOnClickListener(null);
    viewRlIhgInv = null;
  }
}
