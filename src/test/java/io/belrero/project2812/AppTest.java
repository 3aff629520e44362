package io.belrero.project2812;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.belrero.project2812.server.StandInServer;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

/**
 * Runs the app under Robolectric against a fresh stand-in server, with onboarding already seen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(NetworkValues.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        GlobalValues.setShowOnboarding(false, context);
        // Bound clicks wait for a turn of the main looper; one that an earlier test left undone
        // would block them for good.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetworkValues.SERVER_PROPERTY);
    }

    /** Stores a session as sign-in does, with a token from the stand-in's Login. */
    protected void signIn(String email, String password, String role) throws Exception {
        String url = server.baseUrl() + "Login?Email=" + URLEncoder.encode(email, "UTF-8")
                + "&Password=" + URLEncoder.encode(password, "UTF-8");
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream())) {
            GlobalValues.setAuth(new Gson().fromJson(in, JsonObject.class).get("token").getAsString(), context);
        }
        GlobalValues.setEmail(email, context);
        GlobalValues.setPassword(password, context);
        GlobalValues.setRole(role, context);
    }

    protected void signInAsAdmin() throws Exception {
        signIn("admin@example.com", "admin123", GlobalValues.GROUP_ADMINISTRATOR_ROLE);
    }

    /** The asset as the stand-in server holds it now. */
    protected JsonObject serverAsset(String assetId) {
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "GetAsset?Auth="
                + GlobalValues.getAuth(context) + "&AssetId=" + assetId).openStream())) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The latest of the app's dialogs. Without Play services here, a screen's location client may
     * show a platform dialog of its own about them, which is passed over.
     */
    public static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A server address where nothing answers, as when the network is gone. */
    public static String offline() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/Services/";
        }
    }

    /** The screen leaves the foreground and comes back, as when the phone's screen turns off. */
    public static void pauseAndResume(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** Waits for the activity to start another one, and takes that one's intent. */
    public static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds, while requests go to the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
