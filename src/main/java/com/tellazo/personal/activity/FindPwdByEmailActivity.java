/*
 * Lets the user request a password-reset email. initData starts a timer that checks the input ten
 * times a second and posts a message to a main-thread handler, which greys out and disables the
 * send button while the input is empty and re-enables it otherwise. Clicking the button sends the
 * typed text to the login API on an IO thread and shows a loading popup. On the main thread it
 * then either opens the success screen with the returned address and finishes, or shows the server
 * message in a dialog. onDestroy clears pending requests and stops the timer.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendForgetPswdEmail;
import com.tellazo.personal.model.entity.EmailAddress;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindPwdByEmailActivity extends BaseActivity{

    private EditText et;
    private Button btnSendEmail;
    /**
     * Collects every request subscription so onDestroy can clear them together and stop callbacks
     * into a destroyed screen.
     */
    private CompositeSubscription mCompositeSubscription;
    private LoginRegisterHttp mLoginRegisterApi;
    /**
     * onDestroy cancels this timer and its task without null checks, so initData must have created
     * them first.
     */
    private Timer timer;
    private TimerTask timerTask;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_psw_email);
        et = (EditText)findViewById(R.id.edit_find_psw_back_input_user_name);
        btnSendEmail = (Button) findViewById(R.id.btn_find_psw_back_send_email);
    }

    @Override
    protected void initData() {
        listenEtIsEmpty();
        mCompositeSubscription = new CompositeSubscription();
        mLoginRegisterApi = AppLocalUtils.getLoginRegisterApi();

    }
    /**
     * Built on the main thread as a field of the activity, so it handles messages on the UI
     * thread; the timer thread cannot touch views itself. 273 disables the button and 546 enables
     * it; any other code is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 273) {
                btnSendEmail.setClickable(false);
                btnSendEmail.setBackgroundResource(R.drawable.shape_line_lineout_btn_gray);
            } else if (msg.what == 546) {
                btnSendEmail.setClickable(true);
                btnSendEmail.setBackgroundResource(R.drawable.shape_line_lineout_btn_bg);
            }
        }
    };

    public void listenEtIsEmpty() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and only reads the text: "" posts 273, and
                // any other text, including spaces, posts 546.
                if (et.getText().toString().equals("") || et.getText().toString() == null) {
                    Message msg= Message.obtain();
                    msg.what = 273;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 546;
                    handler.sendMessage(msg);
                }
            }
        };
        timer = new Timer();
        // Zero delay and a 100 ms period: the first check runs at once, then repeats every 100 ms
        // until onDestroy cancels it.
        timer.schedule(timerTask,0,100);
    }

    @Override
    protected void initListener() {
        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(),"忘记密码页获取邮箱验证");
                // The body wraps the typed text as it stands; the IO scheduler keeps the network
                // call off the UI thread, and observing on the main thread lets the callbacks
                // change views.
                mCompositeSubscription.add(mLoginRegisterApi.sendForgetPswdEmail(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SendForgetPswdEmail(et.getText().toString()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<DataResult<EmailAddress>>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showLoadingPopup();
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The popup is dismissed on both the error and result paths;
                                    // onCompleted does not touch it.
                                    dismissLoadingPopup();
                                    LogUtils.e(e);
                                    showError(e);
                                }

                                @Override
                                public void onNext(DataResult<EmailAddress> result) {
                                    dismissLoadingPopup();
                                    // "000" means success; any other code shows the message with
                                    // its code, e.g. text "X" and code "101" give "X\n(101)".
                                    switch (result.msgCode){
                                        case "000":
                                            final String emailAddress = result.result.emailAddress;
                                            Intent sendEmailSuccess = new Intent(FindPwdByEmailActivity.this,SendEmailSuccessActivity.class);
                                            sendEmailSuccess.putExtra("EmailAddress", emailAddress);
                                            startActivity(sendEmailSuccess);
                                            // Finishing removes this form, so going back from the
                                            // success screen skips it.
                                            finish();
                                            break;
                                        default:
                                            ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(),"");
                                            break;
                                    }
                                }
                            }));
            }
        });

    }

    /**
     * 取消订阅关系
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request but leaves the container usable; the null
        // check covers destruction before initData ran.
        if (mCompositeSubscription != null){
            mCompositeSubscription.clear();
        }
        timerTask.cancel();
        timer.cancel();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }
}
