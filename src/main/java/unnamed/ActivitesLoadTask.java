/*
 * Posts getActivityList with an empty request and hands the result to ActivitesFragment. A parsed
 * GetActivityList is stored in the fragment's activities field before MSG_GET_ACTIVITY_LIST_OK is
 * sent, so ActivitesHandler can read the list when it binds the slots. Any other parse result
 * sends MSG_GET_ACTIVITY_LIST_FAILED instead.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.home.ActivitesFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.GetActivityList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the home activities (getActivityList) for the three activity slots.
 */
public class ActivitesLoadTask extends BasicPostAsyncHttp {

    public ActivitesLoadTask(final ActivitesFragment fragment, Context context) {
        // The handler is anonymous and holds the fragment, so every callback writes straight into
        // that fragment.
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "getActivityList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, GetActivityList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // instanceof is also false for a null parse result, so an unreadable reply ends in
                // the failure message.
                if (theObjToProcess instanceof GetActivityList) {
                    // This assignment must come before the message is sent, because the handler
                    // reads the list when it runs.
                    fragment.activities = ((GetActivityList) theObjToProcess).getActivitiesList();
                    ActivitesFragment.getHandler(fragment).sendEmptyMessage(ActivitesFragment.MSG_GET_ACTIVITY_LIST_OK);
                } else {
                    ActivitesFragment.getHandler(fragment).sendEmptyMessage(ActivitesFragment.MSG_GET_ACTIVITY_LIST_FAILED);
                }
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        // Returning false turns off the progress display for this background load.
        return false;
    }
}
