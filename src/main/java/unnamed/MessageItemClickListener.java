/*
 * Opens the detail of a tapped message. It records the message's index in the fragment's list and
 * picks the push or the system detail screen from the host activity's intent. It passes the
 * message id and starts the screen for a result, so the fragment gets the outcome back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.message.PushMessageDetailActivity;
import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.activity.message.SystemMessageListFragment;
import com.tellazo.personal.entity.MessageItem;

import java.util.List;

/**
 * A message of the list: opens its detail (request REQUEST_CODE_DETAIL_OPERATE_BACK, so that a
 * message deleted there leaves the list too). A list opened from a push notification
 * ("from_push_message") opens the pushed-message detail instead.
 */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final SystemMessageListFragment fragment;

    public MessageItemClickListener(SystemMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Positions that don't hold a MessageItem, null included, are ignored.
        if (!(item instanceof MessageItem)) {
            return;
        }
        List<?> messages = SystemMessageListFragment.getMessages(fragment);
        // position counts the adapter view's rows, so the index is looked up in the fragment's own
        // list instead. An item missing from that list stores -1.
        SystemMessageListFragment.setSelectedPosition(fragment, messages.indexOf(item));
        boolean fromPush = fragment.getActivity().getIntent().getBooleanExtra("from_push_message", false);
        Intent intent = new Intent(fragment.getActivity(),
                fromPush ? PushMessageDetailActivity.class : SystemMessageDetailActivity.class);
        intent.putExtra(SystemMessageDetailActivity.EXTRA_MESSAGE_ID, ((MessageItem) item).getMsgId());
        // Started from the fragment, so the fragment's onActivityResult receives the result.
        fragment.startActivityForResult(intent, SystemMessageListActivity.REQUEST_CODE_DETAIL_OPERATE_BACK);
    }
}
