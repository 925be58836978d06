/*
 * Shows a grid of five share targets and sends a product to WeChat as a webpage link. onCreate
 * takes the product from the fragment arguments, creates the Weibo client and creates and
 * registers the WeChat client with the keys defined in ProductInfoShareActivity. onCreateView
 * builds the grid rows from two parallel resource arrays and sends item clicks to
 * ShareItemClickListener. shareToWeixin shows an install prompt when WeChat is missing, or else
 * runs a ShareTask with the scene flag. sendWeixinWebpage builds the link message with a 150-pixel
 * thumbnail and sends it through the WeChat client.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.GridViewInScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ShareInstallDialogListener;
import unnamed.ShareItemClickListener;
import unnamed.ShareTask;

public class ProductInfoShareFragment extends Fragment {

    private GridViewInScrollView gridView;
    public OrderProductItem product;

    /**
     * These keys link each row map entry to its view through the adapter's from and to arrays.
     */
    final private String iconKey = "shareiconimage";
    final private String textKey = "shareicontext";
    private IWeiboShareAPI weiboApi = null;
    private IWXAPI wxApi;
    
    /**
     * Parallel to textResIds: entry i of both arrays forms grid item i, so the two must keep the
     * same length and order.
     */
    private int[] iconResIds = {
            R.drawable.ic_share_wx,
            R.drawable.ic_share_circle,
            R.drawable.ic_share_sina,
            R.drawable.ic_share_qq,
            R.drawable.ic_share_qzone
            };

    private int[] textResIds = {
            R.string.share_to_friends,
            R.string.share_to_timeline,
            R.string.share_to_sina,
            R.string.share_to_qq,
            R.string.share_to_zone
    };

    public static IWeiboShareAPI getWeiboApi(ProductInfoShareFragment pisf) {
        return pisf.weiboApi;
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     */
    public static ProductInfoShareFragment newInstance(OrderProductItem product) {
        ProductInfoShareFragment fragment = new ProductInfoShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("productdetail", product);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ProductInfoShareFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the empty constructor is used directly; product then stays
        // null.
        if (getArguments() != null) {
            product = getArguments().getParcelable("productdetail");
        }
        
        weiboApi = WeiboShareSDK.createWeiboAPI(getActivity(), ProductInfoShareActivity.MICROBLOG_APP_KEY);

	    wxApi = WXAPIFactory.createWXAPI(getActivity(), ProductInfoShareActivity.WX_APP_ID);
	    // Registers the app id with the WeChat client before any sendReq call.
	    wxApi.registerApp(ProductInfoShareActivity.WX_APP_ID);

    }
    
    private ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_share_menu,
                container, false);

        gridView = (GridViewInScrollView) rootView.findViewById(R.id.share_grid_view);
        
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
        // The loop runs to iconResIds.length and indexes textResIds with the same i; for example i
        // = 2 pairs the Sina icon with share_to_sina.
        for (int i = 0; i < iconResIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(iconKey, iconResIds[i]);
            map.put(textKey, getActivity().getString(textResIds[i]));
            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(),
                data,
                R.layout.grid_item_share_icon,
                new String[] {iconKey, textKey},
                new int[] {R.id.share_item_icon, R.id.share_item_text});

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        return rootView;
    }

	public static void shareToWeixin(ProductInfoShareFragment pisf, boolean isSceneSession) {
		
		// Without WeChat installed the user gets a dialog whose listener receives this fragment,
		// and no share is attempted.
		if(!pisf.wxApi.isWXAppInstalled()){
			UIUtil.showAlertDialogNegative(pisf.getActivity(),
                    pisf.getString(R.string.prompt_no_weixin),
                    pisf.getString(R.string.prompt),
                    pisf.getString(R.string.confirm_download_success),
                    pisf.getString(R.string.share_dialog_cancel),
                    new ShareInstallDialogListener(pisf));
		}else{
			new ShareTask(pisf,isSceneSession).run();
         }

	}
	
	public static void sendWeixinWebpage(ProductInfoShareFragment pisf, boolean isSceneSession){
		// The link carries the product id as a query parameter.
		String url = "http://www.shop.example/store/control/product?product_id="+pisf.product.getProductId();
		
        try {
			WXWebpageObject webpage = new WXWebpageObject();
	        webpage.webpageUrl = url;
	        WXMediaMessage msg = new WXMediaMessage(webpage);  
	        if(isSceneSession){
	        	// With the flag set the title also carries the share description; otherwise the
	        	// title is name plus volume, such as "Tea(500ml)".
	        	msg.title = pisf.product.getProductName()+"("+pisf.product.getVolume()+")"+pisf.getString(R.string.share_description_info) ;  
	             }else{
	        	msg.title = pisf.product.getProductName() + "(" + pisf.product.getVolume() + ")";
	        } 
	        msg.description = pisf.getString(R.string.share_description_info);         
	        // Loads the full picture synchronously, blocking the calling thread until it is
	        // decoded.
	        Bitmap bmp = ImageLoader.getInstance().loadImageSync(pisf.product.getPicURI());
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
	        // bmp may be held by the loader's memory cache, so it is not recycled here.
	        msg.thumbData = Utils.bmpToByteArray(thumbBmp, thumbBmp != bmp);
	        SendMessageToWX.Req req = new SendMessageToWX.Req();  
	        // A timestamp suffix gives each request its own transaction string.
	        req.transaction = "img"+ System.currentTimeMillis();  
	        req.message = msg;  
	        req.scene = isSceneSession?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;  
	        pisf.wxApi.sendReq(req); 
		} catch (Exception e) {
			e.printStackTrace();
		}     
	}
	
    /**
     * Resolves a generic http VIEW intent with the BROWSABLE category and returns true when at
     * least one activity can handle it; a null result counts as no browser.
     */
    public static boolean isBrowserAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://"));
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                32);
        return list == null ? false : list.size() > 0;
    }

}
