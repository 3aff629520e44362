/*
 * Connects the pickable-field row holder to its layout by finding the name text by id on
 * construction, and nulls it on unbind.
 */
package io.belrero.project2812.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class SelectFieldAdapter$FieldItem_ViewBinding implements Unbinder {
  private SelectFieldAdapter.FieldItem target;

  public SelectFieldAdapter$FieldItem_ViewBinding(SelectFieldAdapter.FieldItem target, View source) {
    this.target = target;

    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tvFieldName, "field 'tvFieldName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectFieldAdapter.FieldItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.tvFieldName = null;
  }
}
