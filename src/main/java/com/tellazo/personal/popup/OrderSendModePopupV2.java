/*
 * Shows a bottom dialog where the user picks a delivery method, quantity, delivery interval and
 * dates for the product in ProductDetailActivity. It works on a clone of that activity's send
 * plan. initData reads the product, the plan and the delivery methods from the host activity and
 * fills the views; initListener wires the grid, the radio group, the quantity control and the
 * buttons. Choosing a method, or a different interval, asks the server for default start and end
 * dates and writes them into the plan. Confirm posts the plan to the cart-count endpoint and, on
 * code "000", copies the server's values back and hands the plan to the listener. The host
 * activity is cast to ProductDetailActivity throughout, so only that activity can host this
 * dialog.
 */
package com.tellazo.personal.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.adapter.PopupSelectVolAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.HttpReqBody.RequestDeliverTimeStamp;
import com.tellazo.personal.model.entity.CountByCartItem;
import com.tellazo.personal.model.entity.DeliverMethod;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.model.entity.ProductSendInfo;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.AddSubtractionBtn;
import com.tellazo.personal.view.BitmapFitScreenTransform;
import com.tellazo.personal.view.MyGridView;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 配送方式选择器弹出框
 */
public class OrderSendModePopupV2 extends BasePopup {
    /**
     * Grid of delivery methods, backed by sendModeAdapter; a tap selects one method and triggers a
     * date request.
     */
    private MyGridView gridView;
    private Button btnShowCalendar;
    private TextView tvRuleDescription;
    /**
     * Horizontal list adapter built from productDetail.productAssoc and the current productId.
     */
    private PopupSelectVolAdapter mPopupSelectVolAdapter;
    private ImageView productImg;
    private TextView productName;
    private TextView productPrice;
    private RecyclerView volSelectors;
    private AddSubtractionBtn addSubtractionBtn;
    private RadioGroup radiogpSendTime;
    private RadioButton radioArbitrary, radioNextMonth;
    private RadioButton radioTwoMonth, radioThreeMonth;
    private TextView tvDate;
    private Button btnConfirm;
    private ImageButton btnExit;
    /**
     * Event bus used only to check for observers before the quantity is stored in the plan.
     */
    private RxBus mRxBus;

    private ProductDetail productDetail;
    private SendModeAdapter sendModeAdapter;
    /**
     * List returned by the host activity; this popup sets each item's selected flag, and the grid
     * adapter reads those flags.
     */
    private ArrayList<DeliverMethod> deliverMethods;

    /**
     * Holds the date request, the confirm request and the throttled click streams so they can be
     * dropped together when the view is destroyed.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Working copy from clone(); fields are assigned on this copy and reach the host only through
     * listener.onModeConfirm.
     */
    private ProductSendInfo mProductSendInfo;


    /**
     * 回调
     */
    public interface SelectModeChangeListener {
        /**
         * Called only after the cart-count request returns "000", with the plan overwritten by the
         * server's values.
         */
        void onModeConfirm(ProductSendInfo mProductSendInfo);

        /**
         * Called from the throttled calendar button with the current working plan, including
         * unconfirmed edits.
         */
        void onShowCalendar(ProductSendInfo mSendInfo);
    }

    /**
     * May stay null; both callbacks are skipped when it is.
     */
    public SelectModeChangeListener listener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sendModeSelectorView = inflater
                .inflate(R.layout.popup_product_detail_selector_v2, container, true);
        // The enter/exit animation is set only when the popup is shown as a dialog.
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        btnConfirm = (Button) sendModeSelectorView.findViewById(R.id.btn_confirm);
        tvRuleDescription = (TextView) sendModeSelectorView.findViewById(R.id.tv_rule_description);
        btnShowCalendar = (Button) sendModeSelectorView.findViewById(R.id.btn_popup_show_canlendar);
        productImg = (ImageView) sendModeSelectorView.findViewById(R.id.imgview_popup_product_img);
        productName = (TextView) sendModeSelectorView.findViewById(R.id.txtview_popup_product_name);
        productPrice = (TextView) sendModeSelectorView.findViewById(R.id.txtview_popup_product_price);
        volSelectors = (RecyclerView) sendModeSelectorView.findViewById(R.id.rclview_popup_vol_selector);
        addSubtractionBtn = (AddSubtractionBtn) sendModeSelectorView.findViewById(R.id.addsubbtn_popup_per_nums);
        radiogpSendTime = (RadioGroup) sendModeSelectorView.findViewById(R.id.rdgroup_popup_send_time);
        tvDate = (TextView) sendModeSelectorView.findViewById(R.id.tv_send_date);
        gridView = (MyGridView) sendModeSelectorView.findViewById(R.id.gridview_send_mode_selector);
        btnExit = (ImageButton) sendModeSelectorView.findViewById(R.id.imgbtn_popup_exit);

