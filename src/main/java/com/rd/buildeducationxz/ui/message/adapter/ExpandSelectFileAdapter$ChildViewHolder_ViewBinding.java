/*
 * Connects the five views of a file-list row to the fields of
 * ExpandSelectFileAdapter.ChildViewHolder and later clears them. The constructor looks up each
 * view by ID in the row and stores it in the holder. unbind nulls those same fields and drops the
 * holder reference, so each binding can be cleared once.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class ExpandSelectFileAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ExpandSelectFileAdapter.ChildViewHolder target;

  public ExpandSelectFileAdapter$ChildViewHolder_ViewBinding(ExpandSelectFileAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the ID is absent or the view has another
    // type, naming the field in its message.
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tv_chk = Utils.findRequiredViewAsType(source, R.id.tv_chk, "field 'tv_chk'", TextView.class);
    target.item_file_name = Utils.findRequiredViewAsType(source, R.id.item_file_name, "field 'item_file_name'", TextView.class);
    target.item_file_size = Utils.findRequiredViewAsType(source, R.id.item_file_size, "field 'item_file_size'", TextView.class);
    target.item_file_time = Utils.findRequiredViewAsType(source, R.id.item_file_time, "field 'item_file_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpandSelectFileAdapter.ChildViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo = null;
    target.tv_chk = null;
    target.item_file_name = null;
    target.item_file_size = null;
    target.item_file_time = null;
  }
}
