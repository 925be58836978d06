/*
 * Shows the user's profile and opens an editor from the action-bar edit button. onCreate looks up
 * the views, loads the parallel region and salary arrays from resources, and runs
 * LoadPersonalInfoTask with the request. Results go through PersonalInfoHandler and the static
 * accessors, and refreshViews draws personalInfo into every view. When the editor returns request
 * code 0 with result code 1, onActivityResult draws the returned profile and makes it the current
 * one. Codes are shown as labels through translateRegion, getSalaryStringByCode, genderText and
 * maritalStatusText, and the ID number is masked before display.
 */
package com.tellazo.personal.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.setting.ReqShowPersonalInfo;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;
import com.brasarel.utils.IOUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.Calendar;

import unnamed.PersonalInfoHandler;
import unnamed.PersonalInfoActionClickListener;
import unnamed.LoadPersonalInfoTask;

public class ShowPersonalInforActivity extends TitleActivity {

	private TextView accountView, nicknameView, genderView,phoneView,emailView,firstNameView,idCardView,regionView,addressView,salaryView,birthdayView,maritalStatusView;
	private String username;
	/**
	 * personalInfo is the profile currently shown; newPersonalInfo holds the one most recently
	 * returned by the editor.
	 */
	private ResShowPersonalInfo personalInfo, newPersonalInfo;
	private BasicRequest request;
	/**
	 * Rebuilt by each setBirthday call in year-month-day form and then set on birthdayView.
	 */
	private StringBuffer birthday;
	//存放地区数组
	private String[] regionNames = null;
	/**
	 * Each code array lines up with its names array by index; the lookups throw if their lengths
	 * differ.
	 */
	private String[] regionCodes = null;
	
	//存放收入数组
	private String[] salaryNames = null;
	private String[] salaryCodes = null;
	
	/**
	 * Created at field initialisation, before onCreate, so it can receive the results of the load
	 * task.
	 */
	private Handler handler = new PersonalInfoHandler(this);
	
