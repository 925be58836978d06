// Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
