/*
 * Hides the soft keyboard whenever the list is touched, and returns false so the touch is not
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.message.SystemMessageListFragment;

/**
 * Touching the message list hides the keyboard; the touch goes on to the list.
 */
public class MessageTouchListener implements View.OnTouchListener {
    private final SystemMessageListFragment fragment;

    public MessageTouchListener(SystemMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A detached fragment has no activity, so the keyboard step is skipped instead of being
        // given null.
        if (fragment.getActivity() != null) {
            UIUtil.hideKeyboard(fragment.getActivity());
        }
        return false;
    }
}
