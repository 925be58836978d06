/*
 * Shows the cart items that cannot be shipped to the chosen address, with two actions: go back to
 * change the address, or send the items to the server through confirmCartOrder. initData reads the
 * item list, a function type and the contact id from the launching intent and binds the list into
 * the recycler view. initListener reuses those same fields to build the request body. When the
 * server answers with code 000, the contact id is broadcast on the event bus as a
 * BuySelectAddressEvent and the screen closes, so that subscribers elsewhere can carry on with
 * that address.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.BuySelectAddressEvent;
import com.tellazo.personal.model.HttpReqBody.DeleteProductReq;
import com.tellazo.personal.model.entity.CartItem;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.bumptech.glide.Glide;

import java.util.List;

import rx.Subscriber;

public class CantShipDetailActivity extends BaseActivity {
    /**
     * One list serves two uses: it backs the adapter, and it is placed as-is into the request body
     * when the delete action is tapped.
     */
    private List<CartItem> items;
    private TextView tvDeleteProduct;
    private TextView tvModiAddress;
    /**
     * Contact id read from the contactMechId intent extra. It is sent in the request and echoed
     * back in the bus event on success.
     */
    private String contactMechId;
    private RecyclerView recycleView;
    /**
     * Value from getSimpleExtraString in initData. It is only forwarded to the server, never read
     * here.
     */
    private String functionType;

    @Override
    protected void initListener() {
        // Changing the address only closes this screen and returns to whichever screen started it;
        // nothing is sent to the server.
        tvModiAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDeleteProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body carries the whole item list plus the contact id and function type read
                // in initData, so initData must have run before this click can build a complete
                // request.
                DeleteProductReq req = new DeleteProductReq();
                req.shoppingCartPo = items;
                req.contactMechId = contactMechId;
                req.functionType=functionType;
                addSubscription(GlobalRetrofit.create(ShopCartApi.class).confirmCartOrder(GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, req)
                        .compose(RetailAppUtil.<DataResult<Object>>applySchedulers())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(DataResult<Object> result) {
                                // Only msgCode 000 is acted on. Any other code, and any error,
                                // leaves the screen open with nothing shown.
                                switch (result.msgCode){
                                    case "000":
                                        BuySelectAddressEvent selectAddressEvent = new BuySelectAddressEvent();
                                        selectAddressEvent.setContactMechId(contactMechId);
                                        // The event is dispatched before finish, so bus
                                        // subscribers receive the same contact id this screen was
                                        // started with.
                                        RxBus.EventBus().dispatchEvent(selectAddressEvent);
                                        finish();
                                        break;
                                }
                            }
                        }));
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cant_ship_detail);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        tvModiAddress = (TextView) findViewById(R.id.tv_modi_address);
        tvDeleteProduct = (TextView) findViewById(R.id.tv_delete_product);
    }

    @Override
    protected void initData() {
        // Unchecked cast of the base-class helper's result. It must not be null, because the loop
        // below iterates it directly and the adapter is built on it.
        items = (List<CartItem>) getCommonSerializable();
        functionType=getSimpleExtraString();
        contactMechId = getIntent().getStringExtra("contactMechId");
        for (CartItem cartItem : items) {
            LogUtils.i(cartItem.toString());
        }
        // Every row uses item_confirm_order_product and is filled from one CartItem in convert.
        recycleView.setAdapter(new CommonAdapter<CartItem>(this, R.layout.item_confirm_order_product, items) {
            @Override
            protected void convert(ViewHolder holder, CartItem cartItem, int position) {
                // Both views are hidden on every bind, so no row here, recycled or new, shows the
                // promotion block or the cant-use tag.
                holder.getView(R.id.ll_item_confirm_order_promotion).setVisibility(View.GONE);
                holder.getView(R.id.tv_cant_use).setVisibility(View.GONE);
                TextView tvProductName = holder.getView(R.id.txtview_item_confirm_order_product_name);
                TextView txtviewSendMode = holder.getView(R.id.txtview_item_confirm_order_send_mode);
                TextView txtviewSendTime= holder.getView(R.id.txtview_item_confirm_order_send_time);
                TextView txtviewTotalAmout = holder.getView(R.id.txtview_item_confirm_order_total_amount);
                TextView txtviewProductPrice = holder.getView(R.id.txtview_item_confirm_order_product_price);
                ImageView imgviewProductImg = holder.getView(R.id.imgview_item_confirm_order_product_img);


                //设置产品图片
                Glide.with(MyApplication.app())
                        .load(GlobalConstants.IMG_URL_BASE + cartItem.itemImg)
                        .asBitmap()
                        .placeholder(R.mipmap.product_default_x)
                        .error(R.mipmap.product_default_x)
                        .centerCrop()
                        .into(imgviewProductImg);
                //设置产品名
                tvProductName.setText(cartItem.productName);
                //设置配送时间
                if ("Y".equals(cartItem.isVendorProduct)) {//供应商产品没有送货时间
                    // Only an isVendorProduct of exactly Y takes this branch; null or any other
                    // value falls to the else branch. Vendor rows show just the per-delivery
                    // quantity: for example, unitQuantity 3 gives 配送份数：3. The time and total
                    // fields are set to empty so a recycled row keeps no old text.
                    txtviewSendMode.setText("配送份数：" + cartItem.unitQuantity);
                    txtviewSendTime.setText("");
                    txtviewTotalAmout.setText("");
                } else {
                    // Other rows show ship mode, date range and total quantity. For example,
                    // totalQuantity 12 gives 配送总量：12份.
                    txtviewSendMode.setText("配送模式：" + cartItem.shipModuleName + "");
                    txtviewSendTime.setText("配送时间：" + cartItem.startDate + "到" + cartItem.endate );
                    txtviewTotalAmout.setText("配送总量：" + String.valueOf(cartItem.totalQuantity) + "份");
                }
                //设置产品价格
                txtviewProductPrice.setText("单价" + cartItem.price + "元");
            }
        });
    }
}
