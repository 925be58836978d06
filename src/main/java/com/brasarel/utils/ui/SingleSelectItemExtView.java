/*
 * Compound row that inflates item_single_select_ext, which holds a label, a value text and a
 * selection icon, and styles it from XML attributes. The constructor first reads the
 * SingleSelectItemView attributes into fields. It then inflates the row, applies only the values
 * that were set, and adds the row to this layout. Taps on the inner row go to one replaceable
 * listener. The checked flag only switches the icon between visible and invisible, so the icon
 * keeps its space in the row.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;

public class SingleSelectItemExtView extends LinearLayout{
	private LinearLayout itemView = null;
	private TextView labelView = null;
	private TextView valueView = null;
	private ImageView selectIcon = null;
	
	/**
	 * -1 and null mean "not set in XML" (colors use their own set flags); the constructor applies
	 * only fields that are set.
	 */
	private int imageSrc = -1;
	private String firstText = null, secondText = null;
	private int firstTextSize = -1, firstTextColor = -1;
	private int secondTextSize = -1, secondTextColor = -1;
	/**
	 * Separate flags are needed because -1 is itself a valid ARGB color (opaque white,
	 * 0xFFFFFFFF), so the color fields can't use it to mean unset.
	 */
	private boolean firstTextColorSet = false, secondTextColorSet = false;
	/**
	 * Filled from XML before inflation and applied to the icon once the views exist; setChecked
	 * and switchCheckState keep the icon in step afterwards.
	 */
	private boolean checked = false;
	//ui listener
	private SingleSelectItemExtClickListener clickListener = null;
	
	//Constructors
	public SingleSelectItemExtView(Context context) {
		this(context, null);
	}
	
	public SingleSelectItemExtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This must run before inflation so the fields are already filled when the defaults below
		// are applied.
		readAttributes(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with no parent, so its own layout_ attributes are ignored; it gets
		// MATCH_PARENT params when it is added at the end of the constructor.
		itemView = (LinearLayout) inflater.inflate(R.layout.item_single_select_ext, null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
		labelView = (TextView) itemView.findViewById(R.id.tvLabel);
		valueView = (TextView) itemView.findViewById(R.id.tvValue);
		
		if (selectIcon != null) { //set default values
			if (imageSrc != -1) { selectIcon.setImageResource(imageSrc); }
			selectIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		}
		if (labelView != null) {
			if (firstTextColorSet) { labelView.setTextColor(firstTextColor); }
			// getDimensionPixelSize has already converted the XML size to pixels, so it is applied
			// as px to avoid scaling it a second time.
			if (firstTextSize != -1) { labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize); }
			if (firstText != null) { labelView.setText(firstText); }
		}
		if (valueView != null) {
			if (secondTextColorSet) { valueView.setTextColor(secondTextColor); }
			if (secondTextSize != -1) { valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextSize); }
			if (secondText != null) { valueView.setText(secondText); }
		}
		
		// The listener is read at click time, so one added or removed after construction still
		// takes effect. The view passed on is the inner row, not this layout.
		itemView.setOnClickListener(new OnClickListener() { /** listener to forward click to other listeners **/
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onClick(view); // forward view to clickListeners
				}
			}
		});
		addView(itemView, params);
	}
	
	/**
	 * Flips the flag and updates the icon. INVISIBLE rather than GONE keeps the icon's space, so
	 * the texts don't shift.
	 */
	public void switchCheckState() {
		checked = !checked;
		selectIcon.setVisibility( (checked == false) ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void setChecked(boolean checkState) {
		checked = checkState;
		selectIcon.setVisibility( (checked == false) ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * Click Listener 
	 **/
	public void addClickListener(SingleSelectItemExtClickListener listener) {
		// Only one listener is held, so a second call replaces the first.
		this.clickListener = listener;
	}
	
	public void removeClickListener() {
		this.clickListener = null;
	}

	/**
	 * attributes & setters/getters
	 **/
	public void setImageSource(int resId) {
		if (selectIcon != null) { selectIcon.setImageResource(resId); }
	}
	
	public void setLabelText(String text) {
		if (labelView != null) { labelView.setText(text); }
	}
	
	public CharSequence getLabelText() {
		return (labelView != null) ? labelView.getText() : null;
	}
	
	public void setLabelTextColor(int color) {
		if (labelView != null) { labelView.setTextColor(color); }
	}
	
	public void setLabelTextSize(float size) {
		// Unlike the XML path, this size uses TextView's default unit, scaled pixels.
		if (labelView != null) { labelView.setTextSize(size); }
	}
	
	public void setValueText(String text) {
		if (valueView != null) { valueView.setText(text); }
	}
	
	public CharSequence getValueText() {
		return (valueView != null) ? valueView.getText() : null;
	}
	
	public void setValueTextColor(int color) {
		if (valueView != null) { valueView.setTextColor(color); }
	}
	
	public void setValueTextSize(float size) {
		if (valueView != null) { valueView.setTextSize(size); }
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		// getIndexCount visits only attributes that have values, so any field left out of the XML
		// keeps its -1, null or false default.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SingleSelectItemView, 0 ,0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			
			if (attr == R.styleable.SingleSelectItemView_imageSrc) {
				imageSrc = a.getResourceId(attr, 0);
			} else if (attr == R.styleable.SingleSelectItemView_firstText) {
				firstText = a.getString(attr);
			} else if (attr == R.styleable.SingleSelectItemView_firstTextSize) {
				firstTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, getResources().getDisplayMetrics()) );
			} else if (attr == R.styleable.SingleSelectItemView_firstTextColor) {
				firstTextColor = a.getColor(attr, 0);
				firstTextColorSet = true;
			} else if (attr == R.styleable.SingleSelectItemView_secondText) {
				secondText = a.getString(attr);
			} else if (attr == R.styleable.SingleSelectItemView_secondTextSize) {
				secondTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(20, 2, getResources().getDisplayMetrics()) );
			} else if (attr == R.styleable.SingleSelectItemView_secondTextColor) {
				secondTextColor = a.getColor(attr, 0);
				secondTextColorSet = true;
			} else if (attr == R.styleable.SingleSelectItemView_checked) {
				// Only stored here; the icon's visibility follows it once the constructor has
				// inflated the row.
				checked = a.getBoolean(attr, false);
			}
		}
		// Returns the TypedArray to the framework's pool; it must not be read after this.
		a.recycle();
	}
}
