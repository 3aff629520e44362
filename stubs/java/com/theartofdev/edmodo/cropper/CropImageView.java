package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper's view, used because that library can't be had here. Only the
 * option types the app passes to CropImage.ActivityBuilder are kept; the stand-in crop activity
 * shows no crop window, so they are accepted and ignored.
 */
public class CropImageView {

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
