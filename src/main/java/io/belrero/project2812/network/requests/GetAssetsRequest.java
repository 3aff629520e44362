/*
 * Searches assets by searchText through a GET URL built by NetworkValues, with BaseJsonRequest
 * parsing the JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class GetAssetsRequest<T> extends BaseJsonRequest<T> {

	public GetAssetsRequest(Context context, String searchText, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getAssetsRequestUrl(context, searchText), resultClass, listener, errorListener);
	}
}
