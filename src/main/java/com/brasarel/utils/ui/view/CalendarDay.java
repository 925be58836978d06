/*
 * A single calendar cell: a day number, its Date, a background value and an int flag. The flag is
 * read as a bit mask by the weekend and disabled checks, and the text form is the date formatted
 * by TimeHelper.
 */
package com.brasarel.utils.ui.view;

import com.brasarel.utils.TimeHelper;

import java.util.Date;

public class CalendarDay {
    public static final int FLAG_CUSTOM_BASE = 2;
    /**
     * Has the same value, 2, as FLAG_CUSTOM_BASE, so any flag with bit 2 set reads as disabled.
     */
    public static final int FLAG_DISABLED_DAY = 2;
    public static final int FLAG_NORMAL_DAY = 0;
    public static final int FLAG_WEEKEND_DAY = 1;
    private int dateNumber;
    private Date date;
    private int background;
    /**
     * Zero is FLAG_NORMAL_DAY, so a new day is neither weekend nor disabled.
     */
    private int flag = 0;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(int dateNumber) {
        this.dateNumber = dateNumber;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public boolean isWeekendDay() {
        // Tests bit 1 only, so a flag of 3 reports both weekend and disabled.
        return (flag & FLAG_WEEKEND_DAY) == FLAG_WEEKEND_DAY;
    }

    public boolean isDisabledDay() {
        return (flag & FLAG_DISABLED_DAY) == FLAG_DISABLED_DAY;
    }

    @Override
    public String toString() {
        return TimeHelper.dateToString(date);
    }
}
