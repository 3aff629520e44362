package io.belrero.project2812.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue. Callers tag each request before adding it and cancel by that tag.
 */
public class API {

    private static API instance;
    private final RequestQueue requestQueue;

    private API(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized API getInstance(Context context) {
        if (instance == null) {
            instance = new API(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
