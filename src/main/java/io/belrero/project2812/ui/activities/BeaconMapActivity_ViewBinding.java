/*
 * Wires BeaconMapActivity's toolbar and tune icon to their views and routes taps on the icon to
 * onTune. Binding happens in the constructor from the activity's decor view or a given root, and
 * unbind undoes it.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class BeaconMapActivity_ViewBinding implements Unbinder {
  private BeaconMapActivity target;

  private View iconTuneView;

  @UiThread
  public BeaconMapActivity_ViewBinding(BeaconMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeaconMapActivity_ViewBinding(final BeaconMapActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iconTune, "field 'iconTune' and method 'onTune'");
    target.iconTune = Utils.castView(view, R.id.iconTune, "field 'iconTune'", AppCompatImageView.class);
    iconTuneView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid taps do not
    // open several tune dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTune();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeaconMapActivity target = this.target;
    // A second unbind fails because target has already been cleared. Views are released and the
    // click listener is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.iconTune = null;

    iconTuneView.setOnClickListener(null);
    iconTuneView = null;
  }
}
