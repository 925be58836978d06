/*
 * Attaches one shared TextWatcher to a set of fields and, on every change, tells a static listener
 * whether all of them hold non-blank text.
 */
package com.tellazo.personal.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Tells the listener, on each edit, whether every watched field holds text; the screen styles its
 * button from that (the button stays clickable, the screen checks the fields on the click).
 */
public class WorksSizeCheckUtil {

    /**
     * Static, so every watcher reports to whichever listener was set last; set it before the
     * fields change.
     */
    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public interface IEditTextChangeListener {
        void textChange(boolean isHasContent);
    }

    /**
     * Watches the fields given to addAllEditText for the screen's button.
     */
    public static class textChangeListener {
        private EditText[] editTexts;

        public textChangeListener(Button button) {
        }

        /**
         * One watcher instance serves all fields; calling this again replaces the array that
         * check() walks, while the old fields keep their watchers.
         */
        public textChangeListener addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke in any watched field, and each time re-checks all of
                    // them, not just the one that changed.
                    check();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(watcher);
            }
            return this;
        }

        private void check() {
            boolean hasContent = true;
            for (EditText editText : editTexts) {
                // Text is trimmed first, so a field of only spaces counts as empty. With no fields
                // at all, the result stays true.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    hasContent = false;
                    break;
                }
            }
            // Without a listener, the result is computed and dropped.
            if (mChangeListener != null) {
                mChangeListener.textChange(hasContent);
            }
        }
    }
}
