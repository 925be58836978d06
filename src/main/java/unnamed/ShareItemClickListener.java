/*
 * Routes a tap in the share grid by position. Positions 0 and 1 share to WeChat through the
 * fragment, position 2 checks for the Weibo app, and every other position shows a message.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ProductInfoShareFragment;

/**
 * A share target tapped: WeChat friends, WeChat moments, Weibo, QQ, QQ zone (in the grid's order).
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private final ProductInfoShareFragment fragment;

    public ShareItemClickListener(ProductInfoShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // false sends to a WeChat chat. Position 1 passes true for moments, matching
                // ShareTask's flag.
                ProductInfoShareFragment.shareToWeixin(fragment, false);
                break;
            case 1:
                ProductInfoShareFragment.shareToWeixin(fragment, true);
                break;
            case 2:
                // A message is shown only when the Weibo app is missing.
                if (!ProductInfoShareFragment.getWeiboApi(fragment).isWeiboAppInstalled()) {
                    UIUtil.showMessage(fragment.getActivity(), "未安装微博");
                }
                break;
            default:
                // Positions 3, 4 and any later ones all land here and get the same QQ message.
                UIUtil.showMessage(fragment.getActivity(), "未安装QQ");
                break;
        }
    }
}
