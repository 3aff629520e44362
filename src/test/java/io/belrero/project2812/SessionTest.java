/*
 * Checks sign-in and its stored session, the mapping of each user to a role, and refused sign-ins.
 * It also covers log-out, an expired session and the main screen's rating prompt. The two submit
 * helpers fill in the email and password fields and press the sign-in button. One builds a fresh
 * sign-in screen; the other works on a controller the caller keeps, so the caller can pause and
 * resume that screen. Results are read back from GlobalValues, from the activity a screen starts
 * and from the latest dialog.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.belrero.project2812.ui.activities.MainActivity;
import io.belrero.project2812.ui.activities.SettingsActivity;
import io.belrero.project2812.ui.activities.SignInActivity;
import io.belrero.project2812.utils.GlobalValues;
import io.intercom.android.sdk.Intercom;

public class SessionTest extends AppTest {

    /**
     * Builds and sets up a new sign-in screen, then submits on it.
     */
    private SignInActivity submit(String email, String password) {
        return submit(Robolectric.buildActivity(SignInActivity.class).setup(), email, password);
    }

    /**
     * Fills both fields and presses sign in on the caller's screen. It returns the activity so the
     * caller can check field errors or wait for what the screen starts.
     */
    private SignInActivity submit(ActivityController<SignInActivity> controller, String email, String password) {
        SignInActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMainScreen() {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity activity = submit(controller, "manager@example.com", "manager123");
        // Leaving at once cancels the sign-in; back on the screen, the user may try again.
        controller.pause().resume();
        // After resuming, the button is enabled again and no auth value has been stored.
        assertTrue(activity.findViewById(R.id.btnSignIn).isEnabled());
        assertEquals("", GlobalValues.getAuth(context));
        // The second attempt reuses the fields as they were filled in.
        activity.findViewById(R.id.btnSignIn).performClick();

        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        // The sign-in screen starts the main screen without finishing itself.
        assertFalse(activity.isFinishing());
        assertEquals("manager@example.com", GlobalValues.getEmail(context));
        assertEquals("manager123", GlobalValues.getPassword(context));
        // The email, password, auth value, role, names and visible fields are all stored by a
        // single successful sign-in.
        assertFalse(GlobalValues.getAuth(context).isEmpty());
        assertEquals(GlobalValues.ASSET_MANAGER_ROLE, GlobalValues.getRole(context));
        assertEquals("Mark", GlobalValues.getUserFirstName(context));
        assertEquals("Example Company", GlobalValues.getCompanyName(context));
        assertNotNull(GlobalValues.getVisibleFields(context));
        // A successful sign-in also logs the sign-in event on the Intercom client.
        assertTrue(Intercom.client().getLoggedEvents().contains(GlobalValues.SIGN_IN_INTERCOM_EVENT));
    }

    @Test
    public void eachRoleFlagMapsToTheRoleTheScreensCompare() {
        // Each row holds an email, a password and the role constant expected after that user signs
        // in.
        String[][] users = {{"admin@example.com", "admin123", GlobalValues.GROUP_ADMINISTRATOR_ROLE},
                {"assigner@example.com", "assigner123", GlobalValues.ASSET_ASSIGNER_ROLE},
                {"customer@example.com", "customer123", GlobalValues.CUSTOMER_ROLE}};
        for (String[] user : users) {
            // Each user signs in on a new screen. Waiting for the started activity means the
            // sign-in has finished before the role is read.
            waitForStart(submit(user[0], user[1]));
            assertEquals(user[2], GlobalValues.getRole(context));
        }
    }

    @Test
    public void emptyFieldIsRefusedAndWrongPasswordStays() {
        SignInActivity activity = submit("admin@example.com", "");
        // An empty password is refused with an error on the password field itself.
        assertNotNull(((EditText) activity.findViewById(R.id.etPassword)).getError());

        ((EditText) activity.findViewById(R.id.etPassword)).setText("wrong");
        // A wrong password shows the sign-in error dialog; nothing is started, the screen stays
        // open and no auth value is stored.
        activity.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> dialog() != null);
        assertEquals(context.getString(R.string.sign_in_error_message), message(dialog()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", GlobalValues.getAuth(context));
    }

    @Test
    public void logOutLeavesTheMainScreen() throws Exception {
        signInAsAdmin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivLogOut).performClick();
        // Log-out finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionClosesTheScreenAndOpensSignIn() throws Exception {
        signInAsAdmin();
        // With an auth value the server rejects, the next screen opened starts the sign-in screen
        // and finishes itself.
        GlobalValues.setAuth("expired", context);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void mainScreenAsksForARatingAWeekAfterTheFirstStart() throws Exception {
        signInAsAdmin();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start of the main screen shows no rating dialog.
        assertNull(dialog());

        // Mode 0 is MODE_PRIVATE. The stored time is 8 * 24 * 3600 * 1000 = 691,200,000 ms ago,
        // eight days and so more than a week. commit writes it at once, before the next main
        // screen reads it.
        context.getSharedPreferences("ASSETS_PREFERENCES", 0).edit()
                .putLong("LAST_SHOW_TIME", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The next start of the main screen finds the old time and shows the rating dialog.
        assertTrue(dialog().isShowing());
    }
}
