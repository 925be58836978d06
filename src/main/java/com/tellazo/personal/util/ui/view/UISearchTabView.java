/*
 * A RelativeLayout search bar built from the same sales_search_view layout and SearchButtonView
 * attributes: an edit text plus a search button. The constructor parses the attributes into
 * fields, inflates the layout, and copies the fields onto the edit text and button. If the Context
 * implements this class's own OnSearchListener, it is attached to the button and receives the
 * non-empty search text on each click.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tellazo.personal.R;

public class UISearchTabView extends RelativeLayout {
    private EditText searchEdit;
    
    private Button searchButton;
    
    private String text = null;
    
    private int textSize = -1;
    
    private int textColor = -1;
    
    private String hint = null;
    
    private Drawable background = null;
    
    private static final String logTag = UISearchTabView.class.getSimpleName();
    
    private OnSearchListener searchListener = null;
    
    public UISearchTabView(Context context) {
        this(context, null);
    }
    
    public UISearchTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Only the Context can supply the listener; otherwise the button is left without a click
        // handler.
        if (context instanceof OnSearchListener) {
            this.searchListener = (OnSearchListener)context;
        }
        
        // Must run before the code after inflation, which reads the fields this fills.
        initAttributes(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sales_search_view, this);
        searchEdit = (EditText)findViewById(R.id.searchView_edit_text);
        if (text != null) {
            searchEdit.setText(text);
        }
        // -1 means no attribute set this value, so the layout's own colour or size stays.
        if (textColor != -1) {
            searchEdit.setTextColor(textColor);
        }
        if (textSize != -1) {
            // The size is already in pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
            searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (hint != null) {
            searchEdit.setHint(hint);
        }
        
        searchButton = (Button)findViewById(R.id.searchView_search_button);
        if (searchListener != null) {
            searchButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Clicks with an empty edit text are ignored, so onSearch always gets at least
                    // one character.
                    if (searchEdit != null && searchEdit.getText() != null && !"".equals(searchEdit.getText().toString())) {
                        String searchText = searchEdit.getText().toString();
                        searchListener.onSearch(searchText);
                    }
                    
                }
            });
        }
        
        if (background != null) {
            // Below API 16 only setBackgroundDrawable is available.
            if (Build.VERSION.SDK_INT < 16) {
                searchButton.setBackgroundDrawable(background);
            } else {
                searchButton.setBackground(background);
            }
        }
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchButtonView, 0, 0);
        // Loops only over attributes present in the XML; absent ones leave the fields at null or
        // -1.
        int N = array.getIndexCount();
        
        int attr;
        for (int i = 0; i < N; i++) {
            attr = array.getIndex(i);
            switch (attr) {
            // Cases are positions in R.styleable.SearchButtonView; the 16sp fallback is turned
            // into pixels with the display metrics.
            case 0:
                textSize = array.getDimensionPixelSize(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                break;
            case 1:
                textColor = array.getColor(attr, 0);
                break;
            case 2:
                text = array.getString(attr);
                break;
            case 3:
                hint = array.getString(attr);
                Log.i(logTag, "hint:" + hint);
                break;
            case 4:
                background = array.getDrawable(attr);
                break;
            default:
                break;
            }
        }
        // Recycled after every value has been copied into fields.
        array.recycle();
    }
    
    public int getTextSize() {
        return textSize;
    }
    
    /**
     * Stores the value only; the edit text picks up size and colour just in the constructor, so
     * these setters have no visible effect afterwards.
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
    
    public String getSearchText() {
        // Current edit text contents, which may be empty.
        return searchEdit.getText().toString();
    }
    
    public void setSearchText(CharSequence text) {
        searchEdit.setText(text);
    }
    
    /**
     * Separate from the filter view's interface of the same name; a Context must implement this
     * one for this view to wire its button.
     */
    public interface OnSearchListener {
        public abstract void onSearch(String text);
    }
}
