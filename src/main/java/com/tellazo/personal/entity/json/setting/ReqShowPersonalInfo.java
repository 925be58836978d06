package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicRequest;

/**
 * 个人信息请求
 */
public class ReqShowPersonalInfo extends BasicRequest {

}
