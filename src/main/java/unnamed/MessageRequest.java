/*
 * Builds a ReqGetMessage from the fragment's state when constructed and posts it to
 * "findMessageList". A result is stored on the fragment, which is marked loaded and then sent
 * MSG_LOADED. A refusal sends MSG_FAILED so the footer resets. Because the body is built in the
 * constructor, each load needs a new instance made after the fragment's action type and tab are
 * set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.SystemMessageListFragment;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqGetMessage;
import com.tellazo.personal.entity.json.message.ResFindMessageList;

/**
 * "findMessageList": one page of the user's messages, unread ones on the first tab and all of
 * them on the second. Loading more starts after the messages already shown.
 */
public class MessageRequest extends AccountPostTask {
    /**
     * Category values sent in the request body, chosen by which tab is selected.
     */
    public static final String CATEGORY_UNREAD = "unread", CATEGORY_ALL = "all";
    private final SystemMessageListFragment fragment;

    public MessageRequest(SystemMessageListFragment fragment, Context context) {
        super(context, "findMessageList", request(fragment), ResFindMessageList.class);
        this.fragment = fragment;
    }

    private static ReqGetMessage request(SystemMessageListFragment fragment) {
        ReqGetMessage req = new ReqGetMessage();
        boolean more = SystemMessageListFragment.getActionType(fragment) == SystemMessageListFragment.ACTION_LOAD_MORE;
        // Load-more starts at the number of messages already held: with 25 shown, the page begins
        // at row 25. Any other action starts at STARTROW.
        req.setStartRow(more ? SystemMessageListFragment.getMessages(fragment).size() : SystemMessageListFragment.STARTROW);
        req.setMaxRowCount(SystemMessageListFragment.MAXROWCOUNT);
        req.setCategory(SystemMessageListFragment.isFirstTabSelected(fragment) ? CATEGORY_UNREAD : CATEGORY_ALL);
        return req;
    }

    @Override
    protected void onResult(BasicResponse response) {
        // Stored and marked loaded before the message, so MessageListHandler finds the response on
        // the fragment.
        SystemMessageListFragment.setResponse(fragment, (ResFindMessageList) response);
        SystemMessageListFragment.setLoaded(fragment);
        Handler handler = SystemMessageListFragment.getHandler(fragment);
        handler.sendEmptyMessage(MessageListHandler.MSG_LOADED);
    }

    @Override
    protected void onRefused(String message) {
        SystemMessageListFragment.getHandler(fragment).sendEmptyMessage(MessageListHandler.MSG_FAILED);
    }
}
