/*
 * Dialog button listener that only dismisses the dialog; subclasses reuse this behaviour
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * UIUtil's "ok" button of an information dialog: closes it.
 */
public class OkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
