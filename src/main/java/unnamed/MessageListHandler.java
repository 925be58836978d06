/*
 * Updates the message list's footer on the handler's thread after a load. The footer progress is
 * always hidden first. A local or loaded page then refreshes the list and sets the footer text,
 * while a failure resets the text to the load-more prompt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.message.SystemMessageListFragment;

/**
 * Message list results: a page arrived (shown, and the footer says whether more can come), or
 * the load failed (the footer is ready again). What 0 (local messages) shows the last answer.
 */
public class MessageListHandler extends Handler {
    public static final int MSG_LOCAL = 0, MSG_LOADED = 1, MSG_FAILED = 2;
    private final SystemMessageListFragment fragment;

    public MessageListHandler(SystemMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A fragment no longer attached to an activity ignores the message completely, so no view
        // is touched.
        if (fragment.getActivity() == null) {
            return;
        }
        SystemMessageListFragment.getFooterProgress(fragment).setVisibility(View.GONE);
        switch (msg.what) {
            case MSG_LOCAL:
            case MSG_LOADED:
                // With no response or no message list, nothing else changes beyond the progress
                // already hidden.
                if (SystemMessageListFragment.getResponse(fragment) == null
                        || SystemMessageListFragment.getResponse(fragment).getMessages() == null) {
                    return;
                }
                // count is the size of the last page received, not of the whole list shown.
                int count = SystemMessageListFragment.getResponse(fragment).getMessages().size();
                SystemMessageListFragment.updateList(fragment);
                // A page shorter than MAXROWCOUNT means nothing more is left. If MAXROWCOUNT were
                // 10, 7 messages would show no_more_messages and 10 would show load_more_messages.
                SystemMessageListFragment.getFooterText(fragment).setText(count < SystemMessageListFragment.MAXROWCOUNT
                        ? R.string.no_more_messages : R.string.load_more_messages);
                break;
            case MSG_FAILED:
                SystemMessageListFragment.getFooterText(fragment).setText(R.string.load_more_messages);
                break;
        }
    }
}
