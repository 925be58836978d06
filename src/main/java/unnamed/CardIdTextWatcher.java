/*
 * Watches the ID card field of the personal info form and fills the birthday text from the card
 * number. It acts only on a number that passes RegexUtil.checkCardId and yields a date.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.brasarel.utils.GainBirthday;
import com.brasarel.utils.RegexUtil;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * A valid ID card number typed in fills the birthday from the number (GainBirthday).
 */
public class CardIdTextWatcher implements TextWatcher {
    private final UpdatePersonalInforFragment fragment;

    public CardIdTextWatcher(UpdatePersonalInforFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means surrounding spaces do not stop a valid number from matching.
        String cardId = s.toString().trim();
        // Partial or invalid input returns early and leaves the birthday text untouched, so the
        // field is not cleared while typing.
        if (!RegexUtil.checkCardId(cardId)) {
            return;
        }
        Date birthday = GainBirthday.getBirthdayDate(cardId);
        if (birthday != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            // Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, so 5 March
            // 1990 is written as "1990-3-5".
            UpdatePersonalInforFragment.getBirthdayText(fragment).setText(c.get(Calendar.YEAR) + "-"
                    + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
        }
    }
}
