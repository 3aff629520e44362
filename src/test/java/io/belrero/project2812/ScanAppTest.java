package io.belrero.project2812;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import io.belrero.project2812.utils.GlobalValues;

/**
 * The app against the stand-in server, with scans fed to the scanner screens' own decode callback.
 */
public abstract class ScanAppTest extends AppTest {

    @Before
    public void playBeeps() {
        // The scanners beep on a read; the media player here has no sound to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Feeds a decoded code to the screen's own decode callback. */
    static void scan(Activity activity, String text) throws Exception {
        Field field = activity.getClass().getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(activity)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null) {
                    @Override
                    public Bitmap getBitmapWithResultPoints(int color) {
                        return null;
                    }
                });
    }

    /** The asset as the server holds it now. */
    JsonObject asset(String id) {
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "GetAsset?Auth="
                + GlobalValues.getAuth(context) + "&AssetId=" + id).openStream())) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The latest of the app's dialogs. Without Play services here, a screen's location client may
     * show a platform dialog of its own about them, which is passed over.
     */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static void grantCameraAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
