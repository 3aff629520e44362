package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the messaging service's client, used because its SDK can't be had here. Nothing
 * is sent anywhere: calls are logged with android.util.Log, and the events logged since
 * initialize are kept so a run can read them with getLoggedEvents().
 */
public class Intercom {

    public enum Visibility {
        VISIBLE, GONE
    }

    private static final String TAG = "Intercom";

    private static Intercom client;

    private final List<String> loggedEvents = new ArrayList<>();

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        Log.d(TAG, "initialize appId=" + appId);
        client = new Intercom();
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize was not called");
        }
        return client;
    }

    public synchronized void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
        loggedEvents.add(eventName);
    }

    public void logout() {
        Log.d(TAG, "logout");
    }

    public void setLauncherVisibility(Visibility visibility) {
        Log.d(TAG, "setLauncherVisibility " + visibility);
    }

    /** The event names logged since initialize, oldest first. */
    public synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }
}
