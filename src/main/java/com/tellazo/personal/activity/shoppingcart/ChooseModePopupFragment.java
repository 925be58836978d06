/*
 * Lists the configured delivery modes as selectable rows and keeps at most one of them selected.
 * onCreateView wraps each DeliveryMode in a DeliveryModeSelectItem, preselects the item whose id
 * matches the product's current mode, or else the first item, and binds a ModeListAdapter. A tap
 * makes that row the only selected one, stores it as the product's delivery mode and refreshes the
 * list.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ModeListAdapter;
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.ui.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class ChooseModePopupFragment extends Fragment {

	public static final String TAG = ChooseModePopupFragment.class.getSimpleName();

	private OrderProductItem productDetail = null;
	private ListViewInScrollView listView;
	/**
	 * Rebuilt in every onCreateView from DeliveryMode.getDeliveryModes and the product's current
	 * mode.
	 */
	private List<DeliveryModeSelectItem> modeItems;
	private ModeListAdapter adapter;
	
	public static ModeListAdapter getAdapter(ChooseModePopupFragment chooseModePopupFragment) {
		return chooseModePopupFragment.adapter;
	}
	public static List getModeItems(ChooseModePopupFragment chooseModePopupFragment) {
		return chooseModePopupFragment.modeItems;
	}
	public static OrderProductItem getProductDetail(ChooseModePopupFragment fragment) {
		return fragment.productDetail;
	}
	
	public static ChooseModePopupFragment newInstance(OrderProductItem productDetail) {
		ChooseModePopupFragment fragment = new ChooseModePopupFragment();
		Bundle args = new Bundle();
		args.putParcelable(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			productDetail = getArguments().getParcelable(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_mode_popup, container, false);
		listView = (ListViewInScrollView)view.findViewById(R.id.lv_mode);
		List<DeliveryMode> model = DeliveryMode.getDeliveryModes(getActivity());
		modeItems = new ArrayList<DeliveryModeSelectItem>();
		// A null mode list leaves modeItems empty, so nothing is preselected and the list shows no
		// rows.
		if(model!=null){
			for(int i=0; i<model.size(); i++){
				DeliveryModeSelectItem modeItem = new DeliveryModeSelectItem(model.get(i));
				modeItems.add(modeItem);
			}
		}

		if (modeItems!=null && modeItems.size() > 0){
			boolean find = false;
			if (productDetail != null && productDetail.getDeliveryMode() != null){
				String modeId = productDetail.getDeliveryMode().getModeId();
				for (DeliveryModeSelectItem item: modeItems){
					// Items are matched by mode id; each item's id must be non-null for equals,
					// and only the first match is selected.
					if (item.getModeId().equals(modeId)) {
						item.setSelected(true);
						find = true;
						break;
					}
				}
			}
			// With no product, no product mode or no matching id, the first item becomes the
			// default selection.
			if (find == false)
				modeItems.get(0).setSelected(true);
		}
		
		// The adapter is made anew for each view, over this view's modeItems, which the taps update.
		adapter = new ModeListAdapter(getActivity(), modeItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mark the tapped mode as the only selected one and apply it to the product
				for (int i = 0; i < modeItems.size(); i++) {
					modeItems.get(i).setSelected(i == position);
				}
				if (productDetail != null) {
					// The select item itself is set on the product as its delivery mode.
					productDetail.setDeliveryMode(modeItems.get(position));
				}
				adapter.notifyDataSetChanged();
			}
		});
		adapter.notifyDataSetChanged();
		
		return view;
	}
}
