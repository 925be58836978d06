package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicResponse;

/**
 * 反馈返回
 */
public class ResFeedback extends BasicResponse {

}
