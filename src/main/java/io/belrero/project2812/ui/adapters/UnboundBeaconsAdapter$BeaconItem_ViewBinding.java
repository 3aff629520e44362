/*
 * Connects an unbound-beacon row holder to its layout. The constructor finds the root layout and
 * the MAC, distance and name texts by id and stores them in the holder, and unbind nulls all four
 * again.
 */
package io.belrero.project2812.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class UnboundBeaconsAdapter$BeaconItem_ViewBinding implements Unbinder {
  private UnboundBeaconsAdapter.BeaconItem target;

  public UnboundBeaconsAdapter$BeaconItem_ViewBinding(UnboundBeaconsAdapter.BeaconItem target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvBeaconMac = Utils.findRequiredViewAsType(source, R.id.tvBeaconMac, "field 'tvBeaconMac'", TextView.class);
    target.tvDistanceToBeacon = Utils.findRequiredViewAsType(source, R.id.tvDistanceToBeacon, "field 'tvDistanceToBeacon'", TextView.class);
    target.tvBeaconName = Utils.findRequiredViewAsType(source, R.id.tvBeaconName, "field 'tvBeaconName'", TextView.class);
  }

  @Override
  public void unbind() {
    UnboundBeaconsAdapter.BeaconItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail with "Bindings already
    // cleared."
    this.target = null;

    target.llRoot = null;
    target.tvBeaconMac = null;
    target.tvDistanceToBeacon = null;
    target.tvBeaconName = null;
  }
}
