/*
 * Shows a pull-to-refresh list of activity entries with a tap-to-load-more footer, and fetches
 * entries through helper objects that are each constructed with this activity. The public static
 * accessors each take the instance as their first argument and expose its private fields to code
 * outside the class. onCreate wires the list, footer, adapter and image options, then starts the
 * first load. onDataLoaded either replaces or extends the entry list depending on actionType.
 * actionType is the shared switch between the two: setActionLoadMore turns on append mode, and
 * onRefresh turns it back to replace mode before reloading.
 */
package com.tellazo.personal.activity.myown;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.prodcut.GetActivityList;
import com.tellazo.personal.entity.product.ActivityContent;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.tellazo.personal.util.ui.view.RefreshableListView.OnRefreshListener;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityListHandler;
import unnamed.FooterClickListener;
import unnamed.ActivityListLoader;
import unnamed.ActivityItemClickListener;
import unnamed.ActivityListAdapter;

public class MyShowActivityList extends TitleActivity implements RefreshableListView.OnRefreshListener{
	public static final String TAG = MyShowActivityList.class.getSimpleName();
	
	 public static final int GET_DATA_OK = 1;
	 /**
	  * The two action values choose how onDataLoaded merges a fetched page: 1 replaces the shown
	  * list and 2 appends to it.
	  */
	 public static final int ACTION_LOAD_LATEST = 1;
	 public static final int ACTION_LOAD_MORE = 2;
	 public static final int STARTROW = 0;
	 public static final int MAXROWCOUNT = 10;
	 
	 private GetActivityList activityList;
	 /**
	  * Entries currently shown; after a latest load of 10 entries followed by a load-more of 10,
	  * it holds 20.
	  */
	 private List<ActivityContent> activities;
	 private RefreshableListView listView;
	 
	 //image loading related and footer
	 private DisplayImageOptions displayOptions;
	 private ImageLoader imageLoader = ImageLoader.getInstance();
	 private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	 private View footerView;
	 private LinearLayout footerLayout;
	 private ProgressBar progressBar;
	 private TextView footerText;
	 
	 //current action, loadmore or refresh
	 private int actionType = ACTION_LOAD_LATEST;
	 
	 // accessors used by the helper classes
	 public static void setActivityList(MyShowActivityList list, GetActivityList activityList) {
		 list.activityList = activityList;
	 }
	 
	 public static List getActivities(MyShowActivityList list) {
		 return list.activities;
	 }
	 
	 public static ImageLoader getImageLoader(MyShowActivityList list) {
		 return list.imageLoader;
	 }
	 
	 public static DisplayImageOptions getDisplayOptions(MyShowActivityList list) {
		 return list.displayOptions;
	 }
	 
	 public static ImageLoadingListener getImageLoadingListener(MyShowActivityList list) {
		 return list.imageLoadingListener;
	 }
	 
	 public static ProgressBar getProgressBar(MyShowActivityList list) {
		 return list.progressBar;
	 }
	 
	 public static TextView getFooterText(MyShowActivityList list) {
		 return list.footerText;
	 }
	 
	 /**
	  * This is the only way into append mode. Every later load appends until onRefresh sets the
	  * mode back.
	  */
	 public static void setActionLoadMore(MyShowActivityList list) {
		 list.actionType = ACTION_LOAD_MORE;
	 }
	 
	 public static int getActionType(MyShowActivityList list) {
		 return list.actionType;
	 }
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_myown_activity_list);
		 listView = (RefreshableListView) this.findViewById(R.id.listview);
		 listView.setOnRefreshListener(this);
		 // Inflated without a parent, so the root's XML layout parameters are not applied; the
		 // ListView assigns its own when the footer is added.
		 footerView = LayoutInflater.from(this).inflate(R.layout.partial_listview_footer, null);
		 footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_layout);
		 progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress);
		 footerText = (TextView) footerView.findViewById(R.id.footer_text);
		 footerText.setText(getString(R.string.click_to_load_more));
		 // The footer is added before setAdapter below, which older ListView versions require for
		 // header and footer views.
		 listView.addFooterView(footerView);
			
		 activityList = new GetActivityList();
		 // The adapter is built from this activity alone, not from a list, and before activities
		 // is assigned on the next line.
		 adapter = new ActivityListAdapter(this, (byte) 0);
		 activities = new ArrayList<ActivityContent>();
		 listView.setAdapter(adapter);
		 // Every image shows ic_stub while loading, for an empty URI and on failure. Images are
		 // cached on disk, scaled exactly and faded in over 300 ms. They are decoded as RGB_565 at
		 // 2 bytes per pixel, so a 200x200 thumbnail takes 80,000 bytes instead of 160,000 with
		 // ARGB_8888, at the cost of transparency.
		 displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.resetViewBeforeLoading(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		 // The click target is the inner footer layout, not the whole inflated footer view.
		 footerLayout.setOnClickListener(new FooterClickListener(this));
		 if (this.isDebugMode()){
			 this.setTitle(TAG);
		 }else{
			 this.setTitle(R.string.activity);
		 }
		 this.setTitleBarStyle(2);
		 // Loading starts last, after the list, footer, adapter and image options exist, so every
		 // accessor above returns a set value once loading begins.
		 this.loadActivities();
	 }
	 
	 public static void requestActivities(MyShowActivityList list) {
		 list.loadActivities();
	 }
	 
	 private void loadActivities(){
			Thread thread = new ActivityListLoader(this, this);
			thread.run();
		}

	 /**
	  * Field initializers run before the constructor body, so the handler exists before onCreate
	  * even though it is declared after the methods that use this activity.
	  */
	 private Handler handler = new ActivityListHandler(this);
	 
	 public static Handler getHandler(MyShowActivityList list) {
		 return list.handler;
	 }
	 
	public static void onDataLoaded(MyShowActivityList list){
		// In replace mode the field is pointed at the fetched list object itself instead of
		// copying into the existing list. In append mode the fetched entries are added to the end.
		if (list.actionType == ACTION_LOAD_LATEST){
			list.activities = list.activityList.getActivitiesList();
		}else{
			list.activities.addAll(list.activityList.getActivitiesList());
		}
		// A new item click listener is installed after each load and replaces the previous one.
		list.listView.setOnItemClickListener(new ActivityItemClickListener(list));
		// Only signals a redraw; the adapter is not handed the new list here.
		list.adapter.notifyDataSetChanged();
	}

	 ActivityListAdapter adapter;
	@Override
	public void onRefresh() {
		// The pull-to-refresh indicator is closed immediately, before the reload starts, not when
		// data arrives.
		listView.onRefreshComplete();
		actionType = ACTION_LOAD_LATEST;
		this.loadActivities();
	}
}
