/*
 * A clickable LinearLayout that inflates a row with a title, subtitle and image, fills it from XML
 * attributes, and stretches it to fill this layout. Clicks on the inner row go to a
 * UIButtonClickForwarder that is given this button. The one stored listener is exposed through the
 * static getClickListener.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;

import unnamed.UIButtonClickForwarder;

/**
 * 一个自定义的TextView和ImageView结合的UI组件,有标题、副标题和图片
 */
public class UIButton extends LinearLayout {

	private UIButtonClickListener clickListener;

	private LayoutInflater inflater;
	private LinearLayout itemView;
	private TextView subtitleView;
	private TextView titleView;
	private ImageView imageView;

	private CharSequence title;
	private CharSequence subtitle;
	private int imageResId;

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setClickable(true);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout params of its root are dropped and the params
		// built below are used when it is added.
		itemView = (LinearLayout) inflater.inflate(R.layout.item_list_item_single, null);
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextButton, 0, 0);
		title = a.getString(R.styleable.IconTextButton_item_title);
		subtitle = a.getString(R.styleable.IconTextButton_item_subtitle);
		// -1 marks a missing image attribute, and the check below then leaves the image view as
		// inflated.
		imageResId = a.getResourceId(R.styleable.IconTextButton_item_image, -1);
		
		titleView = (TextView) itemView.findViewById(R.id.title);
		subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
		imageView = (ImageView) itemView.findViewById(R.id.image);
		
		// A missing title attribute falls back to a fixed literal text.
		if(title != null)
			titleView.setText(title.toString());
		else
			titleView.setText("subtitle");
		
		// A missing subtitle removes its view from layout instead of leaving an empty line.
		if(subtitle != null)
			subtitleView.setText(subtitle.toString());
		else
			subtitleView.setVisibility(GONE);
		
		if(imageResId >= 0)
			imageView.setImageResource(imageResId);
		
		itemView.setOnClickListener(new UIButtonClickForwarder(this));
		// Recycled only after every attribute read above, since a TypedArray must not be used once
		// recycled.
		a.recycle();
		addView(itemView, params);
	}
	
	/**
     * Adds the specified listener to receive click events forwarded.
     * @param l the ClickListener
     */
    public void addClickListener(UIButtonClickListener l) {
        // Holds a single listener, so a later call replaces the earlier one.
        clickListener = l;
    }

    /**
     * Removes listener from receiving click events forwarded.
     */
    public void removeClickListener() {
        clickListener = null;
    }
    
    public void setTitle(String s){
    	titleView.setText(s);
    }
    
    public void setSubtitle(String s){
    	subtitleView.setText(s);
    }
    
    public void setImage(int id){
    	imageView.setImageResource(id);
    }
    
    public static UIButtonClickListener getClickListener(UIButton v){
    	return v.clickListener;
    }
}
