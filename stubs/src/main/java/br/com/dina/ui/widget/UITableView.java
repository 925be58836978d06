// Stand-in for br.com.dina's UITableView: a vertical list of rows (text rows and callers' views)
// with dividers, shown on commit(). A tap on a row tells the ClickListener the row's index, in the
// order the rows were added; a row view with its own click handling keeps it.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.model.ViewItem;

public class UITableView extends LinearLayout {

    public interface ClickListener {
        void onClick(int index);
    }

    private final List<View> items = new ArrayList<>();
    private ClickListener clickListener;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void addBasicItem(String title) {
        TextView text = new TextView(getContext());
        int padding = dp(16);
        text.setPadding(padding, 0, padding, 0);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setMinHeight(dp(48));
        text.setTextColor(Color.BLACK);
        text.setText(title);
        items.add(text);
    }

    public void addViewItem(ViewItem item) {
        items.add(item.getView());
    }

    /** Lays out the rows added so far. */
    public void commit() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.LTGRAY);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            FrameLayout row = new FrameLayout(getContext());
            row.setBackgroundColor(Color.WHITE);
            row.addView(items.get(i), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(index);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
