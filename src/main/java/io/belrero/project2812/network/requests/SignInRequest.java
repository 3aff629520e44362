/*
 * Signs in by sending email and password as URL-encoded Email and Password query parameters on the
 * Login path. BaseJsonRequest parses the reply and leaves the query, including the password, out
 * of its request log.
 */
package io.belrero.project2812.network.requests;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignInRequest<T> extends BaseJsonRequest<T> {

	public SignInRequest(String email, String password, Class<T> resultClass,
	                     Response.Listener<T> listener, Response.ErrorListener errorListener) throws UnsupportedEncodingException {
		super(Method.GET, NetworkValues.getServerUrl() + "Login" + String.format(
						"?Email=%1$s&Password=%2$s", URLEncoder.encode(email, "utf-8"), URLEncoder.encode(password, "utf-8")),
				resultClass, listener, errorListener);
	}
}
