/*
 * Changes only the underline flag when the text is drawn, leaving colour and the other paint
 * settings as other spans set them.
 */
package com.tellazo.personal.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * A span that removes the underline of the link it covers.
 */
public class NoUnderLineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
