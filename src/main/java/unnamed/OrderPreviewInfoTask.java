/*
 * Asks the orderPreviewInfo endpoint to price a product order that has not been placed yet. All
 * the logic sits in an anonymous IPostHttpHandler passed to the superclass. It copies each product
 * of the order into a PreviewItem, parses the reply into ResOrderPreviewInfo, writes the price and
 * score back into the same ProductOrder object, and then posts MSG_LOAD_PRODUCT_INFO_PREVIEW_OK to
 * the handler it was given.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Prices a fast order before it is placed (orderPreviewInfo): the order's price and points
 * are set from the reply, then the handler is told.
 */
public class OrderPreviewInfoTask extends BasicPostAsyncHttp {

    /**
     * One product of the order: mode, dates and quantity per delivery.
     */
    public static class PreviewItem {
        String productId;
        int unitpurchasequantity;
        String shipModule;
        String startDay;
        String endDay;
    }

    /**
     * The body: the order's products.
     */
    public static class ReqOrderPreviewInfo extends BasicRequest {
        /**
         * The list starts empty and is never null, so an order with no products still sends a body
         * with an empty product list.
         */
        List<PreviewItem> products = new ArrayList<PreviewItem>();
    }

    /**
     * The reply: the order's price and the points it earns.
     */
    public static class ResOrderPreviewInfo extends BasicResponse {
        /**
         * The price is kept as BigDecimal, so it reaches setOrderPrice without floating-point
         * rounding. The score stays as text.
         */
        BigDecimal orderPrice;
        String score;
    }

    public OrderPreviewInfoTask(Context context, final ProductOrder order, final Handler handler) {
        // order and handler are final, so the anonymous callback can read them when the request is
        // built and when the reply arrives.
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                ReqOrderPreviewInfo request = new ReqOrderPreviewInfo();
                // A null order or a null product list gives an empty request instead of an
                // exception.
                if (order != null && order.getProducts() != null) {
                    for (OrderProductItem product : order.getProducts()) {
                        PreviewItem item = new PreviewItem();
                        item.productId = product.getProductId();
                        item.unitpurchasequantity = product.getUnitQuantity();
                        // A product with no delivery mode sends a null shipModule rather than
                        // failing.
                        item.shipModule = product.getDeliveryMode() != null ? product.getDeliveryMode().getModeId() : null;
                        item.startDay = product.getStartDate();
                        item.endDay = product.getEndDate();
                        request.products.add(item);
                    }
                }
                return request;
            }

            @Override
            public String getMyAPI() {
                return "orderPreviewInfo";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResOrderPreviewInfo.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The order is changed only when the reply parsed as ResOrderPreviewInfo and an
                // order exists. A null or other reply leaves the price and score as they were.
                if (theObjToProcess instanceof ResOrderPreviewInfo && order != null) {
                    order.setOrderPrice(((ResOrderPreviewInfo) theObjToProcess).orderPrice);
                    order.setScore(((ResOrderPreviewInfo) theObjToProcess).score);
                }
                // This message is sent in every case, so on its own it does not show whether the
                // price was updated.
                handler.sendEmptyMessage(WebService.MSG_LOAD_PRODUCT_INFO_PREVIEW_OK);
            }
        });
    }
}
