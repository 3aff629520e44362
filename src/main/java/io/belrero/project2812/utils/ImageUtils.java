/*
 * Helpers for picture handling. One reads only an image's size to find the centred square for a
 * crop, and the other reads a whole file into memory.
 */
package io.belrero.project2812.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * The largest square in the middle of the picture, where the cropper starts.
     */
    public static Rect getInitCropSquareArea(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeStream allocates no bitmap and just fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        // For a 4000 by 3000 picture, the side is 3000, left is 500 and top is 0, giving Rect(500,
        // 0, 3500, 3000). An unreadable stream returns null instead of a rectangle.
        int side = Math.min(options.outWidth, options.outHeight);
        int left = (options.outWidth - side) / 2;
        int top = (options.outHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public static byte[] fullyReadFileToBytes(File file) throws IOException {
        // The array is sized from the file length, and the loop keeps reading because one read
        // call may return fewer bytes than asked for. If the file ends before the array is full,
        // an IOException is thrown.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                read += n;
            }
        }
        return bytes;
    }
}
