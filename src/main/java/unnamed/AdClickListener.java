/*
 * Opens AdFullScreenActivity when an ad in the home pager is tapped. It passes the adapter's ad
 * list and the position of the tapped ad so the full-screen pager starts on that ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.ad.AdFullScreenActivity;
import com.tellazo.personal.activity.ad.AdViewPagerFragment;
import com.tellazo.personal.adapter.ViewPagerAdapter;

/**
 * A tap on an ad of the home pager shows the ads full screen, from that one.
 */
public class AdClickListener implements View.OnClickListener {
    private final ViewPagerAdapter adapter;
    /**
     * The pager position this listener was made for, fixed when the page was built.
     */
    private final int position;

    public AdClickListener(ViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = ViewPagerAdapter.getContext(adapter);
        Intent intent = new Intent(context, AdFullScreenActivity.class);
        intent.putParcelableArrayListExtra(AdViewPagerFragment.EXTRA_AD_LIST, ViewPagerAdapter.getAdProducts(adapter));
        intent.putExtra(AdViewPagerFragment.EXTRA_IMAGE_POSITION, position);
        context.startActivity(intent);
        // The slide transition needs an Activity. With any other context the screen opens without
        // it.
        if (context instanceof Activity) {
            UIUtil.slide2NextScreen((Activity) context);
        }
    }
}
