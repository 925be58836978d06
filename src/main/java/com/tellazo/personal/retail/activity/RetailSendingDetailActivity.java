/*
 * Shows the delivery details of one retail order and lets the user act on it. initData reads the
 * order id from the launching extra and getOrderDetail requests the detail. On success code "000"
 * it stores the result in detail and calls fillView, which fills the text rows, places start and
 * destination markers on the AMap view and binds the promotion list. detail stays null until that
 * request succeeds, and the click handlers read it. Every activity lifecycle callback is forwarded
 * to the MapView so the map follows the activity's state.
 */
package com.tellazo.personal.retail.activity;

import android.content.ClipboardManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderList;
import com.tellazo.personal.model.entity.RetailOrder.PromoInfos;
import com.tellazo.personal.model.entity.RetailOrder.RetailOrderDetail;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.ProductInfoView;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.view.ArriveTimeLayout;

/**
 * Description  配送详情
 */

public class RetailSendingDetailActivity extends RetailBaseActivity implements View.OnClickListener {
    private TextView mRetailActivityShipFee;
    private NestedScrollView mScrollView;
    private ArriveTimeLayout mRlSendTime;
    private TextView mTvConfirmReceipt;
    private TextView mTvCallMilkMan;
    private ProductInfoView mProductInfoView;
    private MapView mMapView;
    /**
     * Map controller taken from mMapView in onCreate; fillView later moves its camera and adds the
     * two markers to it.
     */
    private AMap aMap;
    private TextView mRetailActivityOrderDetailTvOrderDate;
    private LinearLayout mLlPaymentDate;
    private TextView mRetailActivityOrderDetailTvPaymentDate;
    private TextView mRetailActivityOrderDetailTvOrderId;
    private TextView mRetailActivityOrderDetailTvCopy;
    private TextView mRetailActivityOrderDetailTvReceiver;
    private TextView mRetailActivityOrderDetailTvPhone;
    private TextView mRetailActivityOrderDetailTvAddress;
    private TextView mRetailActivityOrderDetailTvOrderAmount;
    private TextView mRetailActivityOrderDetailTvCardPay;
    private TextView mRetailActivityOrderDetailTvTicket;
    private TextView mRetailActivityOrderDetailTvFullCut;
    private TextView mRetailActivityOrderDetailTvPayAmount;
    private TextView mRetailActivityOrderDetailTvGetPoint;
    private TextView mRetailActivityOrderDetailTvPoint;
    private RecyclerView mRetailActivityOrderDetailRvPromo;
    /**
     * Taken from the launching extra in initData; both the detail request and the confirm-receipt
     * request send it.
     */
    private String orderId;
    /**
     * Null until the detail request returns "000"; fillView and the copy and call actions all read
     * it.
     */
    private RetailOrderDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity_detail_shipping);
        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView has to get onCreate with the saved bundle before getMap is called. The same
        // bundle is written back in onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Traffic layer on, standard map type and no zoom buttons, so the map works only as a
        // route preview.
        aMap.setTrafficEnabled(true);// 显示实时路况图层，aMap是地图控制器对象。
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 标准地图模式
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        mTvConfirmReceipt = (TextView) findViewById(R.id.tv_confirm_receipt);
        mTvConfirmReceipt.setOnClickListener(this);
        mTvCallMilkMan = (TextView) findViewById(R.id.tv_call_milk_man);
        mTvCallMilkMan.setOnClickListener(this);
        mProductInfoView = (ProductInfoView) findViewById(R.id.product_info_view);
        mRetailActivityOrderDetailTvOrderDate = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_date);
        mLlPaymentDate = (LinearLayout) findViewById(R.id.ll_payment_date);
        mRetailActivityOrderDetailTvPaymentDate = (TextView) findViewById(R.id.retail_activity_order_detail_tv_payment_date);
        mRetailActivityOrderDetailTvOrderId = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_id);
        mRetailActivityOrderDetailTvCopy = (TextView) findViewById(R.id.retail_activity_order_detail_tv_copy);
        mRetailActivityOrderDetailTvReceiver = (TextView) findViewById(R.id.retail_activity_order_detail_tv_receiver);
        mRetailActivityOrderDetailTvPhone = (TextView) findViewById(R.id.retail_activity_order_detail_tv_phone);
        mRetailActivityOrderDetailTvAddress = (TextView) findViewById(R.id.retail_activity_order_detail_tv_address);
        mRetailActivityOrderDetailTvOrderAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_amount);
        mRetailActivityOrderDetailTvPayAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_pay_amount);
        mRetailActivityOrderDetailTvGetPoint = (TextView) findViewById(R.id.retail_activity_order_detail_tv_get_point);
        mRetailActivityShipFee = findTv(R.id.retail_activity_order_detail_tv_ship_fee);
        mRlSendTime = (ArriveTimeLayout) findViewById(R.id.arrive_time_layout);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // Shrinks the first child of the arrive-time layout as the page scrolls down and grows it
        // as the page scrolls back up.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                new Thread(){
                    @Override
                    public void run(){
                        // The layout change is posted back to the UI thread, because view layout
                        // params may only be changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run(){
                                // 随滚动缩放到达时间视图
                                ViewGroup.LayoutParams params = mRlSendTime.getChildAt(0).getLayoutParams();
                                // Each side changes by half the scroll delta. For example,
                                // scrolling from 0 to 40 gives a delta of 40, so 20 is taken off
                                // both height and width. Scrolling back from 40 to 0 adds the 20
                                // again.
                                int newHeight = params.height - (scrollY-oldScrollY)/2;
                                int newWidth = params.width - (scrollY-oldScrollY)/2;
                                // The resize only happens when both new sizes stay above zero, so
                                // the child never collapses to zero or a negative size. There is
                                // no upper limit when scrolling up.
                                if(newHeight>0&&newWidth>0)
                                {
                                    params.height = newHeight;
                                    params.width = newWidth;
                                    mRlSendTime.getChildAt(0).setLayoutParams(params);
                                }
                            }
                        });

                    }
                }.start();
            }
        });
        // The promotion list is set up here, but its adapter is only attached in fillView once the
        // promotions are known.
        mRetailActivityOrderDetailRvPromo = (RecyclerView) findViewById(R.id.retail_activity_order_detail_rv_promo);
        mRetailActivityOrderDetailRvPromo.setLayoutManager(new LinearLayoutManager(this));
        mRetailActivityOrderDetailRvPromo.hasFixedSize();
        mRetailActivityOrderDetailRvPromo.setNestedScrollingEnabled(true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The order id must be set before getOrderDetail runs, because the request body is built
        // from it.
        orderId = getSimpleExtraString();
        getOrderDetail();
    }

    /**
     * Builds the request from the order id and the current user's uid and applies the shared
     * schedulers. The result goes to a ProgressSubscriber kept through addSubscription.
     */
    private void getOrderDetail() {
        GetOrderList getDetail = new GetOrderList();
        getDetail.setOrderId(orderId);
        getDetail.setUserLoginId(RetailAppUtil.getUid());
        addSubscription(getApiSever().getOrderDetail(getDetail)
                .compose(RetailAppUtil.<DataResult<RetailOrderDetail>>applySchedulers())
                .subscribe(
                        new ProgressSubscriber<DataResult<RetailOrderDetail>>(RetailSendingDetailActivity.this, true, new SubscriberOnNextListener<DataResult<RetailOrderDetail>>() {
                            @Override
                            public void onNext(DataResult<RetailOrderDetail> result) {
                                // "000" is the only code treated as success. Any other code is
                                // shown through showResultMsg, and the page keeps its empty views.
                                switch (result.msgCode) {
                                    case "000":
                                        detail = result.result;
                                        fillView();
                                        break;
                                    default:
                                        showResultMsg(result);
                                }
                            }

                            @Override
                            public void onError(String code, String message) {

                            }
                        })));
    }


    /**
     * Copies the loaded detail into the views and the map. It needs detail to be non-null, with a
     * ship address and coordinate strings that Double.parseDouble can read. Otherwise it throws
     * part-way through, and only the views set up to that point are filled.
     */
    private void fillView() {
        mProductInfoView.setData(detail.getItems());
        mRlSendTime.setTime(detail.getShipEstimateTime());
        mProductInfoView.setTotalAmount(detail.getOrderAmount());
        mRetailActivityOrderDetailTvAddress.setText(detail.getShipAddress().getAddress());
        mRetailActivityOrderDetailTvReceiver.setText(detail.getShipAddress().getToName());
        mRetailActivityOrderDetailTvPhone.setText(detail.getShipAddress().getMobile());
        // Money values are shown with a yuan sign placed in front of whatever string or number the
        // model returns, with no formatting.
        mRetailActivityOrderDetailTvOrderAmount.setText("¥" + detail.getOrderAmount());
        // The " | " after the id is part of the displayed text only; the copy action copies the
        // raw id from detail.
        mRetailActivityOrderDetailTvOrderId.setText(detail.getOrderId() + " | ");
        mRetailActivityShipFee.setText("¥" + detail.getShipFee());
        mRetailActivityOrderDetailTvPayAmount.setText("¥" + detail.getOrderRemaningAmount());
        mRetailActivityOrderDetailTvGetPoint.setText(detail.getExceptedPoints());
        mRetailActivityOrderDetailTvOrderDate.setText(detail.getOrderDate());
        // TextUtils.isEmpty covers both null and "", so the payment-date row is hidden whenever no
        // payment date came back.
        if (!TextUtils.isEmpty(detail.getPaymentDate())) {
            mLlPaymentDate.setVisibility(View.VISIBLE);
            mRetailActivityOrderDetailTvPaymentDate.setText(detail.getPaymentDate());
        } else {
            mLlPaymentDate.setVisibility(View.GONE);
        }
        // The start point comes from the order's own coordinates and the end point from the ship
        // address.
        LatLng startPoint = new LatLng(Double.parseDouble(detail.getStartLat()),
                Double.parseDouble(detail.getStartLong()));
        LatLng endPoint = new LatLng(
                ParseDouble(detail.getShipAddress().getLatitude()),
                ParseDouble(detail.getShipAddress().getLongitude()));
        // The camera is centred on the arithmetic midpoint of the two points. For example, start
        // (31.0, 121.0) and end (31.2, 121.4) give a centre of (31.1, 121.2). The zoom stays fixed
        // at 15 whatever the distance, so points far apart can fall outside the view.
        LatLng center=new LatLng((startPoint.latitude+endPoint.latitude)/2,(startPoint.longitude+endPoint.longitude)/2);
        //构造CameraUpdate对象
        CameraUpdate cu= CameraUpdateFactory.newLatLngZoom(center, 15);

        //改变地图状态
        aMap.moveCamera(cu);
        // Two bitmap icons, one for the start marker and one for the destination marker.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.loacal_start));
        BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.local_end));
        // Each fillView call adds new markers without clearing old ones, so the detail should be
        // loaded only once per map.
        aMap.addMarker(new MarkerOptions().position(startPoint).snippet("")
                .icon(bitmapDescriptor));
        aMap.addMarker(new MarkerOptions().position(endPoint).snippet("")
                .icon(bitmapDescriptor1));
        // Each PromoInfos row shows its comments as the title and its amount as the value.
        mRetailActivityOrderDetailRvPromo.setAdapter(new CommonAdapter<PromoInfos>(this,R.layout.retail_item_order_detail_promo,detail.getPromoInfos()) {
            @Override
            protected void convert(ViewHolder holder, PromoInfos promoInfo, int position) {
                holder.setText(R.id.retail_item_order_detail_tv_promo_title,promoInfo.getComments())
                .setText(R.id.retail_item_order_detail_tv_promo_amount,promoInfo.getAmount());
            }
        });
    }

    /**
     * Thin wrapper over Double.parseDouble, used for the ship-address coordinates.
     */
    private double    ParseDouble(String string){
        return  Double.parseDouble(string);
    }

    @Override
    protected void initListener() {

    }

    /**
     * A single listener handles every click and dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retail_activity_order_detail_tv_copy:
                // Any exception here, including detail still being null, is caught and shown as a
                // failure toast. That toast uses the displayed id text, which includes the " | "
                // suffix.
                try {
                    ClipboardManager cm = (ClipboardManager) this
                            .getSystemService(this.CLIPBOARD_SERVICE);
                    cm.setText(detail.getOrderId());
                    showToast(detail.getOrderId() + "复制成功");
                } catch (Exception e) {
                    showToast(mRetailActivityOrderDetailTvOrderId.getText() + "复制失败");
                }
                break;
            case R.id.tv_call_milk_man:
                // Falls back to the fixed number when the detail has not loaded or has no milkman
                // mobile.
                if(detail == null || TextUtils.isEmpty(detail.getMilkmanMobile())) {
                    GeneralUtils.call("4000000000",this);
                }else {
                    GeneralUtils.call(detail.getMilkmanMobile(),this);
                }
                break;
            case R.id.tv_confirm_receipt:
                confirmIn();
                break;
        }
    }

    /**
     * Sends the receive request for the same order id and uid. On "000" it shows a thank-you toast
     * and closes the page. Other codes go to showResultMsg, and transport errors show a generic
     * retry toast.
     */
    private void confirmIn() {
        GetOrderList getDetail= new GetOrderList();
        getDetail.setOrderId(orderId);
        getDetail.setUserLoginId(RetailAppUtil.getUid());
        addSubscription(
                getApiSever().orderReceive(getDetail)
                        .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                        .subscribe(
                                new ProgressSubscriber<DataResult<String>>(RetailSendingDetailActivity.this,true,new SubscriberOnNextListener<DataResult<String>>() {
                                    @Override
                                    public void onNext(DataResult<String>  result) {
                                        switch(result.msgCode) {
                                            case "000":
                                                showToast("确认收货成功，感谢您的购买");
                                                // The page is closed only after the server reports
                                                // success, so a failed confirmation leaves the user
                                                // on the page to try again.
                                                finish();
                                                break;
                                            default:
                                                showResultMsg(result);
                                        }
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        showToast("操作失败，请稍后再试");
                                    }
                                })
                        )
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is resumed after the activity and paused in onPause, keeping its rendering in
        // step with the activity.
        mMapView.onResume();
    }

    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        // The map is destroyed after the base class's destroy handling, which releases the map's
        // resources.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's own state into the same bundle that onCreate passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
