/*
 * Passes assetId and swapId to NetworkValues to build the swap GET URL; BaseJsonRequest parses the
 * JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class SwapAssetRequest<T> extends BaseJsonRequest<T> {

	public SwapAssetRequest(Context context, String assetId, String swapId,
	                        Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getSwapAssetRequestUrl(context, assetId, swapId), resultClass, listener, errorListener);
	}
}
