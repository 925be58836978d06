/*
 * Runs when HotWordsCallback posts HOT_SEARCH after storing activity.hotSearchList. It copies the
 * stored words into the activity's hot-word list and hands that list to the list fragment as the
 * hot-search type.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.home.LastSearchActivity;
import com.tellazo.personal.adapter.LastSearchListAdapter;

import java.util.ArrayList;

/**
 * The search page's messages: the hot words arrived and are listed.
 */
public class HotSearchHandler extends Handler {
    private final LastSearchActivity activity;

    public HotSearchHandler(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and so is HOT_SEARCH before any response has been
        // stored.
        if (msg.what == LastSearchListAdapter.HOT_SEARCH && activity.hotSearchList != null) {
            ArrayList<String> words = LastSearchActivity.getHotWords(activity);
            // Clearing first makes each response replace the earlier words instead of adding to
            // them; a null word list leaves the list empty.
            words.clear();
            if (activity.hotSearchList.getHotSearchList() != null) {
                words.addAll(activity.hotSearchList.getHotSearchList());
            }
            if (LastSearchActivity.getListFragment(activity) != null) {
                LastSearchActivity.getListFragment(activity).changeType(LastSearchListAdapter.HOT_SEARCH, words);
            }
        }
    }
}
