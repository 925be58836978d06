/*
 * Sends a JSON POST whose API name and body come from an IPostHttpHandler, and shows a cancelable
 * loading dialog while it runs. The base run calls getDefaultURL, then getRequestHeaders (adding
 * the tokenId header), getRequestEntity (Gson JSON of the body) and getResponseHandler. It then
 * calls execute, which applies the 15 s timeout and a cookie store before posting. Replies reach
 * MyJsonHttpResponseHandler, which logs them and hands bodies to parser runnables, on a worker
 * thread unless the handler is synchronous. On failure it chooses a network message, a server-page
 * message, a JSON error message or, for return code 110, the login screen.
 */
package com.tellazo.personal.net;

import android.app.Activity;
import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.ResponseErrorMessage;
import com.tellazo.personal.util.Utils;
import com.google.gson.Gson;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.LoadingProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelOnBackKeyListener;
import unnamed.PostResponseHandler;
import unnamed.ProcessFailureRunnable;
import unnamed.ProcessSuccessRunnable;
import unnamed.ShowErrorMessageRunnable;
import unnamed.ShowNetworkErrorRunnable;
import unnamed.ShowServerErrorRunnable;

public class BasicPostAsyncHttp extends BasicAsyncHttp {

	private static final String TAG = BasicPostAsyncHttp.class.getSimpleName();
	public static String getTag() {
		return TAG;
	}

	/**
	 * Holds the same value as the base class's context; execute posts with this one.
	 */
	private Context context;
	LoadingProgressDialog progressDialog = null;
	private BasicRequest requestBody = null;
	private IPostHttpHandler postHttpHandler = null;
	/**
	 * Set by execute so the handler's debug logging can print the URL that was posted.
	 */
	String url = "";

	// Accessors used by the response handler's helper classes
	public static LoadingProgressDialog getProgressDialog(BasicPostAsyncHttp http) {
		return http.progressDialog;
	}

	public static Context getContext(BasicPostAsyncHttp http) {
		return http.context;
	}

	public static IPostHttpHandler getPostHttpHandler(BasicPostAsyncHttp http) {
		return http.postHttpHandler;
	}

	/**
	 * 15000 ms, which is not -1, so execute applies it through setTimeOut on every request.
	 */
	@Override
	public int getTimeOut() {
		return 15000;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		int timeOut = getTimeOut();
		if (timeOut != -1) {
			setTimeOut(getTimeOut());
		}
		// A new persistent cookie store for each request.
		client.setCookieStore(getCookie());

		DLog.i(TAG, "url:" + URL);
		url = URL;

		// Posts with content type application/json; run adds the returned handle to
		// requestHandles.
		return client.post(context, URL, headers, entity, "application/json", responseHandler);
	}

	public BasicPostAsyncHttp(Context ctxt, IPostHttpHandler listener) {
		super(ctxt);
		context = ctxt;
		postHttpHandler = listener;
	}


	public interface IPostHttpHandler {

		public BasicRequest getMyRequestBody ();
		public String getMyAPI ();
		public BasicResponse parseMyResponse(String jsonString);
		public void processMyResponse (BasicResponse theObjToProcess);
	}

	protected boolean isShowProgress () {
		return true;
	}
	
	@Override
	public boolean isNeedToken() {
		return true;
	}

