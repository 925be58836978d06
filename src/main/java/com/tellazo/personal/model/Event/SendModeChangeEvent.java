package com.tellazo.personal.model.Event;

import java.io.Serializable;

/**
 * 修改配送方式event, carried by ShowCalendarEvent. Nothing reads its contents yet.
 */
public class SendModeChangeEvent implements Serializable {
}