	public static final String TAG = ShowPersonalInforActivity.class.getSimpleName();
    /**
     * Message code for a successful profile load.
     */
    public static final int GET_PERSONAL_INFO_OK = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_personal_infor);
        
        //init data
        personalInfo = new ResShowPersonalInfo();
        
    	//initiate view
		accountView = (TextView) findViewById(R.id.tv_show_pi_account);
		nicknameView = (TextView) findViewById(R.id.tv_show_pi_nickname);
		genderView = (TextView) findViewById(R.id.tv_show_pi_gender);
		phoneView = (TextView) findViewById(R.id.tv_show_pi_phone_number);
		emailView = (TextView) findViewById(R.id.tv_show_pi_email);
		firstNameView = (TextView) findViewById(R.id.tv_show_pi_first_name);
		idCardView = (TextView) findViewById(R.id.tv_show_pi_id);
		regionView = (TextView) findViewById(R.id.tv_show_pi_region);
		addressView = (TextView) findViewById(R.id.tv_show_pi_address);
		birthdayView = (TextView) findViewById(R.id.tv_show_pi_birthday);
		maritalStatusView = (TextView) findViewById(R.id.tv_show_pi_marital_status);
		salaryView = (TextView) findViewById(R.id.tv_show_pi_salary);
		
		/*
		 * 把地区代码、名字保存在数组里
		 * 下标相同的名字和代码相互对应
		 */
		Resources res = getResources();
		// Loaded before the load task starts, because refreshViews needs these arrays to turn
		// codes into labels.
		regionNames = res.getStringArray(R.array.region_names);
		regionCodes = res.getStringArray(R.array.region_codes);
		//收入
		salaryNames = res.getStringArray(R.array.salary_names);
		salaryCodes = res.getStringArray(R.array.salary_codes);
        
        
        //set up action footer
	    //show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(R.string.title_personal_infor);
		}
		// The edit action is wired to PersonalInfoActionClickListener together with the title-bar
		// style and its edit text.
		setTitleBarStyle(1);
		//only show pend text on action bar
		//show only one action
		setActionText(R.string.common_edit);
		setOnActionClickListener(new PersonalInfoActionClickListener(this));
        
        //get data from remote server
		request = new ReqShowPersonalInfo();
		// The request is created before the task runs, and getRequest returns it to helpers.
		LoadPersonalInfoTask task = new LoadPersonalInfoTask(this, this);//this will set personal information into UI too
		task.run();
    };
	
	public static BasicRequest getRequest(ShowPersonalInforActivity activity) {
		return activity.request;
	}
	
	public static void setPersonalInfo(ShowPersonalInforActivity activity, ResShowPersonalInfo personalInfo) {
		activity.personalInfo = personalInfo;
	}
	
	public static ResShowPersonalInfo getPersonalInfo(ShowPersonalInforActivity activity) {
		return activity.personalInfo;
	}
	
	public static String getUsername(ShowPersonalInforActivity activity) {
		return activity.username;
	}
	
	public static Handler getHandler(ShowPersonalInforActivity activity) {
		return activity.handler;
	}
	
	public static void refreshViews(ShowPersonalInforActivity activity){
		// Reads activity.personalInfo, so it must be called after that field holds the loaded
		// profile.
		String maskid = maskIdCard(activity.personalInfo.getCardId());
		//write content to UI
		activity.phoneView.setText(activity.personalInfo.getContactNumber());
		Log.i(TAG, activity.phoneView + activity.personalInfo.getContactNumber());
		activity.emailView.setText(activity.personalInfo.getEmailAddress());
		// setBirthday must run before birthdayView is set. If the year is "0" it also writes
		// today's date into personalInfo.
		activity.setBirthday(activity.personalInfo.getYear(), activity.personalInfo.getMonth(),activity.personalInfo.getDate());
		activity.birthdayView.setText(activity.birthday);
		activity.addressView.setText(activity.personalInfo.getAddress2());
		Log.i(TAG,"show_detailed_address:"+activity.personalInfo.getAddress2());
		activity.regionView.setText(activity.translateRegion(activity.personalInfo.getArea()));
		Log.i(TAG,"show_region:"+activity.translateRegion(activity.personalInfo.getArea()));
		activity.nicknameView.setText(activity.personalInfo.getNickname());
		activity.firstNameView.setText(activity.personalInfo.getFirstName());
		activity.genderView.setText(genderText(activity.personalInfo.getGender()));
		activity.idCardView.setText(maskid);
		activity.maritalStatusView.setText(maritalStatusText(activity.personalInfo.getMaritalStatus()));
		// If the salary code is empty, this lookup also writes salary "0" back into personalInfo.
		activity.salaryView.setText(activity.getSalaryStringByCode(activity.personalInfo.getSalary()));
        
		//write user name to UI
		activity.username = IOUtil.getDecryptedDataFromPreferences(activity, "username");
		activity.accountView.setText(activity.username);
	}
	
	
	
	/**
     * returns the gender text for a gender code
     * @param gender
     * @return
     */
    private static String genderText(String gender){
    	// "M" and "F" give the two gender labels, any other non-null code gives an empty string,
    	// and null stays null.
    	if (gender == null) {
    		return null;
    	} else if (gender.equals("M")) {
    		return "男";
    	} else if (gender.equals("F")) {
    		return "女";
    	}else {
    		return "";
    	}
    }
    
    /**
     * set user's marital status
     * @param maritalStatus  S/M/其他
     * @return 未婚/已婚/保密
     */
    private static String maritalStatusText(String maritalStatus){
    	// "S" and "M" give the two status labels, every other non-null code gives the third label,
    	// and null stays null.
    	if (maritalStatus == null) {
			return null;
		} else if (maritalStatus.equals("S")) {
			return "未婚";
		} else if (maritalStatus.equals("M")) {
			return "已婚";
		}else {
			return "保密";
		}
    }
    
    /**
     * Only lengths 18 and 15 are masked; any other length, and null, give an empty string.
     */
    private static String maskIdCard(String idCards) {
		String maskedCard = "";
		if (idCards != null) {
			if (idCards.length() == 18) {
				// Keeps the first 9 and last 5 characters and puts four stars in place of
				// characters 9 to 12. Example: "123456789012345678" becomes "123456789****45678".
				maskedCard = idCards.substring(0, 9) + "****" + idCards.substring(13, 18);
			}
			if (idCards.length() == 15) {
				// Keeps the first 8 and last 3 characters. Example: "123456789012345" becomes
				// "12345678****345".
				maskedCard = idCards.substring(0, 8) + "****" + idCards.substring(12, 15);
			}
		}
		return maskedCard;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		newPersonalInfo = new ResShowPersonalInfo();
		// Only the editor's request code 0 with result code 1 updates the screen; every other
		// result just leaves newPersonalInfo as an empty object.
		if(requestCode == 0 && resultCode == 1){
		Bundle bundle = data.getBundleExtra("personalIntentInfor");
       	newPersonalInfo = (ResShowPersonalInfo) bundle.getSerializable("personalBundleKey");
       	// An unchanged profile returns early, so the views and personalInfo stay as they were.
       	if(newPersonalInfo.equals(personalInfo)) {
       		return;
       	}
       	String maskid = maskIdCard(newPersonalInfo.getCardId());
		//write content to UI
		phoneView.setText(newPersonalInfo.getContactNumber());
		Log.i(TAG, phoneView + newPersonalInfo.getContactNumber());
		emailView.setText(newPersonalInfo.getEmailAddress());
		String year = newPersonalInfo.getYear();
		String month = newPersonalInfo.getMonth();
		Log.i(TAG,"month:"+month);
		String date = newPersonalInfo.getDate();
		// If the year is "0", setBirthday writes today's date into the current personalInfo, not
		// into newPersonalInfo.
		setBirthday(year,month,date);
		birthdayView.setText(birthday);
		addressView.setText(newPersonalInfo.getAddress2());
		Log.i(TAG,"show_detailed_address:"+newPersonalInfo.getAddress2());
		regionView.setText(translateRegion(newPersonalInfo.getArea()));
		Log.i(TAG,"show_region:"+translateRegion(newPersonalInfo.getArea()));
		nicknameView.setText(newPersonalInfo.getNickname());
		firstNameView.setText(newPersonalInfo.getFirstName());
		genderView.setText(genderText(newPersonalInfo.getGender()));
		idCardView.setText(maskid);
		maritalStatusView.setText(maritalStatusText(newPersonalInfo.getMaritalStatus()));
		salaryView.setText(getSalaryStringByCode(newPersonalInfo.getSalary()));
       	//get and write user name to UI
        username = IOUtil.getDecryptedDataFromPreferences(this, "username");
		accountView.setText(username);
		
		// The returned profile becomes current only after all views have been redrawn from it.
		personalInfo = newPersonalInfo;
		}
	}
    
    private void setBirthday(String byear, String bmonth,String bdate) {
		birthday = new StringBuffer();
		Log.i("test", "year" + byear);
		//如果server端没有生日的话，设置系统时间为生日
		if (byear.equals("0")) {
			Calendar calendar=Calendar.getInstance();
			byear=calendar.get(Calendar.YEAR)+"";
			// Calendar months count from 0, hence the +1. Values are not zero-padded, so a month
			// shows as "3", not "03".
			bmonth=calendar.get(Calendar.MONTH)+1+"";
			bdate=calendar.get(Calendar.DAY_OF_MONTH)+"";
			// The fallback date is stored into personalInfo so that later reads see it too.
			personalInfo.setYear(byear);
			personalInfo.setMonth(bmonth);
			personalInfo.setDate(bdate);
			Log.i("test", "year" + byear);
		}
	    
	    // Example: year "1990", month "7", date "4" gives "1990-7-4".
	    birthday.append(byear);
		birthday.append("-");
		birthday.append(bmonth);
		birthday.append("-");
		birthday.append(bdate);
		
		Log.i("test", "birthday" + birthday);
	}
   
	/**
	 * 翻译个人地区代码
	 */
	private String translateRegion(String regionCode){
		String regionName = null;
		if (regionCode != null) {
			int nLen = regionNames.length;
			int cLen = regionCodes.length;
			// A length mismatch throws, and only when regionCode is non-null.
			if (nLen != cLen) {
				throw new IllegalArgumentException();
			} else {
				// Linear search; the first matching code wins, and its name at the same index is
				// returned.
				for (int i = 0; i < cLen; i++) {
					if (regionCodes[i].equals(regionCode)) {
						regionName = regionNames[i];
						break;
					}
				}
			}
		}
		// Null when regionCode is null or no code matches.
		return regionName;
	}
	
	/**
	 * 翻译个人收入代码
	 */
	public String getSalaryStringByCode(String code){
		//收入代码为空时默认取第一项
		if (code == null || code.length() == 0) {
			personalInfo.setSalary("0");
			return salaryNames[0];
		}
		
		String salaryName = null;
		
		int nLen = salaryNames.length;
		int cLen = salaryCodes.length;
		if (nLen != cLen) {
			throw new IllegalArgumentException();
		}
		
		boolean result = false;
		for(int i = 0;i < cLen;i ++ ){
			if(salaryCodes[i].equals(code)){
				salaryName = salaryNames[i];
				result = true;
				break;
			}
		}
		// An unmatched code leaves salaryName null, so the salary view is then set with null.
		if(result == false){
			salaryName = null;
		}
		return salaryName;
	}
	
}
