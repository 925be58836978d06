/*
 * Adds a clear icon in the right compound-drawable slot of a byte-limited text field. The icon is
 * either the right drawable set in the layout or a default resource. updateClearIcon shows or
 * hides it whenever the text or the focus changes. Releasing a touch over the icon's area empties
 * the text, and that change hides the icon again through the text watcher.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brasarel.infylib.R;
import com.brasarel.utils.adapter.TextWatcherAdapter;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear icon shows at its right end, and a tap on
 * the icon empties the field. The byte limit of {@link MaxBytesEditText} applies.
 */
public class ClearableEditText extends MaxBytesEditText implements TextWatcherAdapter.TextWatcherListener {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so a right drawable set in the layout becomes the clear
        // icon and is hidden until needed.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clearable_edittext_clear);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set here once.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Registers this object as the listener of the watcher adapter; the adapter's callback is
        // onTextChanged below.
        addTextChangedListener(new TextWatcherAdapter(this, this));
        updateClearIcon();
    }

    @Override
    public void onTextChanged(EditText editText, String s) {
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return; // during the super constructor
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
