/*
 * Collects feedback text and submits it. onCreate connects the submit button to
 * FeedBackSubmitClickListener and creates an empty ResFeedback. The listener can read the input
 * through getFeedbackInput, and submitFeedBack runs SubmitFeedBackTask with the activity and the
 * content. The toast, the handler and setFeedback are exposed through static accessors so that
 * helpers can report the outcome and store the returned ResFeedback.
 */
package com.tellazo.personal.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.setting.ResFeedback;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import unnamed.FeedBackHandler;
import unnamed.SubmitFeedBackTask;
import unnamed.FeedBackSubmitClickListener;

public class FeedBackActivity extends TitleActivity {
	
	private static final CharSequence className = FeedBackActivity.class.getSimpleName();
	
	private EditText feedbackInput;
	private Button submitButton;
	private CustomToast toast = null;
	/**
	 * Created at field initialisation, so a handler exists before any submit can happen.
	 */
	private Handler handler = new FeedBackHandler(this);
	/** object of feed back to be update */
	private ResFeedback feedback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(className);
		} else {
			setTitle(getText(R.string.title_feedback));
		}
		toast = new CustomToast(this);
		feedbackInput = (EditText)findViewById(R.id.et_input_feedback);
		submitButton = (Button)findViewById(R.id.b_submit_feedback);
		// The byte argument is passed as 0 and carries no other value in this file.
		submitButton.setOnClickListener(new FeedBackSubmitClickListener(this, (byte) 0));
		// Starts non-null. setFeedback later replaces the whole object rather than changing its
		// fields.
		feedback = new ResFeedback();
	}
	
	public static EditText getFeedbackInput(FeedBackActivity activity) {
		return activity.feedbackInput;
	}
	
	public static void setFeedback(FeedBackActivity activity, ResFeedback feedback) {
		activity.feedback = feedback;
	}
	
	/** 
	 * submit feedback content
	 * @param content the content of feedback
	 */
	public static void submitFeedBack(FeedBackActivity activity, String content) {
		// The activity is passed twice, and content goes to the task unchanged. This method does
		// no empty check of its own.
		SubmitFeedBackTask task = new SubmitFeedBackTask(activity, activity, content);
		task.run();
	}
	
	public static CustomToast getToast(FeedBackActivity activity) {
		return activity.toast;
	}

	public static Handler getHandler(FeedBackActivity activity) {
		return activity.handler;
	}
}
