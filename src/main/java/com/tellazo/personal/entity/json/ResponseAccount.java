package com.tellazo.personal.entity.json;

import com.tellazo.personal.entity.MessageItem;

import java.util.List;

/**
 * Holder of account response bodies, and of the profile of the user logged in through v1
 * (its token goes into the tokenId header of every v1 request).
 */
public final class ResponseAccount
{
    private static ResUser userProfile;

    public static ResUser getUserProfile()
    {
        return userProfile;
    }

    public static void setUserProfile(ResUser user)
    {
        userProfile = user;
    }

    /**
     * The token of the logged-in user; null when nobody is logged in.
     */
    public static String getToken()
    {
        return userProfile != null ? userProfile.getTokenId() : null;
    }

    /**
     * The login reply: the user's token and profile.
     */
    public static class ResUser extends BasicResponse
    {
        private String tokenId;
        private String userLoginId;
        private String nickName;
        private int point;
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

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public int getPoint()
        {
            return point;
        }

        public void setPoint(int point)
        {
            this.point = point;
        }

        public int getUnreadMsgNum()
        {
            return unreadMsgNum;
        }

        public void setUnreadMsgNum(int unreadMsgNum)
        {
            this.unreadMsgNum = unreadMsgNum;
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
