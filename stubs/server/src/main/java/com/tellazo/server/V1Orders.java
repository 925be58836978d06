// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.DeliverMethod;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Product;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The v1 order and "my own" APIs (/restapi/wsTellazoPerson/&lt;api&gt;) on the same orders as v2:
 * list, detail, history, cancel, renew, pause days, unsubscribe from a day, change an item, the
 * delivery calendar, complaints, consultations, surveys, activities, points and the unread count.
 * Per order item the book keeps the paused days and the day deliveries stop; each action bumps the
 * order's lastUpdatedStamp, and a request carrying an older stamp is refused.
 */
final class V1Orders {
    private V1Orders() {
    }

    /** Deliveries can be changed from the day after tomorrow on. */
    static final int LEAD_DAYS = 2;

    static final class ItemState {
        final TreeSet<LocalDate> paused = new TreeSet<>();
        LocalDate stopFrom;
    }

    static final class Book {
        final Map<String, ItemState> items = new LinkedHashMap<>();
        final Map<String, Long> stamps = new LinkedHashMap<>();
        final Map<String, List<String[]>> history = new LinkedHashMap<>();
        final Map<String, String[]> complained = new LinkedHashMap<>();
        final Map<String, List<Map<String, Object>>> consults = new LinkedHashMap<>();
        final Map<String, List<String>> answered = new LinkedHashMap<>();
        List<Map<String, Object>> surveys;
    }

    private static final Map<ShopState, Book> BOOKS = new WeakHashMap<>();

    static synchronized Book book(ShopState s) {
        Book b = BOOKS.get(s);
        if (b == null) {
            b = new Book();
            InputStream in = V1Orders.class.getClassLoader().getResourceAsStream("v1orders-surveys.json");
            b.surveys = in == null ? new ArrayList<Map<String, Object>>()
                    : ShopServer.GSON.<List<Map<String, Object>>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            BOOKS.put(s, b);
        }
        return b;
    }

