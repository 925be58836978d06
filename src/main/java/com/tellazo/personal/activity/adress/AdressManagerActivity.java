/*
 * Shows the saved delivery addresses in a refreshable list and lets the user add one, delete one,
 * pick one as the result, or switch between an edit view and a select view. onCreate reads the
 * intent extras, builds the views and the adapter, then installs the title-bar action for the
 * starting mode. onResume keeps loading the list until markDataLoaded is called. Network work runs
 * through task objects built with this activity and a callback. The public static methods read and
 * write private state, such as the recipient list, mode flags, delete position and handler, of the
 * instance passed to them.
 */
package com.tellazo.personal.activity.adress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.AdressManagerListAdapter;
import com.tellazo.personal.adapter.AdressManagerListAdapter.DeleteListener;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;
import com.tellazo.personal.entity.json.customer.ResGetAddressList.JSONAddress;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.EnterEditModeListener;
import unnamed.SetDefaultAddressCallback;
import unnamed.SetDefaultAddressTask;
import unnamed.AddressHandler;
import unnamed.AddressManagerBackClickListener;
import unnamed.AddressItemClickListener;
import unnamed.AddressListTouchListener;
import unnamed.LoadAddressCallback;
import unnamed.LoadAddressListTask;
import unnamed.DeleteAddressCallback;
import unnamed.DeleteAddressTask;
import unnamed.DoneClickListener;

public class AdressManagerActivity extends TitleActivity implements OnClickListener,DeleteListener {

	private static final String TAG = AdressManagerActivity.class.getSimpleName();
	/**
	 * Intent extra keys: a boolean that opens the screen in select mode, and the address id to
	 * mark as default in that mode.
	 */
	public static final String EXTRA_IS_SELECTED_MODE  = "is_selected_mode";
	public static final String EXTRA_DEFULT_ADDRESS_ID = "default_address_id";
	
	public AdressManagerListAdapter adapter;
	private RefreshableListView listView;

	private Button addButton;

	private List<Recipient> recipients;
	/**
	 * Guards onResume so the list is fetched only until markDataLoaded sets this; reloads after
	 * creating an address go through onActivityResult instead.
	 */
	private boolean dataLoaded = false;
	
	private final int typeNormal = 0;
	private final int typeSelect = 1;
	private int actionType = AdressManagerListAdapter.TYPE_NORMAL;
	/**
	 * Index into recipients of the row last passed to delete; -1 until a delete is requested.
	 */
	private int deletePosition = -1;
	
	private boolean selectMode = false;
	private boolean editMode = false;
	/**
	 * Set once an address is created from this screen; on back with exactly one address it decides
	 * whether that address is returned or marked as default.
	 */
	private boolean addressChanged = false;
	private CustomToast toast = null;
	
