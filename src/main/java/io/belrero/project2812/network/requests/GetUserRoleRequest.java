package io.belrero.project2812.network.requests;

import com.android.volley.Response;

public class GetUserRoleRequest<T> extends BaseJsonRequest<T> {

	public GetUserRoleRequest(String auth, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, "https://go.assettracker.example/Services/GetRoles?Auth=" + auth, resultClass, listener, errorListener);
	}
}
