/*
 * Checks in an asset against a named home location instead of coordinates: asset code, home
 * location and notes go into a GET URL from NetworkValues, and BaseJsonRequest parses the reply
 * into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class CheckInAssetWithHomeLocationRequest<T> extends BaseJsonRequest<T> {

	public CheckInAssetWithHomeLocationRequest(Context context, String assetCode, String homeLocation,
	                                           String notes, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getCheckInAssetWithHomeLocationRequestUrl(context, assetCode, homeLocation, notes), resultClass, listener, errorListener);
	}
}
