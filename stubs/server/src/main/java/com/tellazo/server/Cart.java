// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellazo.server.ShopState.Address;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.Coupon;
import com.tellazo.server.ShopState.DeliverMethod;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Pending;
import com.tellazo.server.ShopState.Product;
import com.tellazo.server.ShopState.Promo;
import com.tellazo.server.ShopState.User;
import com.tellazo.server.ShopState.Zone;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart (api/ShopCartApi), the addresses an order goes to, order confirmation and creation
 * (api/OperateOrderApi, api/OrderApi, the renewal calls of api/RepeatApi) and the order view the
 * pay screens show. Amounts: a line is its unit price x unit quantity x deliveries between its
 * dates; payable = total - coupons + full cut - points/100 + employee discount - super-member
 * discount (full cut and employee discount negative; no discount beside a coupon).
 */
final class Cart {
    static final ZoneId SH = ZoneId.of("Asia/Shanghai");
    /** Deliveries may be planned up to this many days ahead. */
    static final int MAX_DAYS = 60;
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    private Cart() {
    }

    static void register() {
        ShopServer.v2("shopCart/getCartSize", c -> {
            User u = c.user();
            return String.valueOf(c.state.cart(u.userLoginId).size());
        });
        ShopServer.v2("shopCart/getCartList/{cityCode}", c -> cartView(c, c.user(), c.p("cityCode")));
        ShopServer.v2("shopCart/addCartItem", c -> {
            User u = c.user();
            JsonObject info = obj(c.body(), "quikBuyProductInfo");
            CartLine line = plan(c, info);
            line.itemSeqId = c.state.nextId("CI");
            c.state.cart(u.userLoginId).add(line);
            return String.valueOf(c.state.cart(u.userLoginId).size());
        });
        ShopServer.v2("shopCart/getCountByCartItem", c -> {
            DeliverMethod m = method(c, c.b("shipModuleId"));
            LocalDate[] r = checkDates(m, c.b("startDate"), c.b("endate"));
            int unit = unit(c.b("unitQuantity"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("startDate", r[0].toString());
            out.put("endate", r[1].toString());
            out.put("inteval", inteval(r));
            out.put("unitQuantity", unit);
            out.put("totalQuantity", unit * deliveries(m, r[0], r[1]));
            out.put("shipModuleId", m.crmRuleId);
            out.put("shipModuleName", m.crmName);
            out.put("shipModuleType", m.crmRuleType);
            return out;
        });
        ShopServer.v2("shopCart/checkCartItem", c -> {
            User u = c.user();
            CartLine l = line(c, u, c.b("itemSeqId"));
            l.selected = "Y".equals(l.selected) ? "N" : "Y";
            return cartView(c, u, l.cityCode);
        });
        ShopServer.v2("shopCart/checkSupplier", c -> {
            User u = c.user();
            String sup = c.b("supplierId") != null ? c.b("supplierId") : c.b("vendorId");
            for (CartLine l : c.state.cart(u.userLoginId)) {
                if (l.supplierId.equals(sup) && l.cityCode.equals(c.b("cityCode"))) {
                    l.selected = "Y".equals(c.b("selected")) ? "Y" : "N";
                    if (c.b("useSpmPrice") != null) {
                        l.useSpmPrice = c.b("useSpmPrice");
                    }
                }
            }
            return cartView(c, u, c.b("cityCode"));
        });
        ShopServer.v2("shopCart/deleteCartItem", c -> {
            User u = c.user();
            CartLine l = line(c, u, c.b("itemSeqId"));
            c.state.cart(u.userLoginId).remove(l);
            return cartView(c, u, c.b("cityCode") != null ? c.b("cityCode") : l.cityCode);
        });
        ShopServer.v2("shopCart/updateCartItem", c -> {
            User u = c.user();
            CartLine l = line(c, u, c.b("itemSeqId"));
            JsonObject info = obj(c.body(), "productSendInfo");
            if (!info.has("productId")) {
                info.addProperty("productId", l.productId);
            }
            if (!info.has("cityCode")) {
                info.addProperty("cityCode", l.cityCode);
            }
            CartLine changed = plan(c, info);
            l.shipModuleId = changed.shipModuleId;
            l.inteval = changed.inteval;
            l.startDate = changed.startDate;
            l.endate = changed.endate;
            l.unitQuantity = changed.unitQuantity;
            return cartView(c, u, l.cityCode);
        });
        // The unshippable items the user chose to drop (CantShipDetailActivity).
        ShopServer.v2("shopCart/confirmCartOrder", c -> {
            User u = c.user();
            int removed = 0;
            JsonElement po = c.body().get("shoppingCartPo");
            if (po != null && po.isJsonArray()) {
                for (JsonElement e : po.getAsJsonArray()) {
                    JsonElement id = e.getAsJsonObject().get("itemSeqId");
                    for (Iterator<CartLine> it = c.state.cart(u.userLoginId).iterator(); it.hasNext(); ) {
                        if (id != null && it.next().itemSeqId.equals(id.getAsString())) {
                            it.remove();
                            removed++;
                        }
                    }
                }
            }
            return String.valueOf(removed);
        });

        ShopServer.v2("userStore/getShipAddressList/{cityCode}", c -> addressList(c, c.user(), c.p("cityCode"), false));
        ShopServer.v2("userStore/getRecentUsedAddress/{cityCode}", c -> addressList(c, c.user(), c.p("cityCode"), true));
        ShopServer.v2("userStore/createShipAddress", c -> {
            User u = c.user();
            Address a = new Address();
            a.contactMechId = c.state.nextId("CM");
            a.userLoginId = u.userLoginId;
            a.toName = c.b("toName");
            a.mobile = c.b("mobile");
            a.streetCode = matchStreet(c, c.b("streetId", "streetCode", "townCode"));
            Zone z = Geo.zone(c, a.streetCode);
            City city = c.state.cityOf(z.code);
            a.cityCode = city.code;
            for (ShopState.County k : city.counties) {
                if (k.streets.contains(z)) {
                    a.countyCode = k.code;
                }
            }
            a.address = c.b("address");
            if (empty(a.toName) || empty(a.address) || a.mobile == null || !a.mobile.matches("1\\d{10}")) {
                throw new Fail("601", "请填写完整的收货人、手机号码和详细地址");
            }
            boolean first = true;
            for (Address o : c.state.addresses) {
                if (o.userLoginId.equals(u.userLoginId) && o.cityCode.equals(a.cityCode)) {
                    first = false;
                    if (Account.isYes(c.b("isDefault"))) {
                        o.isDefault = "N";
                    }
                }
            }
            a.isDefault = first || Account.isYes(c.b("isDefault")) ? "Y" : "N";
            a.lastUsed = System.currentTimeMillis();
            c.state.addresses.add(a);
            // A CreateAddressResponse: the new address and the user's addresses in the city.
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("contactmechid", a.contactMechId);
            out.put("toname", a.toName);
            out.put("telephonenumber", a.mobile);
            out.put("address1", a.address);
            out.put("streetgeoid", a.streetCode);
            out.put("countygeoid", a.countyCode);
            out.put("city", a.cityCode);
            out.put("newaddr", address(c.state, a));
            out.put("addrinfo", addressList(c, u, a.cityCode, false));
            return out;
        });

        ShopServer.v2("productStore/quickBuyInfo/{cityCode}", c -> {
            User u = c.user();
            JsonObject info = c.body();
            if (!info.has("cityCode")) {
                info.addProperty("cityCode", c.p("cityCode"));
            }
            CartLine line = plan(c, info);
            line.itemSeqId = c.state.nextId("QB");
            Pending p = new Pending();
            p.kind = "quick";
            p.cityCode = c.p("cityCode");
            p.lines.add(line);
            c.state.pending.put(u.userLoginId, p);
            return confirmInfo(c, u, p, c.b("contactMechId"));
        });
        ShopServer.v2("productStore/confirmInfo", c -> {
            User u = c.user();
            Pending p = new Pending();
            p.kind = "cart";
            p.cityCode = c.b("cityCode");
            JsonElement ids = c.body().get("productIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    p.lines.add(line(c, u, id.getAsString()));
                }
            }
            if (p.lines.isEmpty()) {
                throw new Fail("602", "请选择要结算的商品");
            }
            c.state.pending.put(u.userLoginId, p);
            return confirmInfo(c, u, p, c.b("delectContactMechId"));
        });
        ShopServer.v2("renew/getCartInfo/{orderId}", c -> {
            User u = c.user();
            return renewCartInfo(c.state, u, renewCart(c, u, c.p("orderId")), false);
        });
        ShopServer.v2("renew/selectItem", c -> renewSelect(c, "Y"));
        ShopServer.v2("renew/unselectItem", c -> renewSelect(c, "N"));
        ShopServer.v2("renew/modifyItem", c -> {
            User u = c.user();
            Pending p = renewCartOf(c, u, c.b("itemSeqId"));
            CartLine l = renewLine(p, c.b("itemSeqId"));
            LocalDate[] r = checkDates(method(c, l.shipModuleId), c.b("startDate"), c.b("endate"));
            l.startDate = r[0].toString();
            l.endate = r[1].toString();
            l.inteval = inteval(r);
            return renewCartInfo(c.state, u, p, false);
        });
        ShopServer.v2("renew/getCartItemDeliveryDays", c -> {
            User u = c.user();
            CartLine l = renewLine(renewCartOf(c, u, c.b("itemSeqId")), c.b("itemSeqId"));
            DeliverMethod m = method(c, l.shipModuleId);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("defStartDate", seconds(LocalDate.parse(l.startDate)));
            out.put("defEndtDate", seconds(LocalDate.parse(l.endate)));
            out.put("defStartRaiseDate", 0L);
            out.put("defEndtRaiseDate", 0L);
            List<Long> days = new ArrayList<>();
            for (LocalDate d = earliest(m); !d.isAfter(latest()); d = d.plusDays(1)) {
                days.add(seconds(d));
            }
            out.put("deliverDateList", days);
            return out;
        });
        // The ticked lines of the order's renewal cart.
        ShopServer.v2("renew/confirmOrderInfo/{cityCode}/{orderId}", c -> {
            User u = c.user();
            Pending cart = renewCart(c, u, c.p("orderId"));
            Pending p = new Pending();
            p.kind = "renew";
            p.cityCode = c.p("cityCode");
            p.orderId = cart.orderId;
            for (CartLine l : cart.lines) {
                if ("Y".equals(l.selected)) {
                    p.lines.add(l);
                }
            }
            if (p.lines.isEmpty()) {
                throw new Fail("602", "请选择要续订的商品");
            }
            c.state.pending.put(u.userLoginId, p);
            return confirmInfo(c, u, p, c.b("delectContactMechId") != null ? c.b("delectContactMechId")
                    : c.state.order(cart.orderId).contactMechId);
        });
        ShopServer.v2("order/createAppOrder", c -> createOrder(c, "cart"));
        ShopServer.v2("order/quickBuy", c -> createOrder(c, "quick"));
        ShopServer.v2("renew/renewOrder", c -> createOrder(c, "renew"));
        /*
         * The three-month card activity: every line must run 90 days or more (315), once per user
         * (316); the answer carries the rule page either way.
         */
        ShopServer.v2("order/orderThreeMonthActivityVild", c -> {
            User u = c.user();
            Pending p = c.state.pending.get(u.userLoginId);
            if (p == null) {
                throw new Fail("620", "订单信息已失效，请重新确认");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activityRule", "/h5/sanlian/rule");
            for (Order o : c.state.orders) {
                if (o.userLoginId.equals(u.userLoginId) && "discountCoupon".equals(o.activityType)) {
                    throw new Fail("316", "您已参加过三联卡活动，本单将按原价下单", m);
                }
            }
            for (CartLine l : p.lines) {
                if (ChronoUnit.DAYS.between(LocalDate.parse(l.startDate), LocalDate.parse(l.endate)) < 89) {
                    throw new Fail("315", "三联卡活动需订购满三个月，本单将不享受活动优惠", m);
                }
            }
            return m;
        });
        ShopServer.v2("order/getDietitianInfo/{dietitianId}/{cityCode}", c -> {
            c.user();
            User d = c.state.userByLogin(c.p("dietitianId"));
            if (d == null || !"Y".equals(d.isDietitian)) {
                throw new Fail("603", "营养师编号不存在");
            }
            return d.firstName != null ? d.firstName : d.nickname;
        });
        ShopServer.v2("order/getOrderDetailByUser/{orderId}", c -> {
            User u = c.user();
            return orderView(c.state, Pay.order(c, u, c.p("orderId")));
        });
    }

    // ---- renewal carts ----

    /** The order's renewal cart, made on first use: each line continues the day after it ends, as long. */
    static Pending renewCart(Call c, User u, String orderId) throws Fail {
        Order old = Pay.order(c, u, orderId);
        Map<String, Pending> mine = c.state.renewCarts.get(u.userLoginId);
        if (mine == null) {
            c.state.renewCarts.put(u.userLoginId, mine = new LinkedHashMap<>());
        }
        Pending p = mine.get(old.orderId);
        if (p != null) {
            return p;
        }
        if ("ORDER_CREATED".equals(old.status)) {
            throw new Fail("630", "订单未支付，不能续订");
        }
        p = new Pending();
        p.kind = "renewCart";
        p.cityCode = old.cityCode;
        p.orderId = old.orderId;
        for (CartLine item : old.items) {
            CartLine l = item.copy();
            l.itemSeqId = c.state.nextId("RN");
            l.selected = "Y";
            l.couponId = null;
            DeliverMethod m = method(c, l.shipModuleId);
            LocalDate s = LocalDate.parse(item.startDate), e = LocalDate.parse(item.endate);
            LocalDate ns = e.plusDays(1).isBefore(earliest(m)) ? earliest(m) : e.plusDays(1);
            if (ns.isAfter(latest())) {
                continue;
            }
            LocalDate ne = ns.plusDays(ChronoUnit.DAYS.between(s, e));
            l.primaryStartDate = item.startDate;
            l.primaryEndDate = item.endate;
            l.startDate = ns.toString();
            l.endate = (ne.isAfter(latest()) ? latest() : ne).toString();
            l.inteval = inteval(new LocalDate[]{ns, LocalDate.parse(l.endate)});
            p.lines.add(l);
        }
        mine.put(old.orderId, p);
        return p;
    }

    static Pending renewCartOf(Call c, User u, String itemSeqId) throws Fail {
        Map<String, Pending> mine = c.state.renewCarts.get(u.userLoginId);
        if (mine != null) {
            for (Pending p : mine.values()) {
                for (CartLine l : p.lines) {
                    if (l.itemSeqId.equals(itemSeqId)) {
                        return p;
                    }
                }
            }
        }
        throw new Fail("631", "续订商品不存在");
    }

    static CartLine renewLine(Pending p, String itemSeqId) {
        for (CartLine l : p.lines) {
            if (l.itemSeqId.equals(itemSeqId)) {
                return l;
            }
        }
        return null;
    }

    private static Object renewSelect(Call c, String selected) throws Fail {
        User u = c.user();
        Pending p = renewCartOf(c, u, c.b("itemSeqId"));
        renewLine(p, c.b("itemSeqId")).selected = selected;
        return renewCartInfo(c.state, u, p, true);
    }

    /** CartInfo (items flat) or UnSelectResult (items by supplier) of a renewal cart. */
    static Map<String, Object> renewCartInfo(ShopState s, User u, Pending p, boolean bySupplier) {
        List<CartLine> ticked = new ArrayList<>();
        List<String> sups = new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>();
        for (CartLine l : p.lines) {
            if ("Y".equals(l.selected)) {
                ticked.add(l);
                if (!sups.contains(l.supplierId)) {
                    sups.add(l.supplierId);
                }
            }
            Map<String, Object> i = cartItem(s, l, null, null);
            Product prod = s.product(l.productId);
            i.put("isSelect", l.selected);
            i.put("unitQuantity", l.unitQuantity);
            i.put("totalQuantity", quantity(s, l));
            i.put("productVol", String.valueOf(Catalog.volume(prod.volume)));
            i.put("productVolUom", prod.volume.replaceAll("[0-9]", ""));
            i.put("spmPrice", prod.spmPrice);
            i.put("minCrmDuration", s.deliverMethod(l.shipModuleId).minCrmDuration);
            i.put("maxOrderDuration", String.valueOf(MAX_DAYS));
            i.put("primaryStartDate", l.primaryStartDate);
            i.put("primaryEndDate", l.primaryEndDate);
            items.add(i);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        BigDecimal total = total(s, ticked);
        out.put("cartAmount", money(total));
        out.put("cartDiscountAmount", money(fullCut(s, total)));
        out.put("cartNum", ticked.size());
        out.put("cartTotalNum", p.lines.size());
        out.put("selectedDiffSupplier", sups.size() > 1 ? "Y" : "N");
        if (!bySupplier) {
            out.put("items", items);
            return out;
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> i : items) {
            Map<String, Object> g = null;
            for (Map<String, Object> x : groups) {
                if (x.get("supplierId").equals(i.get("supplierId"))) {
                    g = x;
                }
            }
            if (g == null) {
                g = new LinkedHashMap<>();
                g.put("supplierId", i.get("supplierId"));
                g.put("supplierName", i.get("supplierName"));
                g.put("supplierSelected", "N");
                g.put("cartItemList", new ArrayList<Map<String, Object>>());
                groups.add(g);
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) g.get("cartItemList");
            list.add(i);
            if ("Y".equals(i.get("isSelect"))) {
                g.put("supplierSelected", "Y");
            }
        }
        out.put("items", groups);
        return out;
    }

    // ---- money and dates ----

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount row of the order detail: "0" when there is none (the detail hides a row for "0"). */
    static String rowAmount(BigDecimal d) {
        return d.signum() == 0 ? "0" : money(d);
    }

    static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return ZERO;
        }
    }

    /** "SystemMatch" (the app's region picker): the county's street named in the address, else its first. */
    static String matchStreet(Call c, String street) {
        ShopState.County k = "SystemMatch".equals(street) ? c.state.county(c.b("countyId", "countyCode")) : null;
        if (k == null || k.streets.isEmpty()) {
            return street;
        }
        String address = c.b("address");
        street = k.streets.get(0).code;
        for (Zone z : k.streets) {
            if (address != null && address.contains(z.name)) {
                street = z.code;
            }
        }
        return street;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static BigDecimal unitPrice(Product p) {
        return empty(p.rushPrice) ? dec(p.price) : dec(p.rushPrice);
    }

    static LocalDate today() {
        return LocalDate.now(SH);
    }

    static long seconds(LocalDate d) {
        return d.atStartOfDay(SH).toEpochSecond();
    }

    /** Fresh goods need two days' notice, the post one. */
    static LocalDate earliest(DeliverMethod m) {
        return today().plusDays(m.courier ? 1 : 2);
    }

    static LocalDate latest() {
        return today().plusDays(MAX_DAYS);
    }

    static boolean courierOnly(Product p) {
        return !p.deliveryModes.contains("SXD");
    }

    static DeliverMethod defaultMethod(ShopState s, Product p) {
        boolean courier = courierOnly(p);
        DeliverMethod best = null;
        for (DeliverMethod m : s.deliverMethods) {
            if (m.courier == courier && (best == null || "3".equals(m.crmRuleType) && m.step == 1)) {
                best = m;
            }
        }
        return best;
    }

    static DeliverMethod method(Call c, String id) throws Fail {
        DeliverMethod m = id == null ? null : c.state.deliverMethod(id);
        if (m == null) {
            throw new Fail("604", "请选择配送方式");
        }
        return m;
    }

    /**
     * The dates a delivery period stands for: SXD from the earliest day for the mode's minimum
     * span (one day for a one-day mode); nextOne, nextTwo, nextThree the next one to three whole
     * months (from the earliest day when that is later), ending no later than MAX_DAYS ahead.
     */
    static LocalDate[] defaultRange(DeliverMethod m, String inteval) throws Fail {
        LocalDate start = earliest(m), end;
        int months = "nextOne".equals(inteval) ? 1 : "nextTwo".equals(inteval) ? 2 : "nextThree".equals(inteval) ? 3 : 0;
        if (months > 0 && "1".equals(m.crmRuleType)) {
            throw new Fail("605", m.crmName + "只能随心订");
        }
        if (months == 0) {
            end = "1".equals(m.crmRuleType) ? start : start.plusDays(Math.max(1, Integer.parseInt(m.minCrmDuration)) - 1);
        } else {
            LocalDate first = today().withDayOfMonth(1).plusMonths(1);
            start = first.isBefore(start) ? start : first;
            end = first.plusMonths(months).minusDays(1);
        }
        if (end.isAfter(latest())) {
            end = latest();
        }
        return new LocalDate[]{start, end};
    }

    /** The dates as asked, within the calendar's limits and the mode's minimum span. */
    static LocalDate[] checkDates(DeliverMethod m, String start, String end) throws Fail {
        LocalDate s, e;
        try {
            s = LocalDate.parse(start);
            e = "1".equals(m.crmRuleType) || empty(end) ? s : LocalDate.parse(end);
        } catch (RuntimeException ex) {
            throw new Fail("606", "请选择配送日期");
        }
        if (s.isBefore(earliest(m))) {
            throw new Fail("607", "最早可从" + earliest(m) + "开始配送");
        }
        if (e.isAfter(latest())) {
            throw new Fail("608", "配送结束日期不能晚于" + latest());
        }
        if (e.isBefore(s)) {
            throw new Fail("609", "结束日期不能早于开始日期");
        }
        int min = "1".equals(m.crmRuleType) ? 1 : Integer.parseInt(m.minCrmDuration);
        if (ChronoUnit.DAYS.between(s, e) + 1 < min) {
            throw new Fail("610", m.crmName + "至少订购" + min + "天");
        }
        return new LocalDate[]{s, e};
    }

    /** Whole next months give their period name, any other span SXD. */
    static String inteval(LocalDate[] r) {
        LocalDate first = today().withDayOfMonth(1).plusMonths(1);
        if (r[0].getDayOfMonth() == 1 || r[0].equals(first)) {
            for (int n = 1; n <= 3; n++) {
                if (r[1].equals(r[0].withDayOfMonth(1).plusMonths(n).minusDays(1))) {
                    return n == 1 ? "nextOne" : n == 2 ? "nextTwo" : "nextThree";
                }
            }
        }
        return "SXD";
    }

    static int deliveries(DeliverMethod m, LocalDate s, LocalDate e) {
        if ("1".equals(m.crmRuleType)) {
            return 1;
        }
        return (int) (ChronoUnit.DAYS.between(s, e) / Math.max(1, m.step)) + 1;
    }

    static int unit(String s) throws Fail {
        int n;
        try {
            n = (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            n = 0;
        }
        if (n < 1 || n > 99) {
            throw new Fail("611", "每次配送份数需在1到99之间");
        }
        return n;
    }

    static JsonObject obj(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A line from a ProductSendInfo: the product in the city with a checked delivery plan. */
    static CartLine plan(Call c, JsonObject info) throws Fail {
        Product p = Catalog.product(c, str(info, "productId"));
        City city = LaunchAndHome.city(c, str(info, "cityCode"));
        String sup = null;
        for (String s : Catalog.suppliersOf(c.state, city)) {
            if (p.suppliers.contains(s) && (sup == null || s.equals(city.supplierPartyId))) {
                sup = s;
            }
        }
        Address a = str(info, "contactMechId") == null ? null : address(c.state, str(info, "contactMechId"));
        if (a != null && a.streetCode != null) {
            Zone z = c.state.zone(a.streetCode);
            for (String s : Catalog.streetSuppliers(c.state, city, z)) {
                if (p.suppliers.contains(s)) {
                    sup = s;
                    break;
                }
            }
        }
        if (sup == null) {
            throw new Fail("502", city.name + "暂不配送该商品");
        }
        DeliverMethod m = method(c, str(info, "shipModuleId"));
        if (m.courier != courierOnly(p)) {
            throw new Fail("612", "该商品不支持" + m.crmName);
        }
        LocalDate[] r = checkDates(m, str(info, "startDate"), str(info, "endate"));
        CartLine l = new CartLine();
        l.productId = p.productId;
        l.cityCode = city.code;
        l.supplierId = sup;
        l.shipModuleId = m.crmRuleId;
        l.startDate = r[0].toString();
        l.endate = r[1].toString();
        l.inteval = str(info, "inteval") != null ? str(info, "inteval") : inteval(r);
        l.unitQuantity = unit(str(info, "unitQuantity"));
        return l;
    }

    static CartLine line(Call c, User u, String itemSeqId) throws Fail {
        for (CartLine l : c.state.cart(u.userLoginId)) {
            if (l.itemSeqId.equals(itemSeqId)) {
                return l;
            }
        }
        throw new Fail("613", "购物车中没有该商品");
    }

    static int quantity(ShopState s, CartLine l) {
        DeliverMethod m = s.deliverMethod(l.shipModuleId);
        return l.unitQuantity * deliveries(m, LocalDate.parse(l.startDate), LocalDate.parse(l.endate));
    }

    static BigDecimal amount(ShopState s, CartLine l) {
        return unitPrice(s.product(l.productId)).multiply(BigDecimal.valueOf(quantity(s, l))).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the super-member price saves on the line (0 for others or without a member price). */
    static BigDecimal spmSaving(ShopState s, User u, CartLine l) {
        Product p = s.product(l.productId);
        if (!"Y".equals(u.isSuperMem) || empty(p.spmPrice)) {
            return ZERO;
        }
        return unitPrice(p).subtract(dec(p.spmPrice)).max(ZERO).multiply(BigDecimal.valueOf(quantity(s, l)));
    }

    /** A CartItem as the app reads it; canShip against the address (or the city's default one). */
    static Map<String, Object> cartItem(ShopState s, CartLine l, Address to, Coupon coupon) {
        Product p = s.product(l.productId);
        DeliverMethod m = s.deliverMethod(l.shipModuleId);
        ShopState.Supplier sup = s.supplier(l.supplierId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("itemSeqId", l.itemSeqId);
        o.put("productId", p.productId);
        o.put("cityCode", l.cityCode);
        o.put("supplierId", l.supplierId);
        o.put("supplierName", sup == null ? null : sup.name);
        o.put("productName", p.name);
        o.put("itemImg", p.imgUrl);
        o.put("price", money(unitPrice(p)));
        o.put("isVendorProduct", m.courier ? "Y" : "N");
        o.put("shipModuleId", m.crmRuleId);
        o.put("shipModuleName", m.crmName);
        o.put("shipModuleType", m.crmRuleType);
        o.put("modeClickId", m.crmRuleId);
        o.put("minOrderDuration", m.minCrmDuration);
        o.put("minOrderTotalMilk", m.minOrderTotalMilk);
        o.put("inteval", l.inteval);
        o.put("startDate", l.startDate);
        o.put("endate", l.endate);
        o.put("unitQuantity", String.valueOf(l.unitQuantity));
        o.put("totalQuantity", String.valueOf(quantity(s, l)));
        o.put("totalAmount", money(amount(s, l)));
        o.put("selected", l.selected);
        o.put("canShip", canShip(s, l, to) ? "Y" : "N");
        o.put("useSpmPrice", l.useSpmPrice);
        if (coupon != null) {
            o.put("coupon", Coupons.view(s, coupon));
        }
        return o;
    }

    static boolean canShip(ShopState s, CartLine l, Address to) {
        if (to == null || to.streetCode == null || s.deliverMethod(l.shipModuleId).courier) {
            return to == null || to.cityCode.equals(l.cityCode);
        }
        Zone z = s.zone(to.streetCode);
        City city = s.cityOf(to.streetCode);
        return city.code.equals(l.cityCode) && Catalog.streetSuppliers(s, city, z).contains(l.supplierId);
    }

    private static List<Map<String, Object>> cartView(Call c, User u, String cityCode) {
        Address to = defaultAddress(c.state, u, cityCode);
        List<Map<String, Object>> out = new ArrayList<>();
        for (CartLine l : c.state.cart(u.userLoginId)) {
            if (cityCode == null || l.cityCode.equals(cityCode)) {
                out.add(cartItem(c.state, l, to, null));
            }
        }
        return out;
    }

    // ---- addresses ----

    static Address address(ShopState s, String contactMechId) {
        for (Address a : s.addresses) {
            if (a.contactMechId.equals(contactMechId)) {
                return a;
            }
        }
        return null;
    }

    /** The user's default address in the city, else the one used last. */
    static Address defaultAddress(ShopState s, User u, String cityCode) {
        Address best = null;
        for (Address a : s.addresses) {
            if (a.userLoginId.equals(u.userLoginId) && (cityCode == null || a.cityCode.equals(cityCode))) {
                if ("Y".equals(a.isDefault)) {
                    return a;
                }
                if (best == null || a.lastUsed > best.lastUsed) {
                    best = a;
                }
            }
        }
        return best;
    }

    private static List<Map<String, Object>> addressList(Call c, User u, String cityCode, boolean recent) {
        List<Address> list = new ArrayList<>();
        for (Address a : c.state.addresses) {
            if (a.userLoginId.equals(u.userLoginId) && a.cityCode.equals(cityCode)) {
                list.add(a);
            }
        }
        if (recent) {
            list.sort((x, y) -> Long.compare(y.lastUsed, x.lastUsed));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        String sup = c.q("supplierPartyId");
        for (Address a : list) {
            Map<String, Object> m = address(c.state, a);
            if (recent && !empty(sup) && !sup.equals(m.get("supplierPartyId"))) {
                continue;
            }
            out.add(m);
        }
        return out;
    }

    /** An AddrInfo: the geo names from the codes, the supplier and delivery block of the street. */
    static Map<String, Object> address(ShopState s, Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        City city = s.city(a.cityCode);
        ShopState.County county = a.countyCode == null ? null : s.county(a.countyCode);
        Zone z = a.streetCode == null ? null : s.zone(a.streetCode);
        String province = null;
        for (ShopState.Province p : s.provinces) {
            if (p.cities.contains(city)) {
                province = p.name;
                m.put("provinceCode", p.code);
                m.put("provinceId", p.code);
            }
        }
        m.put("contactMechId", a.contactMechId);
        m.put("toName", a.toName);
        m.put("mobile", a.mobile);
        m.put("province", province);
        m.put("city", city == null ? null : city.name);
        m.put("cityCode", a.cityCode);
        m.put("cityId", a.cityCode);
        m.put("county", county == null ? null : county.name);
        m.put("countyCode", a.countyCode);
        m.put("countyId", a.countyCode);
        m.put("street", z == null ? null : z.name);
        m.put("streetCode", a.streetCode);
        m.put("streetId", a.streetCode);
        m.put("town", z == null ? null : z.name);
        m.put("townCode", a.streetCode);
        m.put("address", a.address);
        m.put("isDefault", a.isDefault);
        m.put("userLoginId", a.userLoginId);
        String sup = null;
        try {
            sup = z == null ? null : Geo.zoneSupplier(s, z);
        } catch (Fail f) {
            sup = null;
        }
        m.put("supplierPartyId", sup);
        m.put("isGeoVendor", z == null || z.isGeoVendor == null ? "N" : z.isGeoVendor);
        // A street with a supplier lies in a delivery block (its courier's, else the supplier's).
        m.put("belongBlockId", sup == null ? "-1" : z.courierPartyId != null ? z.courierPartyId : sup);
        m.put("morningSendTitle", "早送");
        m.put("morningSend", "Y");
        m.put("eveningSendTitle", "晚送");
        m.put("eveningSend", "Y");
        return m;
    }

    // ---- confirmation and orders ----

    /** Promos whose coupons fit the line's product. */
    static List<Map<String, Object>> itemPromos(ShopState s, CartLine l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Promo p : s.promos) {
            if ((p.products.isEmpty() || p.products.contains(l.productId))
                    && (p.cities.isEmpty() || p.cities.contains(l.cityCode))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productPromoId", p.promoId);
                m.put("productId", l.productId);
                m.put("promoName", p.name);
                m.put("promoText", Coupons.ruleText(p.minAmount));
                m.put("useLimitPerCustomer", p.perUser);
                out.add(m);
            }
        }
        return out;
    }

    static BigDecimal total(ShopState s, List<CartLine> lines) {
        BigDecimal t = ZERO;
        for (CartLine l : lines) {
            t = t.add(amount(s, l));
        }
        return t;
    }

    /** The full cut (negative) the goods total earns. */
    static BigDecimal fullCut(ShopState s, BigDecimal total) {
        if (s.fullCutOver == null || total.compareTo(dec(s.fullCutOver)) < 0) {
            return ZERO;
        }
        return dec(s.fullCutAmount).negate();
    }

    /** The employee discount (negative) of a company member. */
    static BigDecimal empDiscount(User u, BigDecimal total) {
        if (empty(u.companyId) || empty(u.empDiscountRate)) {
            return ZERO;
        }
        return total.multiply(dec(u.empDiscountRate)).setScale(2, RoundingMode.HALF_UP).negate();
    }

    static BigDecimal spmDiscount(ShopState s, User u, List<CartLine> lines) {
        BigDecimal d = ZERO;
        for (CartLine l : lines) {
            d = d.add(spmSaving(s, u, l));
        }
        return d.setScale(2, RoundingMode.HALF_UP);
    }

    /** Points earned this month (1 a yuan paid) count against the monthly cap of 5000. */
    static int remainingPoint(ShopState s, User u) {
        BigDecimal paid = ZERO;
        String month = today().toString().substring(0, 7);
        for (Order o : s.orders) {
            if (o.userLoginId.equals(u.userLoginId) && o.createDate.startsWith(month) && !"ORDER_CREATED".equals(o.status)) {
                paid = paid.add(o.payable);
            }
        }
        return Math.max(0, 5000 - paid.intValue());
    }

    private static Map<String, Object> confirmInfo(Call c, User u, Pending p, String contactMechId) {
        ShopState s = c.state;
        Address to = contactMechId == null ? null : address(s, contactMechId);
        if (to == null || !to.userLoginId.equals(u.userLoginId) || !to.cityCode.equals(p.cityCode)) {
            to = defaultAddress(s, u, p.cityCode);
        }
        List<Map<String, Object>> door = new ArrayList<>(), courier = new ArrayList<>();
        for (CartLine l : p.lines) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("cartItem", cartItem(s, l, to, null));
            info.put("itemPromo", itemPromos(s, l));
            (s.deliverMethod(l.shipModuleId).courier ? courier : door).add(info);
        }
        BigDecimal total = total(s, p.lines);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cartItems", door);
        out.put("courierCartItems", courier);
        out.put("defaultAddr", to == null ? null : address(s, to));
        out.put("cityCode", p.cityCode);
        out.put("companyId", u.companyId);
        out.put("supplierPartyId", p.lines.get(0).supplierId);
        out.put("belongPartyId", p.lines.get(0).supplierId);
        out.put("orderTotalAmt", total.doubleValue());
        out.put("cartDiscountAmount", fullCut(s, total).doubleValue());
        out.put("empDiscountAmt", money(empDiscount(u, total)));
        out.put("spmPriceDiscountAmt", money(spmDiscount(s, u, p.lines)));
        out.put("availablePoints", u.points);
        out.put("remainingPoint", String.valueOf(remainingPoint(s, u)));
        out.put("dietitianText", "营养师");
        return out;
    }

    /**
     * Places the order the user is confirming: checks the address, the coupons (itemSeqId ->
     * coupon) and the points, prices it, spends coupons and points, takes ordered cart lines out
     * of the cart; answers GetPayParam with what is left to pay.
     */
    private static Object createOrder(Call c, String kind) throws Fail {
        ShopState s = c.state;
        User u = c.user();
        Pending p = s.pending.get(u.userLoginId);
        if (p == null || !p.kind.equals(kind)) {
            throw new Fail("620", "订单信息已失效，请重新确认");
        }
        Address to = c.b("contactMechId") == null ? null : address(s, c.b("contactMechId"));
        if (to == null || !to.userLoginId.equals(u.userLoginId)) {
            throw new Fail("621", "请选择收货地址");
        }
        boolean door = false;
        for (CartLine l : p.lines) {
            door |= !s.deliverMethod(l.shipModuleId).courier;
            if (!canShip(s, l, to)) {
                throw new Fail("622", s.product(l.productId).name + "无法配送到该地址");
            }
        }
        if (door && "-1".equals(address(s, to).get("belongBlockId"))) {
            throw new Fail("623", "该地址暂不在配送范围内");
        }
        BigDecimal total = total(s, p.lines);
        // Coupons per line.
        BigDecimal couponAmt = ZERO;
        List<Coupon> spent = new ArrayList<>();
        JsonObject codes = obj(c.body(), "promocodeinfo");
        for (Map.Entry<String, JsonElement> e : codes.entrySet()) {
            CartLine l = null;
            for (CartLine x : p.lines) {
                if (x.itemSeqId.equals(e.getKey())) {
                    l = x;
                }
            }
            Coupon cp = Coupons.usable(s, u, e.getValue().getAsString());
            if (l == null || cp == null || spent.contains(cp)) {
                throw new Fail("624", "优惠券不可用");
            }
            BigDecimal off = Coupons.discount(cp, amount(s, l));
            if (off == null) {
                throw new Fail("625", cp.name + "未达到使用条件");
            }
            l.couponId = cp.couponId;
            couponAmt = couponAmt.add(off);
            spent.add(cp);
        }
        // Points: over 100 and a total over 10; at most min(points, 2000, total x 10) in 100s.
        int pts = (int) dec(c.b("usePoints")).doubleValue();
        int maxPts = u.points > 100 && total.compareTo(BigDecimal.TEN) > 0
                ? Math.min(Math.min(u.points, 2000), total.multiply(BigDecimal.TEN).intValue()) / 100 * 100 : 0;
        if (pts < 0 || pts % 100 != 0 || pts > maxPts) {
            throw new Fail("626", "积分使用数量不正确");
        }
        // Employee or super-member discount only without a coupon, and no more than earned.
        BigDecimal emp = ZERO, spm = ZERO;
        if (spent.isEmpty()) {
            BigDecimal askedEmp = dec(c.b("empDiscountAmt")).abs(), askedSpm = dec(c.b("spmDiscountAmt")).abs();
            emp = askedEmp.min(empDiscount(u, total).abs()).negate();
            spm = askedSpm.min(spmDiscount(s, u, p.lines));
            if (emp.signum() != 0 && spm.signum() != 0) {
                throw new Fail("627", "员工折扣与超级会员价不能同时使用");
            }
        }
        BigDecimal fullCut = fullCut(s, total);
        BigDecimal ptsAmt = BigDecimal.valueOf(pts / 100);
        BigDecimal payable = total.subtract(couponAmt).add(fullCut).subtract(ptsAmt).add(emp).subtract(spm).max(ZERO)
                .setScale(2, RoundingMode.HALF_UP);

        Order o = new Order();
        o.orderId = s.nextId("SO");
        o.userLoginId = u.userLoginId;
        o.cityCode = p.cityCode;
        o.supplierPartyId = p.lines.get(0).supplierId;
        o.contactMechId = to.contactMechId;
        o.kind = kind;
        o.renewOf = p.orderId;
        o.createDate = LocalDateTime.now(SH).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.sendTime = c.b("sendTime");
        o.isInstallBox = c.b("isInstallBox");
        o.companyId = u.companyId;
        o.activityType = c.b("activityType");
        for (CartLine l : p.lines) {
            o.items.add(l.copy());
        }
        o.total = total;
        o.couponAmt = couponAmt;
        o.fullCut = fullCut;
        o.pointsAmt = ptsAmt;
        o.usedPoints = pts;
        o.empAmt = emp;
        o.spmAmt = spm;
        o.payable = payable;
        o.due = payable;
        o.status = payable.signum() == 0 ? "ORDER_APPROVED" : "ORDER_CREATED";
        s.orders.add(o);
        for (Coupon cp : spent) {
            cp.used = true;
            cp.orderId = o.orderId;
        }
        u.points -= pts;
        u.orderCount++;
        for (CartLine l : p.lines) {
            s.product(l.productId).sales += quantity(s, l);
        }
        if ("cart".equals(kind)) {
            s.cart(u.userLoginId).removeAll(p.lines);
        } else if ("renew".equals(kind) && s.renewCarts.get(u.userLoginId) != null) {
            s.renewCarts.get(u.userLoginId).remove(p.orderId);
        }
        to.lastUsed = System.currentTimeMillis();
        s.pending.remove(u.userLoginId);
        return payParam(o);
    }

    static Map<String, Object> payParam(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("totalAmount", money(o.due));
        m.put("payment", money(o.payable));
        m.put("userLoginId", o.userLoginId);
        m.put("isPayFinished", o.due.signum() == 0 ? "Y" : "N");
        return m;
    }

    static String statusText(String status) {
        switch (status) {
            case "ORDER_CREATED":
                return "待支付";
            case "ORDER_APPROVED":
                return "已支付";
            default:
                return status;
        }
    }

    /** An OrderSelectedInfo: the order with its items, address, amounts and what was paid how. */
    static Map<String, Object> orderView(ShopState s, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("orderStatus", o.status);
        m.put("orderStatusTxt", statusText(o.status));
        m.put("createDate", o.createDate);
        m.put("createBy", o.userLoginId);
        m.put("orderAmount", money(o.payable));
        m.put("orderGrandTotal", money(o.total));
        m.put("orderPaymentAmount", money(o.payable));
        m.put("paidAmount", money(o.payable.subtract(o.due)));
        m.put("promoAmount", rowAmount(o.couponAmt));
        m.put("cartDiscountAmount", rowAmount(o.fullCut));
        m.put("pointsPromoAmount", rowAmount(o.pointsAmt));
        m.put("groupEmpDiscountAmt", rowAmount(o.empAmt));
        m.put("spmPriceDiscountAmt", rowAmount(o.spmAmt));
        m.put("getPoints", o.payable.setScale(0, RoundingMode.HALF_UP).toPlainString());
        BigDecimal milk = ZERO, wallet = ZERO;
        for (ShopState.Payment pay : o.payments) {
            if (pay.ok && "milkcard".equals(pay.method)) {
                milk = milk.add(dec(pay.amount));
            } else if (pay.ok && "wallet".equals(pay.method)) {
                wallet = wallet.add(dec(pay.amount));
            }
        }
        m.put("milkPaidAmount", rowAmount(milk));
        m.put("walletPaidAmount", rowAmount(wallet));
        m.put("unionpayDiscount", "0.00");
        // A paid three-month-card order has a lucky draw waiting (promo/coupon/startLuckyDarwing).
        if ("discountCoupon".equals(o.activityType) && o.due.signum() == 0 && !o.luckyDrawn) {
            Map<String, Object> lucky = new LinkedHashMap<>();
            lucky.put("activityType", "discountCoupon");
            lucky.put("activityBanner", "/img/lucky/start.png");
            m.put("activityInfo", lucky);
        }
        m.put("paymentType", o.paymentType);
        m.put("paymentTypeTxt", o.paymentType == null ? null : "milkcard".equals(o.paymentType) ? "奶卡支付"
                : "wallet".equals(o.paymentType) ? "钱包支付" : o.paymentType);
        m.put("canBePaid", "ORDER_CREATED".equals(o.status) ? "Y" : "N");
        m.put("canBeCanceled", "ORDER_CREATED".equals(o.status) ? "Y" : "N");
        m.put("sendTime", o.sendTime);
        m.put("isInstall", o.isInstallBox);
        m.put("isRenew", "renew".equals(o.kind) ? "Y" : "N");
        m.put("companyId", o.companyId);
        m.put("supplierPartyId", o.supplierPartyId);
        ShopState.Supplier sup = s.supplier(o.supplierPartyId);
        m.put("supplierName", sup == null ? null : sup.name);
        m.put("companyName", sup == null ? null : sup.companyName);
        m.put("itemsCount", String.valueOf(o.items.size()));
        Address a = address(s, o.contactMechId);
        m.put("address", a == null ? null : address(s, a));
        List<Map<String, Object>> door = new ArrayList<>(), courier = new ArrayList<>();
        for (CartLine l : o.items) {
            Product p = s.product(l.productId);
            DeliverMethod dm = s.deliverMethod(l.shipModuleId);
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("orderId", o.orderId);
            i.put("itemSeqId", l.itemSeqId);
            i.put("productId", p.productId);
            i.put("pdtId", p.productId);
            i.put("itemDescription", p.name);
            i.put("imageUrl", p.imgUrl);
            i.put("unitPrice", money(unitPrice(p)));
            i.put("unitQuntity", String.valueOf(l.unitQuantity));
            i.put("quntity", String.valueOf(quantity(s, l)));
            i.put("shimModuleId", dm.crmRuleId);
            i.put("shimModuleName", dm.crmName);
            i.put("shimModuleType", dm.crmRuleType);
            i.put("startDate", l.startDate);
            i.put("endDate", l.endate);
            i.put("itemVol", String.valueOf(Catalog.volume(p.volume)));
            i.put("itemVolUom", p.volume.replaceAll("[0-9]", ""));
            i.put("isCourierOrder", dm.courier ? "Y" : "N");
            i.put("isVendorProduct", dm.courier ? "Y" : "N");
            (dm.courier ? courier : door).add(i);
        }
        m.put("orderItem", door);
        m.put("orderCourierItem", courier);
        List<Map<String, String>> steps = new ArrayList<>();
        for (String st : new String[]{"ORDER_CREATED", "ORDER_APPROVED"}) {
            Map<String, String> x = new LinkedHashMap<>();
            x.put("statusId", st);
            x.put("statusTxt", statusText(st));
            steps.add(x);
            if (st.equals(o.status)) {
                break;
            }
        }
        m.put("statusList", steps);
        Orders.decorate(s, o, m);
        return m;
    }
}
