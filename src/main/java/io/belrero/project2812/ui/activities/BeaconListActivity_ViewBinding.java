/*
 * Fills BeaconListActivity's six view fields by looking up their ids in a view tree, and clears
 * them again on unbind. Each lookup throws if the view is missing or has the wrong type, and names
 * the field in the message. Unbind can be called only once.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class BeaconListActivity_ViewBinding implements Unbinder {
  private BeaconListActivity target;

  public BeaconListActivity_ViewBinding(BeaconListActivity target) {
    // With no view given, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * After this constructor returns, the activity's annotated view fields are non-null.
   */
  public BeaconListActivity_ViewBinding(BeaconListActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.rvBeacons = Utils.findRequiredViewAsType(source, R.id.rvBeacons, "field 'rvBeacons'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BeaconListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // clearing fields twice.
    this.target = null;

    target.toolBar = null;
    target.rvBeacons = null;
    target.refreshLayout = null;
    target.rlRoot = null;
    target.pb = null;
    target.llTryAgain = null;
  }
}
