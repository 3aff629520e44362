package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class CheckOutAssetRequest<T> extends BaseJsonRequest<T> {

	public CheckOutAssetRequest(Context context, String assetCode, String name, String email,
	                       double longitude, double latitude, String auth,
	                       Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getCheckOutAssetRequestUrl(context, assetCode, name, email, longitude, latitude, auth),
				resultClass, listener, errorListener);
	}
}
