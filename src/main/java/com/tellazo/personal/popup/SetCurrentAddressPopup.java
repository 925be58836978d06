/*
 * Shows addresses passed in through the arguments bundle in a popup anchored to the bottom of the
 * screen, and reports the user's choice to a registered listener. initView inflates the layout and
 * finds the close button, the list and the "other address" button. initListener wires them, and
 * initData reads the serializable "data" argument as AddrInfos and binds its list to a
 * NearestAddressAdapter. A clicked position is looked up in addrInfos, so that field must hold the
 * same list the adapter shows. The list and the "other address" button do nothing, not even
 * dismiss, until a listener is set; the close button always dismisses.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.NearestAddressAdapter;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.AddrInfos;

import java.util.ArrayList;

public class SetCurrentAddressPopup extends BasePopup {

	private ImageButton imgbtnClosePopup;
	private ListView myListView;
	
	private Button btnSetOtherAddress;
	
	private ArrayList<AddrInfo> addrInfos;
	private CurrentAddressClickListener currentAddressClickListener;
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View addressSelectorView = null;
			
		addressSelectorView = inflater.inflate(R.layout.popup_set_current_address, container);
		// getDialog() can return null, so the enter/exit animation is set only when a dialog
		// window exists.
		if (getDialog() != null) {
			getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		}
		
		imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id.imgbtn_address_selector_popup_close);
		myListView = (ListView) addressSelectorView.findViewById(R.id.list_view_address_list);
		btnSetOtherAddress = (Button) addressSelectorView.findViewById(R.id.btn_other_address);
		
		return addressSelectorView;
	}
	
	@Override
	protected void initListener() {
		btnSetOtherAddress.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (currentAddressClickListener != null){
					// The popup is dismissed before the callback runs, so whatever the listener
					// opens appears after the popup closes.
					dismiss();
					currentAddressClickListener.onSetOtherAddress();
				}
			}
			
		});
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (currentAddressClickListener != null){
					dismiss();
					// The position indexes addrInfos directly, which relies on the adapter showing
					// that list in the same order with no extra rows.
					currentAddressClickListener.onSetCurrentAddress(addrInfos.get(position));
				}
			}
			
		});
		
		imgbtnClosePopup.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle b = getArguments();
		// Without arguments no adapter is set, so the list stays empty and addrInfos stays null.
		if (b != null){
			AddrInfos adds = (AddrInfos) b.getSerializable("data");
			addrInfos = adds.addrInfo;
		    NearestAddressAdapter nearestAddressAdapter = new NearestAddressAdapter(getActivity(), addrInfos, true);
	        myListView.setAdapter(nearestAddressAdapter);
		}
	}
	
	public void setCurrentAddressClickListener(CurrentAddressClickListener currentAddressClickListener){
		this.currentAddressClickListener = currentAddressClickListener;
	}

	@Override
	protected void customizePopupView(Window thisWindow) {
        // A fully transparent background lets the layout's own drawing show instead of the default
        // dialog frame.
        thisWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full width and 80% of the screen height, truncated to int; a 1920 px tall display gives
        // 1536 px.
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels * 0.8));
        thisWindow.setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Callbacks for a picked list entry or a request to enter a different address.
	 */
	public interface CurrentAddressClickListener {
		public void onSetCurrentAddress(AddrInfo addrInfo);
		public void onSetOtherAddress();
	}
}
