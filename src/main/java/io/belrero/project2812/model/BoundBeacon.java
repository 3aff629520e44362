/*
 * Pairs a beacon's name and MAC address with a timestamp, last filtered RSSI, an optional Location
 * and a search-attempt flag, and passes the first four across Android components as a Parcelable.
 */
package io.belrero.project2812.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class BoundBeacon implements Parcelable {

    private String mac;
    private long timestamp;
    private String beaconName;
    private double previousFilteredRSSI;
    /**
     * Neither location nor isTriedToFind is parceled, so a rebuilt copy has a null location and
     * the flag false.
     */
    private Location location;
    private boolean isTriedToFind = false;

    /**
     * Reads name, mac, timestamp and RSSI in the order writeToParcel writes them; changing one
     * side alone misaligns the positional Parcel data.
     */
    private BoundBeacon(Parcel in) {
        beaconName = in.readString();
        mac = in.readString();
        timestamp = in.readLong();
        previousFilteredRSSI = in.readDouble();
    }

    public static final Creator<BoundBeacon> CREATOR = new Creator<BoundBeacon>() {
        @Override
        public BoundBeacon createFromParcel(Parcel in) {
            return new BoundBeacon(in);
        }

        @Override
        public BoundBeacon[] newArray(int size) {
            return new BoundBeacon[size];
        }
    };

    /**
     * Both leading parameters are Strings, so swapping beaconName and mac at a call site compiles
     * without error.
     */
    public BoundBeacon(String beaconName,String mac, long timestamp, double previousFilteredRSSI) {
        this.beaconName = beaconName;
        this.timestamp = timestamp;
        this.mac = mac;
        this.previousFilteredRSSI = previousFilteredRSSI;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getPreviousFilteredRSSI() {
        return previousFilteredRSSI;
    }

    public void setPreviousFilteredRSSI(double previousFilteredRSSI) {
        this.previousFilteredRSSI = previousFilteredRSSI;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isTriedToFind() {
        return isTriedToFind;
    }

    public void setTriedToFind(boolean isTriedToFind) {
        this.isTriedToFind = isTriedToFind;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beaconName);
        dest.writeString(mac);
        dest.writeLong(timestamp);
        dest.writeDouble(previousFilteredRSSI);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
