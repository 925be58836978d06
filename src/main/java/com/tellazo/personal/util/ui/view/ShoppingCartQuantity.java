/*
 * A RelativeLayout badge that inflates shopping_cart_qunatity into itself and shows a cart item
 * count, hiding the number when there is nothing to count.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class ShoppingCartQuantity extends RelativeLayout {

	private TextView quantityText;
	
	private Context context;
	
	public ShoppingCartQuantity(Context context) {
		this(context, null);
	}
	
	public ShoppingCartQuantity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(R.layout.shopping_cart_qunatity, this);
		quantityText = (TextView)mainView.findViewById(R.id.shopping_cart_quantity_text);
	}
	
	public void setQuantity(int quantity) {
		// Only positive counts are shown: 3 displays "3", while 0 or a negative value hides the
		// text with GONE and leaves its old text unchanged.
		if (quantity > 0) {
			quantityText.setVisibility(View.VISIBLE);
			quantityText.setText(String.valueOf(quantity));
		} else {
			quantityText.setVisibility(View.GONE);
		}
	}

}
