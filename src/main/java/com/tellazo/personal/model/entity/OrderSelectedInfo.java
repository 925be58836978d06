/*
 * Serializable order record with public fields covering status, amounts, payment, supplier,
 * address and notes. It also holds nested lists of order items, retail items, status entries and
 * third-party shipment groups. The @Parcelable annotation pairs it with
 * OrderSelectedInfo$$Parcelable, which copies all these fields through PGUtils. Amounts and flags
 * are kept as strings, so callers parse them before comparing or summing.
 */
package com.tellazo.personal.model.entity;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Parcelable
public class OrderSelectedInfo implements Serializable {
    public OrderManMilk orderManMilk;
    /**
     * A list activityInfos and a single activityInfo are both kept. Nothing in this class ties one
     * to the other.
     */
    public List<ActivityInfo> activityInfos;
    public List<ThirdOrderInfoBo> thirdOrderInfoBo;
    public ActivityInfo activityInfo;
    public LogisticsOrderInfo logisticsOrderInfo;
    /**
     * 订单ID
     */
    public String orderId;
    public String orderStatus;
    public String lastUpdateDate;
    public String createBy;
    public String createDate;
    public String checekLogisticsInfoFlag;//检查物流信息

    /**
     * Monetary fields here are strings, not numbers, so empty or null values must be handled
     * before arithmetic.
     */
    public String paidAmount;
    public String getPoints;
    public String paymentType;
    public String groupEmpDiscountAmt;

    public String orderAmount;

    /**
     * 期订金额
     */
    public String orderPaymentAmount;
    /**
     * 零售金额
     */
    public String orderGrandTotal;
    public String promoAmount;
    public String sendTime;
    public String dietitianId;
    public String isMilkmanReward;
    /**
     * 优惠
     */
    public String spmPriceDiscountAmt;
    public String cartDiscountAmount;
    public String paymentTypeTxt;
    public String channel;
    public String orderStatusTxt;
    public String canBeCanceled;
    public String canBeCancelTxt;
    public String canBePaid;
    public String pointsPromoAmount;
    public String whetherEvaluationTag;
    public String whetherEvaluation;
    public String whetherEvaluationText;
    public String companyId;
    public String companyName;
    public String supplierName;
    public String itemsCount;
    public String isRenew;
    public String hasActivityTips;
    public String milkPaidAmount;
    public String walletPaidAmount;
    public String unionpayDiscount;
    /**
     * orderCourierItem 零售订单
     */
    public ArrayList<OrderItemInfo> orderCourierItem;
    public String supplierPartyId;
    /**
     * 是否安装
     */
    public String isInstall;
    /**
     * 供应商内部code
     */
    public String internalCode;
    public AddrInfo address;
    public RewardHistory orderTipNew;

    public ArrayList<StatusList> statusList;
    public ArrayList<NoteInfo> noteInfos;
    /**
     * orderItem and orderCourierItem both hold OrderItemInfo entries. The comment above marks
     * orderCourierItem as the retail items.
     */
    public ArrayList<OrderItemInfo> orderItem;
    public String isEditable;
    public OrderRetrieving orderRetrieving;
    /**
     * adjustInfo and payinfos are untyped Object fields, so their contents depend on whatever
     * fills them.
     */
    public Object adjustInfo;
    public Object payinfos;

    /**
     * Groups shipment data: an express company and express order id at group level, plus
     * ThirdOrderInfo entries. Each entry repeats the company and id alongside the order, line
     * sequence, product, quantity and image.
     */
    public static class ThirdOrderInfoBo {
        public String expressCompany;
        public String expressOrderId;
        public List<ThirdOrderInfo> thirdOrderInfo;
        public static class ThirdOrderInfo {

            public String orderId;
            public String orderItemSeqId;
            public String productId;
            public String quantity;
            public String expressCompany;
            public String expressOrderId;
            public String imageUrl;

        }
    }
}
