/*
 * Estimates distance in feet from a signal strength and smooths successive readings by weighted
 * averaging.
 */
package io.belrero.project2812.utils;

public class BeaconUtils {

    private final static int BEACON_MEASUREMENT_POWER = -59;

    public static double calculateDistanceInFt(double rssi) {
        // Example: rssi -79 gives 10^1, 10 meters, then scaled by the feet coefficient.
        return Math.pow(10d, (BEACON_MEASUREMENT_POWER - rssi) / (10 * 2)) * GlobalValues.METERS_TO_FEET_COEFFICIENT;
    }

    public static double filterRSSIByKalmanFilter(double current, double previous) {
        return current * (0.3) + (previous * (1 - 0.3));
    }

}
