// Stand-in for the Weibo SDK's WeiboShareException (com.sina.weibo.sdk.exception): thrown when a
// share cannot reach the Weibo client. Unchecked, as the callers' catch blocks need.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
    public WeiboShareException(String message) {
        super(message);
    }
}
