/*
 * Login screen. It fills the username, and the password when the remember box is checked, from
 * encrypted preferences, and restores both check boxes from the "isSavePassword" preferences. If
 * auto login is checked, it logs in straight away. login() checks both fields and runs
 * LoginRequest. The static helpers (saveCredentials, onLoginSuccess, bindPushService,
 * sendUnpaidOrderCountBroadcast and the field getters) take the activity explicitly, so
 * LoginHandler, the request and the check-box listeners can drive this screen.
 */
package com.tellazo.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.message.ReqDeviceInfo;
import com.tellazo.personal.misc.PushMessageWebService;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.PushUtils;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.IOUtil;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.ArrayList;

import unnamed.LoginHandler;
import unnamed.BackClickListener;
import unnamed.RememberPasswordClickListener;
import unnamed.AutoLoginClickListener;
import unnamed.LoginRequest;

public class LoginActivity extends TitleActivity implements View.OnClickListener {
  private static final String TAG = LoginActivity.class.getSimpleName();
  private EditText usernameEditText;
  private SharepreferenceUtils userInfoPrefs;
  private EditText passwordEditText;
  private SharepreferenceUtils savePasswordPrefs;
  private Button loginButton;
  private Button registerButton;
  private TextView forgotPasswordText;
  public static final int MSG_LOGIN_PASS = 1;
  public static final int MSG_LOGIN_FAIL = 2;
  /**
   * Built with this activity at field initialisation. login() also posts MSG_LOGIN_PASS to it
   * directly when loginPending is set.
   */
  private Handler handler = new LoginHandler(this);
  /**
   * Static, so the value is shared by every instance of this screen. While it is true, login()
   * skips the network request and reports success straight to the handler.
   */
  private static boolean loginPending = false;
  private CheckBox rememberPasswordCheckBox;
  private CheckBox autoLoginCheckBox;
  /**
   * When non-null, bindPushService appends this message to the logged-in user's message list.
   */
  private MessageItem pendingMessage = null;
  public static final int REQUEST_CODE_LOGIN = 1;
  
  /**
   * Created once per instance. setOnBackClickListener always installs this listener, whatever
   * listener it is given.
   */
  private View.OnClickListener backClickListener2 = new BackClickListener(this);

  public static String getTag() {
    return TAG;
  }

  public static EditText getUsernameEditText(LoginActivity context) {
    return context.usernameEditText;
  }

  public static EditText getPasswordEditText(LoginActivity context) {
    return context.passwordEditText;
  }

  public static SharepreferenceUtils getSavePasswordPrefs(LoginActivity context) {
    return context.savePasswordPrefs;
  }

  public static CheckBox getRememberPasswordCheckBox(LoginActivity context) {
    return context.rememberPasswordCheckBox;
  }

