/*
 * Checks the form fields one at a time, from name down to the confirmation, and shows a message
 * for the first one that fails. Only when all of them pass does it post the registration. On
 * success it opens the confirmation screen with the trimmed e-mail and closes the form.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestAccount;
import com.tellazo.personal.utils.AppLocalUtils;

import unnamed.AccountPostTask;

/**
 * The v1 registration that LoginActivity's register button opens: name, e-mail and password go to
 * "register" (the password as AppLocalUtils.encyptPwd); on success RegisterSuccessMessageActivity
 * shows the address the confirmation went to.
 */
public class RegisterActivity extends TitleActivity implements View.OnClickListener {
  private static final String TAG = RegisterActivity.class.getSimpleName();
  private EditText nameEditText;
  private EditText emailEditText;
  private EditText passwordEditText;
  private EditText confirmEditText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    // In debug mode the title is the class name, not the localized string.
    if (isDebugMode()) {
      setTitle(TAG);
    } else {
      setTitle(R.string.register_title);
    }
    nameEditText = (EditText) findViewById(R.id.register_name_edit_text);
    emailEditText = (EditText) findViewById(R.id.register_email_edit_text);
    passwordEditText = (EditText) findViewById(R.id.register_password_edit_text);
    confirmEditText = (EditText) findViewById(R.id.register_confirm_edit_text);
    ((Button) findViewById(R.id.register_submit_button)).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Name and e-mail are trimmed but the password is not, so leading or trailing spaces stay part
    // of it and must match in the confirmation.
    String name = nameEditText.getText().toString().trim();
    final String email = emailEditText.getText().toString().trim();
    String password = passwordEditText.getText().toString();
    if (TextUtils.isEmpty(name)) {
      UIUtil.showMessage(this, R.string.enter_user_name_error_);
    } else if (TextUtils.isEmpty(email)) {
      UIUtil.showMessage(this, R.string.register_email_empty);
    } else if (TextUtils.isEmpty(password)) {
      UIUtil.showMessage(this, R.string.pass_word_empty);
    } else if (!password.equals(confirmEditText.getText().toString())) {
      UIUtil.showMessage(this, R.string.toast_newpassword_does_not_match);
    } else {
      new AccountPostTask(this, "register", new RequestAccount.ReqRegister(name, email,
          AppLocalUtils.encyptPwd(password)), BasicResponse.class) {
        @Override
        public boolean isNeedToken() {
          return false;
        }

        @Override
        protected void onResult(BasicResponse response) {
          Intent intent = new Intent(RegisterActivity.this, RegisterSuccessMessageActivity.class);
          // The e-mail is final so this callback can read it.
          intent.putExtra("email", email);
          startActivity(intent);
          // Finishing removes the form, so back from the success screen does not return to it.
          finish();
        }
      }.run();
    }
  }
}
