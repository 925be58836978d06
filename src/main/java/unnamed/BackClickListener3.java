package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.home.LastSearchActivity;

/**
 * The search page's back button.
 */
public class BackClickListener3 implements View.OnClickListener {
    private final LastSearchActivity activity;

    public BackClickListener3(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
