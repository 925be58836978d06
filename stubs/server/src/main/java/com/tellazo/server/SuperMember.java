// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.AccountBook.Membership;
import com.tellazo.server.AccountBook.SpmOrder;
import com.tellazo.server.AccountBook.SuperProduct;
import com.tellazo.server.AccountBook.Voucher;
import com.tellazo.server.ShopState.Coupon;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Product;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The paid super membership (api/SuperMemberApi): products, orders (by money or by a voucher),
 * their payment and state, and the member's pages. Money orders are paid only through a
 * third-party channel, which never reports them paid here, so they grant nothing; a voucher order
 * costs nothing and grants its period when its state is asked for. Orders lapse after 15 minutes.
 */
final class SuperMember {
    static final long ORDER_LIFE = 15 * 60 * 1000L;

    private SuperMember() {
    }

    static void register() {
        ShopServer.v2("homepage/member/getMemberPurchaseIntroduction", c -> {
            AccountBook b = AccountBook.of(c.state);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("memberActivitiesAd", b.firstPage("SVIP_BANNER"));
            m.put("superMemberBoList", b.pages("SVIP_RIGHTS"));
            m.put("memberAd", b.firstPage("SVIP_AD"));
            m.put("memberBuy", b.firstPage("SVIP_BUY"));
            m.put("memberLongUrl", "/h5/svip/rules");
            m.put("memberLongList", b.pages("SVIP_LONG"));
            return m;
        });
        ShopServer.v2("userStore/superProductInfo", c -> {
            c.user();
            AccountBook b = AccountBook.of(c.state);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imgUrl", "/img/svip/buy_top.png");
            m.put("superMemProduct", b.seed.superProducts);
            m.put("superMemberBo", b.pages("SVIP_RIGHTS"));
            List<Map<String, String>> types = new ArrayList<>();
            types.add(type("购买会员", "PayMoney"));
            types.add(type("兑换码开通", "voucher"));
            m.put("spmProdTypeVo", types);
            return m;
        });
        ShopServer.v2("promo/coupon/couponInfo", c -> {
            c.user();
            Voucher v = voucher(c, c.q("productPromoCodeId"));
            SuperProduct p = product(c, v.spmProdId);
            return "兑换码可开通超级会员" + p.spmProdPeriod + p.spmProdPeriodUnit;
        });
        ShopServer.v2("userStore/superOrderMemberTip", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            String sign = c.b("orderSign");
            SpmOrder o = new SpmOrder();
            o.userLoginId = u.userLoginId;
            o.orderSign = sign;
            o.createdAt = System.currentTimeMillis();
            String couponText;
            if ("voucher".equals(sign)) {
                Voucher v = voucher(c, c.b("productPromoCodeId"));
                o.spmProdId = v.spmProdId;
                o.voucher = v.code;
                o.orderAmount = "0.00";
                v.usedBy = u.userLoginId;
                SuperProduct p = product(c, v.spmProdId);
                couponText = "兑换码" + v.code + "：超级会员" + p.spmProdPeriod + p.spmProdPeriodUnit;
            } else if ("PayMoney".equals(sign)) {
                SuperProduct p = product(c, c.body().has("spmProdId") ? c.body().get("spmProdId").getAsLong() : null);
                BigDecimal price = price(p), asked = Cart.dec(c.b("orderAmount"));
                if (asked.compareTo(price) != 0) {
                    throw new Fail("982", "订单金额与会员价格不符，应付" + Cart.money(price) + "元");
                }
                o.spmProdId = p.spmProdId;
                o.orderAmount = Cart.money(price);
                couponText = null;
            } else {
                throw new Fail("983", "请选择开通方式");
            }
            o.spmOrderId = b.nextSpmOrderId();
            b.spmOrders.add(o);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userLoginId", u.userLoginId);
            m.put("orderAmount", o.orderAmount);
            m.put("couponText", couponText);
            m.put("spmOrderId", o.spmOrderId);
            m.put("orderSign", o.orderSign);
            return m;
        });
        ShopServer.v2("userStore/getOrderMmPayMethodList", c -> {
            c.user();
            List<String> methods = new ArrayList<>();
            for (String x : c.state.payConfig.methods) {
                if (!"milkcard".equals(x) && !"WalletPay".equals(x)) {
                    methods.add(x);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("config", methods);
            m.put("tip", c.state.payConfig.tips);
            m.put("popUp", null);
            return m;
        });
        // The Alipay order string for a membership order; the answer comes from Alipay, never here.
        ShopServer.v2("pay/getSuperMemPaymentPay", c -> {
            User u = c.user();
            SpmOrder o = order(c, u, c.b("orderId"));
            if (!"ALIPAY_MEMBER".equals(c.b("paymentMethod"))) {
                throw new Fail("702", "不支持的支付方式: " + c.b("paymentMethod"));
            }
            if (Cart.dec(c.b("paymentAmount")).compareTo(Cart.dec(o.orderAmount)) != 0) {
                throw new Fail("701", "支付金额与订单待付金额不符");
            }
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.spmOrderId + "-"
                    + UUID.randomUUID().toString().substring(0, 8) + "&total_amount=" + o.orderAmount
                    + "&subject=super_member_" + o.spmProdId;
        });
        ShopServer.v2("userStore/superMemberPayState", c -> {
            User u = c.user();
            SpmOrder o = order(c, u, c.b("spmOrderId", "orderId"));
            if (!o.paid && Cart.dec(o.orderAmount).signum() == 0) {
                grant(c, u, o, "VOUCHER");
            }
            if (!o.paid) {
                throw new Fail("703", "订单尚未支付成功");
            }
            return "支付成功";
        });
        ShopServer.v2("homepage/member/getUserSuperMemberInformation", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            Membership ms = b.membership(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userLoginId", u.userLoginId);
            m.put("isSuper", b.isSuperMem(u));
            m.put("imgUserBannerList", b.pages("SVIP_BANNER"));
            m.put("memberBuy", b.firstPage("SVIP_BUY"));
            LocalDate until = b.memberUntil(u);
            m.put("userSuperDate", until == null ? null : until.toString());
            m.put("userSuperTest", ms != null ? "超级会员有效期至" + until : until != null ? "超级会员已于" + until + "到期" : "您还不是超级会员");
            m.put("userSuperUrl", "/h5/svip/rules");
            m.put("saveMoney", Cart.money(saved(c.state, u, ms)));
            m.put("availableIntegral", String.valueOf(u.points));
            m.put("pointDeductionAmount", String.valueOf(Math.min(u.points / 100, 20)));
            BigDecimal total = Cart.ZERO, left = Cart.ZERO;
            for (Coupon cp : Coupons.mine(c.state, u)) {
                if ("birthday".equals(cp.type)) {
                    total = total.add(Cart.dec(cp.amount));
                    left = "INIT".equals(Coupons.state(cp)) ? left.add(Cart.dec(cp.amount)) : left;
                }
            }
            m.put("milkTicketTotalMoney", Cart.money(total));
            m.put("milkTicketRemainingMoney", Cart.money(left));
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("imgTitleUrl", "/img/svip/day_title.png");
            day.put("productByList", spmProducts(c.state));
            m.put("userSuperMemberDayBo", day);
            Map<String, Object> prod = new LinkedHashMap<>();
            prod.put("imgTitleUrl", "/img/svip/price_title.png");
            prod.put("productByBo", spmProducts(c.state));
            m.put("userSuperProductBo", prod);
            return m;
        });
        ShopServer.v2("homepage/member/getUserSuperMemberDay", c -> {
            AccountBook b = AccountBook.of(c.state);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userSuperMemDescription", b.seed.superMemberDay);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("imgTitleUrl", "/img/svip/day_title.png");
            day.put("productByList", spmProducts(c.state));
            m.put("userSuperMemberDayBo", day);
            m.put("imgUserBannerList", b.pages("SVIP_BANNER"));
            return m;
        });
        ShopServer.v2("homepage/member/getSuperMemconsumptionRecord", c -> {
            User u = c.user();
            Membership ms = AccountBook.of(c.state).membership(u);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : c.state.orders) {
                if (o.userLoginId.equals(u.userLoginId) && o.spmAmt != null && o.spmAmt.signum() != 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("superTitle", "订单" + o.orderId);
                    m.put("superTest", o.createDate);
                    m.put("superAmount", Cart.money(o.spmAmt.abs()));
                    list.add(m);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amountTotal", Cart.money(saved(c.state, u, null)));
            m.put("superMemStartDate", ms == null ? null : ms.fromDate);
            m.put("superMemcondumptionList", list);
            return m;
        });
        // unclaimed / alreadyReceived in the member's birthday month, notFilled without a birthday, else expired.
        ShopServer.v2("homepage/member/getSuperMemBirthdayMoney", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imgPromoBo", b.firstPage("SVIP_BIRTHDAY"));
            m.put("imgUserContentBo", b.firstPage("SVIP_AD"));
            m.put("instructionsUrl", "/img/svip/birthday_rules.png");
            m.put("birthstate", birthState(c, u));
            return m;
        });
        ShopServer.v2("promo/coupon/getMilkCoupon", c -> {
            User u = c.user();
            if (!"unclaimed".equals(birthState(c, u))) {
                throw new Fail("984", "当前不能领取生日礼");
            }
            ShopState.Promo p = Coupons.promo(c, c.b("promoId"));
            if (!"birthday".equals(p.channel)) {
                throw new Fail("985", "该活动不是生日礼");
            }
            Coupon cp = Coupons.claim(c, u, p, null);
            return Coupons.view(c.state, cp);
        });
        ShopServer.v2("homepage/member/getUserSuperPayment", c -> {
            User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Membership ms : AccountBook.of(c.state).seed.memberships) {
                if (ms.userLoginId.equals(u.userLoginId)) {
                    SuperProduct p = find(AccountBook.of(c.state), ms.spmProdId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userSuperMemPaymentText", p == null ? "超级会员" : "超级会员" + p.spmProdPeriod + p.spmProdPeriodUnit);
                    m.put("userSuperMemPaymentAmont", ms.amount);
                    m.put("userSuperMemPaymentType", "VOUCHER".equals(ms.payType) ? "兑换码" : "支付宝");
                    m.put("userSuperMemPaymentDate", ms.payDate);
                    m.put("userSuperMemStartDate", ms.fromDate);
                    m.put("userSuperMemThruDate", ms.thruDate);
                    m.put("userSuperMemPaymetOrderId", String.valueOf(ms.spmOrderId));
                    m.put("isUserPayment", "Y");
                    out.add(0, m);
                }
            }
            return out;
        });
    }

    private static Map<String, String> type(String name, String sign) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("spmProdType", name);
        m.put("orderSign", sign);
        return m;
    }

