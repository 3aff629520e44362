package io.belrero.project2812.network.requests;

import com.android.volley.Response;

public class GetUserAccountRequest<T> extends BaseJsonRequest<T> {

	public GetUserAccountRequest(String auth, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, "https://go.assettracker.example/Services/User/GetUserAccount?Auth=" + auth, resultClass, listener, errorListener);
	}
}
