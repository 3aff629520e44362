/*
 * Tests copy and swap from an asset's detail screen. Each test opens the detail screen from the
 * asset's list row and presses copy or swap. It then scans the other asset's code on the copy-swap
 * screen, confirms, and hands that screen's result back to the detail screen. It ends by checking
 * the toast and the server's data. The controller of the copy-swap screen is kept in a field so a
 * test can pause and resume it while a copy is in progress.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.CopySwapActivity;

public class CopySwapTest extends ScanAppTest {

    /**
     * Set by scanOther for the last copy-swap screen opened; used to pause and resume that screen
     * mid-copy.
     */
    private ActivityController<CopySwapActivity> screen;

    /** Opens the asset's detail screen from its row in the list. */
    private AssetActivity detail(String id) {
        AssetsListActivity list = list(id);
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        // Measuring and laying out the RecyclerView at a fixed size makes it bind its rows;
        // without a layout pass, findViewHolderForAdapterPosition(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llRoot).performClick();
        return Robolectric.buildActivity(AssetActivity.class, waitForStart(list)).setup().get();
    }

    /** Starts copy or swap on the detail screen and scans the other asset's code. */
    private CopySwapActivity scanOther(AssetActivity detail, int button, String code) throws Exception {
        detail.findViewById(button).performClick();
        // The button shows a dialog first; only after it is answered does the detail screen start
        // the copy-swap screen.
        ok();
        screen = Robolectric.buildActivity(CopySwapActivity.class, waitForStart(detail)).setup();
        CopySwapActivity copySwap = screen.get();
        scan(copySwap, code);
        return copySwap;
    }

    /** Confirms, and hands the scanner's result back to the detail screen. */
    private static void confirm(AssetActivity detail, CopySwapActivity copySwap) {
        ok();
        // The screen finishes only after the confirmed request completes, so the test waits; its
        // result code and intent are then passed to the detail screen as onActivityResult would
        // receive them.
        waitFor(copySwap::isFinishing);
        shadowOf(detail).receiveResult(copySwap.getIntent(), shadowOf(copySwap).getResultCode(),
                shadowOf(copySwap).getResultIntent());
    }

    @Test
    public void copyPutsThisAssetsDataOnTheScannedAsset() throws Exception {
        signInAsAdmin();
        grantCameraAndLocation();
        AssetActivity detail = detail("ABCD1234");
        CopySwapActivity copy = scanOther(detail, R.id.llCopy, "http://short.example/ABCD1234");
        // Scanning the asset's own code is rejected with this message; after it is dismissed the
        // same screen accepts another scan.
        assertEquals(context.getString(R.string.same_asset_message), message(dialog()));
        ok();
        waitFor(() -> !dialog().isShowing());

        scan(copy, "http://short.example/MISC0001");
        // The confirmation names the target asset in its hyphenated display form.
        assertEquals(context.getString(R.string.confirm_copy, "MISC-0001"), message(dialog()));
        confirm(detail, copy);
        assertEquals(context.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        JsonObject target = serverAsset("MISC0001");
        assertEquals("SN-1001", target.get("serialNumber").getAsString());
        assertEquals("Laptop", target.get("assetTypeName").getAsString());
        assertFalse(target.get("checkedOut").getAsBoolean());
        // Copy leaves the source's data in place, and the target takes the serial and type but is
        // not checked out.
        assertEquals("SN-1001", serverAsset("ABCD1234").get("serialNumber").getAsString());
    }

    @Test
    public void leavingMidCopyHidesItsProgressAndTheCodeCanBeScannedAgain() throws Exception {
        signInAsAdmin();
        grantCameraAndLocation();
        AssetActivity detail = detail("ABCD1234");
        CopySwapActivity copy = scanOther(detail, R.id.llCopy, "http://short.example/MISC0001");
        // Running queued tasks first makes sure the confirmation is showing before ok() answers
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ok();
        // The confirm's click sends the copy; the screen leaves before it answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The progress bar is up while the copy is in progress.
        assertEquals(View.VISIBLE, copy.findViewById(R.id.pb).getVisibility());
        screen.pause().resume();
        // Pause and resume hide the progress, and the screen can then take the same code again and
        // complete the copy.
        assertEquals(View.GONE, copy.findViewById(R.id.pb).getVisibility());

        scan(copy, "http://short.example/MISC0001");
        confirm(detail, copy);
        assertEquals(context.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapExchangesTheDataOfBothAssets() throws Exception {
        signInAsAdmin();
        grantCameraAndLocation();
        AssetActivity detail = detail("ABCD5678");
        CopySwapActivity swap = scanOther(detail, R.id.llSwap, "http://short.example/VEHI0001");
        // The swap confirmation names both assets in display form, this one first.
        assertEquals(context.getString(R.string.confirm_swap, "ABCD-5678", "VEHI-0001"), message(dialog()));
        confirm(detail, swap);
        assertEquals(context.getString(R.string.swapped), ShadowToast.getTextOfLatestToast());

        assertEquals("VIN-3001", serverAsset("ABCD5678").get("serialNumber").getAsString());
        // Each asset now has the other's serial number.
        assertEquals("SN-1002", serverAsset("VEHI0001").get("serialNumber").getAsString());
    }
}
