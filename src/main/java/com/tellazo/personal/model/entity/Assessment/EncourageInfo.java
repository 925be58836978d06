/*
 * Reports encouragement for a review: how many people encouraged, their avatars, and the points
 * added. The count and the points are held as strings.
 */
package com.tellazo.personal.model.entity.Assessment;

import java.util.List;

public class EncourageInfo {
    private String encourageNum;                //鼓励人数
    private List<String> avatarList;            //鼓励人的头像
    private String bonusPoint;                  //增加积分

    public void setEncourageNum(String encourageNum) {
        this.encourageNum = encourageNum;
    }

    public String getEncourageNum() {
        return encourageNum;
    }

    /**
     * By JavaBeans naming, setString and getString expose the avatar list as a property called
     * string, not avatarList.
     */
    public void setString(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public List<String> getString() {
        return avatarList;
    }


    public void setBonusPoint(String bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public String getBonusPoint() {
        return bonusPoint;
    }
}
