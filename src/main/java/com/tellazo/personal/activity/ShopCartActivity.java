/*
 * Holds the server's cart in cartItems and flattens it into rows, adding a supplier name header
 * wherever the supplier changes. The adapter draws those rows. A row never changes the cart
 * itself: its taps post events that onCartEvent turns into cart API calls. Each call answers with
 * the full cart, and showCart redraws it and recomputes the total and the settle count from the
 * items marked "Y". Checkout goes through settle(), which first diverts items that can't be
 * shipped and then fetches the confirm info. The contact id chosen along the way is kept in
 * contactMechId for the next attempt.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.ShopCartVendorVH;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OperateOrderApi;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.BuySelectAddressEvent;
import com.tellazo.personal.model.Event.CheckCartItemEvent;
import com.tellazo.personal.model.Event.CheckSupplierEvent;
import com.tellazo.personal.model.Event.DeleteCartItemEvent;
import com.tellazo.personal.model.Event.ItemToDetailEvent;
import com.tellazo.personal.model.Event.ModifyShopCartEvent;
import com.tellazo.personal.model.Event.ShopCartEditSendModeEvent;
import com.tellazo.personal.model.HttpReqBody.ConfirmOrder;
import com.tellazo.personal.model.HttpReqBody.OperateCartItem;
import com.tellazo.personal.model.HttpReqBody.RequestDeliverTimeStamp;
import com.tellazo.personal.model.HttpReqBody.SelectItem;
import com.tellazo.personal.model.HttpReqBody.SelectSupplier;
import com.tellazo.personal.model.HttpReqBody.UpdateSendInfo;
import com.tellazo.personal.model.entity.CartItem;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.ProductSendInfo;
import com.tellazo.personal.model.entity.ShowCalendarPara;
import com.tellazo.personal.popup.CalendarPopup;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.retailUtils.RetailConstant;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.AddSubtractionBtn;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The subscription cart of the current city, grouped by supplier. Rows are ticked for checkout,
 * their quantity or dates changed, or deleted (swipe). Checkout first sends items that can't be
 * delivered to CantShipDetailActivity, then prices the ticked items (productStore/confirmInfo)
 * and confirms the order on QuikBuyInfoActivity, which submits it with order/createAppOrder.
 * The rows talk to this screen through the cart events on the RxBus.
 */
