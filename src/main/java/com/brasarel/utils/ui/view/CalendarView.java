/*
 * Draws a month calendar as a title row with previous and next arrows, a weekday header and a
 * fixed 6-by-7 grid of 42 day cells that also shows the trailing days of the previous month and
 * the leading days of the next. onMeasure and onLayout derive the sizes, hit rectangles and paints
 * kept in the shared config object. calculateDate fills the cells with dates, and onDraw paints
 * the title, header, selection backgrounds and cell text in that order. Touches on the arrows move
 * currentDate by a month, and a press and release on a clickable cell selects its date and
 * notifies the listener. One Calendar instance is reused by most methods, so each resets it from
 * currentDate before reading it.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brasarel.infylib.R;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import unnamed.CalendarViewConfig;

public class CalendarView extends View implements View.OnTouchListener {
	public static final int CALENDAR_SUNDAY_AS_FIRST_DAY_OF_WEEK = 1;
	public static final int CALENDAR_MONDAY_AS_FIRST_DAY_OF_WEEK = 2;
	public static final float RATIO_CELL_HEIGHT_WIDTH = 0.7f;

	public static final int CALENDAR_STYLE_RECTANGLE = 2;
	public static final int CALENDAR_STYLE_CIRCLE = 1;

	/**
	 * Value 1 or 2, subtracted in calculateDate from the weekday number of the month's first day;
	 * setFirstDayOfWeek accepts only these two constants.
	 */
	public int fristDayOfWeek = CALENDAR_SUNDAY_AS_FIRST_DAY_OF_WEEK;

	public static final int TOUCH_VIEW_NONE = -1;
	public static final int TOUCH_VIEW_PREVIOUS_MONTH = 1;
	public static final int TOUCH_VIEW_NEXT_MONTH = 2;
	public static final int TOUCH_VIEW_MONTH = 3;
	public static final int TOUCH_VIEW_DATES = 4;
	
	private static final String logTag = CalendarView.class.getSimpleName();

	/**
	 * Shared scratch calendar; after any call it holds whatever that call left, so its time has to
	 * be set before its fields are read.
	 */
	private Calendar calendar;

	private CalendarViewConfig config;

	/**
	 * Row-major grid: index i sits in column i % 7 and row i / 7, so 42 cells give six full weeks;
	 * the objects are created in the constructor and calculateDate rewrites their dates in place.
	 */
	private CalendarDay[] cells = new CalendarDay[ 42 ];
	/**
	 * Captured once at construction and never refreshed here, so the today highlight stays on that
	 * day for the life of the view.
	 */
	private Date today;

	/**
	 * Selection range; every date pick in this class sets start and end to the same date, and
	 * drawSelection highlights the cells from start to end.
	 */
	private Date selectedStartDate;
	private Date selectedEndDate;

	/**
	 * When true the next onDraw recomputes the cell dates; onDraw sets it back to true after each
	 * draw, so clearing it skips only one recalculation.
	 */
	private boolean recalculate = true;

	/**
	 * Grid index under the last ACTION_DOWN in the day area; set to -1 when the month changes.
	 */
	private int pressedIndex;
	private int touchMode = TOUCH_VIEW_NONE;
	/**
	 * Date of the cell under a press, held from ACTION_DOWN until release; while it is non-null
	 * drawSelection paints the pressed background.
	 */
	private Date pendingDate;
	/**
	 * Number of previous-month cells before day 1, which is also the index of day 1; lastDayIndex
	 * is the first index after the month's last day.
	 */
	private int leadingDays;
	private int lastDayIndex;
	private IOnCalendarClickListener clickListener = null;
	private Date currentDate;

	/**
	 * First and last dates in the grid, used by drawSelection to skip selections lying entirely
	 * outside it.
	 */
	private Date gridStartDate;
	private Date gridEndDate;

	private Context context;

	/**
	 * Callbacks fired from onTouch on release and from cellClicked; the index argument is the grid
	 * index of the pressed cell.
	 */
	public interface IOnCalendarClickListener {
		void OnDayCellItemClick(Date date,int index);
		void OnPreviousMonthClick(Date showDate);
		void OnNextMonthClick(Date showDate);
		void OnMonthClick(Date cDate);
	}

	public static String getLogTag() {
		return logTag;
	}

	public CalendarView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		Log.i( logTag, "CalendarView" );
		// A hosting Context that implements the listener is picked up automatically;
		// setOnCalendarClickListener can replace it later.
		if ( context instanceof IOnCalendarClickListener ) {
			clickListener = (IOnCalendarClickListener) context;
		}
		this.context = context;
		config = new CalendarViewConfig(this, context);
		config.loadAttributes( context, attrs, defStyle );

		// All 42 cells have to exist before any draw or touch, since those paths index cells
		// without null checks.
		for ( int i = 0; i < 42; i++ ) {
			cells[ i ] = new CalendarDay();
		}
		// The view opens on the current month with today selected.
		today = new Date();
		selectedEndDate = selectedStartDate = currentDate = today;
		calendar = new GregorianCalendar();
		calendar.setTime( currentDate );
		// Density is stored after loadAttributes and is used by onLayout to size the border
		// stroke.
		config.density = getResources().getDisplayMetrics().density;
		setBackgroundColor( config.backgroundColor );

		setOnTouchListener( this );
	}

	/*** 
	 * APIs
	 ***/
	public void setCalendarDay( int dayIndex, CalendarDay data ) {
		// Out-of-range indices and null data are ignored; a stored cell keeps its date only until
		// the next calculateDate rewrites it.
		if ( data == null || dayIndex < 0 || dayIndex >= cells.length )
			return;
		cells[ dayIndex ] = data;
	}

	public CalendarDay getCalendarDay( int dayIndex ) {
		return ( dayIndex < 0 || dayIndex >= cells.length ) ? null : cells[ dayIndex ];
	}

	public Date getFirstShowDate() {
		// Reads cell 0 as last filled; unlike getCalendarDays it does not compute the dates first.
		return cells[ 0 ].getDate();
	}

	public Date getLastShowDate() {
		return cells[ 41 ].getDate();
	}

	public Date getFirstDate() {
		// Uses its own calendar so the shared one is untouched; only the day changes to 1, the
		// time of day of currentDate is kept.
		Calendar cal = new GregorianCalendar();
		cal.setTime( currentDate );
		cal.set( Calendar.DAY_OF_MONTH, 1 );
		return cal.getTime();
	}

	public CalendarDay[] getCalendarDays() {
		// A null date in the first cell is taken to mean the grid was never filled, so the dates
		// are computed on demand.
		if ( cells[ 0 ].getDate() == null ) {
			calculateDate();
		}
		return cells;
	}

	public void disableAllDays() {
		// Flag bit 2 marks a day as not clickable (see isCellClickable); enableAllDays sets 0,
		// which also clears the weekend value 1.
		for ( CalendarDay day : cells ) {
			if ( day != null ) {
				day.setFlag( 2 );
			}
		}
	}

	public void enableAllDays() {
		for ( CalendarDay day : cells ) {
			if ( day != null ) {
				day.setFlag( 0 );
			}
		}
	}

	/**
	 * Only schedules a redraw; passing false keeps the current cell dates for that one draw.
	 */
	public void updateCalendarDays( boolean recalculate ) {
		setRecalculateFlag( recalculate );
		invalidate();
	}

	/** Refreshes the flag of every shown day whose date string is in the list */
	public void updateCalendarDays( List< String > friendly ) {
		if ( friendly == null )
			return;
		// Each listed string is compared with the formatted date of every cell, and only the first
		// matching cell is updated; strings matching no shown day are ignored.
		for ( String fStr : friendly ) {
			for ( CalendarDay day : cells ) {
				if ( day == null )
					continue;
				if ( fStr.equals( TimeHelper.dateToString( day.getDate() ) ) ) {
					updateCalendarDayFlag( day );
					break;
				}
			}
		}
		// Dates are left as they are for the redraw, so only the new flags show.
		setRecalculateFlag( false );
		invalidate();
	}

	/** Override */
	protected void updateCalendarDayFlag( CalendarDay day ) {
		// Default rule: Saturday and Sunday get flag 1, every other day 0, which also clears the
		// not-clickable bit 2.
		GregorianCalendar c = new GregorianCalendar();
		c.setTime( day.getDate() );
		if ( c.get( Calendar.DAY_OF_WEEK ) == Calendar.SATURDAY || c.get( Calendar.DAY_OF_WEEK ) == Calendar.SUNDAY )
			day.setFlag( 1 );
		else
			day.setFlag( 0 );
	}

	public void setOnCalendarClickListener( IOnCalendarClickListener listener ) {
		clickListener = listener;
	}

	public CalendarView( Context context ) {
		this( context, null );
	}

	public CalendarView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public Date getToday() {
		return today;
	}

	public void setFirstDayOfWeek( int weekDay ) {
		// Other values are ignored; the change takes effect at the next calculateDate, and no
		// redraw is requested here.
		if ( weekDay == CALENDAR_SUNDAY_AS_FIRST_DAY_OF_WEEK ||
				weekDay == CALENDAR_MONDAY_AS_FIRST_DAY_OF_WEEK ) {
			fristDayOfWeek = weekDay;
		}
	}

	public boolean isTodayInCalendarDays() {
		boolean isToday = false;
		// Scans all 42 cells, so today shown among a neighbouring month's days also counts; dates
		// are computed first if needed.
		for ( CalendarDay day : getCalendarDays() ) {
			if ( isSameDay( day.getDate(), today ) ) {
				isToday = true;
				break;
			}
		}
		return isToday;
	}

	/*** 
	 * Extentions
	 ***/
	/**override **/
	protected boolean showTodayText() {
		// Subclass hook: while this returns true the cell for today shows the localized today
		// string instead of its number.
		return true;
	}

	protected int getCalendarStyle() {
		// CALENDAR_STYLE_RECTANGLE draws grid lines and square cell backgrounds; the default
		// circle style draws no lines and round backgrounds.
		return CALENDAR_STYLE_CIRCLE;
	}

	public static int resolveColor( CalendarView view, int id ) {
		return view.getResources().getColor( id );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		// Example: width 1080 gives column width 154 (integer division), header 92 (154*6/10
		// truncated), title 154 and six rows of 154*0.7, 646.8 in all, so height 892 whatever the
		// parent asked for.
		int width = MeasureSpec.getSize( widthMeasureSpec );
		float columnWidth = width / 7;
		int height = MeasureSpec.getSize( heightMeasureSpec );
		// -1 means not set by attributes; a value derived once here is kept on later measures.
		if ( config.weekHeaderHeight == -1 ) {
			config.weekHeaderHeight = (int) ( columnWidth * 6 / 10 );
		}
		if ( config.titleHeight == -1 ) {
			config.titleHeight = (int) columnWidth;
		}
		float daysHeight = columnWidth * RATIO_CELL_HEIGHT_WIDTH * 6;
		height = (int) ( daysHeight + config.weekHeaderHeight + config.titleHeight );
		config.width = width;
		config.height = height;
		int widthSpec = MeasureSpec.makeMeasureSpec( config.width, MeasureSpec.EXACTLY );
		int heightSpec = MeasureSpec.makeMeasureSpec( config.height, MeasureSpec.EXACTLY );
		this.setMeasuredDimension( widthSpec, heightSpec );
		// Measuring with the two EXACTLY specs makes the final measured size exactly config.width
		// by config.height.
		super.onMeasure( widthSpec, heightSpec );
	}

	public Date getCurrentDay() {
		return currentDate;
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		if ( changed ) {
			// With the sizes above, cellHeight = (892 - 154 - 92) / 6 = 107.67 and cellWidth =
			// 1080 / 7 = 154.29, so cells are shorter than they are wide.
			config.cellHeight = ( config.height - config.titleHeight - config.weekHeaderHeight ) / 6f;
			config.cellWidth = config.width / 7f;
			// These fallbacks only matter if onMeasure did not run first; cellHeight above has
			// already used the stored values.
			if ( config.weekHeaderHeight == -1 ) {
				config.weekHeaderHeight = (int) ( config.cellWidth * 6 / 10 );
			}
			if ( config.titleHeight == -1 ) {
				config.titleHeight = (int) ( config.cellWidth );
			}

			// The arrow and month hit rectangles get only part of their bounds here; onDraw sets
			// previousMonthRect.right, nextMonthRect.left and both monthRect sides from the
			// bitmaps and the measured title.
			config.previousMonthRect = new Rect();
			config.previousMonthRect.top = 0;
			config.previousMonthRect.bottom = config.titleHeight;
			config.previousMonthRect.left = (int) ( config.width * 0.03f );

			config.nextMonthRect = new Rect();
			config.nextMonthRect.top = 0;
			config.nextMonthRect.bottom = config.titleHeight;
			config.nextMonthRect.right = (int) ( config.calendarView.config.width - config.calendarView.config.width * 0.03f - 1 );

			config.monthRect = new Rect();
			config.monthRect.top = 0;
			config.monthRect.bottom = config.titleHeight;

			config.borderPaint = new Paint();
			config.borderPaint.setColor( config.borderColor );
			config.borderPaint.setStyle( Paint.Style.STROKE );
			// Half a density-independent pixel, truncated: density 2 gives 1, density 1.5 gives 0,
			// which the next line raises to 1.
			config.borderWidth = ( int ) ( 0.5 * config.density );
			config.borderWidth = ( config.borderWidth > 0 ) ? config.borderWidth : 1;
			config.borderPaint.setStrokeWidth( config.borderWidth );

			config.titlePaint = new Paint();
			config.titlePaint.setColor( config.textColor );
			config.titlePaint.setAntiAlias( true );
			float textSize = config.cellHeight * 0.8f;
			Log.d(logTag,"text size:"+textSize);
			config.titlePaint.setTextSize( textSize );
			config.titlePaint.setTypeface( Typeface.DEFAULT_BOLD );
			// -1 selects the built-in arrows; 0 leaves an arrow out, as onDraw skips it.
			if ( config.previousArrowRes == -1 )
				config.previousArrowRes = R.drawable.left_arrow_c;
			if ( config.nextArrowRes == -1 )
				config.nextArrowRes = R.drawable.right_arrow_c;

			config.weekHeaderPaint = new Paint();
			config.weekHeaderPaint.setColor( config.weekHeaderTextColor );
			config.weekHeaderPaint.setAntiAlias( true );
			float weekday_h_textSize = config.weekHeaderHeight * 0.5f;
			config.weekHeaderPaint.setTextSize( weekday_h_textSize );

			config.datePaint = new Paint();
			config.datePaint.setColor( config.textColor );
			config.datePaint.setAntiAlias( true );
			float textSizeDay = config.cellHeight * 0.45f;
			config.datePaint.setTextSize( textSizeDay );

			// The path starts at the origin, so the first line is the top edge; then come a line
			// under the week header, five inner row lines, and column lines at 1..5 plus one at
			// 6*cellWidth, six separators for seven columns.
			config.borderPath = new Path();
			config.borderPath.rLineTo( config.width, 0 );//top
			//below the week header
			config.borderPath.moveTo( 0, config.titleHeight + config.weekHeaderHeight );
			config.borderPath.rLineTo( config.width, 0 );

			for ( int i = 1; i < 6; i++ ) {
				// horizontal
				config.borderPath.moveTo( 0, config.titleHeight + config.weekHeaderHeight + i * config.cellHeight );
				config.borderPath.rLineTo( config.width, 0 );
				// vertical
				config.borderPath.moveTo( i * config.cellWidth, config.titleHeight );
				config.borderPath.rLineTo( 0, config.height - config.titleHeight );
			}
			config.borderPath.moveTo( 6 * config.cellWidth, config.titleHeight );
			config.borderPath.rLineTo( 0, config.height - config.titleHeight );

			// cellBgPaint is shared: drawWeekHeader and drawCellBackground each set its colour
			// right before use.
			config.cellBgPaint = new Paint();
			config.cellBgPaint.setAntiAlias( true );
			config.cellBgPaint.setStyle( Paint.Style.FILL );
			config.cellBgPaint.setColor( config.cellBgColor );//highlight

			config.dotPaint = new Paint();
			config.dotPaint.setAntiAlias( true );
			config.dotPaint.setStyle( Paint.Style.FILL );
			config.dotPaint.setColor( config.textColor );//circle
		}

		super.onLayout( changed, left, top, right, bottom );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		Log.d(logTag,"onDraw");
		// Only the rectangle style draws grid lines.
		boolean isRect = ( getCalendarStyle() == CALENDAR_STYLE_RECTANGLE ? true : false );
		if ( isRect ) {
			canvas.drawPath( config.borderPath, config.borderPaint );
		}

		// A title height of 0 hides the month title and both arrows.
		if ( config.titleHeight != 0 ) {
			String yearMonthText = getYearAndMonth();
			float datew = config.titlePaint.measureText( yearMonthText );
			Rect txb = new Rect();
			// The height of "S" is used as the text height, so the baseline at (dateh +
			// titleHeight) / 2 centres capitals in the title row.
			config.titlePaint.getTextBounds( "S", 0, 1, txb );
			float dateh = txb.height();
			config.monthRect.left = (int) ( ( config.width - datew ) / 2 );
			config.monthRect.right = (int) ( config.monthRect.left + datew );
			canvas.drawText( yearMonthText, ( config.width - datew ) / 2, ( dateh + config.titleHeight ) / 2, config.titlePaint );
			if ( config.previousArrowRes != 0 ) {
				// The arrow bitmap is decoded on every draw; its width also sets the arrow's touch
				// area.
				Bitmap pre = BitmapFactory.decodeResource( context.getResources(), config.previousArrowRes );
				int left = (int) ( config.width * 0.03f );
				int top = (int) ( ( config.titleHeight - pre.getHeight() ) / 2 );
				config.previousMonthRect.right = pre.getWidth() + left;
				canvas.drawBitmap( pre, left, top, config.titlePaint );
			}
			if ( config.nextArrowRes != 0 ) {
				Bitmap next = BitmapFactory.decodeResource( context.getResources(), config.nextArrowRes );
				int left = (int) ( config.width - next.getWidth() - config.width * 0.03f - 1 );
				int top = (int) ( ( config.titleHeight - next.getHeight() ) / 2 );
				// nextMonthRect.right was fixed in onLayout, so its left edge is placed one bitmap
				// width before it.
				config.nextMonthRect.left = config.nextMonthRect.right - next.getWidth();
				canvas.drawBitmap( next, left, top, config.titlePaint );
			}

		}

		drawWeekHeader( canvas );

		// Dates have to be filled before drawSelection and the cell loop, which read leadingDays,
		// lastDayIndex and the grid dates.
		if ( isRecalculateFlag() ) {
			calculateDate();
		}
		this.setRecalculateFlag( true );
		drawSelection( canvas );

		// Today's index is computed only when the shown month is today's month; for example, with
		// 3 leading days the 10th lands at index 10 + 3 - 1 = 12.
		calendar.setTime( currentDate );
		String str1 = calendar.get( Calendar.YEAR ) + "" + calendar.get( Calendar.MONTH );
		calendar.setTime( today );
		String str2 = calendar.get( Calendar.YEAR ) + "" + calendar.get( Calendar.MONTH );
		int index = -1;
		if ( str1.equals( str2 ) ) {
			index = calendar.get( Calendar.DAY_OF_MONTH ) + leadingDays - 1;
		}
		int x = -1, y = -1;

		for ( int i = 0; i < 42; i++ ) {
			int color = config.textColor;
			// Neighbouring-month days use the border colour, but a weekend or disabled colour
			// chosen below still overrides it.
			if ( isPreviousMonthIndex( i ) ) {
				color = config.borderColor;
			} else if ( isNextMonthIndex( i ) ) {
				color = config.borderColor;
			}

			if ( index != -1 && i == index ) {
				color = config.todayTextColor;
			} else if ( cells[ i ].isWeekendDay() ) {
				color = config.weekendTextColor;
			} else if ( cells[ i ].isDisabledDay() ) {
				color = config.disabledTextColor;
			} else {
				config.datePaint.setTypeface( Typeface.DEFAULT );
			}

			// The pressed cell gets the inverse colour so it reads on the pressed background,
			// unless its colour is the today or selected text colour.
			if ( showInverseText() && pressedIndex == i ) {
				if ( color != config.todayTextColor && color != config.selectedTextColor ) {
					color = config.inverseTextColor;
				}
			}
			String txt = String.valueOf( cells[ i ].getDateNumber() );
			if ( showTodayText() && index != -1 && i == index ) {
				txt = context.getString( R.string.today );
			}
			x = getXByIndex( i );
			y = getYByIndex( i );

			config.datePaint.setColor( color );
			float datew = config.datePaint.measureText( txt );
			Rect txb = new Rect();
			config.datePaint.getTextBounds( "1", 0, 1, txb );
			float dateh = txb.height();
			// The baseline sits at the row top plus half of (digit height + cell height), which
			// centres a digit vertically; x centres the measured text in its column.
			float top = config.titleHeight + config.weekHeaderHeight + ( y - 1 ) * config.cellHeight + ( dateh + config.cellHeight ) / 2;
			float left = ( x - 1 ) * config.cellWidth;
			canvas.drawText( txt, left + ( config.cellWidth - datew ) / 2, top, config.datePaint );

			if ( showCellDot() ) {
				color = getCellDotColor( cells[ i ].getFlag() );
				x = getXByIndex( i );
				y = getYByIndex( i );

				config.dotPaint.setColor( color );
				// The dot is centred in the band between the bottom of the digit area and the cell
				// bottom, with radius cellWidth / 20, about 7.7 px for cellWidth 154.29.
				left = config.cellWidth * ( x - 1 ) + config.borderWidth;
				top = config.titleHeight + config.weekHeaderHeight + ( y - 1 ) * config.cellHeight + config.borderWidth;
				Rect textRect = new Rect();
				config.datePaint.getTextBounds( "1", 0, 1, textRect );
				int textHeight = textRect.height();
				float offsetY = ( config.cellHeight - textHeight ) / 2f;
				Rect rect = new Rect();
				rect.left = (int) left;
				rect.right = (int) ( left + config.cellWidth - config.borderWidth );
				rect.top = (int) ( top + textHeight + offsetY );
				rect.bottom = (int) ( top + config.cellHeight - config.borderWidth );
				canvas.drawCircle( rect.centerX(), rect.centerY(), (float) ( config.cellWidth * 1.0f / 20 ), config.dotPaint );
			}

			if ( showIconOverCell() ) {
				int flag = cells[ i ].getFlag();
				// -1 from getIconOverCell means no icon for that flag; any other value is decoded
				// as a drawable resource on every draw.
				if ( getIconOverCell( flag ) != -1 ) {
					x = getXByIndex( i );
					y = getYByIndex( i );
					left = ( x - 1 ) * config.cellWidth + config.borderWidth;
					top = config.titleHeight + config.weekHeaderHeight + ( y - 1 ) * config.cellHeight + config.borderWidth;
					Bitmap icon = BitmapFactory.decodeResource( context.getResources(), getIconOverCell( flag ) );
					canvas.drawBitmap( icon, left + ( config.cellWidth - icon.getWidth() ) / 2f, top + ( config.cellHeight - icon.getHeight() ) / 2f, config.titlePaint );
				}
			}
		}

		super.onDraw( canvas );
	}

	/** override **/
	protected boolean showIconOverCell() {
		// Both icon hooks are off by default; a subclass enables them together to draw a bitmap
		// centred over cells whose flag maps to an icon.
		return false;
	}

	protected int getIconOverCell( int flag ) {
		return -1;
	}

	private void drawWeekHeader( Canvas canvas ) {
		//draw week header
		Rect mTextRect = new Rect();
		// The height of "S" sets the baseline so the weekday names are centred in the header band
		// below the title.
		config.weekHeaderPaint.getTextBounds( "S", 0, 1, mTextRect );
		float weekday_h_textHeight = mTextRect.height();

		float weekheaderY = config.titleHeight + ( weekday_h_textHeight + config.weekHeaderHeight ) / 2;

		config.cellBgPaint.setColor( config.weekHeaderBgColor );
		canvas.drawRect( 0, config.titleHeight, config.width, config.titleHeight + config.weekHeaderHeight, config.cellBgPaint );

		// Names are placed one per column starting at column 0, so their order has to match
		// fristDayOfWeek.
		for ( int i = 0; i < config.weekDayNames.length; i++ ) {
			float rowText = i * config.cellWidth + ( config.cellWidth - config.weekHeaderPaint.measureText( config.weekDayNames[ i ] ) ) / 2;
			canvas.drawText( config.weekDayNames[ i ], rowText, weekheaderY, config.weekHeaderPaint );
		}
	}

	public void calculateDate() {
		calendar.setTime( currentDate );

		calendar.set( Calendar.DAY_OF_MONTH, 1 );//select to first day
		// DAY_OF_WEEK runs from 1 (Sunday) to 7; Sunday becomes 8, so after subtracting
		// fristDayOfWeek day 1 lands at index 1..7 with Sunday first and 0..6 with Monday first.
		// With Sunday first, a month starting on Wednesday (4) gets 3 leading days, and one
		// starting on Sunday gets a full leading week of 7.
		int startIndex = calendar.get( Calendar.DAY_OF_WEEK );
		Log.d(logTag,"day in week:"+startIndex);
		if ( startIndex == Calendar.SUNDAY )
			startIndex = 8;
		startIndex -= fristDayOfWeek;
		leadingDays = startIndex;

		// dateFac builds the stored dates at midnight; calendar, which keeps currentDate's time of
		// day, only finds month lengths and the grid bounds.
		GregorianCalendar dateFac = new GregorianCalendar( calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), 1 );
		cells[ startIndex ].setDate( dateFac.getTime() );
		cells[ startIndex ].setDateNumber( 1 );

		dateFac.add( Calendar.MONTH, -1 );
		if ( startIndex > 0 ) {
			// Day 0 rolls back to the last day of the previous month, e.g. 31 for a February view,
			// and the cells are filled backwards from that number.
			calendar.set( Calendar.DAY_OF_MONTH, 0 );
			int dayInmonth = calendar.get( Calendar.DAY_OF_MONTH );
			DLog.i( logTag, "dayInmonth:" + dayInmonth + " monthStart:" + startIndex );
			for ( int i = startIndex - 1; i >= 0; i-- ) {
				dateFac.set( Calendar.DAY_OF_MONTH, dayInmonth );

				cells[ i ].setDate( dateFac.getTime() );
				cells[ i ].setDateNumber( dayInmonth );
				dayInmonth--;
			}
			// calendar now sits in the previous month, so this moves it to the first shown date
			// for gridStartDate; with no leading days it stays on day 1 of the shown month.
			calendar.set( Calendar.DAY_OF_MONTH, cells[ 0 ].getDateNumber() );
		}
		gridStartDate = calendar.getTime();

		calendar.setTime( currentDate );
		// Day 0 of the next month is the last day of this month, so daysInMonth is the month
		// length, e.g. 29 in a leap February.
		calendar.add( Calendar.MONTH, 1 );
		calendar.set( Calendar.DAY_OF_MONTH, 0 );

		dateFac.add( Calendar.MONTH, 1 );
		dateFac.set( Calendar.DAY_OF_MONTH, 0 );

		int daysInMonth = calendar.get( Calendar.DAY_OF_MONTH );
		// Starts at 1 because day 1 was already stored at startIndex.
		for ( int i = 1; i < daysInMonth; i++ ) {
			dateFac.set( Calendar.DAY_OF_MONTH, i + 1 );

			cells[ startIndex + i ].setDate( dateFac.getTime() );
			cells[ startIndex + i ].setDateNumber( i + 1 );
		}
		// At most 7 + 31 = 38, so at least four next-month cells follow, numbered 1, 2, and so on.
		lastDayIndex = startIndex + daysInMonth;
		dateFac.add( Calendar.MONTH, 1 );

		for ( int i = startIndex + daysInMonth; i < 42; i++ ) {
			dateFac.set( Calendar.DAY_OF_MONTH, i - ( startIndex + daysInMonth ) + 1 );

			cells[ i ].setDate( dateFac.getTime() );
			cells[ i ].setDateNumber( i - ( startIndex + daysInMonth ) + 1 );
		}

		// Moves calendar from the month's last day into the next month so gridEndDate takes cell
		// 41's day number there.
		if ( lastDayIndex < 42 ) {
			calendar.add( Calendar.DAY_OF_MONTH, 1 );
		}
		calendar.set( Calendar.DAY_OF_MONTH, cells[ 41 ].getDateNumber() );
		gridEndDate = calendar.getTime();
	}

	private void drawCellBackground( Canvas canvas, int i, int color ) {

		DLog.i( logTag, "drawCellBg:" + i + " color:" + color );
		//draw highlight
		int x = getXByIndex( i );
		int y = getYByIndex( i );
		config.cellBgPaint.setColor( color );

		float top = config.titleHeight + config.weekHeaderHeight + ( y - 1 ) * config.cellHeight + config.borderWidth;
		float left = config.cellWidth * ( x - 1 ) + config.borderWidth;

		// Circle style centres a disc of radius 0.3 * cellWidth in the cell; otherwise the cell
		// rectangle is filled inside the grid lines.
		boolean isCircle = ( getCalendarStyle() == CALENDAR_STYLE_CIRCLE );
		if ( isCircle ) {
			Rect rect = new Rect();
			rect.left = (int) left;
			rect.right = (int) ( left + config.cellWidth - config.borderWidth );
			rect.top = (int) top;
			rect.bottom = (int) ( top + config.cellHeight - config.borderWidth );
			canvas.drawCircle( rect.centerX(), rect.centerY(), config.cellWidth * 3.0f / 10, config.cellBgPaint );
		} else {
			canvas.drawRect( left, top, left + config.cellWidth - config.borderWidth, top + config.cellHeight - config.borderWidth, config.cellBgPaint );
		}
	}

	private void drawSelection( Canvas canvas ) {
		// The pressed background is drawn first, so the selection highlight can paint over it.
		if ( pendingDate != null )
			drawCellBackground( canvas, pressedIndex, config.pressedBgColor );

		DLog.i( logTag, "SelectedDate:" + selectedEndDate + " " + selectedStartDate );
		// Quick exit when the whole selection lies before the first or after the last grid date.
		if ( selectedEndDate.before( gridStartDate ) || selectedStartDate.after( gridEndDate ) ) {
			return;
		}
		// The grid is searched in its three month segments, each with calendar moved to that
		// segment's month so day numbers become full dates; the search stops once the end cell is
		// found.
		int[] selSect = { -1, -1 };
		calendar.setTime( currentDate );
		calendar.add( Calendar.MONTH, -1 );
		findSelectionIndices( 0, leadingDays, calendar, selSect );
		if ( selSect[ 1 ] == -1 ) {
			calendar.setTime( currentDate );
			findSelectionIndices( leadingDays, lastDayIndex, calendar, selSect );
		}
		if ( selSect[ 1 ] == -1 ) {
			calendar.setTime( currentDate );
			calendar.add( Calendar.MONTH, 1 );
			findSelectionIndices( lastDayIndex, 42, calendar, selSect );
		}
		// A start before the grid clamps to cell 0 and an end after it to cell 41, so a range
		// crossing the grid edge still highlights the visible part.
		if ( selSect[ 0 ] == -1 )
			selSect[ 0 ] = 0;
		if ( selSect[ 1 ] == -1 )
			selSect[ 1 ] = 41;

		DLog.i( logTag, "section:" + selSect[ 0 ] + " " + selSect[ 1 ] );
		for ( int i = selSect[ 0 ]; i <= selSect[ 1 ]; i++ ) {
			drawCellBackground( canvas, i, getCellBgColor( cells[ i ].getFlag() ) );
		}
	}

	/*** Override ***/
	protected boolean showCellDot() {
		// Default look: no dots, inverse text on press, and the configured cell background for
		// every flag.
		return false;
	}

	protected boolean showInverseText() {
		return true;
	}

	protected int getCellBgColor( int day ) {
		return config.cellBgColor;
	}

	protected int getCellDotColor( int day ) {
		return config.cellBgColor;
	}

	/**
	 * Each candidate is built from the given calendar with only the day changed, and matches a
	 * selected date on the same calendar day whatever its time of day. The loop stops at the end
	 * date; a start found earlier in the same range is kept.
	 */
	private void findSelectionIndices( int fIndex, int lIndex, Calendar calendar, int[] result ) {
		for ( int i = fIndex; i < lIndex; i++ ) {
			// Mutates the passed calendar, which in every call here is the shared field.
			calendar.set( Calendar.DAY_OF_MONTH, cells[ i ].getDateNumber() );
			Date d = calendar.getTime();
			if ( isSameDay( d, selectedStartDate ) ) {
				result[ 0 ] = i;
			}
			if ( isSameDay( d, selectedEndDate ) ) {
				result[ 1 ] = i;
				break;
			}
		}
	}

	private static boolean isSameDay( Date a, Date b ) {
		Calendar ca = new GregorianCalendar();
		ca.setTime( a );
		Calendar cb = new GregorianCalendar();
		cb.setTime( b );
		// Compares year and day of year, so the time of day is ignored.
		return ca.get( Calendar.YEAR ) == cb.get( Calendar.YEAR ) && ca.get( Calendar.DAY_OF_YEAR ) == cb.get( Calendar.DAY_OF_YEAR );
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	private boolean isPreviousMonthIndex( int index ) {
		// Both tests rely on leadingDays and lastDayIndex from the latest calculateDate.
		return ( index < leadingDays ) ? true : false;
	}

	private boolean isNextMonthIndex( int index ) {
		return ( index >= lastDayIndex ) ? true : false;
	}

	protected int getXByIndex( int i ) {
		// Returns a 1-based column and row; e.g. index 16 is column 3, row 3.
		return ( i % 7 ) + 1;
	}

	protected int getYByIndex( int i ) {
		return ( i / 7 ) + 1;
	}

	public String getYearAndMonth() {
		calendar.setTime( currentDate );
		int year = calendar.get( Calendar.YEAR );
		int month = calendar.get( Calendar.MONTH );
		// Chinese locales get a numeric year-then-month title built from string resources; others
		// use monthNames indexed by the 0-based month.
		if ( Locale.getDefault().equals( Locale.CHINESE ) || Locale.getDefault().equals( Locale.CHINA ) ) {
			return year + " " + context.getResources().getString( R.string.chinse_year ) + " " + ( month + 1 ) + " " + context.getResources().getString( R.string.chinse_month );
		} else {
			return config.monthNames[ month ] + " " + year;
		}
	}

	public int getYear() {
		calendar.setTime( currentDate );
		return calendar.get( Calendar.YEAR );
	}

	public int getMonth() {
		calendar.setTime( currentDate );
		return calendar.get( Calendar.MONTH );
	}

	public Calendar getCalendar() {
		// Returns the shared instance set to currentDate; later calls on this view reset it again.
		calendar.setTime( currentDate );
		return calendar;
	}

	public void goPreviousMonth() {
		// Calendar.add keeps the day when it fits and clamps it otherwise, e.g. March 31 goes back
		// to February 28 or 29.
		calendar.setTime( currentDate );
		calendar.add( Calendar.MONTH, -1 );
		currentDate = calendar.getTime();
		// The old pressed index would point at a cell of the wrong month.
		pressedIndex = -1;
		invalidate();
	}

	public String getPreviousMonthText() {
		// Moves the view as a side effect before returning the new title; getNextMonthText does
		// the same forward.
		goPreviousMonth();
		return getYearAndMonth();
	}

	public void goNextMonth() {
		calendar.setTime( currentDate );
		calendar.add( Calendar.MONTH, 1 );
		currentDate = calendar.getTime();
		pressedIndex = -1;
		invalidate();
	}

	public String getNextMonthText() {
		goNextMonth();
		return getYearAndMonth();
	}

	public void goDate( int year, int month, int day ) {
		// month is 0-based as for Calendar.set; the time of day left in calendar is kept and the
		// selection is not changed.
		calendar.set( year, month, day );
		currentDate = calendar.getTime();
		invalidate();
	}

	public void goDate( Date date ) {
		// Also selects the date and clears any pending press; updateCalendarDate calls this only
		// for a non-null date and otherwise just returns the current title.
		pendingDate = date;
		selectedEndDate = selectedStartDate = pendingDate;
		calendar.setTime( date );
		currentDate = calendar.getTime();
		pendingDate = null;
		invalidate();
	}

	public String updateCalendarDate( int year, int month, int day ) {
		goDate( year, month, day );
		return getYearAndMonth();
	}

	public String updateCalendarDate( Date date ) {
		if ( date != null )
			goDate( date );
		return getYearAndMonth();
	}

	public void cellClicked( Date date ) {
		if ( date != null ) {
			// The selection is taken from pendingDate while a cell is pressed, otherwise from the
			// argument.
			selectedEndDate = selectedStartDate = ( pendingDate != null ) ? pendingDate : date;
			// pressedIndex may be -1 here after a month change.
			if ( clickListener != null )
				clickListener.OnDayCellItemClick( selectedStartDate, pressedIndex );
			pendingDate = null;
			invalidate();
		}
	}

	/** extent method **/
	protected boolean isCellClickable( int i ) {
		// Bit 2 of the flag blocks clicks: flags 2 or 3 block, 0 or 1 allow.
		return !( ( cells[ i ].getFlag() & 2 ) == 2 );
	}

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN: {
				float x = event.getX();
				float y = event.getY();
				// Hit tests run in this order, so the centred title text wins over the arrows; the
				// arrow rectangles get their widths from onDraw.
				if ( config.monthRect.contains( (int) x, (int) y ) ) {
					touchMode = TOUCH_VIEW_MONTH;
				} else if ( config.previousMonthRect.contains( (int) x, (int) y ) ) {
					touchMode = TOUCH_VIEW_PREVIOUS_MONTH;
				} else if ( config.nextMonthRect.contains( (int) x, (int) y ) ) {
					touchMode = TOUCH_VIEW_NEXT_MONTH;
				} else if ( y > ( config.titleHeight + config.weekHeaderHeight ) ) {
					// The first value is the 1-based column, the second the 1-based row; e.g. x
					// 400 and y 500 with cellWidth 154.29, cellHeight 107.67 and 246 px above the
					// grid give column 3, row 3 and index 16.
					int posR = 1 + (int) ( Math.floor( x / config.cellWidth ) );
					int posC = 1 + (int) ( Math.floor( ( ( y - ( config.titleHeight + config.weekHeaderHeight ) ) / Float.valueOf( config.cellHeight ) ) ) );
					pressedIndex = ( posC - 1 ) * 7 + posR - 1;
					Log.d(logTag,"downIndex:"+pressedIndex);
					calendar.setTime( currentDate );
					// Leading and trailing cells belong to the neighbouring months, so the month
					// is shifted before the day number is applied.
					if ( isPreviousMonthIndex( pressedIndex ) ) {
						calendar.add( Calendar.MONTH, -1 );
					} else if ( isNextMonthIndex( pressedIndex ) ) {
						calendar.add( Calendar.MONTH, 1 );
					}
					calendar.set( Calendar.DAY_OF_MONTH, cells[ pressedIndex ].getDateNumber() );
					pendingDate = calendar.getTime();
					// A disabled cell still gets pendingDate but not TOUCH_VIEW_DATES, so its
					// release selects nothing.
					if ( isCellClickable( pressedIndex ) ) {
						touchMode = TOUCH_VIEW_DATES;
					} else {
						touchMode = TOUCH_VIEW_NONE;
					}
				} else
					touchMode = TOUCH_VIEW_NONE;
				// Only a date press redraws at once, to show the pressed background.
				if ( touchMode == TOUCH_VIEW_DATES ) {
					invalidate();
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				// Release acts on the mode chosen at ACTION_DOWN wherever the finger ends; moves
				// are not tracked.
				if ( touchMode == TOUCH_VIEW_DATES ) {
					if ( pendingDate != null ) {
						selectedEndDate = selectedStartDate = pendingDate;
						if ( isCellClickable( pressedIndex ) && clickListener != null )
							clickListener.OnDayCellItemClick( selectedStartDate, pressedIndex );
						pendingDate = null;
						invalidate();
					}
				} else if ( touchMode == TOUCH_VIEW_PREVIOUS_MONTH ) {
					goPreviousMonth();
					if ( clickListener != null )
						clickListener.OnPreviousMonthClick( currentDate );
				} else if ( touchMode == TOUCH_VIEW_NEXT_MONTH ) {
					goNextMonth();
					if ( clickListener != null )
						clickListener.OnNextMonthClick( currentDate );
				} else if ( touchMode == TOUCH_VIEW_MONTH ) {
					if ( clickListener != null )
						clickListener.OnMonthClick( currentDate );
				}
			// ACTION_UP falls through to here with no further effect.
			default:
				break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including ACTION_UP.
		return true;
	}

	public boolean isRecalculateFlag() {
		return recalculate;
	}

	public void setRecalculateFlag( boolean recalculate ) {
		this.recalculate = recalculate;
	}
}
