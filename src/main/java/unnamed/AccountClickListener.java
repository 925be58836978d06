/*
 * On a tap, a visitor who fails the identity check is sent to login with the personal-page content
 * type recorded; a logged-in user gets MyOwnActivity with the slide transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * Home's bottom bar: the my-own page, after login when nobody is logged in.
 */
public class AccountClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public AccountClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VisitorHelper helper = VisitorHelper.getInstance();
        if (!helper.checkIdentity()) {
            // gotoLoginPage takes no arguments, so the activity and the content type must be
            // stored on the helper first.
            helper.setInfo(activity, VisitorHelper.VISIT_CONTENT_TYPE_PERSONAL);
            helper.gotoLoginPage();
            return;
        }
        activity.startActivity(new Intent(activity, MyOwnActivity.class));
        UIUtil.slide2NextScreen(activity);
    }
}
