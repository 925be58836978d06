/*
 * A popup for adding a product to the cart or changing its entry. onPrecreate reads the product
 * item from "productdetail", an action type from "actiontype" (default 0) and an add flag from
 * "isAdd" (default true). initContentFragment hands those three values to
 * ShoppingCartOperateFragment, so they must be read before it runs. The footer gets two buttons,
 * and submitProduct runs a CartOperateTask for this activity.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import unnamed.OperateHandler;
import unnamed.AddToCartClickListener;
import unnamed.OperateCancelClickListener;
import unnamed.CartOperateTask;

public class ShoppingCartOperateActivity extends PopupActionActivity {
  private static final String TAG =
      ShoppingCartOperateActivity.class.getSimpleName();
  /**
   * Message codes for the add and update outcomes.
   */
  public static final int MSG_SHOPPING_CART_ADD_OK = 0;
  public static final int MSG_SHOPPING_CART_UPDATE_OK = 1;
  private OrderProductItem productItem = null;
  private int actionType;
  private boolean isAdd = true;

  public Handler handler = new OperateHandler(this);

  public static String getTag() {
    return TAG;
  }

  public static OrderProductItem getProductItem(
      ShoppingCartOperateActivity activity) {
    return activity.productItem;
  }

  public static boolean isAddMode(ShoppingCartOperateActivity activity) {
    return activity.isAdd;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPrecreate() {
    Intent intent = getIntent();
    // Without an intent the defaults remain: no product item, action type 0 and add mode.
    if (intent != null) {
      productItem =
          (OrderProductItem) intent.getParcelableExtra("productdetail");
      actionType = intent.getIntExtra("actiontype", 0);
      isAdd = intent.getBooleanExtra("isAdd", true);
    }
  }
  @Override
  protected void initTitleFragment() {
    super.initTitleFragment();
  }
  @Override
  protected void initContentFragment() {
    super.initContentFragment();
    setContentFragment(
        ShoppingCartOperateFragment.newInstance(productItem, actionType, isAdd));
  }
  @Override
  protected void initFooterActionButtons() {
    super.initFooterActionButtons();
    Button addButton = createButton(1);
    addButton.setText(getString(R.string.add_to_cart));
    addButton.setOnClickListener(new AddToCartClickListener(this));
    // Labelled with the footer_confirm string but handled by OperateCancelClickListener; the
    // button order here is the order added to the footer.
    Button cancelButton = createButton(3);
    cancelButton.setText(getString(R.string.footer_confirm));
    cancelButton.setOnClickListener(new OperateCancelClickListener(this));
    addActionButton(addButton);
    addActionButton(cancelButton);
  }

  public static void submitProduct(ShoppingCartOperateActivity activity) {
    new CartOperateTask(activity, activity).run();
  }
}
