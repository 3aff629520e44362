/*
 * Passes assetCode and copyToId to NetworkValues to build the copy-asset GET URL. BaseJsonRequest
 * parses the reply from that URL into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.utils.NetworkValues;

public class CopyAssetRequest<T> extends BaseJsonRequest<T> {

	public CopyAssetRequest(Context context, String assetCode, String copyToId,
	                        Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getCopyAssetRequestUrl(context, assetCode, copyToId),
				resultClass, listener, errorListener);
	}
}
