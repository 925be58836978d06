/*
 * Shows one product's detail screen: it reads the product id from the launch intent, builds the
 * detail and praise requests from it, loads a per-product detail image into a WebView and starts
 * task objects that receive the activity. The static accessors taking a ProductDetailsActivity let
 * that handler, those tasks and the listeners read and replace private state such as
 * productDetail, volumns and selectedIndex. Volume variants become inflated rows whose view id
 * equals their list index, and updateVolumnSelection repaints their check icons from
 * selectedIndex. Once productDetail is set, the buttons pass it to the share or add-to-cart
 * screens. The title-bar cart badge is synced from CartHelper on create and on every resume.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.order.ReqGetProductDetail;
import com.tellazo.personal.entity.json.order.ReqGetProductPraise;
import com.tellazo.personal.entity.json.order.ResGetProductDetail;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.entity.product.ProductVolumn;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ui.view.ShoppingCartQuantity;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.ProductDetailsActionClickListener;
import unnamed.AddToCartDialogListener;
import unnamed.DetailLoadTask;
import unnamed.DetailWebViewClient;
import unnamed.InitLoadTask;
import unnamed.PraiseRequestTask;
import unnamed.ProductDetailsHandler;
import unnamed.VolumnClickListener;

@SuppressLint("NewApi")
public class ProductDetailsActivity extends TitleActivity implements View.OnClickListener{

	/**
	 * Used as the log tag, and shown as the screen title instead of the localized text when in
	 * debug mode.
	 */
	private static final String TAG = ProductDetailsActivity.class
			.getSimpleName();
	private static boolean debugEnabled = false;

	/**
	 * Only the add-to-cart button starts its screen with this code, so onActivityResult reacts to
	 * that path alone; the bottom-bar path starts the same screen without a result.
	 */
	private int requestCode = 1;

	private String productId;
	private String volumnName;
	private String productName;
	/**
	 * Index into volumns of the variant drawn with the select icon; buildVolumnViews sets it to
	 * the row whose associated product equals productId.
	 */
	private int selectedIndex = 0;
	/**
	 * Stays null until a collaborator calls setProductDetail; until then share and cart taps do
	 * nothing.
	 */
	private OrderProductItem productDetail;
	private ReqGetProductDetail detailRequest;
	private ReqGetProductPraise praiseRequest;
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener =  new AnimateFirstDisplayListener();
	private DisplayImageOptions imageOptions; 

	private ImageView mainImage;
	private ImageView favoriteImage;
	private ImageView volumnCheckIcon;
	private ImageView volumnImage;
	private TextView volumnNameView;
	private TextView nameView;
	private TextView volumeView;
	private TextView priceView;
	private TextView configPriceView;
	private LinearLayout volumnContainer;
	private RelativeLayout volumnItemView;
	private RelativeLayout bottomBar;
	private Button addToCartButton;
	private ImageView shareButton;
	private LayoutInflater inflater;
	private ShoppingCartQuantity cartQuantityView; // number of cart items on
													// top-right
	private WebView detailWebView;

	/**
	 * The detail page URL is imageBaseUrl + productId + imageSuffix, so product id 1001 loads the
	 * base path followed by 1001.jpg.
	 */
	private String imageBaseUrl = "http://wx.shop.example/imgs/";
	private String imageSuffix = ".jpg";
	
	private List<ProductVolumn> volumns;
	
	/**
	 * Built with this activity and handed out through getHandler so collaborating tasks can post
	 * results back.
	 */
	private Handler handler = new ProductDetailsHandler(this);


	public static String getTag() {
        return TAG;
    }
	
    /**
     * These accessors read or assign the field directly with no checks, so callers must respect
     * the same rules as the activity, such as selectedIndex being a valid index into volumns.
     */
    public static void setSelectedIndex(ProductDetailsActivity pda, int selectedIndex) {
        pda.selectedIndex = selectedIndex;
    }
    
    public static int getSelectedIndex(ProductDetailsActivity pda) {
        return pda.selectedIndex;
    }
    
    public static TextView getNameView(ProductDetailsActivity pda) {
        return pda.nameView;
    }
    
    public static TextView getVolumeView(ProductDetailsActivity pda) {
        return pda.volumeView;
    }
    
    public static TextView getPriceView(ProductDetailsActivity pda) {
        return pda.priceView;
    }
    
    public static TextView getConfigPriceView(ProductDetailsActivity pda) {
        return pda.configPriceView;
    }
    
    public static ImageView getFavoriteImage(ProductDetailsActivity pda) {
        return pda.favoriteImage;
    }

    public static Button getAddToCartButton(ProductDetailsActivity pda) {
        return pda.addToCartButton;
    }

    public static WebView getDetailWebView(ProductDetailsActivity pda) {
        return pda.detailWebView;
    }

    /**
     * Stored as given; buildVolumnViews and updateVolumnSelection iterate this list, and the
     * second one needs it to be non-null.
     */
    public static void setVolumns(ProductDetailsActivity pda, List volumns) {
        pda.volumns = volumns;
    }
    
    public static List getVolumns(ProductDetailsActivity pda) {
        return pda.volumns;
    }
    
    public static String getProductName(ProductDetailsActivity pda) {
        return pda.productName;
    }
    
    public static String getVolumnName(ProductDetailsActivity pda) {
        return pda.volumnName;
    }
    
    public static OrderProductItem getProductDetail(ProductDetailsActivity pda) {
        return pda.productDetail;
    }
    
    public static void setProductDetail(ProductDetailsActivity pda, OrderProductItem productDetail) {
        pda.productDetail = productDetail;
    }

    public static ReqGetProductDetail getDetailRequest(ProductDetailsActivity pda) {
        return pda.detailRequest;
    }

    public static void setDetailRequest(ProductDetailsActivity pda, ReqGetProductDetail detailRequest) {
        pda.detailRequest = detailRequest;
    }
    
    public static ReqGetProductPraise getPraiseRequest(ProductDetailsActivity pda) {
        return pda.praiseRequest;
    }
    
    public static DisplayImageOptions getImageOptions(ProductDetailsActivity pda) {
        return pda.imageOptions;
    }

    public static ImageLoadingListener getImageListener(ProductDetailsActivity pda) {
        return pda.imageListener;
    }

    /**
     * A new id is used by reloadDetailPage and by the next main-image tap, but detailRequest built
     * in onCreate keeps the old id until setDetailRequest replaces it.
     */
    public static void setProductId(ProductDetailsActivity pda, String productId) {
        pda.productId = productId;
    }

    public static void setProductName(ProductDetailsActivity pda, String productName) {
        pda.productName = productName;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_layout);
        // The id arrives as a CharSequence extra; if it is absent productId stays null and both
        // requests below are built with null.
        if(getIntent().getCharSequenceExtra("product_id") !=null){
        	productId =  getIntent().getCharSequenceExtra("product_id").toString();
        }
        // Both requests are built before the tasks at the end of onCreate run, since those tasks
        // reach them through the static getters.
        detailRequest = new ReqGetProductDetail(productId);
        praiseRequest = new ReqGetProductPraise(productId);
        // The same placeholder drawable is shown while loading, for an empty URI and on failure;
        // images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cartdetail)
		.showImageForEmptyUri(R.drawable.cartdetail)
		.showImageOnFail(R.drawable.cartdetail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
        .build();

		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.product_details));
		}

		cartQuantityView = new ShoppingCartQuantity(this);

		// Seeds the badge with the current cart count; onResume refreshes it later.
		int currentNum = CartHelper.getInstance().getCurrentNumber();
		cartQuantityView.setQuantity(currentNum);
		setTitleBarStyle(9);
		setActionButtonRightView(cartQuantityView);

		mainImage = (ImageView) this.findViewById(R.id.product_main_image);
		favoriteImage = (ImageView) this.findViewById(R.id.product_favorite_image);
		nameView = (TextView) this.findViewById(R.id.product_name);
		volumeView = (TextView) this.findViewById(R.id.product_volume);
		priceView = (TextView) this.findViewById(R.id.product_price);
		configPriceView = (TextView) this.findViewById(R.id.product_config_price);
		addToCartButton = (Button) this.findViewById(R.id.add_to_cart);

		detailWebView = (WebView) this.findViewById(R.id.detail_web_view);
		// Built the same way as in reloadDetailPage, so both load the same page for the same
		// productId.
		String detailImageUrl = imageBaseUrl + productId + imageSuffix;
		Log.d(TAG, "url = " + detailImageUrl);
		detailWebView.setWebViewClient(new DetailWebViewClient(this));
		detailWebView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport plus overview mode scales the detail image to fit the screen width at
		// first, and the zoom settings let the user enlarge it.
		detailWebView.getSettings().setUseWideViewPort(true);
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.loadUrl(detailImageUrl);

		volumnContainer = (LinearLayout) this.findViewById(R.id.product_volume_grid_view);
		bottomBar = (RelativeLayout) this.findViewById(R.id.bottom_cart);
		shareButton = (ImageView) this.findViewById(R.id.product_share_image);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Listeners are wired before the detail request starts, so taps arriving after data loads
		// are handled.
		shareButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		mainImage.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		setOnActionClickListener(new ProductDetailsActionClickListener(this));
		
		requestProductDetail();
		
		
        new InitLoadTask(this,this).run();
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge whenever the screen returns to the foreground, for example after the
        // add-to-cart screen closes.
        if (cartQuantityView != null) {
            int currentNum = CartHelper.getInstance().getCurrentNumber();
            cartQuantityView.setQuantity(currentNum);
        }
    }

    /**
     * Rebuilds the URL from the current productId, so after setProductId a different variant's
     * detail image is shown.
     */
    public static void reloadDetailPage(ProductDetailsActivity pda) {
        String detailImageUrl = pda.imageBaseUrl + pda.productId + pda.imageSuffix;
        // Clears the old page before the new load starts.
        pda.detailWebView.clearView();
        pda.detailWebView.loadUrl(detailImageUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.product_main_image:
        	// Rebuilt on each tap so the praise request carries the current productId, which
        	// setProductId may have changed since onCreate.
        	praiseRequest = new ReqGetProductPraise(productId);
        	new PraiseRequestTask(this,this).run();
            break;
        case R.id.product_share_image:
            //share selected
            if (productDetail != null) {
                Intent intent = new Intent();
                intent.setClass(this, ProductInfoShareActivity.class);
                intent.putExtra("productdetail", productDetail);
                startActivity(intent);
                UIUtil.slide2NextScreen(this);
            }
            break;
        // Opens the add-to-cart screen like the button below but without a request code, so no
        // added-to-cart dialog follows.
        case R.id.bottom_cart:
        	if(productDetail != null){
        		Intent intent = new Intent();
        		intent.putExtra("productdetail", productDetail);
        		intent.putExtra("isAdd", true);
        		intent.setClass(this, AddToCartActivity.class);
        		startActivity(intent);
        		UIUtil.slide2NextScreen(this);
        	}
        	break;
        case R.id.add_to_cart:
        	if(productDetail != null){
        		Intent intent = new Intent();
        		intent.putExtra("productdetail", productDetail);
        		intent.putExtra("isAdd", true);
        		intent.setClass(this, AddToCartActivity.class);
        		// The result returns to onActivityResult with requestCode 1.
        		startActivityForResult(intent, requestCode);
        		UIUtil.slide2NextScreen(this);
        	}
        	break;
        default:
            break;
        }
    }

	/**
	 * Lets collaborators start another detail load through the private requestProductDetail.
	 */
	public static void callRequestProductDetail(ProductDetailsActivity pda) {
	    pda.requestProductDetail();
	}
	
    private void requestProductDetail() {
        new DetailLoadTask(this,this).run();
    }

	public static Handler getHandler(ProductDetailsActivity pda) {
	    return pda.handler;
	}

	/**
	 * For each variant it inflates a row, sets its volume text, marks it selected when its
	 * associated product equals productId, loads its image and appends it to the container; with
	 * no list nothing is built.
	 */
	public static void buildVolumnViews(ProductDetailsActivity pda) {
	    if(pda.volumns !=null){
	    	for(int i=0;i<pda.volumns.size();i++){
	    		// The row and its child views are stored in fields that are overwritten on each
	    		// pass, so after the loop they refer to the last row.
	    		pda.volumnItemView = (RelativeLayout) pda.inflater.inflate(R.layout.products_volume_item, null);
	    		pda.volumnCheckIcon = (ImageView) pda.volumnItemView.findViewById(R.id.volume_item_select_img);
	            pda.volumnImage = (ImageView)pda. volumnItemView.findViewById(R.id.product_img);
	            pda.volumnNameView = (TextView)pda. volumnItemView.findViewById(R.id.product_volume_name);
	            pda.volumnNameView.setText(pda.volumns.get(i).getAsscProdVolume());
	            // With three variants where the second matches productId, selectedIndex ends as 1
	            // and only that row gets the select icon.
	            if(pda.productId.equals(pda.volumns.get(i).getAsscProd())){
	            	pda.selectedIndex = i;
	            	pda.volumnCheckIcon.setImageResource(R.drawable.select);
	            }else{
	            	pda.volumnCheckIcon.setImageResource(R.drawable.unselect);

	            }
	            // Variants without an image keep the layout's default picture.
	            if(pda.volumns.get(i).getAsscProdImage() != null)
	            	pda.imageLoader.displayImage(pda.volumns.get(i).getAsscProdImage(), pda.volumnImage, pda.imageOptions, pda.imageListener);
	            // The id equals the list index, which matches the row's child position in
	            // volumnContainer as used by updateVolumnSelection.
	            pda.volumnItemView.setId(i + 0);
				// Overwritten on every pass, so it ends holding the last variant's volume, not the
				// selected one.
				pda.volumnName = pda.volumns.get(i).getAsscProdVolume();
	            pda.volumnItemView.setOnClickListener(new VolumnClickListener(pda));
	            pda.volumnContainer.addView(pda.volumnItemView);
	    	}
	    }
	}


	/**
	 * Repaints every row so only the row at selectedIndex shows the select icon; child i of the
	 * container is assumed to be row i.
	 */
	public static void updateVolumnSelection(ProductDetailsActivity pda) {
		for (int i = 0; i < pda.volumns.size(); i++) {
			View mView = pda.volumnContainer.getChildAt(i);
			// Children that are not RelativeLayout rows are skipped.
			if (mView instanceof RelativeLayout) {
				ImageView select = (ImageView) mView.findViewById(R.id.volume_item_select_img);
				if (i == pda.selectedIndex) {
					select.setImageResource(R.drawable.select);
				} else {				
				    select.setImageResource(R.drawable.unselect);
				}
			}
		
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the add-to-cart button's request code and a successful result.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            //added to cart
            CartHelper.getInstance().setForceUpdate(true);
            UIUtil.showAlertDialogNegativeMandantory(this,
                    getString(R.string.added_to_cart),
                    getString(R.string.prompt),
                    getString(R.string.confirm_string),
                    getString(R.string.cancel_string),
                    new AddToCartDialogListener(this));
        }
    }

    /**
     * Stores productDetail's price and config price in the "test" preferences; productDetail must
     * be non-null, and the values come from that field.
     */
    public void setPrice(final ResGetProductDetail result){
		SharedPreferences.Editor shared =getSharedPreferences("test", 0).edit();
		// Keys are the product id plus a suffix, so product P1 is stored under P1price and
		// P1configprice.
		String price_Str = productDetail.getProductId()+"price";
		String config_Price_Str = productDetail.getProductId()+"configprice";
		shared.putString(price_Str, productDetail.getPrice().toString());
		shared.putString(config_Price_Str, productDetail.getConfigPrice().toString());
		// commit writes synchronously before returning.
		shared.commit();
    }
}
