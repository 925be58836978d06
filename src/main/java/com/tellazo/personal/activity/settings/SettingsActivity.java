/*
 * Builds the settings menu as a UITableView of plain text rows and two custom rows with
 * checkboxes. One checkbox controls push messages and the other controls automatic cache clearing.
 * Row clicks go to SettingsItemClickListener. Update checks, visitor-token requests and logout run
 * as tasks created with this activity, and results come back as MSG_ codes to SettingsHandler.
 * Static accessors and helpers such as showLogoutDialog, requestLogout, openUrl and
 * clearPreferences give those helper classes access to the activity's private state.
 */
package com.tellazo.personal.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.tellazo.personal.R;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.util.PushUtils;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.CustomAlertDialog;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import unnamed.SettingsHandler;
import unnamed.SettingsPushRowClickListener;
import unnamed.SettingsPushCheckedListener;
import unnamed.SettingsAutoClearCacheCheckedListener;
import unnamed.LogoutTask;
import unnamed.VisitorTokenTask;
import unnamed.LogoutConfirmListener;
import unnamed.LogoutCancelListener;
import unnamed.CheckUpdateTask;
import unnamed.SettingsItemClickListener;

/**
 * This Activity class is used as a setting menu to manage users'
 * settings of APP.
 *
 */
public class SettingsActivity extends TitleActivity {
	
