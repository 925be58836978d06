/*
 * Hosts the form for creating or editing one delivery address. onCreate reads an optional
 * recipient extra, which sets hasRecipient and is handed to CreateRecipientFragment, and it puts a
 * Save action in the title bar. The save listener, handler and task/callback pairs are built with
 * this activity. Static methods give access to the fragment, handler and recipient of a given
 * instance.
 */
package com.tellazo.personal.activity.adress;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.customer.Recipient;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.RecipientHandler;
import unnamed.SaveClickListener;
import unnamed.CheckAddressCallback;
import unnamed.CheckAddressTask;
import unnamed.CreateAddressCallback;
import unnamed.CreateAddressTask;

public class CreateRecipientActivity extends TitleActivity {

	public static final String EXTRA_CREATE_IN_SERVER = "createinserver";
	public static final String EXTRA_CUSTOMER_ID = "customerId";
	public static final String EXTRA_RECIPIENT = "recipient";
	/**
	 * Request code that AdressManagerActivity uses to start this screen and to match its result.
	 */
	public static final int REQUEST_CODE_CREATE_RECIPIENT = 1;
	public static final int MSG_CHECK_ADDRESS_OK = 1;
	public static final int MSG_CREATE_ADDRESS_OK = 2;
	public static final int MSG_EDIT_ADDRESS_OK = 3;
	private static final String TAG = CreateRecipientActivity.class
			.getSimpleName();
	/**
	 * True when an existing recipient came in the intent, so the form edits rather than creates.
	 */
	public boolean hasRecipient = false;
	private CreateRecipientFragment fragment;
	private Recipient recipient = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_recipient);

		recipient = (Recipient) getIntent().getParcelableExtra("recipient");
		if (recipient != null) {
			hasRecipient = true;
		}
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.title_create_recipient));
		}
		setTitleBarStyle(1);
		setActionText(R.string.address_action_save);
		setOnActionClickListener(actionClickListener);
		fragment = CreateRecipientFragment.newInstance(recipient);
		setFragment(fragment);
	}

	@Override
	public void setFragment(Fragment fragment) {
		// Acts only when the layout has the portrait container; without it no fragment is
		// attached. A later call replaces the fragment already in the container instead of adding
		// a second one.
		if (findViewById(R.id.portrait_create_recipient) != null) {
			// Portrait
			Log.i(TAG, "Portrait");
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.findFragmentById(R.id.portrait_create_recipient) == null) {
				fragmentManager
						.beginTransaction()
						.add(R.id.portrait_create_recipient, fragment)
						.commit();
			} else {
				fragmentManager
						.beginTransaction()
						.replace(R.id.portrait_create_recipient, fragment)
						.commit();
			}
		}
	}

	/**
	 * Field initializers run at construction, so this listener exists before onCreate installs it
	 * as the Save action.
	 */
	private View.OnClickListener actionClickListener = new SaveClickListener(this);

	public static Handler getHandler(CreateRecipientActivity createRecipientActivity) {
		return createRecipientActivity.handler;
	}

	private Handler handler = new RecipientHandler(this);
	
	public static String getTag() {
		return TAG;
	}

	public static CreateRecipientFragment getFragment(
			CreateRecipientActivity createRecipientActivity) {
		return createRecipientActivity.fragment;
	}

	/**
	 * Each of these methods builds a fresh task with its callback and runs it at once.
	 */
	public static void checkAddress(CreateRecipientActivity createRecipientActivity) {
		new CheckAddressTask(createRecipientActivity, createRecipientActivity, new CheckAddressCallback(createRecipientActivity)).run();
		
	}

	public static void createAddress(CreateRecipientActivity createRecipientActivity) {
		new CreateAddressTask(createRecipientActivity, createRecipientActivity, new CreateAddressCallback(createRecipientActivity)).run();
		
	}

	public static void setRecipient(CreateRecipientActivity createRecipientActivity, Recipient recipient) {
		createRecipientActivity.recipient = recipient;
	}

	public static Recipient getRecipient(CreateRecipientActivity createRecipientActivity) {
		return createRecipientActivity.recipient;
	}
}
