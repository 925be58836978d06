/*
 * Shows a web page in a WebView, with the URL and a show type taken from intent extras. The show
 * type only picks the window title: types 1 and 2 share one title, type 3 has its own, and any
 * other value leaves the title unset here. JavaScript, wide viewport and zoom are enabled before
 * loading. No page is loaded when the URL extra is missing.
 */
package com.tellazo.personal.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.ShowWebViewClient;

public class ShowWebViewActivity extends TitleActivity {
	/********************************************
	 * 常量
	 *******************************************/
	public static final String SHOW_URL = "showURL";
	/**
	 * Intent extra key whose value is one of the SHOW_ constants below.
	 */
	public static final String SHOW_TYPE = "showType";
	public static final int SHOW_HOME_TITLE_CONTENT = 1;
	public static final int SHOW_ACTIVITES = 2;
	public static final int SHOW_INTERACTIVE_ACTIVITES = 3;
	/********************************************
	 * 私有变量
	 *******************************************/
	private WebView webView;
	private int showType;
	private String url;

	private static final String TAG = ShowWebViewActivity.class.getSimpleName();

	/********************************************
	 * 生命周期
	 *******************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webview);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(SHOW_URL);
			// A missing type gives 0, which falls to the default case and sets no title.
			showType = intent.getIntExtra(SHOW_TYPE, 0);
		}
		
		switch (showType) {
		case SHOW_HOME_TITLE_CONTENT:
			setTitle(R.string.categories_product_detail);
			break;
		case SHOW_ACTIVITES:
			setTitle(R.string.categories_product_detail);
			break;
		case SHOW_INTERACTIVE_ACTIVITES:
			setTitle(R.string.interactive_activitys);
			break;
		default:
			break;
		}
		
		webView = (WebView)this.findViewById(R.id.show_webview);
		// Page navigation events go to ShowWebViewClient, which is given this activity.
		webView.setWebViewClient(new ShowWebViewClient(this));
		Log.i(TAG, String.valueOf(url));

		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode makes the page start zoomed out to fit the screen
		// width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// With no URL extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
