/*
 * Drives the asset list screen against the test server that AppTest sets up. It covers searching
 * from the main screen, the default and custom row layouts, pull-to-refresh, a bulk update of
 * selected assets, and retries after a bulk save stops part-way. Each test signs in as admin, then
 * builds screens in the order the app starts them, passing the intent one screen started to the
 * next through waitForStart and handing results back with returnResult. serverAsset and
 * serverUpdate read and change the server directly, so the checks see what was saved and not only
 * what is shown.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.MainActivity;
import io.belrero.project2812.ui.activities.UpdateAssetActivity;
import io.belrero.project2812.utils.GlobalValues;

public class AssetListTest extends AssetScreens {

    /**
     * Types the query into the main screen and taps search, then builds the list from the intent
     * MainActivity started, so the test covers how the main screen packs the search, where list()
     * builds that intent by hand.
     */
    private AssetsListActivity searchFromMain(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etSearch)).setText(text);
        click(main.findViewById(R.id.btnSearch));
        return Robolectric.buildActivity(AssetsListActivity.class, waitForStart(main)).setup().get();
    }

    /**
     * Reads the generated custom fields in child order; every child is cast to TextView, so any
     * other kind of child in llCustomLayout would throw ClassCastException.
     */
    static List<String> customFields(View row) {
        LinearLayout fields = row.findViewById(R.id.llCustomLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            texts.add(((TextView) fields.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void searchFromTheMainScreenListsTheMatchesOrSaysThereAreNone() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = searchFromMain("laptop");
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        // The adapter fills in the background, so the exact count is checked only after some rows
        // have arrived; asserting 2 at once could see 0.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Ids are shown with a dash, so the server's ABCD5678 reads ABCD-5678 at position 1.
        assertEquals("ABCD-5678", text(row(rows, 1), R.id.tvAssetId));

        AssetsListActivity none = searchFromMain("no such thing");
        // No matches gives a dialog rather than an empty list, and the dialog appears after the
        // search returns, hence the wait.
        waitFor(() -> dialog() != null);
        AlertDialog dialog = dialog();
        assertEquals(context.getString(R.string.no_matching_assets), message(dialog));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the no-results message finishes the list screen.
        assertTrue(none.isFinishing());
    }

    @Test
    public void rowsShowTheDefaultOrTheCustomLayoutAndPullToRefreshReloads() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = list("projector");
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        assertEquals("MISC-0001", text(row(rows, 0), R.id.tvAssetId));
        // The default layout joins the status and the type, here "Checked in : Projector", and
        // hides rlImage for this row.
        assertEquals("Checked in : Projector", text(row(rows, 0), R.id.tvInfo));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.rlImage).getVisibility());

        // The layout choice is stored before a new list is built, so its rows are bound with the
        // custom fields from the start.
        GlobalValues.setDefaultItemLayout(false, context);
        GlobalValues.setCustomLayoutItems(Arrays.asList("Asset ID", "Type", "Details", "Colour", "Model"), context);
        list = list("laptop");
        rows = list.findViewById(R.id.rvAssets);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.llDefaultLayout).getVisibility());
        // Each chosen field becomes one line: Asset ID shows the dashed id alone, the others read
        // "Label: value", and Details holds the description that serverUpdate changes below
        // through Description.
        assertEquals(Arrays.asList("ABCD-1234", "Type: Laptop", "Details: Office laptop", "Colour: Silver",
                "Model: ThinkBook 14"), customFields(row(rows, 0)));

        serverUpdate("ABCD1234", "Description", "Loan laptop");
        // SwipeRefreshLayout keeps its listener private, so the listener is read by reflection and
        // called as a pull gesture would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.findViewById(R.id.refreshLayout), "mListener");
        pull.onRefresh();
        // The lambda needs an effectively final reference, and rows was reassigned above.
        RecyclerView refreshed = rows;
        waitFor(() -> customFields(row(refreshed, 0)).contains("Details: Loan laptop"));
    }

    /**
     * Taps save, then the positive button of the latest dialog, which is expected to be the save
     * confirmation.
     */
    private static void confirmSave(UpdateAssetActivity form) {
        click(form.findViewById(R.id.ivSave));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void updateSelectedChangesOnlyTheFilledFieldsOfTheSelectedAssets() throws Exception {
        signInAsAdmin();
        // Gives SUPP0001 a value in a field the form leaves empty, to show that an empty field
        // does not overwrite it.
        serverUpdate("SUPP0001", "OtherAssetId", "BOX-7");
        AssetsListActivity list = list("office");
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        assertEquals(4, rows.getAdapter().getItemCount());
        // ivSelect turns on selection mode, so the row taps below select rows instead of opening
        // them.
        click(list.findViewById(R.id.ivSelect));
        click(row(rows, 2).findViewById(R.id.llRoot));
        click(row(rows, 3).findViewById(R.id.llRoot));
        // The title is the assets_selected format filled with the count, here 2.
        assertEquals(String.format(context.getString(R.string.assets_selected), 2), text(list, R.id.tvTitle));
        click(list.findViewById(R.id.llUpdateAll));
        UpdateAssetActivity form = form(list);
        ((EditText) form.findViewById(R.id.etDescription)).setText("Restocked");
        confirmSave(form);
        // The form goes through pause and resume while the save runs and still has to finish it.
        pauseAndResume(form);
        waitFor(form::isFinishing);
        // Hands the form's result to the list; the last wait then finds the new description in
        // GlobalValues' cached list at position 3.
        returnResult(form, list);

        JsonObject first = serverAsset("SUPP0001");
        assertEquals("Restocked", first.get("description").getAsString());
        assertEquals("BOX-7", first.get("otherAssetId").getAsString());
        // Quantity was left empty, so SUPP0001 keeps 10 and SUPP0002 keeps 4.
        assertEquals("10", first.get("quantity").getAsString());
        assertEquals("4", serverAsset("SUPP0002").get("quantity").getAsString());
        assertEquals("Restocked", serverAsset("SUPP0002").get("description").getAsString());
        // ABCD1234 was listed but not selected, so its description is unchanged.
        assertEquals("Office laptop", serverAsset("ABCD1234").get("description").getAsString());
        waitFor(() -> "Restocked".equals(GlobalValues.getListAssets(context).get(3).getDescription()));
    }

    /** A bulk form over two assets with one the server no longer has between them. */
    private UpdateAssetActivity formWithAMissingAsset() throws Exception {
        // Holds only an id the server does not have, and sits second of three so the chain fails
        // after the first asset.
        Asset missing = new Asset();
        missing.setAssetId("GONE0001");
        ArrayList<Asset> assets = new ArrayList<>(Arrays.asList(new Gson().fromJson(serverAsset("SUPP0001"), Asset.class),
                missing, new Gson().fromJson(serverAsset("SUPP0002"), Asset.class)));
        Intent intent = new Intent(context, UpdateAssetActivity.class).putExtra("assets", assets);
        UpdateAssetActivity form = Robolectric.buildActivity(UpdateAssetActivity.class, intent).setup().get();
        waitFor(() -> form.findViewById(R.id.ivSave).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Saves twice: each time the chain stops at the missing asset with the error of the given code. */
    private void failsAgainOnRetry(UpdateAssetActivity form, int code) {
        // With code 2, for example, the expected text is server_error_message formatted with 2.
        String failed = String.format(context.getString(R.string.server_error_message), code);
        // Two attempts are made: the second shows the error again only if the retry reaches the
        // missing asset again.
        for (int attempt = 0; attempt < 2; attempt++) {
            confirmSave(form);
            // ivSave shows again when the chain stops, which marks the end of an attempt.
            waitFor(() -> form.findViewById(R.id.ivSave).getVisibility() == View.VISIBLE);
            assertEquals(failed, message(ShadowDialog.getLatestDialog()));
        }
        // Neither failure finishes the form, so it stays open for another try.
        assertFalse(form.isFinishing());
    }

    @Test
    public void retryAfterAFailedBulkUpdateOrUploadStartsAgainAtTheFirstAsset() throws Exception {
        signInAsAdmin();
        UpdateAssetActivity form = formWithAMissingAsset();
        ((EditText) form.findViewById(R.id.etDescription)).setText("Counted");
        failsAgainOnRetry(form, 2);
        // SUPP0002 comes after the missing asset, so no attempt reaches it.
        assertEquals("Printer toner", serverAsset("SUPP0002").get("description").getAsString());

        // The picture path needs storage permission, so it is granted before the second form is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form = formWithAMissingAsset();
        // A 100x100 picture, chosen and cropped as in the app, turns the save into an upload.
        choosePicture(form, picture(100, 100));
        failsAgainOnRetry(form, 15);
        assertFalse(serverAsset("SUPP0002").get("hasPicture").getAsBoolean());
    }
}
