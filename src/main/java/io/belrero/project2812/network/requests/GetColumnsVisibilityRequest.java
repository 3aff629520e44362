/*
 * Fetches the column visibility settings from a GET URL that NetworkValues builds from the
 * context; BaseJsonRequest parses the reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class GetColumnsVisibilityRequest<T> extends BaseJsonRequest<T> {

	public GetColumnsVisibilityRequest(Context context, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getColumnsVisibilityRequestUrl(context), resultClass, listener, errorListener);
	}
}
