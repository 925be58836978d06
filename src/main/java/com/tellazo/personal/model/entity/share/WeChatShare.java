/*
 * Plain model for a share request that pairs a platform string with a nested ShareInfo holding a
 * link, title, description and image link. Callers fill a ShareInfo, attach it with setShareInfo,
 * and read both back through getters; nothing is checked or defaulted.
 */
package com.tellazo.personal.model.entity.share;

public class WeChatShare {


    /**
     * 分享平台
     */
    private String sharePlatform;


    /**
     * 分享的内容
     */
    private ShareInfo shareInfo;


    public void setSharePlatform(String sharePlatform){
        this.sharePlatform = sharePlatform;
    }

    public String getSharePlatform(){
        return this.sharePlatform;
    }

    /**
     * Keeps the given ShareInfo reference, so edits made to that object afterwards are visible
     * through getShareInfo.
     */
    public void setShareInfo(ShareInfo shareInfo){
        this.shareInfo = shareInfo;
    }

    public ShareInfo getShareInfo(){
        return this.shareInfo;
    }


    /**
     * This is a static nested class, so a ShareInfo can be created on its own without a
     * WeChatShare instance, as in new WeChatShare.ShareInfo().
     */
    public static class ShareInfo{
        /**
         * 分享的地址
         */
        private String shareURL;


        /**
         * 分享的标题
         */
        private String shareTitle;


        /**
         * 分享的描述
         */
        private String shareDetailTxt;

        /**
         * 分享的图片
         */
        private String shareImgUrl;

        public void setShareTitle(String shareTitle){
            this.shareTitle = shareTitle;
        }

        public String getShareTitle(){
            return this.shareTitle;
        }

        public void setShareURL(String shareURL){
            this.shareURL = shareURL;
        }

        public String getShareURL(){
            return this.shareURL;
        }

        public void setShareDetailTxt(String shareDetailTxt){
            this.shareDetailTxt = shareDetailTxt;
        }

        public String getShareDetailTxt(){
            return this.shareDetailTxt;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }
    }

}
