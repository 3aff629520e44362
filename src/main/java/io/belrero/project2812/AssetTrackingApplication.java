package io.belrero.project2812;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import io.belrero.project2812.utils.GlobalValues;
import io.intercom.android.sdk.Intercom;

/**
 * Sets up what every screen relies on: the icon font and the messaging client. Its instance serves
 * as the context for code that has none of its own.
 */
public class AssetTrackingApplication extends Application {

    private static AssetTrackingApplication instance;

    public static AssetTrackingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Iconify.with(new FontAwesomeModule());
        Intercom.initialize(this, GlobalValues.INTERCOM_API_KEY, GlobalValues.INTERCOM_APP_ID);
    }
}
