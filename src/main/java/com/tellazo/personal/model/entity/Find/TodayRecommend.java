/*
 * Describes one item in the discover page's today lists. FindResp keeps health, wiki and brand
 * items as separate lists of this type, and FindContent keeps a single list of them. It carries
 * all of Slideshow's fields plus context and imgs, with no shared base type. Every field is a
 * plain value set and read through accessors without checks.
 */
package com.tellazo.personal.model.entity.Find;

public class TodayRecommend {
    /**
     * Ids, counts and codes are primitive ints, so an unset one reads as 0 and cannot be told from
     * a real 0, while an unset string field reads as null.
     */
    private int objectId;
    private String objectName;
    private String detailContent;
    private String objectLink;
    private String olink;
    /**
     * The catalog appears twice, once as catalogName text and once as the catalogType int code;
     * the class keeps the two independent.
     */
    private String catalogName;
    private String channel;
    private int catalogType;
    private String remoteIp;
    private int checkLabel;
    private int sourceId;
    private String imagePath;
    /**
     * Extra text field that Slideshow lacks.
     */
    private String context;
    /**
     * The images are held in a single string, not a list; how several images are packed into it is
     * left to whoever fills it.
     */
    private String imgs;

    private int likeTotal;
    private String createUser;
    private int wfId;
    /**
     * Creation time is held in a CreateDate object and stays null until set.
     */
    private CreateDate createDate;
    private int typeId;

    /**
     * A String product id beside the int objectId, so comparing the two needs a conversion.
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

    /**
     * The accessors for the two fields that Slideshow lacks, imgs and context, sit at the end of
     * the class after productId's pair.
     */
    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
