/*
 * Groups the account request bodies as static nested classes. They have no getters; Gson reads
 * their private fields directly when a request is serialized. Each field goes out under its own
 * name unless a SerializedName annotation gives another key.
 */
package com.tellazo.personal.entity.json;

import com.google.gson.annotations.SerializedName;

public final class RequestAccount
{
    public static class ReqRegister extends BasicRequest
    {
        private String custName;
        private String email;
        private String password;

        public ReqRegister(String custName, String email, String password)
        {
            super();
            this.custName = custName;
            this.email = email;
            this.password = password;
        }

    }

    public static class ReqLogin extends BasicRequest
    {
        /**
         * Sent to the server as userLoginId, even though the field is named userName.
         */
        @SerializedName("userLoginId")
        private String userName;
        @SerializedName("password")
        private String password;

        public ReqLogin(String userName, String password)
        {
            super();
            this.userName = userName;
            this.password = password;
        }

    }

    public static class ReqChangePassword extends BasicRequest
    {
        private String userLoginId;
        private String oldPassword;
        private String newPassword;

        public ReqChangePassword(String userLoginId, String oldPassword, String newPassword)
        {
            super();
            this.userLoginId = userLoginId;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

    }

    /**
     * Has no fields of its own, so Gson writes it as an empty JSON object.
     */
    public static class ReqLogout extends BasicRequest
    {
    }
}
