/*
 * Connects BindingBeaconActivity's view fields to the views with matching ids, and routes clicks
 * on rlFlash to flashControl through a debouncing listener. unbind reverses both.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belrero.project2812.R;

public class BindingBeaconActivity_ViewBinding implements Unbinder {
  private BindingBeaconActivity target;

  private View rlFlash;

  public BindingBeaconActivity_ViewBinding(BindingBeaconActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BindingBeaconActivity_ViewBinding(final BindingBeaconActivity target, View source) {
    this.target = target;

    View view;
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcodeView, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    target.ivOff = Utils.findRequiredViewAsType(source, R.id.ivOff, "field 'ivOff'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rlFlash, "method 'flashControl'");
    rlFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flashControl();
      }
    });
  }

  @Override
  public void unbind() {
    BindingBeaconActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.ivFlash = null;
    target.ivOff = null;
    target.pb = null;

    // Clearing the listener drops the reference that rlFlash holds back to the activity.
    rlFlash.setOnClickListener(null);
    rlFlash = null;
  }
}
