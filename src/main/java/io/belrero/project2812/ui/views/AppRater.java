/*
 * Decides whether to ask the user to rate the app, at most once per seven-day interval, and shows
 * a three-button dialog when it is time. State lives in private SharedPreferences: a last-shown
 * timestamp, seeded on the first check, and a flag that stops all further prompts once set.
 * checkForDialog reads both and passes its editor on to showRateDialog. The button listeners use
 * that editor to commit the flag, and the dismiss listener uses it to restart the interval.
 */
package io.belrero.project2812.ui.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project2812.R;

public class AppRater {

    /**
     * Multiplied by DateUtils.DAY_IN_MILLIS, a long, so the product is computed in long: 7 days
     * gives 604,800,000 ms between prompts.
     */
    private static final int DAYS_UNTIL_PROMPT = 7; // min number of days
    private static final String LAST_SHOW_TIME = "LAST_SHOW_TIME";
    private static final String DONT_SHOW_AGAIN = "DONT_SHOW_AGAIN";
    private static final String ASSETS_PREFERENCES = "ASSETS_PREFERENCES";

    /**
     * Call this to check if the message asking to rate should be show to the user. And the message
     * should be shown only in intervals ( minimum of 7 days )
     */
    public static boolean checkForDialog(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES,
                Context.MODE_PRIVATE);
        boolean dontShow = sharedPreferences.getBoolean(DONT_SHOW_AGAIN, false);

        // Once the user has chosen to rate or declined, no later check shows the dialog.
        if (dontShow) return false;

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Get the timestamp of last shown message
        Long dateShown = sharedPreferences.getLong(LAST_SHOW_TIME, 0);

        // check if this is first launch. If yes, save the timestamp
        if (dateShown == 0) {
            // Seeding with the current time makes the first prompt come a full interval after the
            // first check rather than immediately.
            dateShown = System.currentTimeMillis();
            editor.putLong(LAST_SHOW_TIME, dateShown);
            editor.commit();
        }

        // Show dialog if necessary
        if (System.currentTimeMillis() >= dateShown + (DAYS_UNTIL_PROMPT *
                DateUtils.DAY_IN_MILLIS)) {
            // Example: stored 1,000,000 ms means the dialog shows once now reaches 605,800,000.
            // The timestamp is not updated here; the dismiss listener does that when the dialog
            // closes.
            showRateDialog(context, editor);
            return true;
        }

        return false;
    }

    /**
     * The editor comes from checkForDialog's preferences; its writes happen later, only when the
     * user acts on the dialog.
     */
    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(R.string.rate_app_title));
        dialog.setMessage(context.getString(R.string.rate_us_message));
        // The market: URI targets an installed store app; if no activity handles it, the web URL
        // below is opened instead.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.rate_now),
                (dialog1, which) -> {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=io.belrero.project2812"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        String playStoreUrl = "http://play.google.com/store/apps/details?id=io.belrero.project2812";
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                    }
                    // Setting the flag makes checkForDialog return false from then on.
                    editor.putBoolean(DONT_SHOW_AGAIN, true);
                    editor.commit();
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no_thanks),
                (dialog12, which) -> {
                    editor.putBoolean(DONT_SHOW_AGAIN, true);
                    editor.commit();
                });
        // Later writes nothing itself; the dismiss listener still stamps the time, so the prompt
        // comes back after another seven days.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.later),
                (dialog13, which) -> {
                });
        // Button presses close the dialog too, so this runs after every choice as well as on back
        // or an outside tap, restarting the interval each time.
        dialog.setOnDismissListener(dialog14 -> {
            editor.putLong(LAST_SHOW_TIME, System.currentTimeMillis());
            editor.commit();

        });
        dialog.show();
    }
}
