/*
 * Runs the search entry screen: a search box, two tabs and one LastSearchFragment that shows
 * either the saved search history or hot words. onCreate reads the mode and the category-change
 * flag from the intent and builds the fragment with them. Attaching the fragment loads the saved
 * history and pushes it in mode 1; any other mode starts a hot-word request, whose result is
 * handled by HotWordsCallback and HotSearchHandler. A search saves the typed text and opens the
 * result list; in category-change mode that list is started for a result, and a chosen product is
 * passed back to this screen's caller.
 */
package com.tellazo.personal.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.json.prodcut.ResGetHotSearchList;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.util.SaveUserPointsIntoSP;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.UISearchButton;
import com.brasarel.utils.ui.view.UISearchButtonListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LastSearchBackClickListener;
import unnamed.HistoryTabClickListener;
import unnamed.HotSearchHandler;
import unnamed.HotTabClickListener;
import unnamed.HotWordsCallback;

public class LastSearchActivity extends FragmentActivity implements UISearchButtonListener {
	private static final String TAG = LastSearchActivity.class.getSimpleName();
	
	private UISearchButton searchButton;
	private ImageView backButton;
	private TextView hotTab;
	private TextView historyTab;
	private LastSearchFragment listFragment;
	private  OnMainListener mainListener ;
	public boolean pendingSearch = false;
	private ArrayList<String> hotWords = new ArrayList<String>();
	private ArrayList<String> recentList = new ArrayList<String>(); 
	public ResGetHotSearchList hotSearchList = null;
	private String historyKey;
	private SharepreferenceUtils historyPrefs;
	/**
	 * Handler bound to this activity at construction, so messages can be posted to it before
	 * onCreate.
	 */
	public Handler handler = new HotSearchHandler(this);
	boolean categoryChangeMode = false;
	public int searchMode ;
	/**
	 * Intent extra key, not a mode value; onCreate reads searchMode under this key.
	 */
	public static String HOT = "hot";
	
	/**
	 * Every fragment attached to this activity is cast to this type; type 1 carries the history
	 * list.
	 */
	public interface OnMainListener {
		public void sendData(int type, ArrayList<String> data);
	}

	/**
	 * Static accessors expose private fields to the listener and callback classes built with this
	 * activity.
	 */
	public static ArrayList<String> getHotWords(LastSearchActivity activity) {
		return activity.hotWords;
	}

	public static LastSearchFragment getListFragment(LastSearchActivity activity) {
		return activity.listFragment;
	}

	public static TextView getHistoryTab(LastSearchActivity activity) {
		return activity.historyTab;
	}

	public static TextView getHotTab(LastSearchActivity activity) {
		return activity.hotTab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_last_search);
		// A missing extra gives mode 1, the history list.
		searchMode = getIntent().getIntExtra(HOT, 1);
		categoryChangeMode = getIntent().getBooleanExtra("category_change_product_mode", false);
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new LastSearchBackClickListener(this));
		
		searchButton = (UISearchButton)findViewById(R.id.search_btn);
		
		historyKey = "searchList";
		// Must be set before the fragment attaches, because onAttachFragment only reloads history
		// when these preferences exist.
		historyPrefs = new SharepreferenceUtils(this, historyKey);
		
		hotTab = (TextView)findViewById(R.id.hot_txt_id);
		historyTab = (TextView)findViewById(R.id.history_txt_id);
		hotTab.setOnClickListener(new HotTabClickListener(this));
		historyTab.setOnClickListener(new HistoryTabClickListener(this));
		listFragment = LastSearchFragment.newInstance(searchMode, categoryChangeMode);
		setFragment(listFragment);
		
		
		// In mode 1 the history reaches the fragment through onAttachFragment, so only the tab
		// background changes here; other modes start a network request.
		if(searchMode == 1)
		{// 热搜
			hotTab.setBackgroundResource(R.drawable.slt_tab_left_bg_normal);
		}
		else
		{
			historyTab.setBackgroundResource(R.drawable.slt_tab_right_bg_normal);
			this.requestHotWords();
		}
	}


	@Override
	public void onAttachFragment(Fragment fragment) {
		// Any fragment attached to this activity must implement OnMainListener, or this cast
		// throws. The history is reloaded on every attach once its preferences are set up.
		mainListener = (OnMainListener) fragment;
		if (historyPrefs != null) {
			this.loadRecentSearches();
		}
		if (mainListener != null && searchMode == 1) {
			mainListener.sendData(searchMode, recentList);
		}	
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Does nothing when the layout has no container; otherwise it adds into an empty container or
	 * replaces the current fragment. The commit runs later, not inside this call.
	 */
	public  void setFragment(Fragment fragment){
		if (findViewById(R.id.last_search_container) != null) {
			Log.i(TAG, "Portrait");
			FragmentManager manager = getSupportFragmentManager();
			if (manager.findFragmentById(R.id.last_search_container) == null) {
				manager.beginTransaction().add(R.id.last_search_container, fragment).commit();
			}else {
				manager.beginTransaction().replace(R.id.last_search_container, fragment).commit();
			}
		}
	}
	
	private void loadRecentSearches() {
		// Load the saved search history, newest first
		recentList.clear();
		List<String> searchList = historyPrefs.getAllData();
		// Walks the stored list backwards: stored [a, b, c] becomes [c, b, a].
		for (int i = searchList.size() -1; i >= 0; i--) {
			recentList.add(searchList.get(i));
		}
	}
	
    /**
     * Reloads the history from preferences and shows it as type 1; listFragment is set in
     * onCreate, so this must not run before it.
     */
    public static void refreshRecentList(LastSearchActivity activity) {
    	activity.loadRecentSearches();
		activity.listFragment.changeType(1, activity.recentList);
    }
    public static void reloadHotWords(LastSearchActivity activity) {
    	activity.requestHotWords();
    }
    
	/**
	 * Returns at once; the hot-word result is handled by HotWordsCallback, not here.
	 */
	private void requestHotWords(){
		new BasicPostAsyncHttp(this, new HotWordsCallback(this)).run();
	}

	@Override
	public void onSearch(String searchWords) {
		Intent target = new Intent();
		
		// The text is read from the search button, so the searchWords argument is not used.
		String text = searchButton.getSearchText();
		// Empty text is not saved to history but is still passed to the result screen.
		if (!TextUtils.isEmpty(text)) {
			new SaveUserPointsIntoSP(this).saveDateIntoSP(text);
		}
		target.putExtra("search_text", text);
		target.setClass(this, SearchProductResultListActivity.class);
		target.putExtra("category_change_product_mode", this.categoryChangeMode);
		// Request code 4 is used only in category-change mode, and onActivityResult checks for the
		// same code.
		if (this.categoryChangeMode) {
			startActivityForResult(target, 4);
		} else {
			startActivity(target);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relays the product chosen on the result screen to this screen's caller, then closes this
		// screen as well.
		if (requestCode == 4 && resultCode == RESULT_OK) {
			Log.d(TAG, "onActivityResult");
			OrderProductItem item = (OrderProductItem) data.getParcelableExtra("product");
			Intent intent = new Intent();
			intent.putExtra("product", item);
			setResult(RESULT_OK, intent);
			finish();
			UIUtil.slide2PreviousScreen(this);
		}
	}
}
