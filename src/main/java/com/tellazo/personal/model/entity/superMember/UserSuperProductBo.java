/*
 * Same shape as UserSuperMemberDayBo: a title image URL plus a ProductByBo list, both kept by
 * reference through plain getters and setters.
 */
package com.tellazo.personal.model.entity.superMember;

import java.util.List;

public class UserSuperProductBo {
    private  String imgTitleUrl;
    private List<ProductByBo> productByBo;

    public void setImgTitleUrl(String imgTitleUrl) {
        this.imgTitleUrl = imgTitleUrl;
    }

    public String getImgTitleUrl()
    {
        return imgTitleUrl;
    }

    public void setProductByBo(List<ProductByBo> productByBo) {
        this.productByBo = productByBo;
    }

    public  List<ProductByBo> getProductByBo(){
        return productByBo;
    }
}
