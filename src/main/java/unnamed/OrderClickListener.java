/*
 * Opens the order list with a forward slide. Built from the home screen, it first checks identity,
 * and for a visitor it records the normal visit type and goes to the login page instead. Built
 * from the my-own screen, it skips that check.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * Opens the order list: from home's bottom bar after login when nobody is logged in, and from
 * the my-own page.
 */
public class OrderClickListener implements View.OnClickListener {
    private final Activity activity;
    /**
     * Set only by the constructors: true for home, false for my-own.
     */
    private final boolean checkLogin;

    public OrderClickListener(HomeActivity activity) {
        this.activity = activity;
        this.checkLogin = true;
    }

    public OrderClickListener(MyOwnActivity activity) {
        this.activity = activity;
        this.checkLogin = false;
    }

    @Override
    public void onClick(View v) {
        VisitorHelper helper = VisitorHelper.getInstance();
        if (checkLogin && !helper.checkIdentity()) {
            helper.setInfo(activity, VisitorHelper.VISIT_CONTENT_TYPE_NORMAL);
            helper.gotoLoginPage();
            return;
        }
        activity.startActivity(new Intent(activity, MyOrderListActivity.class));
        UIUtil.slide2NextScreen(activity);
    }
}
