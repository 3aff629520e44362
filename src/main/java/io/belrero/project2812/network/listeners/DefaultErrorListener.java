/*
 * Reacts to Volley request failures by closing the current screen and opening sign-in when the
 * server answers HTTP 401; any other error, or one with no network response, is ignored.
 */
package io.belrero.project2812.network.listeners;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import io.belrero.project2812.ui.activities.BaseActivity;
import io.belrero.project2812.ui.activities.SignInActivity;

public class DefaultErrorListener implements Response.ErrorListener {

    private Context context;

    public DefaultErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The context must be a BaseActivity for the cast below, or a 401 throws
        // ClassCastException.
        if (error != null && error.networkResponse != null &&
                error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED &&
                this.context != null) {
            ((BaseActivity) this.context).finish();
            // The finishing activity's context is still used to launch SignInActivity.
            this.context.startActivity(new Intent(this.context, SignInActivity.class));
        }
    }
}
