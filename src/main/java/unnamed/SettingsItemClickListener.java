/*
 * Dispatches taps on the settings table by row position. Some rows open a screen with a slide
 * transition through open. Others flip a stored preference, clear the cache, or call back into
 * SettingsActivity for the update check and the logout dialog. The switch goes by index alone, so
 * the constants must follow the order in which SettingsActivity adds its rows. ROW_PUSH and any
 * unknown index fall to default and do nothing here.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.AboutPublic;
import com.tellazo.personal.activity.settings.AboutUsActivity;
import com.tellazo.personal.activity.settings.ChangePasswordActivity;
import com.tellazo.personal.activity.settings.FeedBackActivity;
import com.tellazo.personal.activity.settings.HotLineActivity;
import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.activity.superMember.SuperMemberAboutBuyActivity;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.tellazo.personal.util.Utils;

/**
 * Rows of the settings table, by the order SettingsActivity adds them: auto login, feedback,
 * change password, check update, push (its own check box), cancel-order hint (the hot line),
 * clear cache, about us, about, VIP scheme (the super-member introduction), logout.
 */
public class SettingsItemClickListener implements UITableView.ClickListener {
    /**
     * These are zero-based positions as the table passes them to onClick. Inserting a row in
     * SettingsActivity shifts every later constant.
     */
    public static final int ROW_AUTO_LOGIN = 0, ROW_FEEDBACK = 1, ROW_CHANGE_PASSWORD = 2, ROW_CHECK_UPDATE = 3,
            ROW_PUSH = 4, ROW_CANCEL_ORDER = 5, ROW_CLEAR_CACHE = 6, ROW_ABOUT_US = 7, ROW_ABOUT = 8,
            ROW_VIP = 9, ROW_LOGOUT = 10;
    private final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        CustomToast toast = SettingsActivity.getToast(activity);
        switch (index) {
            case ROW_AUTO_LOGIN:
                SharepreferenceUtils prefs = new SharepreferenceUtils(activity, "isSavePassword");
                // Reads the stored isAutoLogin value in the isSavePassword preferences and stores
                // its opposite. For example, a stored false becomes true, and the toast then shows
                // the "on" text.
                boolean autoLogin = !prefs.getBooleanData("isAutoLogin");
                prefs.putData("isAutoLogin", autoLogin);
                // Turning auto login on also sets passwordStatus to true. Turning it off leaves
                // passwordStatus as it was.
                if (autoLogin) {
                    prefs.putData("passwordStatus", true);
                }
                toast.setToastText(autoLogin ? R.string.toast_auto_login_on : R.string.toast_auto_login_off);
                toast.show();
                break;
            case ROW_FEEDBACK:
                open(FeedBackActivity.class);
                break;
            case ROW_CHANGE_PASSWORD:
                open(ChangePasswordActivity.class);
                break;
            case ROW_CHECK_UPDATE:
                SettingsActivity.checkUpdate(activity);
                break;
            case ROW_CANCEL_ORDER:
                open(HotLineActivity.class);
                break;
            case ROW_CLEAR_CACHE:
                Utils.clearCache();
                toast.setToastText(R.string.toast_cache_cleared);
                toast.show();
                break;
            case ROW_ABOUT_US:
                open(AboutUsActivity.class);
                break;
            case ROW_ABOUT:
                open(AboutPublic.class);
                break;
            case ROW_VIP:
                open(SuperMemberAboutBuyActivity.class);
                break;
            case ROW_LOGOUT:
                SettingsActivity.showLogoutDialog(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Six rows go through here: feedback, change password, hot line, about us, about and VIP. Each
     * starts its screen from the settings activity and then applies UIUtil's slide transition.
     */
    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        UIUtil.slide2NextScreen(activity);
    }
}
