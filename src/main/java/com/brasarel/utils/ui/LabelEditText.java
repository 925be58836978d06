/*
 * Builds a horizontal label-plus-input row from a bundled layout, styled by custom XML attributes.
 * The constructor first reads the attributes into fields, where -1 or null means not given. It
 * then inflates the layout and applies only the given values to the label and the edit box. The
 * input type is resolved in steps: the declared type, then an upper-case filter for the
 * cap-characters flag, then a multi-line override. Text changes go to an external watcher that
 * receives this view, and public static accessors expose the edit box, the stored maximum length
 * and the context through an instance argument.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;
import com.brasarel.utils.DLog;

import unnamed.LabelEditTextRunnable;
import unnamed.LabelEditTextWatcher;

/**
 * 公用自定义组件，左侧显示文本，右侧显示输入框
 * 
 */
public class LabelEditText extends LinearLayout {
	private Context context;
	private TextView labelView = null;
	private EditText valueView = null;
	private String labelText = null;
	private int labelTextSize = -1;
	/**
	 * -1 marks an unset color. As an ARGB int, opaque white is also -1, so a white value given in
	 * XML is treated as unset and the layout's own color stays.
	 */
	private int labelTextColor = -1;
	private int labelPaddingLeft = -1;
	private int labelPaddingTop = -1;
	private int labelPaddingRight = -1;
	private int labelPaddingBottom = -1;
	private int labelWeight = -1;
	private String valueText = null;
	private int valueTextSize = -1;
	private int valueTextColor = -1;
	private int valuePaddingLeft = -1;
	private int valuePaddingTop = -1;
	private int valuePaddingRight = -1;
	private int valuePaddingBottom = -1;
	private int valueWeight = -1;
	private int inputType = -1;
	/**
	 * Only stored here and readable through getMaxLengthOf; nothing in this class limits input
	 * with it.
	 */
	private int maxLength = -1;
	private boolean multipleLine = false;
	private boolean readOnly = false;
	private String valueHint = null;

	protected static final String TAG = LabelEditText.class.getSimpleName();

	private Runnable refreshTask = new LabelEditTextRunnable(this);

	public LabelEditText(Context context) {
		this(context, null);
	}

