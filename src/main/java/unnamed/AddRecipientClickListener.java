/*
 * Opens CreateRecipientActivity for the customer id held by AddRecipientView, taken from the
 * view's context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.UIButtonClickListener;
import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.util.ui.view.AddRecipientView;

/**
 * Opens the new-address form for the view's customer.
 */
public class AddRecipientClickListener implements UIButtonClickListener {
    private final AddRecipientView view;

    public AddRecipientClickListener(AddRecipientView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = AddRecipientView.contextOf(view);
        Intent intent = new Intent(context, CreateRecipientActivity.class);
        intent.putExtra(CreateRecipientActivity.EXTRA_CUSTOMER_ID, AddRecipientView.custIdOf(view));
        // From an Activity the form opens for a result with REQUEST_CODE_CREATE_RECIPIENT, with a
        // slide transition.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, CreateRecipientActivity.REQUEST_CODE_CREATE_RECIPIENT);
            UIUtil.slide2NextScreen(activity);
        } else {
            // A non-Activity context cannot get a result back and needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity, so the form opens as a plain new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
