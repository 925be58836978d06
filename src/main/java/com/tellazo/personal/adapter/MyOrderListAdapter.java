/*
 * Feeds a flat order list with one row per order, showing the first product image, order id, date,
 * receiver with status, address and money amounts. For orders in ORDER_CREATED or
 * ORDER_COMPLETEDOFF that are not cash on delivery, the row shows pay and cancel buttons. It also
 * shows a paid/remaining breakdown when part of the total has been paid. Row, pay and cancel
 * clicks go to listener objects built with this adapter and the position, and they reach the
 * context, tag and OrderItemOperation through the static accessors. refreshData swaps in a new
 * list and redraws.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.entity.order.OrderStatus;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;

import unnamed.MyOrderListItemClickListener;
import unnamed.PayNowClickListener;
import unnamed.CancelOrderClickListener;
import unnamed.OrderViewHolder;

public class MyOrderListAdapter extends BaseAdapter {
	private String tag = "MyOrderListAdapter";
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	/**
	 * The loader is a process-wide singleton shared with the other adapters that call getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private Context context;
	public final static int MSG_UPDATE_VIEW = 1;
	public final static int MSG_NORMAL = 1;
	public final static int MSG_URGENT = 2;
	public final static int MSG_EXTEND = 3;
	private List<ResFindOrderList.JSONOrder> orders ;
	public List<ResFindOrderList.JSONOrder> getList(){
		return orders;
	}
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	/**
	 * Set by the hosting screen; it stays null until setOperationListener is called.
	 */
	private OrderItemOperation operationListener;
	public OrderItemOperation getOperationListener() {
		return operationListener;
	}
	public void setOperationListener(OrderItemOperation operationListener) {
		this.operationListener = operationListener;
	}
	
	public MyOrderListAdapter(Context context,List<ResFindOrderList.JSONOrder> orders){
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(this.context);
		// Same placeholder, caching and 2-pixel rounded-corner settings as the order-detail
		// adapter, so order thumbnails look alike across both lists.
		this.displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.small_loading) 					// 设置圖片在下載期間顯示的圖片
		.showImageForEmptyUri(R.drawable.small_loading) 				// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.small_loading) 					// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) 											// 是否緩存在內存中
		.cacheOnDisk(true) 											// 是否緩存在磁盤中
		.considerExifParams(true) 										// 是否考慮JPEG圖像EXIF參數（旋轉，翻轉）
		.displayer(new RoundedBitmapDisplayer(2)) 						// 圓角顯示
		.build(); 													// 構建完成
	}

	public static String getTag(MyOrderListAdapter adapter) {
		return adapter.tag;
	}

	public static Context getContext(MyOrderListAdapter adapter) {
		return adapter.context;
	}

	public static OrderItemOperation getItemOperation(MyOrderListAdapter adapter) {
		return adapter.operationListener;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows rather than an exception.
		if (orders != null && !orders.isEmpty())
			return orders.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fragment_my_order_item, null);
			viewHolder = new OrderViewHolder();
			viewHolder.orderImage = (ImageView) convertView.findViewById(R.id.goods_detail_goods_picture);
			viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_order_date);
			viewHolder.receiverInfo = (TextView) convertView.findViewById(R.id.receiver_info);
			viewHolder.address = (TextView) convertView.findViewById(R.id.delivery_address);
			viewHolder.grandTotal  = (TextView) convertView.findViewById(R.id.order_grand_total);
			viewHolder.actionLayout = (LinearLayout) convertView.findViewById(R.id.action_layout);
			viewHolder.paymentLayout = (RelativeLayout) convertView.findViewById(R.id.payment_layout);
			viewHolder.payNowButton = (Button) convertView.findViewById(R.id.pay_button);
			viewHolder.cancelButton = (Button) convertView.findViewById(R.id.cancel_button);
			viewHolder.payedAmount = (TextView) convertView.findViewById(R.id.payed_amount);
			viewHolder.needToPayAmount = (TextView) convertView.findViewById(R.id.need_to_pay_amount);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		
		// A fresh listener on every bind ties a recycled row to its current position.
		convertView.setOnClickListener(new MyOrderListItemClickListener(this, position));
		
		ResFindOrderList.JSONOrder order = orders.get(position);
		
		// Only the first image URI is shown, so each order's picture list must be non-empty.
		imageLoader.displayImage(order.getPicURIs().get(0), viewHolder.orderImage, displayOptions, imageLoadingListener);
		//设置订单号
		viewHolder.orderId.setText(order.getOrderId());
		//设置下单日期
		viewHolder.date.setText(order.getDate() == null ? "" : order.getDate());
		//设置订单状态及收货人信息
		viewHolder.receiverInfo.setText(order.getReceiverName() + "," + OrderStatus.getOrderStatus(context, order.getOrderStatus()));
		//设置收货地址
		viewHolder.address.setText(context.getResources().getString(R.string.delivery_to) + order.getReceiverAddr());
		//设置订单价格
		viewHolder.grandTotal.setText(context.getString(R.string.rmbSign) + ChangePrice.bdmTo2Str(order.getGrandTotal()));
		viewHolder.payedAmount.setText(context.getString(R.string.rmbSign) + ChangePrice.bdmTo2Str(order.getPayedAmount()));
		viewHolder.needToPayAmount.setText(context.getString(R.string.rmbSign) + ChangePrice.bdmTo2Str(order.getNeedToPayAmount()));
		// Only created or ORDER_COMPLETEDOFF orders can get actions. For cash on delivery, the
		// status text is replaced by the payment-way text, and the code falls through to hide the
		// action area.
		if(order.getOrderStatus().equals("ORDER_CREATED") || order.getOrderStatus().equals("ORDER_COMPLETEDOFF")){
			if(order.getPaymentWay().equals("EXT_COD")){
				String paymentWayText = context.getResources().getString(R.string.cash_on_delivery);
				viewHolder.receiverInfo.setText(order.getReceiverName() + "," + paymentWayText);
			}else{
				System.out.println(order.getOrderId() + (order.getPayedAmount().compareTo(BigDecimal.ZERO) == 1) + "~~~~~~~~" + (order.getGrandTotal().compareTo(order.getNeedToPayAmount()) == 1));
				viewHolder.paymentLayout.setVisibility(View.GONE);
				// BigDecimal.compareTo returns 1 for greater. The breakdown shows only if
				// something was paid, the total exceeds what is still due, and something is still
				// due. For example, total 100, paid 40 and due 60 shows it; paid 0 or due 0 hides
				// it.
				if(order.getPayedAmount().compareTo(BigDecimal.ZERO) == 1 && order.getGrandTotal().compareTo(order.getNeedToPayAmount()) == 1 && order.getNeedToPayAmount().compareTo(BigDecimal.ZERO) == 1){
					viewHolder.paymentLayout.setVisibility(View.VISIBLE);	
				}
				viewHolder.actionLayout.setVisibility(View.VISIBLE);
				viewHolder.payNowButton.setOnClickListener(new PayNowClickListener(this, position));
				viewHolder.cancelButton.setOnClickListener(new CancelOrderClickListener(this, position));
				// Returning here keeps the action layout visible; every other path hides it below.
				return convertView;
			}
		}
		// Visibility is reset on every bind because a recycled row may still show the buttons from
		// an order that had them.
		viewHolder.actionLayout.setVisibility(View.GONE);
		viewHolder.paymentLayout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Replaces the held list reference rather than copying it, so later changes the caller makes
	 * to that list show up on the next redraw.
	 */
	public void refreshData(List<ResFindOrderList.JSONOrder> orders){
		this.orders = orders;
		this.notifyDataSetChanged();
	}
}
