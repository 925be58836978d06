// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.tellazo.server.ShopState.MilkCard;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Payment;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paying an order (api/PayApi and the card calls of api/MilkCardApi). Milk cards and the wallet
 * pay for real: balances go down, the order's amount due with them, and an order paid in full is
 * approved. The third-party channels only hand out the parameters their SDKs take; nothing here
 * ever marks an order paid by them, so their status query answers "unpaid".
 */
final class Pay {
    private Pay() {
    }

    static void register() {
        ShopServer.v2("pay/getPayConfig", c -> {
            User u = c.user();
            Order o = unpaid(c, u, c.q("orderId"));
            Map<String, Object> m = new LinkedHashMap<>();
            List<String> methods = new ArrayList<>(c.state.payConfig.methods);
            // Wallet pay is offered to users who have a wallet.
            if (u.walletCardNo == null) {
                methods.remove("WalletPay");
            }
            m.put("config", methods);
            m.put("tip", c.state.payConfig.tips);
            m.put("popUp", o.payments.isEmpty() ? null : "本订单已支付" + Cart.money(o.payable.subtract(o.due)) + "元");
            return m;
        });
        ShopServer.v2("pay/getPrePay", c -> {
            if ("milkman".equals(c.b("salesMethodTypeId"))) {
                return Milkman.prePay(c);
            }
            User u = c.user();
            Order o = unpaid(c, u, c.b("orderId"));
            BigDecimal asked = Cart.dec(c.b("paymentAmount"));
            if (c.b("paymentAmount") != null && asked.compareTo(o.due) != 0) {
                throw new Fail("701", "支付金额与订单待付金额不符");
            }
            String method = c.b("paymentMethod");
            String serial = o.orderId + "-" + UUID.randomUUID().toString().substring(0, 8);
            if ("UNIONPAY_APP_UP".equals(method)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderId", o.orderId);
                m.put("orderAmt", Cart.money(o.due));
                m.put("serialNo", serial);
                m.put("orderDesc", "订单" + o.orderId);
                return m;
            } else if ("ALIPAY_APP".equals(method)) {
                return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + serial
                        + "&total_amount=" + Cart.money(o.due) + "&subject=" + o.orderId
                        + ("Y".equals(c.b("isAutoPay")) ? "&agreement=auto" : "");
            } else if ("WECHATPAY_APP".equals(method)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appId", "wx-stand-in");
                m.put("partnerId", "stand-in");
                m.put("prepayId", serial);
                m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("sign", ShopState.md5(serial + Cart.money(o.due)));
                return m;
            }
            throw new Fail("702", "不支持的支付方式: " + method);
        });
        ShopServer.v2("pay/getOrderStatus", c -> {
            User u = c.user();
            Order o = order(c, u, c.b("orderId"));
            if (o.due.signum() > 0) {
                throw new Fail("703", "订单尚未支付成功");
            }
            return Cart.orderView(c.state, o);
        });
        ShopServer.v2("pay/cardPayQuery/{orderId}", c -> {
            User u = c.user();
            Order o = order(c, u, c.p("orderId"));
            if (o.due.signum() > 0) {
                throw new Fail("704", "订单还需支付" + Cart.money(o.due) + "元");
            }
            return Cart.orderView(c.state, o);
        });
        ShopServer.v2("pay/getOrderPayInfo/{orderId}", Pay::partPayInfo);
        ShopServer.v2("milkcard/getOrderPayInfo/{orderId}", Pay::partPayInfo);

        ShopServer.v2("milkcard/queryMilk", c -> {
            c.user();
            return cardInfo(card(c, c.b("cardNo"), c.b("password")));
        });
        // A card to pay with: its balance, once number and password check out.
        ShopServer.v2("milkcard/userMilkcard", c -> {
            c.user();
            MilkCard m = card(c, c.b("cardNo"), c.b("password"));
            if (Cart.dec(m.balance).signum() <= 0) {
                throw new Fail("711", "该奶卡余额为0");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cardNo", m.cardNo);
            out.put("password", c.b("password"));
            out.put("balance", m.balance);
            return out;
        });
        ShopServer.v2("milkcard/payMilkcardSubmit", Pay::cardPay);
        ShopServer.v2("milkcard/queryFicMilk", c -> {
            User u = c.user();
            if (u.walletCardNo == null) {
                throw new Fail("10010", "钱包未开通");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cardNo", u.walletCardNo);
            m.put("balance", Cart.money(Cart.dec(u.walletBalance)));
            m.put("status", "ACTIVE");
            m.put("productName", "钱包");
            return m;
        });
        ShopServer.v2("milkcard/cardPayWithPwd", c -> {
            User u = c.user();
            Order o = unpaid(c, u, c.b("orderId"));
            if (u.walletCardNo == null) {
                throw new Fail("10010", "钱包未开通");
            }
            if (!ShopState.md5(ShopState.decrypt2(c.b("password"))).equals(u.walletPassword)) {
                throw new Fail("712", "支付密码错误");
            }
            BigDecimal use = Cart.dec(c.b("useAmount"));
            if (use.signum() <= 0 || use.compareTo(o.due) > 0) {
                throw new Fail("713", "支付金额需大于0且不超过待付金额" + Cart.money(o.due));
            }
            if (use.compareTo(Cart.dec(u.walletBalance)) > 0) {
                throw new Fail("714", "钱包余额不足");
            }
            u.walletBalance = Cart.money(Cart.dec(u.walletBalance).subtract(use));
            Payment p = new Payment();
            p.method = "wallet";
            p.cardNo = u.walletCardNo;
            p.amount = Cart.money(use);
            p.ok = true;
            o.payments.add(p);
            return settle(c.state, o, "wallet");
        });
    }

    static Order order(Call c, User u, String orderId) throws Fail {
        Order o = orderId == null ? null : c.state.order(orderId);
        if (o == null || !o.userLoginId.equals(u.userLoginId)) {
            throw new Fail("705", "订单不存在");
        }
        return o;
    }

    static Order unpaid(Call c, User u, String orderId) throws Fail {
        Order o = order(c, u, orderId);
        if (o.due.signum() == 0) {
            throw new Fail("706", "订单已支付");
        }
        return o;
    }

    /** The card of this number whose password (plain or encyptPwd) matches. */
    static MilkCard card(Call c, String cardNo, String password) throws Fail {
        MilkCard m = cardNo == null ? null : c.state.milkCard(cardNo.trim());
        if (m == null || password == null
                || !(password.equals(m.password) || password.equalsIgnoreCase(ShopState.md5(m.password)))) {
            throw new Fail("710", "卡号或密码错误");
        }
        if (!"ACTIVE".equals(m.status)) {
            throw new Fail("715", "该奶卡不可用");
        }
        return m;
    }

    static Map<String, Object> cardInfo(MilkCard m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cardNo", m.cardNo);
        out.put("balance", m.balance);
        // The query screen shows status and validityDate as given: the status in words, and the
        // date the card is valid to, three years from its purchase (the card rules the pay screen shows).
        out.put("status", "ACTIVE".equals(m.status) ? "已激活" : m.status);
        out.put("validityDate", m.purchaseDate == null ? null : LocalDate.parse(m.purchaseDate).plusYears(3).toString());
        out.put("productName", "奶卡");
        return out;
    }

    /**
     * The cards pay their amounts in turn; a card with a wrong password or too small a balance is
     * skipped. All paid and nothing left: PAY_FINISH; some refused: PAY900 (the part-pay screen
     * reads them from getOrderPayInfo); else 000 with what is left.
     */
    private static Object cardPay(Call c) throws Fail {
        User u = c.user();
        Order o = unpaid(c, u, c.b("orderId"));
        JsonElement cards = c.body().get("milkcards");
        if (cards == null || !cards.isJsonArray() || cards.getAsJsonArray().size() == 0) {
            throw new Fail("720", "请添加奶卡");
        }
        BigDecimal sum = Cart.ZERO;
        for (JsonElement e : cards.getAsJsonArray()) {
            sum = sum.add(Cart.dec(e.getAsJsonObject().get("useAmount").getAsString()));
        }
        if (sum.compareTo(o.due) > 0) {
            throw new Fail("721", "奶卡支付金额超过待付金额" + Cart.money(o.due));
        }
        List<Payment> tries = new ArrayList<>();
        boolean anyFail = false;
        for (JsonElement e : cards.getAsJsonArray()) {
            Payment p = new Payment();
            p.method = "milkcard";
            p.cardNo = e.getAsJsonObject().get("cardNo").getAsString();
            BigDecimal use = Cart.dec(e.getAsJsonObject().get("useAmount").getAsString());
            p.amount = Cart.money(use);
            JsonElement pwd = e.getAsJsonObject().get("password");
            try {
                MilkCard m = card(c, p.cardNo, pwd == null || pwd.isJsonNull() ? null : pwd.getAsString());
                if (use.signum() <= 0 || use.compareTo(Cart.dec(m.balance)) > 0) {
                    throw new Fail("722", "余额不足");
                }
                m.balance = Cart.money(Cart.dec(m.balance).subtract(use));
                p.ok = true;
                o.payments.add(p);
            } catch (Fail f) {
                p.failReason = f.getMessage();
                anyFail = true;
            }
            tries.add(p);
        }
        o.lastCardTry = tries;
        boolean anyOk = false;
        for (Payment p : tries) {
            anyOk |= p.ok;
        }
        if (!anyOk) {
            throw new Fail("723", "奶卡支付失败: " + tries.get(0).failReason);
        }
        Map<String, Object> result = settle(c.state, o, "milkcard");
        if (anyFail) {
            throw new Fail("PAY900", "部分奶卡支付失败", result);
        }
        if (o.due.signum() == 0) {
            throw new Fail("PAY_FINISH", "支付完成", result);
        }
        return result;
    }

    /**
     * Books the payments: the amount due falls, a fully paid order is approved. Answers
     * MilkCardPayResult (what this kind of payment has paid in all, what is left); a wallet that
     * pays the rest answers PAY_FINISH.
     */
    static Map<String, Object> settle(ShopState s, Order o, String method) throws Fail {
        BigDecimal paid = Cart.ZERO, byMethod = Cart.ZERO;
        for (Payment p : o.payments) {
            if (p.ok) {
                paid = paid.add(Cart.dec(p.amount));
                if (method.equals(p.method)) {
                    byMethod = byMethod.add(Cart.dec(p.amount));
                }
            }
        }
        o.due = o.payable.subtract(paid).max(Cart.ZERO);
        if (o.due.signum() == 0) {
            o.status = "ORDER_APPROVED";
            o.paymentType = method;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderMilkcardPaidAmt", Cart.money(byMethod));
        m.put("orderRemainAmt", Cart.money(o.due));
        if ("wallet".equals(method) && o.due.signum() == 0) {
            throw new Fail("PAY_FINISH", "支付完成", m);
        }
        return m;
    }

    private static Object partPayInfo(Call c) throws Fail {
        User u = c.user();
        Order o = order(c, u, c.p("orderId"));
        List<Map<String, Object>> ok = new ArrayList<>(), failed = new ArrayList<>();
        BigDecimal okSum = Cart.ZERO, failSum = Cart.ZERO;
        for (Payment p : o.lastCardTry) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cardNo", p.cardNo);
            if (p.ok) {
                m.put("amount", p.amount);
                ok.add(m);
                okSum = okSum.add(Cart.dec(p.amount));
            } else {
                m.put("failReason", p.failReason);
                failed.add(m);
                failSum = failSum.add(Cart.dec(p.amount));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("successAmount", Cart.money(okSum));
        out.put("failAmount", Cart.money(failSum));
        out.put("paySuccessInfos", ok);
        out.put("payFailInfos", failed);
        return out;
    }
}
