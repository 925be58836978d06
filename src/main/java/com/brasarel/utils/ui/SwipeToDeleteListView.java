/*
 * A ListView subclass that adds no behaviour. Its one- and two-argument constructors chain to the
 * three-argument one, which passes attrs and defStyle unchanged to ListView.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeToDeleteListView extends ListView
{

    public SwipeToDeleteListView(Context context)
    {
        this(context, null);
    }

    public SwipeToDeleteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
