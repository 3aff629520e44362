/*
 * Fetches the asset types from a GET URL that NetworkValues builds from the context alone;
 * BaseJsonRequest parses the reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class GetAssetTypesRequest<T> extends BaseJsonRequest<T> {

	public GetAssetTypesRequest(Context context, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getAssetTypesRequestUrl(context), resultClass, listener, errorListener);
	}
}
