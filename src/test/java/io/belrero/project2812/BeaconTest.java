/*
 * Tests the beacon features: the settings switch that turns them on, the list of nearby beacons
 * and its 10-second expiry, binding a beacon to an asset through a scanned code, the main screen's
 * beacon icon and the asset list it opens, check-out from that list, and when each screen scans.
 * radio() turns on the BLE feature, location permission and the adapter, then returns the shared
 * KBeaconsMgr through which beacons are advertised and removed, so tests call it before building
 * beacon screens. pass moves the main looper's clock and then sleeps, so the screens' timer
 * threads see the new time before their posted work is run. Rows are found by the MAC they show.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.weltaria.kbeaconlib.KBSensorNotifyData.KBNotifyDataType;
import com.weltaria.kbeaconlib.KBSensorNotifyData.KBNotifyMotionEvtData;
import com.weltaria.kbeaconlib.KBeaconsMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.BeaconMapActivity;
import io.belrero.project2812.ui.activities.BeaconListActivity;
import io.belrero.project2812.ui.activities.BindingBeaconActivity;
import io.belrero.project2812.ui.activities.MainActivity;
import io.belrero.project2812.ui.activities.SettingsActivity;
import io.belrero.project2812.utils.GlobalValues;

/**
 * The screens read System.currentTimeMillis; instrumenting them puts it on Robolectric's clock, so
 * idleFor moves the time they see as it moves the stand-in radio's reports.
 */
@Config(instrumentedPackages = {"io.belrero.project2812.ui", "io.belrero.project2812.model"})
public class BeaconTest extends AppTest {

    // FREE advertises its own address as its name, which the screens treat as unbound; NEAR and
    // FAR are given asset ids when they are advertised.
    static final String FREE = "C3:00:00:00:00:01";
    static final String NEAR = "C3:00:00:00:00:02";
    static final String FAR = "C3:00:00:00:00:03";

