/*
 * Issues a Volley request whose response body is decoded as UTF-8 JSON with Gson into the class
 * the caller passes, then handed to the success listener. Every request type in this package
 * extends it and supplies only the HTTP method and URL.
 */
package io.belrero.project2812.network.requests;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import io.belrero.project2812.utils.GlobalValues;

import timber.log.Timber;

public class BaseJsonRequest<T> extends Request<T> {
	
	/**
	 * Multiplied by GlobalValues.SEC to give Volley's initial timeout, which Volley reads in
	 * milliseconds; on each retry Volley grows it by the default backoff multiplier.
	 */
	private final int REQUEST_TIMEOUT_LIMIT_SECONDS = 10;

    Gson gson = new Gson();
    private final Class<T> resultClass;
    private final Response.Listener<T> listener;

    public BaseJsonRequest(int method, String url, Class<T> resultClass,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.resultClass = resultClass;
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_LIMIT_SECONDS * GlobalValues.SEC,
		        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	    // The query string carries credentials and auth tokens, so it is left out of the log
	    int queryStart = url == null ? -1 : url.indexOf('?');
	    Timber.d("Request: " + (queryStart < 0 ? url : url.substring(0, queryStart)));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoding is always UTF-8, whatever charset the response headers declare.
            String json = new String(response.data, "UTF-8");
	        Timber.d("Response: " + json);
            // The response's cache headers decide how long Volley may serve this result from its
            // cache. A body whose shape does not match resultClass throws JsonSyntaxException and
            // reaches the error listener as a ParseError.
            return Response.success(gson.fromJson(json, resultClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
	        Timber.d(e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
	        Timber.e(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only after parseNetworkResponse returned a success, so the listener
        // receives the decoded object.
        listener.onResponse(response);
    }

}
