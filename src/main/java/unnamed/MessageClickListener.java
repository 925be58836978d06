/*
 * Sets VisitorHelper's target to the system message content for the given activity. It then opens
 * the messages if checkIdentity passes, or the login page if it doesn't. The two constructors
 * differ only in the activity type they accept.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * Opens the system messages (home's message icon, the my-own page), after login when nobody is
 * logged in.
 */
public class MessageClickListener implements View.OnClickListener {
    private final Activity activity;

    public MessageClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public MessageClickListener(MyOwnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VisitorHelper helper = VisitorHelper.getInstance();
        helper.setInfo(activity, VisitorHelper.VISIT_CONTENT_TYPE_SYSTEM_MESSAGE);
        if (helper.checkIdentity()) {
            helper.gotoSystemMsg();
        } else {
            helper.gotoLoginPage();
        }
    }
}
