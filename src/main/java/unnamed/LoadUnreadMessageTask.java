/*
 * Runnable that starts a BasicPostAsyncHttp with the IPostHttpHandler given by the caller, which
 * alone decides the request, the API and the handling of the answer.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Asks for the number of unread messages; the callback reads the answer.
 */
public class LoadUnreadMessageTask implements Runnable {
	private final Context context;
	private final MyOwnActivity activity;
	private final BasicPostAsyncHttp.IPostHttpHandler callback;

	public LoadUnreadMessageTask(Context context, MyOwnActivity activity, BasicPostAsyncHttp.IPostHttpHandler callback) {
		this.context = context;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A new HTTP object is made on every run, so repeated runs send separate requests.
		new BasicPostAsyncHttp(context, callback).run();
	}
}
