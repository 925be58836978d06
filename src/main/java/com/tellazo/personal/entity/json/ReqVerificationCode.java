/*
 * Request body with one field, which Gson serializes under the key captcha_input.
 */
package com.tellazo.personal.entity.json;

public class ReqVerificationCode extends BasicRequest
{

    private String captcha_input;

    public String getCaptcha_input()
    {
        return captcha_input;
    }

    public void setCaptcha_input(String captcha_input)
    {
        this.captcha_input = captcha_input;
    }
}
