/*
 * Butter Knife binding for one asset row. It looks up the row's eleven views by id in the inflated
 * layout and stores them in the view holder's fields. On unbind it sets all of them to null so the
 * holder no longer keeps the views. AssetItem's constructor creates it through ButterKnife.bind,
 * so every field is set before the adapter binds data to the row.
 */
package io.belrero.project2812.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class AssetsAdapter$AssetItem_ViewBinding implements Unbinder {
  private AssetsAdapter.AssetItem target;

  /**
   * Every lookup is a required one, so the layout must contain every id here; a missing view makes
   * the lookup throw and stops the holder from being created.
   */
  public AssetsAdapter$AssetItem_ViewBinding(AssetsAdapter.AssetItem target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvDistanceToBeacon = Utils.findRequiredViewAsType(source, R.id.tvDistanceToBeacon, "field 'tvDistanceToBeacon'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
    target.llCustomLayout = Utils.findRequiredViewAsType(source, R.id.llCustomLayout, "field 'llCustomLayout'", LinearLayout.class);
    target.llDefaultLayout = Utils.findRequiredViewAsType(source, R.id.llDefaultLayout, "field 'llDefaultLayout'", LinearLayout.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    // The field name and the layout id differ here (textOutOfRangeBeacon against
    // tvOutOfRangeBeacon); the string only names the field in the lookup's failure message.
    target.textOutOfRangeBeacon = Utils.findRequiredViewAsType(source, R.id.tvOutOfRangeBeacon, "field 'textOutOfRangeBeacon'", TextView.class);
    target.labelGuardianMode = Utils.findRequiredViewAsType(source, R.id.labelGuardianMode, "field 'labelGuardianMode'", TextView.class);
  }

  @Override
  public void unbind() {
    AssetsAdapter.AssetItem target = this.target;
    // The stored target is set to null before the fields are cleared, so a second unbind throws
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvAssetId = null;
    target.tvInfo = null;
    target.tvDistanceToBeacon = null;
    target.ivImage = null;
    target.ivPlaceholder = null;
    target.llCustomLayout = null;
    target.llDefaultLayout = null;
    target.rlImage = null;
    target.textOutOfRangeBeacon = null;
    target.labelGuardianMode = null;
  }
}
