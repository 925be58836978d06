// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.Coupon;
import com.tellazo.server.ShopState.Courier;
import com.tellazo.server.ShopState.DeliverMethod;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Payment;
import com.tellazo.server.ShopState.User;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The v2 order jobs after purchase (api/OrderCenterHttp, api/PauseApi, api/UnSubscribeApi) on the
 * orders Cart and Pay create: the list by status, cancel, refund, ending an auto-pay contract, the
 * delivery calendar, pause and unsubscribe, parcel tracking. Paused days and stops live in the
 * V1Orders book, so v1 and v2 see the same deliveries. Refunds go back to the milk cards and the
 * wallet that paid, last payment first. An approved order whose deliveries are all done is completed.
 */
final class Orders {
    private Orders() {
    }

    /** The seed of orders-milkman.json: unsubscribe reasons, evaluation questions, tip options. */
    static final class Seed {
        List<Reason> unsubReasons = new ArrayList<>();
        List<Question> serviceQuestions = new ArrayList<>(), logisticsQuestions = new ArrayList<>(),
                productQuestions = new ArrayList<>();
        int evaluationPoints, maxEvaluations;
        List<Gift> gifts = new ArrayList<>();
        List<String> tipPrices = new ArrayList<>();
        String maxTip, defaultAvatar, expressCompany, expressPrefix;
    }

    static final class Reason {
        String reasonId, reasonTxt;
        List<String> reasonTag = new ArrayList<>();
    }

    static final class Question {
        String stars;
        int questionId;
        List<String> tags = new ArrayList<>();
    }

    static final class Gift {
        String code, name, icon;
    }

    static final class Book {
        Seed seed;
        /** orderId#paymentIndex -> what went back to that payment. */
        final Map<String, BigDecimal> refunded = new LinkedHashMap<>();
        /** The reasons given for unsubscribing: orderId, itemSeqId, reasonId, text, tags. */
        final List<String[]> unsubReasons = new ArrayList<>();
    }

    private static final Map<ShopState, Book> BOOKS = new WeakHashMap<>();

    static synchronized Book book(ShopState s) {
        Book b = BOOKS.get(s);
        if (b == null) {
            b = new Book();
            InputStream in = Orders.class.getClassLoader().getResourceAsStream("orders-milkman.json");
            b.seed = in == null ? new Seed()
                    : ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            BOOKS.put(s, b);
        }
        return b;
    }

    static Seed seed(ShopState s) {
        return book(s).seed;
    }

