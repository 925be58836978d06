package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicResponse;

/**
 * 个人信息修改返回
 */
public class ResUpLoadPersonalInfo extends BasicResponse {

}
