package io.belrero.project2812.model;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * One code read in a multi scan: its text (or the asset id it resolved to), the camera's picture of
 * it and where it was read. Two barcodes are equal when their ids are, so a repeat is found.
 */
public class Barcode {

    private String barcodeId;
    private Bitmap barcodeImage;
    private double latitude;
    private double longitude;

    public String getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(String barcodeId) {
        this.barcodeId = barcodeId;
    }

    public Bitmap getBarcodeImage() {
        return barcodeImage;
    }

    public void setBarcodeImage(Bitmap barcodeImage) {
        this.barcodeImage = barcodeImage;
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
    public boolean equals(Object o) {
        return o instanceof Barcode && Objects.equals(barcodeId, ((Barcode) o).barcodeId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(barcodeId);
    }
}
