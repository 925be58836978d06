/*
 * Lists order products for several screens; the operation code given at construction picks the row
 * layout and is passed back to the listener. The context becomes the IActionOnClickListener when
 * it implements that interface. getView then asks that listener for each row's action button state
 * and wires button clicks through ActionButtonClickListener with the row position. Because the
 * layouts differ, every cached view is null-checked and only the views present are filled: name
 * with volume, quantity, delivery mode, date range, price, image, quantity stepper and start date.
 * refreshData replaces the list.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.ui.PlusMinusView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.ActionButtonClickListener;
import unnamed.ProductViewHolder;

public class ProductListAdapter extends BaseAdapter {
	public static final String TAG = ProductListAdapter.class.getSimpleName();
    private int actionType = ITEM_TYPE_NORMAL;//默认为普通类型
	/**
	 * Operation codes 1 to 10: the constructor maps each one to a layout, and getView passes the
	 * stored code to updateActionButton.
	 */
	public static final int ITEM_TYPE_NORMAL = 1;
	public static final int ITEM_TYPE_CHANGE_PRODUCT = 2;
	public static final int ITEM_TYPE_CHANGE_QUANTITY = 3;
	public static final int ITEM_TYPE_CHANGE_DELIVERY_MODE = 4;
	public static final int ITEM_TYPE_CHANGE_DELIVERY_TIME = 5;
	public static final int ITEM_TYPE_CANCEL = 6;
	public static final int ITEM_TYPE_SUSPEND = 7;
	public static final int ITEM_TYPE_FAST_ORDER_ADD_SUB = 8;
	public static final int ITEM_TYPE_FAST_ORDER_DELIVERY_TIME = 9;
	public static final int ITEM_TYPE_HOT_PRODUCT = 10;
	
	
	/** 刷新ListView数据 */
	public static final int MSG_UPDATE_VIEW = 1;
	
	/**
	 * Process-wide singleton loader from Universal Image Loader, shared by every adapter instance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions displayOptions;
    
    private Context context;
    private List<OrderProductItem> items;
    private LayoutInflater inflater;
    private int layoutId = R.layout.product_item; //default it is a product with stepper

    /**
     * ProductListItem完成不同操作的回调接口.
     * 
     */
    public interface IActionOnClickListener {
    	/**
    	 * 更新操作按钮的状态，如是否使能，以及显示其它操作
    	 * @param operateType
    	 */
    	public ActionButtonState updateActionButton(int position, int operateType);
    	
        /**
         * getView treats a null return from updateActionButton as "leave the button's enabled
         * state and text as they are".
         */
        public void onActionButtonClick(int position, int operateType);
    }
    
    /** 操作回调接口 */
    private IActionOnClickListener actionListener = null;
	
    /**
     * Static reads of private state, returning the live listener reference and the code.
     */
    public static int actionTypeOf(ProductListAdapter instance){
		return instance.actionType;
	}
	
	public static IActionOnClickListener actionListenerOf(ProductListAdapter instance){
		return instance.actionListener;
	}

	
    /**
     * Leaves every field at its initial value, so working instances come only from the public
     * constructors.
     */
    private ProductListAdapter() {
        super();
    }


    /**
     * Uses ITEM_TYPE_NORMAL, which selects product_item.
     */
    public ProductListAdapter(Context context, List<OrderProductItem> items) {
    	this(context, items, ITEM_TYPE_NORMAL);
    }
    
    public ProductListAdapter(Context context, List<OrderProductItem> items, int operateType) {
    	// Only a context that implements the interface gets callbacks; otherwise actionListener
    	// stays null and getView skips the button state update.
    	if (context instanceof IActionOnClickListener) {
			actionListener = (IActionOnClickListener) context;
		}
    	this.actionType = operateType;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        
        // For example, ITEM_TYPE_FAST_ORDER_DELIVERY_TIME (9) selects
        // product_item_horizontal_ll_prod_period, ITEM_TYPE_CHANGE_PRODUCT keeps the field's
        // initial product_item, and an unknown code such as 11 falls to product_item1.
        switch (this.actionType) {
		case ITEM_TYPE_FAST_ORDER_ADD_SUB:
			layoutId = R.layout.product_item1; 
			break;
		case ITEM_TYPE_FAST_ORDER_DELIVERY_TIME:
			layoutId = R.layout.product_item_horizontal_ll_prod_period; 
			break;
		case ITEM_TYPE_CHANGE_PRODUCT:
			break;
		case ITEM_TYPE_NORMAL:
		case ITEM_TYPE_CHANGE_QUANTITY:
		case ITEM_TYPE_CHANGE_DELIVERY_MODE:
		case ITEM_TYPE_CHANGE_DELIVERY_TIME:
		case ITEM_TYPE_CANCEL:
		case ITEM_TYPE_SUSPEND:
			layoutId = R.layout.product_item; //default it is a product with stepper
			break;
        case ITEM_TYPE_HOT_PRODUCT:
            layoutId = R.layout.product_item1;
            break;
		default:
			layoutId = R.layout.product_item1;//没有＋／－
			break;
		}
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public OrderProductItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        
        if (convertView == null) {
        	// The layout is fixed for each adapter, so any recycled row already has the structure
        	// its cached holder expects.
        	convertView = inflater.inflate(layoutId, null);
        	holder= new ProductViewHolder();
        	
        	// Views absent from the chosen layout come back null from findViewById, and each later
        	// write checks for that.
        	holder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
        	holder.quantityView = (TextView) convertView.findViewById(R.id.tv_quantity);
        	holder.deliveryModeView = (TextView) convertView.findViewById(R.id.tv_delivery_mode);
        	holder.dateRangeView = (TextView) convertView.findViewById(R.id.tv_date_range);
        	holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
        	holder.actionButton = (Button) convertView.findViewById(R.id.product_button);
        	holder.iconView = (ImageView) convertView.findViewById(R.id.img_product_icon);
        	holder.quantityPicker = (PlusMinusView) convertView.findViewById(R.id.pm_edit_quantity);
        	holder.startDateView = (TextView) convertView.findViewById(R.id.tv_fast_order_start_date);
        	holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
        	
        	convertView.setTag(holder);
        }else{
        	holder = (ProductViewHolder) convertView.getTag();
        }
        
        OrderProductItem productItem = getItem(position);
        
        // For example, name "Milk" with volume "1L" shows "Milk(1L)".
        if(holder.productNameView!=null)
        	holder.productNameView.setText(productItem.getProductName()+"("+productItem.getVolume()+")");
        if(holder.quantityView != null){
        	// The quantity becomes a string first and is inserted into the tpl_prod_qty template.
        	String quantityStr = String.format(context.getString(R.string.tpl_prod_qty), productItem.getQuantity() + "");
        	holder.quantityView.setText(quantityStr);
        }
        if(holder.deliveryModeView != null && productItem.getDeliveryMode()!=null){
        	// The mode name passes through Utils.splitDeliverModeName before display.
        	String mode = Utils.splitDeliverModeName(productItem.getDeliveryMode().getModeName());
        	holder.deliveryModeView.setText(mode);
        }
        if(holder.dateRangeView != null){
        	// tpl_prod_dura receives the start date and then the end date, in that order.
        	String date = String.format(context.getString(R.string.tpl_prod_dura), 
        			productItem.getStartDate(),
        			productItem.getEndDate());
        	holder.dateRangeView.setText(date);
        }
        if(holder.priceView != null){
        	// Formatted by ChangePrice.bdmTo2Str and then prefixed with the yuan sign.
        	String price = ChangePrice.bdmTo2Str(productItem.getPrice());
        	holder.priceView.setText("￥" + price);
        }
        
        // Sets a 2 px rounded-corner displayer and uses ic_loading for the loading, empty-URI and
        // failure states. Images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.ic_loading)
          .showImageForEmptyUri(R.drawable.ic_loading)
          .showImageOnFail(R.drawable.ic_loading)
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .considerExifParams(true)
          .displayer(new RoundedBitmapDisplayer(2))
          .build();
        
        // With no URI, displayImage shows the empty-URI image in place of the one the icon had.
        if(holder.iconView != null){
        	imageLoader.displayImage(productItem.getPicURI(), holder.iconView,displayOptions,imageLoadingListener);
        }
        
        // Bound only when the layout shows the stepper; its id becomes the row position and is
        // reassigned on each bind because rows are recycled.
        if(holder.quantityPicker != null && holder.quantityPicker.getVisibility() == View.VISIBLE){
        	holder.quantityPicker.setId(position);
        	holder.quantityPicker.setValue(productItem.getQuantity());
        	
        }
        if(holder.actionButton != null && holder.actionButton.getVisibility() == View.VISIBLE){

        	// A fresh listener is made on each bind and carries the current position, replacing
        	// the one from the row's previous position.
        	holder.actionButton.setOnClickListener(new ActionButtonClickListener(this, position));
        	
        	ActionButtonState buttonState = null;
			if(actionListener!=null){
				buttonState = actionListener.updateActionButton(position, actionType);
			}
			// A null state, whether from having no listener or from the callback, keeps the button
			// as it was.
			if (buttonState != null) {
				holder.actionButton.setEnabled(buttonState.isEnabled());
				holder.actionButton.setText(buttonState.getText());
			}
        }
        
        if(holder.startDateView!=null){
        	// An empty or null start date shows the ph_asap text instead.
        	holder.startDateView.setText(TextUtils.isEmpty(productItem.getStartDate())?context.getText(R.string.ph_asap):productItem.getStartDate());
        }
        
        
        return convertView;
    }
    
    /**
     * ActionButton显示的状态，及是否可用
     */
    public static class ActionButtonState {
    	/**
    	 * Defaults are enabled, no text, and -1 for the text color; getView reads only the enabled
    	 * flag and the text.
    	 */
    	private boolean enabled = true;
    	private String text = null;
    	private int textColor = -1;
    	
		public ActionButtonState(boolean enabled, String text) {
			super();
			setEnabled(enabled);
			setText(text);
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getTextColor() {
			return textColor;
		}

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}
    	
    }
    
    
    /**
     * Swaps the list reference and notifies the view; getList returns that same list.
     */
    public void refreshData(List<OrderProductItem> items) {

        this.items = items;
        this.notifyDataSetChanged();

    }

    public List<OrderProductItem> getList() {
        return this.items;
    }


}
