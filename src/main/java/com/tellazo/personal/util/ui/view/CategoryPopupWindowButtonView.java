/*
 * A button-like layout that shows the selected keyword's display text and, on tap, opens a paged
 * popup list of every keyword in an insertion-ordered map. setKeywordMap must be called first: it
 * stores the map, computes the page count and sets the title. A tap with no map or an empty map
 * does nothing. The popup's adapter, item listener and prev/next listeners call back through the
 * static helpers, which read and change the page, pageSize, selectedIndex and arrow buttons shared
 * on this view. Pages are 1-based and hold pageSize entries, while rows inside a page are 0-based.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.brasarel.utils.DLog;

import java.util.Iterator;
import java.util.LinkedHashMap;

import unnamed.KeywordAdapter;
import unnamed.KeywordItemClickListener;
import unnamed.NextPageClickListener;
import unnamed.PrevPageClickListener;

public class CategoryPopupWindowButtonView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = CategoryPopupWindowButtonView.class.getSimpleName();
    public Context context;
    public KeywordSelected selectedListener;
    /**
     * Insertion order defines keyword positions, and every index lookup below walks this map in
     * that order.
     */
    public LinkedHashMap<String, String> keywordMap = null;
    /**
     * Row of the chosen keyword within the current page, read by refreshTitle.
     */
    public int selectedIndex = 0;
    public PopupWindow popupWindow;

    ListView listView;
    int pageCount = 0;
    KeywordAdapter adapter;
    private int pageSize = 7;
    /**
     * Current 1-based page shown in the popup; onClick resets it to 1 each time the popup opens.
     */
    public int page = 1;
    TextView titleView;
    LinearLayout footerLayout;
    Button prevButton;
    Button nextButton;

    public CategoryPopupWindowButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.category_popup_window, this);

        titleView = (TextView)view.findViewById(R.id.btn_title_view);

        setOnClickListener(this);
    }

    // Accessor used by the keyword list adapter
    public static int pageSizeOf(CategoryPopupWindowButtonView view) {
        return view.pageSize;
    }
    
    public CategoryPopupWindowButtonView(Context context){
    	this(context,null);
    }

    public CategoryPopupWindowButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSelectedListener(KeywordSelected listener) {
        selectedListener = listener;
    }

    public void setKeywordMap(LinkedHashMap<String, String> keywordMap, String defaultKey) {
        this.keywordMap = keywordMap;
        // Ceiling division: 15 keywords with pageSize 7 gives 2 + 1 = 3 pages, while 14 gives
        // exactly 2.
        pageCount = this.keywordMap.size() / pageSize + (this.keywordMap.size() % pageSize > 0 ? 1 : 0);

        if (this.keywordMap != null && this.keywordMap.size() > 0) {
            // The title shows the value mapped to defaultKey, not the key itself.
            String selectedValue = keywordMap.get(defaultKey);
            titleView.setText(selectedValue);
        }
    }

    /**
     * Picks the value with the most characters, and because of the >= comparison the last of
     * several equal-length values in map order wins. Its only use is sizing the popup width. It
     * returns null for an empty map, a case onClick rules out.
     */
    private String longestTitle() {
        Iterator<String> it = keywordMap.keySet().iterator();
        String result = null;
        int maxCount = 0;
        String titleStr = null;
        while (it.hasNext()) {
            String key = it.next();
            titleStr = keywordMap.get(key);
            if (titleStr.length() >= maxCount) {
                maxCount = titleStr.length();
                result = titleStr;
            }
        }

        DLog.d(TAG, "longest title = " + result);
        return result;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input; for
        // example, 10dp at density 1.75 is 17.5 + 0.5 = 18 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Moves one page and updates arrow visibility. The arrow buttons exist only after onClick
     * built a footer (pageCount > 1), so this must follow onClick. There is no bounds check; the
     * arrow hidden at each end keeps page within 1..pageCount.
     */
    public static void changePage(CategoryPopupWindowButtonView view, boolean next) {
        if (next) {
            ++view.page;
        } else {
            --view.page;
        }

        // Both arrows are shown first so that an arrow hidden at the previous end reappears; then
        // the one at the current end is hidden.
        view.nextButton.setVisibility(View.VISIBLE);
        view.prevButton.setVisibility(View.VISIBLE);

        if (view.page == view.pageCount) {
            view.nextButton.setVisibility(View.INVISIBLE);
        } 
        else if (view.page == 1) {
            view.prevButton.setVisibility(View.INVISIBLE);
        }

        // Makes the adapter re-read its rows, which are page-relative through itemOnPage and
        // hasItemAt.
        view.adapter.notifyDataSetChanged();
    }

    public static boolean hasItemAt(CategoryPopupWindowButtonView view, int itemIndex) {
        // Turns a 0-based row on the page into a 1-based position over the whole map. For example,
        // page 2, pageSize 7, row 3 gives 11, so with 10 keywords that row is empty; this is how
        // the partial last page is detected.
        int index = (view.page - 1) * view.pageSize + itemIndex + 1;
        if (index <= view.keywordMap.size()) {
            return true;
        } else {
            return false;
        }
    }

    public static void refreshTitle(CategoryPopupWindowButtonView view) {
        // selectedIndex is page-relative, so this reads the entry on the page currently shown.
        String keyword = view.itemOnPage(view.selectedIndex);
        view.titleView.setText(keyword);
    }

    /**
     * Unlike itemAt, the index here counts from the start of the map, not the current page; past
     * the end it returns null.
     */
    public static String keyAt(CategoryPopupWindowButtonView view, int index) {
        Iterator<String> it = view.keywordMap.keySet().iterator();
        int i = 0;

        while (it.hasNext()) {
            String key = it.next();
            if (i++ == index) {
                return key;
            }
        }

        return null;
    }

    public static String itemAt(CategoryPopupWindowButtonView view, int itemIndex) {
        return view.itemOnPage(itemIndex);
    }

    private String itemOnPage(int itemIndex) {
        // LinkedHashMap has no positional access, so the page offset is added and the keys are
        // walked in order. For example, page 3, row 2 with pageSize 7 is index 16, the 17th value.
        // An index past the end returns null.
        int index = (page - 1) * pageSize + itemIndex;

        Iterator<String> it = keywordMap.keySet().iterator();
        int i = 0;

        while (it.hasNext()) {
            String key = it.next();
            if (i++ == index) {
                String keyword = keywordMap.get(key);
                return keyword;
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        DLog.d(TAG, "onClick");
        if (keywordMap == null || keywordMap.isEmpty()) {
            return;
        }
        // Each open builds a fresh list, adapter and popup, starting at page 1.
        page = 1;

        listView = new ListView(context);

        LinearLayout footer = null;
        // The prev/next footer is added only when there is more than one page.
        if (pageCount > 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            footerLayout = (LinearLayout)inflater.inflate(R.layout.keyword_list_footer, null);
            prevButton = (Button)footerLayout.findViewById(R.id.prev_page_button);
            nextButton = (Button)footerLayout.findViewById(R.id.next_page_button);

            prevButton.setOnClickListener(new PrevPageClickListener(this));
            nextButton.setOnClickListener(new NextPageClickListener(this));

            footer = footerLayout;
        }

        if (footer != null) {
            listView.addFooterView(footer);
        }

        int color = context.getResources().getColor(R.color.c15);
		listView.setBackgroundColor(color);

        String title = longestTitle();
        int px = dip2px(context, 16);
        DLog.d(TAG, "px = " + px);

        int padding = 30;

        // Width estimate: one 16dp cell per character plus one extra cell, then 30 px of padding,
        // then another 100 px when the popup is created. For example, a 5-character title at
        // density 2 gives 6 * 32 + 30 + 100 = 322 px.
        float titleWidth = (title.length() + 1) * px; 
        float total = titleWidth + padding;
        DLog.d(TAG, "total = " + total);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);

        adapter = new KeywordAdapter(this);
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(listView, (int)total + 100, LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with a background drawable, lets a touch
        // outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int targetHeight = view.getHeight();
        DLog.d(TAG, "view location[0]=" + location[0] + " location[1]=" + location[1]);

        // The clicked view's screen y plus its height puts the popup's top edge just below that
        // view.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1] + targetHeight);
        listView.setOnItemClickListener(new KeywordItemClickListener(this));
    }
}
