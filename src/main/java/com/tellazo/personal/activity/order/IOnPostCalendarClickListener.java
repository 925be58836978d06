package com.tellazo.personal.activity.order;

import java.util.Date;

/**
 * @ClassName: IOnPostCalendarClickListener
 * @Description: callback method for postfragment which holds the calendar widget
 */
public interface IOnPostCalendarClickListener {
	/**
	 * Receives the day cell the user tapped.
	 */
	public void OnDayCellClick(Date date);
	/**
	 * Receives the date the picker moved the calendar to.
	 */
	public void OnUpdateCalendarDate(Date date);
}
