/*
 * Turns horizontal swipes on ListView rows into dismissals. On ACTION_DOWN, onTouch hit-tests the
 * row under the finger, asks DismissCallbacks.canDismiss and starts tracking velocity. ACTION_MOVE
 * past the touch slop slides and fades the row and cancels the list's own press handling.
 * ACTION_UP then either animates the row back or calls performDismiss, which slides the row fully
 * off and hands it to SwipeOutEndListener. collapseView shrinks a row's height and queues a
 * PendingDismiss; static accessors expose listView, callbacks, pendingDismisses and
 * dismissAnimationCount.
 */
package com.brasarel.utils.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollapseEndListener;
import unnamed.CollapseUpdateListener;
import unnamed.ListScrollForwarder;
import unnamed.PendingDismiss;
import unnamed.SwipeOutEndListener;

/**
 * A {@link android.view.View.OnTouchListener} that makes the list items in a
 * {@link ListView} dismissable. {@link ListView} is given special treatment
 * because by default it handles touches for its list items... i.e. it's in
 * charge of drawing the pressed state (the list selector), handling list item
 * clicks, etc.
 * 
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {
  
  // Cached ViewConfiguration and system-wide constant values
  private int touchSlop;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  private long animationTime;
  
  // Fixed properties
  private ListView listView;
  private DismissCallbacks callbacks;
  private int viewWidth = 1; // 1 and not 0, cause divide by zero :D 
  /**
   * Rows whose collapse has started, added by collapseView. It is shared state reached through
   * getPendingDismisses.
   */
  private List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
  /**
   * Incremented once for each performDismiss call, including calls for rows that are off screen.
   */
  private int dismissAnimationCount = 0;


  // Transient properties
  private float downX;
  private boolean swiping;
  private VelocityTracker velocityTracker;
  private int downPosition;
  private View downView;
  /**
   * Set by setEnabled(false). It stops ACTION_DOWN from starting a new track and stops ACTION_MOVE
   * from sliding a row that is already tracked.
   */
  private boolean paused;

  public static ListView getListView(SwipeDismissListViewTouchListener listener) {
    return listener.listView;
  }

  public static DismissCallbacks getCallbacks(SwipeDismissListViewTouchListener listener) {
    return listener.callbacks;
  }
  
  public SwipeDismissListViewTouchListener(
      ListView listView,
      DismissCallbacks callbacks) {
    ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
    this.touchSlop = vc.getScaledTouchSlop();
    // The fling threshold is 16 times the system minimum, so a flick must be fast to dismiss a row
    // without travelling half the row width.
    this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    // Used as the duration of every slide, fade and collapse animation.
    this.animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    
    this.listView = listView;
    this.callbacks = callbacks;
  }

  public static List<PendingDismiss> getPendingDismisses(SwipeDismissListViewTouchListener listener) {
    return listener.pendingDismisses;
  }

  public static int getDismissAnimationCount(SwipeDismissListViewTouchListener listener) {
    return listener.dismissAnimationCount;
  }

  public static void setDismissAnimationCount(SwipeDismissListViewTouchListener listener, int count) {
    listener.dismissAnimationCount = count;
  }

  /**
   * Enables or disables (pauses or resumes) watching for swipe-to-dismiss
   * gestures.
   * 
   * @param enabled
   *          Whether or not to watch for gestures.
   */
  
  public void setEnabled(boolean enabled) {
    paused = !enabled;
  }

  /**
   * Returns an {@link android.widget.AbsListView.OnScrollListener} to be added
   * to the {@link ListView} using
   * {@link ListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)}
   * . If a scroll listener is already assigned, the caller should still pass
   * scroll changes through to this listener. This will ensure that this
   * {@link SwipeDismissListViewTouchListener} is paused during list view
   * scrolling.
   *
   * @see {@link SwipeDismissListViewTouchListener}
   */
  public AbsListView.OnScrollListener makeScrollListener() {
    return new ListScrollForwarder(this);
  }

  public void dismiss(int position) {
	  // Converts an adapter position into a child index among the visible rows. Example: first
	  // visible position 5 with 1 header gives 4, so position 6 maps to child 2.
	  int firstVisiblePosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
	  int dismissPosition = position - firstVisiblePosition;
	  View dismissView = null;
	  // A position that isn't on screen leaves dismissView null, and performDismiss then reports
	  // it through onDismiss at once, with no animation.
	  if (dismissPosition >= 0 && dismissPosition < listView.getChildCount()) {
		dismissView = listView.getChildAt(dismissPosition);
	  }
	  
      // Dismissals started from code always slide to the right.
      performDismiss(dismissView, position, true);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // viewWidth starts at 1 and is read again from the list on each touch until it is at least 2,
    // that is, until the list has a real width.
    if (viewWidth < 2) {
      viewWidth = listView.getWidth();
    }

    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        if (paused) {
          return false;
        }

        // TODO: ensure this is a finger, and set a flag
        
        // find the touched child by hit-testing each child's rect within the list
        final Rect rect = new Rect();
        final int childCount = listView.getChildCount();
        final int[] listViewCoords = new int[2];
        // Raw coordinates are screen-based, so the list's screen position is subtracted to compare
        // them with the child hit rects, which are relative to the list.
        listView.getLocationOnScreen(listViewCoords);
        final int x = (int) motionEvent.getRawX() - listViewCoords[0];
        final int y = (int) motionEvent.getRawY() - listViewCoords[1];
        View child; outerloop:
        for (int i = 0; i < childCount; i++) {
        	child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
            	this.downView = child;
            	break outerloop;
            }
        }

        if (downView != null) {
          downX = motionEvent.getRawX();
          downPosition = listView.getPositionForView(downView);

          if (callbacks.canDismiss(downPosition)) {
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(motionEvent);
          } else {
            // For a row that may not be dismissed, velocityTracker stays null, so MOVE, UP and
            // CANCEL ignore the rest of the gesture.
            downView = null;
          }
        }
        // The event is still passed to the view so it can show its pressed state and handle
        // clicks. Returning true keeps the later events of the gesture coming here.
        view.onTouchEvent(motionEvent);
        return true;
      }

      case MotionEvent.ACTION_UP: {
        if (velocityTracker == null) {
          break;
        }

        float deltaX = motionEvent.getRawX() - downX;
        velocityTracker.addMovement(motionEvent);
        // Units of 1000 give velocities in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        boolean dismissRight = false;
        // Dragging past half the width dismisses the row whatever the speed; with viewWidth 720,
        // any drag over 360 pixels counts.
        if (Math.abs(deltaX) > viewWidth / 2) {
          dismiss = true;
          dismissRight = deltaX > 0;
        } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
            && absVelocityY < absVelocityX) {
          // A fast, mostly horizontal fling dismisses only if it points the same way as the drag
          // so far. Dragging right and then flinging left keeps the row.
          dismiss = (velocityX < 0) == (deltaX < 0);
          dismissRight = velocityTracker.getXVelocity() > 0;
        }
        if (dismiss) {
          performDismiss(downView, downPosition, dismissRight);
        } else {
          // cancel
          ViewPropertyAnimator.animate(downView).
	        translationX(0).
	        alpha(1).
	        setDuration(animationTime).
	        setListener(null);
        }
        // Clearing velocityTracker makes the list ignore any further MOVE events until a tracked
        // ACTION_DOWN starts a new gesture.
        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        if (velocityTracker == null || paused) {
          break;
        }

        velocityTracker.addMovement(motionEvent);
        float deltaX = motionEvent.getRawX() - downX;
        if (Math.abs(deltaX) > touchSlop) {
          swiping = true;
          // Once horizontal movement passes the slop, this stops parent views from taking over the
          // gesture, for example as a scroll.
          listView.requestDisallowInterceptTouchEvent(true);

          // Cancel ListView's touch (un-highlighting the item)
          MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
          // ACTION_CANCEL carries the current pointer index in the index bits, so the list drops
          // its press state for this gesture.
          cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
              (motionEvent.getActionIndex()
                  << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
          listView.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
        }

        if (swiping) {
          ViewPropertyAnimator.animate(downView).
	        translationX(deltaX);
          ViewPropertyAnimator.animate(downView).
              alpha(Math.max(0.15f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
          // Consuming the event keeps the list from scrolling while a row is being swiped.
          return true;
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL: {
        if (velocityTracker == null) {
          break;
        }

        if (downView != null) {
          // move the item back into place
          ViewPropertyAnimator.animate(downView).
	        translationX(0).
	        alpha(1).
	        setDuration(animationTime).
	        setListener(null);
        }
        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
        break;
      }
    }

    return false;
  }

  private void performDismiss(final View dismissView, final int dismissPosition, final boolean dismissRight) {
	    // Counted before the null check, so off-screen dismissals also increment it.
	    dismissAnimationCount++;
	  
	    if (dismissView == null) {
	      callbacks.onDismiss(listView, new int[] { dismissPosition });
	      return;
	    }

		// Slides the row a full width off to the chosen side while fading it out. A
		// SwipeOutEndListener holding the view and position is set as the animation listener.
		ViewPropertyAnimator.animate(dismissView).
	    	translationX(dismissRight ? viewWidth : -viewWidth).
	        alpha(0).
	        setDuration(animationTime).
	        setListener(new SwipeOutEndListener(this, dismissView, dismissPosition));
  }

  /**
   * Animates the row's height from its current height down to 1 pixel over animationTime.
   */
  public static void collapseView(final SwipeDismissListViewTouchListener dll, final View view, final int position) {
      final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      final int originalHeight = view.getHeight();

      // The PendingDismiss is queued before start(), so it is already in pendingDismisses when the
      // animation's listeners run.
      ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(dll.animationTime);
      animator.addListener(new CollapseEndListener(dll, originalHeight));
      animator.addUpdateListener(new CollapseUpdateListener(dll, layoutParams, view));
      
      // "post" our loose ends
      dll.pendingDismisses.add(new PendingDismiss(dll, position, view));

      // no turning back ;)
      animator.start();
  }
}
