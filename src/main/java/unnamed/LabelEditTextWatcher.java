/*
 * Only afterTextChanged acts: it trims the editable in place and posts a LabelEditTextRunnable to
 * the value view for the cursor move and the message.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.brasarel.utils.ui.LabelEditText;

/**
 * Keeps the value of a LabelEditText within its maximum length (when one is set): the excess is cut
 * off and the user told, once the edit is over.
 */
public class LabelEditTextWatcher implements TextWatcher {
    private final LabelEditText labelEditText;

    public LabelEditTextWatcher(LabelEditText labelEditText) {
        this.labelEditText = labelEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int maxLength = LabelEditText.getMaxLengthOf(labelEditText);
        // A maximum of 0 or less means no limit. With a limit of 5 and 8 characters, positions 5
        // to 8 are deleted and the first five are kept.
        if (maxLength > 0 && s.length() > maxLength) {
            s.delete(maxLength, s.length());
            // Posting delays the cursor move and the message until the current edit has finished.
            LabelEditText.getValueEditText(labelEditText).post(new LabelEditTextRunnable(labelEditText));
        }
    }
}
