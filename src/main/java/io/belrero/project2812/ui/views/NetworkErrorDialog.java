package io.belrero.project2812.ui.views;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project2812.R;

/**
 * Tells the user that the server could not be reached. Returns the dialog so that callers can act
 * when it is closed.
 */
public class NetworkErrorDialog {

    public static AlertDialog show(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.network_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