  public static CheckBox getAutoLoginCheckBox(LoginActivity context) {
    return context.autoLoginCheckBox;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_login);
    MyApplication.getInstance().addActivities(this);
    if (isDebugMode()) {
      this.setTitle(TAG);
    } else {
      this.setTitle(R.string.login_title);
    }
    this.forgotPasswordText = (TextView) this.findViewById(R.id.forgotPasswordText);
    this.forgotPasswordText.setText(R.string.forgot_password_title);
    this.loginButton = (Button) this.findViewById(R.id.login_button);
    this.registerButton = (Button) this.findViewById(R.id.register_button);
    this.usernameEditText = (EditText) this.findViewById(R.id.username_edit_text);
    this.passwordEditText = (EditText) this.findViewById(R.id.password_edit_text);
    this.savePasswordPrefs = new SharepreferenceUtils(this, "isSavePassword");
    this.rememberPasswordCheckBox = (CheckBox) findViewById(R.id.rememberPassword);
    autoLoginCheckBox = (CheckBox) findViewById(R.id.autoLogin);
    // The check boxes are restored before the fields are filled, so the remember-password state
    // decides whether the stored password is put into the field.
    autoLoginCheckBox.setChecked(savePasswordPrefs.getBooleanData("isAutoLogin"));
    rememberPasswordCheckBox.setChecked(savePasswordPrefs.getBooleanData("passwordStatus"));
    this.rememberPasswordCheckBox.setOnClickListener(new RememberPasswordClickListener(this));
    this.autoLoginCheckBox.setOnClickListener(new AutoLoginClickListener(this));
    DLog.i(TAG, "username:"+IOUtil.getDecryptedDataFromPreferences(this, "username"));
    // Reads the "username" entry through IOUtil's decryption. saveCredentials writes to a separate
    // "userInfo" file under other keys.
    this.usernameEditText.setText(IOUtil.getDecryptedDataFromPreferences(this, "username"));

  
    if (rememberPasswordCheckBox.isChecked()) {
      passwordEditText.setText(IOUtil.getDecryptedDataFromPreferences(this, "userpassword"));
    }
    // Auto login runs inside onCreate, after both fields are filled. If either field is empty,
    // login() only shows a message.
    if (autoLoginCheckBox.isChecked()) {
      login();
    }
    this.forgotPasswordText.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
}

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every return to this screen clears the logged flag and stops the background service if it is
    // running. A session flag set before showing this screen does not survive it.
    SystemConfig.setLogged(false);
    if (SystemConfig.isServiceRunning()) {
      Utils.stopBackgroundService(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
  
  @Override
  protected void onDestroy() {
    this.finish();
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public static Handler getHandler(LoginActivity context) {
    return context.handler;
  }

  /**
   * Example: username "a" with an empty password shows pass_word_empty and sends nothing. The
   * username is checked first, so if both are empty only the username message appears.
   */
  private void login() {
    String username = this.usernameEditText.getText().toString();
    String password = this.passwordEditText.getText().toString();
    if (TextUtils.isEmpty(username)) {
    	UIUtil.showMessage(this, R.string.enter_user_name_error_);
    } else if (TextUtils.isEmpty(password)) {
    	UIUtil.showMessage(this, R.string.pass_word_empty);
    }
    else {
      PostAsyncHttp asyncHttp = new LoginRequest(this, this,
          username, password); 
      if (loginPending) {
        Message msg = handler.obtainMessage();
        msg.what = LoginActivity.MSG_LOGIN_PASS;
        handler.sendMessage(msg);
        return;
      } else {
        asyncHttp.run();
      }
    }
  }

  /**
   * Writes the current field texts, passed through Utils.encrypt, to the "userInfo" preferences
   * under "userName" and "userPwd". It then creates a ShoppingCartActivity object with new and
   * calls its isHasLoad method.
   */
  public static void saveCredentials(LoginActivity context) {
    // Store sharepreference files for permanent storage
  	context.userInfoPrefs = new SharepreferenceUtils(context, "userInfo");
  	context.userInfoPrefs.putData("userName", Utils.encrypt(context.usernameEditText.getText().toString()));
  	context.userInfoPrefs.putData("userPwd", Utils.encrypt(context.passwordEditText.getText().toString())); 
  	
  	ShoppingCartActivity scActivity = new ShoppingCartActivity();
  	
  	scActivity.isHasLoad();
  }

  /**
   * Tells VisitorHelper that login is done, then closes this screen with the backward slide
   * animation.
   */
  public static void onLoginSuccess(LoginActivity context) {
    VisitorHelper.getInstance().actionAfterLogin();
    System.out.println("LoginActivity^^^^^^^^^^^^^^^^");
    context.finish();
    UIUtil.slide2PreviousScreen(context);
  }

  /**
   * First, if a pending message exists and a user profile is present, it adds the message to the
   * profile's list, creating the list when it is null. Then, if the device is already bound to
   * push, it copies the channel id and push user id into ReqDeviceInfo, sets the add-device flag
   * to 1 and uploads the device info. Otherwise it starts binding using the application context.
   */
  public static void bindPushService(LoginActivity context) {
    if (context.pendingMessage != null) {
      ResponseAccount.ResUser user = ResponseAccount.getUserProfile();
      if (user != null) {
        if (user.getMsgList() == null) {
          user.setMsgList(new ArrayList<MessageItem>());
        }
        user.getMsgList().add(context.pendingMessage);
      }
    }
    if (PushUtils.hasBind(context)) {
      DLog.d(TAG, "baidu channel id = " + PushUtils.getBaiduChannelId(context));
      DLog.d(TAG, "baidu user id = " + PushUtils.getBaiduUserId(context));
      ReqDeviceInfo.setChannelId(PushUtils.getBaiduChannelId(context));
      ReqDeviceInfo.setMsgUserId(PushUtils.getBaiduUserId(context));
      ReqDeviceInfo.setIsAddDevice(1);
      PushMessageWebService.updateDeviceInfo(context, null);
    } else {
      PushUtils.setBaiduService(context.getApplicationContext(), context);
    }
  }

  /**
   * Sends the GET_UNPAID_ORDER_COUNT action so that registered receivers can refresh the unpaid
   * order count.
   */
  public static void sendUnpaidOrderCountBroadcast(LoginActivity context) {
    Intent intent = new Intent();
    intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
    context.sendBroadcast(intent);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.login_button:
      this.login();
      break;

    case R.id.forgotPasswordText:
      // Login stays on the back stack here, so back from the reset screen returns to login.
      Intent intent = new Intent();
      intent.setClass(this, ForgotPasswordActivity.class);
      this.startActivity(intent);
      break;

    case R.id.register_button:
      Intent startRegisterActivity = new Intent();
      startRegisterActivity.setClass(this, RegisterActivity.class);
      this.startActivity(startRegisterActivity);
      // Login is finished after starting registration, so back from registration does not land on
      // this screen.
      this.finish();
      UIUtil.slide2NextScreen(this);
      break;
    }
  }

  @Override
  public void setOnBackClickListener(View.OnClickListener listener) {
    super.setOnBackClickListener(backClickListener2);
  }

  @Override
  public void onBackPressed() {
    DLog.d(TAG, "onBackPressed");
    // When the visitor's content type is 4, the main page is opened before this screen finishes.
    // In every case the screen closes.
    if (VisitorHelper.getInstance().getInfo().getVisitContentType() == 4) {
      VisitorHelper.getInstance().gotoMainPage();
    }
  	this.finish();
  } 

  /**
   * Puts the image at index 0 of the toast's default view, so it appears before the text. This
   * relies on the default toast view being a LinearLayout, as the cast requires.
   */
  public void Toast(Context context,String text,int pic){  //自定义Toast的方法
    Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    LinearLayout toastView = (LinearLayout) toast.getView();
    ImageView imageCodeProject = new ImageView(context); 
    imageCodeProject.setImageResource(pic);  
    toastView.addView(imageCodeProject, 0);
    toast.show();
   }  
}
