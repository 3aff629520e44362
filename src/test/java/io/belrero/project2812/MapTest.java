/*
 * Tests the map screens as far as the map. First, locating an asset through its beacon saves a
 * position worked out from the phone's fixes. Second, fixes are accepted or refused according to
 * the tuned accuracy. Third, the detail screen opens the asset's map, and the address service
 * answers for a position. StreetGeocoder replaces the device's reverse geocoding for the address
 * test only. scannedList opens the list as a scan would, and radio and moveTo, from the beacon and
 * guardian tests, supply beacons and positions.
 */
package io.belrero.project2812;

import static io.belrero.project2812.BeaconTest.radio;
import static io.belrero.project2812.BeaconTest.row;
import static io.belrero.project2812.GuardianModeTest.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.os.ResultReceiver;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.weltaria.kbeaconlib.KBeaconsMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.model.BoundBeacon;
import io.belrero.project2812.services.FetchAddressIntentService;
import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.BeaconMapActivity;
import io.belrero.project2812.ui.activities.MapActivity;
import io.belrero.project2812.utils.GlobalValues;

/** The maps draw nothing here (no Play services): these run the screens up to the map. */
public class MapTest extends AppTest {

    /** The device's reverse geocoding: a street address for the position of ABCD1234 only. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Unter den Linden 1");
            address.setAddressLine(1, "10117 Berlin");
            // Exact double comparison holds because the test passes these same literals; any other
            // position gets an empty list, which the service answers as a failure.
            return latitude == 52.52 && longitude == 13.405 ? List.of(address) : List.of();
        }
    }

    /**
     * A test that ends on a tap of a bound view leaves the views' shared tap guard shut, as its
     * reopening goes with the looper's queue; it is opened again here.
     */
    /** The list that a scan of this asset's code opens. */
    private AssetsListActivity scannedList(String assetId) {
        // An AssetBase with only its id, passed as the "assets" parcelable list, is what the list
        // receives after a scan.
        AssetBase scanned = new AssetBase();
        scanned.setAssetId(assetId);
        ArrayList<AssetBase> assets = new ArrayList<>(List.of(scanned));
        AssetsListActivity list = Robolectric.buildActivity(AssetsListActivity.class,
                new Intent(context, AssetsListActivity.class).putParcelableArrayListExtra("assets", assets)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        // The list loads its rows after setup, so the test waits for the single row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void locatingAnAssetRecordsPositionsNearItsBeaconAndSavesTheTrilateratedOne() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        AssetsListActivity list = scannedList("TOOL0001");
        row(list.findViewById(R.id.rvAssets), 0).findViewById(R.id.llRoot).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BeaconMapActivity map = Robolectric.buildActivity(BeaconMapActivity.class, waitForStart(list)).setup().get();

        // About 3 ft from the beacon, then 15 ft north and about 4 ft from it.
        radio.advertise("C3:00:00:00:00:02", "TOOL0001", -59);
        // Idling lets the advertisement be handled before the first fix arrives; the weaker -65
        // reading before the second fix places that position farther from the beacon.
        shadowOf(Looper.getMainLooper()).idle();
        moveTo(map, 48.0, 11.0);
        radio.advertise("C3:00:00:00:00:02", "TOOL0001", -65);
        shadowOf(Looper.getMainLooper()).idle();
        moveTo(map, 48.00004, 11.0);
        // The position is saved after the second fix, and the toast confirms it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Position of asset TOOL0001 updated.", ShadowToast.getTextOfLatestToast());
        JsonObject saved = serverAsset("TOOL0001");
        double latitude = saved.get("latitude").getAsDouble();
        // The saved latitude falls between the two fixes, 48.0 and 48.00004, and the longitude
        // stays 11.0 because both fixes share it.
        assertTrue(latitude > 48.000015 && latitude < 48.00002);
        assertEquals(11.0, saved.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachAcceptedFixKeepsItsOwnPositionAndTheTunedAccuracyDecidesWhichAreAccepted() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        // An Asset with only its id is passed straight to the map as the "asset" extra, skipping
        // the list.
        Asset asset = new Asset();
        asset.setAssetId("TOOL0001");
        BeaconMapActivity map = Robolectric.buildActivity(BeaconMapActivity.class,
                new Intent(context, BeaconMapActivity.class).putExtra("asset", asset)).setup().get();
        radio.advertise("C3:00:00:00:00:02", "TOOL0001", -59);
        shadowOf(Looper.getMainLooper()).idle();
        moveTo(map, 48.0, 11.0);
        moveTo(map, 48.00004, 11.0);
        // Reads the screen's private list of accepted fixes; the test keeps this reference and
        // checks its size again after tuning.
        Field field = BeaconMapActivity.class.getDeclaredField("locationsBeacon");
        field.setAccessible(true);
        List<BoundBeacon> fixes = (List<BoundBeacon>) field.get(map);
        // Each fix keeps its own latitude rather than sharing one location object.
        assertEquals(48.0, fixes.get(0).getLocation().getLatitude(), 0);
        assertEquals(48.00004, fixes.get(1).getLocation().getLatitude(), 0);

        // Tuned to 5 ft, a fix good to 3 m (about 10 ft) is passed over.
        map.findViewById(R.id.iconTune).performClick();
        ((SeekBar) dialog().findViewById(R.id.seekAccuracyLocation)).setProgress(5);
        // This fix, at 3 m accuracy, is refused, so the list still holds 2 fixes.
        moveTo(map, 48.00008, 11.0, 3);
        assertEquals(2, fixes.size());
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void detailScreenOpensTheAssetsMapWhoseAddressServiceAnswersWithTheStreetOrAFailure() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = scannedList("ABCD1234");
        row(list.findViewById(R.id.rvAssets), 0).findViewById(R.id.llRoot).performClick();
        AssetActivity detail = Robolectric.buildActivity(AssetActivity.class, waitForStart(list)).setup().get();
        detail.findViewById(R.id.llMap).performClick();
        Intent intent = waitForStart(detail);
        // The map intent carries the asset's display id and its stored coordinates.
        assertEquals("ABCD-1234", intent.getStringExtra("assetId"));
        assertEquals(52.52, intent.getDoubleExtra("latitude", 0), 0);
        assertEquals(13.405, intent.getDoubleExtra("longitude", 0), 0);
        // Building MapActivity from that intent checks that the screen starts with these extras.
        Robolectric.buildActivity(MapActivity.class, intent).setup();

        // A success answer is the success code followed by the address lines joined with a
        // newline.
        assertEquals(GlobalValues.SUCCESS_RESULT + " Unter den Linden 1\n10117 Berlin", address(52.52, 13.405));
        // Any other position gets the failure code and the no-address text.
        assertEquals(GlobalValues.FAILURE_RESULT + " " + context.getString(R.string.no_address_found), address(1.0, 2.0));
    }

    /** What the address service answers the receiver for this position. */
    private String address(double latitude, double longitude) {
        // A one-element array lets the anonymous receiver hand its answer back to this method.
        String[] answer = new String[1];
        // With a null handler, ResultReceiver calls onReceiveResult directly in send, so the
        // answer is set before handleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answer[0] = resultCode + " " + resultData.getString(GlobalValues.RESULT_DATA_KEY);
            }
        };
        Intent intent = new Intent(context, FetchAddressIntentService.class)
                .putExtra(GlobalValues.RECEIVER, receiver)
                .putExtra(GlobalValues.LOCATION_DATA_EXTRA, new LatLng(latitude, longitude));
        // handleIntent runs the service's work on the test thread, so the answer is ready at the
        // return below.
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();
        return answer[0];
    }
}
