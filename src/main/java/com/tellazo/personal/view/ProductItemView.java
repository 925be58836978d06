/*
 * Builds a cart-popup product row in code, with no layout file: a 64dp square picture on the left
 * and a vertical column of name, price and hint texts taking the rest of the width. Callers fill
 * the name and price through the setters. They reach the picture and hint views directly through
 * the getters to load an image or write the hint. setBlueTheme restyles the row.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.util.ChangePrice;

import java.math.BigDecimal;

/**
 * A product row of the cart popups: picture, name, price, and a hint line below the price.
 */
public class ProductItemView extends LinearLayout {

	private ImageView imgProduct;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvHint;

	public ProductItemView(Context context) {
		this(context, null);
	}

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Converts 64dp to pixels; at density 2.0 this gives 128, so the picture is 128×128 px.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		imgProduct = new ImageView(context);
		// Placeholder shown until a caller loads a real picture through getImgProduct.
		imgProduct.setImageResource(R.drawable.ic_stub);
		addView(imgProduct, new LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		tvName = new TextView(context);
		tvName.setTextColor(Color.parseColor("#333333"));
		tvPrice = new TextView(context);
		tvPrice.setTextColor(Color.parseColor("#E53935"));
		tvHint = new TextView(context);
		tvHint.setTextColor(Color.parseColor("#999999"));
		texts.addView(tvName);
		texts.addView(tvPrice);
		texts.addView(tvHint);
		// Width 0 with weight 1 makes the text column fill whatever width the picture leaves.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Changes only the background and the name colour; the price and hint keep their grey and red.
	 */
	public void setBlueTheme() {
		setBackgroundColor(Color.parseColor("#E3F2FD"));
		tvName.setTextColor(Color.parseColor("#1565C0"));
	}

	public void setPrice(BigDecimal price) {
		// The text is the simbol_rmb string followed directly by ChangePrice.bdmTo2Str's rendering
		// of the price.
		tvPrice.setText(getContext().getString(R.string.simbol_rmb) + ChangePrice.bdmTo2Str(price));
	}

	public void setProductName(String name) {
		tvName.setText(name);
	}

	public ImageView getImgProduct() {
		return imgProduct;
	}

	public TextView getTvHint() {
		return tvHint;
	}
}
