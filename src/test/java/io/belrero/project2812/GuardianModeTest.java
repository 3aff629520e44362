/*
 * Tests guardian mode on the beacon list, and the saving of the phone's position to the assets
 * whose beacons are near. The beacon radio, list and time helpers come from BeaconTest: radio
 * advertises beacons with a signal strength, and pass moves time on. The server records the mail
 * the app sends. moveTo hands a position to a screen through its private locationCallback field,
 * and MapTest uses it as well.
 */
package io.belrero.project2812;

import static io.belrero.project2812.BeaconTest.FAR;
import static io.belrero.project2812.BeaconTest.NEAR;
import static io.belrero.project2812.BeaconTest.beaconList;
import static io.belrero.project2812.BeaconTest.click;
import static io.belrero.project2812.BeaconTest.mainScreen;
import static io.belrero.project2812.BeaconTest.pass;
import static io.belrero.project2812.BeaconTest.radio;
import static io.belrero.project2812.BeaconTest.row;
import static io.belrero.project2812.BeaconTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.weltaria.kbeaconlib.KBeaconsMgr;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import io.belrero.project2812.server.StandInServer;
import io.belrero.project2812.ui.activities.AssetsListActivity;

/**
 * Restricts Robolectric's instrumentation of app code to the ui and model packages.
 */
@Config(instrumentedPackages = {"io.belrero.project2812.ui", "io.belrero.project2812.model"})
public class GuardianModeTest extends AppTest {

    @Test
    public void guardedBeaconLostAndBackIsMailedAndMarkedUntilCancel() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        radio.advertise(NEAR, "TOOL0001", -50);
        radio.advertise(FAR, "ABCD1234", -60);
        // Both beacons show as rows, so the list is awaited at 2 rows.
        AssetsListActivity list = beaconList(mainScreen(), 2);
        RecyclerView rows = list.findViewById(R.id.rvAssets);

        click(list.findViewById(R.id.ivSelect));
        click(row(rows, 1).findViewById(R.id.llRoot));
        // Selection mode is opened, the second row is selected, and guardian mode is started for
        // it; only that row gets the label.
        click(list.findViewById(R.id.btnGuardianMode));
        assertEquals(View.VISIBLE, list.findViewById(R.id.containerGuardianMode).getVisibility());
        // The toolbar is hidden while guardian mode runs.
        assertEquals(View.GONE, list.findViewById(R.id.toolbar).getVisibility());
        assertEquals("Guardian mode", text(row(rows, 1), R.id.labelGuardianMode));
        assertNull(text(row(rows, 0), R.id.labelGuardianMode));

        // Unseen for a minute, the scan is started again; unseen for another, it is lost.
        radio.remove(FAR);
        pass(61);
        // After the first 61 seconds the scan is only restarted, so no mail has been sent yet.
        assertEquals(0, server.sentEmails().size());
        pass(61);
        // After the second 61 seconds the loss is mailed to the signed-in admin.
        waitFor(() -> server.sentEmails().size() == 1);
        StandInServer.SentEmail lost = server.sentEmails().get(0);
        assertEquals("admin@example.com", lost.recipient());
        assertEquals("Asset alert", lost.subject());
        assertEquals("Asset ABCD-1234 (ABCD1234) is out of range.", lost.body());
        // The lost asset stays in the list and is marked out of range.
        assertEquals(2, rows.getAdapter().getItemCount());
        String since = text(row(rows, 1), R.id.tvOutOfRangeBeacon);
        // Only the 18-character fixed prefix is compared, as the rest of the text follows the time
        // of the loss.
        assertEquals("Out of range since", since.substring(0, 18));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Losing the asset vibrates the phone for 2000 ms.
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());

        pass(120);
        radio.advertise(FAR, "ABCD1234", -60);
        waitFor(() -> server.sentEmails().size() == 2);
        // The beacon returns 120 seconds after the loss was mailed, which the second mail reports
        // as 2 minutes.
        assertEquals("Asset ABCD-1234 is back in range after 2 minutes (ABCD1234).", server.sentEmails().get(1).body());
        assertNull(text(row(rows, 1), R.id.tvOutOfRangeBeacon));

        // Cancelling restores the toolbar and removes the guardian label from every row.
        click(list.findViewById(R.id.btnCancelGuardianMode));
        assertEquals(View.GONE, list.findViewById(R.id.containerGuardianMode).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.toolbar).getVisibility());
        assertNull(text(row(rows, 0), R.id.labelGuardianMode));
        assertNull(text(row(rows, 1), R.id.labelGuardianMode));
    }

    /** A position of the phone, as the location provider hands it to the screen. */
    static void moveTo(Object screen, double latitude, double longitude) throws Exception {
        // An accuracy of 0 meters is used when none is given.
        moveTo(screen, latitude, longitude, 0);
    }

    /** The same, with the fix's accuracy in meters. */
    static void moveTo(Object screen, double latitude, double longitude, float accuracy) throws Exception {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // getDeclaredField looks only at the screen's own class, so any screen passed here must
        // declare locationCallback itself or NoSuchFieldException is thrown; the callback then
        // gets a one-fix result, as the provider would deliver it.
        Field callback = screen.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    @Test
    public void movingPhoneSavesItsPositionToTheAssetsOfNearBeaconsOnly() throws Exception {
        signInAsAdmin();
        KBeaconsMgr radio = radio();
        radio.advertise(NEAR, "TOOL0001", -50);
        // At -50 the first beacon counts as near; at -80 the second does not, so only TOOL0001
        // takes the phone's position.
        radio.advertise(FAR, "ABCD1234", -80);
        AssetsListActivity list = beaconList(mainScreen(), 2);

        moveTo(list, 48.0, 11.0);
        waitFor(() -> serverLatitude("TOOL0001") == 48.0);
        // The second fix changes only the latitude, and it must be saved too, not just the first.
        moveTo(list, 48.001, 11.0);
        waitFor(() -> serverLatitude("TOOL0001") == 48.001);
        assertEquals(11.0, serverAsset("TOOL0001").get("longitude").getAsDouble(), 0);
        // ABCD1234 keeps the latitude it already had on the server, 52.52.
        assertEquals(52.52, serverLatitude("ABCD1234"), 0);
    }

    private double serverLatitude(String id) {
        return serverAsset(id).get("latitude").getAsDouble();
    }
}
