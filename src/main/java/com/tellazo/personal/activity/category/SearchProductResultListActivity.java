/*
 * Shows a paged product list for either a keyword search or a set of category keywords, chosen by
 * the "search_product_by" intent extra, with sales, price and capacity sort headers and a side
 * filter list. onCreate reads the intent extras, wires the views to listener, loader and handler
 * objects built around this activity, builds the first ReqGetProductList and starts the first
 * load. Each later action (sorting, searching, picking a keyword) resets paging, replaces the
 * request and calls loadProductList again. The static get/set pairs let those helper objects read
 * and change the private paging, filter, view and request state.
 */
package com.tellazo.personal.activity.category;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CategoryRightExpandableListAdapter;
import com.tellazo.personal.adapter.SearchProductResultListAdapter;
import com.tellazo.personal.entity.CategoryRightSelectItem;
import com.tellazo.personal.entity.json.category.ReqGetProductList;
import com.tellazo.personal.entity.json.category.ResGetProductList;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.SaveUserPointsIntoSP;
import com.tellazo.personal.util.ui.view.CategoryPopupWindowButtonView;
import com.tellazo.personal.util.ui.view.KeywordSelected;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.ui.view.UISearchButton;
import com.brasarel.utils.ui.view.UISearchButtonListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ProductListHandler;
import unnamed.CapacitySortClickListener;
import unnamed.CategoryChildClickListener;
import unnamed.ProductListLoader;
import unnamed.SearchBarClickListener;
import unnamed.FilterClickListener;
import unnamed.LoadMoreClickListener;
import unnamed.ProductItemClickListener;
import unnamed.ProductRefreshListener;
import unnamed.SalesSortClickListener;
import unnamed.FilterIconClickListener;
import unnamed.PriceSortClickListener;

/**
 * 商品列表页
 */
