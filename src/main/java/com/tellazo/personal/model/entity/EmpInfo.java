/*
 * Combines a list of ShowList entries, a single ItemPages value and a list of GroupMoney entries.
 * Each accessor passes references straight through, so the lists are shared with the caller, not
 * copied, and null stays null.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

public class EmpInfo {
    private List<ShowList> showList;
    // 最新的图文信息
    private ItemPages imgUserContentBo;
    /** 这个月的福利 */
    private List<GroupMoney> groupDateBoList;

    public List<ShowList> getShowList() {
        return showList;
    }

    public void setShowList(List<ShowList> showList) {
        this.showList = showList;
    }

    public ItemPages getImgUserContentBo() {
        return imgUserContentBo;
    }

    public void setImgUserContentBo(ItemPages imgUserContentBo) {
        this.imgUserContentBo = imgUserContentBo;
    }

    public List<GroupMoney> getGroupDateBoList() {
        return groupDateBoList;
    }

    public void setGroupDateBoList(List<GroupMoney> groupDateBoList) {
        this.groupDateBoList = groupDateBoList;
    }
}
