/*
 * Single-method callback that is handed a beacon id as a String.
 */
package io.belrero.project2812.ui.adapters.helpers;

public interface OnFindingBeaconListener {
    void onFindingBeacon(String id);
}
