/*
 * Sets the slide animation after super.onStart, so it applies on top of the window settings made
 * by customizePopupView.
 */
package com.tellazo.personal.popup;

import com.tellazo.personal.R;

/**
 * A BasePopup that slides in from the right edge and out to it.
 */
public abstract class BasePopupRight extends BasePopup {
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.PopupRightAnimation);
        }
    }
}
