/*
 * Fetches one asset by assetId from a GET URL built by NetworkValues, with BaseJsonRequest parsing
 * the JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class GetAssetRequest<T> extends BaseJsonRequest<T> {

	public GetAssetRequest(Context context, String assetId, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getAssetRequestUrl(context, assetId), resultClass, listener, errorListener);
	}
}
