/*
 * Runs a search by name from SearchActivity and checks the result screen. Hits are listed by sales
 * at first, and tapping the price sort reorders them. Opening search again must show the word that
 * was searched. The shown helper picks product names out of the screen's texts, so that each
 * ordering can be compared as a list.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    /** A search by name lists the zone's hits by sales, the price sort reorders them, and the word is kept. */
    @Test
    public void searchByNameSortsAndKeepsTheWord() {
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        // History is reset to an empty JSON list, so the word found at the end can only come from
        // this search.
        PrefUtil.setString("searchHistory", "[]");
        AppRunner app = AppRunner.withServer();
        SearchActivity search = app.start(SearchActivity.class, new Intent());
        EditText box = (EditText) search.findViewById(R.id.et_search_keyword);
        box.setText("鲜牛奶");
        // Stands in for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = app.await(SearchResultActivity.class, 5);
        assertNotNull(result);
        app.settle(500);
        assertEquals(Arrays.asList("全脂鲜牛奶", "高钙鲜牛奶", "低脂鲜牛奶", "有机鲜牛奶"), shown(result));

        // The price sort reorders the same four hits.
        app.tap("价格");
        app.settle(500);
        assertEquals(Arrays.asList("全脂鲜牛奶", "低脂鲜牛奶", "有机鲜牛奶", "高钙鲜牛奶"), shown(result));

        SearchActivity again = app.start(SearchActivity.class, new Intent());
        // A fresh search screen must list the word just searched among its history.
        assertTrue(AppRunner.texts(again).contains("鲜牛奶"));
    }

    private static List<String> shown(SearchResultActivity screen) {
        List<String> names = new ArrayList<>();
        for (String t : AppRunner.texts(screen)) {
            // The length check drops the bare word 鲜牛奶 itself, which is three characters long,
            // while a product name such as 全脂鲜牛奶 has five and is kept.
            if (t.endsWith("鲜牛奶") && t.length() > 3) {
                names.add(t);
            }
        }
        return names;
    }
}
