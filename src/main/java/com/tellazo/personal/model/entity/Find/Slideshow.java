/*
 * Describes one slideshow entry on the discover page as an object record: ids, name and content,
 * two links, catalog and channel data, an image path, a like count, its creator and creation date,
 * and a product id. It has the same fields as TodayRecommend except that class's context and imgs,
 * yet the two share no base type. Keeping them alike therefore means editing both. Every field is
 * set and read through plain accessors with no validation, setters listed first and getters after.
 */
package com.tellazo.personal.model.entity.Find;

public class Slideshow {

    /**
     * Ids, counts and codes here are primitive ints, so an unset one reads as 0 rather than null,
     * and 0 cannot be told apart from a real zero.
     */
    private int objectId;
    private String objectName;
    private String detailContent;
    private String objectLink;
    private String olink;
    private String catalogName;
    private String channel;
    private int catalogType;
    /**
     * Client address held as a plain string; no format is checked.
     */
    private String remoteIp;
    private int checkLabel;
    private int sourceId;
    private String imagePath;
    private int likeTotal;
    private String createUser;
    private int wfId;
    /**
     * Creation time is held in a CreateDate object rather than a standard date type, and stays
     * null until set.
     */
    private CreateDate createDate;
    private int typeId;

    /**
     * The product id is a String while objectId is an int, so the two cannot be compared without
     * conversion.
     */
    private String productId;

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public void setObjectLink(String objectLink) {
        this.objectLink = objectLink;
    }

    public void setOlink(String olink) {
        this.olink = olink;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setCheckLabel(int checkLabel) {
        this.checkLabel = checkLabel;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setWfId(int wfId) {
        this.wfId = wfId;
    }

    public void setCreateDate(CreateDate createDate) {
        this.createDate = createDate;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public String getObjectLink() {
        return objectLink;
    }

    public String getOlink() {
        return olink;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getChannel() {
        return channel;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getCheckLabel() {
        return checkLabel;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getWfId() {
        return wfId;
    }

    public CreateDate getCreateDate() {
        return createDate;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
