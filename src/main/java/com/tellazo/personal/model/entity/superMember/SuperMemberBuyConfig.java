/*
 * Plain container for one image link and three lists, of SuperMemProduct, ItemPages and
 * SpmProdTypeVo, each stored and returned by reference with no checks.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

/**
 * 超级会员的购买产品的信息
 */

public class SuperMemberBuyConfig {
    /**
     * 购买超级会员的标题
     */
    private String imgUrl;

    /**
     * 超级会员的产品信息
     */
    private List<SuperMemProduct> superMemProduct;

    /**
     * superMemberBo
     * 超级会员的权益
     */

    private List<ItemPages> superMemberBo;


    /**
     * spmProdTypeVo 超级会员的价格的显示
     */
    private List<SpmProdTypeVo> spmProdTypeVo;

    /**
     * Holds plain SpmProdTypeVo objects; to pass one through a Parcel, it has to be wrapped in
     * SpmProdTypeVo$$Parcelable first.
     */
    public void setSpmProdTypeVo(List<SpmProdTypeVo> spmProdTypeVo) {
        this.spmProdTypeVo = spmProdTypeVo;
    }

    public List<SpmProdTypeVo> getSpmProdTypeVo() {
        return this.spmProdTypeVo;
    }

    /**
     * Null is kept when no list is set, so callers iterating the getter result must check for it.
     */
    public void setSuperMemProduct(List<SuperMemProduct> superMemProduct) {
        this.superMemProduct = superMemProduct;
    }

    public List<SuperMemProduct> getSuperMemProduct() {
        return this.superMemProduct;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setSuperMemberBo(List<ItemPages> superMemberBo) {
        this.superMemberBo = superMemberBo;
    }

    public List<ItemPages> getSuperMemberBo() {
        return this.superMemberBo;
    }


}
