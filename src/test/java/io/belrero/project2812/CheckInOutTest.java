/*
 * Drives the check-out, check-in and transfer flows end to end, from the asset list's action
 * buttons through the check-out and check-in screens, then reads each asset back from the server
 * to check what was saved. The helpers run in a fixed order. First the check-out screen is opened
 * and the test waits for its assignee suggestions. The screen is then filled and confirmed, and
 * its result intent is handed to the list. Finally the count confirmation is answered, and the
 * test waits for the success dialog and the list's reload together. The list's action label
 * follows the listed assets' state, and most tests assert it before or after the flow.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.BarcodeScannerActivity;
import io.belrero.project2812.ui.activities.CheckInActivity;
import io.belrero.project2812.ui.activities.CheckOutActivity;
import io.belrero.project2812.ui.activities.SettingsActivity;

public class CheckInOutTest extends ScanAppTest {

    /**
     * Returns the list's action label, which the tests compare with the check-out or check-in
     * string to learn which action the list offers at that moment.
     */
    private static String action(AssetsListActivity list) {
        return ((TextView) list.findViewById(R.id.tvAction)).getText().toString();
    }

    /** Waits for the chain's success message and the list's reload. */
    private void waitForDone(AssetsListActivity list, int message, int count) {
        // The row count is part of the condition so the caller reads the list only after it has
        // reloaded to the expected size, not merely once the success message is up; dialog() is
        // called again each time because the showing dialog changes during the chain.
        waitFor(() -> dialog() != null && dialog().isShowing() && message(dialog()).equals(context.getString(message))
                && count(list) == count);
    }

    /** Opens the check-out screen from the list's button and waits for its allowed values. */
    private static CheckOutActivity openCheckOut(AssetsListActivity list, int button) {
        list.findViewById(button).performClick();
        // Robolectric only records the start, so the recorded intent from waitForStart is used to
        // build the check-out screen the list asked for.
        CheckOutActivity checkOut = Robolectric.buildActivity(CheckOutActivity.class, waitForStart(list)).setup().get();
        // The assignee field gets its adapter only once the allowed values have arrived, so
        // callers may read suggestions, as getItem(2) does, only after this wait.
        waitFor(() -> ((AutoCompleteTextView) checkOut.findViewById(R.id.acAssignTo)).getAdapter() != null);
        return checkOut;
    }

    /** Confirms the check-out screen and hands its result to the list. */
    private static void confirm(AssetsListActivity list, CheckOutActivity checkOut, String notes) {
        ((EditText) checkOut.findViewById(R.id.etNotes)).setText(notes);
        checkOut.findViewById(R.id.ivCheckOut).performClick();
        // Confirming must finish the screen; receiveResult then delivers its result to the list as
        // onActivityResult would, with the screen's own starting intent as the request so the list
        // can match it.
        assertTrue(checkOut.isFinishing());
        shadowOf(list).receiveResult(checkOut.getIntent(), Activity.RESULT_OK, shadowOf(checkOut).getResultIntent());
    }

    private static void pickReturnDate(CheckOutActivity checkOut) {
        EditText returnDate = checkOut.findViewById(R.id.etReturnDate);
        returnDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so JULY is passed as a constant; 2030, July, 15 gives
        // the field text "15 Jul 2030" awaited below and the stored value 2030-07-15T00:00:00.
        picker.updateDate(2030, Calendar.JULY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> returnDate.getText().toString().equals("15 Jul 2030"));
    }

    private static String history(JsonObject asset) {
        // Returns the history JSON as text, or an empty string when the asset has none, so
        // contains checks never fail on a missing key and an untouched asset compares equal to "".
        return asset.has("history") ? asset.get("history").toString() : "";
    }

    @Test
    public void checkOutSendsTheChosenAssigneeDateAndNotes() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = list("ABCD5678", "TOOL0001");
        // For these two assets the list offers check-out before anything is done.
        assertEquals(context.getString(R.string.check_out), action(list));

        CheckOutActivity checkOut = openCheckOut(list, R.id.llAction);
        AutoCompleteTextView assignTo = checkOut.findViewById(R.id.acAssignTo);
        // Takes the third suggestion (index 2); the server is expected to hold that same name for
        // both assets afterwards.
        assignTo.setText((String) assignTo.getAdapter().getItem(2));
        pickReturnDate(checkOut);
        confirm(list, checkOut, "site visit");
        // The confirmation is formatted with the number of assets to check out, here 2.
        assertEquals(context.getString(R.string.check_out_message, 2), message(dialog()));
        ok();
        // ok() answers that confirmation; only then does the chain run, ending in the success
        // message and a reload that still shows 2 rows.
        waitForDone(list, R.string.checked_out_message, 2);

        for (String id : new String[]{"ABCD5678", "TOOL0001"}) {
            JsonObject asset = serverAsset(id);
            assertTrue(asset.get("checkedOut").getAsBoolean());
            assertEquals("Maria Garcia", asset.get("assignedTo").getAsString());
            // The picked day is stored at midnight in ISO form.
            assertEquals("2030-07-15T00:00:00", asset.get("returnDate").getAsString());
            assertTrue(history(asset).contains("CheckOut: site visit"));
        }
        // Once both are checked out, the same button offers check-in.
        assertEquals(context.getString(R.string.check_in), action(list));
    }

    @Test
    public void scannedAssigneeAndAClearedReturnDateAreSent() throws Exception {
        signInAsAdmin();
        grantCameraAndLocation();
        AssetsListActivity list = list("ABCD5678");
        CheckOutActivity checkOut = openCheckOut(list, R.id.llAction);

        checkOut.findViewById(R.id.iconScanBarcode).performClick();
        // The request intent is kept so the scanner's result is delivered against the same request
        // the check-out screen made.
        Intent request = waitForStart(checkOut);
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, request).setup().get();
        // The scanned text becomes the assignee as it is, and the scanner finishes with it as its
        // result.
        scan(scanner, "Jane Doe");
        assertTrue(scanner.isFinishing());
        shadowOf(checkOut).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("Jane Doe", ((AutoCompleteTextView) checkOut.findViewById(R.id.acAssignTo)).getText().toString());

        pickReturnDate(checkOut);
        // Clearing after a pick must send an empty return date, not the earlier 15 July pick, as
        // the last assertion shows.
        checkOut.findViewById(R.id.ivClearReturnDate).performClick();
        confirm(list, checkOut, "");
        ok();
        waitForDone(list, R.string.checked_out_message, 1);

        JsonObject asset = serverAsset("ABCD5678");
        assertEquals("Jane Doe", asset.get("assignedTo").getAsString());
        assertEquals("", asset.get("returnDate").getAsString());
    }

    /**
     * Runs under the Arabic locale qualifier; the stored date must match the one sent in the
     * default locale, so the value sent cannot depend on the phone's locale formatting.
     */
    @Test
    @Config(qualifiers = "ar")
    public void checkOutOnAnArabicPhoneSendsThePickedDate() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = list("ABCD5678");
        CheckOutActivity checkOut = openCheckOut(list, R.id.llAction);
        ((AutoCompleteTextView) checkOut.findViewById(R.id.acAssignTo)).setText("Jane Doe");
        pickReturnDate(checkOut);
        confirm(list, checkOut, "");
        ok();
        waitForDone(list, R.string.checked_out_message, 1);
        assertEquals("2030-07-15T00:00:00", serverAsset("ABCD5678").get("returnDate").getAsString());
    }

    @Test
    public void checkInWithNotesSkipsTheAssetsNotCheckedOut() throws Exception {
        signInAsAdmin();
        // Three assets are listed, and ABCD5678 is the one left out of the check-in, as the
        // history checks below show.
        AssetsListActivity list = list("ABCD1234", "TOOL0002", "ABCD5678");
        assertEquals(context.getString(R.string.check_in), action(list));

        list.findViewById(R.id.llAction).performClick();
        // The check-in message is formatted with 3 and 1 for this list.
        assertEquals(context.getString(R.string.check_in_message_1, 3, 1), message(dialog()));
        ok();
        // After ok() the message is replaced by a notes dialog, so the test waits until dialog()
        // returns one that has the notes field.
        waitFor(() -> dialog().findViewById(R.id.editNotes) != null);
        Dialog notes = dialog();
        ((EditText) notes.findViewById(R.id.editNotes)).setText("returned");
        notes.findViewById(R.id.btnPositive).performClick();
        // Pausing and resuming the list while the chain runs must not stop it: the success message
        // and the 3-row reload are still awaited afterwards.
        pauseAndResume(list);
        waitForDone(list, R.string.checked_in_message, 3);

        for (String id : new String[]{"ABCD1234", "TOOL0002"}) {
            assertFalse(serverAsset(id).get("checkedOut").getAsBoolean());
            assertTrue(history(serverAsset(id)).contains("CheckIn: returned"));
        }
        // The skipped asset gets no history entry at all.
        assertEquals("", history(serverAsset("ABCD5678")));
        // Once every listed asset is checked in, the button offers check-out again.
        assertEquals(context.getString(R.string.check_out), action(list));
    }

    @Test
    public void checkInSetsTheHomeLocationChosenOnTheCheckInScreen() throws Exception {
        signInAsAdmin();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.sHomeLocationOnCheckIn)).setChecked(true);
        AssetsListActivity list = list("ABCD1234", "TOOL0002");

        list.findViewById(R.id.llAction).performClick();
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class, waitForStart(list)).setup().get();
        Spinner homeLocation = checkIn.findViewById(R.id.spHomeLocation);
        waitFor(() -> homeLocation.getAdapter() != null);
        // Picks the spinner's position 2, which the server later stores as "Room 2" on both
        // assets.
        homeLocation.setSelection(2);
        // The check-in button does not accept clicks right after the selection, so the test waits
        // before pressing it.
        waitFor(() -> checkIn.findViewById(R.id.ivCheckIn).isClickable());
        ((EditText) checkIn.findViewById(R.id.etNotes)).setText("moved");
        checkIn.findViewById(R.id.ivCheckIn).performClick();
        shadowOf(list).receiveResult(checkIn.getIntent(), Activity.RESULT_OK, shadowOf(checkIn).getResultIntent());
        waitForDone(list, R.string.checked_in_message, 2);

        for (String id : new String[]{"ABCD1234", "TOOL0002"}) {
            JsonObject asset = serverAsset(id);
            assertFalse(asset.get("checkedOut").getAsBoolean());
            assertEquals("Room 2", asset.get("homeLocation").getAsString());
            // This path records its own history action name, distinct from the plain "CheckIn".
            assertTrue(history(asset).contains("CheckInWithHomeLocation: moved"));
        }
    }

    @Test
    public void transferAfterACheckInChecksInEveryAssetThenChecksThemOut() throws Exception {
        signInAsAdmin();
        AssetsListActivity list = list("ABCD1234", "TOOL0002");
        list.findViewById(R.id.llAction).performClick();
        // The dialog's positive button checks the two assets in without notes; the check-out after
        // it means the transfer starts from checked-out assets.
        dialog().findViewById(R.id.btnPositive).performClick();
        waitForDone(list, R.string.checked_in_message, 2);
        CheckOutActivity checkOut = openCheckOut(list, R.id.llAction);
        ((AutoCompleteTextView) checkOut.findViewById(R.id.acAssignTo)).setText("Jane Doe");
        confirm(list, checkOut, "");
        ok();
        waitForDone(list, R.string.checked_out_message, 2);

        // The transfer button opens the same check-out screen, but titled for assigning.
        CheckOutActivity transfer = openCheckOut(list, R.id.llTransfer);
        assertEquals(context.getString(R.string.assign), ((TextView) transfer.findViewById(R.id.tvTitle)).getText().toString());
        ((AutoCompleteTextView) transfer.findViewById(R.id.acAssignTo)).setText("Maria Garcia");
        confirm(list, transfer, "handover");
        // The transfer confirmation counts the 2 assets.
        assertEquals(context.getString(R.string.transfer_message, 2), message(dialog()));
        ok();
        waitForDone(list, R.string.checked_out_message, 2);

        for (String id : new String[]{"ABCD1234", "TOOL0002"}) {
            JsonObject asset = serverAsset(id);
            assertTrue(asset.get("checkedOut").getAsBoolean());
            assertEquals("Maria Garcia", asset.get("assignedTo").getAsString());
            // The transfer's notes appear on both a check-in and a check-out entry, showing that
            // each asset is checked in and then checked out to the new assignee.
            assertTrue(history(asset).contains("CheckIn: handover"));
            assertTrue(history(asset).contains("CheckOut: handover"));
        }
    }
}
