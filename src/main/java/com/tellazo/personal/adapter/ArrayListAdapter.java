/*
 * Single-choice list of product types. Names and type ids come from two string-array resources
 * that are matched by index. Each row shows a name and a check image that is visible only at
 * selectedPosition. getTypeID returns the id at the selected index. setSelectedPosition only
 * stores the index, so the list must be redrawn for the check mark to move.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.brasarel.utils.DLog;

import unnamed.ItemViewHolder;

public class ArrayListAdapter extends BaseAdapter{
	protected static final String TAG = ArrayListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private String names[],typeIds[];

    private int selectedPosition=0;

    private ProductListAdapter.IActionOnClickListener actionListener = null;

    public static final int MSG_UPDATE_VIEW = 1;

    public ArrayListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // getCount and getView use names only, and getTypeID indexes typeIds with the same
        // position. type_ids needs at least as many entries as type_Names, in the same order.
        this.names = context.getResources().getStringArray(R.array.type_Names);
        this.typeIds = context.getResources().getStringArray(R.array.type_ids);
    }

    public boolean hasStableIds() {
        return true;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * With the default selection of 0, this returns the first entry of type_ids.
     */
    public String getTypeID(){
    	return typeIds[selectedPosition];
    }
    
    public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
        DLog.i(TAG, "getGroupView");
        ItemViewHolder holder;
        if(null == convertView) {
            convertView = inflater.inflate(R.layout.product_category_item, null);
            holder = new ItemViewHolder();

            holder.textView = (TextView)convertView.findViewById(R.id.tv_option_name);
            holder.checkImage = (ImageView)convertView.findViewById(R.id.selected_address);

            convertView.setTag(holder);
        }else{
            holder = (ItemViewHolder)convertView.getTag();
        }

        holder.textView.setText(names[position]);
        // INVISIBLE keeps the check image's space in the layout, so the row text does not shift
        // when the selection moves.
        holder.checkImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
