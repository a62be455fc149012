/*
 * Binds ImportActivity's two views and routes clicks on both to onViewClicked through debouncing
 * listeners. The constructor must run after the layout is set, since it throws when either id is
 * missing under source. unbind clears the fields and the listeners, and throws if called a second
 * time.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class ImportActivity_ViewBinding implements Unbinder {
  private ImportActivity target;

  /**
   * Kept so unbind can remove the listeners after the target's fields have been nulled.
   */
  private View btnImportClick;
  private View edImportClick;

  public ImportActivity_ViewBinding(ImportActivity target) {
    // Uses the activity's decor view as the search root for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public ImportActivity_ViewBinding(final ImportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_import, "field 'btnImport' and method 'onViewClicked'");
    target.btnImport = Utils.castView(view, R.id.btn_import, "field 'btnImport'", Button.class);
    btnImportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The EditText gets a click listener too, because its id is listed in the activity's @OnClick
    // annotation.
    view = Utils.findRequiredView(source, R.id.ed_import, "field 'edImport' and method 'onViewClicked'");
    target.edImport = Utils.castView(view, R.id.ed_import, "field 'edImport'", EditText.class);
    edImportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImportActivity target = this.target;
    // target is cleared before anything else, so a repeat call throws here instead of touching the
    // already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnImport = null;
    target.edImport = null;

    // Removing the listeners drops the anonymous classes, which hold the activity captured as
    // target.
    btnImportClick.setOnClickListener(null);
    btnImportClick = null;
    edImportClick.setOnClickListener(null);
    edImportClick = null;
  }
}
