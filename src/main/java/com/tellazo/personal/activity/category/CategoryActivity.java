/*
 * Shows a two-sided category screen: a left expandable list of product categories, a right
 * expandable list of three single-choice filter groups, and a search button above them. Tapping a
 * subcategory row fills categoryIds and categoryTitles through loadSubCategories and opens
 * SearchProductResultListActivity with those lists and the three chosen filter values; a message
 * to handler can also open that screen. When started with "category_change_product_mode" true, a
 * product bar and OK/Cancel buttons appear. A picked product comes back through onActivityResult
 * into reload, and OK returns it to the caller. The shared fields categoryItems, categoryIds,
 * categoryTitles and rightSelectItems tie the list listeners, the static helpers and the handler
 * together.
 */
package com.tellazo.personal.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.home.LastSearchActivity;
import com.tellazo.personal.adapter.CategoryExpandableListAdapter;
import com.tellazo.personal.adapter.CategoryRightExpandableListAdapter;
import com.tellazo.personal.entity.CategoryRightSelectItem;
import com.tellazo.personal.entity.category.CategoryItem;
import com.tellazo.personal.entity.category.SubCategoryItem;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.ActionButtonLayout;
import com.brasarel.utils.ui.view.UISearchButton;
import com.brasarel.utils.ui.view.UISearchButtonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CategoryListLoader;

