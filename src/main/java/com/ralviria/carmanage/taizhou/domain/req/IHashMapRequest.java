/*
 * Sends a Volley POST whose form fields come from the IHashMap, then decodes the reply body as
 * UTF-8 text and hands it to the listener.
 */
package com.ralviria.carmanage.taizhou.domain.req;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** POSTs an IHashMap as form fields and hands back the body text. */
public class IHashMapRequest extends Request<String> {
	private final IHashMap map;
	private final Response.Listener<String> listener;

	public IHashMapRequest(String url, IHashMap map, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.map = map;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the URL-encoded form body. The same map object is returned,
		// so changes made to it before sending still reach the request.
		return map;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Always decodes as UTF-8, whatever charset the response headers name, and keeps Volley's
		// cache metadata from those headers.
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
