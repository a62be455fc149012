/*
 * Connects MineActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each required view by id, casts it into the matching target field, and
 * installs a DebouncingOnClickListener that forwards the click to target.onViewClicked. It also
 * keeps its own reference to each clickable view. unbind reverses this once: it nulls the target's
 * fields, then removes each listener and drops its own references. A second call throws, because
 * target is already null.
 */
package com.rd.buildeducationxz.module_me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here marks the binding as
   * already released.
   */
  private MineActivity target;

  /**
   * These view references are kept apart from the target's fields so unbind can still reach each
   * view to remove its listener after the fields have been nulled.
   */
  private View rlMineZClick;
  private View rlMyMychildClick;
  private View rlInviteClick;
  private View rlMyIssueClick;
  private View rlCommentClick;
  private View rlEnshrineClick;
  private View rlSomebodyClick;
  private View rlMyIntegralClick;
  private View rlMysetClick;
  /**
   * rl_integral has only this entry, because MineActivity declares no field for it.
   */
  private View integralClick;

  public MineActivity_ViewBinding(MineActivity target) {
    // Uses the activity's decor view as the search root, so it only finds the rows once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, using the third argument to name
    // the field and method in the message. A layout missing any of these rows therefore fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.rl_mine_z, "field 'rlMineZ' and method 'onViewClicked'");
    target.rlMineZ = Utils.castView(view, R.id.rl_mine_z, "field 'rlMineZ'", RelativeLayout.class);
    rlMineZClick = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a fast double tap normally starts the target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, so it keeps the activity reachable
        // until unbind removes it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_mychild, "field 'rlMyMychild' and method 'onViewClicked'");
    target.rlMyMychild = Utils.castView(view, R.id.rl_my_mychild, "field 'rlMyMychild'", RelativeLayout.class);
    rlMyMychildClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Invite, "field 'rlInvite' and method 'onViewClicked'");
    target.rlInvite = Utils.castView(view, R.id.rl_Invite, "field 'rlInvite'", RelativeLayout.class);
    rlInviteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_issue, "field 'rlMyIssue' and method 'onViewClicked'");
    target.rlMyIssue = Utils.castView(view, R.id.rl_my_issue, "field 'rlMyIssue'", RelativeLayout.class);
    rlMyIssueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    rlCommentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enshrine, "field 'rlEnshrine' and method 'onViewClicked'");
    target.rlEnshrine = Utils.castView(view, R.id.rl_enshrine, "field 'rlEnshrine'", RelativeLayout.class);
    rlEnshrineClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_somebody, "field 'rlSomebody' and method 'onViewClicked'");
    target.rlSomebody = Utils.castView(view, R.id.rl_somebody, "field 'rlSomebody'", RelativeLayout.class);
    rlSomebodyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_integral, "field 'rlMyIntegral' and method 'onViewClicked'");
    target.rlMyIntegral = Utils.castView(view, R.id.rl_my_integral, "field 'rlMyIntegral'", RelativeLayout.class);
    rlMyIntegralClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_myset, "field 'rlMyset' and method 'onViewClicked'");
    target.rlMyset = Utils.castView(view, R.id.rl_my_myset, "field 'rlMyset'", RelativeLayout.class);
    rlMysetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound as fields only and get no listener, since their ids are not in the
    // @OnClick list.
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.ivFh = Utils.findRequiredViewAsType(source, R.id.iv_fh, "field 'ivFh'", ImageView.class);
    // rl_integral is looked up for the click handler alone, yet it still must exist in the layout
    // or binding throws.
    view = Utils.findRequiredView(source, R.id.rl_integral, "method 'onViewClicked'");
    integralClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // Guards against a second unbind. The field is nulled before any other cleanup, so a repeat
    // call throws here instead of failing on the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMineZ = null;
    target.rlMyMychild = null;
    target.rlInvite = null;
    target.rlMyIssue = null;
    target.rlComment = null;
    target.rlEnshrine = null;
    target.rlSomebody = null;
    target.rlMyIntegral = null;
    target.rlMyset = null;
    target.tvTitleBar = null;
    target.ivFh = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer reference it after unbinding.
    rlMineZClick.setOnClickListener(null);
    rlMineZClick = null;
    rlMyMychildClick.setOnClickListener(null);
    rlMyMychildClick = null;
    rlInviteClick.setOnClickListener(null);
    rlInviteClick = null;
    rlMyIssueClick.setOnClickListener(null);
    rlMyIssueClick = null;
    rlCommentClick.setOnClickListener(null);
    rlCommentClick = null;
    rlEnshrineClick.setOnClickListener(null);
    rlEnshrineClick = null;
    rlSomebodyClick.setOnClickListener(null);
    rlSomebodyClick = null;
    rlMyIntegralClick.setOnClickListener(null);
    rlMyIntegralClick = null;
    rlMysetClick.setOnClickListener(null);
    rlMysetClick = null;
    integralClick.setOnClickListener(null);
    integralClick = null;
  }
}