public class CategoryActivity extends Activity implements OnClickListener,
		UISearchButtonListener {
	private final static String TAG = CategoryActivity.class.getSimpleName();

	/**
	 * Message code handled by handler, which other classes can reach through getHandler.
	 */
	public static final int MSG_GET_CATEGORY_DETAIL_OK = 1;

	/**
	 * Indexes into rightSelectItems that match the order in which onCreate adds the type, package
	 * and volume groups. Reordering those adds would make selectedFilter read the wrong group.
	 */
	public static final int ITEM_TYPE_FILTER = 0;
	public static final int ITEM_PACKAGE_FILTER = 1;
	public static final int ITEM_VOLUM_FILTER = 2;

	// request code
	public static final int REQUEST_CODE_CHANGE_PRODUCT = 4;

	// the filter buttons style
	public static final int BUTTON_STYLE_RED = 0;
	/**
	 * Style codes read by createButton; any value not listed falls through to the orange layout.
	 */
	public static final int BUTTON_STYLE_WHITE = 1;
	public static final int BUTTON_STYLE_BLUE = 2;
	public static final int BUTTON_STYLE_ORANGE = 3;

	private Button filterButton;
	private CategoryExpandableListAdapter categoryAdapter;
	private CategoryRightExpandableListAdapter rightAdapter;
	private ExpandableListView leftListView;
	private ExpandableListView rightListView;
	private SlideHolder slideHolder;
	/**
	 * The same list object handed to categoryAdapter in onCreate; setCategories appends to it and
	 * then notifies the adapter.
	 */
	private List<CategoryItem> categoryItems;
	/**
	 * One inner list per filter group, in ITEM_*_FILTER order. onCreate selects the first item of
	 * each non-empty group, and a right-list child click leaves exactly one item selected in the
	 * tapped group.
	 */
	private List<List<CategoryRightSelectItem>> rightSelectItems;
	private List<String> groupNames;
	/**
	 * Request values loaded from resources, matched by position to the right-list items of the
	 * same group: selectedFilter returns index i here when item i is selected.
	 */
	private String[] filterTypes;
	private String[] filterPackages;
	private String[] filterVolumes;

	// actionbar
	private UISearchButton searchButton;
	private EditText searchEditText;
	private TextView hintText;

	/**
	 * Filled by loadSubCategories, with index 0 holding the tapped group's own category followed
	 * by its subcategories in order. Stays null until the first load with a non-empty
	 * categoryItems.
	 */
	private ArrayList<String> categoryIds;
	private ArrayList<String> categoryTitles;
	private String categoryId;
	private String categoryTitle;
	private String parentCategoryId;
	private BasicRequest request;
	private int selectedGroup = 0;
	/**
	 * Read from the starting intent in onCreate and put into every intent this activity builds.
	 */
	public boolean categoryChangeProductMode = false;
	private static boolean sFirstLaunch = true;
	private String searchText;
	
	/*change product views*/
	private ActionButtonLayout actionButtonLayout;
	private TextView productNameView;
	private TextView productPriceView;
	private ImageView productImageView;
	private RelativeLayout productInfoLayout, placeholderLayout;
	protected Button btOK;
	protected OrderProductItem product;
	private RelativeLayout productBar;
	private String keyword;
	private boolean isLoading = false;
	
	/**
	 * The message case reads categoryTitles.size(), so loadSubCategories must have filled the list
	 * before MSG_GET_CATEGORY_DETAIL_OK arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_GET_CATEGORY_DETAIL_OK:
				// open the product list of the selected category
				String defaultPlaceholder = CategoryActivity.this
						.getString(R.string.product_default_category_title);
				String category;
				// With no titles the default category title string is used. The "category_title"
				// extra is left out only when categoryId equals the first title.
				if (categoryTitles.size() > 0) {
					category = categoryTitles.get(0);
				} else {
					category = defaultPlaceholder;
				}
				Intent searchActicity = new Intent(CategoryActivity.this,
						SearchProductResultListActivity.class);
				searchActicity.putExtra("start_by_category_activity", "1");
				if (categoryTitles.size() > 0
						&& categoryId
								.equals(categoryTitles.get(0).toString())) {
				} else {
					searchActicity.putExtra("category_title", category);
				}
				searchActicity.putExtra("category_change_product_mode",
						categoryChangeProductMode);
				startActivityForResult(searchActicity,
						CategoryActivity.REQUEST_CODE_CHANGE_PRODUCT);
				// The slide animation is applied after the next screen is started, so it plays as
				// that screen appears.
				UIUtil.slide2NextScreen(CategoryActivity.this);
				break;

			default:
				break;
			}
		}
	};
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Passed with displayOptions to every displayImage call in reload.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();;

	private DisplayImageOptions displayOptions;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_layout);
		slideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		slideHolder.setDirection(-1);

		searchButton = (UISearchButton) findViewById(R.id.category_actionbar_SearchButton);
		hintText = searchButton.getHintText();
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(getString(R.string.search_hint_text));

		// The inline search field is hidden and disabled, so a tap on the bar only reaches
		// onClick, which forwards to onSearch instead of letting the user type here.
		searchEditText = searchButton.getSearchEditText();
		searchEditText.setVisibility(View.GONE);
		searchEditText.clearFocus();
		searchEditText.setFocusableInTouchMode(false);
		searchEditText.setEnabled(false);
		searchButton.setOnClickListener(this);
		// filter the left slider menu list
		filterButton = (Button) findViewById(R.id.btn_main_category_filter);
		filterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				slideHolder.toggle();
			}
		});
		
		leftListView = (ExpandableListView) findViewById(R.id.expapdablelist_category_list);
		// set up the left category list and its listeners
		new Thread() {
			public void run() {
				final List<CategoryItem> strList = new ArrayList<CategoryItem>();
				// The adapter starts on an empty list, and categoryItems then points to that same
				// list, so categories added later through setCategories appear in it.
				categoryAdapter = new CategoryExpandableListAdapter(CategoryActivity.this, strList);
				leftListView.setAdapter(categoryAdapter);
				//initial the left side category data
				categoryItems = strList;
				new CategoryListLoader(CategoryActivity.this).run();

				leftListView
						.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							@Override
							public boolean onChildClick(ExpandableListView parent,
									View v, int groupPosition, int childPosition,
									long id) {
								Log.d("CategoryActivity",
										"CategoryActivity click group = "
												+ groupPosition + ", child = "
												+ childPosition);
								// It's sub child categories
								if (v.getId() == R.id.sub_category_item_tv) {
									List<CategoryItem> list = categoryAdapter
											.getData();
									// Clears the check mark on every group before checking the
									// tapped one, so exactly one group shows as selected.
									for (int i = 0; i < list.size(); i++) {
										// set the item are not check
										list.get(i).setCategoryChecked(false);
									}
									// set current item to be check
									list.get(groupPosition).setCategoryChecked(true);
									categoryAdapter.setData(list);
									categoryAdapter.notifyDataSetChanged();
									// Must run before the next two lines, because it rebuilds
									// categoryIds and categoryTitles with the tapped group at
									// index 0. Example: for a group with two subcategories it
									// yields three ids, and categoryId becomes the group's own id.
									loadSubCategories(CategoryActivity.this, groupPosition);
									categoryId = categoryIds.get(0);
									categoryTitle = categoryTitles.get(0);
									parentCategoryId = categoryItems.get(groupPosition)
											.getParentCategoryId();

									Intent searchActicity = new Intent(
											CategoryActivity.this,
											SearchProductResultListActivity.class);
									searchActicity.putExtra(
											"category_change_product_mode",
											categoryChangeProductMode);

									searchActicity.putExtra("start_by_category_activity",
											"1");
									searchActicity.putExtra("search_product_by", "categoryId");
									searchActicity.putExtra(SearchProductResultListActivity.CATEGORY_ID, categoryId);
									searchActicity.putExtra(SearchProductResultListActivity.CATEGORTTITLE, categoryTitle);
									searchActicity.putStringArrayListExtra("category_key_id_list", categoryIds);
									searchActicity.putStringArrayListExtra("category_key_id_title", categoryTitles);
									// Each filter value is taken from the selected row of its
									// group; with the defaults set in onCreate this is element 0
									// of each array.
									searchActicity.putExtra("typeFilter", selectedFilter(filterTypes, ITEM_TYPE_FILTER));
									searchActicity.putExtra("packageFilter", selectedFilter(filterPackages, ITEM_PACKAGE_FILTER));
									searchActicity.putExtra("volumFilter", selectedFilter(filterVolumes, ITEM_VOLUM_FILTER));

									startActivityForResult(searchActicity,
											REQUEST_CODE_CHANGE_PRODUCT);
									UIUtil.slide2NextScreen(CategoryActivity.this);
									return true;
								} else {
									return false;
								}
							}
						});

				leftListView
						.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {
								Log.d("CategoryActivity",
										"CategoryActivity expand groupPosition = "
												+ groupPosition);
								// The count is read once from the adapter, and every other group
								// is collapsed, so at most one category group is open at a time.
								for (int i = 0, count = leftListView
										.getExpandableListAdapter().getGroupCount(); i < count; i++) {
									if (groupPosition != i) {// 关闭其他分组
										leftListView.collapseGroup(i);
									}
								}
							}
						});
			};
		}.run();

		// find the close button to hide the left sliding menu
		final View leftSlideCloseButton = findViewById(R.id.category_list_close_btn);
		leftSlideCloseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				slideHolder.toggle();
			}
		});

		// Builds the three filter groups from string arrays, selecting the first entry of each so
		// that selectedFilter finds a choice before the user taps anything.
		rightSelectItems = new ArrayList<List<CategoryRightSelectItem>>();
		List<CategoryRightSelectItem> itemList1 = new ArrayList<CategoryRightSelectItem>();
		List<CategoryRightSelectItem> itemList2 = new ArrayList<CategoryRightSelectItem>();
		List<CategoryRightSelectItem> itemList3 = new ArrayList<CategoryRightSelectItem>();
		String[] typeArray = getResources().getStringArray(
				R.array.category_filter_type_right_select_items);
		if (typeArray != null) {
			for (int i = 0; i < typeArray.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(typeArray[i]);
				itemList1.add(item);
			}
		}
		rightSelectItems.add(itemList1);

		String[] packageArray = getResources().getStringArray(
				R.array.category_filter_package_right_select_items);
		if (packageArray != null) {
			for (int i = 0; i < packageArray.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(packageArray[i]);
				itemList2.add(item);
			}
		}
		rightSelectItems.add(itemList2);

		String[] volumArray = getResources().getStringArray(
				R.array.category_filter_volume_right_select_items);
		if (volumArray != null) {
			for (int i = 0; i < volumArray.length; i++) {
				CategoryRightSelectItem item = new CategoryRightSelectItem();
				if (i == 0) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
				item.setCategoryName(volumArray[i]);
				itemList3.add(item);
			}
		}
		rightSelectItems.add(itemList3);

		String[] groupNameArray = getResources().getStringArray(
				R.array.category_filter_right_select_group_names);
		groupNames = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list backed by the resource array, and this list is
		// what the right adapter receives.
		groupNames = Arrays.asList(groupNameArray);
		rightListView = (ExpandableListView) findViewById(R.id.expapdablelist_category_list_right);
		if (rightAdapter == null) {
			rightAdapter = new CategoryRightExpandableListAdapter(this,
					groupNames, rightSelectItems);
		}
		rightListView.setAdapter(rightAdapter);
		rightListView.setGroupIndicator(null);
		// Expands every filter group at start so all choices are visible; the group indicator is
		// removed just above.
		for (int i = 0; i < groupNames.size(); i++) {
			rightListView.expandGroup(i);
		}
		rightListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Keeps a single choice per group: the tapped row is selected and every
						// other row of the same group cleared. Returning false lets the list
						// continue its default child-click handling.
						for (int i = 0; i < rightSelectItems.get(groupPosition)
								.size(); i++) {
							if (i == childPosition) {
								rightSelectItems.get(groupPosition).get(i)
										.setSelected(true);
							} else {
								rightSelectItems.get(groupPosition).get(i)
										.setSelected(false);
							}
						}
						rightAdapter.notifyDataSetChanged();

						return false;
					}
				});
		
		/*change product extension*/
		categoryChangeProductMode = getIntent().getBooleanExtra(
				"category_change_product_mode", false);
		// product is null when the intent carries no "productdetail" extra; reload later calls
		// methods on it.
		product = getIntent().getParcelableExtra("productdetail");
		
		productBar = (RelativeLayout) findViewById(R.id.category_product_bar);

		actionButtonLayout = (ActionButtonLayout) findViewById(R.id.action_button_container);
		productNameView = (TextView) productBar
				.findViewById(R.id.category_product_name_tv);
		productPriceView = (TextView) productBar
				.findViewById(R.id.category_product_price_tv);
		productImageView = (ImageView) productBar
				.findViewById(R.id.category_product_iv);
		productInfoLayout = (RelativeLayout) productBar
				.findViewById(R.id.product_info_layout);
		placeholderLayout = (RelativeLayout) productBar
				.findViewById(R.id.category_product_placeholder_layout);

		// Image options: a resource placeholder while loading, for an empty URI and on failure,
		// memory and disk caching, EXIF orientation, and corners rounded with radius 2.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.btn_drawable_selector)
				.showImageForEmptyUri(R.drawable.btn_drawable_selector)
				.showImageOnFail(R.drawable.btn_drawable_selector)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(2))
				.build();

		// In change-product mode the product bar is shown and the container's existing buttons are
		// replaced with OK and Cancel.
		if (categoryChangeProductMode) {
			productBar.setVisibility(View.VISIBLE);
			actionButtonLayout.removeAllViews();
			initFooterActionButtons();
		}
		searchText = searchButton.getSearchText();
		
		// Loaded after the right list is built; selectedFilter only reads them on a later child
		// click, so this order is sufficient.
		filterTypes = getResources().getStringArray(R.array.product_items_entries);	
		filterPackages = getResources().getStringArray(R.array.product_packages_entries);	
		filterVolumes = getResources().getStringArray(R.array.product_volumns_entries);		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Static helper that receives the activity explicitly. With null or empty categoryItems it
	 * leaves categoryIds and categoryTitles unchanged. groupPosition must be a valid index into
	 * categoryItems.
	 */
	public static void loadSubCategories(CategoryActivity mInstance,
			int groupPosition) {
		if (mInstance.categoryItems == null || mInstance.categoryItems.size() <= 0) {

		} else {
			// clear the category ids and titles cache
			mInstance.categoryIds = new ArrayList<String>();
			mInstance.categoryTitles = new ArrayList<String>();
			CategoryItem categoryItem = mInstance.categoryItems
					.get(groupPosition);
			mInstance.categoryIds.add(categoryItem.getCategoryId());
			mInstance.categoryTitles.add(categoryItem.getCategoryTitle());
			for (SubCategoryItem subCategoryItem : categoryItem
					.getSubProductCategory()) {
				mInstance.categoryIds.add(subCategoryItem.getCategoryId());
				mInstance.categoryTitles.add(subCategoryItem
						.getCategoryTitle());
			}
		}
	}
    
	/** The request value of the choice selected in a 筛选 group (ITEM_TYPE_FILTER, ...). */
	private String selectedFilter(String[] values, int group) {
		// values needs at least as many entries as the group has rows. Example: when the volume
		// group's second row is selected, this returns filterVolumes[1]; an empty string comes
		// back only if no row is selected.
		List<CategoryRightSelectItem> items = rightSelectItems.get(group);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isSelected()) {
				return values[i];
			}
		}
		return "";
	}

	/** Fills the left category list with the loaded categories. */
	public static void setCategories(CategoryActivity mInstance, List<CategoryItem> categories) {
		// Appends rather than replaces, so two calls with the same list show every category twice.
		// categoryAdapter must already exist, which onCreate ensures.
		mInstance.categoryItems.addAll(categories);
		mInstance.categoryAdapter.notifyDataSetChanged();
	}

	public static Handler getHandler(CategoryActivity mInstance) {
		return mInstance.handler;
	}
	

	/**
	 * The text argument is overwritten with the search bar's current text. Empty text opens
	 * LastSearchActivity with HOT set to 1 and waits for a result only in change-product mode.
	 * Non-empty text opens the result list and always waits for a result.
	 */
	public void onSearch(String text) {
		Intent intent = new Intent();
		text = searchButton.getSearchText();
		if (TextUtils.isEmpty(text)) {
			intent.putExtra(LastSearchActivity.HOT, 1);
			intent.setClass(this, LastSearchActivity.class);
			intent.putExtra("category_change_product_mode", categoryChangeProductMode);
			if(categoryChangeProductMode)
			    startActivityForResult(intent, REQUEST_CODE_CHANGE_PRODUCT);
			else
				startActivity(intent);
			UIUtil.slide2NextScreen(this);
		} else {
			intent.putExtra("search_text", text);
			intent.setClass(this, SearchProductResultListActivity.class);				
			intent.putExtra("search_text", text);
			intent.putExtra("category_change_product_mode", categoryChangeProductMode);
			startActivityForResult(intent, REQUEST_CODE_CHANGE_PRODUCT);
			UIUtil.slide2NextScreen(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When hosted inside MainActivity, Back switches the parent to display view 0 and
			// returns false. Without a parent, the default key handling runs.
			MainActivity activity = (MainActivity) this.getParent();
			if (activity != null) {
				// let current category activity is not shown
				activity.setDisplayView(0);
				res = false;
			} else {
				res = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}
	

	/*edit change product*/
	protected void initFooterActionButtons() {
		// OK starts disabled; only reload enables it, once a product has been picked.
		btOK = createButton(BUTTON_STYLE_ORANGE);
		btOK.setText(getString(R.string.button_ok));
		disableActionOKButton();
		btOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionDone();
			}
		});

		Button btCancel = createButton(BUTTON_STYLE_WHITE);
		btCancel.setText(getString(R.string.button_cancel));
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel finishes without calling setResult here, then plays the reverse slide.
				finish();
				UIUtil.slide2NextScreenReverse(CategoryActivity.this);
			}
		});

		addActionButton(btOK);
		addActionButton(btCancel);
	}

	protected void enableActionOKButton() {
		btOK.setBackgroundResource(R.drawable.btn_orange_drawable_selector);
		btOK.setEnabled(true);
	}

	protected void disableActionOKButton() {
		btOK.setBackgroundResource(R.drawable.btn_brown_gradient_background);
		btOK.setEnabled(false);
	}

	public Button createStyledButton(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null root, so the button has no layout params from a parent until
		// addActionButton adds it.
		Button btn = (Button) inflater.inflate(layoutId, null);
		return btn;
	}

	/**
	 * 
	 * @param styleId
	 *            0 : Red/White Button, 1 : WhiteButton, 2 : Blue Button, 3 :
	 *            Orange Button
	 */
	public Button createButton(int styleId) {
		// Maps style codes to button layouts; BUTTON_STYLE_ORANGE and every unknown code use the
		// orange layout.
		int layoutId;
		switch (styleId) {
		case BUTTON_STYLE_RED:
			layoutId = R.layout.red_white_button;
			break;
		case BUTTON_STYLE_WHITE:
			layoutId = R.layout.white_button;
			break;
		case BUTTON_STYLE_BLUE:
			layoutId = R.layout.blue_gradient_button;
			break;
		default:
			layoutId = R.layout.orange_button;
			break;
		}
		return createStyledButton(layoutId);
	}

	public void onActionDone() {
		// The product travels inside a Bundle stored under "orderdetail". When product is null,
		// the bundle is empty but RESULT_OK is still returned.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();

		if (product != null)
			bundle.putParcelable("productdetail", product);

		intent.putExtra("orderdetail", bundle);
		setResult(RESULT_OK, intent);
		finish();
	    UIUtil.slide2NextScreen(CategoryActivity.this);
		
	}

	public void addActionButton(Button button) {
		actionButtonLayout.addView(button);
		// A full-width spacer 5dp high follows each button, so adding OK and Cancel puts four
		// children in the container.
		View space = new View(this);
		space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.convertDpToPixelInt(this, 5f)));
		actionButtonLayout.addView(space);
	}

	/**
	 * Shows the picked product in the bar and copies its fields into this.product, which must be
	 * non-null. A null argument leaves everything unchanged.
	 */
	public void reload(OrderProductItem product) {
		if (product != null) {
			productInfoLayout.setVisibility(View.VISIBLE);

			productNameView.setText(product.getProductName());
			// The price text is the price title resource followed by String.valueOf of the price.
			productPriceView.setText(getResources().getString(
					R.string.products_item_price_title)
					+ String.valueOf(product.getPrice()));
			placeholderLayout.setVisibility(View.GONE);
			
			// Compares against the held product before its fields are overwritten below; after the
			// copy the names would always match. A different name turns the name and price text
			// red.
			String productName = this.product.getProductName();
			if(productName != null){
				if(!productName.equals(product.getProductName())){
					productNameView.setTextColor(getResources().getColor(R.color.redColor));
					productPriceView.setTextColor(getResources().getColor(R.color.redColor));
				}
			}

			if (product.getPicURI() != null) {			
				 imageLoader.displayImage(product.getPicURI(),
				 productImageView, displayOptions, imageLoadingListener);

			}		 
			enableActionOKButton();
			
			
			// Copies field by field into the existing object instead of replacing the reference,
			// so onActionDone returns this same object carrying the new values.
			this.product.setProductId(product.getProductId());
			this.product.setProductName(product.getProductName());
			this.product.setProductType(product.getProductType());
			this.product.setPicURI(product.getPicURI());
			this.product.setVolume(product.getVolume());
			this.product.setPrice(product.getPrice());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from screens started with REQUEST_CODE_CHANGE_PRODUCT that end with
		// RESULT_OK are used. A missing "product" extra gives null, which reload ignores.
		if(requestCode==REQUEST_CODE_CHANGE_PRODUCT){	
			if (resultCode == RESULT_OK) {
				OrderProductItem opi=(OrderProductItem) data.getParcelableExtra("product");
				reload(opi);
			} 
		}
	}

	@Override
	public void onClick(View arg0) {
		// The search button is the only view that registers this activity as its click listener.
		// onSearch reads the bar's text itself, so passing an empty string here does not force the
		// hot-search path.
		this.onSearch("");	
	}
}
