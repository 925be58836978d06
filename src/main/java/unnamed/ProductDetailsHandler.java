/*
 * Runs on the product details screen and turns three kinds of replies into UI. A detail reply
 * fills an OrderProductItem and the name, volume, price and add-to-cart views. A volume reply
 * stores the volume list on the activity and rebuilds its views. A praise reply switches the
 * favorite image and shows the new count. All writes go through the activity's static accessors.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.json.order.ResGetProductDetail;
import com.tellazo.personal.entity.json.order.ResGetProductPraise;
import com.tellazo.personal.entity.json.prodcut.ResGetProductVolumn;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.ChangePrice;

/**
 * The product page's messages: details, volumes and praise arrived.
 */
public class ProductDetailsHandler extends Handler {
    /**
     * Each case casts msg.obj without checking its type, so every sender must put the matching
     * response type in obj: ResGetProductDetail, ResGetProductVolumn or ResGetProductPraise.
     */
    static final int MSG_DETAIL_OK = 1;
    static final int MSG_VOLUMN_OK = 2;
    static final int MSG_PRAISE_OK = 3;

    private final ProductDetailsActivity activity;

    public ProductDetailsHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL_OK:
                showDetail((ResGetProductDetail) msg.obj);
                break;
            case MSG_VOLUMN_OK:
                // The volumes are stored first because buildVolumnViews draws from what is stored.
                // Swapping these two lines would build the views from the old list.
                ProductDetailsActivity.setVolumns(activity, ((ResGetProductVolumn) msg.obj).getVolumnProduct());
                ProductDetailsActivity.buildVolumnViews(activity);
                break;
            case MSG_PRAISE_OK:
                // The favorite image is set to the selected drawable. The message then shows the
                // praise count taken from the reply in parentheses.
                ProductDetailsActivity.getFavoriteImage(activity).setImageResource(R.drawable.select);
                UIUtil.showMessage(activity, "已赞（" + ((ResGetProductPraise) msg.obj).getPraiseTimes() + "）");
                break;
            default:
                // Unknown codes go to Handler's default handling.
                super.handleMessage(msg);
        }
    }

    /**
     * Copies the detail reply into a new OrderProductItem kept on the activity, then fills the
     * views. Both prices are formatted by ChangePrice.bdmTo2Str and prefixed with the simbol_rmb
     * string.
     */
    private void showDetail(ResGetProductDetail res) {
        OrderProductItem product = new OrderProductItem();
        product.setProductId(res.getProductId());
        product.setProductName(res.getProductName());
        product.setPicURI(res.getPicURI());
        product.setLargePicURI(res.getLargePicURI());
        product.setVolume(res.getVolume());
        product.setPrice(res.getPrice());
        product.setConfigPrice(res.getConfigPrice());
        product.setProductType(res.getType());
        product.setPraiseTimes(res.getPraiseTimes());
        product.setIsSoldOut(res.getIsSoldOut());
        ProductDetailsActivity.setProductDetail(activity, product);
        ProductDetailsActivity.setProductName(activity, res.getProductName());
        ProductDetailsActivity.getNameView(activity).setText(res.getProductName());
        ProductDetailsActivity.getVolumeView(activity).setText(res.getVolume());
        ProductDetailsActivity.getPriceView(activity).setText(
                activity.getString(R.string.simbol_rmb) + ChangePrice.bdmTo2Str(res.getPrice()));
        ProductDetailsActivity.getConfigPriceView(activity).setText(
                activity.getString(R.string.simbol_rmb) + ChangePrice.bdmTo2Str(res.getConfigPrice()));
        // Only an exact "Y" counts as sold out. A null or any other value leaves the add-to-cart
        // button enabled.
        boolean soldOut = "Y".equals(res.getIsSoldOut());
        ProductDetailsActivity.getAddToCartButton(activity).setEnabled(!soldOut);
        // activity.setPrice is called only when both the price and the config price are present.
        // The price views above are set either way.
        if (res.getPrice() != null && res.getConfigPrice() != null) {
            activity.setPrice(res);
        }
    }
}
