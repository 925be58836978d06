/*
 * Wraps the given item view without looking up any children, for rows that bind no data.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NullVH extends RecyclerView.ViewHolder
{
    public NullVH(View itemView)
    {
        super(itemView);
    }
}
