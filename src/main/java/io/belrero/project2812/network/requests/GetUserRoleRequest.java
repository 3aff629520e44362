/*
 * Fetches the user's roles by appending auth, exactly as given, after Auth= on the GetRoles URL;
 * BaseJsonRequest parses the reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class GetUserRoleRequest<T> extends BaseJsonRequest<T> {

	public GetUserRoleRequest(String auth, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getServerUrl() + "GetRoles?Auth=" + auth, resultClass, listener, errorListener);
	}
}
