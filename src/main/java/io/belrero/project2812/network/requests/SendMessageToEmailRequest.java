/*
 * Emails a message to the signed-in user's stored address. The auth token and email are read from
 * GlobalValues through the application instance, and the subject comes from a string resource; all
 * of them travel as query parameters of a GET URL.
 */
package io.belrero.project2812.network.requests;

import com.android.volley.Response;

import io.belrero.project2812.AssetTrackingApplication;
import io.belrero.project2812.R;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendMessageToEmailRequest<T> extends BaseJsonRequest<T> {

	public SendMessageToEmailRequest(String message, Class<T> resultClass, Response.Listener<T> listener,
	                                 Response.ErrorListener errorListener) throws UnsupportedEncodingException {
		// Email, subject and body are URL-encoded as UTF-8 so spaces, ampersands or newlines in
		// them cannot split the query; Auth is appended as read. The checked
		// UnsupportedEncodingException passes to the caller, even though Java always supports
		// UTF-8.
		super(Method.GET, NetworkValues.getServerUrl() + "SendEmail?Auth=" + GlobalValues.getAuth(AssetTrackingApplication.getInstance())
						+ "&Email=" + URLEncoder.encode(GlobalValues.getEmail(AssetTrackingApplication.getInstance()), "UTF-8")
						+ "&Subject=" + URLEncoder.encode(AssetTrackingApplication.getInstance().getString(R.string.guardian_mode_subject), "UTF-8")
						+ "&Body=" + URLEncoder.encode(message, "UTF-8"), resultClass,
				listener, errorListener);
	}
}
