/*
 * Screen that takes an e-mail address and asks for a password-reset mail. onCreate binds the
 * layout and gives the submit button a ForgotPasswordClickListener that holds this activity. That
 * listener, the reset request and the handler reach the activity's private fields only through the
 * static accessors, which take the activity as their first argument. The two public int constants
 * are the success and failure codes for reset-mail messages.
 */
package com.tellazo.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.ForgotPasswordHandler;
import unnamed.ForgotPasswordClickListener;
import unnamed.SendPasswordResetRequest;

public class ForgotPasswordActivity extends TitleActivity {
  private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
  public static final int SEND_FORGOT_PWD_EMAIL_SUCCESS = 1;
  public static final int SEND_FORGOT_PWD_EMAIL_FAIL = 2;
  private EditText emailEditText;
  private Button submitButton;
  private String email;
  /**
   * The handler is built at field initialisation with this activity, so it exists before onCreate
   * runs and anything given getHandler can post to it.
   */
  private Handler handler = new ForgotPasswordHandler(this);
  private long backPressInterval = 2000;
  private long lastBackPressTime = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_forgot_password);
    // Registering here lets MyApplication.exit() finish this screen together with every other
    // registered activity.
    MyApplication.getInstance().addActivities(this);
    if (isDebugMode()) {
      this.setTitle(TAG);
    } else {
      this.setTitle(R.string.forgot_password_title);
    }
    this.setTitleColor(getResources().getColor(R.color.detail_text));
    this.emailEditText = (EditText) this.findViewById(R.id.username_edit_text);
    this.submitButton = (Button) this.findViewById(R.id.submit_button);
    this.submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
  }

  /**
   * The activity is passed twice because the request's constructor takes it in two roles. The
   * address is forwarded unchanged, and nothing here checks that it is non-empty.
   */
  public static void sendPasswordResetEmail(ForgotPasswordActivity context, String email) {
    SendPasswordResetRequest request = new SendPasswordResetRequest(context, context, email);
    request.run();
  }

  @Override
  public void onBackPressed() {
    // Back closes the screen at once, with no second-press confirmation.
    this.finish();
  }

  public static Handler getHandler(ForgotPasswordActivity context) {
    return context.handler;
  }

  public static String getTag() {
    return TAG;
  }

  public static EditText getEmailEditText(ForgotPasswordActivity context) {
    return context.emailEditText;
  }

  /**
   * Stores the address so later steps can read it back through getEmail. Until this is called,
   * getEmail returns null.
   */
  public static void setEmail(ForgotPasswordActivity context, String email) {
    context.email = email;
  }

  public static String getEmail(ForgotPasswordActivity context) {
    return context.email;
  }
}
