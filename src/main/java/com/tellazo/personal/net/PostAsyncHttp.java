/*
 * Sends JSON POST requests through AsyncHttpClient and reports their results to the screen. The
 * request body comes from getRequestBody(). Gson serializes it into a UTF-8 entity, and it goes
 * out with a tokenId header taken from ResponseAccount. execute() applies the timeout and cookie
 * store, records the URL and posts. The inner MyJsonHttpResponseHandler shows a loading dialog
 * when the request starts and dismisses it on finish, success or failure. It parses non-empty
 * bodies through runnables off the calling thread, and it sorts failures into network, server or
 * JSON error messages.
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
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackKeyCancelListener;
import unnamed.HandleFailureRunnable;
import unnamed.HandleSuccessRunnable;
import unnamed.ShowErrorMessageRunnable2;
import unnamed.ShowNetworkErrorRunnable2;
import unnamed.ShowServerErrorRunnable2;

public class PostAsyncHttp extends BasicAsyncHttp {

	private static final String TAG = PostAsyncHttp.class.getSimpleName();

    /**
     * Loading dialog opened by MyJsonHttpResponseHandler.onStart. It is null when none is showing,
     * and dismissProgress resets it to null so the next request can open a new one.
     */
    LoadingProgressDialog progressDialog = null;

    /**
     * Cached on first use by getRequestHeaders or getRequestEntity, whichever runs first.
     * getRequestBody() is only asked again while this is still null.
     */
    private BasicRequest requestBody = null;
    /**
     * Set by execute and passed to debugResponse whenever a response body is logged.
     */
    String url = "";
    
    @Override
    protected int getTimeOut() {
    	// 15 000 ms. execute applies it unless the value is -1.
    	return 15*1000;
	}
    
   
    
    protected boolean isShowProgress() {
        return true;
    }
    
    /**
     * Returns null here, so requestBody stays null and this is called again on every header and
     * entity build.
     */
    protected BasicRequest getRequestBody() {
		return null;
	}
    
    /**
     * When this returns false, displayErrorMessage(ResponseErrorMessage) shows nothing for JSON
     * error bodies.
     */
    protected boolean isShowErrorMessageDirectly() {
        return true;
    }

    Context context;

    public PostAsyncHttp(Context context) {
    	super(context);
        this.context = context;
    }

    public static Context getContext(PostAsyncHttp instance) {
        return instance.context;
    }

    public static PostAsyncHttp getHttp(MyJsonHttpResponseHandler handler) {
        return handler.http;
    }

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public Header[] getRequestHeaders() {
		// Stays null when isNeedToken() is false, so no headers are sent.
		Header[] headers = null;
		if(requestBody==null)
			requestBody = getRequestBody();
		
		if (isNeedToken()) {
			DLog.i(TAG, "token:<hidden>");
			
			headers = new Header[1];
			headers[0] = new BasicHeader("tokenId", ResponseAccount.getToken());
			
		}
		return headers;
	}

	@Override
	public boolean isRequestBodyAllowed() {
		return true;
	}

	@Override
	public HttpEntity getRequestEntity() {
		if(requestBody==null)
			requestBody = getRequestBody();
		
		String json = new Gson().toJson(requestBody);
		
		// If the charset is rejected, the exception is only printed and null is returned as the
		// entity.
		StringEntity requestEntity = null;
		try {
			requestEntity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}
		
		DLog.i(TAG, json);
		
		return requestEntity;
	}

	@Override
	public String getDefaultURL() {
		return null;
	}

	@Override
	public ResponseHandlerInterface getResponseHandler() {
		return null;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String method,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		if (getTimeOut() != -1) {
			setTimeOut(getTimeOut());
		}
		// Cookies from getCookie() are put on the client before every post.
		client.setCookieStore(getCookie());
		// The argument named method is passed in the URL position of client.post and is kept in
		// url for the debug logs.
		this.url = method;
		return client.post(context, method, headers, entity, "application/json", responseHandler);
	}

	/**
	 * Can be called repeatedly, because the field is nulled after the first dismiss.
	 */
	public static void dismissProgress(PostAsyncHttp instance) {
	    if (instance.progressDialog != null) {
            instance.progressDialog.dismiss();
            instance.progressDialog = null;
        }
    }

	/**
	 * Text handler bound to the enclosing request object. Its final onSuccess/onFailure pass
	 * non-empty bodies to HandleSuccessRunnable/HandleFailureRunnable. They call the overloads
	 * that take a BasicResponse directly when there is nothing to parse.
	 */
	public class MyJsonHttpResponseHandler extends TextHttpResponseHandler {

	    final PostAsyncHttp http;

	    public MyJsonHttpResponseHandler(){
            this("UTF-8");
        }

		public MyJsonHttpResponseHandler(String encoding) {
			super(encoding);
			this.http = PostAsyncHttp.this;
		}

		@Override
		public void onStart() {
            DLog.i(TAG, "onStart");
            if (!http.isShowProgress())
                return;

            // Does nothing if a dialog is already up or the Activity is finishing. The dialog is
            // cancelable, and its key listener is tied to this request.
            if (progressDialog == null && !((Activity) context).isFinishing()) {
                progressDialog = LoadingProgressDialog
                        .show(context, null, null);
                progressDialog.setCancelable(true);
                progressDialog
                        .setOnKeyListener(new BackKeyCancelListener(http));
            }

        };

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            DLog.i(TAG, "onProgress");
        }

        @Override
        public void onFinish() {
            DLog.i(TAG, "onFinish");
            PostAsyncHttp.dismissProgress(http);
        }

        public void runOnHandler(Runnable runnable) {
			postRunnable(runnable);
		}

        /**
         * Base success hook. It logs headers and status, and logs the raw body with the URL only
         * when a parsed response exists.
         */
        public void onSuccess(int statusCode, Header[] headers, String responseString, final BasicResponse response) {
            DLog.d(TAG, "onSuccess");
            System.out.println(responseString + "-----------------");
            PostAsyncHttp.dismissProgress(http);

            http.debugHeaders(TAG, headers);
            http.debugStatusCode(TAG, statusCode);

            if(null != response){
            	http.debugResponse(TAG, responseString, http.url);
			}
        }

		protected void displayNetworkErrorMessage() {
			try {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new ShowNetworkErrorRunnable2(MyJsonHttpResponseHandler.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void displayErrorMessage(final ResponseErrorMessage message) {
			if (http.isShowErrorMessageDirectly()) {
				try {
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new ShowErrorMessageRunnable2(MyJsonHttpResponseHandler.this, message));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		protected void displayErrorMessage(int statusCode, String responseString) {
			// Only 5xx pages are handled. The text is taken from the HTML title element, and is
			// empty when the body has no title element.
			if (statusCode >= 500) {
				// Each index search passes -1 on to the next, so a null body also ends with an
				// empty message.
				final int titleStart = responseString == null ? -1 : responseString.indexOf("<title>");
				final int titleEnd = titleStart < 0 ? -1 : responseString.indexOf("</title>", titleStart + 10);
				final String msg = titleEnd < 0 ? "" : responseString.substring(titleStart + 10, titleEnd);
				DLog.i(TAG, "msg:" + msg);
				try {
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new ShowServerErrorRunnable2(MyJsonHttpResponseHandler.this, msg));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, final BasicResponse response) {
            PostAsyncHttp.dismissProgress(http);
            DLog.d(TAG, "onFailure");
            System.out.println(responseString + "-----------------");

            DLog.d(TAG, "onFailure:" + responseString);
            http.debugHeaders(TAG, headers);
            http.debugStatusCode(TAG, statusCode);
            http.debugThrowable(TAG, throwable);
            if(null != response){
            	http.debugResponse(TAG, responseString, http.url);
			}

			// Status 0 means no HTTP response was received, so the network error is shown. 5xx
			// goes to the server message built from the page title. Any other non-null body is
			// read as a JSON error.
			if(statusCode == 0){
				displayNetworkErrorMessage();
			} else if(statusCode >= 500){
				displayErrorMessage(statusCode,responseString);
			} else if(null != responseString){
				try {
					// Parsed only so that a non-JSON body throws JSONException, which is printed
					// and then ignored.
					new JSONObject(responseString);
					final ResponseErrorMessage message = ResponseErrorMessage.toObject(responseString, ResponseErrorMessage.class);
					if(null != message){
						// A non-numeric return code throws NumberFormatException, and nothing is
						// shown. Example: a 400 whose return code is "110" opens the login screen,
						// while "37" is shown through displayErrorMessage(message).
						final int responseCode = Integer.parseInt(message.getReturnCode());
						if (responseCode == 110) {//用户未登录
							Utils.goToLoginScreen(PostAsyncHttp.getContext(http));
						} else {//显示错误信息
							displayErrorMessage(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
        }

		public BasicResponse parseResponse(String responseBody, boolean isJsonBodyArray) {
			// true routes to parseErrorResponse and false to parseResponse(String). Both return
			// null here.
			return isJsonBodyArray? parseErrorResponse(responseBody) : parseResponse(responseBody);
		}

		public BasicResponse parseErrorResponse(String errorJsonBody) {
			return null;
		}

		public BasicResponse parseResponse(String responseBody) {
			return null;
		}

		@Override
		public final void onSuccess(int statusCode, Header[] headers, String responseString) {

			DLog.d(TAG, "onSuccess 2");
			System.out.println(responseString + "-----------------");

			PostAsyncHttp.dismissProgress(http);
			http.debugResponse(TAG, responseString, http.url);
			// A 204 has no body, so parsing is skipped and the hook gets a null body and a null
			// response.
			if (statusCode != 204) {
                Runnable parser = new HandleSuccessRunnable(
						MyJsonHttpResponseHandler.this, responseString,
                        statusCode, headers);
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
		public final void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			DLog.d(TAG, "onFailure 2");

			PostAsyncHttp.dismissProgress(http);
			System.out.println(responseString + "-----------------");
			
			// A null body skips parsing and reports the failure with no response object.
			if (responseString != null) {
                Runnable parser = new HandleFailureRunnable(
						MyJsonHttpResponseHandler.this, responseString,
                        statusCode, headers, throwable);
                if (!getUseSynchronousMode()) {
                    new Thread(parser).start();
                } else {
                    // In synchronous mode everything should be run on one thread
                    parser.run();
                }
            }else
				onFailure(statusCode, headers, throwable, null, null);

			
		}
	
	}

	@Override
	public boolean isNeedToken() {
		return true;
	}

}
