/*
 * A button preset with the add-recipient title and plus icon. Its clicks go to an
 * AddRecipientClickListener built around this view, which can read the view's context and customer
 * id through the static accessors.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.view.UIButton;

import unnamed.AddRecipientClickListener;

public class AddRecipientView extends UIButton {
	private String custId;
	private Context context;

	// Accessors used by the click listener
	public static Context contextOf(AddRecipientView view) {
		return view.context;
	}

	public static String custIdOf(AddRecipientView view) {
		return view.custId;
	}
	
	public AddRecipientView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		setTitle(getResources().getString(R.string.add_recipient));
		setImage(R.drawable.icon_plus);
		addClickListener(new AddRecipientClickListener(this));
	}

	public String getCustId() {
		return custId;
	}

	/**
	 * custId stays null until this is called, and custIdOf returns whatever value is current.
	 */
	public void setCustId(String custId) {
		this.custId = custId;
	}
}
