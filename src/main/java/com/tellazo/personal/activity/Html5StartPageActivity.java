/*
 * Intro page shown on first launch. It loads a bundled HTML page into a WebView with JavaScript
 * enabled and exposes a JavaScriptBridge to the page under the name "localController". Page
 * navigation and browser events go to the two client objects, each built with this activity.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tellazo.personal.R;

import unnamed.Html5WebViewClient;
import unnamed.Html5WebChromeClient;
import unnamed.JavaScriptBridge;

public class Html5StartPageActivity extends Activity {

  private static final String TAG = Html5StartPageActivity.class.getSimpleName();
  private WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_page);
    webView = (WebView) findViewById(R.id.startpage_webview);
    webView.setWebViewClient(new Html5WebViewClient(this));
    webView.setWebChromeClient(new Html5WebChromeClient(this));
    webView.getSettings().setJavaScriptEnabled(true);
    // The bridge must be added before loadUrl so that scripts can reach "localController" as soon
    // as the page loads.
    webView.addJavascriptInterface(new JavaScriptBridge(this), "localController");  
    webView.loadUrl("file:///android_asset/startpagehtml/index.html");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

}
