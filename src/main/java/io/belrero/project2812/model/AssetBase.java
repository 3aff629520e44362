package io.belrero.project2812.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of an asset that a scan knows before the server answers: its id and where it was seen.
 * Asset extends it with the server's data and writes these fields in its own parcel.
 */
public class AssetBase implements Parcelable {

    protected String assetId;
    protected double latitude;
    protected double longitude;

    public AssetBase() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, latitude, longitude.
     */
    protected AssetBase(Parcel in) {
        assetId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<AssetBase> CREATOR = new Creator<AssetBase>() {
        @Override
        public AssetBase createFromParcel(Parcel in) {
            return new AssetBase(in);
        }

        @Override
        public AssetBase[] newArray(int size) {
            return new AssetBase[size];
        }
    };

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * The id as it is shown, with a hyphen after the fourth character: "ABCD1234" gives "ABCD-1234".
     */
    public String getAssetIdWithHyphen() {
        return new StringBuilder(assetId).insert(4, "-").toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
