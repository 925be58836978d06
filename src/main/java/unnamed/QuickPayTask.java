package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqFindUnpaidOrderList;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Quick pay after login: loads the user's unpaid orders (findUnpaidOrderList) and hands them to
 * the handler and message the visit was set up with.
 */
public class QuickPayTask extends BasicPostAsyncHttp {

    public QuickPayTask(final VisitorHelper helper, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new ReqFindUnpaidOrderList(0, 10);
            }

            @Override
            public String getMyAPI() {
                return "findUnpaidOrderList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResFindOrderList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                Handler handler = helper.getInfo().getHandler();
                if (handler != null) {
                    handler.obtainMessage(helper.getInfo().getMsgWhat(), theObjToProcess).sendToTarget();
                }
            }
        });
    }
}
