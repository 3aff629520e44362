/*
 * Connects a selected-field row holder to its layout. The constructor finds the name text and the
 * remove icon by id and stores them in the holder, and unbind nulls both again.
 */
package io.belrero.project2812.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class ItemLayoutFieldsAdapter$FieldItem_ViewBinding implements Unbinder {
  private ItemLayoutFieldsAdapter.FieldItem target;

  public ItemLayoutFieldsAdapter$FieldItem_ViewBinding(ItemLayoutFieldsAdapter.FieldItem target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, using the quoted field
    // description.
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tvFieldName, "field 'tvFieldName'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemLayoutFieldsAdapter.FieldItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with "Bindings already cleared."
    this.target = null;

    target.tvFieldName = null;
    target.ivRemove = null;
  }
}