public class ShopCartActivity extends BaseActivity {
    private RecyclerView rclCart;
    private TextView tvEmpty;
    private TextView tvTotal;
    private Button btnSettle;
    private ShopCartApi shopCartApi;
    /**
     * The last cart the server sent, in its order. Selection lives here as the item's selected
     * value "Y", not in the check boxes.
     */
    private final List<CartItem> cartItems = new ArrayList<>();
    /**
     * Supplier name Strings mixed with CartItems and rebuilt by every showCart. The adapter's
     * positions index into this list.
     */
    private final List<Object> rows = new ArrayList<>();
    private CartAdapter adapter;
    /**
     * Stays empty until a BuySelectAddressEvent arrives. It is then passed to
     * CantShipDetailActivity and sent as delectContactMechId.
     */
    private String contactMechId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_cart);
        rclCart = (RecyclerView) findViewById(R.id.rcl_shop_cart);
        tvEmpty = (TextView) findViewById(R.id.tv_shop_cart_empty);
        tvTotal = (TextView) findViewById(R.id.tv_shop_cart_total);
        btnSettle = (Button) findViewById(R.id.btn_shop_cart_settle);
        rclCart.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CartAdapter();
        rclCart.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        shopCartApi = GlobalRetrofit.create(ShopCartApi.class);
        // The bus delivers every kind of event. onCartEvent acts on the cart types and ignores all
        // others.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                onCartEvent(o);
            }
        }));
        // Without a user id no request is made. The screen shows an empty cart and the login
        // popup.
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            showCart(new ArrayList<CartItem>());
            DialogPopupHelper.showLoginPopup(this);
        } else {
            loadCart();
        }
    }

    @Override
    protected void initListener() {
        btnSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
    }

    private void onCartEvent(Object o) {
        if (o instanceof CheckCartItemEvent) {
            // Only the row's itemSeqId goes into the body.
            request(shopCartApi.checkCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, new SelectItem(((CheckCartItemEvent) o).itemSeqId)));
        } else if (o instanceof CheckSupplierEvent) {
            CheckSupplierEvent event = (CheckSupplierEvent) o;
            SelectSupplier body = new SelectSupplier();
            body.selected = event.selected;
            body.supplierId = event.supplierId;
            body.vendorId = event.vendorId;
            body.cityCode = event.cityCode;
            // useSpmPrice is copied only when the event has one, otherwise the body keeps its own
            // value.
            if (event.useSpmPrice != null) {
                body.useSpmPrice = event.useSpmPrice;
            }
            request(shopCartApi.checkSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, body));
        } else if (o instanceof DeleteCartItemEvent) {
            DeleteCartItemEvent event = (DeleteCartItemEvent) o;
            OperateCartItem body = new OperateCartItem();
            body.itemSeqId = event.itemSeqId;
            body.cityCode = event.cityCode;
            request(shopCartApi.deleteCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, body));
        } else if (o instanceof ModifyShopCartEvent) {
            // Both the quantity buttons and the calendar popup arrive here. Either way the row's
            // send info is rebuilt and sent as one update.
            ModifyShopCartEvent event = (ModifyShopCartEvent) o;
            ProductSendInfo info = new ProductSendInfo();
            info.productId = event.productId;
            info.cityCode = event.cityCode;
            info.shipModuleId = event.shipModuleId;
            info.shipModuleName = event.shipModuleName;
            info.shipModuleType = event.shipModuleType;
            info.unitQuantity = event.unitQuantity;
            info.startDate = event.startDate;
            info.endate = event.endate;
            updateItem(event.itemSeqId, event.cityCode, info);
        } else if (o instanceof ShopCartEditSendModeEvent) {
            showCalendar(((ShopCartEditSendModeEvent) o).mCartItemInfo);
        } else if (o instanceof ItemToDetailEvent) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("productId", ((ItemToDetailEvent) o).mCartItemInfo.productId);
            // "from" tells the detail page it was opened from the cart.
            intent.putExtra("from", "购物车");
            startActivity(intent);
        } else if (o instanceof BuySelectAddressEvent) {
            // CantShipDetailActivity has taken the items that can't be delivered out of the cart.
            contactMechId = ((BuySelectAddressEvent) o).getContactMechId();
            // Reloading drops the items the other screen took out. The id is kept for the next
            // settle.
            loadCart();
        }
    }

    private void loadCart() {
        request(shopCartApi.getCartList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE));
    }

    /**
     * Every cart call answers with the whole cart, which replaces the one shown.
     */
    private void request(Observable<DataResult<ArrayList<CartItem>>> call) {
        // Every cart call is funnelled through this subscriber. It shows the loading popup for the
        // duration. Code "000" redraws the cart, "800" asks the user to log in, and any other code
        // shows the server's message. onError dismisses the popup itself, because onCompleted is
        // not called after an error.
        addSubscription(call.compose(RetailAppUtil.<DataResult<ArrayList<CartItem>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<CartItem>>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<CartItem>> result) {
                        switch (result.msgCode) {
                            case "000":
                                // A successful answer without a list is shown as an empty cart.
                                showCart(result.result == null ? new ArrayList<CartItem>() : result.result);
                                break;
                            case "800":
                                DialogPopupHelper.showLoginPopup(ShopCartActivity.this);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    private void updateItem(String itemSeqId, String cityCode, ProductSendInfo info) {
        UpdateSendInfo body = new UpdateSendInfo();
        body.itemSeqId = itemSeqId;
        body.cityCode = cityCode;
        body.productSendInfo = info;
        request(shopCartApi.updateCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, body));
    }

    private void showCart(List<CartItem> items) {
        cartItems.clear();
        cartItems.addAll(items);
        rows.clear();
        // Headers depend on items with the same supplier coming next to each other. For suppliers
        // A, A, B the rows become [A, item1, item2, B, item3], and a null name gets an empty
        // header.
        String supplier = null;
        for (CartItem item : cartItems) {
            String name = item.supplierName == null ? "" : item.supplierName;
            if (supplier == null || !supplier.equals(name)) {
                supplier = name;
                rows.add(name);
            }
            rows.add(item);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
        // Only selected items count. An item whose totalAmount doesn't parse is logged and left
        // out of the sum, but it still counts toward the settle number.
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (CartItem item : selectedItems()) {
            count++;
            try {
                total = total.add(new BigDecimal(item.totalAmount));
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        // For totals "12.5" and "3" this shows 15.50, rounded half-up to two places.
        tvTotal.setText(getString(R.string.shop_cart_total, total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        btnSettle.setText(getString(R.string.shop_cart_settle, count));
        // With nothing selected the settle button is disabled.
        btnSettle.setEnabled(count > 0);
    }

    private List<CartItem> selectedItems() {
        List<CartItem> selected = new ArrayList<>();
        for (CartItem item : cartItems) {
            // Only "Y" counts as selected, so a null or any other value means unselected.
            if ("Y".equals(item.selected)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Opens the calendar of a cart row on the dates its mode offers; the dates chosen come back as
     * a ModifyShopCartEvent.
     */
    private void showCalendar(final CartItem item) {
        // Vendor products and a null item get no calendar.
        if (item == null || "Y".equals(item.isVendorProduct)) {
            return;
        }
        // The deliverable dates are fetched first. A null inteval is sent as "SXD".
        addSubscription(GlobalRetrofit.create(ProductHttp.class).getDeliverTimeStamp(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new RequestDeliverTimeStamp(item.shipModuleId,
                        item.inteval == null ? "SXD" : item.inteval, item.productId))
                .compose(RetailAppUtil.<DataResult<DeliverTimeStamp>>applySchedulers())
                .subscribe(new Subscriber<DataResult<DeliverTimeStamp>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<DeliverTimeStamp> result) {
                        // Any code other than "000", or a missing result, shows the message and
                        // opens no calendar.
                        if (!"000".equals(result.msgCode) || result.result == null) {
                            showResultMsg(result);
                            return;
                        }
                        ShowCalendarPara para = new ShowCalendarPara();
                        para.setShipModuleId(item.shipModuleId);
                        para.setShipModuleType(item.shipModuleType);
                        para.setShipModuleName(item.shipModuleName);
                        para.setMinOrderDuration(item.minOrderDuration);
                        para.setMinOrderTotalMilk(item.minOrderTotalMilk);
                        para.setCityCode(item.cityCode);
                        para.setItemSeqId(item.itemSeqId);
                        para.setProductId(item.productId);
                        para.setUserSpmPrice(item.useSpmPrice);
                        // Without a modeClickId, shipModuleId "1" maps to "1" and any other value
                        // maps to "3".
                        para.setModeClickId(item.modeClickId != null ? item.modeClickId : ("1".equals(item.shipModuleId) ? "1" : "3"));
                        // A missing or non-numeric quantity is taken as 1, and an unparsable price
                        // below as 0.
                        para.setUnit_quantity(parseInt(item.unitQuantity, 1));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("default_date", result.result);
                        bundle.putSerializable("showCalendarPara", para);
                        bundle.putDouble("unitPrice", parseDouble(item.price));
                        bundle.putBoolean("isFromShopCart", true);
                        CalendarPopup popup = new CalendarPopup();
                        popup.setArguments(bundle);
                        popup.show(getSupportFragmentManager(), "cartCalendar");
                    }
                }));
    }

    private void settle() {
        List<CartItem> selected = selectedItems();
        // The empty check and the login check both run before any request is made.
        if (selected.isEmpty()) {
            showToast(getString(R.string.shop_cart_choose_item));
            return;
        }
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            DialogPopupHelper.showLoginPopup(this);
            return;
        }
        // One selected item with canShip "N" sends the whole checkout to CantShipDetailActivity,
        // and nothing is priced. A null canShip counts as shippable.
        ArrayList<CartItem> cantShip = new ArrayList<>();
        for (CartItem item : selected) {
            if ("N".equals(item.canShip)) {
                cantShip.add(item);
            }
        }
        if (!cantShip.isEmpty()) {
            Intent intent = new Intent(this, CantShipDetailActivity.class);
            intent.putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, cantShip);
            intent.putExtra(SIMPLE_EXTRA, "shopCart");
            intent.putExtra("contactMechId", contactMechId);
            startActivity(intent);
            return;
        }
        // A failure to build or send the analytics event is only logged and does not stop
        // checkout.
        try {
            JSONObject obj = new JSONObject();
            obj.put("商品数量", selected.size());
            ZhugeSDK.getInstance().track(MyApplication.app(), "购物车去结算", obj);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        final ConfirmOrder confirmOrder = new ConfirmOrder();
        confirmOrder.productIds = new ArrayList<>();
        for (CartItem item : selected) {
            // The list takes each row's itemSeqId.
            confirmOrder.productIds.add(item.itemSeqId);
        }
        confirmOrder.cityCode = GlobalConstants.ZONE_CODE;
        confirmOrder.delectContactMechId = contactMechId;
        addSubscription(GlobalRetrofit.create(OperateOrderApi.class).getConfirmOrderInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, confirmOrder)
                .compose(RetailAppUtil.<DataResult<ConfirmOrderInfos>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ConfirmOrderInfos>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ConfirmOrderInfos> result) {
                        switch (result.msgCode) {
                            case "000":
                                Intent intent = new Intent(ShopCartActivity.this, QuikBuyInfoActivity.class);
                                intent.putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, result.result);
                                // The item ids and city go along with the priced order, so the
                                // next screen knows which cart rows it covers.
                                intent.putStringArrayListExtra(QuikBuyInfoActivity.EXTRA_CART_ITEMS, confirmOrder.productIds);
                                intent.putExtra(QuikBuyInfoActivity.EXTRA_CART_CITY, confirmOrder.cityCode);
                                startActivity(intent);
                                break;
                            case "800":
                                DialogPopupHelper.showLoginPopup(ShopCartActivity.this);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    /**
     * Returns def for null or non-numeric text instead of throwing.
     */
    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns 0 for null or unparsable text.
     */
    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Supplier headers (String) and cart rows (CartItem); a row's taps go out as cart events.
     */
    private class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_SUPPLIER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public int getItemViewType(int position) {
            // Strings in rows are supplier headers and everything else is a CartItem.
            return rows.get(position) instanceof String ? TYPE_SUPPLIER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_SUPPLIER) {
                return new SupplierVH(inflater.inflate(R.layout.item_shop_cart_supplier, parent, false));
            }
            return new ShopCartVendorVH(inflater.inflate(R.layout.item_shop_cart_product, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SupplierVH) {
                bindSupplier((SupplierVH) holder, (String) rows.get(position));
            } else {
                bindItem((ShopCartVendorVH) holder, (CartItem) rows.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Walks the whole cart for items with this name. A name with no matching items counts as
         * all selected and leaves supplierItem null, so the tap does nothing.
         */
        private void bindSupplier(SupplierVH holder, String supplierName) {
            boolean allSelected = true;
            CartItem first = null;
            for (CartItem item : cartItems) {
                if (supplierName.equals(item.supplierName == null ? "" : item.supplierName)) {
                    if (first == null) {
                        first = item;
                    }
                    allSelected &= "Y".equals(item.selected);
                }
            }
            holder.tvName.setText(supplierName);
            // The change listener is cleared so that setting the box for a recycled view triggers
            // no old listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(allSelected);
            final CartItem supplierItem = first;
            // The target state is fixed at bind time as the opposite of what the server reports.
            // The box only shows it once the reloaded cart is bound again.
            final boolean select = !allSelected;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (supplierItem == null) {
                        return;
                    }
                    CheckSupplierEvent event = new CheckSupplierEvent();
                    event.selected = select ? "Y" : "N";
                    event.supplierId = supplierItem.supplierId;
                    // A vendor id is sent only for vendor products, reusing the supplierId.
                    event.vendorId = "Y".equals(supplierItem.isVendorProduct) ? supplierItem.supplierId : null;
                    event.cityCode = supplierItem.cityCode;
                    event.useSpmPrice = supplierItem.useSpmPrice;
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
        }

        private void bindItem(final ShopCartVendorVH holder, final CartItem item) {
            // The box mirrors the server's state. A tap only posts an event, and the box is set
            // again when the reloaded cart arrives.
            holder.checkboxItemShopCartProduct.setChecked("Y".equals(item.selected));
            holder.flProductSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckCartItemEvent event = new CheckCartItemEvent();
                    event.itemSeqId = item.itemSeqId;
                    event.supplierId = item.supplierId;
                    event.cityCode = item.cityCode;
                    // Asks for the opposite of the current selection.
                    event.selectItem = !"Y".equals(item.selected);
                    event.useSpmPrice = item.useSpmPrice;
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
            Glide.with(MyApplication.app())
                    .load(GlobalConstants.IMG_URL_BASE + item.itemImg)
                    .placeholder(R.mipmap.product_default_x)
                    .error(R.mipmap.product_default_x)
                    .centerCrop()
                    .into(holder.imgviewItemShopProductImg);
            holder.imgviewItemShopProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemToDetailEvent event = new ItemToDetailEvent();
                    event.itemSeqId = item.itemSeqId;
                    event.mCartItemInfo = item;
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
            holder.txtviewItemShopCartProductName.setText(item.productName);
            String plan;
            // Vendor products show only the quantity. Others show the mode, the date range and the
            // total count.
            if ("Y".equals(item.isVendorProduct)) {
                plan = "配送份数：" + item.unitQuantity;
            } else {
                plan = item.shipModuleName + "  " + item.startDate + "至" + item.endate + "\n共" + item.totalQuantity + "份";
            }
            if ("N".equals(item.canShip)) {
                plan = plan + "\n" + getString(R.string.shop_cart_cant_ship);
            }
            holder.txtviewItemShopCartProductTotalCount.setText(plan);
            holder.txtviewItemShopCartProductTotalCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopCartEditSendModeEvent event = new ShopCartEditSendModeEvent();
                    event.mCartItemInfo = item;
                    event.itemSeqId = item.itemSeqId;
                    event.cityCode = item.cityCode;
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
            // Falls back to the unit price when totalAmount is null.
            holder.txtviewItemShopCartTotalCost.setText("¥" + (item.totalAmount == null ? item.price : item.totalAmount));
            // The same fallback of 1 as the calendar is used for a missing or non-numeric
            // quantity.
            holder.addSubtractionBtn.setCurrentValue(parseInt(item.unitQuantity, 1));
            holder.addSubtractionBtn.setAddSubBtnListener(new AddSubtractionBtn.AddSubBtnListener() {
                @Override
                public void addSubBtnClick(int curValue) {
                    ModifyShopCartEvent event = new ModifyShopCartEvent();
                    event.itemSeqId = item.itemSeqId;
                    event.cityCode = item.cityCode;
                    event.productId = item.productId;
                    event.shipModuleId = item.shipModuleId;
                    event.shipModuleName = item.shipModuleName;
                    event.shipModuleType = item.shipModuleType;
                    event.startDate = item.startDate;
                    event.endate = item.endate;
                    // The button's new value is sent as the quantity. The other send info is
                    // copied unchanged from the row.
                    event.unitQuantity = curValue;
                    event.useSpmPrice = item.useSpmPrice;
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
            holder.btnDeleteProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteCartItemEvent event = new DeleteCartItemEvent();
                    event.itemSeqId = item.itemSeqId;
                    event.cityCode = item.cityCode;
                    // The position is read at click time, since the row may have moved since it
                    // was bound.
                    event.itemAdapterPosition = holder.getAdapterPosition();
                    RxBus.EventBus().dispatchEvent(event);
                }
            });
        }
    }

    /**
     * Holds the views of one supplier header row.
     */
    private static class SupplierVH extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;

        SupplierVH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_item_shop_cart_supplier);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_shop_cart_supplier_name);
        }
    }
}
