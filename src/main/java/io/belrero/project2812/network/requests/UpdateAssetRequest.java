/*
 * Sends an edited asset by handing the whole Asset to NetworkValues, which builds a GET URL from
 * it. BaseJsonRequest decodes the server's JSON reply into resultClass.
 */
package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.utils.NetworkValues;

public class UpdateAssetRequest<T> extends BaseJsonRequest<T> {

	public UpdateAssetRequest(Context context, Asset asset,
	                        Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, NetworkValues.getUpdateAssetRequestUrl(context, asset), resultClass, listener, errorListener);
	}
}
