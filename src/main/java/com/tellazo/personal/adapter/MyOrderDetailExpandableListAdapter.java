/*
 * Feeds an expandable order-detail list in which each product in the original order is one group,
 * and each group gets one child unless the action type is the default. The group view always shows
 * the original item. The child view's layout and content depend on the action type: cancel and
 * pause show one action button, and change shows the current item beside the original, marking
 * every edited field in blue. Click listeners get this adapter and the group position, and read
 * the action type and the hosting listener back through the static accessors. currentItems must
 * hold at least as many items as originalItems, because both are read at the same group index.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.ActionButtonClickListener;
import unnamed.ChildFirstRowClickListener;
import unnamed.ChildSecondRowClickListener;
import unnamed.ChildThirdRowClickListener;
import unnamed.ChildFourthRowClickListener;
import unnamed.ChildViewHolder;
import unnamed.GroupViewHolder;

/**
 * @Title MyOrderDetailExpandableListAdapter.java
 * @Package com.tellazo.personal.adapter
 * @Description 我的订单页面商品列表适配器
 */

public class MyOrderDetailExpandableListAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Action types picked at construction. Only 0 to 3 appear in this adapter's switches; 4 to 7
	 * fall to the default branches, so they get no children-specific layout here.
	 */
	public static final int ACTION_TYPE_ORDER_DEFAULT = 0;
	public static final int ACTION_TYPE_ORDER_CANCEL = 1;
	public static final int ACTION_TYPE_ORDER_CHANGE = 2;
	public static final int ACTION_TYPE_ORDER_PAUSE = 3;
	public static final int ACTION_TYPE_ORDER_CHANGE_PRODUCT = 4;
	public static final int ACTION_TYPE_ORDER_CHANGE_MODE = 5;
	public static final int ACTION_TYPE_ORDER_CHANGE_TIME = 6;
	public static final int ACTION_TYPE_ORDER_CHANGE_QUANTITY = 7;
	public static final String TAG = MyOrderDetailExpandableListAdapter.class.getSimpleName(); 

///////////////////////// Member Data start /////////////////////////////
	
	//原始数据
	private List<OrderProductItem> originalItems = null;
	
	//当前数据
	private List<OrderProductItem> currentItems = null;
	
	//将xml内容转换为各个控件，并且实例化对应对象
	private LayoutInflater inflater;
		
	//上下文
	private Context context = null;
	
	//Action按钮响应事件接口，通过强制转型Context来获取
	private MyOrderDetailActionListener actionListener = null;
	
	//当前列表项的Action类型
	private int actionType = MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CANCEL;	//默认为取消订单
	
	//默认的布局Id
	private int layoutId = R.layout.listview_order_detail_child;
	
	//图片Loader类
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	//图片加载监听器
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	
	//图片显示参数
	private DisplayImageOptions displayOptions;
	
///////////////////////// Member Data end   /////////////////////////////
	
	
///////////////////////// Constructor start /////////////////////////////
	
	/**
	 * Private Constructor
	 */
	private MyOrderDetailExpandableListAdapter()
	{
		//do nothing
	}
	
	/**
	 * Constructor
	 */
	public MyOrderDetailExpandableListAdapter(Context context, List<OrderProductItem> originalItems, List<OrderProductItem> currentItems, int actionType)
	{
		// Loading, empty-URI and failure states all show the same small placeholder. Images are
		// cached in memory and on disk, rotated per EXIF, and drawn with corners rounded by 2
		// pixels.
		this.displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.small_loading)
			.showImageForEmptyUri(R.drawable.small_loading)
			.showImageOnFail(R.drawable.small_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(2))
			.build();
		
        //如果上下文监听了回调方法，则实例化
        if( context instanceof MyOrderDetailActionListener )
        {
        	// If the context does not implement the listener interface, actionListener stays null,
        	// and getActionListener then hands null to the click listeners.
        	this.actionListener = (MyOrderDetailActionListener)context;
        }
        
        //保存数据成员
        this.actionType = actionType;
		// Both lists are kept by reference, not copied, so later changes the caller makes to them
		// show up on the next redraw.
		this.context = context;
		this.originalItems = originalItems;
		this.currentItems = currentItems;
		// The inflater is bound to the given context, so child and group layouts inflate with that
		// context's theme and resources.
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取Action事件类型
	 * 
	 * @param adapter
	 * @return
	 */
	public static int getActionType(MyOrderDetailExpandableListAdapter adapter)
	{
		// Static accessor so the listener classes built with this adapter can read which action
		// the list is showing.
		return adapter.actionType;
	}
	
	/**
	 * 获取Action事件接口
	 * 
	 * @param adapter
	 * @return
	 */
	public static MyOrderDetailActionListener getActionListener(MyOrderDetailExpandableListAdapter adapter)
	{
		// Static accessor for the listener classes; the result may be null when the context did
		// not implement the interface.
		return adapter.actionListener;
	}
	
	/**
	 * Constructor
	 */
	public MyOrderDetailExpandableListAdapter(Context context, List<OrderProductItem> originalItems, List<OrderProductItem> currentItems)
	{
		// Without an explicit action type, the list behaves as a cancel-order list: one child per
		// group holding an action button.
		this(context, originalItems, currentItems, MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CANCEL);
	}
	
