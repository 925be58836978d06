/*
 * Holds the address form: name, phone and street inputs, a fixed province, a district chosen from
 * a dialog, and a default-address checkbox. District names and codes come from two parallel string
 * resource arrays, and the lookup methods map between them by index. newInstance passes an
 * existing recipient through the arguments, so onCreate can restore it and onCreateView can
 * prefill the form. getRecipient then validates the inputs and returns a filled Recipient, or null
 * after showing a toast.
 */
package com.tellazo.personal.activity.adress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.customer.Recipient;
import com.brasarel.utils.RegexUtil;
import com.brasarel.utils.ui.ClearableEditText;
import com.brasarel.utils.ui.view.CustomToast;

import unnamed.DistrictClickListener;
import unnamed.DistrictChoiceListener;
import unnamed.DistrictConfirmListener;

public class CreateRecipientFragment extends Fragment{

	public static final String TAG = CreateRecipientFragment.class.getSimpleName();
	public static final String PROVINCE_CODE_SHANGHAI = "CN-31";
	public static final String CITYE_CODE_SHANGHAI = "CN-3101";
	private ClearableEditText nameInput;
	private ClearableEditText addressInput;
	private ClearableEditText phoneInput;
	private boolean hasRecipient = false;
    private CustomToast toast = null;
    private TextView districtText;
    private TextView provinceText;
    private RelativeLayout districtLayout;
    private Recipient recipient = null;
    private String[] districtNames = null;
    private String[] districtCodes = null;
	private CheckBox defaultCheck;
	private String currentDistrict = null;
  
	
	/**
	 * Arguments are set only for a non-null recipient, so a fragment for a new address has none
	 * and hasRecipient stays false.
	 */
	public static CreateRecipientFragment newInstance(Recipient recipient) {
		CreateRecipientFragment fragment = new CreateRecipientFragment();
		if (recipient != null) {
			Bundle args = new Bundle();
			args.putParcelable("recipient", recipient);
		    fragment.setArguments(args);
		}

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast = new CustomToast(getActivity());
		if (getArguments() != null) {
			recipient = getArguments().getParcelable("recipient");
			if (recipient != null) {
				hasRecipient = true;
			}
		}
		
		Resources res = this.getResources();
		districtNames = res.getStringArray(R.array.district_names);
		districtCodes = res.getStringArray(R.array.district_codes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		View v = inflater.inflate(R.layout.fragment_create_recipient, container, false);
		nameInput = (ClearableEditText) v.findViewById(R.id.edittext_nick_name);
		addressInput = (ClearableEditText) v.findViewById(R.id.edittext_address);
		phoneInput = (ClearableEditText) v.findViewById(R.id.edittext_phone);
		provinceText = (TextView) v.findViewById(R.id.textview_province);
		districtText = (TextView) v.findViewById(R.id.textview_district);
		// A new form starts on the first district name.
		currentDistrict = getResources().getStringArray(R.array.district_names)[0];
		districtText.setText(currentDistrict);
		// Byte limits for the inputs; 50 matches the address check in getRecipient.
		nameInput.setMaxByteLength(20);
		addressInput.setMaxByteLength(50);
		phoneInput.setMaxByteLength(20);
		districtLayout = (RelativeLayout) v.findViewById(R.id.district_layout);
		districtLayout.setOnClickListener(new DistrictClickListener(this));
		defaultCheck = (CheckBox) v.findViewById(R.id.set_to_default);
		if (hasRecipient && recipient != null) {
			nameInput.setText(recipient.getName());
			addressInput.setText(recipient.getAddress());
			phoneInput.setText(recipient.getPhone());
			// An area code that is null or not in the codes array gives a null district name here.
			currentDistrict = this.getDistrictStringByCode(recipient.getArea());
			districtText.setText(currentDistrict);
			if (recipient.getIsDefaultAddress().equals("Y")) {
				defaultCheck.setChecked(true);
			} else {
				defaultCheck.setChecked(false);
			}
		}
		return v;
	}
	

	public static TextView getDistrictText(CreateRecipientFragment fragment) {
		return fragment.districtText;
	}

	/**
	 * Linear search of the parallel arrays: the name at index i maps to the code at i. Returns
	 * null when the name is null or unknown or the arrays are missing, and throws if the arrays
	 * differ in length.
	 */
	public String getDisctrictCode(String districtNameString) {
		String districtCode = null;
		if (districtNameString != null && districtNames != null && districtCodes != null) {
			int length1 = districtNames.length;
			int length2 = districtCodes.length;
			if (length1 != length2) {
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < length1; i++) {
				if (districtNames[i].equals(districtNameString)) {
					districtCode = districtCodes[i];
					return districtCode;
				}
			}
			
		}
		return districtCode;
	}
	public String getDistrictStringByCode(String districtCodeString) {
		String districtName = null;
		if (districtCodeString != null) {
			int length1 = districtNames.length;
			int length2 = districtCodes.length;
			if (length1 != length2) {
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < length2; i++) {
				if (districtCodes[i].equals(districtCodeString)) {
					districtName = districtNames[i];
					return districtName;
				}
			}
			
		}
		return districtName;
	}
	
	/**
	 * Returns the matching index, or 0 when the code is null or unknown, so the dialog then
	 * preselects the first district.
	 */
	public int getDistrictStringIndexByCode(String districtCodeString) {
		int i = 0;
		if (districtCodeString != null) {
			int length1 = districtNames.length;
			int length2 = districtCodes.length;
			if (length1 != length2) {
				throw new IllegalArgumentException();
			}
			for (int index = 0; index < length2; index++) {
				if (districtCodes[index].equals(districtCodeString)) {
					return index;
				}
			}
			
		}
		return i;
	}

	public static String getCurrentDistrict(
			CreateRecipientFragment createRecipientFragment) {
		return createRecipientFragment.currentDistrict;
	}

	public static void setCurrentDistrict(
			CreateRecipientFragment createRecipientFragment,
			String currentDistrict) {
		createRecipientFragment.currentDistrict = currentDistrict;
	}

	/**
	 * Builds a single-choice list of the district names with the given index preselected; the
	 * choice and the confirm button go to listeners built with this fragment.
	 */
	public Dialog onCreateDialog(int currentDistrictIndex) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(R.array.district_names, currentDistrictIndex, new DistrictChoiceListener(this))
		       .setPositiveButton(R.string.dialog_confirm, new DistrictConfirmListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	/**
	 * Checks the fields in the order name, province text, district, address, phone. It shows a
	 * toast and returns null at the first empty one or on a bad phone. It fills the recipient the
	 * fragment already holds, or a new one, so an edit changes that object.
	 */
	public Recipient getRecipient() {
		if (this.recipient == null) {
			recipient = new Recipient();
		}
		if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			recipient.setName(nameInput.getText().toString().trim());
			if (!TextUtils.isEmpty(provinceText.getText().toString().trim())) {
				// Province and city are fixed codes, set whenever the province label is non-empty.
				recipient.setProvince(CreateRecipientFragment.PROVINCE_CODE_SHANGHAI);
				recipient.setCity(CreateRecipientFragment.CITYE_CODE_SHANGHAI);
				if (!TextUtils.isEmpty(districtText.getText().toString().trim())) {
					recipient.setDistrict(this.getDisctrictCode(districtText.getText().toString().trim()));
					if (!TextUtils.isEmpty(addressInput.getText().toString().trim())) {
						// characters outside 0-255 count as two bytes
						int byteCount = 0;
						// For example, "ab" plus one character above 255 counts 1+1+2=4. A
						// character outside the basic plane is read at both of its char positions,
						// adding 2 each time.
						for (int i = 0; i < addressInput.getText().toString().trim().length(); i++) {
							int codePoint = Character.codePointAt(addressInput.getText().toString().trim(), i);
							if (codePoint >= 0 && codePoint <= 255) {
								byteCount++;
							} else {
								byteCount = byteCount + 2;
							}
						}
						// An address over 50 only shows a toast: the address is not stored, but
						// the checks go on, so a valid phone still returns the recipient with its
						// earlier address.
						if (byteCount > 50) {
			                toast.setToastText(R.string.address_too_long);
			                toast.show();
						} else {
							recipient.setAddress(addressInput.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
							// The phone is checked untrimmed but stored trimmed.
							if (!RegexUtil.checkPhoneNumber(phoneInput.getText().toString())) {
								 toast.setToastText(R.string.phone_format_error);
				                 toast.show();
				                 return null;
							}
							recipient.setPhone(phoneInput.getText().toString().trim());
							// The full address joins the province text, district text and street
							// with no separator.
							recipient.setFullAddress(provinceText.getText().toString().trim() + districtText.getText().toString().trim() + addressInput.getText().toString().trim());
							if (defaultCheck.isChecked()) {
								recipient.setIsDefaultAddress("Y");
							} else {
								recipient.setIsDefaultAddress("N");
							}
							
							return recipient;
						} else {
							toast.setToastText(R.string.recipient_phone_empty);
			                toast.show();
						}
						
							
					} else {
						toast.setToastText(R.string.recipient_address_empty);
		                toast.show();
					}
				} else {
					toast.setToastText(R.string.recipient_address_empty);
	                toast.show();
				}
				
			} else {
				toast.setToastText(R.string.recipient_address_empty);
                toast.show();
			}

		} else {
			toast.setToastText(R.string.recipient_name_empty);
            toast.show();
		}

		return null;
		
	}
}
