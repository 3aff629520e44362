/*
 * Binds the barcode scanner screen's views to the activity's fields by id and attaches click
 * handlers for showing info, cancelling and toggling the flash. The constructor runs each required
 * lookup, which throws if an id is missing from the layout, and unbind reverses it by nulling the
 * fields and detaching the three listeners. Unbind may be called once; the views kept in the
 * private fields exist so their listeners can be removed.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belrero.project2812.R;

public class BarcodeScannerActivity_ViewBinding implements Unbinder {
  private BarcodeScannerActivity target;

  /**
   * Views with click listeners; rlFlash has no activity field, so rlFlashView is the only handle
   * used to detach its listener.
   */
  private View btnShowInfoView;
  private View btnCancelView;
  private View rlFlashView;

  @UiThread
  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeScannerActivity_ViewBinding(final BarcodeScannerActivity target, View source) {
    this.target = target;

    View view;
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcodeView, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.tvNoBarcodes = Utils.findRequiredViewAsType(source, R.id.tvNoBarcodes, "field 'tvNoBarcodes'", TextView.class);
    target.tvBarcodesCount = Utils.findRequiredViewAsType(source, R.id.tvBarcodesCount, "field 'tvBarcodesCount'", TextView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    target.ivOff = Utils.findRequiredViewAsType(source, R.id.ivOff, "field 'ivOff'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.rvBarcodes = Utils.findRequiredViewAsType(source, R.id.rvBarcodes, "field 'rvBarcodes'", RecyclerView.class);
    target.rlBarcodes = Utils.findRequiredViewAsType(source, R.id.rlBarcodes, "field 'rlBarcodes'", RelativeLayout.class);
    target.llQRCodesCount = Utils.findRequiredViewAsType(source, R.id.llQRCodesCount, "field 'llQRCodesCount'", LinearLayout.class);
    // One lookup serves both the btnShowInfo field and its listener; a wrong widget type fails in
    // castView with the field named in the message.
    view = Utils.findRequiredView(source, R.id.btnShowInfo, "field 'btnShowInfo' and method 'showInfo'");
    target.btnShowInfo = Utils.castView(view, R.id.btnShowInfo, "field 'btnShowInfo'", Button.class);
    btnShowInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // Listener-only binding: the flash row is clicked to call flashControl but is never stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.rlFlash, "method 'flashControl'");
    rlFlashView = view;
    // Debounced, so a rapid double tap toggles the flash once rather than on and then off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flashControl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerActivity target = this.target;
    // A second unbind fails here because this.target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.tvNoBarcodes = null;
    target.tvBarcodesCount = null;
    target.ivFlash = null;
    target.ivOff = null;
    target.ivQRCode = null;
    target.rvBarcodes = null;
    target.rlBarcodes = null;
    target.llQRCodesCount = null;
    target.btnShowInfo = null;
    target.btnCancel = null;
    target.pb = null;

    // Detaching listeners releases the anonymous classes that capture the activity.
    btnShowInfoView.setOnClickListener(null);
    btnShowInfoView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    rlFlashView.setOnClickListener(null);
    rlFlashView = null;
  }
}
