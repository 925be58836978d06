/*
 * Each time it runs, shows a fixed notice to the user and then opens the login page through the
 * VisitorHelper singleton, in that order.
 */
package unnamed;

import android.content.Context;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * The session ended on the server: the user is told and the login screen opens.
 */
public class LogoutRunnable implements Runnable {
    private final Context context;

    public LogoutRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UIUtil.showMessage(context, "登录已失效，请重新登录");
        VisitorHelper.getInstance().gotoLoginPage();
    }
}
