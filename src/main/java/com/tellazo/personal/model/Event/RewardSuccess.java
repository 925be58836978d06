package com.tellazo.personal.model.Event;

/**
 * 奖励领取成功
 */

public class RewardSuccess {
}
