/*
 * Tests the asset detail screen under Robolectric. Each test signs in, opens the screen, and
 * drives it with synthetic touches, accelerometer readings and switches of the server address. It
 * then checks the shown text and the intents the screen starts. waitFor keeps the main looper
 * turning while requests reach the test server.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetImageActivity;
import io.belrero.project2812.ui.activities.UpdateAssetActivity;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

public class AssetDetailTest extends AssetScreens {

    /**
     * Child index of llCustomValues holds a layout whose first two TextViews are the label and the
     * value. The result joins them as "Colour=Silver".
     */
    private static String customRow(AssetActivity detail, int index) {
        LinearLayout row = (LinearLayout) ((LinearLayout) ((LinearLayout) detail.findViewById(R.id.llCustomValues))
                .getChildAt(index)).getChildAt(0);
        return ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText();
    }

    /**
     * Sends down, move to the midpoint and up over 100 ms at a fixed height of 800. Going from 900
     * to 100 is a leftward swipe.
     */
    static void swipe(AssetActivity detail, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 800, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 800, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 800, 0));
    }

    /** Turns the phone: the accelerometer reads gravity along y (upright) or x (on its side). */
    static void turn(SensorManager sensors, boolean landscape) {
        // Robolectric hands the event straight to registered listeners, so an accelerometer must
        // already have been added to the manager.
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                landscape ? new float[]{9.8f, 0, 0} : new float[]{0, 9.8f, 0}).build());
    }

    /** The detail screen opened by an asset id, as a scan opens it. */
    private ActivityController<AssetActivity> byId(String assetId) {
        // setup() takes the screen through create, start and resume with only the id extra, so it
        // must load the asset itself.
        return Robolectric.buildActivity(AssetActivity.class,
                new Intent(context, AssetActivity.class).putExtra("id", assetId)).setup();
    }

    /** A finger's tap at the middle of the view, as click() some time after the last click. */
    static void tap(View view) {
        // Pending posts run first. Re-enabling the debounce flag then keeps this tap from being
        // dropped as a repeat of an earlier click.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            // The touches hit the centre of the view, so the click comes from real touch handling
            // on ACTION_UP.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsTheAssetRefreshesTurnsToThePictureAndPages() throws Exception {
        signInAsAdmin();
        SensorManager sensors = context.getSystemService(SensorManager.class);
        // The accelerometer is added before the screen opens, so the screen has a sensor to listen
        // to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AssetActivity detail = open(list("laptop"), 0);

        assertEquals("ABCD-1234", text(detail, R.id.tvAssetId));
        assertEquals("Laptop", text(detail, R.id.tvType));
        assertEquals("SN-1001", text(detail, R.id.tvSerial));
        assertEquals("Details", text(detail, R.id.tvDescriptionLabel));
        assertEquals("Office laptop", text(detail, R.id.tvDescription));
        assertEquals("Colour=Silver", customRow(detail, 0));
        assertEquals("Cost centre=CC-100", customRow(detail, 1));
        assertEquals(View.GONE, detail.findViewById(R.id.rlPicture).getVisibility());

        // The asset changes only on the server, so the new description can appear only if Refresh
        // really fetches it again.
        serverUpdate("ABCD1234", "Description", "Loan laptop");
        click(detail.findViewById(R.id.llRefresh));
        waitFor(() -> text(detail, R.id.tvDescription).equals("Loan laptop"));

        // The upright reading comes before the sideways one, so the sideways reading is a turn
        // into landscape. That turn must open the full picture with the URL NetworkValues builds,
        // resolution flag included.
        turn(sensors, false);
        turn(sensors, true);
        Intent full = waitForStart(detail);
        assertEquals(AssetImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(NetworkValues.getAssetPictureRequestUrl(context, "ABCD1234"), full.getStringExtra("imageURL"));

        // Swiping left moves to the next asset and finishes this screen. Swiping right on that
        // next screen leads back to ABCD1234.
        swipe(detail, 900, 100);
        Intent next = waitForStart(detail);
        assertEquals("ABCD5678", ((Asset) next.getParcelableExtra(Asset.class.getCanonicalName())).getAssetId());
        assertTrue(detail.isFinishing());
        AssetActivity second = loaded(Robolectric.buildActivity(AssetActivity.class, next).setup().get());
        swipe(second, 100, 900);
        assertEquals("ABCD1234", ((Asset) waitForStart(second).getParcelableExtra(Asset.class.getCanonicalName())).getAssetId());
    }

    @Test
    public void onlyManagersOpenTheUpdateScreenFromThePencil() throws Exception {
        signIn("customer@example.com", "customer123", GlobalValues.CUSTOMER_ROLE);
        AssetActivity detail = loaded(byId("ABCD1234").get());
        tap(detail.findViewById(R.id.llUpdate));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The second signIn overwrites the stored role before the second screen is opened.
        signIn("manager@example.com", "manager123", GlobalValues.ASSET_MANAGER_ROLE);
        AssetActivity managed = loaded(byId("ABCD1234").get());
        tap(managed.findViewById(R.id.llUpdate));
        assertEquals(UpdateAssetActivity.class.getName(), waitForStart(managed).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshAfterAFailedFirstLoadLoadsByTheId() throws Exception {
        signInAsAdmin();
        // Nothing listens at the offline address, so the first load fails at once.
        System.setProperty(NetworkValues.SERVER_PROPERTY, offline());
        AssetActivity detail = loaded(byId("ABCD1234").get());
        // With no asset loaded, the buttons that need one do nothing and Refresh retries by the id.
        click(detail.findViewById(R.id.llMap));
        click(detail.findViewById(R.id.llUpdate));
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(detail.findViewById(R.id.llRefresh));
        loaded(detail);
        // URLs read the address at each request, so restoring it here lets the next fetch reach
        // the server.
        System.setProperty(NetworkValues.SERVER_PROPERTY, server.baseUrl());
        // The listener is private to SwipeRefreshLayout, so it is read by reflection and called as
        // a finished pull would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(detail.findViewById(R.id.refreshLayout), "mListener");
        pull.onRefresh();
        // The id is requested as ABCD1234 and shown with a dash, so this text proves the pull
        // loaded the asset.
        waitFor(() -> text(detail, R.id.tvAssetId).equals("ABCD-1234"));
    }

    @Test
    public void leavingWhileTheAssetLoadsLoadsItOnReturn() throws Exception {
        signInAsAdmin();
        // The socket is bound but never accepts, so the request hangs without an answer instead of
        // failing as the offline address does.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(NetworkValues.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/Services/");
            ActivityController<AssetActivity> detail = byId("ABCD1234");
            // The screen is paused while its request still hangs on the silent socket. Once the
            // address is restored, resuming must load the asset again for the id to appear.
            detail.pause();
            System.setProperty(NetworkValues.SERVER_PROPERTY, server.baseUrl());
            detail.resume();
            assertEquals("ABCD-1234", text(loaded(detail.get()), R.id.tvAssetId));
        }
    }
}
