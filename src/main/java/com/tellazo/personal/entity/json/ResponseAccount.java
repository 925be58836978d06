/*
 * Carries the login reply's user and keeps one shared profile for the whole process in a static
 * field. setUserProfile stores a profile, such as the one from getUser(). From then on,
 * getUserProfile and getToken read that same object until it is replaced or set to null. Parsing a
 * reply fills only the instance field user and never touches the shared profile, so the two stay
 * separate until a caller copies one into the other.
 */
package com.tellazo.personal.entity.json;

import com.google.gson.annotations.SerializedName;
import com.tellazo.personal.entity.MessageItem;

import java.util.List;

/**
 * Answer of the v1 login. The logged-in user is kept here for the whole app; its tokenId is the
 * token that every v1 request sends in its header.
 */
public class ResponseAccount extends BasicResponse
{
    /**
     * Static, so it outlives any single reply object and is shared by every caller. It is null
     * until setUserProfile is first called.
     */
    private static ResUser userProfile = null;

    @SerializedName("user")
    private ResUser user;

    public ResUser getUser()
    {
        return user;
    }

    public static ResUser getUserProfile()
    {
        return userProfile;
    }

    public static void setUserProfile(ResUser profile)
    {
        userProfile = profile;
    }

    /**
     * The token of the logged-in user, null when nobody is logged in.
     */
    public static String getToken()
    {
        return userProfile != null ? userProfile.getTokenId() : null;
    }

    /**
     * The user as the login answer carries it, with the unread messages waiting for him.
     */
    public static class ResUser
    {
        private String tokenId;
        private String userLoginId;
        private String nickName;
        private int point;
        /**
         * A count as sent by the server. Nothing here keeps it in step with the size of msgList.
         */
        private int unreadMsgNum;
        private List<MessageItem> msgList;

        public String getTokenId()
        {
            return tokenId;
        }

        public void setTokenId(String tokenId)
        {
            this.tokenId = tokenId;
        }

        public String getUserLoginId()
        {
            return userLoginId;
        }

        public String getNickName()
        {
            return nickName;
        }

        public int getPoint()
        {
            return point;
        }

        public int getUnreadMsgNum()
        {
            return unreadMsgNum;
        }

        public List<MessageItem> getMsgList()
        {
            return msgList;
        }

        public void setMsgList(List<MessageItem> msgList)
        {
            this.msgList = msgList;
        }
    }
}
