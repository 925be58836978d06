/*
 * Requests a visitor token from getVisitorToken and stores the returned tokenId on the settings
 * activity. It then opens the login screen and finishes settings. A refused request skips the
 * store but still leaves for login the same way.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.util.Utils;

/**
 * "getVisitorToken" after a logout: keeps the visitor token, then drops the user's state and
 * shows the login screen (whose back goes to the main page).
 */
public class VisitorTokenTask extends AccountPostTask {
    private final SettingsActivity activity;

    public VisitorTokenTask(Context context, SettingsActivity activity) {
        super(context, "getVisitorToken", new BasicRequest(), ResVisitorToken.class);
        this.activity = activity;
    }

    /**
     * Returns false, marking this request as one that needs no token.
     */
    @Override
    public boolean isNeedToken() {
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        // The cast relies on ResVisitorToken.class being given to the superclass, and tokenId is
        // stored as received, even if null.
        SettingsActivity.setVisitorTokenId(activity, ((ResVisitorToken) response).tokenId);
        leave();
    }

    @Override
    protected void onRefused(String message) {
        leave();
    }

    private void leave() {
        Utils.goToLoginScreen(activity);
        activity.finish();
    }

    /**
     * Reply holder whose only field read is tokenId.
     */
    static class ResVisitorToken extends BasicResponse {
        String tokenId;
    }
}
