/*
 * Keeps a screen child and a menu child in one FrameLayout and shows or hides the menu by its
 * visibility alone, with no animation. The menu starts hidden once the layout is inflated, and
 * toggle() flips it.
 */
package com.tellazo.personal.activity.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sliding side menu: the first child is the screen, the second the menu, which toggle() shows
 * over the screen and hides again. Direction -1 puts the menu on the right, 1 on the left.
 */
public class SlideHolder extends FrameLayout {

	private static final int DIRECTION_LEFT = 1;
	private static final int DIRECTION_RIGHT = -1;

	private int direction = DIRECTION_LEFT;

	public SlideHolder(Context context) {
		super(context);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The menu's side changes through its layout gravity, so the holder must already have a second
	 * child for this to have any effect.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		View menu = getMenu();
		if (menu != null) {
			LayoutParams lp = (LayoutParams) menu.getLayoutParams();
			lp.gravity = direction == DIRECTION_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
			menu.setLayoutParams(lp);
		}
	}

	/**
	 * The menu is hidden only after inflation, when the children exist, so a menu added in code
	 * later stays visible.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View menu = getMenu();
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}

	private View getMenu() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean isOpened() {
		View menu = getMenu();
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		View menu = getMenu();
		if (menu != null) {
			// The second isOpened() reads the state just set, so only a menu that was just shown
			// is raised above the screen child.
			menu.setVisibility(isOpened() ? View.GONE : View.VISIBLE);
			if (isOpened()) {
				menu.bringToFront();
			}
		}
	}
}
