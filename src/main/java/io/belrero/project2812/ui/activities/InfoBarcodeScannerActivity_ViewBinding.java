/*
 * Binds InfoBarcodeScannerActivity's barcode view, flash icons and progress bar into its fields by
 * id, and sends clicks on rlFlash to flashControl. unbind must be called at most once: it clears
 * those fields and the click listener so the views no longer hold the activity.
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

public class InfoBarcodeScannerActivity_ViewBinding implements Unbinder {

    private InfoBarcodeScannerActivity target;

    private View rlFlashView;

    /**
     * Uses the window's decor view as the search root, which works only after the activity's
     * content view is set.
     */
    public InfoBarcodeScannerActivity_ViewBinding(InfoBarcodeScannerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InfoBarcodeScannerActivity_ViewBinding(InfoBarcodeScannerActivity target, View source) {
        this.target = target;

        // The description string names the field in the error reported when that id is missing or
        // has another type.
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcodeView, "field 'barcodeView'", DecoratedBarcodeView.class);
        target.ivFlash = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
        target.ivOff = Utils.findRequiredViewAsType(source, R.id.ivOff, "field 'ivOff'", ImageView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        rlFlashView = Utils.findRequiredView(source, R.id.rlFlash, "method 'flashControl'");
        // Debouncing drops rapid repeated taps, so one quick double tap cannot toggle the torch on
        // and back off.
        rlFlashView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.flashControl();
            }
        });
    }

    @Override
    public void unbind() {
        InfoBarcodeScannerActivity target = this.target;
        // Guards against a second unbind, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeView = null;
        target.ivFlash = null;
        target.ivOff = null;
        target.pb = null;

        rlFlashView.setOnClickListener(null);
        rlFlashView = null;
    }
}
