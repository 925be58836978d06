package com.tellazo.personal.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Contract for one request task. It supplies the URL, headers, body and response handler, and
 * run() sends them through the client.
 */
public interface AsyncHttpInterface {

	/* Get the handler for the response at runtime.
	 * Subclasses override this function.
	 */
	public ResponseHandlerInterface getResponseHandler ();

	/* 
	 * Register URL for their Task. Currently, it is more possible to been override this function, but not use static final variable directly
	 * 
	 * @see com.tellazo.personal.net.BasicPostAsyncHttp#getDefaultURL()
	 */
	public String getDefaultURL ();

	public boolean isRequestHeadersAllowed ();
	
	public boolean isRequestBodyAllowed ();
	
	public boolean isCancelButtonAllowed ();

	/* Send Headers and Body Entity to Server */

	public Header[] getRequestHeaders ();
	/* Body entity of the request sent to Server.
	 */
	public HttpEntity getRequestEntity ();
	/* Get the point of AsyncHttpClient, which is sent to background to start request. 
	 */
	public AsyncHttpClient getAsyncHttpClient ();
	/* Target for getAsyncHttpClient function. 
	 */
	public void setAsyncHttpClient (AsyncHttpClient client);
	/* This function is used to send request asynchronously.
	 */
	public RequestHandle execute (AsyncHttpClient client, String url, Header[] headers, HttpEntity entity, ResponseHandlerInterface responseHandler);
	
	/**
	 * Starts the request; BasicAsyncHttp builds it from the getters above.
	 */
	public void run ();
	
	public List<RequestHandle> getRequestHandles ();
	public void addRequestHandle (RequestHandle handle);
	
	/**
	 * Cancels the requests that this task's client started with its context.
	 */
	public void cancel ();
}
