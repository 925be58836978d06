/*
 * Provides a base ArrayAdapter for lists where a subclass fills each row in update and receives
 * child-view clicks through onClick(int, View). getView reuses the recycled row view when one is
 * given, and otherwise inflates the layout passed to the constructor. To wire a click, the row
 * position is stored in a tag on the child view, and the shared listener reads that tag back.
 */
package com.tellazo.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 1.无需存储viewHolder
 * 2.提供findText、findImage等查找方法
 * 3.对于View的点击事件结合Tag进行了改良。
 * 4.对于泛型的支持。
 * 5.实现setAll等方法
 */

public abstract class AndAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {
    private Activity mContext;
    /**
     * The same list is given to the constructor and to ArrayAdapter, and getItems returns it.
     */
    protected ArrayList<T> items;
    private int resId;

    public AndAdapter(Activity context, int resource, ArrayList<T> objects) {
        super(context, resource, objects);
        mContext = context;
        this.items = objects;
        this.resId = resource;
    }

    public AndAdapter(Activity context, int resource) {
        this(context, resource, new ArrayList<T>());
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated with a null parent, so the layout parameters on the row's
            // root element in the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(resId, null);
        }
        update(getItem(position), convertView, position);
        return convertView;
    }

    protected abstract void update(T item, View convertView, int position);

    /**
     * Must be called from update for each child view that should react, since the position changes
     * whenever a view is reused. A view without this tag makes onClick(View) fail when it unboxes
     * the position.
     */
    public void clicked(int positon, int viewId, View root) {
        root.findViewById(viewId).setTag(R.id.id_andadapter_item, positon);
        root.findViewById(viewId).setOnClickListener(this);
    }

    protected void onClick(int position, View v) {
    }

    @Override
    public void onClick(View v) {
        onClick((Integer) v.getTag(R.id.id_andadapter_item), v);
    }

    public void setAll(Collection<? extends T> collection) {
        // Passing null only empties the list.
        clear();
        if (collection != null)
            addAll(collection);
    }

    public void setAll(T... items) {
        clear();
        if (items != null)
            addAll(items);
    }

    public TextView findText(View root, int resId) {
        return (TextView) root.findViewById(resId);
    }

    public ImageView findImage(View root, int resId) {
        return (ImageView) root.findViewById(resId);
    }
}