	private static final String className =  SettingsActivity.class.getSimpleName();
	/** object reference to the UI TableView which contains rows of setting items */
	private UITableView tableView;
	/**
	 * Flags kept on the instance; nothing in this class reads or changes them.
	 */
	private boolean checkingUpdate = false, autoLoginEnabled = true;
	private CustomAlertDialog logoutDialog = null;
	private CustomToast toast = null;
	private String visitorTokenId;
	/**
	 * Created at field initialisation, so requestLogout can post to it at any point in the
	 * activity's life.
	 */
	private Handler handler = new SettingsHandler(this);
	/**
	 * Static, so its value is shared by every SettingsActivity instance and lasts after any one of
	 * them is closed.
	 */
	private static boolean loggingOut = false; //for logout control
	/**
	 * Values for the Handler message what field; requestLogout posts MSG_LOGOUT_OK (3) itself.
	 */
	public static final int MSG_CHECK_SUCCESS = 1, MSG_CHECK_FAILED = 2, MSG_LOGOUT_OK = 3;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(className);
		} else {
			setTitle(getText(R.string.title_system_settings));
		}
        
    	toast = new CustomToast(this);
    	tableView = (UITableView)findViewById(R.id.tableView);
    	//set click listener to settings item
    	
    	tableView.setClickListener(new SettingsItemClickListener(this, (byte) 0));

        // The order of the add calls decides each row's position: auto login, feedback, change
        // password, check update, push, cancel-order prompt, clear cache, about us, about, VIP
        // scheme, logout.
        tableView.addBasicItem(getString(R.string.auto_login));
        tableView.addBasicItem(getString(R.string.title_feedback));
        tableView.addBasicItem(getString(R.string.title_changepassword));
        tableView.addBasicItem(getString(R.string.title_check_update));
        
		View viewOnOff = getLayoutInflater().inflate(R.layout.custom_view_item, null);
		RelativeLayout layout = (RelativeLayout) viewOnOff.findViewById(R.id.item_whole_layout);
		// Alpha 0 makes the inflated row's own background fully transparent, leaving the table's
		// styling visible.
		layout.getBackground().setAlpha(0);// no background
		TextView text = (TextView) viewOnOff.findViewById(R.id.item_text);
		text.setText(getString(R.string.setting_push_message));
		CheckBox checkBox = (CheckBox) viewOnOff.findViewById(R.id.item_checkbox);
		// On SDK 8 or lower the push checkbox is forced off and cannot be touched, and the whole
		// row gets a click listener instead.
		if(Build.VERSION.SDK_INT <= 8) {
			DLog.d(className, "low sdk version, not support push message");
			checkBox.setChecked(false);
			// can not click anything on it
			checkBox.setEnabled(false);
			checkBox.setClickable(false);
			viewOnOff.setOnClickListener(new SettingsPushRowClickListener(this));
		} else {
			// On newer SDKs the checkbox starts in the state PushUtils.hasBind reports; only user
			// changes after this point reach SettingsPushCheckedListener.
			if (PushUtils.hasBind(getApplicationContext())) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new SettingsPushCheckedListener(this));
		}
		
		ViewItem viewItem = new ViewItem(viewOnOff);
		tableView.addViewItem(viewItem);  
		
		tableView.addBasicItem(getString(R.string.setting_cancel_order_prompt));
		//add clear cache menu
		View clearCache = getLayoutInflater().inflate(R.layout.custom_view_item, null);
		((RelativeLayout) clearCache.findViewById(R.id.item_whole_layout)).getBackground().setAlpha(0);// no background
		((TextView) clearCache.findViewById(R.id.item_text)).setText(getString(R.string.title_clear_cache));
		
		//add automatic clear cache function
		CheckBox clearCache_checkBox = (CheckBox) clearCache.findViewById(R.id.item_checkbox);
		// The initial state comes from the automatic_clear_cache flag in the clear_cache
		// preferences file. The listener is attached afterwards, so setting this initial state
		// does not reach it.
		SharepreferenceUtils sharepreferenceUtils_clearCache = new SharepreferenceUtils(SettingsActivity.this, "clear_cache");
		clearCache_checkBox.setChecked(sharepreferenceUtils_clearCache.getBooleanData("automatic_clear_cache"));
		clearCache_checkBox.setOnCheckedChangeListener(new SettingsAutoClearCacheCheckedListener(this));
		
		ViewItem viewItemClearCache = new ViewItem(clearCache);
		tableView.addViewItem(viewItemClearCache);
		tableView.addBasicItem(getString(R.string.title_about_us));
		tableView.addBasicItem(getString(R.string.title_about_ip));
		tableView.addBasicItem(getString(R.string.title_vip_scheme));
		tableView.addBasicItem(getString(R.string.menu_item_logout));
		// commit is called once, after all rows have been added.
		tableView.commit();
    }
   
    /**
     * Check update for app and handle the result.
     */
    public static void checkUpdate(SettingsActivity activity) {
		// The activity is passed twice; the task is run at once and reports through the handler's
		// MSG_CHECK_ codes.
		CheckUpdateTask task = new CheckUpdateTask(activity, activity);
		task.run();
	}
    
	public static Handler getHandler(SettingsActivity activity) {
		return activity.handler;
	}
	/**
	 * Requests a visitor token id.
	 */
	public void getVisitorTokenId() {
		// Runs VisitorTokenTask at once; setVisitorTokenId stores the value it obtains.
		VisitorTokenTask task = new VisitorTokenTask(this, SettingsActivity.this);
		task.run();
	}

	/**
	 * Holds the last token passed in; getVisitorTokenOf returns null until this has been called.
	 */
	public static void setVisitorTokenId(SettingsActivity activity, String tokenid) {
		activity.visitorTokenId = tokenid;
	}
	
	public static String getVisitorTokenOf(SettingsActivity activity) {
		return activity.visitorTokenId;
	}

	public static CustomToast getToast(SettingsActivity activity) {
		return activity.toast;
	}
	
	/**
	 * 在外部浏览器中打开地址
	 * 
	 * @param url 需要跳转的地址
	 * 
	 * */
	public static void openUrl(SettingsActivity activity, String url){
		//don't open anything if url is  nul
		if(null == url){
			return;
		}
        // Only a null url is rejected; an empty or malformed string is still parsed and sent to
        // ACTION_VIEW.
        DLog.d(SettingsActivity.getClassName(), "url:" + url);
		//start activity to brower web page
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		// The settings screen is closed right after the browser intent starts.
		activity.startActivity(intent);
		activity.finish();
	}
        
	public static void showLogoutDialog(SettingsActivity activity) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
		String message = activity.getString(R.string.common_logout_dialog_message);
		builder.setMessage(message).setTitle(activity.getString(R.string.common_logout_dialog_title))
			   .setPositiveButton(activity.getString(R.string.common_confirm), new LogoutConfirmListener(activity));
		builder.setNegativeButton(activity.getString(R.string.common_cancel), new LogoutCancelListener(activity));
		// The shown dialog is kept in logoutDialog. Confirm and cancel each get a listener built
		// with this activity.
		activity.logoutDialog = builder.show();
	}
	
	/**
	 * 发起退出登录请求
	 * @param activity 当前activity
	 */
	public static void requestLogout(SettingsActivity activity) {
		PostAsyncHttp http = new LogoutTask(activity, activity);
		// When the static loggingOut flag is set, MSG_LOGOUT_OK is posted straight to the handler
		// and no network request is made. Otherwise LogoutTask runs.
		if (loggingOut) {
			Message message = activity.handler.obtainMessage();
			message.what = MSG_LOGOUT_OK;
			activity.handler.sendMessage(message);
		} else {
			http.run();
		}
	}

	public static String getClassName() {
		return className;
	}

	public static void clearPreferences(SettingsActivity activity){
		SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(activity, "isSavePassword");
		// Turns off auto login and password saving in the isSavePassword preferences; other keys
		// in that file are left alone.
		sharepreferenceUtils.putData("isAutoLogin", false);
		sharepreferenceUtils.putData("passwordStatus", false);
	}
}
