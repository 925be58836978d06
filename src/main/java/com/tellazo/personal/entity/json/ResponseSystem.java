/*
 * Holds the body of a version-update response: a download URL, a version id and a download count,
 * all kept as strings.
 */
package com.tellazo.personal.entity.json;

public final class ResponseSystem
{
    public static class ResVersionUpdate extends BasicResponse
    {
        private String downloadUrl;

        private String versionId;

        private String downloadTimes;

        /**
         * This is the only constructor. Gson can still create instances from JSON, but then this
         * body does not run and each field comes only from its JSON key.
         */
        public ResVersionUpdate(String versionId, String downloadTimes, String downloadUrl)
        {
            super();
            this.versionId = versionId;
            this.downloadTimes = downloadTimes;
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadUrl()
        {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl)
        {
            this.downloadUrl = downloadUrl;
        }

        public String getVersionId()
        {
            return versionId;
        }

        public void setVersionId(String versionId)
        {
            this.versionId = versionId;
        }

        public String getDownloadTimes()
        {
            return downloadTimes;
        }

        public void setDownloadTimes(String downloadTimes)
        {
            this.downloadTimes = downloadTimes;
        }
    }

}
