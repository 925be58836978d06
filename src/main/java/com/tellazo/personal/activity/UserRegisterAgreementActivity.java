/*
 * Shows a scrollable agreement text under a title and closes the screen when the close button is
 * tapped. In debug mode the title is the class's simple name instead of the string resource.
 */
package com.tellazo.personal.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

public class UserRegisterAgreementActivity extends TitleActivity implements View.OnClickListener{
    private static final String TAG = UserRegisterAgreementActivity.class.getSimpleName();
    private TextView agreementText;
    private Button closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_agreement);

        if (isDebugMode())
            setTitle(TAG);
        else
            setTitle(R.string.title_register_agreement);

        agreementText = (TextView) findViewById(R.id.text_agreement);
        // This movement method lets the TextView scroll its own text, so long agreement text can
        // be read without an enclosing ScrollView.
        agreementText.setMovementMethod(ScrollingMovementMethod.getInstance());

        closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button registers this listener, so any click here ends the activity.
        finish();
    }
}
