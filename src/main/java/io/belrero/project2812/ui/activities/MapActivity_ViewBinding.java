/*
 * Fills MapActivity's spMapType field from a view tree, by default the window's decor view, and
 * fails if the spinner is missing or of another type; unbind clears the field and the target, and
 * a second unbind throws.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.spMapType = Utils.findRequiredViewAsType(source, R.id.spMapType, "field 'spMapType'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spMapType = null;
  }
}
