package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper's activity, used because that library can't be had here.
 * Loads the picture from the source uri, crops it to the requested window (the whole picture
 * when none was given), writes it as JPEG to the cache dir and finishes with RESULT_OK and the
 * file's uri, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
 * It crops at once in onCreate: there is no crop window for the user to move.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
            Rect window = getIntent().getParcelableExtra(CropImage.EXTRA_CROP_WINDOW);
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(crop(source, window)));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private File crop(Uri source, Rect window) throws IOException {
        if (source == null) {
            throw new IOException("no picture to crop");
        }
        Bitmap picture;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("cannot decode " + source);
        }
        Rect area = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        if (window != null && !area.intersect(window)) {
            throw new IOException("crop window " + window + " is outside the picture");
        }
        Bitmap cropped = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        return file;
    }
}
