package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.LoginActivity;

/**
 * The user's session is gone: shows the login screen over the current one.
 */
public class LogoutRunnable implements Runnable {
    private final Context context;

    public LogoutRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            UIUtil.slide2NextScreen((Activity) context);
        }
    }
}
