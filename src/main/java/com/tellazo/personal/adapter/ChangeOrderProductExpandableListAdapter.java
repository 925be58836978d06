/*
 * Shows, for each product in a changed order, a group row with that product's image, name and
 * price, and one child row with the change details. The constructor copies the products of the
 * change record into the groups and the products of the order into the children, and pairs them by
 * index, so the record item at position n is shown with the order item at position n. Each child
 * section (address, product, quantity, delivery mode, delivery dates) is visible only when the
 * record item has a non-empty change time for it. The adapter keeps no selection state, and
 * children cannot be selected.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.order.ProductOrderRecord;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.entity.product.OrderProductRecordItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeOrderChildViewHolder;
import unnamed.ChangeOrderGroupViewHolder;

public class ChangeOrderProductExpandableListAdapter extends BaseExpandableListAdapter{
	protected static final String TAG = ChangeOrderProductExpandableListAdapter.class
			.getSimpleName();
	/**
	 * Group data, taken from the change record; its size is the group count.
	 */
	private List<OrderProductRecordItem> recordItems = new ArrayList<OrderProductRecordItem>();
	private ProductOrder order;
	private ProductOrderRecord orderRecord;
	/**
	 * Child data, taken from the order and read by the same index as recordItems, so it needs an
	 * entry for every group position.
	 */
	private List<OrderProductItem> orderItems = new ArrayList<OrderProductItem>();
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener firstDisplayListener = new AnimateFirstDisplayListener();
	/**
	 * Either argument may be null, and so may its product list; in that case the matching list
	 * stays empty. With a null record, for example, getGroupCount returns 0 and no rows are drawn.
	 */
	public ChangeOrderProductExpandableListAdapter(Context context,ProductOrderRecord orderRecord,ProductOrder order) {
		super();
		this.order=order;
		this.orderRecord=orderRecord;
		if(orderRecord!=null&&orderRecord.getProducts()!=null){
			// The elements are copied into this adapter's own list, so adding to or removing from
			// the entity's list later does not change what the adapter shows.
			recordItems.clear();
			recordItems.addAll(orderRecord.getProducts());
		}
		if(order!=null&&order.getProducts()!=null){
			orderItems.clear();
			orderItems.addAll(order.getProducts());
		}
		inflater=LayoutInflater.from(context);
		// Uses the default product drawable while loading, for an empty URI and on failure, caches
		// in memory and on disk, follows EXIF orientation and rounds the corners with a 2-pixel
		// radius.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_product_img)
		.showImageForEmptyUri(R.drawable.default_product_img)
		.showImageOnFail(R.drawable.default_product_img)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(2))
		.build();
	}

	@Override
	public int getGroupCount() {
		return recordItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, which holds all the change details for that product.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return recordItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because there is only one child; the child is the order item at
		// the group's own index.
		return orderItems.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the lists change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ChangeOrderGroupViewHolder holder;
		// Views are inflated once and their children are cached in a holder stored as the tag;
		// recycled views take the holder back from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listview_change_order_product_group, null);
			holder=new ChangeOrderGroupViewHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv_title);
			holder.title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.price=(TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else{
			holder=(ChangeOrderGroupViewHolder) convertView.getTag();
		}
		OrderProductRecordItem item = (OrderProductRecordItem) getGroup(groupPosition);
		holder.title.setText(item.getProduct().getProductName());
		// Prefixes the yuan sign to the price as it is, with no number formatting.
		holder.price.setText("￥"+item.getProduct().getPrice());
		if (holder.imageView != null) {
			String url = item.getProduct().getPicURI();
			// A null URL skips the loader entirely, so a recycled ImageView keeps whatever bitmap
			// it last showed.
			if (url != null) {
				imageLoader.displayImage(url, holder.imageView,
						displayOptions, firstDisplayListener);

			}

		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChangeOrderChildViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listview_change_order_product_child, null);
			holder=new ChangeOrderChildViewHolder();
			holder.deliverModeText=(TextView) convertView.findViewById(R.id.tv_deliverMode);
			holder.startDateText=(TextView) convertView.findViewById(R.id.tv_startDate);
			holder.endDateText=(TextView) convertView.findViewById(R.id.tv_endDate);
			holder.addressText=(TextView) convertView.findViewById(R.id.tv_address);
			holder.productPriceText=(TextView) convertView.findViewById(R.id.tv_productPrice);
			holder.productNameText=(TextView) convertView.findViewById(R.id.tv_name);
			holder.quantityText=(TextView) convertView.findViewById(R.id.tv_quantity);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.addressChangeTimeText=(TextView) convertView.findViewById(R.id.tv_address_changetime);
			holder.productChangeTimeText=(TextView) convertView.findViewById(R.id.tv_item_changetime);
			holder.quantityChangeTimeText=(TextView) convertView.findViewById(R.id.tv_quantity_changetime);
			holder.deliverModeChangeTimeText=(TextView) convertView.findViewById(R.id.tv_deliver_changetime);
			holder.deliverDateChangeTimeText=(TextView) convertView.findViewById(R.id.tv_deliverDate_changetime);
			holder.addressLayout=(RelativeLayout) convertView.findViewById(R.id.r_address);
			holder.productLayout=(RelativeLayout) convertView.findViewById(R.id.r_item);
			holder.quantityLayout=(RelativeLayout) convertView.findViewById(R.id.r_quantity);
			holder.deliverModeLayout=(RelativeLayout) convertView.findViewById(R.id.r_deliver);
			holder.deliverDateLayout=(RelativeLayout) convertView.findViewById(R.id.r_deliverDate);
			holder.changedLayout=(RelativeLayout) convertView.findViewById(R.id.changed2);
			convertView.setTag(holder);
		}else{
			holder=(ChangeOrderChildViewHolder) convertView.getTag();
		}
		// The group and child are fetched with the same groupPosition, which ties the change times
		// of the record item to the values of the order item.
		OrderProductRecordItem groupItem = (OrderProductRecordItem) getGroup(groupPosition);
		OrderProductItem productItem= (OrderProductItem) getChild(groupPosition, childPosition);
		if(groupItem!=null){
			// Each section below follows the same rule: a non-empty change time shows the layout
			// and fills it from the order item or the order, while a null or empty time hides it
			// with GONE so that it takes no space.
			if(!TextUtils.isEmpty(groupItem.getChangeAddressTime())){//判断配送地址有没有修改
				// The address is built from the order's recipient as name, address and phone
				// joined by commas.
				String detailAddress = order.getRecipient().getName()+","+order.getRecipient().getAddress()+","+order.getRecipient().getPhone();
				holder.addressLayout.setVisibility(View.VISIBLE);
				holder.addressText.setText(detailAddress);
				holder.addressChangeTimeText.setText(groupItem.getChangeAddressTime());
			}else{
				holder.addressLayout.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(groupItem.getChangeProductTime())){//判断商品明细是否修改
				holder.productLayout.setVisibility(View.VISIBLE);
				holder.productNameText.setText(productItem.getProductName());
				holder.productPriceText.setText("￥"+productItem.getPrice());
				holder.productChangeTimeText.setText(groupItem.getChangeProductTime());
			}else{
				holder.productLayout.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(groupItem.getChangeQuantityTime())){//判断产品份数是否修改
				holder.quantityLayout.setVisibility(View.VISIBLE);
				holder.quantityText.setText(String.valueOf(productItem.getUnitQuantity()));
				holder.quantityChangeTimeText.setText(groupItem.getChangeQuantityTime());
			}else{
				holder.quantityLayout.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(groupItem.getChangeDeliverModeTime())){//判断配送方式是否修改
				holder.deliverModeLayout.setVisibility(View.VISIBLE);
				// The delivery mode name goes through Utils.splitDeliverModeName before display.
				String deliverModeName = Utils.splitDeliverModeName(productItem.getDeliveryMode().getModeName());
				holder.deliverModeText.setText(deliverModeName);
				holder.deliverModeChangeTimeText.setText(groupItem.getChangeDeliverModeTime());
			}else{
				holder.deliverModeLayout.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(groupItem.getChangeDeliverDateTime())){//判断配送时间是否修改
				holder.deliverDateLayout.setVisibility(View.VISIBLE);
				holder.startDateText.setText(productItem.getStartDate());
				holder.endDateText.setText(productItem.getEndDate());
				holder.deliverDateChangeTimeText.setText(groupItem.getChangeDeliverDateTime());
			}else{
				holder.deliverDateLayout.setVisibility(View.GONE);
			}
			
			// changedLayout is hidden when checkChangeByPosition returns true or when there is no
			// record, and is shown only when the check returns false.
			if(orderRecord!=null){
				if(orderRecord.checkChangeByPosition(groupPosition)){
					holder.changedLayout.setVisibility(View.GONE);
				}else{
					holder.changedLayout.setVisibility(View.VISIBLE);
				}
				
			}else{
				holder.changedLayout.setVisibility(View.GONE);
			}
			
			// The child image comes from the order item's URL, whereas the group image comes from
			// the record item's product.
			if (holder.productImage != null) {
				String url = productItem.getPicURI();
				if (url != null) {
					imageLoader.displayImage(url, holder.productImage,
							displayOptions, firstDisplayListener);

				}

			}
			
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display only, so touching them does not select them.
		return false;
	}

}
