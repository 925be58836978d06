package com.brasarel.utils.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.brasarel.infylib.R;

import java.util.Date;

import unnamed.OkButtonClickListener;

/***
 * <p>
 *     A dialog activity with a DatePicker and an "ok" button
 * </p>
 */
public class DatePickerActivity extends PopupActionActivity {

    private final static String logTag = DatePickerActivity.class.getSimpleName();

    /**
     * Set only from the EXTRA_INIT_DATE extra. It stays null when that extra is absent, and the
     * fragment then starts on the current date.
     */
    private Date initDate;

    private DatePickerFragment datePickerFragment;

    public static final int REQUEST_CODE_DATE_PICK = 99;

    public static final String EXTRA_INIT_DATE = "initdate";

    /**
     * Accessor used by the "ok" button listener.
     */
    public static DatePickerFragment getDatePickerFragment(DatePickerActivity activity) {
        // Null until initContentFragment has run during onCreate.
        return activity.datePickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrecreate() {
        super.onPrecreate();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // PopupActionActivity.onCreate calls this before initContentFragment, so initDate is
            // ready when the fragment is built. An extra under this key that is not a Date throws
            // ClassCastException.
            initDate = (Date) (extras.getSerializable(EXTRA_INIT_DATE));
        }
    }

    @Override
    public void initTitleFragment() {
        super.initTitleFragment();
    }

    @Override
    public void initContentFragment() {
        super.initContentFragment();
        // After a recreation (a rotation) the fragment manager has restored the fragment with the
        // user's pick; it is kept, and a new one is made only on the first creation.
        datePickerFragment = (DatePickerFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment_container);
        if (datePickerFragment == null) {
            datePickerFragment = DatePickerFragment.newInstance(initDate);
            setContentFragment(datePickerFragment);
        }
    }

    @Override
    public void initFooterActionButtons() {
        super.initFooterActionButtons();
        Button okButton = createRedButton();
        okButton.setText(getString(R.string.ok));
        okButton.setOnClickListener(new OkButtonClickListener(this));
        addActionButton(okButton);
    }
}
