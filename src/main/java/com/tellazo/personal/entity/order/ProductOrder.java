/*
 * Order subclass that carries a list of OrderProductItem lines on top of the base order fields.
 * Parcelling writes the base fields through super and then the item list, and the Parcel
 * constructor reads them back in that same order. The Order-based constructor copies only header
 * fields. colone adds a per-item copy of the lines, and updateProduct swaps one line in place,
 * matched by orderItemSeqId.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.product.OrderProductItem;

import java.util.ArrayList;
import java.util.List;

public class ProductOrder extends Order {
    private List<OrderProductItem> products = new ArrayList<>();

    public ProductOrder() {
        super();
    }

    public ProductOrder(Parcel source) {
        super(source);
        readFromParcel(source);
    }


    /**
     * Copies only the listed header fields, so products stays a new empty list; a null order
     * leaves every field at its default.
     */
    public ProductOrder(Order order) {
        if (order == null) {
            return;
        }
        this.setOrderId(order.getOrderId());
        this.setCustomerId(order.getCustomerId());
        this.setOrderTime(order.getOrderTime());
        this.setOrderStatusCode(order.getOrderStatusCode());
        this.setOrderPrice(order.getOrderPrice());
        this.setGrandTotal(order.getGrandTotal());
        this.setPayedAmount(order.getPayedAmount());
        this.setNeedToPayAmount(order.getNeedToPayAmount());
        this.setAdjustmentTotal(order.getAdjustmentTotal());
        this.setPayMode(order.getPayMode());
        this.setScore(order.getScore());
        this.setNeedMilkBox(order.isNeedMilkBox());
        this.setRecipient(order.getRecipient());
        this.setSelected(order.isSelected());
        this.setLastUpdatedStamp(order.getLastUpdatedStamp());
    }

    /**
     * Builds the header through the Order constructor, then fills the copy's own list with a new
     * OrderProductItem per original line, so adding or removing lines in the copy does not touch
     * the original's list.
     */
    public static ProductOrder colone(ProductOrder orignOrder) {
        ProductOrder copyProductOrder = new ProductOrder(orignOrder);

        List<OrderProductItem> newProductItems = copyProductOrder.getProducts();
        List<OrderProductItem> originProductItems = orignOrder.getProducts();

        for (OrderProductItem originProduct : originProductItems) {
            newProductItems.add(new OrderProductItem(originProduct));
        }
        return copyProductOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The item list must come after the base fields, because the Parcel constructor calls
        // super(source) before readFromParcel.
        dest.writeTypedList(products);
    }

    private void readFromParcel(Parcel source) {
        // Fills the existing products list, so it relies on the field initialiser having run
        // before the constructor body.
        source.readTypedList(products, OrderProductItem.CREATOR);
    }

    public List<OrderProductItem> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductItem> products) {
        this.products = products;
    }

    public static final Parcelable.Creator<ProductOrder> CREATOR = new Parcelable.Creator<ProductOrder>() {

        public ProductOrder createFromParcel(Parcel source) {
            return new ProductOrder(source);
        }

        public ProductOrder[] newArray(int size) {
            return new ProductOrder[size];
        }
    };

    /**
     * Replaces the first line whose orderItemSeqId equals op's. For example, with lines whose ids
     * are "1", "2" and "3" and op's id "2", index 1 is swapped and the size stays 3. A null op, a
     * null id, an empty list or no match changes nothing.
     */
    public void updateProduct(OrderProductItem op) {
        if (op == null) {
            return;
        }
        String adjustOrderItemSeqId = op.getOrderItemSeqId();
        if (adjustOrderItemSeqId == null || products == null || products.size() == 0) {
            return;
        }
        boolean found = false;
        int index = 0;
        for (int i = 0; i < products.size(); i++) {
            OrderProductItem temp = products.get(i);
            if (adjustOrderItemSeqId.equals(temp.getOrderItemSeqId())) {
                found = true;
                index = i;
                break;
            }
        }
        if (found) {
            // Removing and then inserting at the same index keeps the replaced line in its
            // original position.
            products.remove(index);
            products.add(index, op);
        }
    }

}
