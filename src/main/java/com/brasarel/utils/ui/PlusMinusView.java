/*
 * A numeric stepper widget: a text field sits between two image buttons, one adds one, the other
 * subtracts one down to a minimum, and a long press on the plus button adds ten. The constructor
 * reads the XML attributes first, then inflates the layout, applies them to the field, rewrites
 * the field's text as an integer and attaches listeners to match the swapped setting. Every read
 * of the value parses the field's text and treats empty text as 0. After each change an optional
 * PostAction is notified; a host Context that implements it is used by default.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasarel.infylib.R;

public class PlusMinusView extends LinearLayout {

    private static final String TAG = PlusMinusView.class.getSimpleName();

    private ImageView imageLeft, imageRight;
    private EditText valueEditText;
    /**
     * Lower bound only for minus clicks; setValue checks just for negatives, not this bound.
     */
    private int minimumQuantity = 0;
    /**
     * Defaults to true, so the field is disabled unless the attribute says otherwise; the buttons
     * still change the value.
     */
    private boolean readOnly = true;

    private int gap = -1;
    private String text = null;
    /**
     * The value -1 means "not set", so the constructor leaves the layout's own size and color.
     */
    private int textSize = -1;
    private int textColor = -1;
    private boolean swapped = false;

    private PostAction postAction = null;

    public PlusMinusView(Context context) {
        this(context, null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        // A host Activity implementing PostAction receives callbacks with no extra wiring;
        // setPostAction can replace it later.
        if(context instanceof PostAction){
            this.postAction = (PostAction)context;
        }

        // Must run before the text, size and color checks below, which read the fields it fills.
        readAttributes(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_plus_minus_value, this);

        imageLeft = (ImageView)findViewById(R.id.imgLeft);
        imageRight = (ImageView)findViewById(R.id.imgRight);
        valueEditText = (EditText)findViewById(R.id.edtValue);

        if(this.text != null){
            valueEditText.setText(text);
        }

        if(this.textColor != -1){
            valueEditText.setTextColor(this.textColor);
        }
        if(this.textSize != -1){
            // The stored size is already in pixels from getDimensionPixelSize, so it is applied as
            // pixels to avoid scaling it twice.
            valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }

        valueEditText.setEnabled(!readOnly);
        // Turns empty text into "0" and, for example, "007" into "7", so later parsing starts from
        // a plain integer.
        valueEditText.setText(String.valueOf(TextUtils.isEmpty(valueEditText.getText().toString())?0:Integer.parseInt(valueEditText.getText().toString())));

        // Swapping moves plus to the left image; the long press stays with whichever image
        // increments.
        if(swapped){
            imageLeft.setOnClickListener(plusClickListener);
            imageLeft.setOnLongClickListener(plusLongClickListener);
            imageRight.setOnClickListener(minusClickListener);
        } else {
            imageLeft.setOnClickListener(minusClickListener);
            imageRight.setOnClickListener(plusClickListener);
            imageRight.setOnLongClickListener(plusLongClickListener);
        }
    }

    private void readAttributes(Context context, AttributeSet attr){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.PlusMinusView, 0, 0 );
        int attrCount = typedArray.getIndexCount();
        for(int i=0 ; i<attrCount ; i++){
            int attr1 = typedArray.getIndex(i);
            if(attr1 == R.styleable.PlusMinusView_text){
                this.text = typedArray.getString(attr1);
            } else if(attr1 == R.styleable.PlusMinusView_textSize){
                // The 16sp fallback is converted to pixels for the current display.
                this.textSize = typedArray.getDimensionPixelSize(attr1, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if(attr1 == R.styleable.PlusMinusView_textColor){
                this.textColor = typedArray.getColor(attr1, Color.TRANSPARENT);
            } else if(attr1 == R.styleable.PlusMinusView_gap){
                this.gap = typedArray.getDimensionPixelSize(attr1, -1);
            } else if(attr1 == R.styleable.PlusMinusView_swapped){
                this.swapped = typedArray.getBoolean(attr1, false);
            } else if(attr1 == R.styleable.PlusMinusView_readOnly){
                this.readOnly = typedArray.getBoolean(attr1, true);
            } else if(attr1 == R.styleable.PlusMinusView_minimumQuantity){
                this.minimumQuantity = typedArray.getInt(attr1, 0);
            }

        }
        // The TypedArray is returned to the system here, so it must not be read after this point.
        typedArray.recycle();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Only stores the field; the EditText was styled in the constructor and is not updated by this
     * setter.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getValue(){
        return TextUtils.isEmpty(valueEditText.getText().toString())?0:Integer.parseInt(valueEditText.getText().toString());
    }

    /**
     * Rejects negatives but, unlike a minus click, neither checks minimumQuantity nor notifies
     * PostAction.
     */
    public void setValue(int value){
        if(value < 0){
            throw new IllegalArgumentException("value should be equal to or greater than 0");
        }
        valueEditText.setText(String.valueOf(value));
    }

    public PostAction getPostAction() {
        return postAction;
    }

    public void setPostAction(PostAction postAction) {
        this.postAction = postAction;
    }

    private View.OnClickListener plusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // There is no upper bound here. The callback runs after the text is set, so a listener
            // calling getValue sees the new value.
            int value = TextUtils.isEmpty(valueEditText.getText().toString())?0:Integer.parseInt(valueEditText.getText().toString());
            valueEditText.setText(String.valueOf(value+1));
            if(PlusMinusView.this.postAction != null){
                postAction.onPostPlusAction(PlusMinusView.this);
            }
        }
    };

    // Decrements only while the value stays above the configured minimum
    private View.OnClickListener minusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int value = TextUtils.isEmpty(valueEditText.getText().toString())?0:Integer.parseInt(valueEditText.getText().toString());
            // With a minimum of 0, a value of 1 becomes 0; at 0 nothing changes and no callback
            // fires.
            if(value > PlusMinusView.this.minimumQuantity) {
                valueEditText.setText(String.valueOf(value -1));
                if(PlusMinusView.this.postAction != null){
                    postAction.onPostMinusAction(PlusMinusView.this);
                }
            }
        }
    };

    // A long press on the plus button adds ten at once
    private View.OnLongClickListener plusLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            int value = TextUtils.isEmpty(valueEditText.getText().toString())?0:Integer.parseInt(valueEditText.getText().toString());
            int update = value + 10;
            valueEditText.setText(String.valueOf(update));
            // A +10 jump is reported through onPostPlusAction, the same as a single step.
            if(PlusMinusView.this.postAction != null){
                postAction.onPostPlusAction(PlusMinusView.this);
            }
            // Returning true consumes the long press, so the plus click listener does not also add
            // one.
            return true;
        }
    };

    /**
     * Both methods receive this view, so one listener can serve several steppers and read each
     * one's value.
     */
    public interface PostAction{
        public void onPostPlusAction(PlusMinusView v);
        public void onPostMinusAction(PlusMinusView v);
    }
}
