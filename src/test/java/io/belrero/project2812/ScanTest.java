/*
 * Exercises the barcode scanner screen in each of its modes. These are a single scan that opens an
 * asset list or a text search, a scanned web page, and the inventory dialog with its use and
 * restock buttons and their scan-to modes. They also include multi-scan collection and audit mode,
 * which saves each scan's location. Scans go in through the inherited scan helper, and saved
 * updates are counted as the Updateasset events logged on the Intercom client. LocationClient
 * replaces the screen's location client through reflection, so a test decides when each location
 * reading arrives and what it holds.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.requests.GetAssetRequest;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.BarcodeScannerActivity;
import io.belrero.project2812.ui.activities.MainActivity;
import io.belrero.project2812.ui.activities.SettingsActivity;
import io.belrero.project2812.ui.activities.WebViewActivity;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;
import io.intercom.android.sdk.Intercom;

public class ScanTest extends ScanAppTest {

    /**
     * Controller of the scanner that openScanner built last, kept so a test can pause and resume
     * that screen; it is null until openScanner runs.
     */
    private ActivityController<BarcodeScannerActivity> screen;

    /**
     * Reads the asset's current quantity from the server record as a string, for example "16"
     * after two restocks of 3 on a stock of 10.
     */
    private String quantity(String id) {
        return serverAsset(id).get("quantity").getAsString();
    }

    /** Waits until the scanner has saved the given number of updates. */
    private static void waitForUpdates(int count) {
        // Counts the Updateasset events on the Intercom client. The wait ends only when the count
        // equals the given number exactly, for example 2 after the second saved scan.
        waitFor(() -> Collections.frequency(Intercom.client().getLoggedEvents(), "Updateasset") == count);
    }

    /** Opens the scanner as the main screen's scan button does. */
    private BarcodeScannerActivity openScanner(boolean multi) {
        // Camera and location are granted before any screen is built, so the scanner starts with
        // both permissions in place.
        grantCameraAndLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (multi) {
            main.findViewById(R.id.btnMulti).performClick();
            // Runs the work the multi button posted to the main looper before the scan button is
            // pressed, so the scanner opens in multi mode.
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.btnBarcode).performClick();
        // The scanner is built from the intent the main screen started, so it gets the same extras
        // the app's own button gives it.
        screen = Robolectric.buildActivity(BarcodeScannerActivity.class, waitForStart(main)).setup();
        return screen.get();
    }

    /** Whether the screen's scanner has its camera open, as it has while it scans. */
    private static boolean scanning(Activity activity) {
        // getCameraInstance is non-null only while the camera is open. The tests use this to tell
        // that the scanner keeps scanning after a refused or failed scan.
        return ((DecoratedBarcodeView) activity.findViewById(R.id.barcodeView)).getBarcodeView().getCameraInstance() != null;
    }

    /**
     * Collects the asset ids from the "assets" parcelable list extra, in the order the list holds
     * them.
     */
    private static List<String> ids(Intent intent) {
        List<String> ids = new ArrayList<>();
        for (AssetBase asset : intent.<AssetBase>getParcelableArrayListExtra("assets")) {
            ids.add(asset.getAssetId());
        }
        return ids;
    }

    /**
     * The quantity field is filled before the button is pressed, because the buttons check it. An
     * empty string is used to get the empty-value error.
     */
    private static void click(Dialog dialog, int id, String quantity) {
        ((EditText) dialog.findViewById(R.id.etQuantity)).setText(quantity);
        dialog.findViewById(id).performClick();
    }

    @Test
    public void singleScanOpensTheAssetOrSearchesTheText() throws Exception {
        signIn("customer@example.com", "customer123", GlobalValues.CUSTOMER_ROLE);
        BarcodeScannerActivity scanner = openScanner(false);

        // The short link opens an asset list holding only ABCD1234.
        scan(scanner, "http://short.example/ABCD1234");
        Intent list = waitForStart(scanner);
        assertEquals(AssetsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(List.of("ABCD1234"), ids(list));

        // For the manager roles the text is searched first: one match without a quantity.
        signIn("manager@example.com", "manager123", GlobalValues.ASSET_MANAGER_ROLE);
        // Signing in again changes the role while the same scanner stays open.
        scan(scanner, "Drill 18V");
        list = waitForStart(scanner);
        assertEquals("Drill 18V", list.getStringExtra("searchText"));
        assertTrue(list.getBooleanExtra("barcodeResult", false));
    }

    @Test
    public void aScannedWebPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        signInAsAdmin();
        grantCameraAndLocation();
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class,
                new Intent(context, BarcodeScannerActivity.class).putExtra("scanURL", true)).setup().get();
        scan(scanner, "example.org/map");
        WebView page = Robolectric.buildActivity(WebViewActivity.class, waitForStart(scanner)).setup().get()
                .findViewById(R.id.webView);
        assertEquals("http://example.org/map", shadowOf(page).getLastLoadedUrl());

        List<Boolean> allowed = new ArrayList<>();
        // Calls the page's geolocation prompt directly. The lambda records each answer the app
        // gives, so the test can see both whether an answer came and what it was.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.org/",
                (origin, allow, retain) -> allowed.add(allow));
        // No answer is given before the user has responded to the dialog.
        assertTrue(allowed.isEmpty());
        ok();
        // Runs the work that the dialog's button left on the main looper, so the answer reaches
        // the lambda before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), allowed);
    }

    @Test
    public void inventoryDialogUsesAndRestocksOnTheServer() throws Exception {
        signInAsAdmin();
        BarcodeScannerActivity scanner = openScanner(false);
        scan(scanner, "https://short.example/SUPP0001");
        waitFor(() -> dialog() != null);
        Dialog dialog = dialog();
        // The dialog opens with the 10 units the server holds for SUPP0001.
        assertEquals(context.getString(R.string.quantity_on_hand, 10),
                ((TextView) dialog.findViewById(R.id.tvQuantity)).getText().toString());

        // An empty quantity gives please_enter_value. Then 11 exceeds the 10 on hand and gives
        // value_limit with 10, and 10 is accepted, leaving 0.
        click(dialog, R.id.btnUse, "");
        assertEquals(context.getString(R.string.please_enter_value),
                ((EditText) dialog.findViewById(R.id.etQuantity)).getError().toString());
        click(dialog, R.id.btnUse, "11");
        assertEquals(context.getString(R.string.value_limit, 10),
                ((EditText) dialog.findViewById(R.id.etQuantity)).getError().toString());
        click(dialog, R.id.btnUse, "10");
        waitFor(() -> !dialog.isShowing());
        assertEquals(context.getString(R.string.quantity_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("0", quantity("SUPP0001"));

        scan(scanner, "https://short.example/SUPP0001");
        // The second scan shows a new dialog, so the wait compares against the old dialog
        // instance.
        waitFor(() -> dialog() != dialog);
        Dialog again = dialog();
        // With 0 on hand, Use is disabled; restocking 5 takes the stock from 0 to 5.
        assertFalse(again.findViewById(R.id.btnUse).isEnabled());
        click(again, R.id.btnRestock, "5");
        waitFor(() -> !again.isShowing());
        assertEquals("5", quantity("SUPP0001"));
    }

    @Test
    public void scanToUseAppliesToEachScanUpToTheQuantityOnHand() throws Exception {
        signIn("assigner@example.com", "assigner123", GlobalValues.ASSET_ASSIGNER_ROLE);
        BarcodeScannerActivity scanner = openScanner(false);
        scan(scanner, "http://go.barcodes.example/fSUPP0002");
        waitFor(() -> dialog() != null);
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etNote)).setText("printer room");
        // Arms scan-to-use with 2 and a note. The dialog closes at once, and later scans of the
        // asset apply the use without showing it.
        click(dialog, R.id.btnScanToUse, "2");
        assertFalse(dialog.isShowing());

        scan(scanner, "http://go.barcodes.example/fSUPP0002");
        // Each scan of SUPP0002 takes 2, and the stock reads 2 and then 0, so it started at 4.
        waitForUpdates(1);
        assertEquals("2", quantity("SUPP0002"));
        // The whole quantity on hand may be used, as in the dialog.
        scan(scanner, "http://go.barcodes.example/fSUPP0002");
        waitForUpdates(2);
        assertEquals("0", quantity("SUPP0002"));
        // The note typed when arming is saved with the updates.
        assertEquals("printer room", serverAsset("SUPP0002").get("inventoryNote").getAsString());
        scan(scanner, "http://go.barcodes.example/fSUPP0002");
        // A further use of 2 with 0 on hand is refused with value_limit of 0, and no update is
        // logged.
        waitFor(() -> context.getString(R.string.value_limit, 0).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the arming one, so the refused scan opened no dialog of its
        // own.
        assertEquals(dialog, dialog());
        // A refused scan leaves the scanner free for the next one.
        scan(scanner, "http://go.barcodes.example/fSUPP0001");
        // The armed use of 2 applies to another asset as well: SUPP0001 goes from 10 to 8, the
        // third logged update.
        waitForUpdates(3);
        assertEquals("8", quantity("SUPP0001"));
    }

    @Test
    public void scanToRestockAddsOnEachScan() throws Exception {
        signInAsAdmin();
        BarcodeScannerActivity scanner = openScanner(false);
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        waitFor(() -> dialog() != null);
        // Arms scan-to-restock with 3, so each later scan of the asset adds 3.
        click(dialog(), R.id.btnScanToRestock, "3");

        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        waitForUpdates(1);
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        waitForUpdates(2);
        // 10 + 3 + 3 = 16 after the two logged updates.
        assertEquals("16", quantity("SUPP0001"));
    }

    @Test
    public void scanToRestockGoesOnAfterAFailedLookupOrSaveOrLeavingTheScreen() throws Exception {
        signInAsAdmin();
        BarcodeScannerActivity scanner = openScanner(false);
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        waitFor(() -> dialog() != null);
        Dialog armed = dialog();
        click(armed, R.id.btnScanToRestock, "3");

        // A code with no asset on the server shows the not-found dialog, yet restock stays armed
        // for the scans below.
        scan(scanner, "http://test.barcodes.example/fNONE0001");
        waitFor(() -> dialog() != armed);
        assertEquals(context.getString(R.string.barcode_not_found_message), message(dialog()));
        // The network goes once the asset is fetched, so its save fails.
        String offline = offline();
        RequestQueue queue = API.getInstance(context).getRequestQueue();
        // Switches the server property when the asset fetch is queued. That fetch still goes
        // through, while the save after it fails with the network error the wait looks for.
        RequestQueue.RequestEventListener goneAfterFetch = (request, event) -> {
            if (request instanceof GetAssetRequest && event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                System.setProperty(NetworkValues.SERVER_PROPERTY, offline);
            }
        };
        queue.addRequestEventListener(goneAfterFetch);
        try {
            scan(scanner, "http://test.barcodes.example/fSUPP0001");
            waitFor(() -> context.getString(R.string.network_error_message).equals(message(dialog())));
        } finally {
            queue.removeRequestEventListener(goneAfterFetch);
            System.setProperty(NetworkValues.SERVER_PROPERTY, server.baseUrl());
        }
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        // The next scan saves normally and is the first logged update since arming; the failed
        // save logged none.
        waitForUpdates(1);

        // Leaving the screen drops the lookup under way.
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        // Pausing while a lookup runs drops it; after resume the progress bar is hidden, and the
        // next scan is taken.
        screen.pause().resume();
        assertEquals(View.GONE, scanner.findViewById(R.id.pb).getVisibility());
        scan(scanner, "http://test.barcodes.example/fSUPP0001");
        waitForUpdates(2);
        // Only two updates count: 10 + 3 + 3 = 16, while the failed save and the dropped lookup
        // add nothing.
        assertEquals("16", quantity("SUPP0001"));
    }

    @Test
    public void multiScanCollectsCodesAndShowsTheirAssets() throws Exception {
        signInAsAdmin();
        BarcodeScannerActivity scanner = openScanner(true);
        RecyclerView strip = scanner.findViewById(R.id.rvBarcodes);
        DecoratedBarcodeView barcodeView = scanner.findViewById(R.id.barcodeView);

        scan(scanner, "http://short.example/ABCD1234");
        scan(scanner, "Drill 18V");
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        scan(scanner, "http://short.example/VEHI0001");
        // Scanning ABCD1234 a second time is refused with a status message, and the strip keeps
        // its 3 entries.
        scan(scanner, "http://short.example/ABCD1234");
        assertEquals(context.getString(R.string.barcode_already_scanned), barcodeView.getStatusView().getText().toString());
        assertEquals(3, strip.getAdapter().getItemCount());

        // The strip shows the newest first; a tap on the vehicle asks and removes it.
        strip.measure(0, 0);
        // A RecyclerView creates view holders only after measure and layout. Without these calls,
        // findViewHolderForAdapterPosition returns null.
        strip.layout(0, 0, 1000, 200);
        // Position 0 is the newest entry, the vehicle VEHI0001, and the positive dialog button
        // confirms its removal.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> strip.getAdapter().getItemCount() == 2);

        scanner.findViewById(R.id.btnShowInfo).performClick();
        Intent list = waitForStart(scanner);
        // The two remaining codes, the link and "Drill 18V", give the assets ABCD1234 and
        // TOOL0001, in scan order.
        assertEquals(List.of("ABCD1234", "TOOL0001"), ids(list));
    }

    /** Stands in for the location client and keeps the callback the screen registers with it. */
    static class LocationClient extends FusedLocationProviderClient {
        /**
         * Callback from the last requestLocationUpdates call. It is null before any request and
         * again once locate has handed it a reading.
         */
        LocationCallback callback;

        LocationClient(Activity activity) {
            super(activity);
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Keeps the callback instead of starting updates, and reports the request as done at
            // once.
            this.callback = callback;
            return Tasks.forResult(null);
        }

        void locate(double latitude, double longitude) {
            Location location = new Location("gps");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // The callback is cleared before it is called. A request made from inside the callback
            // is therefore kept, and assertNull can show that no request is pending.
            LocationCallback registered = callback;
            callback = null;
            registered.onLocationResult(LocationResult.create(List.of(location)));
        }
    }

    @Test
    public void auditModeSavesTheScanLocationOfEachAsset() throws Exception {
        signInAsAdmin();
        // Audit mode is switched on through the settings screen's switch before the scanner is
        // built.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.sAuditMode)).setChecked(true);
        grantCameraAndLocation();
        // A camera, which the scanner holds open while it scans.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No multi click here, so the scanner runs in single mode with audit mode on.
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, waitForStart(main)).setup().get();
        TextView counter = scanner.findViewById(R.id.tvBarcodesCount);
        assertEquals("0", counter.getText().toString());
        // Without location nothing is saved, and scanning goes on.
        scan(scanner, "http://short.example/VEHI0001");
        // Without location enabled, the scan only reports location_was_not_saved.
        assertEquals(context.getString(R.string.location_was_not_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(scanning(scanner));

        // Location is on once the user accepts the location settings.
        Method result = BarcodeScannerActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // onActivityResult is not public, so it is called through reflection with request code 1
        // and RESULT_OK.
        result.invoke(scanner, 1, Activity.RESULT_OK, new Intent());
        Field field = BarcodeScannerActivity.class.getDeclaredField("fusedLocationClient");
        field.setAccessible(true);
        LocationClient locations = new LocationClient(scanner);
        // Replaces the screen's location client, so no real location is requested and locate()
        // supplies each reading.
        field.set(scanner, locations);

        scan(scanner, "Drill 18V");
        // A plain text code is refused in audit mode, and no location is requested for it.
        assertEquals(context.getString(R.string.wrong_data_format), ShadowToast.getTextOfLatestToast());
        assertNull(locations.callback);

        scan(scanner, "http://short.example/TOOL0001");
        // The reading for TOOL0001; once it is saved, the counter moves to 1.
        locations.locate(50.5, 7.25);
        waitFor(() -> counter.getText().toString().equals("1"));
        scan(scanner, "http://short.example/ABCD5678");
        locations.locate(51.0, 8.0);
        waitFor(() -> counter.getText().toString().equals("2"));
        assertEquals(context.getString(R.string.location_updated), ShadowToast.getTextOfLatestToast());
        // A scan without a reading, or a save that fails, leaves the scanner scanning.
        scan(scanner, "http://short.example/VEHI0001");
        // An empty reading saves nothing.
        locations.callback.onLocationResult(LocationResult.create(List.of()));
        assertTrue(scanning(scanner));
        scan(scanner, "http://short.example/TOOL0001");
        // The reading arrives, and then the server is made unreachable. The save of this location
        // fails with a network error, and the counter stays at 2.
        locations.locate(52.0, 9.0);
        System.setProperty(NetworkValues.SERVER_PROPERTY, offline());
        waitFor(() -> dialog() != null && context.getString(R.string.network_error_message).equals(message(dialog())));
        assertTrue(scanning(scanner));
        assertEquals("2", counter.getText().toString());

        JsonObject tool = serverAsset("TOOL0001");
        // TOOL0001 still holds its first reading of 50.5, 7.25, because the later save at 52.0,
        // 9.0 failed; 1e-9 is the tolerance for comparing doubles.
        assertEquals(50.5, tool.get("latitude").getAsDouble(), 1e-9);
        assertEquals(7.25, tool.get("longitude").getAsDouble(), 1e-9);
        assertEquals(51.0, serverAsset("ABCD5678").get("latitude").getAsDouble(), 1e-9);
    }
}
