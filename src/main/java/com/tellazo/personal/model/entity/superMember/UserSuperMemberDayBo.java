/*
 * Holds a title image URL and a ProductByBo list; the setter stores the caller's list reference
 * and the getter returns that same reference, null until set.
 */
package com.tellazo.personal.model.entity.superMember;

import java.util.List;

public class UserSuperMemberDayBo {
   private  String imgTitleUrl;
    private List<ProductByBo>   productByList ;

    public void setImgTitleUrl(String imgTitleUrl) {
        this.imgTitleUrl = imgTitleUrl;
    }

    public String getImgTitleUrl()
    {
        return imgTitleUrl;
    }

    public void setProductByList(List<ProductByBo> productByList) {
        this.productByList = productByList;
    }

    public List<ProductByBo> getProductByList()
    {
        return productByList;
    }
}
