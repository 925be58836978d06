/*
 * Bean for one unit an employee can be certified with, made Parcelable so a list of them can be
 * passed between Android components.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工认证的单位 (userStore/getGroupInfo): handed to GroupSelectPopupV2 in a parcelable list.
 */
public class GroupInfo implements Parcelable {
    private String groupId;
    private String groupName;

    public GroupInfo() {
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them, id then name; swapping either
     * side would put the name into groupId.
     */
    protected GroupInfo(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
    }
}
