/*
 * Forwards every text change of one EditText to a listener as the field plus its full current
 * text, ignoring the before and after hooks.
 */
package com.brasarel.utils.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherAdapter implements TextWatcher {

    private final EditText editText;

    private final TextWatcherListener listener;

    public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the whole text after the change, not only the inserted part, so the listener
        // always sees the complete value.
        listener.onTextChanged(editText, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface TextWatcherListener {

        void onTextChanged(EditText editText, String s);

    }

}