    /** The promo price when set and not zero, else the price. */
    static BigDecimal price(SuperProduct p) {
        BigDecimal promo = Cart.dec(p.promoPrice);
        return promo.signum() != 0 ? promo.setScale(2) : Cart.dec(p.price).setScale(2);
    }

    private static SuperProduct find(AccountBook b, Long id) {
        for (SuperProduct p : b.seed.superProducts) {
            if (p.spmProdId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static SuperProduct product(Call c, Long id) throws Fail {
        SuperProduct p = id == null ? null : find(AccountBook.of(c.state), id);
        if (p == null) {
            throw new Fail("980", "请选择会员套餐");
        }
        return p;
    }

    private static Voucher voucher(Call c, String code) throws Fail {
        for (Voucher v : AccountBook.of(c.state).seed.superVouchers) {
            if (v.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (v.usedBy != null) {
                    throw new Fail("981", "兑换码已被使用");
                }
                return v;
            }
        }
        throw new Fail("981", "兑换码无效");
    }

    private static SpmOrder order(Call c, User u, String id) throws Fail {
        for (SpmOrder o : AccountBook.of(c.state).spmOrders) {
            if (String.valueOf(o.spmOrderId).equals(id) && o.userLoginId.equals(u.userLoginId)) {
                if (!o.paid && System.currentTimeMillis() - o.createdAt > ORDER_LIFE) {
                    throw new Fail("986", "订单已超时，请重新下单");
                }
                return o;
            }
        }
        throw new Fail("705", "订单不存在");
    }

    /** The paid order's period, from the end of the current membership (or today). */
    private static void grant(Call c, User u, SpmOrder o, String payType) throws Fail {
        AccountBook b = AccountBook.of(c.state);
        SuperProduct p = product(c, o.spmProdId);
        LocalDate until = b.memberUntil(u);
        LocalDate from = until == null || until.isBefore(Cart.today()) ? Cart.today() : until.plusDays(1);
        int months = Integer.parseInt(p.spmProdPeriod);
        Membership ms = new Membership();
        ms.userLoginId = u.userLoginId;
        ms.spmOrderId = o.spmOrderId;
        ms.spmProdId = o.spmProdId;
        ms.amount = o.orderAmount;
        ms.payType = payType;
        ms.payDate = AccountBook.now();
        ms.fromDate = from.toString();
        ms.thruDate = from.plusMonths(months).minusDays(1).toString();
        b.seed.memberships.add(ms);
        o.paid = true;
        b.isSuperMem(u);
    }

    /** What the member price saved on the user's orders (since the membership began, when one is given). */
    private static BigDecimal saved(ShopState s, User u, Membership ms) {
        BigDecimal sum = Cart.ZERO;
        for (Order o : s.orders) {
            if (o.userLoginId.equals(u.userLoginId) && o.spmAmt != null
                    && (ms == null || o.createDate.compareTo(ms.fromDate) >= 0)) {
                sum = sum.add(o.spmAmt.abs());
            }
        }
        return sum;
    }

    private static List<Map<String, Object>> spmProducts(ShopState s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : s.products) {
            if (!Cart.empty(p.spmPrice)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", p.productId);
                m.put("productName", p.name);
                m.put("productUrl", p.imgUrl);
                m.put("productPrice", p.price);
                m.put("productRushPrice", p.rushPrice);
                m.put("spmPrice", p.spmPrice);
                out.add(m);
            }
        }
        return out;
    }

    private static String birthState(Call c, User u) {
        AccountBook b = AccountBook.of(c.state);
        if (b.membership(u) == null) {
            return "expired";
        }
        if (u.year == 0 || u.month == 0) {
            return "notFilled";
        }
        if (u.month != Cart.today().getMonthValue()) {
            return "expired";
        }
        for (Coupon cp : Coupons.mine(c.state, u)) {
            if ("birthday".equals(cp.type) && cp.fromDate != null
                    && cp.fromDate.startsWith(Cart.today().toString().substring(0, 7))) {
                return "alreadyReceived";
            }
        }
        return "unclaimed";
    }
}
