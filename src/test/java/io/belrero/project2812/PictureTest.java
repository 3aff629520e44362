/*
 * Drives the picture flow of the asset screens from start to finish. A picture is picked or
 * captured in the update form and saved, then the test checks the detail screen, the full-size
 * picture request, the list thumbnails and the server record. The helpers link the screens by
 * hand. They wait for each form to finish and hand its result back to the screen that opened it
 * with returnResult. One test adds a picture to a single asset and removes it again. The other
 * takes one with the camera from a whole list and checks that each listed asset gets it.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.UpdateAssetActivity;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

public class PictureTest extends AssetScreens {

    /**
     * Presses the positive button of the most recent dialog. That dialog must be an AppCompat
     * AlertDialog, or the cast fails; both tests call this right after an action that asks for
     * confirmation.
     */
    private static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Saves the form, then hands its result to the screen that opened it. */
    private static void save(UpdateAssetActivity form, Activity opener) {
        click(form.findViewById(R.id.ivSave));
        waitFor(form::isFinishing);
        returnResult(form, opener);
    }

    /**
     * Turns the accelerometer off and then on through AssetDetailTest.turn. It then returns the
     * imageURL extra of the activity the detail screen starts in response. The sensor manager
     * needs an accelerometer added first, as the first test does before any call.
     */
    private String fullPicture(SensorManager sensors, AssetActivity detail) {
        AssetDetailTest.turn(sensors, false);
        AssetDetailTest.turn(sensors, true);
        return waitForStart(detail).getStringExtra("imageURL");
    }

    @Test
    public void savedPictureShowsOnTheDetailScreenAndInTheListThenRemoveDeletesIt() throws Exception {
        signInAsAdmin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SensorManager sensors = context.getSystemService(SensorManager.class);
        // This accelerometer is the sensor that fullPicture switches off and on; the sensor
        // manager here has none until one is added.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Thumbnails are switched on so that the list rows show the image area that the later row
        // checks look at.
        GlobalValues.setShowThumbnail(true, context);
        AssetsListActivity list = list("laptop");
        AssetActivity detail = open(list, 0);

        click(detail.findViewById(R.id.llUpdate));
        UpdateAssetActivity form = form(detail);
        choosePicture(form, picture(1200, 800));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlPicture).getVisibility());
        save(form, detail);
        ImageView picture = detail.findViewById(R.id.ivPicture);
        // The detail screen loads the saved picture in the background; once the view holds a
        // BitmapDrawable, the loading is done and the picture URL can be checked.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        String url = fullPicture(sensors, detail);
        assertEquals(NetworkValues.getAssetPictureRequestUrl(context, "ABCD1234"), url);
        assertEquals("480x480", pictureSize(url));
        // With high resolution set, the same picture request gains HighResolution=true, and the
        // size checked for it changes from 480x480 to 800x800.
        GlobalValues.setHighResolution(true, context);
        url = fullPicture(sensors, detail);
        assertTrue(url.contains("HighResolution=true"));
        assertEquals("800x800", pictureSize(url));

        detail.onBackPressed();
        // Hands the detail screen's result back to the list, so the list shows the first asset's
        // new picture in its row.
        returnResult(detail, list);
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.rlImage).getVisibility());
        // The second asset has no picture, so its image area is INVISIBLE: it keeps its space in
        // the row but shows nothing, rather than being GONE.
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.rlImage).getVisibility());
        // Waits until the first row's thumbnail has a click listener before its thumbnail size is
        // checked.
        waitFor(row(rows, 0).findViewById(R.id.ivImage)::hasOnClickListeners);
        assertEquals("120x120", pictureSize(NetworkValues.getAssetThumbnailRequestUrl(context, "ABCD1234")));

        AssetActivity again = open(list, 0);
        click(again.findViewById(R.id.llUpdate));
        form = form(again);
        // Tapping the current picture opens a dialog; its remove entry then asks for confirmation
        // of its own, which confirm() answers.
        click(form.findViewById(R.id.ivPicture));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llRemove));
        confirm();
        // Once removed, the form shows the picture chooser again in place of the picture.
        assertEquals(View.VISIBLE, form.findViewById(R.id.flSelectImage).getVisibility());
        save(form, again);
        waitFor(() -> again.findViewById(R.id.rlPicture).getVisibility() == View.GONE);
        // The server record is checked as well, so the removal is known to have reached the server
        // and not only the screens.
        assertFalse(serverAsset("ABCD1234").get("hasPicture").getAsBoolean());
    }

    @Test
    public void pictureTakenForTheWholeListGoesToEachAsset() throws Exception {
        signInAsAdmin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AssetsListActivity list = list("tool");
        click(list.findViewById(R.id.llUpdateAll));
        UpdateAssetActivity form = form(list);
        click(form.findViewById(R.id.flSelectImage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llCamera));
        // Choosing the camera starts an ACTION_IMAGE_CAPTURE activity. No camera app runs here, so
        // the test supplies the capture itself.
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 300 by 600 JPEG to pickImageResult.jpeg in the form's external cache. The
        // camera result that follows carries no data intent, so the form has to take the capture
        // from that file.
        ImageIO.write(new BufferedImage(300, 600, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(form.getExternalCacheDir(), "pickImageResult.jpeg"));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        crop(form);

        click(form.findViewById(R.id.ivSave));
        // Saving for the whole list asks for confirmation first, which the single-asset save
        // helper never answers; hence the explicit steps here.
        confirm();
        waitFor(form::isFinishing);
        // 240x480 keeps the 1:2 shape of the 300x600 capture. Both tools in the list get the same
        // picture.
        assertEquals("240x480", pictureSize(NetworkValues.getAssetPictureRequestUrl(context, "TOOL0001")));
        assertEquals("240x480", pictureSize(NetworkValues.getAssetPictureRequestUrl(context, "TOOL0002")));
    }
}
