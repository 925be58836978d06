/*
 * Base class for one-shot HTTP requests: a subclass overrides the protected hooks to supply the
 * URL, POST body, headers and an IHttpConnCallback, and executeHttpGet or executeHttpPost drive an
 * HttpURLConnection with them. run hands a request task chosen by method to a new thread. Response
 * bodies reach the callback as streams, and when the helper was built with an Activity, finish and
 * failure runnables are posted to that activity's UI thread. onStart and onFinish show and dismiss
 * a single loading dialog tracked in progressDialog.
 */
package com.brasarel.utils.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.LoadingProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.PostRequestTask;
import unnamed.GetRequestTask;
import unnamed.GetFinishCallback;
import unnamed.GetFailureCallback;
import unnamed.PostFinishCallback;
import unnamed.PostFailureCallback;

/**
 * helper class to send http request
 */
public class HttpConnHelper {

    /**
     * Method selectors; any value other than METHOD_POST makes run take the GET path.
     */
    public final static int METHOD_POST = 1;
    public final static int METHOD_GET = 2;

    //post or get ,default is post
    private int method = METHOD_POST;
    /**
     * Non-null only while a loading dialog is showing; onStart and onFinish use it to avoid a
     * second dialog and to dismiss it once.
     */
    private LoadingProgressDialog progressDialog = null;
    private Context context;
    /**
     * Set only when the constructor's context is an Activity; without it no finish or failure
     * runnable is posted.
     */
    private Activity activity = null;

    /**
     * Uses METHOD_GET; pass METHOD_POST to the two-argument constructor for a POST, since both
     * constructors overwrite the field's initial value.
     */
    public HttpConnHelper(final Context context) {
        this(context, METHOD_GET);
    }


