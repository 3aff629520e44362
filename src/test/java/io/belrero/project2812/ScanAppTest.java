package io.belrero.project2812;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.ui.activities.AssetsListActivity;

/**
 * The app against the stand-in server, with scans fed to the scanner screens' own decode callback.
 */
public abstract class ScanAppTest extends AppTest {

    @Before
    public void prepareScreens() throws Exception {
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

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void grantCameraAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
