/*
 * Robolectric tests of the asset edit form opened from a detail screen. The first test enters
 * invalid values, checks each field's error and that the server copy is unchanged, then saves
 * valid values. It follows the result back through the detail screen to the list row. The second
 * test drives the barcode scanner for two scan buttons and checks that each scanned text lands in
 * the matching field.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.InfoBarcodeScannerActivity;
import io.belrero.project2812.ui.activities.UpdateAssetActivity;

public class UpdateAssetTest extends AssetScreens {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(UpdateAssetActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Walks a fixed nesting: the index-th child of llCustomValues, then that child's first child,
     * whose second child is the spinner. A change to that layout breaks these casts.
     */
    private static Spinner customSpinner(UpdateAssetActivity form, int index) {
        LinearLayout row = (LinearLayout) ((LinearLayout) ((LinearLayout) form.findViewById(R.id.llCustomValues))
                .getChildAt(index)).getChildAt(0);
        return (Spinner) row.getChildAt(1);
    }

    @Test
    public void updateFromTheDetailScreenValidatesSavesAndShowsTheNewValues() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = list("laptop");
        AssetActivity detail = open(list, 0);
        click(detail.findViewById(R.id.llUpdate));
        UpdateAssetActivity form = form(detail);

        Spinner types = form.findViewById(R.id.spType);
        // Index 0 of the five types is the one shown later as "Other".
        assertEquals(5, types.getCount());
        assertEquals("Laptop", types.getSelectedItem().toString());
        assertEquals("ThinkBook 14", ((Spinner) form.findViewById(R.id.spModel)).getSelectedItem());
        // The description label shows the custom name "Details".
        assertEquals("Details", text(form, R.id.tvDescriptionLabel));
        assertEquals("Silver", customSpinner(form, 0).getSelectedItem());
        assertEquals(View.GONE, form.findViewById(R.id.llWarrantyTerms).getVisibility());

        // Choosing "Other" leaves the other-type text empty, which is one error. "12,5" (comma
        // decimal) is rejected for reward and salvage, and "not a link" for documentation.
        types.setSelection(0);
        type(form, R.id.etReward, "12,5");
        type(form, R.id.etSalvage, "12,5");
        type(form, R.id.etDocumentation, "not a link");
        click(form.findViewById(R.id.ivSave));
        assertNotNull(((EditText) form.findViewById(R.id.etOtherType)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etReward)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etSalvage)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etDocumentation)).getError());
        // The server description is unchanged, so a failed validation sent nothing.
        assertEquals("Office laptop", serverAsset("ABCD1234").get("description").getAsString());

        type(form, R.id.etOtherType, "Docking station");
        type(form, R.id.etReward, "12.5");
        type(form, R.id.etSalvage, "80");
        type(form, R.id.etDocumentation, "https://example.com/manual");
        type(form, R.id.etDescription, "Loan laptop");
        // Spinner index 0 is saved as customValue1 "Black".
        customSpinner(form, 0).setSelection(0);
        click(form.findViewById(R.id.ivSave));
        // The form finishes only once the save has gone through.
        waitFor(form::isFinishing);

        returnResult(form, detail);
        waitFor(() -> text(detail, R.id.tvDescription).equals("Loan laptop"));
        assertEquals("Other", text(detail, R.id.tvType));
        assertEquals("Docking station", text(detail, R.id.tvOtherType));
        // The reward is shown with two decimals: "12.5" becomes "12.50".
        assertEquals("12.50", text(detail, R.id.tvReward));
        JsonObject saved = serverAsset("ABCD1234");
        assertEquals("Black", saved.get("customValue1").getAsString());
        // A field the form never touched keeps its saved value.
        assertEquals("SN-1001", saved.get("serialNumber").getAsString());

        detail.onBackPressed();
        returnResult(detail, list);
        // The list row, updated from the detail screen's result, shows the status and the new
        // other type.
        assertEquals("Checked out : Docking station", text(row(list.findViewById(R.id.rvAssets), 0), R.id.tvInfo));
    }

    /** The form a detail screen opens for the first asset of the search. */
    private UpdateAssetActivity formFor(String searchText) {
        AssetActivity detail = open(list(searchText), 0);
        click(detail.findViewById(R.id.llUpdate));
        return form(detail);
    }

    /**
     * Clicks a scan button and builds the scanner from the intent the form started. It then feeds
     * the scanner's private callback a CODE_128 result with no raw bytes or points. The scanner
     * must finish at once, and its result is handed back to the form.
     */
    private static void scan(UpdateAssetActivity form, int scanButton, String text) {
        click(form.findViewById(scanButton));
        Intent started = shadowOf(form).getNextStartedActivity();
        InfoBarcodeScannerActivity scanner = Robolectric.buildActivity(InfoBarcodeScannerActivity.class, started).setup().get();
        BarcodeCallback callback = ReflectionHelpers.getField(scanner, "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.CODE_128), null));
        assertTrue(scanner.isFinishing());
        returnResult(scanner, form);
    }

    @Test
    public void scannedTextFillsTheSerialNumberAndOtherAssetId() throws Exception {
        signInAsAdmin();
        // Granting the camera lets the scanner set up without asking. Any media source gets an
        // empty MediaInfo, so a player the scanner prepares does not fail under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
        UpdateAssetActivity form = formFor("ABCD1234");
        scan(form, R.id.ivScanSerial, "SN-7777");
        scan(form, R.id.ivScanOtherAssetId, "OLD-42");
        assertEquals("SN-7777", text(form, R.id.etSerial));
        assertEquals("OLD-42", text(form, R.id.etOtherAssetId));
    }
}
