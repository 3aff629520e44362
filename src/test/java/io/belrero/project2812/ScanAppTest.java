package io.belrero.project2812;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.utils.GlobalValues;

/**
 * The app against the stand-in server, with scans fed to the scanner screens' own decode callback.
 */
public abstract class ScanAppTest extends AppTest {

    @Before
    public void prepareScreens() throws Exception {
        // The scanners beep on a read; the media player here has no sound to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The bound click handlers ignore clicks until the main looper re-enables them. An earlier
        // test whose looper was reset before that leaves them off, so they start on here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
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

    /** The list of scanned assets, as the scanner opens it, once loaded. */
    AssetsListActivity list(String... ids) {
        ArrayList<AssetBase> assets = new ArrayList<>();
        for (String id : ids) {
            AssetBase asset = new AssetBase();
            asset.setAssetId(id);
            assets.add(asset);
        }
        AssetsListActivity list = Robolectric.buildActivity(AssetsListActivity.class,
                new Intent(context, AssetsListActivity.class).putExtra("assets", assets)).setup().get();
        waitFor(() -> count(list) == ids.length);
        return list;
    }

    static int count(AssetsListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rvAssets)).getAdapter().getItemCount();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void grantCameraAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
