/*
 * Robolectric tests of the settings screen. Each test signs in as admin and builds
 * SettingsActivity. It then works the switches, the custom-layout field editor or the loading
 * states, and checks both what GlobalValues stores and how the main, list and detail screens
 * behave afterwards. Drag and swipe in the field editor are driven by calling the ItemTouchHelper
 * callback directly. Some tests point NetworkValues.SERVER_PROPERTY at an offline or silent server
 * so that loading fails or stalls, and they restore it before going on to screens that need real
 * data.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.CheckInActivity;
import io.belrero.project2812.ui.activities.MainActivity;
import io.belrero.project2812.ui.activities.SettingsActivity;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

public class SettingsTest extends AssetScreens {

    /**
     * Builds and sets up the activity, then waits until the progress bar is no longer visible, so
     * callers act on the screen only after its load has ended.
     */
    private SettingsActivity settings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> settings.findViewById(R.id.pb).getVisibility() != View.VISIBLE);
        return settings;
    }

    /**
     * Opens the add-field dialog and clicks the first row whose name equals field exactly.
     */
    private static void add(SettingsActivity settings, String field) {
        click(settings.findViewById(R.id.btnAddItem));
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.rvSelectFields);
        for (int i = 0; i < offered.getAdapter().getItemCount(); i++) {
            View name = row(offered, i).findViewById(R.id.tvFieldName);
            if (((TextView) name).getText().toString().equals(field)) {
                click(name);
                return;
            }
        }
        // Reached only when no row in the latest dialog matched, so a misspelt field fails the
        // test here rather than later.
        throw new AssertionError(field + " is not offered");
    }

    @Test
    public void toolbarUpArrowGoesBack() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = settings();
        // android.R.id.home is the item id of the toolbar up arrow.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachSwitchIsStoredAndChangesWhatItsReaderDoes() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = settings();
        // Each click toggles a switch once. The next assertion expects rotate-to-fullscreen to end
        // off and the other five to end on.
        for (int id : new int[]{R.id.sAuditMode, R.id.sShowImage, R.id.sHighResolutionImages, R.id.sRotateFullscreen,
                R.id.sHomeLocationOnCheckIn, R.id.sBeacons}) {
            click(settings.findViewById(id));
        }
        assertTrue(GlobalValues.isAuditModeEnabled(context) && GlobalValues.isShowThumbnail(context)
                && GlobalValues.isHighResolution(context) && !GlobalValues.isRotateToFullScreen(context)
                && GlobalValues.isUpdateHomeLocationOnCheckIn(context) && GlobalValues.isBeaconsSupport(context));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnSearchBeacons).getVisibility());
        // With high resolution on, the picture request URL carries HighResolution=true.
        assertTrue(NetworkValues.getAssetPictureRequestUrl(context, "ABCD1234").endsWith("HighResolution=true"));

        // The main screen is built after the switches changed, so it reads the new values: audit
        // label shown, single/multi row gone, and the BLE alert toasted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvAuditMode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llSingleMulti).getVisibility());
        assertEquals(context.getString(R.string.ble_alert_message), ShadowToast.getTextOfLatestToast());

        AssetsListActivity list = list("ABCD1234");
        // With these settings the first list row's image area is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(list.findViewById(R.id.rvAssets), 0).findViewById(R.id.rlImage).getVisibility());
        click(list.findViewById(R.id.llAction));
        assertEquals(CheckInActivity.class.getName(), waitForStart(list).getComponent().getClassName());

        SensorManager sensors = context.getSystemService(SensorManager.class);
        // A fake accelerometer is added so that an empty listener list at the end means
        // AssetActivity chose not to listen, not that there was no sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The server's JSON for the asset becomes the model passed as the extra keyed by Asset's
        // canonical name.
        Asset asset = new Gson().fromJson(serverAsset("ABCD1234"), Asset.class);
        Robolectric.buildActivity(AssetActivity.class,
                new Intent().putExtra(Asset.class.getCanonicalName(), asset)).setup();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void customLayoutEditorAddsRemovesDragsAndSwipesAndTheRowsFollow() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.rbCustom));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llCustomLayout).getVisibility());
        // The list starts as just "Asset ID", and "Colour" is stored as "customName1". After four
        // adds it holds five entries, and the add button is then disabled.
        for (String field : new String[]{"Colour", "Details", "Type", "Model"}) {
            add(settings, field);
        }
        assertEquals(Arrays.asList("Asset ID", "customName1", "Details", "Type", "Model"), GlobalValues.getCustomLayoutItems(context));
        assertFalse(settings.findViewById(R.id.btnAddItem).isEnabled());

        RecyclerView fields = settings.findViewById(R.id.rvFields);
        // Removes row 2 ("Details"), leaving Asset ID, customName1, Type, Model, and the add
        // button is enabled again.
        click(row(fields, 2).findViewById(R.id.ivRemove));
        assertTrue(settings.findViewById(R.id.btnAddItem).isEnabled());
        // The ItemTouchHelper is the list's first item decoration, and its callback is read
        // through its private mCallback field.
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(fields.getItemDecorationAt(0), "mCallback");
        // The result is discarded: the call is made so that the rows exist before view holders are
        // looked up by position.
        row(fields, 0);
        // Moving row 2 ("Type") to position 0 gives Type, Asset ID, customName1, Model.
        touch.onMove(fields, fields.findViewHolderForAdapterPosition(2), fields.findViewHolderForAdapterPosition(0));
        row(fields, 0);
        // getMovementFlags packs directions a byte per action state, and bits 8 to 15 hold the
        // swipe directions. Zero means the "Asset ID" row, now at position 1, cannot be swiped
        // away.
        int idRowSwipes = touch.getMovementFlags(fields, fields.findViewHolderForAdapterPosition(1)) >> 8 & 0xff;
        assertEquals(0, idRowSwipes);
        // Swiping row 3 ("Model") removes it.
        touch.onSwiped(fields.findViewHolderForAdapterPosition(3), ItemTouchHelper.START);
        assertEquals(Arrays.asList("Type", "Asset ID", "customName1"), GlobalValues.getCustomLayoutItems(context));

        View row = row(list("ABCD1234").findViewById(R.id.rvAssets), 0);
        // List rows show the chosen fields in stored order: "customName1" is shown as "Colour:
        // Silver" and Asset ID as "ABCD-1234".
        assertEquals(Arrays.asList("Type: Laptop", "ABCD-1234", "Colour: Silver"), AssetListTest.customFields(row));
    }

    @Test
    public void removingAMovedFieldRemovesThatField() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.rbCustom));
        add(settings, "Colour");
        add(settings, "Details");
        RecyclerView fields = settings.findViewById(R.id.rvFields);
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(fields.getItemDecorationAt(0), "mCallback");
        row(fields, 0);
        // Adds give Asset ID, customName1, Details; the move gives Details, Asset ID, customName1.
        // Removing row 0 must drop Details, the moved field, and not whatever sat at its old
        // position.
        touch.onMove(fields, fields.findViewHolderForAdapterPosition(2), fields.findViewHolderForAdapterPosition(0));
        click(row(fields, 0).findViewById(R.id.ivRemove));
        assertEquals(Arrays.asList("Asset ID", "customName1"), GlobalValues.getCustomLayoutItems(context));
    }

    @Test
    public void customLayoutChosenWithoutEditingShowsTheAssetId() throws Exception {
        signInAsAdmin();
        // With the server offline the field names fail to load. Back is pressed without any edit,
        // and the server is restored before the list, so its rows load normally.
        System.setProperty(NetworkValues.SERVER_PROPERTY, offline());
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.rbCustom));
        settings.onBackPressed();
        System.setProperty(NetworkValues.SERVER_PROPERTY, server.baseUrl());

        View row = row(list("ABCD1234").findViewById(R.id.rvAssets), 0);
        assertEquals(Arrays.asList("ABCD-1234"), AssetListTest.customFields(row));
    }

    @Test
    public void aChosenCustomFieldStillListsWhenTheFieldNamesFailToLoad() throws Exception {
        signInAsAdmin();
        // Stores a custom layout before the screen opens, so the editor must list it even though
        // the names from the offline server never arrive.
        GlobalValues.setDefaultItemLayout(false, context);
        GlobalValues.setCustomLayoutItems(Arrays.asList("Asset ID", "customName1"), context);
        System.setProperty(NetworkValues.SERVER_PROPERTY, offline());
        RecyclerView fields = settings().findViewById(R.id.rvFields);
        assertEquals("Asset ID", ((TextView) row(fields, 0).findViewById(R.id.tvFieldName)).getText().toString());
        assertEquals(2, fields.getChildCount());
    }

    @Test
    public void pausedWhileTheFieldNamesLoadTheSettingsShowOnResume() throws Exception {
        signInAsAdmin();
        // Port 0 takes any free port. Nothing accepts or answers on the socket, so the request
        // stays pending while the activity is paused and resumed; try-with-resources closes it
        // afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(NetworkValues.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/Services/");
            ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
            controller.pause().resume();
            // Advances the main looper clock by one second, running the tasks posted in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.scrollView).getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.pb).getVisibility());
        }
    }

    @Test
    public void anErrorWithoutAnErrorViewKeepsTheContentShown() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = settings();
        View content = settings.findViewById(R.id.scrollView);
        // Built with only a content view and a progress bar, without an error view.
        DataLoadingUtils loading = new DataLoadingUtils(content, settings.findViewById(R.id.pb));
        loading.updateState(DataLoadingUtils.State.SHOW_LOADING_UNDER_CONTENT, settings);
        loading.updateState(DataLoadingUtils.State.SHOW_ERROR, settings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a loading-under-content state and then an error, the content must stay visible at
        // full alpha (tolerance 0).
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1f, content.getAlpha(), 0f);
    }
}
