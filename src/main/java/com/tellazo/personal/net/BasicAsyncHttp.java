/*
 * Base for HTTP tasks built on loopj's AsyncHttpClient. run fetches the client, URL, headers, body
 * and response handler from overridable hooks in that order and hands them to execute, keeping
 * each non-null RequestHandle it returns. Here execute and the content hooks return null, so a
 * subclass must override them to send anything. The class also supplies timeout, cookie and debug
 * logging helpers.
 */
package com.tellazo.personal.net;

import android.content.Context;

import com.brasarel.utils.DLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BasicAsyncHttp implements AsyncHttpInterface {

	private static final String TAG = BasicAsyncHttp.class.getSimpleName();
	public static final String HEADER_SID = "tokenId";
	public static final String KEY_RETURN_CODE = "returnCode";
	public static final String VALUE_SUCCESS_CODE = "0";
	protected Context context;
	/**
	 * Creates a fresh AsyncHttpClient per task, so cancel and setTimeOut touch only this task's
	 * client unless setAsyncHttpClient swaps it.
	 */
	public BasicAsyncHttp(Context ctxt) {
		super();
		context = ctxt;
		client = new AsyncHttpClient();
	}

	private AsyncHttpClient client;
	
	/**
	 * Gains one entry per run whose execute returned a handle; nothing in this class removes
	 * entries.
	 */
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

	@Override
	public List<RequestHandle> getRequestHandles() {
		return requestHandles;
	}

	@Override
	public void addRequestHandle(RequestHandle reqHandle) {
		if (reqHandle != null) {
			requestHandles.add(reqHandle);
		}
	}

	/**
	 * -1 means the client's own timeouts are kept; subclasses return milliseconds to have execute
	 * apply them.
	 */
	protected int getTimeOut () {
		return -1;
	}

	/**
	 * Writes one value to all three limits (waiting for a pooled connection, connecting, and
	 * reading the socket), so 15000 gives each of them 15 s. The client's underlying HttpClient
	 * must be a DefaultHttpClient.
	 */
	protected void setTimeOut (int timeOut) {
		DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
		HttpParams params = httpClient.getParams();
		ConnManagerParams.setTimeout(params, timeOut);
		HttpConnectionParams.setSoTimeout(params, timeOut);
		HttpConnectionParams.setConnectionTimeout(params, timeOut);
		httpClient.setParams(params);
	}

	@Override
	public void run() {
		// Java evaluates these arguments left to right, so getRequestHeaders always runs before
		// getRequestEntity, and subclasses can rely on that order.
		addRequestHandle(execute(getAsyncHttpClient(), getDefaultURL(), getRequestHeaders(), getRequestEntity(), getResponseHandler()));
	}

	@Override
	public void cancel() {
		// Cancels every request this client started for the context and interrupts ones in
		// progress; requestHandles is not consulted.
		client.cancelRequests(context, true);
	}

	@Override
	public ResponseHandlerInterface getResponseHandler() {
		return null;
	}

	@Override
	public String getDefaultURL() {
		return null;
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public boolean isRequestBodyAllowed() {
		return true;
	}

	@Override
	public boolean isCancelButtonAllowed() {
		return false;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		return null;
	}

	/**
	 * Builds a new PersistentCookieStore on each call, with the cookies kept through the context
	 * rather than in this object.
	 */
	protected PersistentCookieStore getCookie () {
		return new PersistentCookieStore(context);
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public HttpEntity getRequestEntity() {
		return null;
	}
	
	public AsyncHttpClient getAsyncHttpClient () {
		return client;
	}
	
	public void setAsyncHttpClient (AsyncHttpClient client) {
		this.client = client;
	}

	/**
	 * Logs each header as "name : value", then logs all of them again joined by newlines; null
	 * headers log nothing.
	 */
	protected void debugHeaders(String TAG, Header[] headers) {
		if (headers != null) {
			DLog.d(TAG, "Return Headers:");
			StringBuilder builder = new StringBuilder();

			for (Header header : headers) {
				String result = String.format(Locale.US, "%s : %s", header.getName(), header.getValue());
				DLog.d(TAG, result);
				builder.append(result).append("\n");
			}
			DLog.d(TAG, builder.toString());
		}
	}

	/**
	 * Returns the full stack trace as text, or null for a null error.
	 */
	protected static String throwableToString (Throwable error) {
		if (error != null) {
			StringWriter sWriter = new StringWriter();
			error.printStackTrace(new PrintWriter(sWriter));
			return sWriter.toString();
		}
		return null;
	}

	protected final void debugThrowable(String TAG, Throwable error) {
		if (error != null) {
			DLog.e(TAG, "AsyncHttpClient returned error", error);
			DLog.e(TAG, throwableToString(error));
		}
	}

	protected final void debugResponse(String TAG, String response, String url) {
		if (response != null) {
			DLog.d(TAG, "URL:" + url);
			DLog.d(TAG, "Response data:");
			DLog.d(TAG, response);
		}
	}

	protected final void debugStatusCode(String TAG, int statusCode) {
		DLog.d(TAG, String.format(Locale.US, "Return Status Code: %d", statusCode));
	}

	protected boolean isNeedToken() {
		return true;
	}
}
