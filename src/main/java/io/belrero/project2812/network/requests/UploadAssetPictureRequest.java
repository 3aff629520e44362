package io.belrero.project2812.network.requests;

import android.content.Context;

import com.android.volley.Response;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import io.belrero.project2812.utils.NetworkValues;

/**
 * Sends one asset's picture as the multipart entity its caller builds.
 */
public class UploadAssetPictureRequest<T> extends BaseJsonRequest<T> {

	private final String contentType;
	private final byte[] body;

	public UploadAssetPictureRequest(Context context, String assetId, HttpEntity entity, Class<T> resultClass,
	                                 Response.Listener<T> listener, Response.ErrorListener errorListener) throws IOException {
		super(Method.POST, NetworkValues.getUploadAssetPictureRequestUrl(context, assetId), resultClass, listener, errorListener);
		contentType = entity.getContentType().getValue();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		body = out.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return contentType;
	}

	@Override
	public byte[] getBody() {
		return body;
	}
}
