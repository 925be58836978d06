/*
 * Posted by LabelEditTextWatcher after it trims the value. Moves the cursor to the end of the
 * remaining text and shows the label_edittext_max_length message, formatted with the maximum
 * length.
 */
package unnamed;

import android.widget.EditText;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.LabelEditText;

/**
 * After the value of a LabelEditText was cut to its maximum length: puts the cursor at the end and
 * tells the user the limit.
 */
public class LabelEditTextRunnable implements Runnable {
    private final LabelEditText labelEditText;

    public LabelEditTextRunnable(LabelEditText labelEditText) {
        this.labelEditText = labelEditText;
    }

    @Override
    public void run() {
        EditText valueView = LabelEditText.getValueEditText(labelEditText);
        // Because this runs after the edit has been applied, the length read here is the trimmed
        // one.
        valueView.setSelection(valueView.getText().length());
        UIUtil.showMessage(LabelEditText.getHostContext(labelEditText),
                LabelEditText.getHostContext(labelEditText).getString(R.string.label_edittext_max_length,
                        LabelEditText.getMaxLengthOf(labelEditText)));
    }
}
