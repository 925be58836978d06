/*
 * Lists the products of an order so the user can choose the ones to claim for, with a claim time
 * and a factory code for each. Checkbox, select and date listeners are rebuilt for every row on
 * each bind and receive the adapter, the holder and the position. The claims themselves live in
 * complainProducts, one ComplainProduct per chosen product, matched by productId. Static helpers
 * add, update and remove entries, and resetProductDate and onCreateDialog update the date and code
 * of the row chosen through selectedPosition and dateView. getView fills each row's date and code
 * from that list.
 */
package com.tellazo.personal.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.customer.ReqCommitComplain;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.brasarel.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComplainProductViewHolder;
import unnamed.FactoryCodeChoiceListener;
import unnamed.FactoryCodeConfirmListener;
import unnamed.ProductCheckChangeListener;
import unnamed.ProductDateClickListener;
import unnamed.ProductSelectClickListener;

public class ComplainCommitProductListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<OrderProductItem> products;
	/**
	 * Set from outside; resetProductDate writes the chosen date into it and does nothing while it
	 * is null.
	 */
	public TextView dateView=null;
	public TextView tipView=null;
	/**
	 * Lookups in this list match by productId and stop at the first match.
	 */
	private ArrayList<ReqCommitComplain.ComplainProduct> complainProducts=new ArrayList<ReqCommitComplain.ComplainProduct>();
	private int selectedPosition=-1;//保存点击item的position
	private String selectedCode=null; //保存点击item的代码
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions displayOptions;
	public ComplainCommitProductListAdapter(Context context,
 List<OrderProductItem> products) {
		super();
		this.context = context;
		this.products = products;
		inflater=LayoutInflater.from(context);
		// Same image options as the other product adapters: default drawable for loading, empty
		// URI and failure, memory and disk cache, EXIF orientation, corners rounded by 2 pixels.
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
	/**
	 * These static accessors read and write the private state of the adapter they are given.
	 */
	public static Context getContext(ComplainCommitProductListAdapter adapter) {
		return adapter.context;
	}
	public static void setSelectedPosition(ComplainCommitProductListAdapter adapter, int selectedPosition) {
		adapter.selectedPosition = selectedPosition;
	}
	public static int getSelectedPosition(ComplainCommitProductListAdapter adapter){
		return adapter.selectedPosition;
	}
	public static void setSelectedCode(ComplainCommitProductListAdapter adapter, String selectedCode) {
		adapter.selectedCode = selectedCode;
	}
	public static String getSelectedCode(ComplainCommitProductListAdapter adapter){
		return adapter.selectedCode;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComplainProductViewHolder holder=null;
		// The item is read before the view is set up so that the image, texts and listeners all
		// use the current position.
		OrderProductItem productItem = products.get(position);
		if(convertView==null){
			holder=new ComplainProductViewHolder();
			convertView=inflater.inflate(R.layout.listview_complain_commit_product, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv_title);
			holder.nameView=(TextView) convertView.findViewById(R.id.tv_product_name);
			holder.priceView=(TextView) convertView.findViewById(R.id.tv_price);
			holder.checkBox=(ToggleButton)convertView.findViewById(R.id.toggle_check);
			holder.checkLayout=(LinearLayout) convertView.findViewById(R.id.r_check);
			holder.selectLayout=(RelativeLayout) convertView.findViewById(R.id.r_isSelectTime);
			holder.dateText=(TextView) convertView.findViewById(R.id.tv_selectTime);
			holder.dateLayout=(RelativeLayout) convertView.findViewById(R.id.r_changeSelectTime);
			holder.factoryCodeText=(TextView) convertView.findViewById(R.id.tv_factoryCode);
			convertView.setTag(holder);
		}else{
			holder=(ComplainProductViewHolder) convertView.getTag();
		}
		
		//设置items的显示图片
		if (holder.imageView != null) {
			String url = productItem.getPicURI();
			if (url != null) {
				imageLoader.displayImage(url, holder.imageView,
						displayOptions, imageListener);

			}

		}
		
		//设置items的价格、显示名
		holder.priceView.setText(String.valueOf(productItem.getPrice()));
		holder.nameView.setText(productItem.getProductName());
		
		//按钮的监听设置
		holder.checkBox.setOnCheckedChangeListener(new ProductCheckChangeListener(this,holder,position));    
		holder.selectLayout.setOnClickListener(new ProductSelectClickListener(this,holder,position));  
		holder.dateLayout.setOnClickListener(new ProductDateClickListener(this, holder, position));
		
		//显示对应商品已选择的索赔时间和厂码
		String productId = products.get(position).getProductId();
		// The date and code are cleared first, so a recycled row whose new product has no claim
		// entry shows empty fields instead of the old product's values.
		holder.dateText.setText("");
		holder.factoryCodeText.setText("");
		for(ReqCommitComplain.ComplainProduct product:complainProducts){
			if(product.getProductId().equals(productId)){
				holder.dateText.setText(product.getTime());
				holder.factoryCodeText.setText(product.getFactoryCode());
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * 判断厂码是否包含在厂码数组里面
	 * @param factoryCode
	 * @return
	 */
	public boolean checkIfContainCode(String factoryCode){
		boolean istrue = false;
		// A null code returns false without reading the resources.
		if(factoryCode!=null){
			Resources res = context.getResources();
			String v[] = res.getStringArray(R.array.factory_codes);
			int a = v.length;
			int b = v.length;
			if(a!=b){
				throw new IllegalArgumentException();
			}
			
			// A linear, case-sensitive search through the factory_codes string array.
			for(int i=0;i<b;i++){
				if(v[i].equals(factoryCode)){
					istrue=true;
					break;
				}
			}
		}
		return istrue;
	}
	
	/**
	 * 由厂码在数组里面的元素的下标
	 * @param factoryCode
	 * @return
	 */
	public int getFactoryCodeStringIndexByCode(String factoryCode){
		// A null code or a code not in the array gives 0, which is also the index of the first
		// entry.
		int index = 0;
		if(factoryCode!=null){
			Resources res = context.getResources();
			String v[] = res.getStringArray(R.array.factory_codes);
			int a = v.length;
			int b = v.length;
			if(a!=b){
				throw new IllegalArgumentException();
			}
			
			for(int i=0;i<b;i++){
				if(v[i].equals(factoryCode)){
					index=i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * 更改厂码对话框的创建（根据默认选项
	 * 设置对话框选项，其他点击事件等）
	 * @param selectedIndex
	 * @return
	 */
	public Dialog onCreateDialog(int selectedIndex) {
		// The factory_codes array gives the single-choice items, with selectedIndex checked at the
		// start; the choice and confirm listeners both get this adapter.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(R.array.factory_codes, selectedIndex, new FactoryCodeChoiceListener(this))
           .setPositiveButton(R.string.dialog_confirm, new FactoryCodeConfirmListener(this));
		
		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	
	/**
	 * 更改已经建立好的商品item的厂码
	 * @param position
	 * @param factoryCode
	 */
	public static void updateFactoryCode(ComplainCommitProductListAdapter adapter,int position,String factoryCode){
		// If the product has no claim entry, nothing changes.
		String productId = adapter.products.get(position).getProductId();
		for(ReqCommitComplain.ComplainProduct product:adapter.complainProducts ){
			if(product.getProductId().equals(productId)){
				product.setFactoryCode(factoryCode);
				break;
			}
		}
	}
	
    /**
     * 添加索赔商品
     * @param position
     * @param date   选择的索赔时间
     */
	public static void addComplainProduct(ComplainCommitProductListAdapter adapter,int position,String date,String factoryCode){
		// A ComplainProduct is added only when a date is given.
		String productId = adapter.products.get(position).getProductId();
		ReqCommitComplain.ComplainProduct product = new ReqCommitComplain.ComplainProduct();
		product.setProductId(productId);
		// A null or empty date adds nothing and shows the complain_select_time message.
		if(date!=null&&!date.equals("")){
			product.setTime(date);
			// The factory code is stored only if it appears in factory_codes; otherwise the entry
			// is added without a code.
			if(adapter.checkIfContainCode(factoryCode)){
				product.setFactoryCode(factoryCode);
			}
			adapter.complainProducts.add(product);
		}else{
			UIUtil.showMessage(adapter.context, R.string.complain_select_time);
		}
		
	}
	
	/**
	 * 删除添加的商品
	 * @param position
	 */
	public static void removeComplainProduct(ComplainCommitProductListAdapter adapter,int position){
		String productId = adapter.products.get(position).getProductId();
		for(ReqCommitComplain.ComplainProduct product:adapter.complainProducts ){
			if(product.getProductId().equals(productId)){
				// The loop breaks right after the removal because the for-each iterator may not go
				// on after the list has been changed; only the first matching entry is removed.
				adapter.complainProducts.remove(product);
				break;
			}
		}
	}
	
	
	public ArrayList<ReqCommitComplain.ComplainProduct> getComplainProductList(){
		// Returns the field itself, so the caller sees and shares later changes.
		return  complainProducts;
	}
	public void setComplainProductList(ArrayList<ReqCommitComplain.ComplainProduct> complainProductsList){
		// Replaces the list reference; the view updates only on the next getView call.
		this.complainProducts = complainProductsList;
	}
	
	/**
	 * 更改Item上选择的日期
	 * @param dateString
	 */
	public void resetProductDate(String dateString){
		if(dateView!=null){
			dateView.setText(dateString);
			// The product is found through selectedPosition, so that position must be set before
			// the call. If the product has no claim entry, only the text view changes.
			int position=selectedPosition;
			String productId = products.get(position).getProductId();
			for(ReqCommitComplain.ComplainProduct product:complainProducts){
				if(product.getProductId().equals(productId)){
					product.setTime(dateString);
					break;
				}
			}
		}
	}

}
