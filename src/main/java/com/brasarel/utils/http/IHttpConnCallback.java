/*
 * Receives request results from HttpConnHelper, which closes each stream after the call returns.
 */
package com.brasarel.utils.http;

import java.io.InputStream;

public interface IHttpConnCallback {
	
	void onSuccess(InputStream in);

	void onError(InputStream in);
	
	void onNetworkError(int code);




}
