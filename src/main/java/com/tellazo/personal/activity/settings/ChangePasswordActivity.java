/*
 * Lets the user change their password using three text fields and a footer of confirm and cancel
 * buttons. onCreate reads the stored username, empties the footer and builds the two buttons.
 * changePassrod copies the inputs into fields, checks them in a fixed order, and only when every
 * check passes runs ChangePasswordTask. The static accessors expose those fields, the username,
 * the toast and the handler to helper classes such as that task. ChangePasswordHandler is created
 * when the field is initialised, so it already exists before onCreate runs.
 */
package com.tellazo.personal.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.brasarel.utils.IOUtil;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.ActionButtonLayout;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import unnamed.ChangePasswordHandler;
import unnamed.ChangePasswordCancelListener;
import unnamed.ChangePasswordConfirmListener;
import unnamed.ChangePasswordTask;

public class ChangePasswordActivity extends TitleActivity {

	private static final CharSequence className = ChangePasswordActivity.class.getSimpleName();
	
	private ActionButtonLayout buttonLayout;
	/**
	 * Style codes that createButton maps to button layouts. Any value outside 0 to 3 falls back to
	 * the red layout.
	 */
	public static final int BUTTON_STYLE_RED = 0;
	public static final int BUTTON_STYLE_WHITE = 1;
	public static final int BUTTON_STYLE_BLUE = 2;
	public static final int BUTTON_STYLE_ORANGE = 3;
	/**
	 * Result codes defined for messages sent to ChangePasswordHandler.
	 */
	public static final int MSG_CHANGE_SUCCESS = 1;
	public static final int MSG_CHANGE_FAILED = 2;

	private CustomToast toast = null;
	private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private String oldPassword, newPassword, confirmPassword, username;
	/**
	 * Created with this activity so the handler can act on the screen when a result message
	 * arrives.
	 */
	private Handler handler = new ChangePasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		
		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(className);
		} else {
			setTitle(getText(R.string.title_changepassword));
		}
		
		toast =  new CustomToast(this);
		// prepare action buttons layout for footer
		buttonLayout = (ActionButtonLayout)findViewById(R.id.actionbar_footer);
		// Clears any views the footer came with, so it ends up holding only the buttons added
		// below.
		buttonLayout.removeAllViews();
		
		//get views and prepare data
		oldPasswordInput = (EditText)findViewById(R.id.et_oldpassword);
		newPasswordInput = (EditText)findViewById(R.id.et_newpassword);
		confirmPasswordInput = (EditText)findViewById(R.id.et_confirm_newpassword);
		// Read once here from encrypted preferences; getUsername later returns this value.
		username = IOUtil.getDecryptedDataFromPreferences(this, "username");

		//check and setup action buttons
		initFooterActionButtons();
	}
	
	/**
     * Initializes buttons on footer bar.
     */
    protected void initFooterActionButtons() {
    	//confirm button
        Button confirm = createButton(BUTTON_STYLE_ORANGE);
        // Confirm is created and added before cancel, so it comes first in the footer.
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new ChangePasswordConfirmListener(this));
        //cancel button
        Button cancel = createButton(BUTTON_STYLE_WHITE);
        cancel.setText(R.string.common_cancel);
        cancel.setOnClickListener(new ChangePasswordCancelListener(this));
        //add buttons to footer
        addActionButton(confirm);
        addActionButton(cancel);
    }

    /**
     * Creates a styled button on header or footer bars.
     *
     * @param resId A styled button selector defined in xml.
     *
     * @return The styled button.
     */
    public Button createStyledButton(int resId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied. The button's size comes from whatever parameters the footer gives it when it is
        // added.
        return (Button) inflater.inflate(resId, null);
    }

    /**
     * Creates a button on footer bar depending on its style.
     *
     * @param style Button style.
     *
     * @return The created button.
     */
    public Button createButton(int style) {
        int resId = 0;

        // Example: BUTTON_STYLE_ORANGE (3) selects actionbar_button_default_orange, and an unknown
        // value such as 7 reaches the default branch and gets the red layout.
        switch (style) {
            case BUTTON_STYLE_RED:
                resId = R.layout.actionbar_button_default_red;
                break;

            case BUTTON_STYLE_WHITE:
                resId = R.layout.actionbar_button_default_white;
                break;
            
            case BUTTON_STYLE_BLUE:
            	resId = R.layout.actionbar_button_default_blue;
            	break;
            case BUTTON_STYLE_ORANGE:
            	resId = R.layout.actionbar_button_default_orange;
            	break;

            default:
                resId = R.layout.actionbar_button_default_red;
                break;
        }

        return createStyledButton(resId);
    }
    
    /**
     * Adds action button to footer bar.
     *
     * @param button View object.
     */
    public void addActionButton(Button button) {
        // Every button is followed by a spacer, including the last one. Two buttons therefore add
        // four child views.
        buttonLayout.addView(button);

        View space = new View(this);
        int spaceWidth = 5;
        // The spacer spans the parent's width and is 5 dp tall, converted to pixels for this
        // screen's density.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.convertDpToPixelInt(this, spaceWidth)));

        buttonLayout.addView(space);
    }
    
    public void changePassrod() {
		IOUtil.getDecryptedDataFromPreferences(this, "username");
		// The fields are filled before validation, so the accessors see the current input even
		// when a check fails.
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		
		// Only the first failing check shows its toast. Example: an empty old password is reported
		// even if the new and confirm fields also differ. The match test runs only when all three
		// fields are non-empty.
		if (TextUtils.isEmpty(oldPassword)) {
			toast.setToastText(R.string.toast_old_password_null);
			toast.show();
		} else if(TextUtils.isEmpty(newPassword)) {
			toast.setToastText(R.string.toast_new_password_null);
			toast.show();
		} else if (TextUtils.isEmpty(confirmPassword)) {
			toast.setToastText(R.string.toast_confirm_password_null);
			toast.show();
		} else if (!TextUtils.equals(newPassword, confirmPassword)) {
			toast.setToastText(R.string.toast_newpassword_does_not_match);
			toast.show();
		} else {
			//start task to update password
			ChangePasswordTask task = new ChangePasswordTask(this, this);
			// Reached only when all three fields are non-empty and the new and confirm values are
			// equal.
			task.run();
		}
	}
    
	/**
	 * Static accessors that take the activity, giving helper classes access to the toast, the
	 * entered passwords, the username and the handler.
	 */
	public static CustomToast getToast(ChangePasswordActivity activity) {
		return activity.toast;
	}
	public static String getOldPassword(ChangePasswordActivity activity) {
		return activity.oldPassword;
	}

	public static String getNewPassword(ChangePasswordActivity activity) {
		return activity.newPassword;
	}
	public static String getUsername(ChangePasswordActivity activity) {
		return activity.username;
	}

	public static Handler getHandler(ChangePasswordActivity activity) {
		return activity.handler;
	}
}
