/*
 * Holds the body of a version-update request: a client type code plus the app version, which Gson
 * writes under the key "versionId".
 */
package com.tellazo.personal.entity.json;

import com.google.gson.annotations.SerializedName;

public final class RequestSystem
{
    public static class ReqVersionUpdate extends BasicRequest
    {
        public static final String APP_ANDROID_ASSISTANT = "a";
        public static final String APP_ANDROID_PERSONNEL = "A";
        /**
         * The one-argument constructor keeps this default. The two-argument constructor replaces
         * it, even with null.
         */
        private String clientType = APP_ANDROID_PERSONNEL;

        @SerializedName("versionId")
        private String version;

        public ReqVersionUpdate(String version)
        {
            super();
            this.version = version;
        }

        public ReqVersionUpdate(String clientType, String version)
        {
            super();
            this.clientType = clientType;
            this.version = version;
        }
    }

}
