/*
 * Posts form parameters to a URL on a new client and leaves the reply to ImagePostResponseHandler.
 */
package com.tellazo.personal.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import unnamed.ImagePostResponseHandler;

public class HttpHelper {
	public static void postImage (String url, RequestParams params) {
		new AsyncHttpClient().post(url, params, new ImagePostResponseHandler());
	}
}
