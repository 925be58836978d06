/*
 * Asks pushMsgGetUnreadQuantity for the unread message counts, sending an empty BasicRequest, and
 * parses the reply as ResPushMsgGetUnreadQuantity. The counts are stored on the my-own activity,
 * and then MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK is sent to that activity's handler.
 */
package unnamed;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ResPushMsgGetUnreadQuantity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Unread system and order messages (pushMsgGetUnreadQuantity) for the "my own" badge.
 */
public class UnreadMessageCallback implements BasicPostAsyncHttp.IPostHttpHandler {
	private final MyOwnActivity activity;

	public UnreadMessageCallback(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return new BasicRequest();
	}

	@Override
	public String getMyAPI() {
		return "pushMsgGetUnreadQuantity";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResPushMsgGetUnreadQuantity.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The counts are stored before the message is sent, so the handler reads the new values.
		// The cast relies on parseMyResponse having produced this type.
		MyOwnActivity.setUnreadQuantity(activity, (ResPushMsgGetUnreadQuantity) theObjToProcess);
		MyOwnActivity.getHandler(activity).sendEmptyMessage(MyOwnActivity.MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK);
	}
}