	@Override
	public boolean isRequestBodyAllowed() {
		return true;
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public String getDefaultURL() {
		String defaultURL = null;
		// Null without a handler; otherwise the handler's API name expanded by Utils.getRestAPI.
		if (postHttpHandler != null) {
			defaultURL = Utils.getRestAPI(postHttpHandler.getMyAPI());
		}
		return defaultURL;
	}

	/**
	 * Both getRequestHeaders and getRequestEntity keep the result in requestBody, so the handler
	 * is asked again only while it returns null.
	 */
	protected BasicRequest getRequestBody() {
		return postHttpHandler != null ? postHttpHandler.getMyRequestBody() : null;
	}
	
	/**
	 * decide whether show error message directly when there is a error.
	 */
	protected boolean isShowErrorMessageDirectly() {
		return true;
	}

	@Override
	public Header[] getRequestHeaders() {
		// Fills requestBody here as well, because run asks for the headers before the entity.
		if (requestBody == null) {
			requestBody = getRequestBody();
		}
		Header[] headers = null;
		if (isNeedToken()) {
			
			DLog.i(TAG, "token: <hidden>");
			// One header carrying the current account token under tokenId; the token value is kept
			// out of the log.
			headers = new Header[] {new BasicHeader(HEADER_SID, ResponseAccount.getToken())};
		}
		return headers;
	}

	@Override
	public HttpEntity getRequestEntity() {
		StringEntity reqBodyEntity = null;
		if (requestBody == null) {
			requestBody = getRequestBody();
		}
		// A null body serializes as the JSON text null.
		String bodyString = new Gson().toJson(requestBody);
		try {
			// On UnsupportedCharsetException the method returns a null entity.
			reqBodyEntity = new StringEntity(bodyString, HTTP.UTF_8);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		DLog.i(TAG, bodyString);
		return reqBodyEntity;
	}

	@Override
	public ResponseHandlerInterface getResponseHandler() {
		// A new handler per call, bound to this task so it can reach its context, dialog and
		// IPostHttpHandler.
		return new PostResponseHandler(this, BasicPostAsyncHttp.this);
	}

	/**
	 * Response callbacks for BasicPostAsyncHttp; the static accessors let helper runnables reach
	 * the task and post back through this handler.
	 */
	public static class MyJsonHttpResponseHandler extends TextHttpResponseHandler {

		final BasicPostAsyncHttp http;

		// Accessors used by the handler's helper classes
		public static void post(MyJsonHttpResponseHandler handler, Runnable runnable) {
			handler.postRunnable(runnable);
		}

		public static BasicPostAsyncHttp getHttp(MyJsonHttpResponseHandler handler) {
			return handler.http;
		}

		public MyJsonHttpResponseHandler(BasicPostAsyncHttp http) {
			this(http, DEFAULT_CHARSET);
		}

		public MyJsonHttpResponseHandler(BasicPostAsyncHttp http, String encoding) {
			super(encoding);
			this.http = http;
		}

		/**
		 * The four-argument overload, also reached with nulls for 204 No Content; it only logs,
		 * and it logs the body only when theObj is non-null.
		 */
		public void onSuccess(int statusCode, Header[] headers,
				String responseString, BasicResponse theObj) {

			http.debugHeaders(BasicPostAsyncHttp.getTag(), headers);
			http.debugStatusCode(BasicPostAsyncHttp.getTag(), statusCode);

			if (theObj != null) {
				http.debugResponse(BasicPostAsyncHttp.getTag(), responseString, http.url);
			}

		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable error, String responseString, BasicResponse theObj) {

			http.debugHeaders(BasicPostAsyncHttp.getTag(), headers);
			http.debugStatusCode(BasicPostAsyncHttp.getTag(), statusCode);
			http.debugThrowable(BasicPostAsyncHttp.getTag(), error);

			if (theObj != null) {
				http.debugResponse(BasicPostAsyncHttp.getTag(), responseString, http.url);
			}


			// Status 0 means no HTTP response arrived and is shown as a network error; 500 and
			// above go to the server page path; any other code with a body is read as a JSON
			// error.
			if (statusCode == 0) {
				displayNetworkErrorMessage();
			} else if (statusCode >= 500) {
				displayErrorMessage(statusCode, responseString);
			} else if (responseString != null) {
				
				try {
					// Parses only to reject non-JSON bodies, which throw JSONException and are
					// dropped without a message.
					new JSONObject(responseString);
					
					ResponseErrorMessage errorMsg = ResponseErrorMessage.toObject(responseString, ResponseErrorMessage.class);
					if (errorMsg != null) {
					    // returnCode 110 sends the user to the login screen instead of showing the
					    // message; a non-numeric code throws NumberFormatException and nothing is
					    // shown.
					    if (Integer.parseInt(errorMsg.getReturnCode()) == 110) {
					        Utils.goToLoginScreen(getContext(http));
					    } else {
					        displayErrorMessage(errorMsg);
					    }
					}
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}
		}

		protected void displayErrorMessage (final int statusCode, final String respString) {
			// Only for 500 and above with a body: takes the text after the <title> tag up to
			// </title>. Nothing is shown when the start tag is missing or the end tag lies fewer
			// than 10 characters past it.
			if (statusCode >= 500 && respString != null) {
				int indexStart = respString.indexOf("<title>");
				int indexEnd = respString.indexOf("</title>");
				if (indexStart < 0 || indexEnd < indexStart + 10) {
					return;
				}
				final String msg = respString.substring(indexStart + 10, indexEnd);
				DLog.i(TAG, "msg:" + msg);
				try {
					// The context must be an Activity to reach the UI thread; with any other
					// context nothing is shown.
					if (getContext(http) instanceof Activity) 
						((Activity)getContext(http)).runOnUiThread(
								new ShowServerErrorRunnable(this, msg));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		protected void displayNetworkErrorMessage () {
			try {
				if (getContext(http) instanceof Activity) 
					((Activity)getContext(http)).runOnUiThread(
							new ShowNetworkErrorRunnable(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		protected void displayErrorMessage(final ResponseErrorMessage error) {
			// Subclasses that return false from isShowErrorMessageDirectly suppress this display.
			if (http.isShowErrorMessageDirectly()) {
				try {
					if (getContext(http) instanceof Activity) 
						((Activity)getContext(http)).runOnUiThread(
								new ShowErrorMessageRunnable(this, error));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public final void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
			http.debugResponse(BasicPostAsyncHttp.getTag(), responseBody, http.url);
			System.out.println(responseBody + "-----------------");
			// 204 has no body to parse, so it skips the parser and calls the four-argument
			// onSuccess directly.
			if (statusCode != HttpStatus.SC_NO_CONTENT) {
				Runnable parser = new ProcessSuccessRunnable(this, responseBody, statusCode, headers);
				// Parsing runs on a new thread unless the handler is in synchronous mode.
				if (!getUseSynchronousMode()) {
					new Thread(parser).start();
				} else {
					// In synchronous mode everything should be run on one thread
					parser.run();
				}
			} else {
				onSuccess(statusCode, headers, null, null);
			}
		}

		@Override
		public final void onFailure(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
			System.out.println(responseBody + "-----------------");
			// With no body there is nothing to parse, so onFailure is called with null text and
			// object and still classifies the failure by status code.
			if (responseBody != null) {
				final Runnable parser = new ProcessFailureRunnable(this, responseBody, statusCode, headers, error);
				if (!getUseSynchronousMode()) {
					new Thread(parser).start();
				} else {
					// In synchronous mode everything should be run on one thread
					parser.run();
				}
			} else {
				onFailure(statusCode, headers, error, null, null);
			}
		}


		protected BasicResponse parseResponse(String responseBody) {
			return null;
		}

		protected BasicResponse parseErrorResponse(String responseBody) {
			return null;
		}


		/**
		 * Called with isFailure true for error bodies; both defaults return null, so subclasses
		 * override them to get a parsed object.
		 */
		public BasicResponse parseResponse(String responseBody, boolean isFailure) {
			return isFailure ? parseErrorResponse(responseBody) : parseResponse(responseBody);
		}

		@Override
		public void onStart() {
			DLog.i(TAG, "onStart");
			// Creates the dialog only when none is showing, so overlapping starts share one; the
			// back key goes to CancelOnBackKeyListener.
			if (http.isShowProgress())
				if (getProgressDialog(http) == null) {
					http.progressDialog = LoadingProgressDialog.show(getContext(http), null, null);
					getProgressDialog(http).setCancelable(true);
					getProgressDialog(http).setOnKeyListener(new CancelOnBackKeyListener(this));
				}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			DLog.i(TAG, "onProgress");
		}

		@Override
		public void onFinish() {
			DLog.i(TAG, "onFinish");
			// Clearing the field lets the next onStart create a fresh dialog.
			if (getProgressDialog(http) != null) {
				getProgressDialog(http).dismiss();
				http.progressDialog = null;
			}
		}
	}
}
