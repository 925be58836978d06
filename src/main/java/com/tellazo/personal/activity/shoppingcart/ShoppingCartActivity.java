/*
 * Shows the shopping cart as an expandable list. When started with the ISINDEPENDENTACTIVITY
 * extra, the same screen becomes an order-confirmation step with an address header, a milk-box
 * checkbox and a pay image. Cart data arrives in two steps: applyCartProducts turns a server
 * response into the ProductOrder held in order, then refreshCart copies that order's products into
 * cartProducts, which the adapter reads, and updates the totals view. The cart instance passes the
 * order to a second, independent instance of itself, and that instance passes it on to
 * PaymentModeSelectActivity. Price state lives in order, discountedPrice, discountAmount and
 * orderPriceText, and orderPriceText is what goes to payment.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.payoff.PaymentModeSelectActivity;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter.DeleteListener;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.cart.ResGetShoppingCartProducts;
import com.tellazo.personal.entity.json.cart.ResGetShoppingCartProducts.JSONCartProduct;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;
import com.tellazo.personal.entity.json.customer.ResGetAddressList.JSONAddress;
import com.tellazo.personal.entity.json.customer.ResGetAvailablePoints;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.ui.view.ScoreAmountView;
import com.tellazo.personal.view.AddressView;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.OnRefreshListener;
import com.brasarel.utils.ui.view.PullToRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CartHandler;
import unnamed.CartChildClickListener;
import unnamed.CheckoutClickListener;
import unnamed.PointsCallback;
import unnamed.PointsLoader;
import unnamed.InitialLoadTask;
import unnamed.ClearCartConfirmListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteCallback;
import unnamed.MilkCaseCheckedListener;
import unnamed.DeleteProductTask;
import unnamed.VoucherCheckedListener;
import unnamed.DiscountCheckedListener;
import unnamed.CartLoadTask;
import unnamed.CartEnableClickListener;
import unnamed.CartAddressClickListener;
import unnamed.PayClickListener;
import unnamed.CartGroupClickListener;
import unnamed.GroupLongClickListener;

public class ShoppingCartActivity extends Activity
    implements OnClickListener, OnRefreshListener, DeleteListener {
  private static final String TAG = ShoppingCartActivity.class.getSimpleName();
  /**
   * Static, so it is shared by every instance and outlives any one activity; isHasLoad sets it to
   * 1, and while it is still 0 the fallback branch of onResume disables checkout instead of
   * loading the cart.
   */
  private static int loadedFlag = 0;
  private PullToRefreshLayout refreshLayout;
  public static final int REQUEST_CODE_REFRESH_CART = 1;
  public static final String EXTRA_SHOPPING_ORDER = "shopping_order";
  public static final String ISINDEPENDENTACTIVITY =
      "ISINDEPENDENTACTIVITY";
  private ShoppingCartExpandableListAdapter adapter;
  private ExpandableListView listView;
  private RelativeLayout payoffHeader;
  /**
   * Chosen once in onCreate from the ISINDEPENDENTACTIVITY extra; it decides which list view is
   * used, which headers and images appear, and which click listeners are registered.
   */
  private boolean independent = false;
  /**
   * Comes from the intent in independent mode or is rebuilt by applyCartProducts; allowances,
   * discount, syncVoucherCodes and the address handling read it without a null check, so it must
   * be set before they run.
   */
  private ProductOrder order = null;
  /**
   * -1 means no pending deletion; delete stores the adapter position here before asking for
   * confirmation, and resetDeletePosition restores -1.
   */
  private int deletePosition = -1;
  /**
   * Set to true by refreshCart; onResume uses it to tell a cart already on screen from one that
   * still has to be loaded or shown.
   */
  boolean cartDisplayed = false;
  public boolean infoLoaded = false;
  public static final int REQUEST_CODE_SELECTED_ADDRESS = 2;
  private final int codeZero = 0;
  private final int codeOne = 1;
  private final int codeTwo = 2;
  private final int codeThree = 3;
  private final int codeFour = 4;
  private RotateAnimation refreshAnimation;
  private ResGetAvailablePoints availablePoints = null;
  /**
   * This exact list instance is handed to the adapter, so refreshCart refills it in place with
   * clear and addAll rather than assigning a new list, which keeps the adapter bound to the
   * displayed data.
   */
  private List<OrderProductItem> cartProducts = new ArrayList<OrderProductItem>();
  private List<Recipient> recipients = new ArrayList<Recipient>();
  public boolean isRefreshing = false;
  public static final int MSG_LOGOUT_OK = 1;
  public static final int MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK = 2;
  /**
   * Lets applyRecipient show the offline-address alert and switch to offline prices only once per
   * activity instance.
   */
  private boolean showOfflineAlert = true;
  /**
   * Zero acts as the "no discount applied yet" marker: discount reseeds from the order total
   * whenever this equals zero.
   */
  private BigDecimal discountedPrice = new BigDecimal(0);
  private Handler handler = new CartHandler(this);
  public AddressView addressView;
  /**
   * Order price minus discountedPrice; stays null until discount or dropDiscount first runs, and
   * the address handlers only subtract it from the total when it is non-null.
   */
  private BigDecimal discountAmount;
  /**
   * Display text of the payable total; gotoPay sends it to the payment screen under the
   * "orderPrice" extra.
   */
  private String orderPriceText;
  private OnCheckedChangeListener milkBoxCheckedListener = new MilkCaseCheckedListener(this);
  private OnCheckedChangeListener voucherCheckedListener = new VoucherCheckedListener(this);
  private OnCheckedChangeListener discountCheckedListener = new DiscountCheckedListener(this);
  public static final int RESULT_CODE_CLEAN_CART = 3;
  public static final int RESULT_CODE_CLEAN_ADDRESS = 4;
  Button checkoutButton;
  ImageView payImage;
  TextView titleText;
  ImageView clearCartImage;
  public ScoreAmountView scoreAmountView;
  View milkBoxView;
  CheckBox milkBoxCheckBox;
  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_shopping_cart);
    // In independent mode the intent must carry a ProductOrder under EXTRA_SHOPPING_ORDER, because
    // its milk-box flag is set right away.
    independent = getIntent().getBooleanExtra(ISINDEPENDENTACTIVITY, false);
    if (independent) {
      order = getIntent().getParcelableExtra(EXTRA_SHOPPING_ORDER);
      order.setNeedMilkBox(true); // 默认要奶箱
    }
    titleText = (TextView) findViewById(R.id.title);
    clearCartImage = (ImageView) findViewById(R.id.shoppingcart_iv_clearcart);
    payImage = (ImageView) findViewById(R.id.shoppingcart_iv_pay);
    refreshLayout = (PullToRefreshLayout) findViewById(R.id.shoppingcart_ptr);
    refreshLayout.setOnRefreshListener(this);
    listView = (ExpandableListView) findViewById(R.id.shoppingcart_elv);
    // Independent mode hides the pull-to-refresh list and rebinds listView to the payoff list. The
    // address and milk-box headers are added before setAdapter below, as older ListView versions
    // require.
    if (independent) {
      refreshLayout.setVisibility(View.GONE);
      payoffHeader = (RelativeLayout) findViewById(R.id.newpay_rl_payoffheader);
      payoffHeader.setVisibility(View.VISIBLE);
      listView = (ExpandableListView) findViewById(R.id.newpay_elv);
      addressView = new AddressView(this, true);
      listView.addHeaderView(addressView);
      milkBoxView = getLayoutInflater()
          .inflate(R.layout.view_newpay_milkbox, null);
      milkBoxCheckBox = (CheckBox) milkBoxView.findViewById(R.id.newpay_milkbox_cb);
      milkBoxCheckBox.setOnCheckedChangeListener(milkBoxCheckedListener);
      listView.addHeaderView(milkBoxView);
      titleText.setText(R.string.title_newpay);
      payImage.setVisibility(View.VISIBLE);
      clearCartImage.setVisibility(View.GONE);
      addressView.setOnClickListener(new CartAddressClickListener(this));
      payImage.setOnClickListener(new PayClickListener(this));
    } else {
      payImage.setVisibility(View.GONE);
      clearCartImage.setVisibility(View.VISIBLE);
      clearCartImage.setOnClickListener(this);
    }
    scoreAmountView = (ScoreAmountView) findViewById(R.id.newpay_sf);
    checkoutButton = (Button) findViewById(R.id.shoppingcart_btn_checkout);
    if (adapter == null) {
      // The same cartProducts list is passed as both list arguments, so both always show the same
      // content.
      adapter = new ShoppingCartExpandableListAdapter(this, cartProducts, cartProducts, independent);
      adapter.setDeleteListener(this);
    }
    listView.setAdapter(adapter);
    // In a freshly created activity cartProducts is still empty, so this expands nothing;
    // refreshCart expands the groups again once it has filled the list.
    for (int i = 0; i < cartProducts.size(); i++) {
      listView.expandGroup(i);
    }
    listView.setGroupIndicator(null);
    // Group, long-click and child listeners are registered only in cart mode; the confirmation
    // list only gets its header listeners.
    if (!(independent)) {
      listView.setOnGroupClickListener(new CartGroupClickListener(this));
      GroupLongClickListener longClickListener = new GroupLongClickListener(this, (byte) 0);
      listView.setOnItemLongClickListener(longClickListener);
      listView.setOnChildClickListener(new CartChildClickListener(this));
    }
    checkoutButton.setOnClickListener(new CheckoutClickListener(this));
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * The condition reads as (cartDisplayed and no reload and no force update) or independent. A
   * cart already on screen with nothing pending is left alone, and an independent instance shows
   * its order once. Any other case reloads the cart, or disables checkout if no load has been
   * flagged yet. In independent mode points and the initial data load also start while infoLoaded
   * is false.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (cartDisplayed && !CartHelper.getInstance().needReload()
        && !CartHelper.getInstance().getForceUpdate() || independent) {
      if (!(cartDisplayed)) {
        if (CartHelper.getInstance().getForceUpdate()) {
          loadCart();
        } else {
          refreshCart();
        }
      }
    } else {
      if (loadedFlag == 1) {
        loadCart();
      } else {
        disableButton();
      }
    }
    if (!infoLoaded && independent) {
      loadPoints();
      new InitialLoadTask(this, this).run();
    }
  }

  private void loadCart() {
    new CartLoadTask(this, this).run();
  }

  /**
   * Rebuilds order from the response but does not touch the list; refreshCart must run afterwards
   * to display it. A total of exactly zero disables checkout first. Quantities arrive as strings
   * and must parse as integers. The ship module must contain a '-', and the part after the first
   * '-' becomes the second DeliveryMode argument, e.g. "x-7" gives "7".
   */
  public static void applyCartProducts(ShoppingCartActivity activity,
      ResGetShoppingCartProducts response) {
    if (response.getTotalPrice().compareTo(BigDecimal.ZERO) == 0) {
      activity.disableButton();
    }
    activity.order = new ProductOrder();
    activity.order.setOrderPrice(response.getTotalPrice());
    activity.order.setAdjustmentTotal(response.getAdjustmentTotal());
    activity.order.setScore(String.valueOf(response.getPoint()));
    List<OrderProductItem> cartItems =
        new ArrayList<OrderProductItem>();
    List<JSONCartProduct> temp = response.getProducts();
    // Passes the number of product lines, not the sum of their quantities.
    CartHelper.getInstance().synchronizeNumber(activity, temp.size());
    for (JSONCartProduct product : temp) {
      OrderProductItem cartItem = new OrderProductItem();
      cartItem.setItemId(product.getItemId());
      cartItem.setProductId(product.getProductId());
      cartItem.setProductPromotionId(product.getProductPromotionId());
      cartItem.setQuantity(Integer.parseInt(product.getQuantity()));
      cartItem.setUnitQuantity(
          Integer.parseInt(product.getUnitpurchasequantity()));
      cartItem.setPrice(product.getUnitPrice());
      cartItem.setStartDate(product.getStartDate());
      cartItem.setEndDate(product.getEndDate());
      cartItem.setDeliveryMode(new DeliveryMode(
          product.getShipModule(), product.getShipModule().split("-")[1]));
      cartItem.setProductName(product.getProductName());
      cartItem.setPicURI(product.getPicURI());
      cartItem.setVolume(product.getVolume());
      cartItem.setProductType(product.getType());
      cartItems.add(cartItem);
    }
    activity.order.setProducts(cartItems);
  }

  /**
   * Returns the first recipient whose default flag equals "Y", or else the first recipient in the
   * list, or null when the list is empty; each recipient's flag must be non-null for the equals
   * call.
   */
  public static Recipient getDefaultRecipient(
      ShoppingCartActivity activity) {
    Recipient receipant = null;
    if (activity.recipients.size() > 0) {
      for (Recipient item : activity.recipients) {
        if (item.getIsDefaultAddress().equals("Y")) {
          receipant = item;
          break;
        }
      }
      if (receipant == null) {
        receipant = activity.recipients.get(0);
      }
    }
    return receipant;
  }
  public static void enableCheckout (ShoppingCartActivity activity) {
    activity.enableButton();
  }
  /**
   * Replaces whatever click listener the button had, including the CheckoutClickListener from
   * onCreate, with CartEnableClickListener, and switches to the enabled style.
   */
  private void enableButton () {
    checkoutButton.setOnClickListener(new CartEnableClickListener(this));
    checkoutButton.setBackgroundResource(R.drawable.maincolor_enable_button);
    checkoutButton.setTextColor(getResources().getColor(R.color.maincolor_button_text));
  }
  /**
   * Removing the listener makes checkout unclickable, and the displayed amount is reset to "0".
   */
  public void disableButton () {
    checkoutButton.setOnClickListener(null);
    checkoutButton.setBackgroundResource(R.drawable.maincolor_disable_button);
    checkoutButton.setTextColor(getResources().getColor(R.color.versionTextView));
    scoreAmountView.setAmount(String.valueOf(0));
  }
  /**
   * 应用地址的信息
   */
  public static void applyRecipient(ShoppingCartActivity activity,
      Recipient address) {
    // Uses addressView and milkBoxCheckBox, which onCreate creates only in independent mode.
    // allowances first recomputes the total. Then a party id that is null, empty or the text
    // "null" counts as absent and turns off voucher codes. A present id turns voucher codes on and
    // subtracts any discount already applied.
    activity.addressView.setAddressValue(address.getFullAddress());
    activity.addressView.setPhoneNumber(address.getPhone());
    activity.addressView.setReceipientName(address.getName());
    activity.allowances();
    if (activity.independent) {
      if (address.getPartyId() != null && !address.getPartyId().equals("")
          && !address.getPartyId().equals("null")) {
        activity.adapter.setAbleUseVoucherCode(true);
        if (activity.discountAmount != null && !activity.discountAmount.equals("")) {
          activity.orderPriceText = ChangePrice.bdmTo2Str(
              activity.order.getOrderPrice().subtract(activity.discountAmount));
          activity.scoreAmountView.setAmount(activity.orderPriceText);
        }
      } else {
        activity.adapter.setAbleUseVoucherCode(false);
        // The offline alert, offline prices and hidden adjustment rows happen only on the first
        // offline address; later calls just turn voucher codes off again.
        if (activity.showOfflineAlert) {
          UIUtil.showAlertDialog(activity,
              activity.getString(R.string.address_offline_alert),
              activity.getString(R.string.alert_title));
          activity.adapter.offlinePrice();
          activity.scoreAmountView.findViewById(R.id.scoreamount_tv1)
          .setVisibility(View.GONE);
          activity.scoreAmountView.findViewById(R.id.scoreamount_tv2)
          .setVisibility(View.GONE);
          activity.scoreAmountView.setScore("0");
          activity.scoreAmountView.setAmount(ChangePrice
              .bdmTo2Str(activity.order.getOrderPrice()));
          activity.showOfflineAlert = false;
        }
      }
      activity.adapter.notifyDataSetChanged();
    }
    // The checkbox is the inverse of the installed flag: "Y" unchecks it and any other value
    // checks it, while null leaves it unchanged; changing it fires milkBoxCheckedListener.
    if (address.getIsMilkCaseInstalled() != null) {
      if (address.getIsMilkCaseInstalled().equals("Y")) {
        activity.milkBoxCheckBox.setChecked(false);
      } else {
        activity.milkBoxCheckBox.setChecked(true);
      }
    }
  }

  /**
   * The static methods from here on take the activity as an argument and read, set or invoke its
   * private state, so other classes can reach it.
   */
  public static String getTag() {
    return TAG;
  }

  public static boolean isIndependent(ShoppingCartActivity activity) {
    return activity.independent;
  }

  public static ProductOrder getOrder(ShoppingCartActivity activity) {
    return activity.order;
  }

  public static void resetDeletePosition(ShoppingCartActivity activity) {
    activity.deletePosition = -1;
  }

  public static int getDeletePosition(ShoppingCartActivity activity) {
    return activity.deletePosition;
  }

  public static void setAvailablePoints(ShoppingCartActivity activity,
      ResGetAvailablePoints points) {
    activity.availablePoints = points;
  }

  public static Handler getHandler(ShoppingCartActivity activity) {
    return activity.handler;
  }

  public static ResGetAvailablePoints getAvailablePoints(
      ShoppingCartActivity activity) {
    return activity.availablePoints;
  }

  /**
   * Returns the live list the adapter displays, not a copy, as a raw List.
   */
  public static List getCartProducts(ShoppingCartActivity activity) {
    return activity.cartProducts;
  }

  public static List getRecipients(ShoppingCartActivity activity) {
    return activity.recipients;
  }

  public static PullToRefreshLayout getRefreshLayout(
      ShoppingCartActivity activity) {
    return activity.refreshLayout;
  }

  public static void setOrderPriceText(ShoppingCartActivity activity,
      String orderPriceText) {
    activity.orderPriceText = orderPriceText;
  }

  public static void refreshSummary(ShoppingCartActivity activity) {
    activity.refreshCart();
  }

  /**
   * The test groups as (order with an empty product list) or (independent with no address shown),
   * and either case disables checkout. When the order has products they replace the list contents,
   * one group is expanded per index, and score, amount and orderPriceText are reset from the
   * undiscounted order price.
   */
  private void refreshCart() {
    cartDisplayed = true;
    if (order != null && order.getProducts() != null
        && order.getProducts().size() <= 0 || independent && addressView.isNoAddressMode()) {
      disableButton();
    } else {
      enableButton();
    }
    if (order != null && order.getProducts() != null) {
      cartProducts.clear();
      cartProducts.addAll(order.getProducts());
      for (int i = 0; i < cartProducts.size(); i++) {
        listView.expandGroup(i);
      }
      scoreAmountView.setScore(order.getScore());
      scoreAmountView.setAmount(ChangePrice.bdmTo2Str(order.getOrderPrice()));
      orderPriceText = ChangePrice.bdmTo2Str(order.getOrderPrice());
      adapter.initVerifiedItem();
      adapter.notifyDataSetChanged();
    }
  }
  /**
   * 同步输入购物车中的兑换码
   */
  private void syncVoucherCodes() {
    // The index pairs the i-th order product with the adapter's code for position i, so the
    // order's product order must match the adapter's. A null or empty code is stored as "".
    int i = 0;
    for (OrderProductItem item : order.getProducts()) {
      String voucherCode = adapter.getVerfiyCodeByItem(i);
      if (voucherCode == null || voucherCode.equals("")) {
        item.setVoucherCode("");
      } else {
        item.setVoucherCode(voucherCode);
      }
      i++;
    }
  }

  /**
   * In cart mode the order goes to VisitorHelper first. If checkIdentity passes, this activity
   * starts again in independent mode with the order, otherwise the login page opens. In
   * independent mode voucher codes are copied into the products before the order is parcelled, so
   * they travel with it to payment along with orderPriceText.
   */
  public void gotoPay() {
    if (!independent) { // 说明不是独立的，来访模式的不独立
      VisitorHelper.getInstance().setInfo(this, order, 1);
      if (VisitorHelper.getInstance().checkIdentity()) { // 已经登陆
        Intent intent = new Intent();
        intent.setClass(this, ShoppingCartActivity.class);
        intent.putExtra(ShoppingCartActivity.ISINDEPENDENTACTIVITY, true);
        if (order != null) {
          intent.putExtra(ShoppingCartActivity.EXTRA_SHOPPING_ORDER, order);
        }
        startActivityForResult(intent, REQUEST_CODE_REFRESH_CART);
        UIUtil.slide2NextScreen(this);
      } else { // 没登陆哈！！！
        VisitorHelper.getInstance().gotoLoginPage();
      }
    } else {
      syncVoucherCodes(); // 在支付之前给商品分配兑换码
      Intent intent = new Intent();
      intent.setClass(this, PaymentModeSelectActivity.class);
      intent.putExtra(ShoppingCartActivity.ISINDEPENDENTACTIVITY, true);
      if (order != null) {
        intent.putExtra(ShoppingCartActivity.EXTRA_SHOPPING_ORDER, order);
      }
      intent.putExtra("orderPrice", this.orderPriceText);
      startActivityForResult(intent, ShoppingCartActivity.REQUEST_CODE_REFRESH_CART);
      UIUtil.slide2NextScreen(this);
    }
  }

  /**
   * A null response or an empty address list keeps the previous recipients. Otherwise the list is
   * cleared and refilled, with each recipient marked unselected.
   */
  public static void applyAddressList(ShoppingCartActivity activity,
      ResGetAddressList response) {
    if (response != null && response.getAddressList().size() > 0) {
      activity.recipients.clear();
      for (JSONAddress item : response.getAddressList()) {
        Recipient recipient = new Recipient();
        recipient.setAddress(item.getAddress());
        recipient.setFullAddress(item.getDetailAdress());
        recipient.setAddressId(item.getAddressId());
        recipient.setName(item.getName());
        recipient.setPartyId(item.getPartyId());
        recipient.setProvince(item.getProvince());
        recipient.setPhone(item.getPhone());
        recipient.setSelected(false);
        recipient.setIsDefaultAddress(item.getIsDefaultAddress());
        recipient.setArea(item.getArea());
        recipient.setIsMilkCaseInstalled(item.getIsMilkCaseInstalled());
        activity.recipients.add(recipient);
      }
    }
  }

  public static void reloadCart(ShoppingCartActivity activity) {
    activity.loadCart();
  }

  public static void requestPoints(ShoppingCartActivity activity) {
    activity.loadPoints();
  }

  private void loadPoints() {
    new PointsLoader(this, this, new PointsCallback(this)).run();
  }

  /**
   * Both launched screens use REQUEST_CODE_REFRESH_CART. RESULT_OK reloads the cart in cart mode.
   * RESULT_CODE_CLEAN_ADDRESS closes this screen and reports RESULT_CODE_CLEAN_CART to its caller.
   */
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i("haha", "onActivityResult执行");
    if (requestCode == REQUEST_CODE_REFRESH_CART) {
      switch (resultCode) {
        case Activity.RESULT_OK :
          if (!independent) {
            loadCart();
          }
          break;
        case ShoppingCartActivity.RESULT_CODE_CLEAN_ADDRESS:
          setResult(ShoppingCartActivity.RESULT_CODE_CLEAN_CART);
          finish();
          break;
        default :
          break;
      }
      if (resultCode == RESULT_OK) {
        if (!independent) {
          loadCart();
        }
      }
    } else if (requestCode == REQUEST_CODE_SELECTED_ADDRESS) {
      if (resultCode == RESULT_OK) {
        Recipient recipient = (Recipient) data.getParcelableExtra("recipient");
        addressView.displayAddress();
        if (recipients.size() > 0) {
          for (Recipient item : recipients) {
            if (item.getAddressId().equals(recipient.getAddressId())) {
              item.getIsMilkCaseInstalled();
            }
          }
        }
        addressView.setAddressValue(recipient.getFullAddress());
        addressView.setPhoneNumber(recipient.getPhone());
        addressView.setReceipientName(recipient.getName());
        allowances();
        if (independent) {
          if (recipient.getPartyId() != null && !recipient.getPartyId().equals("")
              && !recipient.getPartyId().equals("null")) {
            adapter.setAbleUseVoucherCode(true);
            if (discountAmount != null && !discountAmount.equals("")) {
              orderPriceText = ChangePrice.bdmTo2Str(order.getOrderPrice().subtract(discountAmount));
              scoreAmountView.setAmount(orderPriceText);
            }
          } else {
            adapter.setAbleUseVoucherCode(false);
            UIUtil.showAlertDialog(this, getString(R.string.address_offline_alert),
                getString(R.string.alert_title));
            adapter.offlinePrice();
            scoreAmountView.findViewById(R.id.scoreamount_tv1)
            .setVisibility(View.GONE);
            scoreAmountView.findViewById(R.id.scoreamount_tv2)
            .setVisibility(View.GONE);
            scoreAmountView.setScore("0");
            scoreAmountView.setAmount(ChangePrice.bdmTo2Str(order.getOrderPrice()));
          }
          adapter.notifyDataSetChanged();
        }
        if (recipient.getIsMilkCaseInstalled() != null) {
          if (recipient.getIsMilkCaseInstalled().equals("Y")) {
            milkBoxCheckBox.setChecked(false);
          } else {
            milkBoxCheckBox.setChecked(true);
          }
        }
        order.setRecipient(recipient);
        enableButton();
      }
    }
  }

  /**
   * Only the clear-cart image is registered with this listener, and only in cart mode. An empty
   * cart gets a notice instead of the confirmation dialog.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.shoppingcart_iv_clearcart : // 清空购物车
        if (cartProducts != null && cartProducts.size() > 0) {
          UIUtil.showAlertDialogPositive(this,
              getString(R.string.cart_clear_confirm),
              getString(R.string.alert_title), true,
              getString(R.string.dialog_confirm),
              new ClearCartConfirmListener(
                  this));
        } else {
          UIUtil.showAlertDialog(this,
              getResources()
              .getString(R.string.cart_empty),
              null);
        }
        break;
      default :
        break;
    }
  }

  /**
   * The position is stored before the confirmation dialog opens, so whatever runs on confirm can
   * read it back through getDeletePosition.
   */
  @Override
  public void delete(int position) {
    deletePosition = position;
    Log.d(TAG, "delete position = " + deletePosition);
    UIUtil.showAlertDialogPositive(this, getString(R.string.cart_delete_confirm),
        getString(R.string.alert_title), true,
        getString(R.string.dialog_confirm), new DeleteConfirmListener(this));
  }

  public void deleteProduct() {
    new DeleteProductTask(this, this, new DeleteCallback(this)).run();
  }
  /**
   * When hosted inside a MainActivity parent, back switches the parent to view 0 and returns false
   * without calling super, so this activity's own back handling does not run; standalone, the
   * default handling applies.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      MainActivity ActivtiyGroup;
      ActivtiyGroup = (MainActivity) getParent();
      if (ActivtiyGroup != null) {
        ActivtiyGroup.setDisplayView(0);
        return false;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  /**
   * Marks a refresh in progress and keeps a rotate animation with a linear interpolator for
   * constant speed, then reloads the cart.
   */
  @Override
  public void onRefresh() {
    isRefreshing = true;
    refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
        R.anim.refresh_rotate);
    LinearInterpolator lin = new LinearInterpolator();
    refreshAnimation.setInterpolator(lin);
    loadCart();
  }
  /**
   * 减少总价
   */
  public void discount(BigDecimal priceOfEachItem) {
    // The first call seeds from order price plus adjustment minus the item price, and later calls
    // keep subtracting. Example: price 100, adjustment -10, item 20 gives discountedPrice 70 and
    // discountAmount 100 - 70 = 30, so the adjustment is counted in discountAmount. If the total
    // reaches exactly zero, the next call reseeds from the order.
    if (discountedPrice.compareTo(BigDecimal.ZERO) == 0) {
      discountedPrice = order.getOrderPrice().add(order.getAdjustmentTotal())
          .subtract(priceOfEachItem);
    } else {
      discountedPrice = discountedPrice.subtract(priceOfEachItem);
    }
    scoreAmountView.setAmount(ChangePrice.bdmTo2Str(discountedPrice));
    discountAmount = order.getOrderPrice().subtract(discountedPrice);
    orderPriceText = ChangePrice.bdmTo2Str(discountedPrice);
  }

  /**
   * 增加总价
   */
  public void dropDiscount(BigDecimal priceOfEachItem) {
    // Adds the item price back without any reseeding. From the example in discount, dropping the
    // 20 item gives 90 and discountAmount 10.
    discountedPrice = discountedPrice.add(priceOfEachItem);
    scoreAmountView.setAmount(ChangePrice.bdmTo2Str(discountedPrice));
    discountAmount = order.getOrderPrice().subtract(discountedPrice);
    orderPriceText = ChangePrice.bdmTo2Str(discountedPrice);
  }

  /**
   * Sets the shared static flag that onResume checks before reloading.
   */
  public void isHasLoad() {
    loadedFlag = 1;
  }
  /**
   * A non-zero adjustment shows the two extra rows and adds the adjustment to the total, e.g. 100
   * + (-10) shows 90. A zero adjustment shows the plain order price. Either way orderPriceText
   * matches the displayed amount.
   */
  public void allowances() {
    if (order.getAdjustmentTotal().compareTo(BigDecimal.ZERO) != 0) {
      scoreAmountView.findViewById(R.id.scoreamount_tv1)
      .setVisibility(View.VISIBLE);
      scoreAmountView.findViewById(R.id.scoreamount_tv2)
      .setVisibility(View.VISIBLE);
      scoreAmountView.setScore(order.getScore());
      scoreAmountView.setAdjustmentTotal(
          ChangePrice.bdmTo2Str(order.getAdjustmentTotal()));
      scoreAmountView.setAmount(
          ChangePrice.bdmTo2Str(order.getOrderPrice().add(order.getAdjustmentTotal())));
      orderPriceText = ChangePrice.bdmTo2Str(order.getOrderPrice().add(order.getAdjustmentTotal()));
    } else {
      scoreAmountView.setAmount(ChangePrice.bdmTo2Str(order.getOrderPrice()));
      orderPriceText = ChangePrice.bdmTo2Str(order.getOrderPrice());
    }
  }
}