	/**
	 * Id of the address to mark in select mode; when the caller sent none, checkDefaultAddress
	 * fills it with the first loaded address.
	 */
	private String defaultAddressId = null;
	/**
	 * Address picked by the user; the confirm button returns a result only when this is non-null.
	 */
	private Recipient selectedRecipient = null;
	View selectBar;
	TextView selectedName;
	TextView selectedAddress;
	Button confirmButton;
	View selectHint;
	View selectedInfo;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_address_manager);
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(R.string.title_address_manager);
		}
		selectMode = getIntent().getBooleanExtra(EXTRA_IS_SELECTED_MODE, false);
		defaultAddressId = getIntent().getStringExtra(EXTRA_DEFULT_ADDRESS_ID);
		toast = new CustomToast(this);
		// initAction must run before setAdapter below, since it creates the adapter and the list
		// behind it.
		initView();
		initAction();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnTouchListener(new AddressListTouchListener(this));
		adapter.notifyDataSetChanged();
		
		if (!selectMode) {
			setTitleBarStyle(1);
			setActionText(R.string.address_action_edit);
			setOnActionClickListener(normalActionListener);
			selectBar.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			setTitleBarStyle(1);
			setActionText(R.string.address_action_done);
			setOnActionClickListener(new DoneClickListener(this, (byte) 0));
			this.updateModeViews();
		}
	}
	
	/**
	 * Sets the views for the mode that editMode implies. Editing clears selectMode and shows the
	 * add button with the Edit action. Otherwise selectMode is set and the select bar with the
	 * Done action is shown. Callers change editMode first, then call this.
	 */
	private void updateModeViews() {
		if (editMode == true) {
			selectMode = false;
			setActionText(R.string.address_action_edit);
			setOnActionClickListener(normalActionListener);
			selectBar.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			selectMode = true;
			setActionText(R.string.address_action_done);
			setOnActionClickListener(new DoneClickListener(this, (byte) 0));
			selectBar.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!this.dataLoaded) {
			this.loadAddresses();
		}
	}

	private void initView() {
		listView = (RefreshableListView) findViewById(R.id.listView1);
		addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(this);
		
		selectBar = findViewById(R.id.select_address_bar);
		selectHint = findViewById(R.id.select_hint);
		selectedInfo = findViewById(R.id.selected_address);
		selectedName = (TextView) findViewById(R.id.recipient_name);
		selectedAddress = (TextView) findViewById(R.id.recipient_address);
		confirmButton = (Button) findViewById(R.id.save_change);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Creates the empty recipient list and, only when no adapter exists yet, an adapter over it;
	 * in select mode that adapter gets the select type and the caller's default id.
	 */
	private void initAction() {
		recipients = new ArrayList<Recipient>();
		if (adapter == null) {
			adapter = new AdressManagerListAdapter(this, recipients);
			if (selectMode) {
				adapter.setActionType(AdressManagerListAdapter.TYPE_SELECT);
				adapter.setDefaultAddressId(defaultAddressId);
			}
			adapter.setDeleteListener(this);
		}
	}

	private void loadAddresses() {
		new LoadAddressListTask(this, this, new LoadAddressCallback(this)).run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addButton:
			// The count minus one is taken as the number of saved addresses. For example, a count
			// of 6 gives 5, which hits the limit and shows a toast instead of opening the create
			// screen.
			int sumAddress = listView.getCount() - 1;
			Log.i(TAG, "sumAddress:" + sumAddress);
			if (sumAddress < 5) {
				Intent intent = new Intent(this, CreateRecipientActivity.class);
				startActivityForResult(intent, CreateRecipientActivity.REQUEST_CODE_CREATE_RECIPIENT);
				UIUtil.slide2NextScreen(this);
			} else {
				toast.setToastText(R.string.address_count_limit);
				toast.show();
			}
			break;
		case R.id.save_change:
			if (selectedRecipient != null) {
				Intent intent = new Intent();
				intent.putExtra("recipient", selectedRecipient);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CreateRecipientActivity.REQUEST_CODE_CREATE_RECIPIENT) {
			switch (resultCode) {
			case RESULT_OK:
				// Only a successful create triggers a reload; any other result leaves the list and
				// addressChanged as they were.
				addressChanged = true;
				this.loadAddresses();
				break;
			}
		}
	}

	@Override
	public void delete(int position) {
		// The position is kept for getDeletePosition and must be a valid index into recipients, or
		// get throws before any task starts.
		deletePosition = position;
		String addressId = this.recipients.get(position).getAddressId();
		new DeleteAddressTask(this, this, new DeleteAddressCallback(this, addressId)).run();
	}
	
	private View.OnClickListener normalActionListener = new EnterEditModeListener(this);

	public static String getTag() {
		return TAG;
	}

	public static void markDataLoaded(
			AdressManagerActivity addressManagerActivity) {
		addressManagerActivity.dataLoaded = true;
	}

	public static int getActionType(AdressManagerActivity addressManagerActivity) {
		return addressManagerActivity.actionType;
	}

	public static void setActionType(
			AdressManagerActivity addressManagerActivity, int typeDelete) {
		addressManagerActivity.actionType = typeDelete;
		
	}

	public static int getDeletePosition(
			AdressManagerActivity addressManagerActivity) {
		return addressManagerActivity.deletePosition;
	}

	public static boolean isSelectMode(AdressManagerActivity addressManagerActivity) {
		return addressManagerActivity.selectMode;
	}

	public static void enterEditMode(AdressManagerActivity addressManagerActivity) {
		addressManagerActivity.editMode = true;
	}
    
	/**
	 * Makes the recipient the current selection. Its id becomes the adapter's default id and the
	 * list is redrawn, and the bar swaps the hint for the name and full address.
	 */
	public static void showSelectedRecipient(AdressManagerActivity activity, Recipient recipient) {
		activity.selectedRecipient = recipient;
		activity.adapter.setDefaultAddressId(recipient.getAddressId());
		activity.adapter.notifyDataSetChanged();
		
		activity.selectHint.setVisibility(View.GONE);
		activity.selectedInfo.setVisibility(View.VISIBLE);
		//show name and address
		activity.selectedName.setText(recipient.getName());
		activity.selectedAddress.setText(recipient.getFullAddress());
	}


	public static void toggleSelectMode(AdressManagerActivity addressManagerActivity) {
		addressManagerActivity.updateModeViews();

	}
	
	public static Handler getHandler(AdressManagerActivity address) {
		return address.handler;
	}
	
	private Handler handler = new AddressHandler(this);

	public static List getRecipients(AdressManagerActivity adressManagerActivity) {
		return adressManagerActivity.recipients;
	}
	
	/**
	 * Redraws only when the list has entries; an empty list leaves the adapter untouched.
	 */
	public static void refreshAdapter(AdressManagerActivity adressManagerActivity) {
		if (adressManagerActivity.recipients != null && adressManagerActivity.recipients.size() > 0) {
			adressManagerActivity.adapter.notifyDataSetChanged();
		}
		
		
	}

	/**
	 * Refills the list in place, copying each JSON address into a new Recipient with selected
	 * false and the detail text as its full address; a null or empty response leaves the existing
	 * entries instead of clearing them.
	 */
	public static void populateRecipients(AdressManagerActivity adressManagerActivity, ResGetAddressList resGetAddressList) {
		if (resGetAddressList != null && resGetAddressList.getAddressList().size() > 0){
			adressManagerActivity.recipients.clear();
            for (JSONAddress address : resGetAddressList.getAddressList()) {
            	Recipient recipient = new Recipient();
            	
            	recipient.setAddress(address.getAddress());
            	recipient.setFullAddress(address.getDetailAdress());
            	recipient.setAddressId(address.getAddressId());
            	recipient.setName(address.getName());
            	recipient.setPartyId(address.getPartyId());
            	recipient.setProvince(address.getProvince());
            	recipient.setPhone(address.getPhone());
            	recipient.setSelected(false);
            	recipient.setIsDefaultAddress(address.getIsDefaultAddress());
            	recipient.setIsMilkCaseInstalled(address.getIsMilkCaseInstalled());
            	recipient.setArea(address.getArea());
            	adressManagerActivity.recipients.add(recipient);
            }
            Log.i(TAG, "recipients.size():" + adressManagerActivity.recipients.size());
        }
	}

	/**
	 * Makes sure some address is default. If no entry is flagged Y, the first address goes through
	 * SetDefaultAddressTask. For example, flags N, N start a task for entry 0, while N, Y start
	 * none. In select mode with no id from the caller, the first address id also becomes the id
	 * set on the adapter.
	 */
	public static void checkDefaultAddress(AdressManagerActivity adressManagerActivity) {
		boolean hasDefaultAddress = false;
		//check whether there is a default address
		if (adressManagerActivity.recipients != null && adressManagerActivity.recipients.size() > 0) {
			for (Recipient r : adressManagerActivity.recipients) {
				if (r.getIsDefaultAddress().equals("Y")) {
				    hasDefaultAddress = true;
				    break;
				}
			}
			if (adressManagerActivity.selectMode 
					&& adressManagerActivity.defaultAddressId == null) {
				adressManagerActivity.defaultAddressId = adressManagerActivity.recipients.get(0).getAddressId();
				adressManagerActivity.adapter.setDefaultAddressId(adressManagerActivity.defaultAddressId);
			}
		}
		if (hasDefaultAddress == false && adressManagerActivity.recipients.size() > 0) {
			Recipient recipient = adressManagerActivity.recipients.get(0);
			new SetDefaultAddressTask(adressManagerActivity, adressManagerActivity, new SetDefaultAddressCallback(adressManagerActivity, recipient)).run();
		}
	}
	
	private OnClickListener backClickListener3 = new AddressManagerBackClickListener(this);

	/**
	 * Whatever listener the caller passes, the back control always gets backClickListener3.
	 */
	@Override
	public void setOnBackClickListener(OnClickListener onBackClickListener) {
		super.setOnBackClickListener(backClickListener3);
	}

	@Override
	public void onBackPressed() {
		DLog.d(TAG, "onBackPressed");
		// In edit mode back leaves editing instead of closing: the adapter gets the select type
		// and updateModeViews sets selectMode. When an address was created here and only one
		// exists, its id becomes the adapter's default id.
		if (editMode) { 
			editMode = false;
			this.adapter.setActionType(AdressManagerListAdapter.TYPE_SELECT);
			updateModeViews();
			if (recipients != null && recipients.size() == 1) {
				if (addressChanged) {
					Recipient recipient = recipients.get(0);
					this.adapter.setDefaultAddressId(recipient.getAddressId());
				}
			}
		} else {
			// Outside edit mode back closes the screen. In select mode with exactly one address,
			// and one created here, that address is first returned under recipient with RESULT_OK.
			if (selectMode && recipients != null && recipients.size() == 1) {
				if (addressChanged) {
					Recipient recipient = recipients.get(0);
					Intent intent = new Intent();
					intent.putExtra("recipient", recipient);
					setResult(RESULT_OK, intent);
				}
			}
			
			finish();
			UIUtil.slide2PreviousScreen(this);
		}
	}
	
}
