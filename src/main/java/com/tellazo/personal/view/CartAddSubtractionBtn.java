/*
 * Adds no behaviour: both constructors pass straight to AddSubtractionBtn, so cart rows get the
 * same control under their own type.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quantity picker of a cart row. It works as AddSubtractionBtn; the row binds the item's
 * quantity and sends each change to the cart.
 */
public class CartAddSubtractionBtn extends AddSubtractionBtn {
    public CartAddSubtractionBtn(Context context) {
        super(context);
    }

    public CartAddSubtractionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
