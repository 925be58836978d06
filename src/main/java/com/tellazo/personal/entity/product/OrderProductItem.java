/*
 * Product subclass for one line of an order, with dates held as strings plus day lists,
 * quantities, total price, delivery mode and promotion data. Its static checks compare date
 * strings lexically against each other and against a cutoff of today plus a lead-day count from
 * ResGetSystemParam, which picks milk time or yoghourt time by isMilkType. writeToParcel and
 * readFromParcel must handle the same fields in the same order, and subclasses append their own
 * fields after these. The two copy constructors and copyMe take different subsets of the fields.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderProductItem extends Product {
    /**
     * Dates are compared with String.compareTo, so they order correctly only if every value uses
     * the same fixed-width, most-significant-first format.
     */
    private String startDate;
    private String endDate;
    /**
     * The three day lists start empty and are filled in place by readFromParcel; the subclass copy
     * constructors share them by reference.
     */
    private List<String> delaydays = new ArrayList<String>();
    private List<String> disabledays = new ArrayList<String>();
    private List<String> pausedays = new ArrayList<String>();
    private String orderId;
    private String orderItemSeqId;//订单商品序列号
    private String orderItemTypeId;//采购（PURCHASE_ORDER_ITEM），退货（RETURN_ITEM）
    /**
     * Quantity and unitQuantity default to 1, and totalPrice defaults to zero, for every
     * constructor path that does not set them.
     */
    private int quantity = 1;//数量
    private BigDecimal totalPrice = new BigDecimal(0);
    private int unitQuantity = 1;
    private DeliveryMode deliveryMode;
    private String payMode;
    private String productPromotionId;
    private String voucherCode;
    private String itemId;
    private String editable;//是否可编辑
    private String uneditableReason;//不可编辑原因

    public OrderProductItem() {
        super();
    }

    public OrderProductItem(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    /**
     * Copies the product fields and the order fields listed, and wraps the delivery mode in a new
     * DeliveryMode. The day lists start empty, and orderItemTypeId, itemId, editable and
     * uneditableReason are left unset. A null p leaves every field at its default.
     */
    public OrderProductItem(OrderProductItem p) {
        if (p != null) {
            this.setProductId(p.getProductId());
            this.setProductName(p.getProductName());
            this.setPicURI(p.getPicURI());
            this.setPrice(p.getPrice());
            this.setConfigPrice(p.getConfigPrice());
            this.setProductType(p.getProductType());
            this.setVolume(p.getVolume());
            this.setUnitQuantity(p.unitQuantity);
            this.setQuantity(p.quantity);
            this.setOrderId(p.orderId);
            this.setOrderItemSeqId(p.orderItemSeqId);
            this.setStartDate(p.startDate);
            this.setEndDate(p.endDate);
            this.setTotalPrice(p.totalPrice);
            this.setDeliveryMode(new DeliveryMode(p.deliveryMode));
            this.setPayMode(p.payMode);
            this.setProductPromotionId(p.productPromotionId);
            this.setVoucherCode(p.voucherCode);

        }
    }

    /**
     * Copies only the catalog fields of a Product, so quantity and unitQuantity stay 1, totalPrice
     * stays zero and all order fields are null.
     */
    public OrderProductItem(Product p) {
        if (p != null) {
            this.setProductId(p.getProductId());
            this.setProductName(p.getProductName());
            this.setPicURI(p.getPicURI());
            this.setPrice(p.getPrice());
            this.setConfigPrice(p.getConfigPrice());
            this.setProductType(p.getProductType());
            this.setVolume(p.getVolume());
        }
    }

    /**
     * Runs the copy constructor and then sets the order fields again, adding itemId, editable and
     * uneditableReason, which the constructor leaves out. orderItemTypeId and the day lists are
     * still not copied.
     */
    public OrderProductItem copyMe() {
        OrderProductItem copy = new OrderProductItem(this);
        copy.setUnitQuantity(this.unitQuantity);
        copy.setQuantity(this.quantity);
        copy.setOrderId(this.orderId);
        copy.setOrderItemSeqId(this.orderItemSeqId);
        copy.setStartDate(this.startDate);
        copy.setEndDate(this.endDate);
        copy.setTotalPrice(this.totalPrice);
        copy.setDeliveryMode(new DeliveryMode(this.getDeliveryMode()));
        copy.setPayMode(this.payMode);
        copy.setProductPromotionId(this.productPromotionId);
        copy.setVoucherCode(this.voucherCode);
        copy.setItemId(this.itemId);
        copy.setEditable(this.editable);
        copy.setUneditableReason(this.uneditableReason);
        return copy;
    }

    /**
     * 只判断本地，返回的订单可能带有终止日期，本地需要判断是否在现在之后 如果有终止日期，那么判断结束日期是否在开始日期后
     */
    public static boolean isCanceledOrder(OrderProductItem order) {
        // A missing start or end date counts as true. Otherwise it is true when the end date sorts
        // on or after the start date, so equal dates give true.
        if (order.getStartDate() == null || order.getEndDate() == null) {
            return true;
        }
        return (order.getEndDate().compareTo(order.getStartDate()) >= 0);
    }

    /**
     * 根据当前时间判断该产品的终止日期，通过本地时间加上提前天数来计算
     */
    public static boolean isAvalableAction(OrderProductItem order) {
        // The lead-day count depends on the product type: milk time for milk items and yoghourt
        // time for the rest.
        int orderItemEndMoreThan = order.isMilkType() ? ResGetSystemParam.getInstance().getMilkTime() : ResGetSystemParam.getInstance().getYoghourtTime();

        Calendar now = Utils.getCurrentDate();
        // For example, with 3 lead days the cutoff is today plus 3. An item with no end date is
        // actionable; otherwise its end date string must sort on or after that cutoff.
        now.add(Calendar.DAY_OF_YEAR, orderItemEndMoreThan);
        String cancelEndDate = order.getEndDate();
        String cancelableEndDate = TimeHelper.dateToString(now.getTime());
        /*
         * 如果终止日期早于开始日期，则不可修改；否则终止日期不早于可终止日期时才可修改
         */
        boolean isAvalableEndDate = (order.getStartDate() == null || order.getEndDate() == null) ?
                true :
                !(order.getEndDate().compareTo(order.getStartDate()) < 0);
        // Both conditions must hold. The dates must not be inverted, and when an end date exists
        // the cutoff string must sort at or before it. An end date one day earlier than the cutoff
        // returns false.
        return isAvalableEndDate && (cancelEndDate == null || cancelableEndDate.compareTo(cancelEndDate) <= 0);
    }

    /**
     * 只要暂停日期不早于当前日期，就可以修改
     */
    public static boolean hasNotCompletePauseDay(OrderProductItem order) {
        // Today is formatted as yyyy-MM-dd, so pause days must use that same format for the string
        // comparison to match date order.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Utils.getCurrentDate();
        String nowStr = dataFormat.format(now.getTime());
        List<String> itemToPauseDays = order.getPausedays();

        // A null or empty pause list returns false. Otherwise it returns true on the first day
        // that is today or later, and false if every day is in the past.
        if (itemToPauseDays != null && itemToPauseDays.size() > 0) {

            for (String day : itemToPauseDays) {
                if (day.compareTo(nowStr) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that readFromParcel reads back. editable and
     * uneditableReason are not written, so an object rebuilt from a parcel has them null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeList(delaydays);
        dest.writeList(disabledays);
        dest.writeList(pausedays);
        dest.writeString(orderId);
        dest.writeString(orderItemSeqId);
        dest.writeString(orderItemTypeId);
        dest.writeInt(quantity);
        // Writes totalPrice as text, so a null value is sent as "null", which readFromParcel maps
        // back to null.
        dest.writeString(String.valueOf(totalPrice));
        dest.writeInt(unitQuantity);
        // DeliveryMode is written as a nested Parcelable and read back with its own class loader.
        dest.writeParcelable(deliveryMode, 0);
        dest.writeString(payMode);
        dest.writeString(productPromotionId);
        dest.writeString(voucherCode);
        dest.writeString(itemId);
    }

    private void readFromParcel(Parcel source) {
        setStartDate(source.readString());
        setEndDate(source.readString());
        // readList appends into the lists set up by the field initialisers, which run before this
        // method is called from the constructor.
        source.readList(delaydays, String.class.getClassLoader());
        source.readList(disabledays, String.class.getClassLoader());
        source.readList(pausedays, String.class.getClassLoader());
        setOrderId(source.readString());
        setOrderItemSeqId(source.readString());
        setOrderItemTypeId(source.readString());
        setQuantity(source.readInt());
        String total = source.readString();
        // Turns the "null" text written for a null totalPrice back into null; any other text must
        // be a valid BigDecimal.
        setTotalPrice("null".equals(total) ? null : new BigDecimal(total));
        setUnitQuantity(source.readInt());
        this.deliveryMode = source.readParcelable(DeliveryMode.class.getClassLoader());
        setPayMode(source.readString());
        setProductPromotionId(source.readString());
        setVoucherCode(source.readString());
        setItemId(source.readString());
    }

    /**
     * 默认开始日期为当天零点加上系统参数中的提前天数
     */
    public String getDefaultStartDate() {
        // The lead days follow the same milk or yoghourt rule as isAvalableAction.
        int orderItemAdvAt = isMilkType() ?
                ResGetSystemParam.getInstance().getMilkTime() :
                ResGetSystemParam.getInstance().getYoghourtTime();

        Calendar inAYear = Utils.getCurrentDate();
        // Hour, minute and second are cleared before the days are added. For example, with 2 lead
        // days the result is midnight of the day after tomorrow, formatted by
        // TimeHelper.dateToString.
        inAYear.set(Calendar.HOUR_OF_DAY, 0);
        inAYear.set(Calendar.MINUTE, 0);
        inAYear.set(Calendar.SECOND, 0);
        inAYear.add(Calendar.DAY_OF_YEAR, orderItemAdvAt);
        String defStartDate = TimeHelper.dateToString(inAYear.getTime());
        return defStartDate;
    }

    /**
     * Overwrites any existing startDate with the computed default and logs the value.
     */
    public void setDefaultStartDate() {
        setStartDate(getDefaultStartDate());
        DLog.i("setDefaultStartDate","setDefaultStartDate:"+getStartDate());
    }

    public DeliveryMode getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(DeliveryMode deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOrderItemSeqId() {
        return orderItemSeqId;
    }

    public void setOrderItemSeqId(String orderItemSeqId) {
        this.orderItemSeqId = orderItemSeqId;
    }

    public String getOrderItemTypeId() {
        return orderItemTypeId;
    }

    public void setOrderItemTypeId(String orderItemTypeId) {
        this.orderItemTypeId = orderItemTypeId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getProductPromotionId() {
        return productPromotionId;
    }

    public void setProductPromotionId(String productPromotionId) {
        this.productPromotionId = productPromotionId;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<String> getDelaydays() {
        return delaydays;
    }

    public void setDelaydays(List<String> delaydays) {
        this.delaydays = delaydays;
    }

    public List<String> getDisabledays() {
        return disabledays;
    }

    public void setDisabledays(List<String> disabledays) {
        this.disabledays = disabledays;
    }

    public List<String> getPausedays() {
        return pausedays;
    }

    public void setPausedays(List<String> pausedays) {
        this.pausedays = pausedays;
    }

    /**
     * Rebuilds a plain OrderProductItem; the cancel and pause subclasses declare their own CREATOR
     * so that their extra fields are read.
     */
    public static final Parcelable.Creator<OrderProductItem> CREATOR = new Parcelable.Creator<OrderProductItem>() {

        public OrderProductItem createFromParcel(Parcel source) {
            return new OrderProductItem(source);
        }

        public OrderProductItem[] newArray(int size) {
            return new OrderProductItem[size];
        }

    };

    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }

    public String getUneditableReason() {
        return uneditableReason;
    }

    public void setUneditableReason(String uneditableReason) {
        this.uneditableReason = uneditableReason;
    }

    /**
     * Recreates pausedays if setPausedays(null) cleared it; a day already in the list is added
     * again.
     */
    public void addPauseDay(String day) {
        if (pausedays == null) {
            pausedays = new ArrayList<String>();
        }
        pausedays.add(day);
    }

    /**
     * Removes the first equal day only; a null list or an absent day leaves it unchanged.
     */
    public void removePauseDay(String day) {
        if (pausedays != null) {
            pausedays.remove(day);
        }
    }
}
