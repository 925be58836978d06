/*
 * Shows product search results as rows with name, price and a picture fetched by the shared
 * ImageLoader. getView inflates search_result_list_item only when no row is recycled, keeps its
 * views in a SearchResultViewHolder on the tag, then fills them from getItem. All picture requests
 * share one set of display options and one AnimateFirstDisplayListener. refreshData replaces the
 * backing list before triggering a redraw.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.entity.product.Product;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.SearchResultViewHolder;

/**
 * 搜索列表Adapter
 */
public class SearchProductResultListAdapter extends BaseAdapter {
	public static final String TAG = SearchProductResultListAdapter.class.getSimpleName();
	/**
	 * default 绘制方法ID flag (只对此类有效)
	 */
	private int layoutId = R.layout.search_result_list_item;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 原始数据
	 */
	private List<OrderProductItem> products;
	/**
	 * view加载
	 */
	private LayoutInflater inflater;

	/**
     * 默认的ImageLoader
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 加载回调
     */
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
    public static final int MSG_UPDATE_VIEW = 1;
    /**
     * Shows default_product_img while loading, for an empty URI and on failure. Results are cached
     * in memory and on disk, EXIF orientation is applied, and bitmaps are drawn with rounded
     * corners of radius 2.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_product_img)
            .showImageForEmptyUri(R.drawable.default_product_img)
            .showImageOnFail(R.drawable.default_product_img)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(2)).build();

	public SearchProductResultListAdapter(Context context, List<OrderProductItem> products) {
		this.context = context;
		this.products = products;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position in it.
		return (products == null || products.isEmpty()) ? 0 : products.size();
	}

	@Override
	public Product getItem(int position) {
		// The list holds OrderProductItem but returns it as Product, which compiles because
		// OrderProductItem is a Product subtype.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;
		
		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutId, null);
			holder = new SearchResultViewHolder();
			holder.nameView = ((TextView) convertView.findViewById(R.id.product_name));
			holder.priceView = ((TextView) convertView.findViewById(R.id.product_price));
	        // ivPoster
	        holder.imageView = (ImageView) convertView.findViewById(R.id.product_img);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}
		Product product = getItem(position);
		// Each view is null-checked, so a layout lacking one of these ids still fills the others.
		if (holder.nameView != null) {
		    holder.nameView.setText(product.getProductName());
		}
		if (holder.priceView != null) {
		    holder.priceView.setText(product.getPrice() + "");
		}
		// Overwrites the text just set with the rmb symbol string followed by the price formatted
		// by ChangePrice.bdmTo2Str, so this is what the row ends up showing.
		if (holder.priceView != null) {
		    String price = ChangePrice.bdmTo2Str(product.getPrice());
		    holder.priceView.setText(context.getString(R.string.simbol_rmb) + price);
		}
		if (holder.imageView != null) {
			String picUrl = product.getPicURI();
			// With a null URL no load is started, and the ImageView keeps whatever it last
			// displayed.
			if (picUrl != null ) {
				this.imageLoader.displayImage(picUrl, holder.imageView, displayOptions, imageLoadingListener);
			}
		}
		return convertView;
	}

	/**
	 * 刷新列表
	 */
	public void refreshData(List<OrderProductItem> products) {
	    // Only the reference changes; the old list object is left untouched.
	    this.products = products;
	    this.notifyDataSetChanged();
	}
	
	/**
     * 获取列表
     */
    public List<OrderProductItem> getList() {
        return this.products;
    }
}
