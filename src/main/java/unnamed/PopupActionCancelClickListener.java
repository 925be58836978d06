/*
 * Finishes the popup activity and then calls UIUtil.slide2PreviousScreen on it, so closing uses
 * the backward slide rather than the default transition.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.PopupActionActivity;

/**
 * Cancel image of a PopupActionActivity: closes it with the back slide.
 */
public class PopupActionCancelClickListener implements View.OnClickListener {
    private final PopupActionActivity activity;

    public PopupActionCancelClickListener(PopupActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
