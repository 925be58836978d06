/*
 * A row wrapper that uncovers a delete area by scrolling its content sideways. Callers put their
 * row into contentLayout with addMainView and set the delete click listener. onTouchEvent turns
 * mostly horizontal drags into horizontal scrolls of contentLayout, either jumping straight open
 * or closed (snapScroll) or following a third of the finger travel. On lift the content snaps open
 * or shut around half the delete area's width. The delete area is enabled only while open, so its
 * listener fires only once it is uncovered.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellazo.personal.R;
import com.brasarel.utils.DLog;

public class SlideDeleteButtonView extends LinearLayout {
	
	String logTag = SlideDeleteButtonView.class.getSimpleName();
	
	/**
	 * While false, onTouchEvent consumes no events.
	 */
	boolean slipEnabled = true;
	
	/**
	 * When true, the row jumps between fully open and closed as soon as the drag direction is
	 * known; when false, it tracks the drag.
	 */
	boolean snapScroll = true;
    
	float downX = 0, downY = 0, moveX = 0, moveY = 0;
	
	/**
	 * Scroll offset chosen by the last tracking MOVE.
	 */
	int distance = 0;
    
    RelativeLayout deleteLayout;
    
    FrameLayout contentLayout;
    
    private Context context;
    
    private LayoutInflater inflater;
	
	public SlideDeleteButtonView(Context context) {
		
		super(context);
		this.context = context;
        
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        inflater.inflate(R.layout.slide_delete_button, this);
        
        contentLayout = (FrameLayout)findViewById(R.id.slideDeleteContent);
        
        deleteLayout = (RelativeLayout)findViewById(R.id.slide_delete_background);
        
        // Disabled until the row is opened, so taps on the hidden area do nothing.
        deleteLayout.setEnabled(false);
        
	}
	
	public void addMainView(View mainView) {
		
		if(contentLayout!=null) {
			
			contentLayout.addView(mainView);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
		
		DLog.d(logTag, "onLayout");
	}
	
	/** 设置删除监听 */
	public void setDeleteListener(OnClickListener deleteListener) {
		
		deleteLayout.setOnClickListener(deleteListener);
	}
	
	/** 是否启用滑动 */
	public boolean isEnableSlip() {
		
		return slipEnabled;
	}

	public void setEnableSlip(boolean slipEnabled) {
		
		this.slipEnabled = slipEnabled;
	}
	
	/**
	 * Open means contentLayout is scrolled to a positive x: its content is shifted left and
	 * uncovers the delete area.
	 */
	private Boolean isOpened() {
		
		return contentLayout.getScrollX()>0 ? true : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean consumeEvent = false;
		
		if(slipEnabled==true) {
			
			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				
				DLog.d(logTag, "onTouchEvent DOWN");
				
				downX = event.getX();
				downY = event.getY();
				moveX = downX;
				moveY = downY;
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				DLog.d(logTag, "onTouchEvent MOVE");
				
				moveX = event.getX();
				moveY = event.getY();
				
				int directionX = (int) (moveX - downX);
				
				int directionY = (int) (moveY - downY);
				
				// A move counts as horizontal only if half its x travel exceeds its y travel.
				// Moving 40 across and 15 down gives 20 > 15; moving 40 across and 25 down does
				// not, and the event returns false without being handled.
				if (Math.abs(directionX)/2>Math.abs(directionY)) {
					
					if (snapScroll) {
						
						int movedistance = (int) (moveX - downX)/3;
						
						int dW = deleteLayout.getWidth();
						
						boolean isOpened = isOpened();
						
						DLog.d(logTag, "distance = " + distance);
						
						// A rightward drag closes an open row; otherwise a closed row scrolls open
						// by the full delete width.
						if (movedistance>0) {
							
							if (isOpened) {
								
								contentLayout.scrollTo(0,0);
							}
						}
						else {
							
							if (!isOpened) {
								
								contentLayout.scrollTo(dW,0);
							}
						}
					}
					else {
						
						int movedistance = (int) (moveX - downX)/3;
						
						DLog.d(logTag, "movedistance = " + movedistance);
						
						// mL is the negated scroll offset, so it is 0 when closed and -dW when
						// fully open.
						int mL = - contentLayout.getScrollX();
						
						int dW = deleteLayout.getWidth();
						
						DLog.d(logTag, "mL = " + mL);
						
						// Dragging right from a partly open row lowers the offset by a third of
						// the drag, stopping at 0. With scrollX 60 and a third of 20, the new
						// offset is 40; a third of 80 closes the row.
						if (movedistance>0) {
							
							if (mL<0) {
								
								if (movedistance>-mL) {
									
									distance = 0;
								}
								else {
									
									distance = -(mL+movedistance);
								}
							}
							else {
								
								distance = 0;
							}
						}
						else if (movedistance<0){
							
							// Dragging left from closed scrolls by a third of the drag, capped at
							// the delete width. With dW 120, a third of -50 gives 50 and a third
							// of -150 gives 120.
							if (mL>=0) {
								
								if (-movedistance<=dW) {
									
									distance = - movedistance;
								}
								else {
									
									distance = dW;
								}
							}
							else {
								
								// A fully open row stays put; a partly open one grows by a third
								// of the drag without passing dW.
								if (-mL==dW) {
									
									distance = -mL;
								}
								else {
									
									if (-movedistance<=dW-(-mL)) {
										
										distance = -(mL+movedistance);
									}
									else {
										
										distance = dW;
									}
									
								}
							}
						}
						else {
							
							// A drag whose third rounds to 0 keeps the current offset.
							distance = -mL;
						}
						
						DLog.d(logTag, "distance = " + distance);
						
						contentLayout.scrollTo(distance, 0);
					}
				}
				else {
					
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				
				DLog.d(logTag, "onTouchEvent UP");
				
				downX = 0;
				downY = 0;
				moveX = 0;
				moveY = 0;
				int mLD = - contentLayout.getScrollX();
				int dWD = deleteLayout.getWidth();
				
				
				// Snaps open only past half the delete width: with dW 120, an offset of 70 opens
				// fully and 60 closes.
				if (-mLD>dWD/2) {
					
					contentLayout.scrollTo(dWD,0);
				}
				else {
					
					contentLayout.scrollTo(0,0);
				}
				
				boolean isOpened = isOpened();
				
				DLog.d(logTag, "distance = " + distance);
				
				// Enabling follows the final open state, so a tap on the covered delete area does
				// nothing.
				if (isOpened) {
					
					deleteLayout.setEnabled(true);
				}
				else {
					
					deleteLayout.setEnabled(false);
				}
				
				break;
			}
			
			// Every event is consumed while sliding is on, except MOVEs rejected as vertical.
			consumeEvent = true;
		}
		
		return consumeEvent;
	}
}
