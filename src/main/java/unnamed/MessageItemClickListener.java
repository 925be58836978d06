package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.activity.message.SystemMessageListFragment;
import com.tellazo.personal.entity.MessageItem;

import java.util.List;

/**
 * A message of the list: opens its detail (request REQUEST_CODE_DETAIL_OPERATE_BACK, so that a
 * message deleted there leaves the list too).
 */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final SystemMessageListFragment fragment;

    public MessageItemClickListener(SystemMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof MessageItem)) {
            return;
        }
        List<?> messages = SystemMessageListFragment.getMessages(fragment);
        SystemMessageListFragment.setSelectedPosition(fragment, messages.indexOf(item));
        Intent intent = new Intent(fragment.getActivity(), SystemMessageDetailActivity.class);
        intent.putExtra(SystemMessageDetailActivity.EXTRA_MESSAGE_ID, ((MessageItem) item).getMsgId());
        fragment.startActivityForResult(intent, SystemMessageListActivity.REQUEST_CODE_DETAIL_OPERATE_BACK);
    }
}
