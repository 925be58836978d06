/*
 * Holds only the user login id for a forgotten-password email request.
 */
package com.tellazo.personal.model.HttpReqBody;

public class SendForgetPswdEmail {
    public String userLoginId;

    public SendForgetPswdEmail(String userLoginId) {
        this.userLoginId = userLoginId;
    }
}
