/*
 * Shows the user agreement as scrollable text with a close button. The title is the class name in
 * debug mode and the agreement title string otherwise.
 */
package com.tellazo.personal.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

public class UserAgreementActivity extends TitleActivity implements View.OnClickListener {
  private static final String TAG = UserAgreementActivity.class.getSimpleName();
  private TextView agreementTextView;
  private Button closeButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_user_agreement);
    if (isDebugMode()) {
      this.setTitle(TAG);
    } else {
      this.setTitle(R.string.user_agreement_title);
    }
    this.agreementTextView = (TextView) findViewById(R.id.agreementTextView);
    // ScrollingMovementMethod lets the TextView scroll its own text without a surrounding
    // ScrollView.
    this.agreementTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    this.closeButton = (Button) findViewById(R.id.close_button);
    this.closeButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Only the close button is registered with this listener, so any click here closes the screen.
    this.finish();
  }
}
