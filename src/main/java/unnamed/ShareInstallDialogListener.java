/*
 * Closes the dialog, then opens WeChat's web page in a browser, but only if the fragment reports
 * that a browser is available.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tellazo.personal.activity.shoppingcart.ProductInfoShareFragment;

/**
 * "WeChat is not installed, download it?" confirmed: opens WeChat's page in the browser.
 */
public class ShareInstallDialogListener implements DialogInterface.OnClickListener {
    private final ProductInfoShareFragment fragment;

    public ShareInstallDialogListener(ProductInfoShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without this check, starting ACTION_VIEW with no app to handle it would throw
        // ActivityNotFoundException. Here the tap simply ends.
        if (ProductInfoShareFragment.isBrowserAvailable(fragment.getActivity())) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")));
        }
    }
}