    public HttpConnHelper(final Context context, int method) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.method = method;
    }

    // gives the request and callback tasks access to the hosting activity
    public static Activity getActivity(HttpConnHelper helper) {
        return helper.activity;
    }

    /**
     * With the default null, responses are read but delivered nowhere; subclasses return the
     * callback that consumes the streams.
     */
    protected IHttpConnCallback getResponseHandler() {
        return null;
    }

    /**
     * Called by executeHttpPost with the connection's output stream, which the helper closes
     * afterwards, so the body must be fully written here.
     */
    protected void postData(OutputStream out) {

    }

    /**
     * A null URL makes both execute methods return without a request or any callback.
     */
    protected String getDefaultURL() {

        return null;
    }

    protected String getTokenKey() {
        return null;
    }

    protected String getTokenValue() {
        return null;
    }

    /**
     * True by default, so getHeaders adds the token pair; subclasses without a token override
     * this.
     */
    protected boolean needToken() {
        return true;
    }

    /**
     * Only executeHttpPost sends these headers; the GET path sets just accept.
     */
    protected HashMap<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (needToken()) {
            hashMap.put(getTokenKey(), getTokenValue());
        }
        return hashMap;
    }


    protected boolean isShowProgress() {
        return true;
    }


    public void onStart() {
        DLog.i("HttpConnHelper", "onStart");
        // The null check keeps repeated onStart calls from stacking dialogs.
        if (isShowProgress() && progressDialog == null) {
            progressDialog = LoadingProgressDialog.show(context, null, null);
        }
    }

    protected void onProgress(int speed, int length) {
        DLog.i("HttpConnHelper", "onProgress");
    }

    public void onFinish() {
        DLog.i("HttpConnHelper", "onFinish");
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a later onStart can show a fresh dialog and a repeated onFinish does
            // nothing.
            progressDialog = null;
        }
    }

    public void run() {
        // Requests never run on the calling thread; each run starts a new Thread.
        if (method == METHOD_POST) {
            new Thread(new PostRequestTask(this)).start();
        } else {
            new Thread(new GetRequestTask(this)).start();
        }
    }


    /**
     * Reads line by line and appends without separators, so line breaks are lost: "a\nb" becomes
     * "ab". The stream is closed in every case, an IOException keeps what was read so far, null
     * input returns null, and decoding uses the platform default charset.
     */
    public static String convertStreamToString(InputStream in) {
        String back = null;
        if (in != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            back = sb.toString();

            DLog.i("HttpConnHelper", "s:" + back);

        }
        return back;
    }


    public void executeHttpGet() {
        URL url = null;
        Log.i("HttpConnHelper", "url:" + getDefaultURL());
        if (getDefaultURL() != null) {
            try {
                // A malformed URL, like a failure to open the connection below, returns early with
                // no callback at all.
                url = new URL(getDefaultURL());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            try {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Read timeout 10 s, connect timeout 15 s; a timeout surfaces as an IOException.
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(15 * 1000);
                try {
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setDoInput(true);
                    conn.connect();
                    Log.v("HttpConnHelper", "responsecode:" + String.valueOf(conn.getResponseCode()));
                    // On the GET path only a 200 response reaches the handler; other codes deliver
                    // nothing to it.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        try {
                            InputStream in = conn.getInputStream();
                            Log.i("HttpConnHelper", "in " + in.toString());
                            if (in != null) {
                                if (getResponseHandler() != null) {
                                    getResponseHandler().onSuccess(in);
                                }
                                in.close();

                            }

                        } catch (Exception e) {
                            // If getting or handling the body throws, the error stream, when the
                            // server sent one, goes to onError instead.
                            InputStream in = conn.getErrorStream();
                            if (in != null) {
                                Log.i("HttpConnHelper", "in " + in.toString());
                                if (getResponseHandler() != null) {
                                    getResponseHandler().onError(in);
                                }
                                in.close();
                            }
                        }
                    }


                } catch (IOException e) {
                    Log.i("HttpConnHelper", "response code:" + conn.getResponseCode());
                    e.printStackTrace();
                } finally {

                    // The finish runnable is posted whether or not the request succeeded.
                    conn.disconnect();
                    if (activity != null) {
                        activity.runOnUiThread(new GetFinishCallback(this));
                    }


                }
            } catch (Exception e) {
                // Exceptions escaping the inner block arrive here after finally has already posted
                // the finish runnable, so both the finish and failure runnables can run.
                e.printStackTrace();
                if (activity != null) {
                    activity.runOnUiThread(new GetFailureCallback(this));
                }
            }

        }
    }


    public void executeHttpPost() {
        URL url = null;
        Log.i("HttpConnHelper", "url:" + getDefaultURL());
        if (getDefaultURL() != null) {
            try {
                url = new URL(getDefaultURL());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            try {

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(15 * 1000);
                // Headers are added before connect, since HttpURLConnection rejects request
                // properties once connected.
                final HashMap<String, String> headers = getHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                try {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // Zero asks for the default chunk size, so the body streams without a preset
                    // Content-Length.
                    conn.setChunkedStreamingMode(0);
                    conn.connect();
                    final OutputStream out;
                    try {
                        out = conn.getOutputStream();
                        Log.i("HttpConnHelper", "out " + out.toString());
                        if (out != null) {
                            postData(out);
                            out.close();
                        }
                        // Called right after the body is sent, before the response is read; it may
                        // run again below if handling the body fails.
                        onFinish();
                    } catch (Exception e) {
                        // A failure while writing passes the error stream to onError, and the
                        // method still goes on to read the response code.
                        InputStream in = conn.getErrorStream();
                        if (in != null) {
                            Log.i("HttpConnHelper", "in " + in.toString());
                            if (getResponseHandler() != null) {
                                getResponseHandler().onError(in);
                            }
                            in.close();
                        }
                    }
                    Log.v("HttpConnHelper", "responsecode:" + String.valueOf(conn.getResponseCode()));
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        try{
                            InputStream in = conn.getInputStream();
                            Log.i("HttpConnHelper", "in " + in.toString());
                            if (in != null) {
                                if (getResponseHandler() != null) {
                                    getResponseHandler().onSuccess(in);
                                }
                                in.close();

                            }

                        }catch (Exception e){
                            InputStream in = conn.getErrorStream();
                            if (in != null) {
                                Log.i("HttpConnHelper", "in " + in.toString());
                                if (getResponseHandler() != null) {
                                    getResponseHandler().onError(in);
                                }
                                in.close();
                            }
                            onFinish();
                        }
                    }else{
                        // Unlike the GET path, non-200 codes are reported through onNetworkError.
                        if(getResponseHandler() != null){
                            getResponseHandler().onNetworkError(conn.getResponseCode());
                        }
                    }


                } catch (IOException e) {
                    Log.i("HttpConnHelper", "response code:" + conn.getResponseCode());
                    e.printStackTrace();
                } finally {

                    conn.disconnect();
                    if(activity != null){
                        activity.runOnUiThread(new PostFinishCallback(this));
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                if (activity != null) {
                    activity.runOnUiThread(new PostFailureCallback(this));
                }
            }


        }
    }

}