        radioArbitrary = (RadioButton) sendModeSelectorView.findViewById(R.id.radio_popup_arbitrary);
        radioNextMonth = (RadioButton) sendModeSelectorView.findViewById(R.id.radio_popup_nextmonth);
        radioTwoMonth = (RadioButton) sendModeSelectorView.findViewById(R.id.radio_popup_nexttwomonth);
        radioThreeMonth = (RadioButton) sendModeSelectorView.findViewById(R.id.radio_popup_nextthreemonth);


        volSelectors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adds a 20 dp gap to the right of each volume item.
        volSelectors.addItemDecoration(new SpaceItemDecoration(20));
        volSelectors.hasFixedSize();
        return sendModeSelectorView;
    }

    @Override
    protected void initData() {
        // Must run before initListener, which adds the click subscriptions to this container.
        mCompositeSubscription = new CompositeSubscription();
        mRxBus = RxBus.EventBus();
        // If clone() throws, the exception is only printed and mProductSendInfo keeps its previous
        // value, null on the first call, which skips the block below.
        try {
            productDetail = ((ProductDetailActivity) getActivity()).getProductDetail();
            mProductSendInfo = ((ProductDetailActivity) getActivity()).getmProductSendModeInfo().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (productDetail != null && mProductSendInfo != null) {
            mPopupSelectVolAdapter = new PopupSelectVolAdapter(productDetail.productAssoc, productDetail.productId);
            volSelectors.setAdapter(mPopupSelectVolAdapter);

            deliverMethods = ((ProductDetailActivity) getActivity()).getDeliverMethods();
            // Marks every method whose crmRuleId equals the plan's shipModuleId and clears the
            // rest. If several match, the last one's description is shown; if none match, the
            // description text is left unchanged.
            for (DeliverMethod deliverMethod : deliverMethods) {
                deliverMethod.setSelected(false);
                if (deliverMethod.getCrmRuleId().equals(mProductSendInfo.shipModuleId)) {
                    deliverMethod.setSelected(true);
                    tvRuleDescription.setText(deliverMethod.getCrmRuleDescription());
                }
            }

            // The adapter keeps this same list reference, so setSelected changes followed by
            // notifyDataSetChanged redraw the selection.
            sendModeAdapter = new SendModeAdapter(MyApplication.app(), deliverMethods);
            gridView.setAdapter(sendModeAdapter);

            // Runs last, so the views reflect the selection flags and the plan set above.
            fillViewWithData(productDetail, deliverMethods);
        }
    }

    /**
     * Rule id "1" makes every child INVISIBLE (still taking space), then shows and checks only the
     * arbitrary radio; any other id shows all radios. Once the change listener is attached, that
     * check can itself switch the interval to "SXD" and request dates.
     */
    private void freshSendTime(String id) {

        if (id.equals("1")) {
            for (int i = 0; i < radiogpSendTime.getChildCount(); i++) {
                radiogpSendTime.getChildAt(i).setVisibility(View.INVISIBLE);
                if (radiogpSendTime.getChildAt(i).getId() == R.id.radio_popup_arbitrary) {
                    radiogpSendTime.getChildAt(i).setVisibility(View.VISIBLE);
                    radiogpSendTime.check(R.id.radio_popup_arbitrary);
                }
            }
        } else {
            for (int i = 0; i < radiogpSendTime.getChildCount(); i++) {
                radiogpSendTime.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag and sets only the tapped position, updating the description
                // and the radio visibility for that method.
                for (int i = 0; i < deliverMethods.size(); i++) {
                    deliverMethods.get(i).setSelected(false);
                    if (i == position) {
                        deliverMethods.get(i).setSelected(true);
                        tvRuleDescription.setText(deliverMethods.get(i).getCrmRuleDescription());
                        mProductSendInfo.shipModuleId = deliverMethods.get(i).getCrmRuleId();
                        freshSendTime(deliverMethods.get(i).getCrmRuleId());
                    }
                }

                // Redraws the grid so the selected background moves to the tapped item.
                sendModeAdapter.notifyDataSetChanged();
                mProductSendInfo.shipModuleId = deliverMethods.get(position).getCrmRuleId();

                // Copies type, name and minimum total from the tapped method; the date request
                // below then uses the new shipModuleId with the current interval.
                mProductSendInfo.shipModuleType = deliverMethods.get(position).getCrmRuleType();
                mProductSendInfo.shipModuleName = deliverMethods.get(position).getCrmName();
                mProductSendInfo.minOrderTotalMilk = deliverMethods.get(position).getMinOrderTotalMilk();
                freshSendDate();
            }
        });

        // The saved interval's radio is checked before the change listener is attached, so opening
        // the popup does not send a date request. When freshPopupData runs later, the listener is
        // already attached, but the radio it checks is the plan's own interval, so onSendTimeChange
        // keeps the plan's dates.
        initSendTime();
        // Attached after initSendTime, so only later checks, by the user or by freshSendTime and
        // freshPopupData, reach onSendTimeChange.
        radiogpSendTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // 当RadioGroup的child为空时，checkedId为-1(也就是View.NO_ID)
                // 或许因为先调用clearCheck再调用check方法时，会调用两次回调，其中一次就是checkedId为-1的情况。
                if (-1 == checkedId) {
                    return;
                }
                View radioButton = radiogpSendTime.findViewById(checkedId);
                // 如果RadioButton还是checked，则说明用户确实是选定了它。
                if (null == radioButton || !(radioButton instanceof RadioButton)
                        || ((RadioButton) radioButton).isChecked()) {
                    onSendTimeChange(checkedId);
                }
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan is sent to the server first; the listener is told only from that
                // request's response.
                countByCartItem();
            }
        });

        addSubtractionBtn.setAddSubBtnListener(new AddSubtractionBtn.AddSubBtnListener() {
            @Override
            public void addSubBtnClick(int curValue) {
                // The new quantity is written into the plan only while the bus has observers;
                // otherwise the plan keeps its earlier unitQuantity.
                if (mRxBus.hasObservers()) {
                    mProductSendInfo.unitQuantity = curValue;
                }
            }
        });

        // throttleFirst passes the first click and drops further clicks for one second.
        mCompositeSubscription.add(RxView.clicks(btnExit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }));
        mCompositeSubscription.add(RxView.clicks(btnShowCalendar).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) {
                    listener.onShowCalendar(mProductSendInfo);
                }

            }
        }));
    }

    /**
     * Maps the checked radio to an interval code. An unknown id leaves inteval as it was, so no
     * request is made. Example: the plan has "nextOne" and the user checks the two-month radio;
     * inteval becomes "nextTwo", which differs from "nextOne", so freshSendDate runs.
     */
    private void onSendTimeChange(int checkedId) {

        // Only another interval asks for its default dates: a radio checked for the plan's own
        // interval (freshPopupData after the calendar) keeps the dates chosen there.
        String was = mProductSendInfo.inteval;
        switch (checkedId) {
            case R.id.radio_popup_arbitrary:
                mProductSendInfo.inteval = "SXD";
                break;
            case R.id.radio_popup_nextmonth:
                mProductSendInfo.inteval = "nextOne";
                break;
            case R.id.radio_popup_nextthreemonth:
                mProductSendInfo.inteval = "nextThree";
                break;
            case R.id.radio_popup_nexttwomonth:
                mProductSendInfo.inteval = "nextTwo";
                break;
        }
        // TextUtils.equals also treats two nulls as equal and a null against a value as different.
        if (!TextUtils.equals(was, mProductSendInfo.inteval)) {
            freshSendDate();
        }
    }


    /**
     * Sends the plan's shipModuleId, inteval and productId and shows the host's loading popup
     * until completion or error. onNext formats the default start and end with formatYMD and
     * writes the same strings to tvDate and to the plan, so a later confirm sends the dates shown.
     */
    private void freshSendDate() {
        mCompositeSubscription.add(((ProductDetailActivity) getActivity()).getProductHttp().getDeliverTimeStamp(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                new RequestDeliverTimeStamp(mProductSendInfo.shipModuleId, mProductSendInfo.inteval, mProductSendInfo.productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<DeliverTimeStamp>>() {
                    @Override
                    public void onStart() {
                        ((ProductDetailActivity) getActivity()).showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                        // On error the plan's dates are not changed and the host shows the error.
                        LogUtils.e(e);
                        ((BaseActivity) getActivity()).showError(e);
                    }

                    @Override
                    public void onNext(DataResult<DeliverTimeStamp> deliverTimeStampDataResult) {
                        DeliverTimeStamp timeStamp = deliverTimeStampDataResult.result;
                        tvDate.setText("配送时间：" + DateFormatUtils.formatYMD(timeStamp.getDefStartDate()) + "至" + DateFormatUtils.formatYMD(timeStamp.getDefEndtDate()));
                        mProductSendInfo.startDate = DateFormatUtils.formatYMD(timeStamp.getDefStartDate());
                        mProductSendInfo.endate = DateFormatUtils.formatYMD(timeStamp.getDefEndtDate());
                    }
                })
        );

    }

    /**
     * clear() unsubscribes pending requests and click streams but leaves the container usable; the
     * quantity control releases its own subscription.
     */
    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
        addSubtractionBtn.unSubscribe();
        mCompositeSubscription.clear();
    }

    private void fillViewWithData(ProductDetail productDetail, ArrayList<DeliverMethod> deliverMethods) {
        if (this.productDetail != null) {
            productName.setText(this.productDetail.productName);
            // Price text is the default price followed by the unit "元".
            productPrice.setText(this.productDetail.prices.defaultPrice + "元");
            // The image URL is the fixed base plus guessImgUrl; the same mipmap is shown while
            // loading and on failure.
            Glide.with(MyApplication.app())
                    .load(GlobalConstants.IMG_URL_BASE + this.productDetail.guessImgUrl)
                    .asBitmap()
                    .transform(new BitmapFitScreenTransform(MyApplication.app()))
                    .placeholder(R.mipmap.product_default_x)
                    .error(R.mipmap.product_default_x)
                    .into(productImg);
        }
        // The quantity shown is the plan's (the product's own until the user changes it).
        addSubtractionBtn.setCurrentValue(mProductSendInfo.unitQuantity);
        addSubtractionBtn.invalidate();
        // Radio visibility follows the plan's current delivery method.
        freshSendTime(mProductSendInfo.shipModuleId);
        // Shows the plan's dates as stored, without a server request.
        tvDate.setText("配送时间：" + mProductSendInfo.startDate + "至" + mProductSendInfo.endate);
    }

    /**
     * Posts dates, method type, id, name and quantity. The loading popup is shown on start; on
     * completion it is dismissed and this dialog closes, which also happens after a non-"000" code
     * once its message is shown. On error a toast appears and the dialog stays open.
     */
    private void countByCartItem() {
        mCompositeSubscription.add(
                GlobalRetrofit.getRetrofitDev().create(ShopCartApi.class).
                        getCountByCartItem(
                                GlobalHttpConfig.PID,
                                GlobalHttpConfig.UID,
                                GlobalHttpConfig.TID,
                                GlobalHttpConfig.PIN,
                                new GetCountByCartItem(
                                        mProductSendInfo.startDate,
                                        mProductSendInfo.endate,
                                        mProductSendInfo.shipModuleType,
                                        mProductSendInfo.shipModuleId,
                                        mProductSendInfo.shipModuleName,
                                        mProductSendInfo.unitQuantity))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<CountByCartItem>>() {
                            @Override
                            public void onStart() {
                                ((ProductDetailActivity) getActivity()).showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {
                                ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                                GeneralUtils.showToast("请求失败");
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(DataResult<CountByCartItem> result) {
                                // Only "000" copies the server's dates, interval, quantity, method
                                // and total into the plan, and only if a listener is set. The
                                // total is stored as a String by concatenating it with "".
                                switch (result.msgCode) {
                                    case "000": {
                                        if (listener != null) {
                                            mProductSendInfo.startDate = result.result.getStartDate();
                                            mProductSendInfo.endate = result.result.getEndate();
                                            mProductSendInfo.inteval = result.result.getInteval();
                                            mProductSendInfo.unitQuantity = result.result.getUnitQuantity();
                                            mProductSendInfo.shipModuleId = result.result.getShipModuleId();
                                            mProductSendInfo.shipModuleName = result.result.getShipModuleName();
                                            mProductSendInfo.shipModuleType = result.result.getShipModuleType();
                                            mProductSendInfo.totalQuantity = result.result.getTotalQuantity() + "";
                                            listener.onModeConfirm(mProductSendInfo);

                                        }
                                        break;
                                    }
                                    default:
                                        // Any other code shows the server's message text.
                                        GeneralUtils.showToast(result.msgText);
                                        break;
                                }
                            }
                        }));
    }

    public void setSelectModeChangeListener(SelectModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 重新读取当前商品的数据
     */
    public void freshPopupData() {
        initData();
        initSendTime();
    }

    /**
     * mProductSendInfo.inteval must be non-null, since a switch on a null String throws
     * NullPointerException; an unrecognised code checks no radio.
     */
    private void initSendTime() {

        LogUtils.e("initSendTime()");
        switch (mProductSendInfo.inteval) {
            case "SXD":
                radioArbitrary.setChecked(true);
                break;
            case "nextOne":
                radioNextMonth.setChecked(true);
                break;
            case "nextTwo":
                radioTwoMonth.setChecked(true);
                break;
            case "nextThree":
                radioThreeMonth.setChecked(true);
                break;
        }
    }


    /**
     * Transparent background, full screen width, 90% of screen height, anchored to the bottom.
     * Example: on a 1080×1920 display the window is 1080×1728.
     */
    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 1.0), (int) (displayMetrics.heightPixels * 0.9));
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Converts the dp gap to pixels once, using the application's display metrics, and applies it
     * only on the right side of each item. Example: 20 dp at density 3.0 gives 60 px.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(float space) {
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, MyApplication.app().getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    /**
     * Grid adapter that draws each delivery method's name, with a background chosen by its
     * selected flag; item ids are simply positions.
     */
    public static class SendModeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<DeliverMethod> deliverMethods;

        public SendModeAdapter(Context context, ArrayList<DeliverMethod> deliverMethods) {
            this.context = context;
            this.deliverMethods = deliverMethods;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return deliverMethods == null ? 0 : deliverMethods.size();
        }

        @Override
        public Object getItem(int position) {
            return deliverMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the text view only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_send_mode_selector, null);
                holder = new ViewHolder();
                holder.tvSendMode = (TextView) convertView.findViewById(R.id.item_send_mode_selector_tv_send_mode);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //将Item从GridView中撑开
            //设置背景
            holder.tvSendMode.setText(deliverMethods.get(position).getCrmName());
            // Selected methods use the highlight image, others the outlined shape.
            if (deliverMethods.get(position).isSelected()) {
                holder.tvSendMode.setBackgroundResource(R.mipmap.product_pop_select_r);
            } else {
                holder.tvSendMode.setBackgroundResource(R.drawable.shape_line_lineout);
            }
            // Decodes the highlight bitmap on every call to read its pixel height, then recycles
            // it. Both selected and unselected items take that height, so rows do not change size
            // when the selection moves.
            int itemLayoutHeight;
            {
                Bitmap tempBitmap = BitmapFactory.decodeResource(MyApplication.app().getResources(), R.mipmap.product_pop_select_r);
                itemLayoutHeight = tempBitmap.getHeight();
                holder.tvSendMode.setHeight(itemLayoutHeight);
                tempBitmap.recycle();
            }
            return convertView;
        }
    }

    /**
     * Caches a row's text view in the convertView tag to avoid repeated findViewById calls.
     */
    static class ViewHolder {

        //配送方式
        public TextView tvSendMode;
    }
}
