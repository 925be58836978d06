/*
 * Refuses vertical scrolling so drags go to the scrolling parent; the default vertical orientation
 * means the RecyclerView then does not scroll on its own at all.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that does not scroll itself, for lists inside a scrolling page.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