public class SearchProductResultListActivity extends Activity implements
		KeywordSelected, UISearchButtonListener {

	/**
	 * Intent extra keys; CATEGORY_ID, SEARCH_TEXT and CATEGORTTITLE are read as CharSequence
	 * extras in onCreate, while PRODUCT_ID is not read in this class.
	 */
	public static final String CATEGORTTITLE = "category_title";
	public static final String CATEGORY_ID = "categoryId";
	public static final String SEARCH_TEXT = "search_text";
	public static final String PRODUCT_ID = "product_id";
	public static final String NORMAL = "normal";
	/**
	 * Set in onCreate from the "category_change_product_mode" extra, false when absent.
	 */
	public boolean isFromChangeProduct = false;

	/**
	 * Static, so one value is shared by every instance: each onCreate overwrites it, and
	 * updateSortState reads it to decide whether the rebuilt request carries the keyword. Only
	 * "categoryId" changes behaviour; a null extra becomes NORMAL.
	 */
	public static String search_by = NORMAL;
	/**
	 * Static sort code written by updateSortState, 0 to 5 (type 1 gives 0 or 1, type 2 gives 2 or
	 * 3, type 3 gives 4 or 5), then copied into currentType.
	 */
	public static int ITEM_TYPE = 0;
	/**
	 * The two groups share values (ITEM_PACKAGE_FILTER equals ITEM_TYPE_SALES, ITEM_VOLUM_FILTER
	 * equals ITEM_TYPE_PRICE), so updateSortState's case labels match by number whichever group's
	 * name the caller uses.
	 */
	public static final int ITEM_PACKAGE_FILTER = 1;
	public static final int ITEM_VOLUM_FILTER = 2;
	public static final int ITEM_TYPE_FILTER = 0;
	public static final int ITEM_TYPE_SALES = 1;
	public static final int ITEM_TYPE_PRICE = 2;
	public static final int ITEM_TYPE_CAPACITY = 3;

	private static final String TAG = SearchProductResultListActivity.class
			.getSimpleName();

	// 当前视图显示的商品列表
	private List<OrderProductItem> products;

	private SlideHolder slideHolder; // 侧滑控件
	private UISearchButton searchButton; // 搜索按钮
	private CategoryPopupWindowButtonView categoryPopupButton; // 分类按钮
	private Button searchBarButton; // 搜索栏按钮
	private TextView categoryTitleView;
	private String categoryTitle;
	/**
	 * Cleared when paging restarts in updateSortState and onSelected; otherwise changed only
	 * through setHasMore.
	 */
	private boolean hasMore;
	/**
	 * Parallel lists read from the intent only in "categoryId" mode; in other modes they stay
	 * null.
	 */
	ArrayList<String> categoryKeyIds;
	ArrayList<String> categoryKeyTitles;
	/**
	 * Keyword id to title, in intent list order; built only in "categoryId" mode and handed to the
	 * popup button.
	 */
	LinkedHashMap<String, String> keywordMap = null;

	private RefreshableListView listView; // 商品列表
	private View footerView; // 底部更多项
	private LinearLayout footerLayout;
	private ProgressBar progressBar;
	private TextView footerText;
	/**
	 * Sort code sent with later requests; starts at 0 and is changed only by updateSortState.
	 */
	private int currentType = 0; // 当前排序标签类型
	private SearchProductResultListAdapter productAdapter; // 商品列表数据适配器
	private TextView salesText; // 销量
	private ImageView salesArrow; // 销量的降价方向
	private TextView priceText; // 价格
	private ImageView priceArrow; // 价格的降序方向
	private TextView capacityText; // 容量
	private ImageView capacityArrow; // 容量的降序方向
	private RelativeLayout salesLayout; // 销量布局
	private TextView titleText; //标题筛选显示
	private RelativeLayout priceLayout; // 价格布局
	private RelativeLayout capacityLayout; // 容量布局
	private ImageView filterIcon; // 筛选图标

	private ExpandableListView categoryListView; // 分类栏
	private List<String> categoryNames; // 分类栏父分组数据集
	private List<List<CategoryRightSelectItem>> categoryGroups; // 分类栏子分组数据集
	private CategoryRightExpandableListAdapter categoryAdapter; // 分类栏数据适配器

	private String categoryId; // 当前分类id
	private String searchText; // 关键字
	private String typeFilter; // 品类筛选
	private String packageFilter; // 包装筛选
	private String volumFilter; // 容量筛选
	/**
	 * These content descriptions double as each arrow's sort state: updateSortState reads an
	 * arrow's description to choose its next state, so the three labels must be distinct strings.
	 */
	private String sortAscLabel; // 排序上升label
	private String sortDescLabel; // 排序下降label
	private String sortNoneLabel; // 排序未标记label

	/**
	 * Replaced whole, not edited, whenever sort, keyword or category changes here; reloadProducts
	 * resends whatever request is current.
	 */
	private ReqGetProductList request; // 请求信息

	public static final int MSG_GET_PRODUCT_LIST_OK = 1;

	/**
	 * Paging values are copied into a request only when one is built, so changing them later has
	 * no effect until a new request is made.
	 */
	private int pageOffset = 0;
	private int pageSize = 10;
	/**
	 * Null until setLastResponse is called; this class only stores it for the helpers.
	 */
	private ResGetProductList lastResponse = null;

	/**
	 * Filter display names loaded from resources in onCreate and exposed through the getters
	 * below.
	 */
	private String[] typeNames;
	private String[] packageNames;
	private String[] volumNames;

	/**
	 * Built at field initialisation with this activity and shared out through getHandler.
	 */
	private Handler handler = new ProductListHandler(this);

	/**
	 * The static accessors below take the activity as an argument and read or write its private
	 * fields directly, giving helper classes in other packages access without instance getters.
	 */
	public static String getTag() {
		return TAG;
	}

	public static RefreshableListView getListView(SearchProductResultListActivity activity) {
		return activity.listView;
	}

	public static SlideHolder getSlideHolder(SearchProductResultListActivity activity) {
		return activity.slideHolder;
	}

	public static ProgressBar getProgressBar(SearchProductResultListActivity activity) {
		return activity.progressBar;
	}

	public static TextView getFooterText(SearchProductResultListActivity activity) {
		return activity.footerText;
	}

	public static SearchProductResultListAdapter getProductAdapter(SearchProductResultListActivity activity) {
		return activity.productAdapter;
	}

	public static ImageView getCapacityArrow(SearchProductResultListActivity activity) {
		return activity.capacityArrow;
	}

	public static ImageView getSalesArrow(SearchProductResultListActivity activity) {
		return activity.salesArrow;
	}

	public static ImageView getPriceArrow(SearchProductResultListActivity activity) {
		return activity.priceArrow;
	}

	public static TextView getSalesText(SearchProductResultListActivity activity) {
		return activity.salesText;
	}

	public static TextView getTitleText(SearchProductResultListActivity activity) {
		return activity.titleText;
	}

	public static TextView getPriceText(SearchProductResultListActivity activity) {
		return activity.priceText;
	}

	public static TextView getCapacityText(SearchProductResultListActivity activity) {
		return activity.capacityText;
	}

	/**
	 * Returns the same list instance the product adapter was built with in onCreate, typed as a
	 * raw List.
	 */
	public static List getProducts(SearchProductResultListActivity activity) {
		return activity.products;
	}

	public static List getCategoryGroups(SearchProductResultListActivity activity) {
		return activity.categoryGroups;
	}

	public static CategoryRightExpandableListAdapter getCategoryAdapter(SearchProductResultListActivity activity) {
		return activity.categoryAdapter;
	}

	public static int getCurrentType(SearchProductResultListActivity activity) {
		return activity.currentType;
	}

	public static void setTypeFilter(SearchProductResultListActivity activity, String typeFilter) {
		activity.typeFilter = typeFilter;
	}

	public static String getTypeFilter(SearchProductResultListActivity activity) {
		return activity.typeFilter;
	}

	public static String getCategoryId(SearchProductResultListActivity activity) {
		return activity.categoryId;
	}

	public static String getSearchText(SearchProductResultListActivity activity) {
		return activity.searchText;
	}

	public static void setPackageFilter(SearchProductResultListActivity activity, String packageFilter) {
		activity.packageFilter = packageFilter;
	}

	public static void setVolumFilter(SearchProductResultListActivity activity, String volumFilter) {
		activity.volumFilter = volumFilter;
	}

	public static String getPackageFilter(SearchProductResultListActivity activity) {
		return activity.packageFilter;
	}

	public static String getVolumFilter(SearchProductResultListActivity activity) {
		return activity.volumFilter;
	}

	public static void setRequest(SearchProductResultListActivity activity, ReqGetProductList request) {
		activity.request = request;
	}

	public static ReqGetProductList getRequest(SearchProductResultListActivity activity) {
		return activity.request;
	}

	public static String[] getTypeNames(SearchProductResultListActivity activity) {
		return activity.typeNames;
	}

	public static String[] getPackageNames(SearchProductResultListActivity activity) {
		return activity.packageNames;
	}

	public static String[] getVolumNames(SearchProductResultListActivity activity) {
		return activity.volumNames;
	}

	public static void setPageOffset(SearchProductResultListActivity activity, int pageOffset) {
		activity.pageOffset = pageOffset;
	}

	public static int getPageOffset(SearchProductResultListActivity activity) {
		return activity.pageOffset;
	}

	// 恢复默认分页大小
	public static void resetPageSize(SearchProductResultListActivity activity) {
		// Matches the initial field value, the same 10 that onSearch and onSelected restore.
		activity.pageSize = 10;
	}

	public static int getPageSize(SearchProductResultListActivity activity) {
		return activity.pageSize;
	}

	public static boolean hasMore(SearchProductResultListActivity activity) {
		return activity.hasMore;
	}

	public static void setHasMore(SearchProductResultListActivity activity, boolean hasMore) {
		activity.hasMore = hasMore;
	}

	public static void setLastResponse(SearchProductResultListActivity activity, ResGetProductList response) {
		activity.lastResponse = response;
	}

	public static ResGetProductList getLastResponse(SearchProductResultListActivity activity) {
		return activity.lastResponse;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_right);

		isFromChangeProduct = getIntent().getBooleanExtra(
				"category_change_product_mode", false);

		search_by = getIntent().getStringExtra("search_product_by");
		if (search_by == null) {
			search_by = NORMAL;
		}

		// 获取分类id
		categoryId = getIntent().getCharSequenceExtra(CATEGORY_ID) == null ? ""
				: getIntent().getCharSequenceExtra(CATEGORY_ID).toString();

		// In this mode both lists must be present, since the map loop below indexes them by
		// position.
		if (search_by.equals("categoryId")) {
			categoryKeyIds = getIntent().getStringArrayListExtra("category_key_id_list");
			categoryKeyTitles = getIntent().getStringArrayListExtra("category_key_id_title");
		}
		
		// 获取关键字
		searchText = getIntent().getCharSequenceExtra(SEARCH_TEXT) == null ? ""
				: getIntent().getCharSequenceExtra(SEARCH_TEXT).toString();

		// An absent title becomes "", the same as the category id and keyword above.
		categoryTitle = getIntent().getCharSequenceExtra(CATEGORTTITLE) == null ? ""
				: getIntent().getCharSequenceExtra(CATEGORTTITLE).toString();

		slideHolder = (SlideHolder) findViewById(R.id.product_activity_layout);
		slideHolder.setDirection(-1);

		titleText = (TextView) findViewById(R.id.category_title_text);
		searchButton = (UISearchButton) findViewById(R.id.category_search_btn);
		categoryPopupButton = (CategoryPopupWindowButtonView) findViewById(R.id.category_detail_btn_new);
		searchBarButton = (Button) findViewById(R.id.category_search_bar);
		categoryTitleView = (TextView) findViewById(R.id.category_title_txt);

		// The keyword popup replaces the search button, and ids map to titles in intent order; a
		// repeated id keeps its first position with the last title. Titles must have at least as
		// many entries as ids, otherwise get(i) throws.
		if (search_by.equals("categoryId")) {
			keywordMap = new LinkedHashMap<String, String>();
			for (int i = 0; i < categoryKeyIds.size(); i++) {
				String key = categoryKeyIds.get(i);
				String title = categoryKeyTitles.get(i);
				keywordMap.put(key, title);
			}
			// Registers this activity as the KeywordSelected listener; its onSelected override
			// reloads only when the id differs from the current one.
			categoryPopupButton.setKeywordMap(keywordMap, categoryId);
			categoryPopupButton.setSelectedListener(this);

			searchButton.setVisibility(View.GONE);
			categoryPopupButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.VISIBLE);
			categoryPopupButton.setVisibility(View.GONE);
		}

		searchBarButton.setOnClickListener(new SearchBarClickListener(this));
		findViewById(R.id.category_detail_btn).setOnClickListener(
				new FilterClickListener(this));

		listView = (RefreshableListView) findViewById(R.id.category_right_list_view);
		// The footer is inflated with no parent and added before setAdapter, which ListView
		// requires on older Android versions; clicks on its layout go to LoadMoreClickListener.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.refreshable_list_view_footer, null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.refreshable_list_view_footer_layout);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.refreshable_list_view_footer_progress_bar);
		footerText = (TextView) footerView
				.findViewById(R.id.refreshable_list_view_footer_messagetv);
		listView.addFooterView(footerView);
		listView.setDividerHeight(0);
		footerLayout.setOnClickListener(new LoadMoreClickListener(this));
		// The list and the adapter share one instance; helpers reach both through getProducts and
		// getProductAdapter.
		products = new ArrayList<OrderProductItem>();
		productAdapter = new SearchProductResultListAdapter(this, products);
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		listView.setOnRefreshListener(new ProductRefreshListener(this));

		sortAscLabel = this.getResources().getString(
				R.string.category_sort_icon_asc_cd);
		sortDescLabel = this.getResources().getString(
				R.string.category_sort_icon_desc_cd);
		sortNoneLabel = this.getResources().getString(
				R.string.category_sort_icon_none_cd);

		salesArrow = (ImageView) findViewById(R.id.category_sales_image_sort);
		priceArrow = (ImageView) findViewById(R.id.category_price_image_sort);
		capacityArrow = (ImageView) findViewById(R.id.category_capacity_image_sort);
		filterIcon = (ImageView) findViewById(R.id.category_filter_icon_btn);
		salesText = (TextView) findViewById(R.id.category_sales_text);
		priceText = (TextView) findViewById(R.id.category_price_text);
		capacityText = (TextView) findViewById(R.id.category_capacity_text);
		salesLayout = (RelativeLayout) findViewById(R.id.category_sales_layout);
		// Sales starts with the descending label and upward arrow while price and capacity start
		// unmarked, so the first sales click in updateSortState moves to the ascending label and
		// the first price or capacity click to the descending one.
		salesArrow.setContentDescription(sortDescLabel);
		salesArrow.setImageResource(R.drawable.icon_arrow_upward);
		salesLayout.setOnClickListener(new SalesSortClickListener(this));
		filterIcon.setOnClickListener(new FilterIconClickListener(
				SearchProductResultListActivity.this));
		priceLayout = (RelativeLayout) findViewById(R.id.category_price_layout);
		priceArrow.setContentDescription(sortNoneLabel);
		priceLayout.setOnClickListener(new PriceSortClickListener(this));
		capacityLayout = (RelativeLayout) findViewById(R.id.category_capacity_layout);
		capacityArrow.setContentDescription(sortNoneLabel);
		capacityLayout.setOnClickListener(new CapacitySortClickListener(this));

		initCategoryList();
		categoryTitleView.setText(categoryTitle);

		// Runs on every creation, including "categoryId" mode, where the keyword is whatever
		// SEARCH_TEXT held or "".
		SaveUserPointsIntoSP sp = new SaveUserPointsIntoSP(this);
		// 保存搜索记录
		sp.saveDateIntoSP(searchText);
		
		// The button still receives the text when hidden; onSearch reads the keyword back from it.
		searchButton.setSearchText(searchText);

		// Filters must be read before the request below is built, because the constructor takes
		// their values at that moment; absent extras become "".
		typeFilter = getIntent().getCharSequenceExtra("typeFilter") == null ? ""
				: getIntent().getCharSequenceExtra("typeFilter").toString();
		packageFilter = getIntent().getCharSequenceExtra("packageFilter") == null ? ""
				: getIntent().getCharSequenceExtra("packageFilter")
						.toString();
		volumFilter = getIntent().getCharSequenceExtra("volumFilter") == null ? ""
				: getIntent().getCharSequenceExtra("volumFilter").toString();
		
		// 第一次构建请求信息
		if (search_by.equals("categoryId")) {
			// First request: offset 0, size 10 and sort 0, as none has changed yet; category mode
			// sends null in place of the keyword.
			request = new ReqGetProductList(pageOffset, pageSize, null,
					categoryId, typeFilter, packageFilter, volumFilter,
					currentType);
		} else {
			request = new ReqGetProductList(pageOffset, pageSize, searchText,
					categoryId, typeFilter, packageFilter, volumFilter,
					currentType);
		}
		       
		Log.i("haha", "第一search中关键字：" + searchText);

		// The name arrays are set before loadProductList is first called, so helpers using the
		// getters see them filled.
		typeNames = this.getResources().getStringArray(
				R.array.sort_type_filter_items);

		packageNames = this.getResources().getStringArray(
				R.array.sort_packaging_filter_items);

		volumNames = this.getResources().getStringArray(
				R.array.sort_capacity_filter_items);

		// 发送请求加载数据
		loadProductList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 更新排序状态
	 * 
	 * @param activity
	 *            当前活动
	 * @param one
	 *            被排序视图1
	 * @param two
	 *            被排序视图2
	 * @param oneArrow
	 *            被排序视图1排序指示图标
	 * @param twoArrow
	 *            被排序视图2排序指示图标
	 * @param current
	 *            当前排序视图
	 * @param sub
	 *            当前排序指示图标
	 * @param type
	 *            当前排序类型
	 */
	public static void updateSortState(SearchProductResultListActivity activity,
			TextView one, TextView two, ImageView oneArrow,
			ImageView twoArrow, TextView current, ImageView sub, int type) {
		// Greys the two other columns, highlights the tapped one and resets the other arrows to
		// unmarked, so switching columns always starts the new one from unmarked.
		one.setTextColor(activity.getResources().getColor(
				R.color.launcher_content_text));
		two.setTextColor(activity.getResources().getColor(
				R.color.launcher_content_text));
		current.setTextColor(activity.getResources().getColor(
				R.color.reload_text));
		oneArrow.setImageResource(R.drawable.greyarrow);
		twoArrow.setImageResource(R.drawable.greyarrow);
		oneArrow.setContentDescription(activity.sortNoneLabel);
		twoArrow.setContentDescription(activity.sortNoneLabel);
		// Cycle by description: unmarked goes to the descending label with an upward icon,
		// descending goes to ascending with a downward icon, and anything else returns to
		// descending. Example: price (type 2) from unmarked gives ITEM_TYPE 2, the next tap 3, the
		// next 2 again.
		if (sub.getContentDescription().equals(activity.sortNoneLabel)) {
			sub.setImageResource(R.drawable.icon_arrow_upward);
			sub.setContentDescription(activity.sortDescLabel);
			// Type 0 or any value other than 1, 2 or 3 falls to default and leaves ITEM_TYPE
			// unchanged, so currentType takes the previous sort code.
			switch (type) {
			case ITEM_PACKAGE_FILTER:
				ITEM_TYPE = 0;
				break;
			case ITEM_VOLUM_FILTER:
				ITEM_TYPE = 2;
				break;
			case ITEM_TYPE_CAPACITY:
				ITEM_TYPE = 4;
				break;
			default:
				break;
			}
		} else if (sub.getContentDescription().equals(activity.sortDescLabel)) {
			sub.setImageResource(R.drawable.icon_arrow_downward);
			sub.setContentDescription(activity.sortAscLabel);
			switch (type) {
			case ITEM_PACKAGE_FILTER:
				ITEM_TYPE = 1;
				break;
			case ITEM_VOLUM_FILTER:
				ITEM_TYPE = 3;
				break;
			case ITEM_TYPE_CAPACITY:
				ITEM_TYPE = 5;
				break;
			default:
				break;
			}
		} else {
			sub.setImageResource(R.drawable.icon_arrow_upward);
			sub.setContentDescription(activity.sortDescLabel);
			switch (type) {
			case ITEM_PACKAGE_FILTER:
				ITEM_TYPE = 0;
				break;
			case ITEM_VOLUM_FILTER:
				ITEM_TYPE = 2;
				break;
			case ITEM_TYPE_CAPACITY:
				ITEM_TYPE = 4;
				break;
			default:
				break;
			}
		}
		// Copied into currentType so requests built later in onSelected keep this sort.
		int itemType = ITEM_TYPE;
		activity.currentType = itemType;

		// Paging restarts: offset 0 and size pageOffset + pageSize, which after this reset is just
		// pageSize, 10, the only value this class assigns it.
		activity.pageOffset = 0;
		activity.hasMore = false;
		
		// 按新的排序重新构建请求信息
		if (search_by.equals("categoryId")) {
			// Filters are sent as empty strings here; the typeFilter, packageFilter and
			// volumFilter fields themselves are not changed.
			activity.request = new ReqGetProductList(0, activity.pageOffset
					+ activity.pageSize, null, activity.categoryId, "", "",
					"", itemType);
		} else {
			activity.request = new ReqGetProductList(0, activity.pageOffset
					+ activity.pageSize, activity.searchText, activity.categoryId, "", "",
					"", itemType);
		}
		
		activity.loadProductList();
	}

	/**
	 * 创建分类栏
	 */
	private void initCategoryList() {
		// Child lists are added in the order category_subgroup_two, _one, _three, so index 0 holds
		// subgroup_two's items; in each, only the first item starts selected.
		categoryGroups = new ArrayList<List<CategoryRightSelectItem>>();
		List<CategoryRightSelectItem> nums = new ArrayList<CategoryRightSelectItem>();
		List<CategoryRightSelectItem> types = new ArrayList<CategoryRightSelectItem>();
		List<CategoryRightSelectItem> capaticys = new ArrayList<CategoryRightSelectItem>();
		String[] childNumber = this.getResources().getStringArray(
				R.array.category_subgroup_two);
		if (childNumber != null) {
			for (int i = 0; i < childNumber.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(childNumber[i]);
				nums.add(item);
			}
		}
		categoryGroups.add(nums);

		String[] childType = this.getResources().getStringArray(
				R.array.category_subgroup_one);
		if (childType != null) {
			for (int i = 0; i < childType.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(childType[i]);
				types.add(item);
			}
		}
		categoryGroups.add(types);

		String[] childCapacity = this.getResources().getStringArray(
				R.array.category_subgroup_three);
		if (childCapacity != null) {
			for (int i = 0; i < childCapacity.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(childCapacity[i]);
				capaticys.add(item);
			}
		}
		categoryGroups.add(capaticys);

		String[] parentType = this.getResources().getStringArray(
				R.array.category_group);
		categoryNames = new ArrayList<String>();
		// Arrays.asList returns a fixed-size view of the resource array, so adding or removing
		// names throws UnsupportedOperationException.
		categoryNames = Arrays.asList(parentType);

		categoryListView = (ExpandableListView) findViewById(R.id.category_right_filter_list);
		// The adapter is built only once; a repeat call keeps the adapter made with the first
		// lists even though categoryGroups and categoryNames are replaced above.
		if (categoryAdapter == null) {
			categoryAdapter = new CategoryRightExpandableListAdapter(this,
					categoryNames, categoryGroups);
		}
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setGroupIndicator(null);
		// Every parent group is expanded and the default indicator removed, so each group starts
		// open with no expand arrow.
		for (int i = 0; i < categoryNames.size(); i++) {
			categoryListView.expandGroup(i);
		}
		categoryListView.setOnChildClickListener(new CategoryChildClickListener(
				this));
	}

	// 重新加载分页
	public static void reloadProducts(SearchProductResultListActivity activity) {
		// Resends the current request unchanged; offsets set with setPageOffset take effect only
		// once a new request is passed to setRequest.
		activity.loadProductList();
	}

	/**
	 * 加载商品列表数据
	 */
	private void loadProductList() {
		// A fresh loader is made on each call and run() is invoked directly, so its body executes
		// on the calling thread, here the thread running these lifecycle and UI callbacks.
		new ProductListLoader(this, this).run();
	}

	public static Handler getHandler(SearchProductResultListActivity activity) {
		return activity.handler;
	}

	/**
	 * 进行搜索
	 * 
	 * @param text
	 */
	@Override
	public void onSearch(String text) {
		// The text argument is not used; the keyword is read back from searchButton. Paging is
		// reset and all three filters cleared, and the request uses sort 0 while currentType keeps
		// its value.
		String search = searchButton.getSearchText();

		Log.i("haha", "search中关键字：" + search);
		pageOffset = 0;
		pageSize = 10;
		searchText = search;
		typeFilter = "";
		packageFilter = "";
		volumFilter = "";
		request = new ReqGetProductList(pageOffset, pageSize, search,
				categoryId, typeFilter, packageFilter, volumFilter, 0);
		Log.i("haha", "search中的ID：" + categoryId);
		loadProductList();
	}

	/**
	 * 选择不同的项
	 * 
	 * @param categoryId
	 */
	@Override
	public void onSelected(String categoryId) {
		// categoryId is never null here, since onCreate turns a missing extra into "". Picking the
		// current id does nothing; a new id restarts paging, keeps filters and currentType, and
		// sends a null keyword even outside "categoryId" mode.
		if (!this.categoryId.equals(categoryId)) {
			hasMore = false;
			pageOffset = 0;
			pageSize = 10;
			this.categoryId = categoryId;
			request = new ReqGetProductList(pageOffset, pageSize, null, categoryId,
					typeFilter, packageFilter, volumFilter, currentType);
			loadProductList();
		}
	}

}
