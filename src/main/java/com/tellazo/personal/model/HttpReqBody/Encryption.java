/*
 * A read-only answer: the fields have getters but no setters, so they are filled only when the
 * object is built from the response, and a missing key leaves its field null.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * The share-ticket answer of redPacket/getEncryption (not wrapped in DataResult): success is
 * "true" when a red packet can be shared, with the share page's headline, subheading, url and LOGO.
 */
public class Encryption {
    /**
     * success is text, so a check compares it with "true" as a string, not as a boolean.
     */
    private String success;
    private String headline;
    private String subheading;
    private String url;
    private String LOGO;

    public String getSuccess() {
        return success;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getUrl() {
        return url;
    }

    public String getLOGO() {
        return LOGO;
    }
}
