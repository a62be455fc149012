/*
 * Wires eight views of an InformationChildrenActivity layout to the activity's fields and routes
 * all of their clicks to the activity's single onViewClicked(View) method. The constructor handles
 * each view in turn: it looks the view up by id in a source view, casts it to the field's type,
 * keeps it in the matching view field and attaches a debouncing click listener. unbind reverses
 * those steps. A binding is built once and can be unbound only once, because the target reference
 * doubles as the bound flag.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

/**
 * Implements Butter Knife's Unbinder so that whoever holds this object can release the bound views
 * through unbind().
 */
public class InformationChildrenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that it already ran.
   */
  private InformationChildrenActivity target;

  /**
   * Each view* field keeps its own reference to a bound view, so unbind can still detach the
   * listener after the activity's field for that view has been nulled.
   */
  private View viewTvInformationGender;

  private View viewTvInformationSex;

  private View viewIvInformationFanhui;

  private View viewBtnInformationBaocun;

  private View viewTvMyInformationDate;

  private View viewTvShenfenzhengInformation;

  private View viewTvInformation1Nickname;

  private View viewTvCharacteristicInformation;

  /**
   * Uses the activity window's decor view as the lookup root, so every id must already be present
   * in the activity's content when this runs.
   */
  public InformationChildrenActivity_ViewBinding(InformationChildrenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below is required. findRequiredView throws IllegalStateException, naming the field
   * and method, if the id is absent from source. castView throws if the view is not of the field's
   * type, so a layout change can make construction fail.
   */
  public InformationChildrenActivity_ViewBinding(final InformationChildrenActivity target,
      View source) {
    this.target = target;

    View view;
    // The same four steps repeat for each id: find the view, cast it into the activity field, keep
    // the raw view, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_information_gender, "field 'tvInformationGender' and method 'onViewClicked'");
    target.tvInformationGender = Utils.castView(view, R.id.tv_information_gender, "field 'tvInformationGender'", TextView.class);
    viewTvInformationGender = view;
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // being handled. It then forwards the view to onViewClicked, where the activity tells the
    // eight views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_information_sex, "field 'tvInformationSex' and method 'onViewClicked'");
    target.tvInformationSex = Utils.castView(view, R.id.tv_information_sex, "field 'tvInformationSex'", TextView.class);
    viewTvInformationSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_information_fanhui, "field 'ivInformationFanhui' and method 'onViewClicked'");
    target.ivInformationFanhui = Utils.castView(view, R.id.iv_information_fanhui, "field 'ivInformationFanhui'", ImageView.class);
    viewIvInformationFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the only Button in the set and is cast as one; the other fields are TextViews apart
    // from one ImageView.
    view = Utils.findRequiredView(source, R.id.btn_information_baocun, "field 'btnInformationBaocun' and method 'onViewClicked'");
    target.btnInformationBaocun = Utils.castView(view, R.id.btn_information_baocun, "field 'btnInformationBaocun'", Button.class);
    viewBtnInformationBaocun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_information_date, "field 'tvMyInformationDate' and method 'onViewClicked'");
    target.tvMyInformationDate = Utils.castView(view, R.id.tv_my_information_date, "field 'tvMyInformationDate'", TextView.class);
    viewTvMyInformationDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shenfenzheng_information, "field 'tvShenfenzhengInformation' and method 'onViewClicked'");
    target.tvShenfenzhengInformation = Utils.castView(view, R.id.tv_shenfenzheng_information, "field 'tvShenfenzhengInformation'", TextView.class);
    viewTvShenfenzhengInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_information1_nickname, "field 'tvInformation1Nickname' and method 'onViewClicked'");
    target.tvInformation1Nickname = Utils.castView(view, R.id.tv_information1_nickname, "field 'tvInformation1Nickname'", TextView.class);
    viewTvInformation1Nickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_characteristic_information, "field 'tvCharacteristicInformation' and method 'onViewClicked'");
    target.tvCharacteristicInformation = Utils.castView(view, R.id.tv_characteristic_information, "field 'tvCharacteristicInformation'", TextView.class);
    viewTvCharacteristicInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field first, so the activity's fields can still be
    // cleared through the local while any later call sees null.
    InformationChildrenActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.tvInformationGender = null;
    target.tvInformationSex = null;
    target.ivInformationFanhui = null;
    target.btnInformationBaocun = null;
    target.tvMyInformationDate = null;
    target.tvShenfenzhengInformation = null;
    target.tvInformation1Nickname = null;
    target.tvCharacteristicInformation = null;

    // Removing the listener drops the anonymous class's reference to the activity. The stored view
    // fields are used because the activity's fields were just cleared.
    viewTvInformationGender.setOnClickListener(null);
    viewTvInformationGender = null;
    viewTvInformationSex.setOnClickListener(null);
    viewTvInformationSex = null;
    viewIvInformationFanhui.setOnClickListener(null);
    viewIvInformationFanhui = null;
    viewBtnInformationBaocun.setOnClickListener(null);
    viewBtnInformationBaocun = null;
    viewTvMyInformationDate.setOnClickListener(null);
    viewTvMyInformationDate = null;
    viewTvShenfenzhengInformation.setOnClickListener(null);
    viewTvShenfenzhengInformation = null;
    viewTvInformation1Nickname.setOnClickListener(null);
    viewTvInformation1Nickname = null;
    viewTvCharacteristicInformation.setOnClickListener(null);
    viewTvCharacteristicInformation = null;
  }
}
