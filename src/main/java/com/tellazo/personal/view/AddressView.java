/*
 * Address card view that shows a recipient's name, phone and address or, in no-address mode, a
 * placeholder panel in their place. Construction parses XML attributes into fields, inflates one
 * of two layouts, and then initViews finds the child views and applies the stored texts, colors,
 * size, background and panel visibility. initViews snapshots each TextView's colors after any XML
 * color has been applied, and setHighlightMode(false) restores those snapshots. The size, color,
 * background and no-address setters only store their field, so the change becomes visible only
 * when initViews runs again, as the (Context, boolean) constructor does.
 */
package com.tellazo.personal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class AddressView extends RelativeLayout {

	private TextView tvAddressValue;
	private TextView tvPhoneNumber;
	private TextView tvReceipientName;
	private RelativeLayout rlAddress;
	private RelativeLayout rlAddressInfo;
	private RelativeLayout rlNoAddress;
	private static final String TAG = AddressView.class.getSimpleName();
	private boolean highlightMode = false;
	private boolean noAddressMode = false;
	private boolean flag = false;
	private String addressValue = null;
	private String phoneNumber = null;
	private String receipientName = null;
	/**
	 * -1 marks an attribute absent from XML, and initViews skips it; for the two color fields an
	 * opaque white (0xFFFFFFFF) is also equal to -1.
	 */
	private int textSize = -1;
	private int textColor = -1;
	private int backgroundColor = -1;
	/**
	 * Filled in initViews and used by setHighlightMode(false) to undo the highlight color.
	 */
	private ColorStateList defaultAddressColors;
	private ColorStateList defaultPhoneColors;
	private ColorStateList defaultNameColors;
	Context mContext;

	public TextView getTvAddressValue() {
		return tvAddressValue;
	}

	public void setTvAddressValue(TextView tvAddressValue) {
		this.tvAddressValue = tvAddressValue;
	}

	public TextView getTvPhoneNumber() {
		return tvPhoneNumber;
	}

	public void setTvPhoneNumber(TextView tvPhoneNumber) {
		this.tvPhoneNumber = tvPhoneNumber;
	}

	public TextView getTvReceipientName() {
		return tvReceipientName;
	}

	public void setTvReceipientName(TextView tvReceipientName) {
		this.tvReceipientName = tvReceipientName;
	}

	public RelativeLayout getRlAddress() {
		return rlAddress;
	}

	public void setRlAddress(RelativeLayout rlAddress) {
		this.rlAddress = rlAddress;
	}

	public boolean isHighlightMode() {
		return highlightMode;
	}

	/**
	 * Needs the TextViews, so it can only be called after a constructor has run initViews.
	 */
	public void setHighlightMode(boolean highlightMode) {
		this.highlightMode = highlightMode;
		if (highlightMode) {
			applyHighlightColors();
		} else {
			tvAddressValue.setTextColor(defaultAddressColors);
			tvPhoneNumber.setTextColor(defaultPhoneColors);
			tvReceipientName.setTextColor(defaultNameColors);
		}
	}

	public AddressView(Context context) {
		this(context, null);
	}

	public AddressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The full constructor, including initViews, runs first; initViews then runs again so the
	 * panels follow the noAddressMode set here.
	 */
	public AddressView(Context context, boolean isHighlight) {
		// The cast selects the AttributeSet overload, so this chains to the constructor that
		// inflates the highlight layout.
		this(context, (AttributeSet) null);
		this.mContext = context;
		// The isHighlight argument sets noAddressMode, not highlightMode.
		noAddressMode = isHighlight;
		initViews();

	}

	public AddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.mContext = context;
		parseAttributes(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The int-style constructor inflates address_view_highlight, while the boolean overload
		// below inflates address_view.
		inflater.inflate(R.layout.address_view_highlight, this);
		initViews();
	}

	public AddressView(Context context, AttributeSet attrs, boolean defaultLayout) {
		super(context, attrs);
		this.mContext = context;
		parseAttributes(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.address_view, this);
		initViews();
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		// Reads through the theme, and each index is matched by its position (0 to 6) in the
		// AddressView styleable array.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddressView, 0, 0);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				textSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
				break;
			case 1:
				textColor = a.getColor(attr, 0x000000);
				break;
			case 2:
				backgroundColor = a.getColor(attr, 0x000000);
				break;
			case 3:
				noAddressMode = a.getBoolean(attr, false);
				break;
			case 4:
				addressValue = a.getString(attr);
				break;
			case 5:
				phoneNumber = a.getString(attr);
				break;
			case 6:
				receipientName = a.getString(attr);
				break;
			}
		}
		a.recycle();
	}

	private void applyHighlightColors() {
		// All three fields take the same address_highlight color resource.
		tvAddressValue.setTextColor(mContext.getResources().getColor(R.color.address_highlight));
		tvPhoneNumber.setTextColor(mContext.getResources().getColor(R.color.address_highlight));
		tvReceipientName.setTextColor(mContext.getResources().getColor(R.color.address_highlight));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		tvAddressValue = (TextView) this.findViewById(R.id.tv_ui_address_address_value);
		tvPhoneNumber = (TextView) this.findViewById(R.id.tv_ui_address_phone_value);
		tvReceipientName = (TextView) this.findViewById(R.id.tv_ui_address_user_value);
		rlAddress = (RelativeLayout) this.findViewById(R.id.rl_ui_address_root);
		rlAddressInfo = (RelativeLayout) this.findViewById(R.id.rl_ui_address_contain_address);
		rlNoAddress = (RelativeLayout) this.findViewById(R.id.rl_ui_address_client_no_deliver_address);
		if (this.isHighlightMode()) {
			applyHighlightColors();
		}

		if (addressValue != null) {
			tvAddressValue.setText(addressValue);
		}
		if (phoneNumber != null) {
			tvPhoneNumber.setText(phoneNumber);
		}
		if (receipientName != null) {
			tvReceipientName.setText(receipientName);
		}

		// The XML color is applied before the snapshot below, so turning highlight off restores
		// the XML color rather than the layout's own color.
		if (textColor != -1) {
			tvAddressValue.setTextColor(textColor);
			tvPhoneNumber.setTextColor(textColor);
			tvReceipientName.setTextColor(textColor);
		}
		defaultAddressColors = tvAddressValue.getTextColors();
		defaultPhoneColors = tvPhoneNumber.getTextColors();
		defaultNameColors = tvReceipientName.getTextColors();
		// textSize already holds pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
		if (textSize != -1) {
			tvReceipientName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tvAddressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (backgroundColor != -1) {
			rlAddress.setBackgroundColor(backgroundColor);
		}
		// Exactly one of the two panels is visible after this step.
		if (noAddressMode) {
			rlAddressInfo.setVisibility(View.GONE);
			rlNoAddress.setVisibility(View.VISIBLE);
		} else {
			rlAddressInfo.setVisibility(View.VISIBLE);
			rlNoAddress.setVisibility(View.GONE);
		}

	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public boolean isNoAddressMode() {
		return noAddressMode;
	}

	public void setNoAddressMode(boolean noAddressMode) {
		this.noAddressMode = noAddressMode;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Forces the address panel visible without changing the noAddressMode field.
	 */
	public void displayAddress() {
		rlAddressInfo.setVisibility(View.VISIBLE);
		rlNoAddress.setVisibility(View.GONE);
	}

	public void setAddressValue(String addressValue) {
		tvAddressValue.setText(addressValue);
	}

	public void setPhoneNumber(String phoneNumber) {
		tvPhoneNumber.setText(phoneNumber);
	}

	public void setReceipientName(String receipientName) {
		tvReceipientName.setText(receipientName);
	}

	public void setMyBackgroundColor(int backgroundColor) {
		// Because colors are ARGB ints, any color whose alpha is 0x80 or more is negative; for
		// example opaque black 0xFF000000 is rejected, while 0x00000000 passes.
		if (backgroundColor < 0) {
			throw new IllegalArgumentException("value should be equal to or greater than 0");
		}
		rlAddress.setBackgroundColor(backgroundColor);
	}
}
