/*
 * Builds a BasicPostAsyncHttp whose callbacks ask getCancellableDays about one order item. The
 * reply is turned into a message for the caller's handler: MSG_GET_CANCELLABLE_DAYS_OK carries the
 * parsed reply, and MSG_GET_CANCELLABLE_DAYS_NO carries nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetCancellableDays;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the days an order item can still be cancelled on (getCancellableDays); the handler gets
 * the reply, or "none" when there is no day.
 */
public class CancellableDaysTask extends BasicPostAsyncHttp {

    /**
     * The body: the order item.
     */
    public static class ReqGetCancellableDays extends com.tellazo.personal.entity.json.BasicRequest {
        /**
         * Filled from the item's order id and order item sequence id in getMyRequestBody.
         */
        String orderId;
        String orderItemSeqId;
    }

    public CancellableDaysTask(Context context, final OrderProductItem item, final Handler handler) {
        super(context, new IPostHttpHandler() {
            @Override
            public com.tellazo.personal.entity.json.BasicRequest getMyRequestBody() {
                // A new request is built on each call, so it always carries the item's current
                // ids.
                ReqGetCancellableDays request = new ReqGetCancellableDays();
                request.orderId = item.getOrderId();
                request.orderItemSeqId = item.getOrderItemSeqId();
                return request;
            }

            @Override
            public String getMyAPI() {
                return "getCancellableDays";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetCancellableDays.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                ResGetCancellableDays days = (ResGetCancellableDays) theObjToProcess;
                // A null reply, a null day list and an empty day list all count as no days. Only a
                // reply with at least one day is sent on as OK.
                if (days != null && days.getUnsubscribedays() != null && !days.getUnsubscribedays().isEmpty()) {
                    handler.obtainMessage(WebService.MSG_GET_CANCELLABLE_DAYS_OK, days).sendToTarget();
                } else {
                    // The NO message has no obj, so the receiver cannot tell which of the three
                    // empty cases happened.
                    handler.sendEmptyMessage(WebService.MSG_GET_CANCELLABLE_DAYS_NO);
                }
            }
        });
    }
}
