/*
 * Click listener for a quantity dialog. It captures the activity, the dialog's fields, buttons and
 * progress bar, the asset and a starting quantity. Each click passes all of them, plus the clicked
 * view, to the activity's useQuantity method, which does the work.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project2812.model.Asset;

/**
 * Holds only references taken at construction, so one instance is tied to one dialog and one
 * asset.
 */
public final class BarcodeScannerActivityQuantityClickListener implements View.OnClickListener {
    private final BarcodeScannerActivity activity;
    private final EditText etQuantity;
    private final int quantity;
    private final Asset asset;
    private final EditText etNote;
    private final Button btnUse;
    private final Button btnRestock;
    private final AlertDialog dialog;
    private final ProgressBar progressBar;

    public BarcodeScannerActivityQuantityClickListener(BarcodeScannerActivity activity, EditText etQuantity, int quantity, Asset asset, EditText etNote, Button btnUse, Button btnRestock, AlertDialog alertDialog, ProgressBar progressBar) {
        this.activity = activity;
        this.etQuantity = etQuantity;
        this.quantity = quantity;
        this.asset = asset;
        this.etNote = etNote;
        this.btnUse = btnUse;
        this.btnRestock = btnRestock;
        this.dialog = alertDialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        // Arguments go through unchanged and in constructor order, so the fields are read inside
        // useQuantity at click time, not when the listener is built.
        this.activity.useQuantity(this.etQuantity, this.quantity, this.asset, this.etNote, this.btnUse, this.btnRestock, this.dialog, this.progressBar, view);
    }
}