///////////////////////// Constructor end   /////////////////////////////

	
///////////////////////// Public Methods start /////////////////////////////
	
	/**
	 * 刷新列表数据
	 * 
	 * @param a_items
	 */
	public void refreshData(List<OrderProductItem> a_items)
	{
		// Redraws from the same list objects held since construction, so new data only appears if
		// those lists were changed in place before this call.
		this.notifyDataSetChanged();
	}
	
///////////////////////// interface Adapter start /////////////////////////////
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// No child objects are exposed, and ids are constant, so the list cannot track children by
		// id across data changes.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Child views are recycled, and the holder caches whichever sub-views the action-type
		// layout provides; fields the layout lacks stay null.
		ChildViewHolder viewHolder = null;
		if(null == convertView)
		{
			// layoutId is a field, so for an unmatched action type the layout used is whatever the
			// field last held, starting from the generic child layout.
			switch(this.actionType)
			{
			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CANCEL:	//取消订单
				layoutId = R.layout.listview_order_detail_cancel_child;
				break;
			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CHANGE:	//修改订单
				layoutId = R.layout.listview_order_detail_modify_child;
				break;
			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_PAUSE:	//暂停订单
				layoutId = R.layout.listview_order_detail_cancel_child;
				break;
			default:
				break;
			}
			
			// Inflating with a null parent means the root's layout params from XML are not applied
			// against the list.
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ChildViewHolder();
   			
   			// Only the change layout provides the product fields and the four clickable rows;
   			// cancel and pause provide just the button.
   			switch(this.actionType)
   			{
   			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CANCEL:	//取消订单
	   			viewHolder.actionButton = (Button) convertView.findViewById(R.id.action_button_list_item);	//动作按钮
	   			break;
   			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CHANGE:	//修改订单
   				viewHolder.deliveryModeText = (TextView) convertView.findViewById(R.id.product_style);				//派送方式
   				viewHolder.productImage = (ImageView) convertView.findViewById(R.id.goods_detail_goods_picture);	//商品图片
   				viewHolder.productName = (TextView) convertView.findViewById(R.id.goods_detail_goods_brief);		//商品名称
   				viewHolder.price = (TextView) convertView.findViewById(R.id.goods_detail_goods_price);				//商品价格
   				viewHolder.dates = (TextView) convertView.findViewById(R.id.date);					//日期
   				viewHolder.quantity = (TextView) convertView.findViewById(R.id.quantity);
   				viewHolder.firstRow = (LinearLayout) convertView.findViewById(R.id.order_detail_item_first_rows);		//第一行
   				viewHolder.secondRow = (LinearLayout) convertView.findViewById(R.id.order_detail_item_second_rows);		//第二行
   				viewHolder.thirdRow = (LinearLayout) convertView.findViewById(R.id.order_detail_item_third_rows);		//第三行
   				viewHolder.fourthRow = (LinearLayout) convertView.findViewById(R.id.order_detail_item_fourth_rows);		//第四行
   				break;
   			case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_PAUSE:	//暂停订单
   				viewHolder.actionButton = (Button) convertView.findViewById(R.id.action_button_list_item);	//动作按钮
   				break;
   			default:
   				break;
   			}
   			
   			// The holder is stored on the view so a recycled convertView skips the findViewById
   			// lookups.
   			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled view is assumed to come from the same action type, since actionType never
			// changes after construction.
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		//动作Button Model
		Button button = viewHolder.actionButton;
		//初始化商品修改变更项内的取消按钮
		switch(this.actionType)
		{
		// For cancel the button label is set on every bind; for pause the label comes from the
		// layout.
		case MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CANCEL:	//取消订单
			button.setText(R.string.order_detail_button_cancel_pnr);
			break;
		default:
			break;
		}
		
		//动作按钮事件侦听
		if(viewHolder.actionButton != null && viewHolder.actionButton.getVisibility() == View.VISIBLE)
		{
			//如果不可操作，则将Button设置为不可点击状态
			if(!OrderProductItem.isAvalableAction(currentItems.get(groupPosition)))
			{
				// When isAvalableAction rejects the current item, the button gets a grey
				// background and its listener is removed, so a recycled view never keeps a
				// listener from an earlier position.
				viewHolder.actionButton.setBackgroundResource(R.drawable.order_detail_button_unclickable_bg);
				//设置Button为不可点击
				viewHolder.actionButton.setOnClickListener(null);
			}
			else
			{
				// A new listener is built on each bind so it carries this group's position rather
				// than the one the recycled view was first built for.
				viewHolder.actionButton.setBackgroundResource(R.drawable.order_detail_button_blue_bg);
				viewHolder.actionButton.setOnClickListener(new ActionButtonClickListener(this, groupPosition));
			}
		}
		
		//子面板动作事件响应
		if(viewHolder.firstRow != null)
		{
			// Rows exist only in the change layout; each row's listener receives the adapter and
			// group position and decides what to edit.
			viewHolder.firstRow.setOnClickListener(new ChildFirstRowClickListener(this, groupPosition));
		}
		
		if(viewHolder.secondRow != null)
		{
			viewHolder.secondRow.setOnClickListener(new ChildSecondRowClickListener(this, groupPosition));
		}
		
		if(viewHolder.thirdRow != null)
		{
			viewHolder.thirdRow.setOnClickListener(new ChildThirdRowClickListener(this, groupPosition));
		}
		
		if(viewHolder.fourthRow != null)
		{
			viewHolder.fourthRow.setOnClickListener(new ChildFourthRowClickListener(this, groupPosition));
		}
		
		// 2 is ACTION_TYPE_ORDER_CHANGE, the only type whose child shows product details.
		if(2 == actionType){
			String patterFrom = context.getString(R.string.order_detail_from);
			String patterTo = context.getString(R.string.order_detail_to);
			// With no current data the child keeps whatever text a recycled view last had.
			if(currentItems == null || currentItems.isEmpty()){
				return convertView;
			}
			// The mode name is shortened by Utils.splitDeliverModeName before display and before
			// comparing with the original.
			String nowDeliverModeName = Utils.splitDeliverModeName(currentItems.get(groupPosition).getDeliveryMode().getModeName());
			viewHolder.productName.setText(currentItems.get(groupPosition).getProductName());
			// The price is shown after a yuan sign, with the amount formatted by
			// ChangePrice.bdmTo2Str.
			viewHolder.price.setText("￥" + ChangePrice.bdmTo2Str(currentItems.get(groupPosition).getPrice()));
			viewHolder.deliveryModeText.setText(nowDeliverModeName);
			viewHolder.dates.setText(patterFrom + currentItems.get(groupPosition).getStartDate()  + patterTo + currentItems.get(groupPosition).getEndDate());
			viewHolder.quantity.setText(String.valueOf(currentItems.get(groupPosition).getUnitQuantity()));
			// Each field compares current and original at the same index: equal shows dark grey,
			// different shows deep blue. For example, an original quantity of 2 and a current one
			// of 3 turns the quantity blue.
			if(currentItems.get(groupPosition).getProductName().equals(originalItems.get(groupPosition).getProductName())){
				viewHolder.productName.setTextColor(context.getResources().getColor(R.color.dark_grey_633));
			}else{
				viewHolder.productName.setTextColor(context.getResources().getColor(R.color.deep_blue));
			}
			if(nowDeliverModeName.equals(Utils.splitDeliverModeName(originalItems.get(groupPosition).getDeliveryMode().getModeName()))){
				viewHolder.deliveryModeText.setTextColor(context.getResources().getColor(R.color.dark_grey_633));				
			}else{
				viewHolder.deliveryModeText.setTextColor(context.getResources().getColor(R.color.deep_blue));
			}
			// Dates count as unchanged only if both the start and the end string match exactly.
			if(currentItems.get(groupPosition).getStartDate().equals(originalItems.get(groupPosition).getStartDate())
					&& currentItems.get(groupPosition).getEndDate().equals(originalItems.get(groupPosition).getEndDate())){
				viewHolder.dates.setTextColor(context.getResources().getColor(R.color.dark_grey_633));
			}else{
				viewHolder.dates.setTextColor(context.getResources().getColor(R.color.deep_blue));
			}
			// Quantity is compared with ==, so it works on the numeric value returned by
			// getUnitQuantity.
			if(currentItems.get(groupPosition).getUnitQuantity() == originalItems.get(groupPosition).getUnitQuantity()){
				viewHolder.quantity.setTextColor(context.getResources().getColor(R.color.dark_grey_633));
			}else{
				viewHolder.quantity.setTextColor(context.getResources().getColor(R.color.deep_blue));
			}
			String picUri = currentItems.get(groupPosition).getPicURI();		//获得商品图片URI
			// A null URI shows the empty-URI placeholder and cancels any pending load for the view.
			if(picUri != null)
			{
				imageLoader.displayImage(picUri, viewHolder.productImage, displayOptions, imageLoadingListener);	//加载图片到视图中
			}
			else
			{
				imageLoader.displayImage(null, viewHolder.productImage, displayOptions);
			}
		}
		
		return convertView;
	}

	/**
	 * A default action type makes every group a leaf with no expandable child; any other type
	 * gives exactly one child per group.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		int count = this.actionType == MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_DEFAULT ? 0 : 1;
		
		return count;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		// The group count follows originalItems, so that list must be non-null.
		return originalItems.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	/**
	 * Group rows always render from originalItems, never currentItems, so they show the order as
	 * first placed.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		//组面板初始化View
		OrderProductItem product = this.originalItems.get(groupPosition);
		GroupViewHolder viewHolder = null;
		
		//如果转换视图为空，则进行初始化
		if(null == convertView)
		{
			//初始化组面板中的所有子项View控件
			convertView = inflater.inflate(R.layout.listview_order_detail_group, null);
			viewHolder = new GroupViewHolder();
   			
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.goods_detail_goods_picture);	//商品图片
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_detail_brief);		//商品名称
			viewHolder.price = (TextView) convertView.findViewById(R.id.product_total_price);	//价格
   			viewHolder.quantity = (TextView) convertView.findViewById(R.id.product_quantity);		//数量
   			viewHolder.volume = (TextView) convertView.findViewById(R.id.product_volume);
   			viewHolder.deliveryModeText = (TextView) convertView.findViewById(R.id.std_delivery_mode);			//派送方式
   			viewHolder.dates = (TextView) convertView.findViewById(R.id.date_range);			//日期范围
   			viewHolder.changeLabel = (TextView) convertView.findViewById(R.id.modify_child_tips);
   			
   			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

	    //组面板初始化SubView and ViewModel
		{
			// Only a null URI takes the placeholder path; any non-null value is passed to the
			// loader with the fade-in listener.
			if(viewHolder.productImage != null)
			{
				String picUri = product.getPicURI();		//获得商品图片URI
				if(picUri != null)
				{
					imageLoader.displayImage(picUri, viewHolder.productImage, displayOptions, imageLoadingListener);	//加载图片到视图中
				}
				else
				{
					imageLoader.displayImage(null, viewHolder.productImage, displayOptions);
				}
			}

			//设置商品名称
			viewHolder.productName.setText(product.getProductName());	
			
			//设置商品价格
			viewHolder.price.setText(context.getString(R.string.rmbSign) + ChangePrice.bdmTo2Str(product.getPrice()));
			
			//设置商品数量
			viewHolder.quantity.setText(context.getString(R.string.order_list_pack) + product.getUnitQuantity());
			
			// Volume is set as returned by getVolume, with no prefix or formatting.
			viewHolder.volume.setText(product.getVolume());
			Log.i(TAG, "item.getVolume():" + product.getVolume());
			
			String startDate = product.getStartDate();
			// Only the text before the first space is kept, so a date followed by a time shows
			// just the date; a value with no space is used whole.
			String startDateText = startDate.contains(" ") ? startDate.substring(0, startDate.indexOf(" ")) : startDate;
			String endDate = product.getEndDate();
			String endDateText = endDate.contains(" ") ? endDate.substring(0, endDate.indexOf(" ")) : endDate;
			// When isCanceledOrder returns false, the change tip replaces the delivery mode and
			// dates. When it returns true, the mode and a from/to range are shown instead. Both
			// branches set all three visibilities, because recycled views may carry either state.
			if(!OrderProductItem.isCanceledOrder(originalItems.get(groupPosition))){
				viewHolder.changeLabel.setVisibility(View.VISIBLE);
				viewHolder.deliveryModeText.setVisibility(View.GONE);
				viewHolder.dates.setVisibility(View.GONE);
			}else{
				String deliveryModeName = Utils.splitDeliverModeName(product.getDeliveryMode().getModeName());
				viewHolder.changeLabel.setVisibility(View.GONE);
				viewHolder.deliveryModeText.setVisibility(View.VISIBLE);
				viewHolder.dates.setVisibility(View.VISIBLE);
				viewHolder.deliveryModeText.setText(deliveryModeName);
				String dateRange = new StringBuilder(context.getResources().getString(R.string.order_detail_from)).append(startDateText).append(context.getResources().getString(R.string.order_detail_to)).append(endDateText).toString();
				viewHolder.dates.setText(dateRange);
			}

		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are constant, so ids cannot be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children are not selectable as list items; taps reach the button and rows only through
		// their own click listeners.
		return false;
	}
	
///////////////////////// interface Adapter end ///////////////////////////////
}
