/*
 * Title-less confirmation screen shown after registration. It reads the address from the "email"
 * intent extra, places it between two message strings from resources, and hands the confirm button
 * to RegisterSuccessConfirmListener, which receives this activity.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;

import unnamed.RegisterSuccessConfirmListener;

public class RegisterSuccessMessageActivity extends Activity {

  private TextView messageTextView;
  private Button confirmButton;
  private String email;
  private String emailKey = "email";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must be called before setContentView, otherwise Android throws an
    // exception.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.activity_register_success_message);
    this.messageTextView = (TextView) this.findViewById(R.id.messageTextView);
    this.confirmButton = (Button) this.findViewById(R.id.confirm_button);

    // If the extra is missing, email is null, and the string concatenation below inserts the
    // literal text "null" into the message.
    this.email = this.getIntent().getStringExtra(emailKey);

    String partMessage = this.getResources().getString(R.string.register_message_part1);
    partMessage+= this.email + this.getResources().getString(R.string.register_message_part2); 

    messageTextView.setText(partMessage);
    confirmButton.setOnClickListener(new RegisterSuccessConfirmListener(this));
  }

}
