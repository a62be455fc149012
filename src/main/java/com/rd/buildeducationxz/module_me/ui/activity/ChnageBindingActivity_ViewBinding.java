/*
 * Wires ChnageBindingActivity's annotated fields and its onViewClicked handler to the layout's
 * views. The constructor resolves each id under source and casts it into the target field. It
 * gives five of those views a DebouncingOnClickListener that forwards to onViewClicked, and keeps
 * its own reference to each of the five. unbind may run only once: it nulls the target's fields,
 * then clears and forgets the five listeners.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class ChnageBindingActivity_ViewBinding implements Unbinder {
  private ChnageBindingActivity target;

  /**
   * These are separate references to the clickable views; unbind still needs them after the
   * target's fields are nulled.
   */
  private View btnIvnAddressClick;
  private View tvChangeYiyouClick;
  private View etChangeEd1Click;
  private View btnChangeGetClick;
  private View ivFhClick;

  public ChnageBindingActivity_ViewBinding(ChnageBindingActivity target) {
    // Searches from the decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ChnageBindingActivity_ViewBinding(final ChnageBindingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, naming the field and method from
    // the description string, so a mismatched layout fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_ivn_address, "field 'btnIvnAddress' and method 'onViewClicked'");
    target.btnIvnAddress = Utils.castView(view, R.id.btn_ivn_address, "field 'btnIvnAddress'", Button.class);
    btnIvnAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_yiyou, "field 'tvChangeYiyou' and method 'onViewClicked'");
    target.tvChangeYiyou = Utils.castView(view, R.id.tv_change_yiyou, "field 'tvChangeYiyou'", TextView.class);
    tvChangeYiyouClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit text also gets a click listener because its id is in the activity's @OnClick list.
    view = Utils.findRequiredView(source, R.id.et_change_ed1, "field 'etChangeEd1' and method 'onViewClicked'");
    target.etChangeEd1 = Utils.castView(view, R.id.et_change_ed1, "field 'etChangeEd1'", EditText.class);
    etChangeEd1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_get, "field 'btnChangeGet' and method 'onViewClicked'");
    target.btnChangeGet = Utils.castView(view, R.id.btn_change_get, "field 'btnChangeGet'", Button.class);
    btnChangeGetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etChangeEd2 and tvTitleBar are bound as fields only and get no listener.
    target.etChangeEd2 = Utils.findRequiredViewAsType(source, R.id.et_change_ed2, "field 'etChangeEd2'", EditText.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    // iv_fh is both a field and a click source; its click reaches the case that calls finish().
    view = Utils.findRequiredView(source, R.id.iv_fh, "field 'ivFh' and method 'onViewClicked'");
    target.ivFh = Utils.castView(view, R.id.iv_fh, "field 'ivFh'", ImageView.class);
    ivFhClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChnageBindingActivity target = this.target;
    // target is nulled before the cleanup below, so a second unbind throws here rather than
    // failing on the already-null click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIvnAddress = null;
    target.tvChangeYiyou = null;
    target.etChangeEd1 = null;
    target.btnChangeGet = null;
    target.etChangeEd2 = null;
    target.tvTitleBar = null;
    target.ivFh = null;

    // Clearing each listener releases the anonymous class holding the activity, so the views stop
    // referencing it.
    btnIvnAddressClick.setOnClickListener(null);
    btnIvnAddressClick = null;
    tvChangeYiyouClick.setOnClickListener(null);
    tvChangeYiyouClick = null;
    etChangeEd1Click.setOnClickListener(null);
    etChangeEd1Click = null;
    btnChangeGetClick.setOnClickListener(null);
    btnChangeGetClick = null;
    ivFhClick.setOnClickListener(null);
    ivFhClick = null;
  }
}
