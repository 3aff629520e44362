/*
 * Checks out an asset to an assignee with a return date, position and notes, all carried in a GET
 * URL that NetworkValues builds. BaseJsonRequest decodes the JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class CheckOutAssetRequest<T> extends BaseJsonRequest<T> {

	public CheckOutAssetRequest(Context context, String assetCode, String assignedTo, String returnDate,
	                       double latitude, double longitude, String notes,
	                       Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getCheckOutAssetRequestUrl(context, assetCode, assignedTo, returnDate, latitude, longitude, notes),
				resultClass, listener, errorListener);
	}
}
