/*
 * Hands both parsing and processing of a reply to the IPostHttpHandler held by the wrapped
 * BasicPostAsyncHttp. The handler is looked up again on each call, and the owner argument is not
 * used.
 */
package unnamed;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import org.apache.http.Header;

/**
 * BasicPostAsyncHttp's response handler: the task's IPostHttpHandler parses the reply and
 * processes the parsed object once it arrived.
 */
public class PostResponseHandler extends BasicPostAsyncHttp.MyJsonHttpResponseHandler {

    public PostResponseHandler(BasicPostAsyncHttp owner, BasicPostAsyncHttp http) {
        super(http);
    }

    @Override
    protected BasicResponse parseResponse(String responseBody) {
        BasicPostAsyncHttp.IPostHttpHandler handler = BasicPostAsyncHttp.getPostHttpHandler(getHttp(this));
        // With no handler there is nothing to parse with, so the parsed object is null.
        return handler != null ? handler.parseMyResponse(responseBody) : null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse theObj) {
        // The base class's success handling runs first, and only then does the handler process the
        // object.
        super.onSuccess(statusCode, headers, responseString, theObj);
        BasicPostAsyncHttp.IPostHttpHandler handler = BasicPostAsyncHttp.getPostHttpHandler(getHttp(this));
        // Without a handler, success ends after the base step and the object is dropped.
        if (handler != null) {
            handler.processMyResponse(theObj);
        }
    }
}
