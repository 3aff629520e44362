/*
 * Small helpers for keyboard hiding and input checks.
 */
package io.belrero.project2812.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A bound beacon carries the asset id as its name; an unbound one carries its MAC or nothing.
     */
    public static boolean isBeaconBound(String beaconName) {
        return beaconName != null && beaconName.length() == GlobalValues.ASSET_ID_LENGTH;
    }

    public static boolean isValidDouble(String text) {
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "1e3", "NaN"
            // and "Infinity". A null input throws NullPointerException, which is caught, so null
            // gives false.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isValidUrl(String text) {
        // Null or empty text returns false before the URL pattern is tried.
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).matches();
    }
}
