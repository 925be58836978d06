/*
 * Holds the drawing settings of one CalendarView. The constructor fills the weekday and month
 * names for the default locale. loadAttributes must run before drawing so that the colours, header
 * heights and arrow resources are set. The view then fills in the sizes, paints, path and rects
 * that its layout and drawing use.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.brasarel.infylib.R;
import com.brasarel.utils.ui.view.CalendarView;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Colours, sizes, paints and hit areas of a CalendarView. Colours and the title and week header
 * heights come from the layout attributes (styleable CalendarView), else from the calendar_* colours;
 * a height of -1 is worked out from the width. Sizes, paints and rects are filled in by the view's
 * layout pass.
 */
public class CalendarViewConfig {
    /**
     * The owning view, which color() uses to resolve fallback colours.
     */
    public final CalendarView calendarView;
    public final Context context;

    public int backgroundColor;
    public int borderColor;
    public int cellBgColor;
    public int textColor;
    public int todayTextColor;
    public int weekendTextColor;
    public int disabledTextColor;
    public int selectedTextColor;
    public int inverseTextColor;
    public int pressedBgColor;
    public int weekHeaderBgColor;
    public int weekHeaderTextColor;

    /**
     * The -1 here is also the default that loadAttributes writes back when the attribute is
     * missing.
     */
    public int titleHeight = -1;
    public int weekHeaderHeight = -1;
    /** -1: the default arrow; 0: no arrow. */
    public int previousArrowRes = -1;
    public int nextArrowRes = -1;

    /** Sunday first, as the grid's columns. */
    public String[] weekDayNames;
    /**
     * Twelve short month names for the default locale.
     */
    public String[] monthNames;

    public float density;
    public int width;
    public int height;
    public float cellWidth;
    public float cellHeight;
    public int borderWidth;

    /**
     * Hit areas for taps. They start empty and must be filled before any tap can match them.
     */
    public Rect previousMonthRect = new Rect();
    public Rect nextMonthRect = new Rect();
    public Rect monthRect = new Rect();

    public Paint borderPaint;
    public Paint titlePaint;
    public Paint weekHeaderPaint;
    public Paint datePaint;
    public Paint cellBgPaint;
    public Paint dotPaint;
    public Path borderPath;

    public CalendarViewConfig(CalendarView calendarView, Context context) {
        this.calendarView = calendarView;
        this.context = context;
        DateFormatSymbols symbols = new DateFormatSymbols();
        // getShortWeekdays returns 8 entries with an empty slot 0, and Sunday to Saturday at 1 to
        // 7. Copying 1 to 8 leaves exactly seven names, Sunday first.
        weekDayNames = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        // getShortMonths returns 13 entries, the last one for a thirteenth month. Keeping the
        // first 12 drops it.
        monthNames = Arrays.copyOf(symbols.getShortMonths(), 12);
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The typed array must be recycled once it has been read, which is why it is recycled at
        // the end of this method.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyle, 0);
        backgroundColor = a.getColor(R.styleable.CalendarView_calendarBackgroundColor, color(R.color.calendar_background));
        borderColor = a.getColor(R.styleable.CalendarView_calendarBorderColor, color(R.color.calendar_border));
        cellBgColor = a.getColor(R.styleable.CalendarView_calendarCellBgColor, color(R.color.calendar_cell_bg));
        textColor = a.getColor(R.styleable.CalendarView_calendarTextColor, color(R.color.calendar_text));
        todayTextColor = a.getColor(R.styleable.CalendarView_calendarTodayTextColor, color(R.color.calendar_today_text));
        weekendTextColor = a.getColor(R.styleable.CalendarView_calendarWeekendTextColor, color(R.color.calendar_weekend_text));
        disabledTextColor = a.getColor(R.styleable.CalendarView_calendarDisabledTextColor, color(R.color.calendar_disabled_text));
        selectedTextColor = a.getColor(R.styleable.CalendarView_calendarSelectedTextColor, color(R.color.calendar_selected_text));
        inverseTextColor = a.getColor(R.styleable.CalendarView_calendarInverseTextColor, color(R.color.calendar_inverse_text));
        pressedBgColor = a.getColor(R.styleable.CalendarView_calendarPressedBgColor, color(R.color.calendar_pressed_bg));
        weekHeaderBgColor = a.getColor(R.styleable.CalendarView_calendarWeekHeaderBgColor, color(R.color.calendar_week_header_bg));
        weekHeaderTextColor = a.getColor(R.styleable.CalendarView_calendarWeekHeaderTextColor, color(R.color.calendar_week_header_text));
        // getDimensionPixelSize returns -1 when the attribute is missing, so a missing height
        // stays -1.
        titleHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendarTitleHeight, -1);
        weekHeaderHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendarWeekHeaderHeight, -1);
        // A missing arrow attribute gives -1, the default arrow. An attribute set to 0 hides the
        // arrow.
        previousArrowRes = a.getResourceId(R.styleable.CalendarView_calendarPreviousArrow, -1);
        nextArrowRes = a.getResourceId(R.styleable.CalendarView_calendarNextArrow, -1);
        // Every value has been copied into a field before recycling, because the array must not be
        // read afterwards.
        a.recycle();
    }

    /**
     * Fallback colours are resolved through the view, not read straight from the context.
     */
    private int color(int id) {
        return CalendarView.resolveColor(calendarView, id);
    }
}
