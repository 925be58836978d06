/*
 * Builds a getProductList call from the offset and keyword given to the constructor. The parsed
 * reply is passed as msg.obj to the caller's handler under WebService.MSG_LOAD_PRODUCTS_OK.
 * Nothing is stored here, so each page needs a new task with its offset.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.category.ReqGetProductList;
import com.tellazo.personal.entity.json.category.ResGetProductList;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Searches products by keyword from a row (getProductList, ten rows); the page goes to the
 * handler.
 */
public class ProductSearchTask extends BasicPostAsyncHttp {

    public ProductSearchTask(Context context, final int offset, final String key, final Handler handler) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                // Always asks for 10 rows starting at offset. The four filter strings are empty
                // and the sort type is 0, so only the offset and the keyword vary between calls.
                return new ReqGetProductList(offset, 10, key, "", "", "", "", 0);
            }

            @Override
            public String getMyAPI() {
                return "getProductList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetProductList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The reply is sent whatever its runtime type. The receiving handler casts obj, so
                // it relies on the parser above.
                handler.obtainMessage(WebService.MSG_LOAD_PRODUCTS_OK, theObjToProcess).sendToTarget();
            }
        });
    }
}