    static void register() {
        ShopServer.v2("order/getOrderListByUser", Orders::list);
        ShopServer.v2("order/cancelCreatedOrder/{orderId}", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.p("orderId"));
            if (!"ORDER_CREATED".equals(o.status)) {
                throw new Fail("801", "订单已支付或已取消，不能取消");
            }
            BigDecimal back = close(c.state, u, o);
            V1Orders.touch(c.state, o, "订单已取消" + (back.signum() > 0 ? "，已付的" + Cart.money(back) + "元已退回" : ""));
            return Cart.orderView(c.state, o);
        });
        // Ends the auto-pay agreement of an order that waits for its deduction: the order is cancelled.
        ShopServer.v2("order/getOrderTermination/{orderId}", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.p("orderId"));
            if (!"ORDER_AUTOMATIC_PAY".equals(o.status)) {
                throw new Fail("804", "该订单没有自动扣款协议");
            }
            close(c.state, u, o);
            V1Orders.touch(c.state, o, "已解除自动扣款协议，订单取消");
            return null;
        });
        ShopServer.v2("unsubscribe/orderImmediateRefund", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.b("orderId"));
            if (!"ORDER_REJECTED".equals(o.status)) {
                throw new Fail("802", "只有未通过审核的订单可以退款");
            }
            checkStamp(c, o, "lastUpdateDate");
            BigDecimal back = close(c.state, u, o);
            V1Orders.touch(c.state, o, "订单未通过审核，退款" + Cart.money(back) + "元");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("refundAmount", Cart.money(back));
            return m;
        });
        ShopServer.v2("orderMsg/getLogisticsInfo", Orders::tracking);
        ShopServer.v2("order/getOrderCalendar", Orders::calendar);
        ShopServer.v2("order/getDate/{orderId}", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.p("orderId"));
            CartLine l = V1Orders.line(o, c.b("itemSeqId"));
            String op = c.b("operationType");
            if (!"pause".equalsIgnoreCase(op) && !"cancel".equalsIgnoreCase(op)) {
                throw new Fail("805", "不支持的操作: " + op);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            if ("pause".equalsIgnoreCase(op) && pauseRefusal(c.state, o, l) != null) {
                return out;
            }
            for (LocalDate d : V1Orders.changeable(c.state, o, l)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", Cart.seconds(d));
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("pause/pauseOrderPreview", c -> pause(c, false));
        ShopServer.v2("pause/pauseOrderSubmit", c -> pause(c, true));
        ShopServer.v2("unsubscribe/unsubscribePreview", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.b("orderId"));
            checkStamp(c, o, "lastUpdatedStamp");
            JsonArray asked = array(c.body(), "unsubscribeItem");
            if (asked.size() == 0) {
                throw new Fail("820", "请选择退订日期");
            }
            BigDecimal[] left = {refundable(c.state, o)};
            BigDecimal total = Cart.ZERO;
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement e : asked) {
                Map<String, Object> i = unsubItem(c.state, o, str(e, "orderItemSeqId"), str(e, "date"), left);
                total = total.add(Cart.dec((String) i.get("unsubscribeAmount")));
                items.add(i);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("userLoginId", u.userLoginId);
            m.put("calcelTotalAmount", Cart.money(total));
            m.put("lastUpdateStamp", String.valueOf(V1Orders.stamp(c.state, o)));
            m.put("unsubItems", items);
            return m;
        });
        ShopServer.v2("survey/getUnsubReason", c -> {
            c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Reason r : seed(c.state).unsubReasons) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("reasonId", r.reasonId);
                m.put("reasonTxt", r.reasonTxt);
                m.put("reasonTag", r.reasonTag);
                m.put("check", false);
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("unsubscribe/unsubscribeSubmit", Orders::unsubscribe);
    }

    // ---- the list and the order view ----

    @SuppressWarnings("unchecked")
    private static Object list(Call c) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        String status = c.b("status");
        int page = Math.max(0, (int) Cart.dec(c.b("startIndex")).longValue());
        int size = (int) Cart.dec(c.b("viewSize")).longValue();
        if (size <= 0) {
            size = 10;
        }
        List<Order> all = new ArrayList<>();
        int created = 0, rejected = 0;
        for (Order o : V1Orders.orders(s, u, null)) {
            refresh(s, o);
            created += "ORDER_CREATED".equals(o.status) ? 1 : 0;
            rejected += "ORDER_REJECTED".equals(o.status) ? 1 : 0;
            if (Cart.empty(status) || status.equals(o.status)
                    || "ORDER_REWARD".equals(status) && rewardable(s, o)) {
                all.add(o);
            }
        }
        List<Map<String, Object>> views = new ArrayList<>();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            // The list's rows show every line from orderItem (courier lines marked isVendorProduct).
            Map<String, Object> v = Cart.orderView(s, all.get(i));
            ((List<Object>) v.get("orderItem")).addAll((List<?>) v.remove("orderCourierItem"));
            views.add(v);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCnt", all.size());
        m.put("orderList", views);
        m.put("startIndex", page);
        m.put("viewSize", size);
        m.put("pageCount", (all.size() + size - 1) / size);
        m.put("createdStatusCnt", created);
        m.put("rejectedStatusCnt", rejected);
        return m;
    }

    /** An approved order with no delivery left after today is completed. */
    static void refresh(ShopState s, Order o) {
        if (!"ORDER_APPROVED".equals(o.status)) {
            return;
        }
        boolean any = false;
        for (CartLine l : o.items) {
            for (LocalDate d : V1Orders.days(s, o, l)) {
                if (d.isAfter(Cart.today())) {
                    return;
                }
                any = true;
            }
        }
        if (any) {
            o.status = "ORDER_COMPLETED";
        }
    }

    static boolean served(Order o) {
        return "ORDER_APPROVED".equals(o.status) || "ORDER_COMPLETED".equals(o.status);
    }

    static boolean paid(Order o) {
        return o.due.signum() == 0 && !"ORDER_CREATED".equals(o.status) && !"ORDER_AUTOMATIC_PAY".equals(o.status);
    }

    /** The milkman of the street the order goes to. */
    static Courier milkman(ShopState s, Order o) {
        ShopState.Address a = Cart.address(s, o.contactMechId);
        ShopState.Zone z = a == null || a.streetCode == null ? null : s.zone(a.streetCode);
        return z == null || z.courierPartyId == null ? null : s.courier(z.courierPartyId);
    }

    static boolean hasDoorItems(ShopState s, Order o) {
        for (CartLine l : o.items) {
            if (!s.deliverMethod(l.shipModuleId).courier) {
                return true;
            }
        }
        return false;
    }

    static boolean rewardable(ShopState s, Order o) {
        return served(o) && hasDoorItems(s, o) && milkman(s, o) != null;
    }

    static String statusText(String status) {
        switch (status) {
            case "ORDER_CREATED":
                return "待付款";
            case "ORDER_PROCESSING":
                return "待审核";
            case "ORDER_APPROVED":
                return "配送中";
            case "ORDER_COMPLETED":
                return "已完成";
            case "ORDER_CANCELLED":
                return "已取消";
            case "ORDER_REJECTED":
                return "未通过";
            case "ORDER_AUTOMATIC_PAY":
                return "自动扣款中";
            default:
                return status;
        }
    }

    /**
     * What the order jobs add to Cart.orderView: the status as it stands, the update stamp, the
     * milkman, the buttons (cancel, renew, evaluate, reward), notes, the last tip, the parcels,
     * and per item its current delivery span and whether it may be paused or unsubscribed.
     */
    @SuppressWarnings("unchecked")
    static void decorate(ShopState s, Order o, Map<String, Object> m) {
        refresh(s, o);
        String stamp = String.valueOf(V1Orders.stamp(s, o));
        m.put("orderStatus", o.status);
        m.put("orderStatusTxt", statusText(o.status));
        m.put("lastUpdateDate", stamp);
        List<Map<String, String>> steps = new ArrayList<>();
        List<String> passed = new ArrayList<>();
        passed.add("ORDER_CREATED");
        if (paid(o)) {
            passed.add("ORDER_APPROVED");
        }
        if (!passed.contains(o.status)) {
            passed.add(o.status);
        }
        for (String st : passed) {
            Map<String, String> x = new LinkedHashMap<>();
            x.put("statusId", st);
            x.put("statusTxt", statusText(st));
            steps.add(x);
        }
        m.put("statusList", steps);
        boolean open = "ORDER_CREATED".equals(o.status) || "ORDER_REJECTED".equals(o.status);
        m.put("canBeCanceled", open ? "Y" : "N");
        m.put("canBeCancelTxt", open ? null : "ORDER_CANCELLED".equals(o.status) ? "订单已取消" : "订单已支付，请在商品上操作退订");
        m.put("isRenew", served(o) ? "Y" : "N");
        Courier k = milkman(s, o);
        if (k != null && hasDoorItems(s, o)) {
            Map<String, String> man = new LinkedHashMap<>();
            man.put("partyId", k.partyId);
            man.put("milkmanName", k.name);
            m.put("orderManMilk", man);
        }
        m.put("isMilkmanReward", rewardable(s, o) ? "Y" : "N");
        // A paid order may be shared as a red-packet card; a paid three-month (discountCoupon) order
        // has its one lucky draw until drawn.
        List<Map<String, Object>> acts = new ArrayList<>();
        if (paid(o) && !"ORDER_CANCELLED".equals(o.status)) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("activityType", "envelope");
            acts.add(a);
            if ("discountCoupon".equals(o.activityType) && !o.luckyDrawn) {
                a = new LinkedHashMap<>();
                a.put("activityType", "discountCoupon");
                a.put("activityBanner", "/img/lucky/banner.png");
                a.put("orderThreeImg", "/img/lucky/icon.png");
                a.put("ativityNotice", "退订后本单的三联卡优惠将失效");
                acts.add(a);
            }
        }
        m.put("activityInfos", acts);
        if (o.pickupCode != null) {
            Map<String, String> pick = new LinkedHashMap<>();
            pick.put("pickupAddress", o.pickupAddress);
            pick.put("pickupCode", o.pickupCode);
            m.put("orderRetrieving", pick);
        }
        Milkman.decorate(s, o, m);
        List<Map<String, Object>> notes = new ArrayList<>();
        for (String[] h : V1Orders.history(s, o)) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("orderId", o.orderId);
            n.put("operator", h[2]);
            n.put("operDate", h[0]);
            n.put("operation", h[1]);
            n.put("operDesc", h[1]);
            n.put("isDisplay", "Y");
            notes.add(n);
        }
        Collections.reverse(notes);
        m.put("noteInfos", notes);
        List<Map<String, Object>> items = new ArrayList<>();
        items.addAll((List<Map<String, Object>>) m.get("orderItem"));
        items.addAll((List<Map<String, Object>>) m.get("orderCourierItem"));
        List<Map<String, Object>> parcels = new ArrayList<>();
        for (Map<String, Object> i : items) {
            CartLine l = null;
            for (CartLine x : o.items) {
                if (x.itemSeqId.equals(i.get("itemSeqId"))) {
                    l = x;
                }
            }
            if (l == null) {
                continue;
            }
            item(s, o, l, i, stamp);
            if (s.deliverMethod(l.shipModuleId).courier && paid(o)) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("imageUrl", s.product(l.productId).imgUrl);
                line.put("quantity", i.get("quntity"));
                parcels.add(line);
            }
        }
        m.put("checekLogisticsInfoFlag", parcels.isEmpty() ? "N" : "Y");
        if (!parcels.isEmpty()) {
            Map<String, Object> express = new LinkedHashMap<>();
            express.put("expressCompany", seed(s).expressCompany);
            express.put("expressOrderId", expressNo(s, o));
            ShopState.Address a = Cart.address(s, o.contactMechId);
            express.put("phone", a == null ? null : a.mobile);
            Map<String, Object> lo = new LinkedHashMap<>();
            lo.put("express", Collections.singletonList(express));
            lo.put("itemList", parcels);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("logisticsOrders", Collections.singletonList(lo));
            m.put("logisticsOrderInfo", info);
        }
    }

    private static void item(ShopState s, Order o, CartLine l, Map<String, Object> i, String stamp) {
        V1Orders.ItemState st = V1Orders.item(s, o, l);
        List<LocalDate> days = V1Orders.days(s, o, l);
        i.put("lastUpdateDate", stamp);
        i.put("crmEndDate", l.endate);
        i.put("pauseDays", String.valueOf(st.paused.size()));
        i.put("delayDays", String.valueOf(V1Orders.delayed(s, l, st).size()));
        if (days.isEmpty()) {
            i.put("endDate", LocalDate.parse(l.startDate).minusDays(1).toString());
        } else {
            i.put("startDate", days.get(0).toString());
            i.put("endDate", days.get(days.size() - 1).toString());
        }
        i.put("quntity", String.valueOf(days.size() * l.unitQuantity));
        String pause = pauseRefusal(s, o, l);
        i.put("isPauseEditable", pause == null ? "Y" : "N");
        i.put("isPauseEditableTxt", pause);
        String cancel = !"ORDER_APPROVED".equals(o.status) ? "订单当前状态不能退订"
                : V1Orders.changeable(s, o, l).isEmpty() ? "没有可以退订的配送日（需提前" + V1Orders.LEAD_DAYS + "天）" : null;
        i.put("isCancelEditable", cancel == null ? "Y" : "N");
        i.put("isCancelEditableTxt", cancel);
        i.put("isEditable", pause == null || cancel == null ? "Y" : "N");
    }

    /** Why the item can't be paused, or null when it can. */
    static String pauseRefusal(ShopState s, Order o, CartLine l) {
        if (!"ORDER_APPROVED".equals(o.status)) {
            return "订单当前状态不能暂停";
        }
        if (s.deliverMethod(l.shipModuleId).courier) {
            return "快递商品不能暂停";
        }
        if (V1Orders.item(s, o, l).stopFrom != null) {
            return "该商品已退订部分配送，不能暂停";
        }
        if (V1Orders.changeable(s, o, l).isEmpty()) {
            return "没有可以暂停的配送日（需提前" + V1Orders.LEAD_DAYS + "天）";
        }
        return null;
    }

    // ---- money back ----

    /** What the order's card and wallet payments paid and have not got back yet. */
    static BigDecimal refundable(ShopState s, Order o) {
        BigDecimal sum = Cart.ZERO;
        for (int i = 0; i < o.payments.size(); i++) {
            Payment p = o.payments.get(i);
            if (p.ok) {
                BigDecimal done = book(s).refunded.get(o.orderId + "#" + i);
                sum = sum.add(Cart.dec(p.amount)).subtract(done == null ? Cart.ZERO : done);
            }
        }
        return sum;
    }

    /** Pays up to want back to the payments, last first; answers what went back. */
    static BigDecimal refund(ShopState s, Order o, BigDecimal want) {
        BigDecimal left = want;
        for (int i = o.payments.size() - 1; i >= 0 && left.signum() > 0; i--) {
            Payment p = o.payments.get(i);
            String key = o.orderId + "#" + i;
            BigDecimal done = book(s).refunded.containsKey(key) ? book(s).refunded.get(key) : Cart.ZERO;
            BigDecimal can = Cart.dec(p.amount).subtract(done);
            if (!p.ok || can.signum() <= 0) {
                continue;
            }
            BigDecimal take = can.min(left);
            if ("milkcard".equals(p.method) && s.milkCard(p.cardNo) != null) {
                ShopState.MilkCard card = s.milkCard(p.cardNo);
                card.balance = Cart.money(Cart.dec(card.balance).add(take));
            } else if ("wallet".equals(p.method)) {
                User u = s.userById(o.userLoginId);
                u.walletBalance = Cart.money(Cart.dec(u.walletBalance).add(take));
            }
            book(s).refunded.put(key, done.add(take));
            left = left.subtract(take);
        }
        return want.subtract(left);
    }

    /** Cancels the order: all it paid back, points and coupons returned. */
    static BigDecimal close(ShopState s, User u, Order o) {
        BigDecimal back = refund(s, o, refundable(s, o));
        o.status = "ORDER_CANCELLED";
        u.points += o.usedPoints;
        o.usedPoints = 0;
        for (Coupon cp : s.coupons) {
            if (o.orderId.equals(cp.orderId) && cp.used) {
                cp.used = false;
                cp.orderId = null;
            }
        }
        return back;
    }

    static void checkStamp(Call c, Order o, String field) throws Fail {
        String sent = c.b(field);
        if (!Cart.empty(sent) && !sent.equals(String.valueOf(V1Orders.stamp(c.state, o)))) {
            throw new Fail("830", "订单已更新，请刷新后重试");
        }
    }

    // ---- calendar and parcels ----

    private static Object calendar(Call c) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        Order o = Pay.order(c, u, c.b("orderId"));
        refresh(s, o);
        List<CartLine> lines = new ArrayList<>();
        JsonArray asked = array(c.body(), "items");
        for (JsonElement e : asked) {
            lines.add(V1Orders.line(o, str(e, "itemId")));
        }
        if (asked.size() == 0) {
            lines.addAll(o.items);
        }
        List<Map<String, Object>> bos = new ArrayList<>();
        for (CartLine l : lines) {
            List<Long> sent = new ArrayList<>(), coming = new ArrayList<>();
            for (LocalDate d : V1Orders.days(s, o, l)) {
                boolean done = paid(o) && !d.isAfter(Cart.today());
                if (done) {
                    sent.add(Cart.seconds(d));
                } else if (!"ORDER_CANCELLED".equals(o.status)) {
                    coming.add(Cart.seconds(d));
                }
            }
            Map<String, Object> bo = new LinkedHashMap<>();
            bo.put("itemId", l.itemSeqId);
            bo.put("noSendCalendars", coming);
            bo.put("sendedCalendars", sent);
            bos.add(bo);
        }
        Courier k = milkman(s, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("milkman", k == null ? null : k.name);
        m.put("telephone", k == null ? null : k.mobile);
        m.put("itemBo", bos);
        return m;
    }

    static String expressNo(ShopState s, Order o) {
        return seed(s).expressPrefix + o.orderId.replaceAll("\\D", "");
    }

    /** The parcel's track: taken over the evening before its day, out for delivery and signed on the day. */
    private static Object tracking(Call c) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        String num = c.b("num");
        for (Order o : V1Orders.orders(s, u, null)) {
            if (!expressNo(s, o).equals(num) || !paid(o)) {
                continue;
            }
            ShopState.Address a = Cart.address(s, o.contactMechId);
            if (!Cart.empty(c.b("phone")) && a != null && !c.b("phone").equals(a.mobile)) {
                throw new Fail("806", "手机号与运单不符");
            }
            LocalDate day = null;
            for (CartLine l : o.items) {
                List<LocalDate> days = V1Orders.days(s, o, l);
                if (s.deliverMethod(l.shipModuleId).courier && !days.isEmpty()
                        && (day == null || days.get(0).isBefore(day))) {
                    day = days.get(0);
                }
            }
            List<Object[]> steps = new ArrayList<>();
            steps.add(new Object[]{LocalDateTime.parse(o.createDate.replace(' ', 'T')), "订单已付款，等待" + seed(s).expressCompany + "揽收"});
            if (day != null) {
                Courier k = milkman(s, o);
                steps.add(new Object[]{day.minusDays(1).atTime(18, 0), seed(s).expressCompany + "已揽收，运单号" + num});
                steps.add(new Object[]{day.atTime(9, 0), "快件正在派送中" + (k == null ? "" : "，派送员：" + k.name + "，电话：" + k.mobile)});
                steps.add(new Object[]{day.atTime(15, 0), "快件已签收，签收人：" + (a == null ? "本人" : a.toName)});
            }
            List<Map<String, String>> data = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now(Cart.SH);
            for (Object[] st : steps) {
                if (!((LocalDateTime) st[0]).isAfter(now)) {
                    Map<String, String> e = new LinkedHashMap<>();
                    e.put("time", ((LocalDateTime) st[0]).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    e.put("context", (String) st[1]);
                    data.add(0, e);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", data);
            return m;
        }
        throw new Fail("807", "没有查到该运单");
    }

    // ---- pause ----

    private static Object pause(Call c, boolean submit) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        Order o = Pay.order(c, u, c.b("orderId"));
        checkStamp(c, o, "lastUpdatedStamp");
        JsonArray list = array(c.body(), "pauseList");
        if (list.size() == 0) {
            throw new Fail("810", "请选择要暂停的商品");
        }
        Map<String, Object> first = null;
        List<Object[]> apply = new ArrayList<>();
        for (JsonElement e : list) {
            CartLine l = V1Orders.line(o, str(e, "itemSeqId"));
            String refusal = pauseRefusal(s, o, l);
            if (refusal != null) {
                throw new Fail("811", refusal);
            }
            List<LocalDate> can = V1Orders.changeable(s, o, l);
            TreeSet<LocalDate> asked = new TreeSet<>();
            String days = str(e, "pauseDay");
            for (String d : Cart.empty(days) ? new String[0] : days.split(",")) {
                LocalDate day;
                try {
                    day = LocalDate.parse(d.trim());
                } catch (RuntimeException ex) {
                    throw new Fail("812", d + " 不是日期");
                }
                if (!can.contains(day)) {
                    throw new Fail("812", d.trim() + " 不能暂停配送");
                }
                asked.add(day);
            }
            if (asked.isEmpty()) {
                throw new Fail("813", "请选择暂停日期");
            }
            V1Orders.ItemState st = V1Orders.item(s, o, l);
            V1Orders.ItemState after = new V1Orders.ItemState();
            after.paused.addAll(st.paused);
            after.paused.addAll(asked);
            List<LocalDate> before = V1Orders.delayed(s, l, st);
            List<LocalDate> delays = V1Orders.delayed(s, l, after);
            List<String> newDelays = new ArrayList<>();
            for (LocalDate d : delays.subList(before.size(), delays.size())) {
                newDelays.add(d.toString());
            }
            List<LocalDate> rest = V1Orders.planned(s, l);
            rest.addAll(delays);
            rest.removeAll(after.paused);
            int coming = 0;
            for (LocalDate d : rest) {
                coming += d.isAfter(Cart.today()) ? 1 : 0;
            }
            String newEnd = rest.get(rest.size() - 1).toString();
            if (submit && (!Cart.empty(str(e, "newEndDate")) && !newEnd.equals(str(e, "newEndDate"))
                    || !Cart.empty(str(e, "delayDay")) && !String.join(",", newDelays).equals(str(e, "delayDay")))) {
                throw new Fail("815", "暂停信息已变化，请重新预览");
            }
            List<String> paused = new ArrayList<>();
            for (LocalDate d : asked) {
                paused.add(d.toString());
            }
            List<String> locked = new ArrayList<>();
            for (LocalDate d : V1Orders.days(s, o, l)) {
                if (!can.contains(d)) {
                    locked.add(d.toString());
                }
            }
            DeliverMethod dm = s.deliverMethod(l.shipModuleId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("delaydays", newDelays);
            m.put("disabledays", String.join(",", locked));
            m.put("pausedays", paused);
            m.put("startDate", rest.get(0).toString());
            m.put("endDate", newEnd);
            m.put("quantity", String.valueOf(coming));
            m.put("unitQuantity", String.valueOf(l.unitQuantity));
            m.put("unitPrice", Cart.money(Cart.unitPrice(s.product(l.productId))));
            m.put("totalPauseDyCount", String.valueOf(asked.size()));
            m.put("shipModuleName", dm.crmName);
            m.put("newEndDate", newEnd);
            m.put("newCrmEndDate", newEnd);
            if (first == null) {
                first = m;
            }
            apply.add(new Object[]{st, asked, s.product(l.productId).name, newEnd});
        }
        if (!submit) {
            return first;
        }
        StringBuilder done = new StringBuilder();
        for (Object[] a : apply) {
            @SuppressWarnings("unchecked")
            TreeSet<LocalDate> asked = (TreeSet<LocalDate>) a[1];
            ((V1Orders.ItemState) a[0]).paused.addAll(asked);
            V1Orders.touch(s, o, "暂停" + a[2] + "配送 " + asked.size() + " 天：" + asked + "，顺延至" + a[3]);
            done.append(done.length() == 0 ? "" : "；").append(a[2]).append("顺延至").append(a[3]);
        }
        return "暂停成功，" + done;
    }

    // ---- unsubscribe ----

    /**
     * One item of an unsubscribe preview: every delivery from the day on, at the unit price x
     * unit quantity, no more than is left to refund (left, lowered by this item).
     */
    private static Map<String, Object> unsubItem(ShopState s, Order o, String itemSeqId, String date, BigDecimal[] left)
            throws Fail {
        CartLine l = V1Orders.line(o, itemSeqId);
        LocalDate from;
        try {
            from = LocalDate.parse(date.trim());
        } catch (RuntimeException e) {
            throw new Fail("821", "请选择退订开始日期");
        }
        List<LocalDate> can = V1Orders.changeable(s, o, l);
        if (!can.contains(from)) {
            throw new Fail("821", from + " 不能退订");
        }
        List<LocalDate> days = V1Orders.days(s, o, l);
        List<String> gone = new ArrayList<>(), locked = new ArrayList<>();
        LocalDate newEnd = null;
        for (LocalDate d : days) {
            if (d.isBefore(from)) {
                newEnd = d;
            } else {
                gone.add(d.toString());
            }
            if (!can.contains(d)) {
                locked.add(d.toString());
            }
        }
        BigDecimal amount = V1Orders.unitAmount(s, l).multiply(BigDecimal.valueOf(gone.size()))
                .setScale(2, RoundingMode.HALF_UP).min(left[0]);
        left[0] = left[0].subtract(amount);
        V1Orders.ItemState st = V1Orders.item(s, o, l);
        List<String> paused = new ArrayList<>(), delayed = new ArrayList<>();
        for (LocalDate d : st.paused) {
            paused.add(d.toString());
        }
        for (LocalDate d : V1Orders.delayed(s, l, st)) {
            delayed.add(d.toString());
        }
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("orderItemSeqId", l.itemSeqId);
        i.put("productId", l.productId);
        i.put("unsubscribeTotalDays", String.valueOf(gone.size()));
        i.put("unsubscribeTotalNum", String.valueOf(gone.size() * l.unitQuantity));
        i.put("unsubscribeStartDay", from.toString());
        i.put("unsubscribeAmount", Cart.money(amount));
        i.put("unsubscribeDayStr", String.join(",", gone));
        i.put("newUnsubscribeDays", gone);
        i.put("newEndDate", newEnd == null ? "" : newEnd.toString());
        i.put("actualEndDate", days.get(days.size() - 1).toString());
        i.put("pauseDays", String.join(",", paused));
        i.put("delayDays", String.join(",", delayed));
        i.put("disableDays", String.join(",", locked));
        i.put("remainQuantity", String.valueOf((days.size() - gone.size()) * l.unitQuantity));
        i.put("crmEndDate", l.endate);
        i.put("shipModuleId", l.shipModuleId);
        i.put("lastUpdateStamp", String.valueOf(V1Orders.stamp(s, o)));
        return i;
    }

    /** Checks the reason and the amounts against a fresh preview, stops the deliveries, refunds. */
    private static Object unsubscribe(Call c) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        Order o = Pay.order(c, u, c.b("orderId"));
        checkStamp(c, o, "lastUpdateStamp");
        JsonArray items = array(c.body(), "cancelItems");
        if (items.size() == 0) {
            throw new Fail("820", "请选择要退订的商品");
        }
        BigDecimal[] left = {refundable(s, o)};
        BigDecimal total = Cart.ZERO;
        List<Object[]> stops = new ArrayList<>();
        for (JsonElement e : items) {
            String reasonId = str(e, "resonEnumId"), text = str(e, "resonTxt");
            Reason reason = null;
            for (Reason r : seed(s).unsubReasons) {
                if (r.reasonId.equals(reasonId)) {
                    reason = r;
                }
            }
            if (reason == null && (Cart.empty(text) || text.trim().isEmpty())) {
                throw new Fail("822", "请选择或填写退订理由");
            }
            Map<String, Object> i = unsubItem(s, o, str(e, "itemSeqId"), String.valueOf(str(e, "cancelFromDate")), left);
            BigDecimal amount = Cart.dec((String) i.get("unsubscribeAmount"));
            if (str(e, "cancelAmount") != null && Cart.dec(str(e, "cancelAmount")).compareTo(amount) != 0) {
                throw new Fail("823", "退订金额已变化，请重新预览");
            }
            total = total.add(amount);
            stops.add(new Object[]{V1Orders.line(o, str(e, "itemSeqId")), LocalDate.parse((String) i.get("unsubscribeStartDay")),
                    i.get("unsubscribeTotalDays"), reason == null ? null : reason.reasonTxt, text, str(e, "reasonTag")});
        }
        if (c.b("cancelTotalAmount") != null && Cart.dec(c.b("cancelTotalAmount")).compareTo(total) != 0) {
            throw new Fail("823", "退订金额已变化，请重新预览");
        }
        StringBuilder what = new StringBuilder();
        for (Object[] st : stops) {
            CartLine l = (CartLine) st[0];
            V1Orders.item(s, o, l).stopFrom = (LocalDate) st[1];
            book(s).unsubReasons.add(new String[]{o.orderId, l.itemSeqId, (String) st[3], (String) st[4], (String) st[5]});
            what.append(s.product(l.productId).name).append(" ").append(st[1]).append(" 起 ").append(st[2]).append(" 次配送；");
        }
        BigDecimal back = refund(s, o, total);
        boolean left2 = false;
        for (CartLine l : o.items) {
            left2 |= !V1Orders.days(s, o, l).isEmpty();
        }
        if (!left2) {
            o.status = "ORDER_CANCELLED";
        }
        V1Orders.touch(s, o, "退订 " + what + "退款 " + Cart.money(back) + " 元");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("cancelTotalAmount", Cart.money(back));
        return m;
    }

    // ---- json ----

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonElement o, String name) {
        JsonElement e = o.isJsonObject() ? o.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
