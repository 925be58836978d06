/*
 * Lets the user choose a saved delivery address, a city from the hot or alphabetical lists, or the
 * city found by location, then stores the matching supplier and zone and opens the main screen. On
 * create it lays out the views, loads the saved shipping addresses, and only after that request
 * ends, whether it succeeds or fails, loads the province and city lists. A single low-power
 * location fix fills the current-city labels. Each choice asks the server for a supplier id and
 * writes it, with the zone code and name, into preferences and GlobalConstants before toHome runs.
 * All requests share one CompositeSubscription that onDestroy clears.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.NearestAddressAdapter;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.AllCity.AllCity;
import com.tellazo.personal.model.entity.AllCity.GeoProvinceAndCityVO;
import com.tellazo.personal.model.entity.City;
import com.tellazo.personal.model.entity.CityZoneCode;
import com.tellazo.personal.popup.AddressSelectPopup;
import com.tellazo.personal.popup.GeneralLoadingPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.CityClickListener;
import com.tellazo.personal.view.CitySortView;
import com.tellazo.personal.view.HotCityView;
import com.tellazo.personal.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChooseMyCityActivity extends FragmentActivity implements AMapLocationListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;
	private LinearLayout llSendAddress;
	private AddressApi mAddressApi;
	private NearestAddressAdapter nearestAddressAdapter;
	private List<AddrInfo> mAddressList;
	private MyListView nearestAddress;
	private CitySortView citySortView;
	private HotCityView hotCityView;
	private View headView;
	private View footView;
	/**
	 * Collects every request subscription so onDestroy can cancel them together; initData creates
	 * it before the first request.
	 */
	private CompositeSubscription mCompositeSubscription;
	private TextView displayMore;
	/**
	 * Last province/city result; the letter index reads it to find its group, and it stays null
	 * until requestProviceAndCity delivers.
	 */
	private AllCity allCity;
	private TextView tvCity;
	private TextView tvReLocation;
	private TextView tvDistrict;
	/**
	 * Set from the "from" intent extra in initData; when true, toHome leaves out the
	 * "isFromChooseCity" extra.
	 */
	private boolean isFromLocationFail = false;
	/**
	 * Set only by the relocation click; while true, a successful fix looks up the city and selects
	 * it as if it had been tapped.
	 */
	private boolean isReLocation = false;
	private RecyclerView recycleViewCode;
	/**
	 * Index letters "#" and A to Z; a tapped letter is compared with each group's geoCoding.
	 */
	private ArrayList<String> codes;
	private AddressSelectPopup addressSelectorPopup;
	private NestedScrollView scrollView;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Non-null while the loading dialog is up, so a second showLoadingPopup call does not stack
	 * another dialog; dismissLoadingPopup resets it to null.
	 */
	private GeneralLoadingPopup loadingPopup;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_my_city);
		// initView must run first because initData attaches the header and footer and sets
		// listeners on the views it finds, and initListener reads the list that initData creates;
		// location runs last.
		MyApplication.app().addActivity(this);
		initView();
		initData();
		initListener();
		location();
	}

	private void initListener() {
		// The adapter's row count serves as the toggle state: a count of 1 means collapsed. With 4
		// addresses a click passes 4 and relabels to collapse, and the next click passes 1. The
		// size check also guarantees the adapter exists, because the list only grows past one
		// where the adapter is created.
		displayMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mAddressList.size() > 1) {
					// 当前收起时展开全部
					if (nearestAddressAdapter.getCount() == 1) {
						nearestAddressAdapter.addItemNum(mAddressList.size());
						displayMore.setText("点击收起地址");
						nearestAddressAdapter.notifyDataSetChanged();
					} else {
						// 收起为一条
						nearestAddressAdapter.addItemNum(1);
						displayMore.setText("展开全部地址");
						nearestAddressAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		nearestAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 第0项是头部视图
				if (position != 0 && position <= nearestAddressAdapter.getCount()) {
					try {
						// Position 0 is the header view, so list positions are shifted by one. A
						// click on the footer falls past the shown rows and is ignored.
						AddrInfo currentAddress = mAddressList.get(position - 1);
						getStreetSupplier(currentAddress);
					} catch (Exception ig) {
					}
				}

			}

		});
	}


	/**
	 * 通过街道id获取supplierPartyId id
	 */
	private void getStreetSupplier(final AddrInfo currentAddress) {
		// Three paths: an address that already carries a supplier id is stored and used directly
		// with no request; an address with no street id clears the stored supplier and address
		// before going home; otherwise the supplier is fetched by street id.
		if (!TextUtils.isEmpty(currentAddress.supplierPartyId)) {
			String suplier = currentAddress.supplierPartyId;
			PrefUtil.setString("currentSup", suplier);
			PrefUtil.putObject("currentAddress", currentAddress);
			// Writes the zone code and name both to preferences and to GlobalConstants so the two
			// copies agree.
			PrefUtil.setString(GlobalConstants.CURR_ZONE_CODE, currentAddress.cityId);
			GlobalConstants.ZONE_CODE = currentAddress.cityId;
			GlobalConstants.CURR_ZONE_CN_NAME = currentAddress.city;
			PrefUtil.setString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME);
			toHome();
			finish();
		} else {
			if (currentAddress != null) {
				if (TextUtils.isEmpty(currentAddress.streetId)) {
					PrefUtil.setString("currentSup", null);
					PrefUtil.putObject("currentAddress", null);
					LocalStoreUtil.setIsGeoVendor(currentAddress.isGeoVendor);
					toHome();
				} else {
					// onStart shows the loading popup, and both onCompleted and onError dismiss
					// it.
					mCompositeSubscription.add(mAddressApi.getStreetSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID, "FAA", GlobalHttpConfig.PIN, currentAddress.streetId == null ? "" : currentAddress.streetId)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<DataResult<Map<String, String>>>() {
								@Override
								public void onCompleted() {
									dismissLoadingPopup();
								}

								@Override
								public void onStart() {
									showLoadingPopup();
								}

								@Override
								public void onError(Throwable e) {
									LogUtils.e(e);
									GeneralUtils.showToast("请求失败，请稍后再试");
									dismissLoadingPopup();
								}

								@Override
								public void onNext(DataResult<Map<String, String>> result) {
									// Only msgCode "000" changes state; any other code shows the
									// server text with the code in parentheses, for example
									// "text(123)", and leaves the user on this screen.
									switch (result.msgCode) {
										case "000":
											Map<String, String> suplier = result.result;
											PrefUtil.setString("currentSup", suplier.get("supplierPartyId"));
											PrefUtil.setString("isVendor", suplier.get("isVendor"));
											PrefUtil.putObject("currentAddress", currentAddress);
											LocalStoreUtil.setIsGeoVendor(currentAddress.isGeoVendor);
											PrefUtil.setString(GlobalConstants.CURR_ZONE_CODE, currentAddress.cityId);
											GlobalConstants.ZONE_CODE = currentAddress.cityId;
											GlobalConstants.CURR_ZONE_CN_NAME = currentAddress.city;
											PrefUtil.setString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME);
											toHome();
											finish();
											break;
										default:
											ShowInfoDialog.newInstance(result.msgText + "(" + result.msgCode + ")").show(getSupportFragmentManager(), "");
											break;
									}
								}
							}));
				}
			}
		}
	}

	// 单次低功耗定位
	private void location() {
		// The listener is this activity, and onDestroy calls onDestroy on this client, so it must
		// be created during onCreate. With once-location set, each startLocation yields one fix,
		// and the relocation click starts it again.
		mLocationClient = new AMapLocationClient(ChooseMyCityActivity.this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mLocationClient.setLocationListener(this);
		//设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		mLocationOption.setOnceLocationLatest(true);
		//设置定位间隔
		mLocationOption.setInterval(2000);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();

	}


	protected void initView() {
		scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
		tvCity = (TextView) findViewById(R.id.tv_city);
		llSendAddress = ((LinearLayout) findViewById(R.id.ll_send_address));
		tvDistrict = (TextView) findViewById(R.id.tv_district);
		tvReLocation = (TextView) findViewById(R.id.tv_re_location);
		tvReLocation.setOnClickListener(this);
		hotCityView = (HotCityView) findViewById(R.id.hot_tity_view);
		citySortView = (CitySortView) findViewById(R.id.city_sort_view);
		nearestAddress = (MyListView) findViewById(R.id.list_nearest_address);
		// Header and footer are inflated with no parent here and attached to the list in initData.
		footView = getLayoutInflater().inflate(R.layout.view_address_foot, null);
		headView = getLayoutInflater().inflate(R.layout.head_view_choose_city_address, null);
		displayMore = (TextView) footView.findViewById(R.id.tv_display_more);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		recycleViewCode = ((RecyclerView) findViewById(R.id.recycle_view_code));
		recycleViewCode.setLayoutManager(new LinearLayoutManager(this));
		codes = new ArrayList<>();
		codes.add("#");
		codes.add("A");
		codes.add("B");
		codes.add("C");
		codes.add("D");
		codes.add("E");
		codes.add("F");
		codes.add("G");
		codes.add("H");
		codes.add("I");
		codes.add("J");
		codes.add("K");
		codes.add("L");
		codes.add("M");
		codes.add("N");
		codes.add("O");
		codes.add("P");
		codes.add("Q");
		codes.add("R");
		codes.add("S");
		codes.add("T");
		codes.add("U");
		codes.add("V");
		codes.add("W");
		codes.add("X");
		codes.add("Y");
		codes.add("Z");
		// A letter tap scrolls the outer NestedScrollView so the matching group title reaches the
		// top. It first scrolls to 0, finds the group's row in the CitySortView list, then scrolls
		// by the title's window y minus the scroll view's window y; for example, a title at 900
		// and a scroll view top at 150 give scrollTo(0, 750). Every matching group is handled, so
		// the last match sets the scroll. If the row has no view holder, the exception is caught
		// and the view stays at the top.
		recycleViewCode.setAdapter(new CommonAdapter<String>(getApplication(), R.layout.text_code, codes) {
			@Override
			protected void convert(ViewHolder holder, final String s, int position) {

				TextView textView = (TextView) holder.getView(R.id.tv_code);
				textView.setText(s);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (allCity != null && allCity.getGeoProvinceAndCityVO() != null) {
							for (GeoProvinceAndCityVO geoProvinceAndCityVO : allCity.getGeoProvinceAndCityVO()) {
								try {
									if (s.equals(geoProvinceAndCityVO.getGeoCoding())) {
										scrollView.scrollTo(0, 0);
										int position = citySortView.getPosition(geoProvinceAndCityVO);
										RecyclerView.ViewHolder viewHolder = citySortView.getRecycleView().findViewHolderForAdapterPosition(position);
										View itemView = viewHolder.itemView.findViewById(R.id.tv_title);
										int[] location = new int[2];
										itemView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
										int y1 = location[1];
										int[] locationScrollView = new int[2];
										scrollView.getLocationInWindow(locationScrollView);
										int y2 = locationScrollView[1];
										scrollView.scrollTo(0, y1 - y2);
									}
								} catch (Exception e) {
								}
							}
						}

					}
				});


			}
		});

	}

	protected void initData() {
		mAddressList = new ArrayList<>();
		// Header and footer are attached here, before getRecentUsedAddress sets the adapter.
		nearestAddress.addFooterView(footView);
		nearestAddress.addHeaderView(headView);
		String from = getIntent().getStringExtra("from");
		if (from != null && from.equals("locationFail")) {
			isFromLocationFail = true;
		} else {
			isFromLocationFail = false;
		}
		// Both city views route taps through clickCity, and errors are logged and shown in a
		// dialog through showError.
		citySortView.setCityClickListener(new CityClickListener() {
			@Override
			public void onCityClick(City city) {
				try {
					clickCity(city);
				} catch (Exception e) {
					LogUtils.e(e);
					showError(e);
				}
			}
		});
		hotCityView.setCityClickListener(new CityClickListener() {
			@Override
			public void onCityClick(City city) {
				try {
					clickCity(city);
				} catch (Exception e) {
					LogUtils.e(e);
					showError(e);
				}
			}
		});
		mCompositeSubscription = new CompositeSubscription();
		// The API must exist before getRecentUsedAddress runs on the next line.
		mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
		getRecentUsedAddress();

	}

	private void clickCity(City city) throws Exception {
		getCitySupplier(city);
	}

	/**
	 * 请求所有省份和城市信息
	 */
	private void requestProviceAndCity() {
		// Runs only from getRecentUsedAddress's completion or error, so the two loads happen in
		// sequence; for that reason this request, not the first one, stops the refresh spinner and
		// hides the loading view. onNext fills both city views and sets allCity for the letter
		// index.
		mCompositeSubscription.add(mAddressApi.getAllProvinceAndCityNameByName(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DataResult<AllCity>>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						swipeRefreshLayout.setRefreshing(false);
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						dismissLoading();
						swipeRefreshLayout.setRefreshing(false);
						showError(e);
						LogUtils.e(e);
					}

					@Override
					public void onNext(DataResult<AllCity> cityListDataResult) {
						allCity = cityListDataResult.result;
						hotCityView.setData(allCity.getGeoCityVOList());
						citySortView.setData(allCity.getGeoProvinceAndCityVO());
					}
				}));
	}

	/**
	 * Maps failures to dialog texts: an HTTP error shows its status, so 503 gives "...(503)"; a
	 * timeout and a connect or host failure each show a fixed code in the text; anything else
	 * shows the generic error dialog.
	 */
	public void showError(Throwable e) {
		if (e instanceof HttpException) {
			HttpException exception = (HttpException) e;
			exception.response().message();
			int code = exception.response().code();
			showMsg("系统繁忙，请稍后再试！\n(" + code + ")");
		} else if (e instanceof SocketTimeoutException) {
			showMsg("似乎已断开网络连接\n(-1009)");
		} else if (e instanceof ConnectException || e instanceof UnknownHostException) {
			showMsg("似乎已断开网络连接\n(-1010)");
		} else {
			//其他错误
			showResultError();
		}
	}


	public void showMsg(String msg) {
		ShowInfoDialog showInfoDialog = ShowInfoDialog.newInstance(msg, "确定");
		showInfoDialog.show(getSupportFragmentManager(), "");
	}

	public void showResultError() {
		ShowInfoDialog showInfoDialog = ShowInfoDialog.showError();
		showInfoDialog.show(getSupportFragmentManager(), "");
	}


	/**
	 * Finishes the home activity held in GlobalConstants.HOME_MANAGER, if any, starts a new
	 * MainActivity and then finishes this one.
	 */
	private void toHome() {
		if (GlobalConstants.HOME_MANAGER != null) {
			MyApplication.app().finishActivity(GlobalConstants.HOME_MANAGER);
		}
		Intent toMain = new Intent(ChooseMyCityActivity.this, MainActivity.class);
		if (!isFromLocationFail) {
			toMain.putExtra("isFromChooseCity", true);
		}
		startActivity(toMain);
		finish();
	}

	/**
	 * On "000" this clears the stored address and geo-vendor flag, stores "self" as supplyType
	 * equal to "1", updates the zone name and code in memory and preferences, records an analytics
	 * event, and stores the returned supplier id or null.
	 */
	private void getCitySupplier(final City city) {
		mCompositeSubscription.add(mAddressApi.getCitySupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID, "FAA", GlobalHttpConfig.PIN, city.getCityCode())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<DataResult<Map<String, String>>>() {

					@Override
					public void onCompleted() {
						dismissLoadingPopup();
					}

					@Override
					public void onError(Throwable e) {
						dismissLoadingPopup();
						GeneralUtils.showToast("请求失败，请稍后再试");
					}

					@Override
					public void onStart() {
						showLoadingPopup();
					}

					@Override
					public void onNext(DataResult<Map<String, String>> result) {
						switch (result.msgCode) {
							case "000":
								PrefUtil.putObject("currentAddress", null);  //清空当前地址
								PrefUtil.setBoolean("self", "1".equals(city.getSupplyType()));
								LocalStoreUtil.setIsGeoVendor(null);
								GlobalConstants.CURR_ZONE_CN_NAME = city.getCityName();
								GlobalConstants.ZONE_CODE = city.getCityCode();
								PrefUtil.setString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME);
								PrefUtil.setString(GlobalConstants.CURR_ZONE_CODE, GlobalConstants.ZONE_CODE);
								GlobalConstants.locationCity = GlobalConstants.CURR_ZONE_CN_NAME;

								try {
									JSONObject obj = new JSONObject();
									obj.put("城市名", city);
									ZhugeSDK.getInstance().track(MyApplication.app(), "切换城市", obj);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (result.result != null) {
									PrefUtil.setString("currentSup", result.result.get("supplierPartyId"));
									PrefUtil.setString("isVendor", result.result.get("isVendor"));
								} else {
									PrefUtil.setString("currentSup", null);
									PrefUtil.setString("isVendor", null);
								}

								// "self" was just written, so the default is not used. For
								// example, supplyType "2" with no supplier id opens the address
								// selector, while supplyType "1" goes home even without a
								// supplier.
								boolean isSelfSales = PrefUtil.getBoolean("self", true);
								if (TextUtils.isEmpty(PrefUtil.getString("currentSup", null)) && !isSelfSales) {
									showAddressSelectorPopup();
								} else {
									toHome();
								}


								break;
							default:
								// A non-success code clears the stored supplier and keeps the user
								// here with no message; a request error only shows a toast.
								PrefUtil.setString("currentSup", null);
								break;
						}
					}


				}));


	}


	/**
	 * Shows the full-screen loading view and fetches all shipping addresses. Both completion and
	 * error chain to requestProviceAndCity, which hides the loading view, so a pull-to-refresh
	 * reloads both lists.
	 */
	private void getRecentUsedAddress() {

		showLoading();
		mCompositeSubscription.add(mAddressApi.getShipAddressList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, "all")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<DataResult<ArrayList<AddrInfo>>>() {

					@Override
					public void onCompleted() {
						requestProviceAndCity();
					}

					@Override
					public void onError(Throwable e) {
						LogUtils.e(e);
						requestProviceAndCity();
					}

					@Override
					public void onNext(DataResult<ArrayList<AddrInfo>> result) {
						switch (result.msgCode) {
							case "000":
								if (result.result != null) {
									mAddressList = result.result;
									// An empty list returns before any adapter is created, so the
									// footer toggle stays inactive.
									if (mAddressList == null || mAddressList.size() == 0)
										return;
									// With one address there is nothing to expand, so the footer
									// reads as already expanded.
									if (mAddressList.size() <= 1) {
										displayMore.setText("已展开全部地址");
									} else {
										displayMore.setText("展开全部地址");
									}
									nearestAddressAdapter = new NearestAddressAdapter(ChooseMyCityActivity.this, mAddressList, false);
									nearestAddress.setAdapter(nearestAddressAdapter);
								}
								break;
							default:
								// Any code other than "000" hides the whole saved-address section.
								llSendAddress.setVisibility(View.GONE);
								break;
						}
					}

				}));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing unsubscribes pending requests so their callbacks do not touch this destroyed
		// activity.
		mCompositeSubscription.clear();
		mLocationClient.onDestroy();
		MyApplication.app().finishActivity(this);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		// An error code of 0 is treated as a fix. The labels take the city and district, and the
		// client is stopped.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			tvCity.setText(aMapLocation.getCity());
			tvDistrict.setText(aMapLocation.getDistrict());
			mLocationClient.stopLocation();
			if (isReLocation) {
				LogUtils.i("重新定位");
				// In relocation mode the located city name is matched against the cached city
				// codes; if no match is found, nothing is selected.
				City ct = getCityCode(aMapLocation.getCity());
				if (ct != null) {
					try {
						clickCity(ct);
					} catch (Exception e) {
						LogUtils.e(e);
					}
				}
			}

		} else {
			tvCity.setText("定位失败");
			tvDistrict.setText("");
		}
	}

	@Override
	public void onRefresh() {
		// Restarts the same chain as onCreate: the addresses load first, then the city lists.
		getRecentUsedAddress();
	}

	public void back(View v) {
		this.onBackPressed();
	}

	public void next(View v) {

	}

	/**
	 * The full-screen loading view is used for the list loads; supplier requests use loadingPopup
	 * instead.
	 */
	private void showLoading() {
		findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
	}

	private void dismissLoading() {
		findViewById(R.id.loading_view).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the relocation label registers this listener, so every click here is a relocation
		// request: the labels are blanked and a new single fix is started.
		isReLocation = true;
		tvCity.setText("");
		tvDistrict.setText("");
		mLocationClient.startLocation();
	}

	private City getCityCode(String locationCity) {
		City city = new City();
		// Reads a JSON list cached under "cityCodeCache"; Gson returns null for the empty default,
		// so a missing cache yields null.
		String cityZoneCodes = PrefUtil.getString("cityCodeCache", "");
		Gson gson = new Gson();
		ArrayList<CityZoneCode> cityZoneCodess = gson.fromJson(cityZoneCodes, new TypeToken<ArrayList<CityZoneCode>>() {
		}.getType());
		if (cityZoneCodess == null) {
			return null;
		}
		// Exact name match, and the first match wins; its name, supply type and code are copied
		// into a new City.
		for (int cityCodeIndex = 0; cityCodeIndex < cityZoneCodess.size(); cityCodeIndex++) {
			CityZoneCode cityZoneCode = cityZoneCodess.get(cityCodeIndex);
			if (locationCity.equals(cityZoneCode.cityName)) {
				city.setCityName(cityZoneCode.cityName);
				city.setSupplyType(cityZoneCode.supplyType);
				city.setCityCode(cityZoneCode.cityCode);
				return city;
			}
		}
		return null;
	}

	private void showAddressSelectorPopup() {
		// One popup instance is reused. Its arguments are set and it is shown only when it is not
		// already added, while the listener is replaced on every call.
		if (addressSelectorPopup == null) {
			addressSelectorPopup = new AddressSelectPopup();
		}

		Bundle data = new Bundle();

		// geoId and cityCode both carry the current zone code, and the county and street start
		// with placeholder labels.
		data.putString("geoId", GlobalConstants.ZONE_CODE);
		data.putInt("from", 4);
		data.putInt("changeCity", -1);

		data.putString("currCity", GlobalConstants.CURR_ZONE_CN_NAME);
		data.putString("currCounty", "区");
		data.putString("currStreet", "街道");
		data.putString("cityCode", GlobalConstants.ZONE_CODE);

		if (!addressSelectorPopup.isAdded()) {
			addressSelectorPopup.setArguments(data);
			addressSelectorPopup.show(getSupportFragmentManager(), "addressSelectorPopup");
		}

		addressSelectorPopup.setAddressSelectListener(new AddressSelectPopup.AddressSelectListener() {
			@Override
			public void OnAddressSelected(AddressSelectedInfo addressSelectorInfo, List<AddressSelectorInfo> streets) {
				AddrInfo addrInfo = new AddrInfo();
				addrInfo.city = addressSelectorInfo.getCity();
				// Each code is copied into both its code and id fields because getStreetSupplier
				// reads cityId and streetId.
				addrInfo.cityCode = addressSelectorInfo.getCityCode();
				addrInfo.cityId = addressSelectorInfo.getCityCode();
				addrInfo.county = addressSelectorInfo.getCounty();
				addrInfo.countyCode = addressSelectorInfo.getCountyCode();
				addrInfo.countyId = addressSelectorInfo.getCountyCode();
				addrInfo.street = addressSelectorInfo.getStreet();
				addrInfo.streetCode = addressSelectorInfo.getStreetCode();
				addrInfo.streetId = addressSelectorInfo.getStreetCode();
				addrInfo.isGeoVendor = addressSelectorInfo.getIsGeoVendor();

				// A street code of "noSelected" means only a city level was picked, so the
				// supplier is looked up by city code instead of by street.
				if ("noSelected".equals(addrInfo.streetCode)) {
					getCityCodeSupplier(addrInfo);
				} else {
					getStreetSupplier(addrInfo);
				}
			}
		});

	}

	private void getCityCodeSupplier(final AddrInfo addrInfo) {
		// Uses HomePageHttp rather than mAddressApi and shows no loading popup. On "000" it stores
		// the supplier, clears the geo-vendor flag and goes home; any other code shows the server
		// text.
		mCompositeSubscription.add(GlobalRetrofit.create(HomePageHttp.class).getCityCodeSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo.cityCode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<DataResult<Map<String, String>>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						LogUtils.e(e);
						showError(e);
					}

					@Override
					public void onNext(DataResult<Map<String, String>> result) {
						switch (result.msgCode) {
							case "000":
								Map<String, String> suplier = result.result;
								PrefUtil.setString("currentSup", suplier.get("supplierPartyId"));
								PrefUtil.setString("isVendor", suplier.get("isVendor"));
								LocalStoreUtil.setIsGeoVendor(null);
								toHome();
								break;
							default:
								showMsg(result.msgText);
								break;
						}
					}
				}));
	}

	public void showLoadingPopup() {
		// Skips showing while the activity is finishing; failures from the fragment manager are
		// logged instead of thrown.
		try {
			if (loadingPopup == null) {
				loadingPopup = new GeneralLoadingPopup();
				if (!isFinishing()) {
					loadingPopup.show(getSupportFragmentManager(), "generalLoadingPopup");
				}
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}


	public void dismissLoadingPopup() {
		try {
			if (loadingPopup != null && !isFinishing()) {
				// Dismissing with state loss allowed avoids an exception when the request ends
				// after the activity state was saved. While the activity is finishing, the
				// reference is left set.
				loadingPopup.dismissAllowingStateLoss();
				loadingPopup = null;
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}


}