	public LabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must run before the views are set up, since every branch below checks fields this fills.
		readAttributes(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_label_edittext, this);
		labelView = (TextView) findViewById(R.id.tvLabel);
		valueView = (EditText) findViewById(R.id.edtValue);
		if (labelView != null) {
			if (labelTextColor != -1) {
				labelView.setTextColor(labelTextColor);
			}
			if (labelTextSize != -1) {
				// Sizes from XML were already converted to pixels by getDimensionPixelSize, so
				// pixel units avoid scaling them a second time.
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
			}
			if (labelWeight != -1) {
				// Width 0 with a weight lets the two weights share the row. The weight is this
				// view's share of the sum, e.g. label 1 and value 2 give 0.33 and 0.67.
				LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = (float) labelWeight / (labelWeight + valueWeight);
				labelView.setLayoutParams(params);
				labelView.refreshDrawableState();
			}
			if (labelText != null) {
				labelView.setText(labelText);
			}
			// Each side left at -1 keeps the padding the layout already set.
			applyPadding(labelView, labelPaddingLeft, labelPaddingTop, labelPaddingRight, labelPaddingBottom);
		}
		if (valueView != null) {
			// Disabling the edit box keeps it from taking input.
			if (readOnly) {
				valueView.setEnabled(false);
			}
			if (valueHint != null) {
				valueView.setHint(valueHint);
			}
			if (valueWeight != -1) {
				LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = (float) valueWeight / (labelWeight + valueWeight);
				valueView.setLayoutParams(params);
				valueView.refreshDrawableState();
			}
			if (valueTextColor != -1) {
				valueView.setTextColor(valueTextColor);
			}
			if (valueTextSize != -1) {
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
			}
			if (valueText != null) {
				valueView.setText(valueText);
			}
			applyPadding(valueView, valuePaddingLeft, valuePaddingTop, valuePaddingRight, valuePaddingBottom);
			if (inputType != -1) {
				// A plain number class is used as is. Any other value is combined with the text
				// class, so a flag-only value such as the cap-characters flag still yields a text
				// keyboard.
				if (inputType == InputType.TYPE_CLASS_NUMBER) {
					valueView.setInputType(inputType);
				} else {
					valueView.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
				}
			}
			DLog.i(TAG, "inputType:" + inputType);
			// Only an exact cap-characters value adds the AllCaps filter, which turns typed
			// letters into upper case; a value combining it with other flags does not.
			if (inputType == InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) {// 字符转换为大写
				valueView.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
			}

			// Every edit is reported to the external watcher, which gets this view and can reach
			// the edit box, maxLength and context through the static accessors.
			valueView.addTextChangedListener(new LabelEditTextWatcher(this));
			if (multipleLine) {
				// Runs after the steps above, so it replaces any declared input type with
				// multi-line text. The box shows 3 lines, between 2 and 5.
				valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				valueView.setLines(3);
				valueView.setMinLines(2);
				valueView.setMaxLines(5);
				valueView.setEms(10);
			}

		}
	}

	/**
	 * These static getters read private fields of the given instance; a null argument throws.
	 */
	public static EditText getValueEditText(LabelEditText labelEditText) {
		return labelEditText.valueView;
	}

	public static int getMaxLengthOf(LabelEditText labelEditText) {
		return labelEditText.maxLength;
	}

	public static Context getHostContext(LabelEditText labelEditText) {
		return labelEditText.context;
	}

	public void setValueClickListener(View.OnClickListener listener) {
		if (valueView != null) {
			valueView.setOnClickListener(listener);
		}
	}

	public void setLabelText(String text) {
		if (labelView != null) {
			labelView.setText(text);
		}
	}

	public void setLabelTextColor(int color) {
		if (labelView != null) {
			labelView.setTextColor(color);
		}
	}

	/**
	 * Unlike the constructor, the size here is in scaled pixels, the TextView default unit.
	 */
	public void setLabelTextSize(float size) {
		if (labelView != null) {
			labelView.setTextSize(size);
		}
	}

	public String getValueText() {
		// Null only when the layout has no edit box; an empty box gives an empty string.
		return valueView != null ? valueView.getText().toString() : null;
	}

	public void setValueInputType(int inputType) {
		if (valueView != null) {
			// Replaces the whole type, without adding the text class the constructor adds.
			valueView.setInputType(inputType);
		}
	}

	public void setValueText(String text) {
		if (valueView != null) {
			valueView.setText(text);
		}
	}

	public void setValueTextHint(String hint) {
		if (valueView != null) {
			valueView.setHint(hint);
		}
	}

	public void setValueTextColor(int color) {
		if (valueView != null) {
			valueView.setTextColor(color);
		}
	}

	public void setValueTextSize(float size) {
		if (valueView != null) {
			valueView.setTextSize(size);
		}
	}

	/**
	 * 当前输入的最大长度
	 * 
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * 多行输入
	 * 
	 */
	public void setMultipleLine(boolean multipleLine) {
		this.multipleLine = multipleLine;
		// Passing false only clears the flag; line settings from an earlier true call stay.
		if (multipleLine) {
			valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueView.setLines(3);
			valueView.setMinLines(2);
			valueView.setMaxLines(5);
			valueView.setEms(10);
		}
	}

	/**
	 * -1 on a side means keep the view's current padding for that side.
	 */
	private static void applyPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(left != -1 ? left : view.getPaddingLeft(), top != -1 ? top : view.getPaddingTop(),
				right != -1 ? right : view.getPaddingRight(), bottom != -1 ? bottom : view.getPaddingBottom());
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelEditTextView, 0, 0);
		int num = array.getIndexCount();
		// Iterates only the attributes actually present, so fields for absent ones keep their -1
		// or null defaults.
		for (int i = 0; i < num; i++) {
			int index = array.getIndex(i);
			if (index == R.styleable.LabelEditTextView_firstText) {
				labelText = array.getString(index);
			} else if (index == R.styleable.LabelEditTextView_firstTextSize) {
				// The 16sp fallback is used only when the attribute is present but has no
				// resolvable dimension.
				labelTextSize = array.getDimensionPixelSize(
						index,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
								.getDisplayMetrics()));
			} else if (index == R.styleable.LabelEditTextView_firstTextColor) {
				labelTextColor = array.getColor(index, 0);
			} else if (index == R.styleable.LabelEditTextView_firstPaddingLeft) {
				labelPaddingLeft = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_firstPaddingTop) {
				labelPaddingTop = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_firstPaddingRight) {
				labelPaddingRight = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_firstPaddingBottom) {
				labelPaddingBottom = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_secondText) {
				valueText = array.getString(index);
			} else if (index == R.styleable.LabelEditTextView_secondTextSize) {
				valueTextSize = array.getDimensionPixelSize(
						index,
						(int) TypedValue.applyDimension(14, 2, getResources()
								.getDisplayMetrics()));
			} else if (index == R.styleable.LabelEditTextView_secondTextColor) {
				valueTextColor = array.getColor(index, 0);
			} else if (index == R.styleable.LabelEditTextView_secondPaddingLeft) {
				valuePaddingLeft = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_secondPaddingTop) {
				valuePaddingTop = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_secondPaddingRight) {
				valuePaddingRight = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_secondPaddingBottom) {
				valuePaddingBottom = array.getDimensionPixelSize(index, 0);
			} else if (index == R.styleable.LabelEditTextView_hintText) {
				valueHint = array.getString(index);
			} else if (index == R.styleable.LabelEditTextView_inputType) {
				inputType = array.getInt(index, 0);
			} else if (index == R.styleable.LabelEditTextView_maxLength) {
				maxLength = array.getInt(index, -1);
			} else if (index == R.styleable.LabelEditTextView_multipleline) {
				multipleLine = array.getBoolean(index, false);
			} else if (index == R.styleable.LabelEditTextView_readOnly) {
				readOnly = array.getBoolean(index, false);
			}
		}
		// Returns the array to the shared pool; it must not be read after this.
		array.recycle();
	}

}