    /** A device with Bluetooth LE on and location granted; beacons go in the air through it. */
    static KBeaconsMgr radio() {
        // The screens check the BLE feature, location permission and an enabled adapter before
        // scanning, as the last test shows by leaving them out one by one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The screens register with this same shared manager, as scansWhileResumed checks through
        // its delegate, so beacons advertised here reach them.
        return KBeaconsMgr.sharedBeaconManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the time pass, then gives the screens' one-second timers, which run on threads of their
     * own, two seconds to look.
     */
    static void pass(long seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // pass(9), for example, moves the clock 9 s and then waits 2 real seconds for a timer
        // tick; the idle that follows runs what the timers posted to the main thread.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the screens' bound clicks take one tap per pass of the main looper. */
    static void click(View view) {
        view.performClick();
        // Idling after the tap runs posted work, so the next bound click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView rows, int position) {
        // A measure spec of 0 is UNSPECIFIED; the fixed 1000x3000 layout makes the RecyclerView
        // create the child views that getChildAt then returns by index.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.getChildAt(position);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null when the view is hidden, so assertNull checks that a field is not shown,
        // not that it is empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    // Checks every row for the MAC and fails the test when no row shows it; each check lays the
    // list out again.
    static View row(RecyclerView rows, String mac) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (mac.equals(text(row(rows, i), R.id.tvBeaconMac))) {
                return row(rows, i);
            }
        }
        throw new AssertionError("no row for " + mac);
    }

    /** The main screen with beacon support on. */
    static ActivityController<MainActivity> mainScreen() {
        // Support is stored before MainActivity is built, so its setup starts with beacons
        // enabled.
        GlobalValues.setBeaconsSupport(true, RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list that the main screen's beacon icon opens, once it shows the count of assets. */
    static AssetsListActivity beaconList(ActivityController<MainActivity> main, int count) {
        return beaconListScreen(main, count).get();
    }

    static ActivityController<AssetsListActivity> beaconListScreen(ActivityController<MainActivity> main, int count) {
        main.get().findViewById(R.id.ivBeacons).performClick();
        Intent intent = waitForStart(main.get());
        // The main screen is paused before the list is built, so only the list is resumed while it
        // scans.
        main.pause();
        ActivityController<AssetsListActivity> list = Robolectric.buildActivity(AssetsListActivity.class, intent).setup();
        RecyclerView rows = list.get().findViewById(R.id.rvAssets);
        // Waits for the exact count, so a list that misses a bound beacon makes waitFor time out.
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void beaconSupportOpensTheListOfNearBeaconsWhichDropsThoseUnseenFor10Seconds() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View search = settings.findViewById(R.id.btnSearchBeacons);
        // The search button stays hidden until the beacon switch is on.
        assertEquals(View.GONE, search.getVisibility());
        settings.findViewById(R.id.sBeacons).performClick();
        assertTrue(GlobalValues.isBeaconsSupport(context));
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        Intent intent = waitForStart(settings);

        KBeaconsMgr radio = radio();
        // The assertions below expect a signal of -59 to read about 3 ft and -79 to read about 32
        // ft.
        radio.advertise(FREE, FREE, -59);
        radio.advertise(NEAR, "ABCD1234", -79);
        BeaconListActivity list = Robolectric.buildActivity(BeaconListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rvBeacons);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("About 3 ft away", text(row(rows, FREE), R.id.tvDistanceToBeacon));
        assertNull(text(row(rows, FREE), R.id.tvBeaconName));
        assertEquals("About 32 ft away", text(row(rows, NEAR), R.id.tvDistanceToBeacon));
        // A bound beacon shows its asset id in dashed form: the name ABCD1234 reads ABCD-1234.
        assertEquals("ABCD-1234", text(row(rows, NEAR), R.id.tvBeaconName));

        radio.remove(NEAR);
        // After 9 s unseen, NEAR is still listed; 2 more seconds, 11 in all, take it past the
        // 10-second limit and it is dropped.
        pass(9);
        assertEquals(2, rows.getAdapter().getItemCount());
        pass(2);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(FREE, text(row(rows, 0), R.id.tvBeaconMac));
    }

    @Test
    public void bindingScansAnAssetCodeAndNamesTheBeaconRebindAndUnbindFromTheBoundOne() throws Exception {
        // The scanner beeps on a read.
        DataSource.setFileDescriptorTransform((fd, offset) -> "beep");
        // Registers media info for the transformed source so the shadow player accepts the beep.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("beep"), new ShadowMediaPlayer.MediaInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        KBeaconsMgr radio = radio();
        radio.advertise(FREE, FREE, -59);
        BeaconListActivity list = Robolectric.buildActivity(BeaconListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rvBeacons);

        // Tapping an unbound beacon starts the scanner for a result.
        row(rows, FREE).performClick();
        ShadowActivity.IntentForResult binding = shadowOf(list).getNextStartedActivityForResult();
        BindingBeaconActivity scanner = Robolectric.buildActivity(BindingBeaconActivity.class, binding.intent).setup().get();
        // The scanner's callback is private, so it is read by reflection and fed a QR result
        // directly, without the camera.
        Field callback = BindingBeaconActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(
                new Result("http://go.barcodes.example/fTOOL0001", null, null, BarcodeFormat.QR_CODE), null));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bind beacon " + FREE + " to asset TOOL-0001?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the scanner and writes the undashed id as the beacon's name.
        assertTrue(scanner.isFinishing());
        assertEquals("TOOL0001", radio.getBeacon(FREE).getName());
        // The row changes after the scanner's result is handed back and the clock moves one
        // second.
        shadowOf(list).receiveResult(binding.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("TOOL-0001", text(row(rows, FREE), R.id.tvBeaconName));

        // Tapping a bound beacon opens a dialog with rebind and unbind instead of the scanner.
        row(rows, FREE).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llRebind).performClick();
        // Rebind starts the scanner again with the beacon's MAC under this extra key.
        assertEquals(FREE, shadowOf(list).getNextStartedActivityForResult().intent
                .getStringExtra("com.weltaria.kbeaconlib.KBeacon"));

        row(rows, FREE).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llUnbind).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Unbinding sets the name back to the MAC, and the row then shows no asset.
        assertEquals(FREE, radio.getBeacon(FREE).getName());
        assertNull(text(row(rows, FREE), R.id.tvBeaconName));
    }

    @Test
    public void beaconIconShowsWhileBoundBeaconsAreNearAndListsTheirAssetsNearestFirstFollowingThem() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        ActivityController<MainActivity> main = mainScreen();
        View icon = main.get().findViewById(R.id.ivBeacons);
        // A beacon named by its own MAC does not count, so the icon stays invisible until a bound
        // beacon is heard.
        radio.advertise(FREE, FREE, -40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, icon.getVisibility());
        radio.advertise(NEAR, "TOOL0001", -50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        radio.remove(NEAR);
        // Eleven seconds without NEAR pass the 10-second limit, which hides the icon again.
        pass(11);
        waitFor(() -> icon.getVisibility() == View.INVISIBLE);

        radio.advertise(NEAR, "TOOL0001", -50);
        radio.advertise(FAR, "ABCD1234", -80);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows go nearest first: TOOL0001 at -50 comes before ABCD1234 at -80.
        AssetsListActivity list = beaconList(main, 2);
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        assertEquals("TOOL-0001", text(row(rows, 0), R.id.tvAssetId));
        assertEquals("ABCD-1234", text(row(rows, 1), R.id.tvAssetId));
        // The test expects a signal of -50 to read about 1 ft.
        assertEquals("About 1 ft away", text(row(rows, 0), R.id.tvDistanceToBeacon));

        // A beacon heard while the list is shown is added in place; at -60 it falls between -50
        // and -80, so it lands at position 1.
        radio.advertise("C3:00:00:00:00:04", "ABCD5678", -60);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("ABCD-5678", text(row(rows, 1), R.id.tvAssetId));
        radio.remove(NEAR);
        pass(11);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Once NEAR has expired, ABCD-5678 is the nearest and moves to the top.
        assertEquals("ABCD-5678", text(row(rows, 0), R.id.tvAssetId));
    }

    @Test
    public void beaconScreensScanOnlyWhileResumed() {
        KBeaconsMgr radio = radio();
        scansWhileResumed(radio, mainScreen());
        scansWhileResumed(radio, Robolectric.buildActivity(BeaconListActivity.class).setup());
        scansWhileResumed(radio, Robolectric.buildActivity(BeaconMapActivity.class,
                new Intent(context, BeaconMapActivity.class).putExtra("asset", new Asset())).setup());
    }

    // A resumed beacon screen must be scanning and be the manager's delegate, and it must release
    // both on pause; the final pause leaves the manager free for the next screen checked.
    private static void scansWhileResumed(KBeaconsMgr radio, ActivityController<?> screen) {
        assertTrue(radio.isScanning());
        assertSame(screen.get(), radio.delegate);
        screen.pause();
        assertFalse(radio.isScanning());
        assertNull(radio.delegate);
        screen.resume();
        assertTrue(radio.isScanning());
        assertSame(screen.get(), radio.delegate);
        screen.pause();
    }

    @Test
    public void motionEventNotificationIsReadAndOtherNotificationsAreNot() {
        KBNotifyMotionEvtData motion = new KBNotifyMotionEvtData();
        // A button-event payload leaves motionNtfEvent at 0.
        motion.parseSensorDataResponse(null, new byte[]{(byte) KBNotifyDataType.NTF_DATA_TYPE_BUTTON_EVT, 2});
        assertEquals(0, motion.motionNtfEvent);
        // A payload whose first byte is the motion type is read, and its second byte, here 1,
        // becomes the event.
        motion.parseSensorDataResponse(null, new byte[]{(byte) KBNotifyDataType.NTF_DATA_TYPE_MOTION_EVT, 1});
        assertEquals(1, motion.motionNtfEvent);
    }

    @Test
    public void beaconListScansOnlyWhileShownAndAnUnknownBeaconAfterAnUpdateLeavesItsAssets() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        radio.advertise(NEAR, "TOOL0001", -50);
        ActivityController<AssetsListActivity> screen = beaconListScreen(mainScreen(), 1);
        AssetsListActivity list = screen.get();
        scansWhileResumed(radio, screen);
        // scansWhileResumed ends with the screen paused, so it is resumed before the update.
        screen.resume();

        // After an update the list refills from the beacons seen; one with no asset fails to load.
        click(list.findViewById(R.id.llUpdateAll));
        // The update screen's result is OK with no data, which makes the list refill from the
        // beacons it has seen.
        shadowOf(list).receiveResult(waitForStart(list), Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // ZZZZ9999 has no asset to load; its error dialog is dismissed and the list keeps its one
        // asset.
        radio.advertise(FAR, "ZZZZ9999", -60);
        waitFor(() -> dialog() != null && dialog().isShowing());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void checkOutFromTheBeaconListReachesTheListedAssetsWhileANewBeaconIsFetched() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        radio.advertise(NEAR, "TOOL0001", -50);
        radio.advertise(FAR, "ABCD5678", -60);
        AssetsListActivity list = beaconList(mainScreen(), 2);
        // llAction starts the check-out screen, whose result carries the assignee.
        click(list.findViewById(R.id.llAction));
        shadowOf(list).receiveResult(waitForStart(list), Activity.RESULT_OK, new Intent().putExtra("assignedTo", "Jane Doe"));
        // The new beacon's asset comes in just before the first check-out's answer.
        radio.advertise("C3:00:00:00:00:04", "VEHI0001", -70);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets the fetch for the new beacon run while the check-out is under way.
        Thread.sleep(1000);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> message(dialog()).equals(context.getString(R.string.checked_out_message)));
        assertTrue(serverAsset("TOOL0001").get("checkedOut").getAsBoolean());
        assertTrue(serverAsset("ABCD5678").get("checkedOut").getAsBoolean());
        // VEHI0001 was added after the check-out began, so it stays checked in.
        assertFalse(serverAsset("VEHI0001").get("checkedOut").getAsBoolean());
    }

    @Test
    public void beaconListSaysWhatTheDeviceLacksAndAsksForIt() {
        Robolectric.buildActivity(BeaconListActivity.class).setup();
        // Without the BLE feature the list shows a toast.
        assertEquals(context.getString(R.string.ble_alert_message), ShadowToast.getTextOfLatestToast());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BeaconListActivity list = Robolectric.buildActivity(BeaconListActivity.class).setup().get();
        // With BLE present but location not granted, the list asks for location permission first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(list).getNextStartedActivity(); // the permission request

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        list = Robolectric.buildActivity(BeaconListActivity.class).setup().get();
        // With every permission granted but the adapter still off, since radio() is not called,
        // the list asks to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(list).getNextStartedActivity().getAction());
    }
}
