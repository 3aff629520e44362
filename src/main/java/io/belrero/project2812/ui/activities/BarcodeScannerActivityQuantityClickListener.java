package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project2812.model.Asset;

/**
 * Holds the quantity dialog's views and values from when the dialog was built, so the click
 * handler gets them without keeping its own state.
 */
public final class BarcodeScannerActivityQuantityClickListener implements View.OnClickListener {
    private final BarcodeScannerActivity activity;
    private final EditText firstEditText;
    private final int value;
    private final Asset asset;
    private final EditText secondEditText;
    private final Button firstButton;
    private final Button secondButton;
    private final AlertDialog dialog;
    private final ProgressBar progressBar;

    public BarcodeScannerActivityQuantityClickListener(BarcodeScannerActivity barcodeScannerActivity, EditText editText, int value, Asset asset, EditText editText2, Button button, Button button2, AlertDialog alertDialog, ProgressBar progressBar) {
        this.activity = barcodeScannerActivity;
        this.firstEditText = editText;
        this.value = value;
        this.asset = asset;
        this.secondEditText = editText2;
        this.firstButton = button;
        this.secondButton = button2;
        this.dialog = alertDialog;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go to the activity method in the constructor's order, followed by the clicked
        // view; swapping the two EditTexts or the two Buttons here would swap them in the handler.
        this.activity.useQuantity(this.firstEditText, this.value, this.asset, this.secondEditText, this.firstButton, this.secondButton, this.dialog, this.progressBar, view);
    }
}
