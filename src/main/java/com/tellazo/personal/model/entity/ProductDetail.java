/*
 * Serializable product model, read straight through its public fields. Nested types describe the
 * banner pictures, the other volumes and the detail-page rows; only PlayInfo hides its fields
 * behind getters. There are no setters and no defaults, so any list or nested object may be null
 * and must be checked before use.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the subscription shop as productStore/getProductById (and the supplier switch)
 * returns it: names, pictures, prices, the default delivery plan, the other volumes of the same
 * product and the rows of the detail page. Fields are public and start null.
 */
public class ProductDetail implements Serializable {
    public String productId;
    public String productName;
    /**
     * Short selling text under the name.
     */
    public String productDesc;
    /**
     * The small picture of lists, the cart and the delivery popup.
     */
    public String guessImgUrl;
    /**
     * The 200 px picture used when the product is shared.
     */
    public String medium200ImgUrl;
    public String cityCode;
    public String supplierPartyId;
    public String supplierName;
    /**
     * "Y" for a supplier's (courier) product, which has no delivery plan.
     */
    public String isVendorProduct;
    /**
     * A promotion whose coupon can be claimed on this page (CouponApi.getProductPromoCode), or
     * null.
     */
    public String productPromoId;
    public String promoText;
    /**
     * Either of these may be null, since nothing here sets them.
     */
    public Prices prices;
    public Shippinginformation shippingInformation;
    public List<ProductBanner> productBanner;
    public List<ProductAssoc> productAssoc;
    public List<ProductDetails> productDetails;

    /**
     * One picture of the top banner.
     */
    public static class ProductBanner implements Serializable {
        /**
         * Each entry holds one picture; the list's order is the banner's order as received.
         */
        public String productUrl;
    }

    /**
     * Another volume of the same product; choosing it opens that product.
     */
    public static class ProductAssoc implements Serializable {
        public String productId;
        public String productName;
        /**
         * The label of the volume, e.g. "250ml".
         */
        public String volume;
    }

    /**
     * A row of the detail page: prodcutType "image" (a picture, opened full screen when
     * isImgClick is "Y") or "video" (productUrl is the cover, playInfo the video).
     */
    public static class ProductDetails implements Serializable {
        public String prodcutType;
        public String productUrl;
        /**
         * A flag string, not a boolean: null or any value other than "Y" is not "Y".
         */
        public String isImgClick;
        public PlayInfo playInfo;
    }

    /**
     * A video; playURL comes encoded (AppLocalUtils.decrypt2).
     */
    public static class PlayInfo implements Serializable {
        /**
         * Kept encoded as received and never decoded here; decode it before giving it to a player.
         */
        private String playURL;
        private String title;

        public String getPlayURL() {
            return playURL;
        }

        public String getTitle() {
            return title;
        }
    }
}
