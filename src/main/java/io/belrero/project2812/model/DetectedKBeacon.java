/*
 * Pairs a detected KBeacon with the timestamp given at construction and a previousFilteredRSSI
 * that callers can overwrite between readings. The beacon and timestamp have no setters, so only
 * the RSSI value changes after creation.
 */
package io.belrero.project2812.model;

import com.weltaria.kbeaconlib.KBeacon;

public class DetectedKBeacon {

    private long timestamp;
    private KBeacon kBeacon;
    private double previousFilteredRSSI;

    public DetectedKBeacon(KBeacon kBeacon, long timestamp, double previousFilteredRSSI) {
        this.kBeacon = kBeacon;
        this.timestamp = timestamp;
        this.previousFilteredRSSI = previousFilteredRSSI;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public KBeacon getKBeacon() {
        return kBeacon;
    }

    public double getPreviousFilteredRSSI() {
        return previousFilteredRSSI;
    }

    public void setPreviousFilteredRSSI(double previousFilteredRSSI) {
        this.previousFilteredRSSI = previousFilteredRSSI;
    }

    @Override
    public String toString() {
        // Calls kBeacon.toString() explicitly, so a null beacon makes this throw
        // NullPointerException.
        return "DetectedKBeacon{" +
                "timestamp=" + timestamp +
                ", kBeacon=" + kBeacon.toString() +
                ", previousFilteredRSSI=" + previousFilteredRSSI +
                '}';
    }
}
