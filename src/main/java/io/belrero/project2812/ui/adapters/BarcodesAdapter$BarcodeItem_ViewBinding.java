/*
 * Connects the barcode row holder to its layout. The constructor looks up the root layout, the
 * square image and the info text by id and stores them in the holder's fields, and unbind clears
 * those fields again.
 */
package io.belrero.project2812.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.belrero.project2812.R;
import io.belrero.project2812.ui.views.SquareImageView;

public class BarcodesAdapter$BarcodeItem_ViewBinding implements Unbinder {
  private BarcodesAdapter.BarcodeItem target;

  public BarcodesAdapter$BarcodeItem_ViewBinding(BarcodesAdapter.BarcodeItem target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from source or the view has another
    // type; the quoted field description names the field in that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.ivBarcode = Utils.findRequiredViewAsType(source, R.id.ivBarcode, "field 'ivBarcode'", SquareImageView.class);
    target.tvBarcodeInfo = Utils.findRequiredViewAsType(source, R.id.tvBarcodeInfo, "field 'tvBarcodeInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    BarcodesAdapter.BarcodeItem target = this.target;
    // Nulling target before the fields are cleared makes a second unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivBarcode = null;
    target.tvBarcodeInfo = null;
  }
}
