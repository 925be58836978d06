/*
 * Two journeys through the category screens against the test server, at a fixed screen size and
 * density. The first searches for 奶, then pages, sorts and filters the results, and finally
 * praises and shares one product. It reads the result screen's own product list object, so every
 * size check sees the state left by the step before. The second checks that the category list
 * matches the server's ShopState and that a chosen 盒装 filter carries over into the results. settle
 * and await let queued work and started screens catch up before each assert.
 */
package com.tellazo.personal.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.StartPageHomeTest;
import com.tellazo.personal.activity.home.LastSearchActivity;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.activity.shoppingcart.ProductInfoShareActivity;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.ui.view.UISearchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job: category -> search "奶" (paging, price sort, filter) -> product details (praise, share). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategorySearchDetailTest {

    @Test
    public void searchSortFilterPageThenDetailsPraiseAndShare() {
        AppRunner app = AppRunner.withServer();
        StartPageHomeTest.v1Login("tz13800138000");
        app.start(CategoryActivity.class, new Intent().putExtra("ISINDEPENDENTACTIVITY", true));
        app.current().findViewById(R.id.category_actionbar_SearchButton).performClick();
        // The null check fails the test if the search screen never opened.
        LastSearchActivity last = app.await(LastSearchActivity.class, 2);
        assertNotNull(last);
        UISearchButton search = (UISearchButton) last.findViewById(R.id.search_btn);
        search.getSearchEditText().setText("奶");
        // Setting the text alone does not search, so onSearch is called directly with the same
        // word.
        last.onSearch("奶");
        SearchProductResultListActivity results = app.await(SearchProductResultListActivity.class, 2);
        assertNotNull(results);
        // This is the result screen's live list, not a copy: later asserts see each reload through
        // it without fetching again.
        List<OrderProductItem> products = SearchProductResultListActivity.getProducts(results);
        assertEquals(10, products.size());
        // The first page holds 10 products; clicking the footer row, the parent of its text, loads
        // the next page, and 2 more make 12.
        assertEquals("加载更多", SearchProductResultListActivity.getFooterText(results).getText().toString());
        ((View) SearchProductResultListActivity.getFooterText(results).getParent()).performClick();
        app.settle();
        assertEquals(12, products.size());

        results.findViewById(R.id.category_price_layout).performClick();
        app.settle();
        assertEquals("儿童成长奶粉", products.get(0).getProductName());

        ExpandableListView filter = (ExpandableListView) results.findViewById(R.id.category_right_filter_list);
        results.findViewById(R.id.category_detail_btn).performClick();
        app.settle();
        // the filter menu: group 1 (类型), choice 2 (酸奶)
        int position = filter.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
        assertEquals("酸奶", ((com.tellazo.personal.entity.CategoryRightSelectItem) filter.getExpandableListAdapter().getChild(1, 2)).getCategoryName());
        filter.performItemClick(null, position, 0);
        app.settle();
        // The 酸奶 filter must leave exactly 3 products, each with 酸奶 in its name.
        assertEquals(3, products.size());
        for (OrderProductItem p : products) {
            assertTrue(p.getProductName(), p.getProductName().contains("酸奶"));
        }

        assertTrue(app.tap("草莓酸奶"));
        ProductDetailsActivity details = app.await(ProductDetailsActivity.class, 2);
        assertNotNull(details);
        assertTrue(AppRunner.texts(details).toString(), AppRunner.texts(details).contains("草莓酸奶"));
        assertTrue(AppRunner.texts(details).toString(), AppRunner.texts(details).contains("¥4.80"));
        // praise twice: the server counts each one
        details.findViewById(R.id.product_main_image).performClick();
        app.settle();
        // praises reads the count from the latest toast; the second tap must raise it by exactly
        // one, which shows that each tap is counted separately.
        int praised = praises();
        details.findViewById(R.id.product_main_image).performClick();
        app.settle();
        assertEquals(praised + 1, praises());

        details.findViewById(R.id.product_share_image).performClick();
        ProductInfoShareActivity share = app.await(ProductInfoShareActivity.class, 2);
        assertNotNull(share);
        assertTrue(app.tap("微信好友"));
        app.settle();
        // Sharing to 微信好友 must end in a dialog whose text mentions 未安装微信; the println only prints
        // diagnostics.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println(dialog + " " + ShadowToast.getLatestToast());
        assertNotNull(dialog);
        assertTrue(AppRunner.textsOf(dialog.getWindow().getDecorView()).toString(),
                AppRunner.textsOf(dialog.getWindow().getDecorView()).contains("未安装微信"));
    }

    /** Home's 分类: the left list shows the server's categories, each with its product count;
     *  with 筛选 盒装 chosen, tapping 鲜奶 opens its boxed products under its title. */
    @Test
    public void categoriesFromTheServerThenOneOpensResults() {
        AppRunner app = AppRunner.withServer();
        StartPageHomeTest.v1Login("tz13800138000");
        CategoryActivity category = app.start(CategoryActivity.class, new Intent().putExtra("ISINDEPENDENTACTIVITY", true));
        app.settle();
        List<String> shown = AppRunner.texts(category);
        // Every category name the server holds must appear somewhere in the screen's text.
        for (com.tellazo.server.ShopState.Category c : com.tellazo.server.ShopServer.state().categories) {
            assertTrue(shown.toString(), shown.contains(c.name));
        }
        category.findViewById(R.id.btn_main_category_filter).performClick();
        app.settle();
        // the choice is kept, the tap left unconsumed (its listener answers false)
        AppRunner.tapIn(category.findViewById(R.id.expapdablelist_category_list_right), "盒装");
        category.findViewById(R.id.btn_main_category_filter).performClick();
        ExpandableListView list = (ExpandableListView) category.findViewById(R.id.expapdablelist_category_list);
        assertTrue(AppRunner.tapIn(list, "鲜奶"));
        app.settle();
        // Child 0 of group 0 is expected to be the 鲜奶 row; subtracting the first visible position
        // turns the flat position into an index among the on-screen children.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        int milks = 0;
        List<String> boxed = new java.util.ArrayList<>();
        for (com.tellazo.server.ShopState.Product p : com.tellazo.server.ShopServer.state().products) {
            // milks counts every C01 product whatever its unit, for the count shown on the row;
            // boxed keeps only unit 盒 names, in server order.
            milks += "C01".equals(p.categoryId) ? 1 : 0;
            if ("C01".equals(p.categoryId) && "盒".equals(p.unit)) {
                boxed.add(p.name);
            }
        }
        assertEquals(java.util.Arrays.asList("鲜奶", String.valueOf(milks)), AppRunner.textsOf(child));
        // performItemClick answers true only when an item-click listener was called.
        assertTrue(list.performItemClick(child, position, list.getItemIdAtPosition(position)));
        SearchProductResultListActivity results = app.await(SearchProductResultListActivity.class, 2);
        assertNotNull(results);
        assertEquals("鲜奶", ((TextView) results.findViewById(R.id.category_title_txt)).getText().toString());
        List<OrderProductItem> products = SearchProductResultListActivity.getProducts(results);
        List<String> names = new java.util.ArrayList<>();
        for (OrderProductItem p : products) {
            names.add(p.getProductName());
        }
        // The results must equal the boxed names exactly, order included.
        assertEquals(boxed, names);
    }

    /** The count the praise toast "已赞（n）" shows. */
    private static int praises() {
        // The praise toast uses a custom view; its text sits in text_view_info.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view_info);
        String shown = text.getText().toString();
        assertTrue(shown, shown.matches("已赞（\\d+）"));
        // The format uses full-width brackets; stripping every non-digit turns 已赞（12） into 12.
        return Integer.parseInt(shown.replaceAll("\\D", ""));
    }
}
