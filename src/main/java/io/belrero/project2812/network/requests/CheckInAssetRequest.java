/*
 * Checks in the asset with the given code at a latitude and longitude, with notes, as a GET whose
 * URL NetworkValues builds; BaseJsonRequest parses the JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class CheckInAssetRequest<T> extends BaseJsonRequest<T> {

	public CheckInAssetRequest(Context context, String assetCode, double latitude, double longitude,
	                           String notes, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getCheckInAssetRequestUrl(context, assetCode, latitude, longitude, notes), resultClass, listener, errorListener);
	}
}