    static void register() {
        ShopServer.v1("findOrderList", c -> {
            User u = c.v1User();
            String status = c.b("orderStatus");
            List<Order> mine = orders(c.state, u, "0".equals(status) || Cart.empty(status) ? null : status);
            return page(c, "items", mine, o -> listOrder(c.state, o));
        });
        ShopServer.v1("findUnpaidOrderList", c -> page(c, "items", orders(c.state, c.v1User(), "ORDER_CREATED"),
                o -> listOrder(c.state, o)));
        ShopServer.v1("getOrderDetail", c -> detail(c.state, order(c, c.v1User())));
        ShopServer.v1("getOrderHistory", c -> {
            Order o = order(c, c.v1User());
            JsonArray items = new JsonArray();
            for (String[] h : history(c.state, o)) {
                JsonObject j = new JsonObject();
                j.addProperty("date", h[0]);
                j.addProperty("detail", h[1]);
                j.addProperty("operator", h[2]);
                items.add(j);
            }
            JsonObject out = new JsonObject();
            out.addProperty("orderId", o.orderId);
            out.add("items", items);
            return out;
        });
        ShopServer.v1("orderCancel", c -> {
            User u = c.v1User();
            Order o = order(c, u);
            if (!"ORDER_CREATED".equals(o.status)) {
                throw new Fail("1", "该订单已付款或已取消，不能取消");
            }
            o.status = "ORDER_CANCELLED";
            u.points += o.usedPoints;
            touch(c.state, o, "订单已取消");
            return null;
        });
        ShopServer.v1("orderExtend", c -> extend(c, c.v1User(), order(c, c.v1User())));
        ShopServer.v1("getPausedDays", c -> {
            Order o = order(c, c.v1User());
            CartLine l = line(o, c.b("itemSeqId", "orderItemSeqId"));
            JsonObject out = new JsonObject();
            out.add("canPuasedays", dayList(changeable(c.state, o, l)));
            out.add("pausedays", dayList(new ArrayList<>(item(c.state, o, l).paused)));
            return out;
        });
        ShopServer.v1("orderPausePreview", c -> pause(c, false));
        ShopServer.v1("orderPauseSubmit", c -> pause(c, true));
        ShopServer.v1("getCancellableDays", c -> {
            Order o = order(c, c.v1User());
            CartLine l = line(o, c.b("orderItemSeqId", "itemSeqId"));
            JsonObject out = new JsonObject();
            out.add("unsubscribedays", dayList(changeable(c.state, o, l)));
            return out;
        });
        ShopServer.v1("orderUnsubscribePreview", c -> unsubscribe(c, false));
        ShopServer.v1("orderUnsubscribeSubmit", c -> unsubscribe(c, true));
        ShopServer.v1("orderChangePreview", c -> change(c, false));
        ShopServer.v1("orderChangeSubmit", c -> change(c, true));
        ShopServer.v1("getOrderDeliverDay", c -> {
            TreeSet<LocalDate> all = new TreeSet<>();
            for (Order o : orders(c.state, c.v1User(), "ORDER_APPROVED")) {
                for (CartLine l : o.items) {
                    all.addAll(days(c.state, o, l));
                }
            }
            JsonObject out = new JsonObject();
            out.add("deliverDays", dayList(new ArrayList<>(all)));
            return out;
        });
        ShopServer.v1("getComplainOrder", c -> {
            List<Order> done = new ArrayList<>();
            for (Order o : orders(c.state, c.v1User(), null)) {
                if ("ORDER_APPROVED".equals(o.status) || "ORDER_COMPLETED".equals(o.status)) {
                    done.add(o);
                }
            }
            return page(c, "items", done, o -> complainOrder(c.state, o));
        });
        ShopServer.v1("commitComplain", c -> commitComplain(c, c.v1User()));
        ShopServer.v1("findConsultList", c -> {
            List<Map<String, Object>> list = consults(c.state, c.v1User());
            return page(c, "items", list, m -> ShopServer.GSON.toJsonTree(m));
        });
        ShopServer.v1("getUserPoints", c -> {
            JsonObject out = new JsonObject();
            // LoadUserPointsTask reads "points", the checkout's PointsCallback "availablePoints"
            out.addProperty("points", String.valueOf(c.v1User().points));
            out.addProperty("availablePoints", String.valueOf(c.v1User().points));
            return out;
        });
        ShopServer.v1("pushMsgGetUnreadQuantity", c -> {
            User u = c.v1User();
            int sys = 0;
            int ord = 0;
            List<V1Account.Msg> box = V1Account.book(c.state).messages.get(u.userLoginId);
            if (box != null) {
                for (V1Account.Msg m : box) {
                    if (m.readTime == null) {
                        if ("2".equals(m.msgType)) {
                            ord++;
                        } else {
                            sys++;
                        }
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("sysMsgNumber", sys);
            out.addProperty("orderMsgNumber", ord);
            return out;
        });
        ShopServer.v1("getQuestionSurveyList", c -> {
            User u = c.v1User();
            List<Map<String, Object>> open = new ArrayList<>();
            List<String> done = answered(c.state, u);
            for (Map<String, Object> sv : book(c.state).surveys) {
                if (!done.contains(String.valueOf(sv.get("surveyId")))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("surveyId", sv.get("surveyId"));
                    m.put("title", sv.get("title"));
                    m.put("description", sv.get("description"));
                    open.add(m);
                }
            }
            return page(c, "items", open, m -> ShopServer.GSON.toJsonTree(m));
        });
        ShopServer.v1("getQuestionSurveyDetail", c -> {
            c.v1User();
            return ShopServer.GSON.toJsonTree(survey(c.state, c.b("surveyId"))).getAsJsonObject();
        });
        ShopServer.v1("submitQuestionSurvey", c -> submitSurvey(c, c.v1User()));
        ShopServer.v1("getActivityList", c -> {
            List<ShopState.Banner> shown = new ArrayList<>();
            for (ShopState.Banner b : c.state.banners) {
                if (!Cart.empty(b.imgUrl)) {
                    shown.add(b);
                }
            }
            return page(c, "items", shown, b -> {
                JsonObject j = new JsonObject();
                j.addProperty("homeIndex", b.place);
                // the v1 image loader takes it as it is (no image base)
                j.addProperty("picUrl", ShopServer.imgUrl(b.imgUrl));
                j.addProperty("url", b.actionUrl);
                return j;
            });
        });
    }

    // ---- orders and their items ----

    interface ToJson<T> {
        JsonElement json(T t);
    }

    /** One page (startRow, maxRowCount; 10 by default) of a list, under the given key. */
    static <T> JsonObject page(Call c, String key, List<T> all, ToJson<T> f) {
        int start = Math.max(0, (int) Cart.dec(c.b("startRow")).longValue());
        int max = (int) Cart.dec(c.b("maxRowCount")).longValue();
        if (max <= 0) {
            max = 10;
        }
        JsonArray items = new JsonArray();
        for (int i = start; i < all.size() && i < start + max; i++) {
            items.add(f.json(all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add(key, items);
        return out;
    }

    /** The user's orders, newest first, of one status (null: all). */
    static List<Order> orders(ShopState s, User u, String status) {
        List<Order> out = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.userLoginId.equals(u.userLoginId) && (status == null || status.equals(o.status))) {
                out.add(o);
            }
        }
        return out;
    }

    static Order order(Call c, User u) throws Fail {
        Order o = c.state.order(c.b("orderId"));
        if (o == null || !o.userLoginId.equals(u.userLoginId)) {
            throw new Fail("1", "订单不存在");
        }
        return o;
    }

    static CartLine line(Order o, String itemSeqId) throws Fail {
        for (CartLine l : o.items) {
            if (l.itemSeqId.equals(itemSeqId)) {
                return l;
            }
        }
        throw new Fail("1", "订单中没有这个产品");
    }

    static ItemState item(ShopState s, Order o, CartLine l) {
        Map<String, ItemState> items = book(s).items;
        String key = o.orderId + "/" + l.itemSeqId;
        ItemState st = items.get(key);
        if (st == null) {
            items.put(key, st = new ItemState());
        }
        return st;
    }

    static long stamp(ShopState s, Order o) {
        Long v = book(s).stamps.get(o.orderId);
        return v == null ? 1L : v;
    }

    /** Records an action on the order and makes earlier stamps stale. */
    static void touch(ShopState s, Order o, String detail) {
        book(s).stamps.put(o.orderId, stamp(s, o) + 1);
        history(s, o).add(new String[]{now(), detail, o.userLoginId});
    }

    static void checkStamp(Call c, Order o) throws Fail {
        String sent = c.b("lastUpdatedStamp");
        if (!Cart.empty(sent) && Cart.dec(sent).longValue() != stamp(c.state, o)) {
            throw new Fail("1", "订单已更新，请刷新后重试");
        }
    }

    static List<String[]> history(ShopState s, Order o) {
        List<String[]> h = book(s).history.get(o.orderId);
        if (h == null) {
            h = new ArrayList<>();
            h.add(new String[]{o.createDate, "订单已创建", o.userLoginId});
            book(s).history.put(o.orderId, h);
        }
        return h;
    }

    static String now() {
        return LocalDateTime.now(Cart.SH).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The planned delivery days of a line (one for a single-delivery mode). */
    static List<LocalDate> planned(ShopState s, CartLine l) {
        DeliverMethod m = s.deliverMethod(l.shipModuleId);
        LocalDate start = LocalDate.parse(l.startDate);
        List<LocalDate> out = new ArrayList<>();
        int n = Cart.deliveries(m, start, LocalDate.parse(l.endate));
        for (int i = 0; i < n; i++) {
            out.add(start.plusDays((long) i * Math.max(1, m.step)));
        }
        return out;
    }

    /** The days paused days move to: one more delivery after the last, per paused day. */
    static List<LocalDate> delayed(ShopState s, CartLine l, ItemState st) {
        DeliverMethod m = s.deliverMethod(l.shipModuleId);
        List<LocalDate> plan = planned(s, l);
        List<LocalDate> out = new ArrayList<>();
        LocalDate last = plan.get(plan.size() - 1);
        for (int i = 0; i < st.paused.size(); i++) {
            last = last.plusDays(Math.max(1, m.step));
            out.add(last);
        }
        return out;
    }

    /** The days the line still delivers on: planned and delayed days, less the paused ones and those from stopFrom on. */
    static List<LocalDate> days(ShopState s, Order o, CartLine l) {
        ItemState st = item(s, o, l);
        List<LocalDate> out = new ArrayList<>();
        List<LocalDate> all = planned(s, l);
        all.addAll(delayed(s, l, st));
        for (LocalDate d : all) {
            if (!st.paused.contains(d) && (st.stopFrom == null || d.isBefore(st.stopFrom))) {
                out.add(d);
            }
        }
        return out;
    }

    /** Delivery days that can still be paused or stopped: those from the lead time on. */
    static List<LocalDate> changeable(ShopState s, Order o, CartLine l) {
        List<LocalDate> out = new ArrayList<>();
        if (!"ORDER_APPROVED".equals(o.status)) {
            return out;
        }
        LocalDate first = Cart.today().plusDays(LEAD_DAYS);
        for (LocalDate d : days(s, o, l)) {
            if (!d.isBefore(first)) {
                out.add(d);
            }
        }
        return out;
    }

    static JsonArray dayList(List<LocalDate> days) {
        JsonArray a = new JsonArray();
        for (LocalDate d : days) {
            a.add(d.toString());
        }
        return a;
    }

    /** A line's unit price: what the v1 cart charged for it (CartLine.v1Price), else the v2 price. */
    static BigDecimal unitPrice(ShopState s, CartLine l) {
        return l.v1Price != null ? new BigDecimal(l.v1Price) : Cart.unitPrice(s.product(l.productId));
    }

    /** As Cart.amount, at the line's own unit price. */
    static BigDecimal amount(ShopState s, CartLine l) {
        return unitPrice(s, l).multiply(BigDecimal.valueOf(Cart.quantity(s, l))).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal unitAmount(ShopState s, CartLine l) {
        return unitPrice(s, l).multiply(BigDecimal.valueOf(l.unitQuantity));
    }

    /** The v1 mode as "id-name" (the app shows the part after "-"): V1Shop.mode, else the v2 method's. */
    static String modeName(ShopState s, CartLine l) {
        DeliverMethod m = s.deliverMethod(l.shipModuleId);
        String mode = V1Shop.mode(l);
        return mode.contains("-") ? mode : m.crmRuleId + "-" + m.crmName;
    }

    // ---- answers ----

    static JsonObject listOrder(ShopState s, Order o) {
        JsonObject j = new JsonObject();
        ShopState.Address a = Cart.address(s, o.contactMechId);
        j.addProperty("orderId", o.orderId);
        j.addProperty("orderStatus", o.status);
        j.addProperty("custLoginId", o.userLoginId);
        j.addProperty("createTime", o.createDate);
        j.addProperty("username", o.userLoginId);
        j.addProperty("receiverName", a == null ? "" : a.toName);
        j.addProperty("receiverAddr", a == null ? "" : a.address);
        j.addProperty("totalPrice", Cart.money(o.total));
        j.addProperty("grandTotal", Cart.money(o.payable));
        j.addProperty("needToPayAmount", Cart.money(o.due));
        j.addProperty("payedAmount", Cart.money(o.payable.subtract(o.due)));
        j.addProperty("paymentWay", Cart.empty(o.paymentType) ? "ONLINE" : o.paymentType);
        j.addProperty("score", String.valueOf(o.payable.setScale(0, RoundingMode.HALF_UP).intValue()));
        JsonArray pics = new JsonArray();
        for (CartLine l : o.items) {
            pics.add(s.product(l.productId).imgUrl);
        }
        j.add("picURIs", pics);
        return j;
    }

    static JsonObject detail(ShopState s, Order o) {
        JsonObject j = listOrder(s, o);
        ShopState.Address a = Cart.address(s, o.contactMechId);
        j.addProperty("orderStatus", o.status);
        j.addProperty("payMode", Cart.empty(o.paymentType) ? "ONLINE" : o.paymentType);
        j.addProperty("offlineNotSinglePOSPay", "N");
        j.addProperty("lastUpdatedStamp", stamp(s, o));
        j.addProperty("receiverPhone", a == null ? "" : a.mobile);
        j.addProperty("addressId", o.contactMechId);
        j.addProperty("partyId", o.userLoginId);
        j.addProperty("city", o.cityCode);
        j.addProperty("stateProvinceGeoId", "");
        j.addProperty("countyGeoId", a == null ? "" : a.countyCode);
        j.addProperty("needMilkBox", "Y".equals(o.isInstallBox));
        JsonArray pay = new JsonArray();
        for (ShopState.Payment p : o.payments) {
            if (p.ok) {
                JsonObject pj = new JsonObject();
                pj.addProperty("payType", p.method);
                pj.addProperty("payMoney", Cart.dec(p.amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
                pay.add(pj);
            }
        }
        j.add("payInfo", pay);
        JsonArray products = new JsonArray();
        for (CartLine l : o.items) {
            products.add(product(s, o, l));
        }
        j.add("products", products);
        return j;
    }

    static JsonObject product(ShopState s, Order o, CartLine l) {
        Product p = s.product(l.productId);
        ItemState st = item(s, o, l);
        List<LocalDate> days = days(s, o, l);
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("orderItemSeqId", l.itemSeqId);
        j.addProperty("orderItemTypeId", "PRODUCT_ORDER_ITEM");
        j.addProperty("productId", p.productId);
        j.addProperty("productName", p.name);
        j.addProperty("productType", p.categoryId);
        j.addProperty("picURI", p.imgUrl);
        j.addProperty("volume", p.volume);
        j.addProperty("unitPrice", Cart.money(unitPrice(s, l)));
        j.addProperty("itemTotalPrice", Cart.money(unitAmount(s, l).multiply(BigDecimal.valueOf(days.size()))));
        j.addProperty("quantity", l.unitQuantity * days.size());
        j.addProperty("unitpurchasequantity", l.unitQuantity);
        j.addProperty("deliveryMode", modeName(s, l));
        j.addProperty("actualStarttime", days.isEmpty() ? l.startDate : days.get(0).toString());
        j.addProperty("actualEndtime", days.isEmpty() ? l.endate : days.get(days.size() - 1).toString());
        j.add("pausedays", dayList(new ArrayList<>(st.paused)));
        List<LocalDate> past = new ArrayList<>();
        LocalDate first = Cart.today().plusDays(LEAD_DAYS);
        for (LocalDate d : days) {
            if (d.isBefore(first)) {
                past.add(d);
            }
        }
        j.add("disabledays", dayList(past));
        j.add("delaydays", dayList(delayed(s, l, st)));
        boolean editable = !changeable(s, o, l).isEmpty();
        j.addProperty("editable", editable ? "Y" : "N");
        j.addProperty("uneditableReason", editable ? "" : "该产品已没有可以更改的配送日");
        return j;
    }

    static JsonObject extend(Call c, User u, Order old) throws Fail {
        if (!"ORDER_APPROVED".equals(old.status) && !"ORDER_COMPLETED".equals(old.status)) {
            throw new Fail("1", "只有已付款的订单可以续订");
        }
        ShopState s = c.state;
        Order o = new Order();
        o.orderId = s.nextId("SO");
        o.userLoginId = u.userLoginId;
        o.cityCode = old.cityCode;
        o.supplierPartyId = old.supplierPartyId;
        o.contactMechId = old.contactMechId;
        o.kind = "renew";
        o.renewOf = old.orderId;
        o.createDate = now();
        o.sendTime = old.sendTime;
        o.isInstallBox = "N";
        o.companyId = old.companyId;
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (CartLine l : old.items) {
            List<LocalDate> plan = planned(s, l);
            DeliverMethod m = s.deliverMethod(l.shipModuleId);
            CartLine n = l.copy();
            n.itemSeqId = s.nextId("IT");
            LocalDate start = days(s, old, l).isEmpty() ? Cart.today().plusDays(LEAD_DAYS)
                    : days(s, old, l).get(days(s, old, l).size() - 1).plusDays(Math.max(1, m.step));
            n.startDate = start.toString();
            n.endate = start.plusDays((long) (plan.size() - 1) * Math.max(1, m.step)).toString();
            o.items.add(n);
            BigDecimal amount = amount(s, n);
            total = total.add(amount);
            JsonObject j = product(s, o, n);
            j.addProperty("productPrice", Cart.money(unitPrice(s, n)));
            j.addProperty("configPrice", Cart.money(unitPrice(s, n)));
            j.addProperty("shipModule", modeName(s, n));
            items.add(j);
        }
        o.total = total;
        o.couponAmt = o.fullCut = o.pointsAmt = o.empAmt = o.spmAmt = Cart.ZERO;
        o.payable = o.due = total.setScale(2, RoundingMode.HALF_UP);
        o.status = "ORDER_CREATED";
        s.orders.add(o);
        u.orderCount++;
        touch(s, old, "续订，新订单 " + o.orderId);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderId);
        out.addProperty("point", o.payable.setScale(0, RoundingMode.HALF_UP).intValue());
        out.addProperty("totalPrice", Cart.money(o.payable));
        out.add("items", items);
        return out;
    }

    static List<String> strings(JsonObject body, String name) {
        List<String> out = new ArrayList<>();
        if (body.has(name) && body.get(name).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static JsonObject pause(Call c, boolean submit) throws Fail {
        Order o = order(c, c.v1User());
        CartLine l = line(o, c.b("itemSeqId", "orderItemSeqId"));
        checkStamp(c, o);
        List<LocalDate> can = changeable(c.state, o, l);
        TreeSet<LocalDate> asked = new TreeSet<>();
        for (String d : strings(c.body(), "pausedays")) {
            LocalDate day = LocalDate.parse(d.trim());
            if (!can.contains(day)) {
                throw new Fail("1", d + " 不能暂停配送");
            }
            asked.add(day);
        }
        if (asked.isEmpty()) {
            throw new Fail("1", "请选择要暂停配送的日期");
        }
        ItemState st = item(c.state, o, l);
        ItemState after = new ItemState();
        after.paused.addAll(st.paused);
        after.paused.addAll(asked);
        after.stopFrom = st.stopFrom;
        if (submit) {
            st.paused.addAll(asked);
            touch(c.state, o, "暂停配送 " + asked.size() + " 天：" + asked);
        }
        List<LocalDate> delays = delayed(c.state, l, after);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderId);
        out.addProperty("hint", "暂停的配送顺延到订单结束之后");
        out.add("pausedays", dayList(new ArrayList<>(after.paused)));
        out.add("delaydays", dayList(delays));
        out.add("disabledays", new JsonArray());
        out.addProperty("startDate", l.startDate);
        out.addProperty("endDate", delays.isEmpty() ? l.endate : delays.get(delays.size() - 1).toString());
        out.addProperty("quantity", l.unitQuantity * asked.size());
        out.addProperty("unitpurchasequantity", l.unitQuantity);
        out.addProperty("unitPrice", Cart.money(unitPrice(c.state, l)));
        return out;
    }

    static JsonObject unsubscribe(Call c, boolean submit) throws Fail {
        User u = c.v1User();
        Order o = order(c, u);
        CartLine l = line(o, c.b("orderItemSeqId", "itemSeqId"));
        checkStamp(c, o);
        LocalDate from = LocalDate.parse(c.b("date"));
        if (!changeable(c.state, o, l).contains(from)) {
            throw new Fail("1", from + " 不能退订");
        }
        int count = 0;
        for (LocalDate d : days(c.state, o, l)) {
            if (!d.isBefore(from)) {
                count++;
            }
        }
        BigDecimal amount = unitAmount(c.state, l).multiply(BigDecimal.valueOf(count)).setScale(2, RoundingMode.HALF_UP);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderId);
        out.addProperty("days", count);
        out.addProperty("quantity", count * l.unitQuantity);
        out.addProperty("amount", Cart.money(amount));
        if (submit) {
            item(c.state, o, l).stopFrom = from;
            boolean left = false;
            for (CartLine other : o.items) {
                left |= !days(c.state, o, other).isEmpty();
            }
            if (!left) {
                o.status = "ORDER_CANCELLED";
            }
            BigDecimal refund = refund(o, amount);
            cut(o, amount);
            touch(c.state, o, "退订 " + from + " 起的 " + count + " 次配送" + (refund.signum() > 0 ? "，退款 " + Cart.money(refund) + " 元" : ""));
            out.addProperty("returnMsg", refund.signum() > 0 ? "退款 ￥" + Cart.money(refund) + " 将退回原支付账户"
                    : "订单待付 ￥" + Cart.money(o.due));
        }
        return out;
    }

    /** What cutting goods worth amount from the order refunds: what was paid beyond what the order is worth after the cut. */
    static BigDecimal refund(Order o, BigDecimal amount) {
        return o.payable.subtract(o.due).subtract(o.payable.subtract(amount).max(BigDecimal.ZERO)).max(BigDecimal.ZERO);
    }

    /** Cuts goods worth amount from the order: its total, grand total and what is left to pay follow, less the refund. */
    static void cut(Order o, BigDecimal amount) {
        BigDecimal paid = o.payable.subtract(o.due).subtract(refund(o, amount));
        o.total = o.total.subtract(amount);
        o.payable = o.payable.subtract(amount).max(BigDecimal.ZERO);
        o.due = o.payable.subtract(paid);
    }

    /** Preview or submit item changes: the rest of each changed item is cut from the order (what was paid for it refunded) and bought again as changed (from its new start day), in a new order. */
    static JsonObject change(Call c, boolean submit) throws Fail {
        User u = c.v1User();
        Order o = order(c, u);
        checkStamp(c, o);
        ShopState s = c.state;
        JsonArray changes = c.body().has("product") ? c.body().getAsJsonArray("product") : new JsonArray();
        if (changes.size() == 0) {
            throw new Fail("1", "订单没有更改");
        }
        JsonArray items = new JsonArray();
        BigDecimal cutAmount = BigDecimal.ZERO;
        BigDecimal newPrice = BigDecimal.ZERO;
        List<CartLine> newLines = new ArrayList<>();
        List<Object[]> stops = new ArrayList<>();
        for (JsonElement e : changes) {
            JsonObject ch = e.getAsJsonObject();
            CartLine l = line(o, ch.get("orderItemSeqId").getAsString());
            List<LocalDate> can = changeable(s, o, l);
            if (can.isEmpty()) {
                throw new Fail("1", s.product(l.productId).name + " 已没有可以更改的配送日");
            }
            LocalDate from = can.get(0);
            LocalDate begin = from;
            if (ch.has("newStartDate") && !ch.get("newStartDate").isJsonNull()) {
                LocalDate asked = LocalDate.parse(ch.get("newStartDate").getAsString());
                begin = asked.isAfter(from) ? asked : from;
            }
            int rest = 0;
            for (LocalDate d : days(s, o, l)) {
                if (!d.isBefore(from)) {
                    rest++;
                }
            }
            BigDecimal back = unitAmount(s, l).multiply(BigDecimal.valueOf(rest)).setScale(2, RoundingMode.HALF_UP);
            CartLine n = l.copy();
            n.itemSeqId = s.nextId("IT");
            if (ch.has("newProductId") && s.product(ch.get("newProductId").getAsString()) != null) {
                n.productId = ch.get("newProductId").getAsString();
                n.v1Price = l.v1Price == null ? null : s.product(n.productId).price;
            }
            if (ch.has("newShipModule") && s.deliverMethod(ch.get("newShipModule").getAsString()) != null) {
                n.shipModuleId = ch.get("newShipModule").getAsString();
            }
            for (int i = 0; ch.has("newShipModule") && i < V1Shop.SHIP_MODES.length; i++) {
                if (V1Shop.SHIP_MODES[i][0].equals(ch.get("newShipModule").getAsString())) {
                    n.v1ShipModule = V1Shop.SHIP_MODES[i][0];
                    n.shipModuleId = V1Shop.V2_MODES[i];
                }
            }
            if (ch.has("newUnitpurchasequantity") && ch.get("newUnitpurchasequantity").getAsInt() > 0) {
                n.unitQuantity = ch.get("newUnitpurchasequantity").getAsInt();
            }
            DeliverMethod m = s.deliverMethod(n.shipModuleId);
            n.startDate = begin.toString();
            n.endate = begin.plusDays((long) Math.max(0, rest - 1) * Math.max(1, m.step)).toString();
            newLines.add(n);
            newPrice = newPrice.add(amount(s, n));
            stops.add(new Object[]{l, from});
            JsonObject j = new JsonObject();
            j.addProperty("orderItemSeqId", l.itemSeqId);
            j.addProperty("unsubscribePrice", Cart.money(refund(o, cutAmount.add(back)).subtract(refund(o, cutAmount))));
            items.add(j);
            cutAmount = cutAmount.add(back);
        }
        BigDecimal refund = refund(o, cutAmount);
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("totalUnsubscribePrice", Cart.money(refund));
        out.addProperty("totalNewOrderPrice", Cart.money(newPrice));
        if (submit) {
            for (Object[] st : stops) {
                item(s, o, (CartLine) st[0]).stopFrom = (LocalDate) st[1];
            }
            cut(o, cutAmount);
            Order n = new Order();
            n.orderId = s.nextId("SO");
            n.userLoginId = u.userLoginId;
            n.cityCode = o.cityCode;
            n.supplierPartyId = o.supplierPartyId;
            String addressId = c.b("addressId");
            n.contactMechId = Cart.empty(addressId) || Cart.address(s, addressId) == null ? o.contactMechId : addressId;
            n.kind = "change";
            n.renewOf = o.orderId;
            n.createDate = now();
            n.sendTime = o.sendTime;
            n.isInstallBox = "N";
            n.companyId = o.companyId;
            n.items.addAll(newLines);
            n.total = newPrice.setScale(2, RoundingMode.HALF_UP);
            n.couponAmt = n.fullCut = n.pointsAmt = n.empAmt = n.spmAmt = Cart.ZERO;
            BigDecimal due = newPrice.subtract(refund).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
            n.payable = n.due = due;
            n.paymentType = o.paymentType;
            n.status = due.signum() == 0 || "EXT_COD".equals(n.paymentType) ? "ORDER_APPROVED" : "ORDER_CREATED";
            s.orders.add(n);
            touch(s, o, "更改订单，新订单 " + n.orderId);
            out.addProperty("newOrderId", n.orderId);
            out.addProperty("paymentWay", Cart.empty(n.paymentType) ? "ONLINE" : n.paymentType);
        }
        return out;
    }

    // ---- complaints, consultations, surveys ----

    static JsonObject complainOrder(ShopState s, Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("orderTime", o.createDate);
        j.addProperty("totalPrice", Cart.money(o.total));
        String[] last = book(s).complained.get(o.orderId);
        j.addProperty("complainTime", last == null ? null : last[0]);
        j.addProperty("complainAnswer", last == null ? null : last[1]);
        JsonArray products = new JsonArray();
        for (CartLine l : o.items) {
            Product p = s.product(l.productId);
            JsonObject pj = new JsonObject();
            pj.addProperty("productId", p.productId);
            pj.addProperty("productName", p.name);
            pj.addProperty("type", p.categoryId);
            pj.addProperty("picURI", p.imgUrl);
            pj.addProperty("volume", p.volume);
            pj.addProperty("price", Cart.money(unitPrice(s, l)));
            products.add(pj);
        }
        j.add("productItems", products);
        return j;
    }

    static List<Map<String, Object>> consults(ShopState s, User u) {
        List<Map<String, Object>> list = book(s).consults.get(u.userLoginId);
        if (list == null) {
            book(s).consults.put(u.userLoginId, list = new ArrayList<>());
        }
        return list;
    }

    static JsonObject commitComplain(Call c, User u) throws Fail {
        JsonObject body = c.body();
        String content = c.b("content");
        if (Cart.empty(content) || content.trim().length() < 5) {
            throw new Fail("1", "内容至少5个字");
        }
        int type = (int) Cart.dec(c.b("complainType")).longValue();
        if (type == 0) {
            Order o = order(c, u);
            if (!body.has("products") || body.getAsJsonArray("products").size() == 0) {
                throw new Fail("1", "请至少选择一个产品");
            }
            for (JsonElement e : body.getAsJsonArray("products")) {
                String pid = e.getAsJsonObject().get("productId").getAsString();
                boolean inOrder = false;
                for (CartLine l : o.items) {
                    inOrder |= l.productId.equals(pid);
                }
                if (!inOrder) {
                    throw new Fail("1", "订单中没有这个产品");
                }
            }
            book(c.state).complained.put(o.orderId, new String[]{now(), "您的投诉已收到，客服将在24小时内与您联系"});
            touch(c.state, o, "提交投诉");
        }
        Map<String, Object> consult = new LinkedHashMap<>();
        consult.put("serviceType", type == 0 ? "PRODUCT" : Cart.empty(c.b("serviceType")) ? "OTHER" : c.b("serviceType"));
        consult.put("serviceContent", content.trim());
        consult.put("serviceCreateTime", now());
        consults(c.state, u).add(0, consult);
        return null;
    }

    static List<String> answered(ShopState s, User u) {
        List<String> done = book(s).answered.get(u.userLoginId);
        if (done == null) {
            book(s).answered.put(u.userLoginId, done = new ArrayList<>());
        }
        return done;
    }

    static Map<String, Object> survey(ShopState s, String surveyId) throws Fail {
        for (Map<String, Object> sv : book(s).surveys) {
            if (String.valueOf(sv.get("surveyId")).equals(surveyId)) {
                return sv;
            }
        }
        throw new Fail("1", "问卷不存在");
    }

    @SuppressWarnings("unchecked")
    static JsonObject submitSurvey(Call c, User u) throws Fail {
        Map<String, Object> sv = survey(c.state, c.b("surveyId"));
        List<Map<String, Object>> questions = (List<Map<String, Object>>) sv.get("items");
        JsonArray answers = c.body().has("answers") ? c.body().getAsJsonArray("answers") : new JsonArray();
        if (answers.size() == 0) {
            throw new Fail("1", "请至少回答一个问题");
        }
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            String qid = a.get("surveyQuestionId").getAsString();
            Map<String, Object> q = null;
            for (Map<String, Object> each : questions) {
                if (String.valueOf(each.get("id")).equals(qid)) {
                    q = each;
                }
            }
            if (q == null) {
                throw new Fail("1", "问卷中没有这个问题");
            }
            int options = ((List<Object>) q.get("options")).size();
            String sel = a.has("selections") ? a.get("selections").getAsString() : "";
            for (String one : sel.isEmpty() ? new String[0] : sel.split(",")) {
                int i = Integer.parseInt(one.trim());
                if (i < 0 || i >= options || ("1".equals(q.get("type")) && sel.contains(","))) {
                    throw new Fail("1", "答案不正确");
                }
            }
        }
        answered(c.state, u).add(String.valueOf(sv.get("surveyId")));
        return null;
    }
}
