// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.Courier;
import com.tellazo.server.ShopState.Province;
import com.tellazo.server.ShopState.Session;
import com.tellazo.server.ShopState.User;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The retail shop ("随心购", retail/api/RetailApi): facilities with their delivery polygons and stock,
 * the retail catalogue, carts, ship addresses, coupons, orders and their pay parameters. Seeded from
 * retail-data.json into a book kept beside each ShopState. The calls carry no session headers: the
 * user is the body's userLoginId, else the session named by the uid/tid headers, else the session
 * opened last (cart and checkout bodies name no user). Orders not paid within payMinutes are
 * cancelled; stock and coupons come back. Third-party pay only hands out parameters, so an order
 * becomes paid only through {@link #markPaid} (the pay channel's notice) and is sent out through
 * {@link #dispatch} (the back office).
 */
public final class Retail {
    static final String DATA_FILE = "retail-data.json";
    static final BigDecimal ZERO = BigDecimal.ZERO;

    private Retail() {
    }

    static final class Facility {
        String facilityId, name, cityCode, companyId, companyName, milkmanId, lat, lng, shipFee, freeShipOver, area;
        boolean isDefault;
        int shipMinutes;
        Map<String, Integer> stock = new LinkedHashMap<>();
    }

    static final class Category {
        String categoryId, parentId, categoryName, categoryIcon;
    }

    static final class Product {
        String productId, categoryId, productName, price, productSpecs, crmPdtId, defaultImageUrl, description, tips;
        List<String> scrollImageUrls, detailImageUrls;
        Map<String, String> warmTips;
    }

    static final class Promo {
        String promoId, promoType, promoName, promoApplyType, promoTypes, promoMoney, minAmount, promoDescribe;
        List<String> products = new ArrayList<>();
    }

    static final class Coupon {
        String couponId, promoId, userLoginId, formDate, thruDate, orderId;
        List<String> cities = new ArrayList<>();
    }

    static final class Addr {
        String contactMechId, userLoginId, partyId, toName, mobile, address, houseNumber, latitude, longitude, addrType,
                addrName, province, city, county, provinceId, cityId, countyId, areaCode, postalCode, telPhone;
        long lastUsed;
    }

    static final class PayConf {
        List<String> config = new ArrayList<>();
        Map<String, String> tip = new LinkedHashMap<>();
        String popUp;
    }

    static final class Data {
        int payMinutes = 30;
        String tipMessage;
        List<Facility> facilities = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Promo> promos = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Addr> addresses = new ArrayList<>();
        Map<String, PayConf> payConfig = new LinkedHashMap<>();
    }

    /** A cart line; in an order, with the price it was sold at. */
    static final class Line {
        String itemSeqId, productId, facilityId, cityCode, price;
        int quantity;
        boolean checked = true;
    }

    /** A coupon spent on an order. */
    static final class Adjust {
        String couponId, promoId, applyType, comments;
        BigDecimal amount;
    }

    static final class Order {
        String orderId, userLoginId, facilityId, cityCode, status, orderDate, paymentDate, paymentMethod;
        long created, paidAt;
        List<Line> lines = new ArrayList<>();
        List<Adjust> adjusts = new ArrayList<>();
        BigDecimal goods, shipFee, payable, paid = ZERO;
        Addr address;
    }

    static final class Book {
        Data data;
        final Map<String, List<Line>> carts = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        int next = 1;
        long clock = 100;
    }

    private static final Map<ShopState, Book> BOOKS = new WeakHashMap<>();

    static synchronized Book book(ShopState s) {
        Book b = BOOKS.get(s);
        if (b == null) {
            b = new Book();
            InputStream in = Retail.class.getClassLoader().getResourceAsStream(DATA_FILE);
            b.data = in == null ? new Data()
                    : ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            BOOKS.put(s, b);
        }
        expire(b);
        return b;
    }

    // ---- the back office and the pay channels' notices (for tests) ----

    /** The pay channel reports the order paid in full: it waits for dispatch (ORDER_PROCESSING). */
    public static void markPaid(ShopState s, String orderId, String paymentMethod) {
        synchronized (s) {
            Order o = find(book(s), orderId);
            if (o != null && "ORDER_CREATED".equals(o.status)) {
                o.paid = o.payable;
                o.paymentMethod = paymentMethod;
                o.paidAt = System.currentTimeMillis();
                o.paymentDate = time(new Date(o.paidAt));
                o.status = "ORDER_PROCESSING";
            }
        }
    }

    /** The facility sends the order out with its milkman (ORDER_APPROVED). */
    public static void dispatch(ShopState s, String orderId) {
        synchronized (s) {
            Order o = find(book(s), orderId);
            if (o != null && "ORDER_PROCESSING".equals(o.status)) {
                o.status = "ORDER_APPROVED";
            }
        }
    }

    /** Stock of a product at a facility (null when the facility doesn't sell it). */
    public static Integer stock(ShopState s, String facilityId, String productId) {
        synchronized (s) {
            Facility f = facilityOrNull(book(s), facilityId);
            return f == null ? null : f.stock.get(productId);
        }
    }

    /** How many of a product a user's cart holds (every facility). */
    public static int inCart(ShopState s, String userLoginId, String productId) {
        synchronized (s) {
            int n = 0;
            for (Line l : cart(book(s), s.userById(userLoginId))) {
                n += l.productId.equals(productId) ? l.quantity : 0;
            }
            return n;
        }
    }

    /** The user empties the cart. */
    public static void clearCart(ShopState s, String userLoginId) {
        synchronized (s) {
            cart(book(s), s.userById(userLoginId)).clear();
        }
    }

    /** The user's orders, newest last: id, status, payable, coupons spent (ids joined by ','). */
    public static List<String[]> orders(ShopState s, String userLoginId) {
        synchronized (s) {
            List<String[]> out = new ArrayList<>();
            for (Order o : book(s).orders) {
                if (o.userLoginId.equals(userLoginId)) {
                    StringBuilder coupons = new StringBuilder();
                    for (Adjust a : o.adjusts) {
                        coupons.append(coupons.length() > 0 ? "," : "").append(a.couponId);
                    }
                    out.add(new String[]{o.orderId, o.status, Cart.money(o.payable), coupons.toString()});
                }
            }
            return out;
        }
    }

    /** The user cancels an order (stock and coupons come back). */
    public static void cancel(ShopState s, String orderId) {
        synchronized (s) {
            Order o = find(book(s), orderId);
            if (o != null && ("ORDER_CREATED".equals(o.status) || "ORDER_PROCESSING".equals(o.status))) {
                cancel(book(s), o);
            }
        }
    }

    static void register() {
        // ---- region ----
        ShopServer.v2("retail/region/checkPointInDeliverArea", c -> {
            Book b = book(c.state);
            double[] p = point(c.b("lgtLat"));
            if (p == null) {
                throw new Fail("101", "无法识别的位置: " + c.b("lgtLat"));
            }
            Facility f = facilityAt(b, p[0], p[1]);
            if (f == null) {
                String city = cityCode(c.state, c.b("areaCode"), c.b("cityCode"), c.b("cityName"));
                for (Facility d : b.data.facilities) {
                    if (d.isDefault && d.cityCode.equals(city)) {
                        f = d;
                    }
                }
                if (f == null) {
                    throw new Fail("102", "当前城市暂未开通随心购");
                }
            }
            return facilityView(f);
        });
        ShopServer.v2("retail/region/getAreaLngLatByCityCode", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Facility f : book(c.state).data.facilities) {
                if (!f.isDefault && f.cityCode.equals(c.b("cityCode"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("regionLogLat", f.area);
                    out.add(m);
                }
            }
            return out;
        });

        // ---- catalogue ----
        ShopServer.v2("retail/product/getCategoryAndProduct", c -> {
            Book b = book(c.state);
            Facility f = facility(b, c.b("facilityId"));
            List<Map<String, Object>> parents = new ArrayList<>();
            for (Category top : b.data.categories) {
                if (top.parentId != null) {
                    continue;
                }
                List<Map<String, Object>> children = new ArrayList<>();
                for (Category sub : b.data.categories) {
                    if (!top.categoryId.equals(sub.parentId)) {
                        continue;
                    }
                    List<Map<String, Object>> products = new ArrayList<>();
                    for (Product p : b.data.products) {
                        if (sub.categoryId.equals(p.categoryId) && f.stock.containsKey(p.productId)) {
                            products.add(productRow(p, f.stock.get(p.productId)));
                        }
                    }
                    if (!products.isEmpty()) {
                        Map<String, Object> m = category(sub);
                        m.put("productList", products);
                        children.add(m);
                    }
                }
                if (!children.isEmpty()) {
                    Map<String, Object> m = category(top);
                    m.put("subCategoryList", children);
                    parents.add(m);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("categoryId", f.facilityId);
            out.put("categoryName", f.name);
            out.put("subCategoryList", parents);
            return out;
        });
        ShopServer.v2("retail/product/getProductDetail", c -> {
            Book b = book(c.state);
            Facility f = facility(b, c.b("facilityId"));
            Product p = product(b, c.b("productId"));
            Integer stock = f.stock.get(p.productId);
            if (stock == null) {
                throw new Fail("301", "该商品在当前地址不可售");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", p.productId);
            m.put("productName", p.productName);
            m.put("description", p.description);
            m.put("facilityId", f.facilityId);
            m.put("tips", p.tips);
            m.put("productSpecs", p.productSpecs);
            m.put("price", p.price);
            m.put("crmPdtId", p.crmPdtId);
            m.put("companyId", f.companyId);
            m.put("cityCode", f.cityCode);
            m.put("defaultImageUrl", p.defaultImageUrl);
            m.put("detailImageUrls", p.detailImageUrls);
            m.put("scrollImageUrls", p.scrollImageUrls);
            m.put("displayLimit", stock > 0 ? "00" : "01");
            m.put("deliverTips", f.isDefault ? "当前地址暂不支持配送" : "最快" + f.shipMinutes + "分钟送达");
            m.put("warmTips", p.warmTips);
            m.put("shipFeeDesc", f.isDefault ? "" : "配送费" + f.shipFee + "元，满" + f.freeShipOver + "元免配送费");
            m.put("stockNumber", String.valueOf(stock));
            m.put("promoInfoList", productPromos(c, b, p, f.cityCode));
            return m;
        });

        // ---- cart ----
        ShopServer.v2("retail/cart/getCartQuantity", c -> {
            Book b = book(c.state);
            User u = user(c);
            String fid = c.b("facilityId");
            int n = 0;
            for (Line l : cart(b, u)) {
                if (l.facilityId.equals(fid)) {
                    n += l.quantity;
                }
            }
            return String.valueOf(n);
        });
        ShopServer.v2("retail/cart/getCartInfo", c -> {
            Book b = book(c.state);
            User u = user(c);
            if (cart(b, u).isEmpty()) {
                throw new Fail("C001", "购物车是空的");
            }
            return cartInfo(b, u, facility(b, c.b("facilityId")));
        });
        ShopServer.v2("retail/cart/addToCart", c -> {
            Book b = book(c.state);
            User u = user(c);
            Facility f = facility(b, c.b("facilityId"));
            Product p = product(b, c.b("productId"));
            int add = qty(c.b("productQty"), 1);
            if (f.isDefault) {
                throw new Fail("105", "该地址暂不支持配送");
            }
            Integer stock = f.stock.get(p.productId);
            if (stock == null) {
                throw new Fail("301", "该商品在当前地址不可售");
            }
            if (add < 1) {
                throw new Fail("403", "加入数量至少1件");
            }
            Line line = null;
            for (Line l : cart(b, u)) {
                if (l.facilityId.equals(f.facilityId) && l.productId.equals(p.productId)) {
                    line = l;
                }
            }
            int want = (line == null ? 0 : line.quantity) + add;
            checkStock(p, stock, want);
            if (line == null) {
                line = new Line();
                line.itemSeqId = String.format("%05d", b.next++);
                line.productId = p.productId;
                line.facilityId = f.facilityId;
                line.cityCode = f.cityCode;
                cart(b, u).add(line);
            }
            line.quantity = want;
            line.checked = true;
            return cartInfo(b, u, f);
        });
        ShopServer.v2("retail/cart/updateQuantity", c -> {
            Book b = book(c.state);
            User u = user(c);
            Facility f = facility(b, c.b("facilityId"));
            Line l = line(b, u, c.b("itemSeqId"));
            // productQty is the change the +/- buttons make ("1" or "-1").
            int want = l.quantity + qty(c.b("productQty"), 0);
            if (want < 1) {
                throw new Fail("403", "数量不能少于1件");
            }
            if (want > l.quantity) {
                Facility at = facility(b, l.facilityId);
                checkStock(product(b, l.productId), at.stock.get(l.productId), want);
            }
            l.quantity = want;
            return cartInfo(b, u, f);
        });
        ShopServer.v2("retail/cart/selectItem", c -> select(c, true));
        ShopServer.v2("retail/cart/unselectItem", c -> select(c, false));
        ShopServer.v2("retail/cart/selectItemAll", c -> {
            Book b = book(c.state);
            User u = user(c);
            Facility f = facility(b, c.b("facilityId"));
            boolean on = Boolean.parseBoolean(c.b("checked"));
            for (Line l : cart(b, u)) {
                if ("00".equals(limit(b, l, f)[0])) {
                    l.checked = on;
                }
            }
            return cartInfo(b, u, f);
        });
        ShopServer.v2("retail/cart/deleteItem", c -> {
            Book b = book(c.state);
            User u = user(c);
            JsonElement all = c.json();
            Facility f = null;
            int removed = 0;
            if (all != null && all.isJsonArray()) {
                for (JsonElement e : all.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String seq = str(o, "itemSeqId");
                    if (f == null && str(o, "facilityId") != null) {
                        f = facilityOrNull(b, str(o, "facilityId"));
                    }
                    for (Iterator<Line> it = cart(b, u).iterator(); it.hasNext(); ) {
                        if (it.next().itemSeqId.equals(seq)) {
                            it.remove();
                            removed++;
                        }
                    }
                }
            }
            if (removed == 0) {
                // The screen logs the reply's cart before it looks at the code.
                throw new Fail("C002", "请选择要删除的商品", cartInfo(b, u, f));
            }
            return cartInfo(b, u, f);
        });
        ShopServer.v2("retail/cart/deleteInactiveItem", c -> {
            Book b = book(c.state);
            User u = user(c);
            Facility f = facility(b, c.b("facilityId"));
            for (Iterator<Line> it = cart(b, u).iterator(); it.hasNext(); ) {
                if (!"00".equals(limit(b, it.next(), f)[0])) {
                    it.remove();
                }
            }
            return cartInfo(b, u, f);
        });

        // ---- addresses ----
        ShopServer.v2("retail/user/retail/getShipAddresses", c -> {
            Book b = book(c.state);
            User u = user(c);
            Facility only = facilityOrNull(b, c.b("facilityId"));
            List<Addr> mine = new ArrayList<>();
            for (Addr a : b.data.addresses) {
                if (u.userLoginId.equals(a.userLoginId)) {
                    mine.add(a);
                }
            }
            if (mine.isEmpty()) {
                throw new Fail("115", "您还没有收货地址");
            }
            mine.sort((x, y) -> Long.compare(y.lastUsed, x.lastUsed));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Addr a : mine) {
                out.add(addrView(c.state, b, a, only));
            }
            return out;
        });
        ShopServer.v2("retail/user/retail/createShipAddress", c -> {
            Book b = book(c.state);
            User u = user(c);
            Addr a = new Addr();
            a.contactMechId = "RA" + (100 + b.next++);
            a.userLoginId = u.userLoginId;
            a.partyId = u.partyId;
            fill(c, a);
            b.data.addresses.add(a);
            return newAddr(c.state, b, a);
        });
        ShopServer.v2("retail/user/retail/updateShipAddress", c -> {
            Book b = book(c.state);
            Addr a = addr(b, user(c), c.b("contactMechId"));
            fill(c, a);
            return newAddr(c.state, b, a);
        });
        ShopServer.v2("retail/user/retail/deleteShipAddress", c -> {
            Book b = book(c.state);
            User u = user(c);
            b.data.addresses.remove(addr(b, u, c.b("contactMechId")));
            List<Map<String, Object>> left = new ArrayList<>();
            for (Addr a : b.data.addresses) {
                if (u.userLoginId.equals(a.userLoginId)) {
                    left.add(addrView(c.state, b, a, null));
                }
            }
            if (left.isEmpty()) {
                throw new Fail("115", "您还没有收货地址");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("addrInfo", left);
            return out;
        });

        // ---- checkout and orders ----
        ShopServer.v2("retail/order/checkout", c -> confirm(c, false));
        ShopServer.v2("retail/order/checkoutNow", c -> confirm(c, true));
        ShopServer.v2("retail/order/createOrder", c -> create(c, false));
        ShopServer.v2("retail/order/createOrderNow", c -> create(c, true));
        ShopServer.v2("retail/order/getOrderList", c -> {
            Book b = book(c.state);
            User u = user(c);
            List<String> status = new ArrayList<>();
            JsonElement st = c.body().get("status");
            if (st != null && st.isJsonArray()) {
                for (JsonElement e : st.getAsJsonArray()) {
                    status.add(e.getAsString());
                }
            }
            List<Order> mine = new ArrayList<>();
            for (int i = b.orders.size() - 1; i >= 0; i--) {
                Order o = b.orders.get(i);
                if (o.userLoginId.equals(u.userLoginId) && (status.isEmpty() || status.contains(o.status))) {
                    mine.add(o);
                }
            }
            int size = Math.max(1, qty(c.b("viewSize"), 10));
            int from = (Math.max(1, qty(c.b("startIndex"), 1)) - 1) * size;
            if (from >= mine.size()) {
                throw new Fail("230", "暂无订单");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : mine.subList(from, Math.min(mine.size(), from + size))) {
                // The list shows orderAmount as 合计金额: what is paid, coupons off.
                Map<String, Object> v = orderView(c.state, b, o);
                v.put("orderAmount", Cart.money(o.payable));
                out.add(v);
            }
            return out;
        });
        ShopServer.v2("retail/order/getOrderDetail", c -> {
            Book b = book(c.state);
            return orderView(c.state, b, order(b, user(c), c.b("orderId")));
        });
        ShopServer.v2("retail/order/cancelOrder", c -> {
            Book b = book(c.state);
            Order o = order(b, user(c), c.b("orderId"));
            JsonElement st = c.body().get("status");
            if (st != null && st.isJsonArray() && st.getAsJsonArray().size() > 0
                    && !o.status.equals(st.getAsJsonArray().get(0).getAsString())) {
                throw new Fail("232", "订单状态已变化，请刷新后再试");
            }
            if (!"ORDER_CREATED".equals(o.status) && !"ORDER_PROCESSING".equals(o.status)) {
                throw new Fail("233", "订单" + desc(o.status) + "，不能取消");
            }
            cancel(b, o);
            return o.orderId;
        });
        ShopServer.v2("retail/facility/ship1001/completeShipment", c -> {
            Book b = book(c.state);
            User u = user(c);
            Order o = order(b, u, c.b("orderId"));
            if (!"ORDER_APPROVED".equals(o.status)) {
                throw new Fail("234", "订单" + desc(o.status) + "，不能确认收货");
            }
            o.status = "ORDER_COMPLETED";
            u.points += o.payable.intValue();
            return o.orderId;
        });
        ShopServer.v2("retail/order/getOrderHints", c -> {
            Book b = book(c.state);
            User u = userOrNull(c);
            if (u == null) {
                return "";
            }
            int unpaid = 0, coming = 0;
            Order last = null;
            for (Order o : b.orders) {
                if (o.userLoginId.equals(u.userLoginId)) {
                    last = o;
                    unpaid += "ORDER_CREATED".equals(o.status) ? 1 : 0;
                    coming += "ORDER_PROCESSING".equals(o.status) || "ORDER_APPROVED".equals(o.status) ? 1 : 0;
                }
            }
            return unpaid > 0 ? "您有" + unpaid + "个订单待支付" : coming > 0 ? "您有" + coming + "个订单正在配送"
                    : last != null ? "最近订单" + desc(last.status) : "";
        });
        ShopServer.v2("retail/order/getRetailTipMessage", c -> book(c.state).data.tipMessage);
        ShopServer.v2("retail/order/getRemainingPayTime", c -> {
            Book b = book(c.state);
            return String.valueOf(remaining(b, order(b, user(c), c.b("orderId"))));
        });
        ShopServer.v2("retail/order/getSyncOrderStatus", c -> {
            Book b = book(c.state);
            Order o = order(b, user(c), c.b("orderId"));
            if (o.paid.compareTo(o.payable) < 0) {
                throw new Fail("703", "订单尚未支付成功");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("orderAmount", Cart.money(o.payable));
            m.put("activityInfo", "");
            m.put("estimateArriveTime", arrive(b, o));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Line l : o.lines) {
                Product p = product(b, l.productId);
                Map<String, Object> i = new LinkedHashMap<>();
                i.put("productId", p.productId);
                i.put("itemVol", p.productSpecs);
                i.put("itemVolUom", "");
                i.put("itemDescription", p.productName);
                i.put("quntity", String.valueOf(l.quantity));
                items.add(i);
            }
            m.put("orderItem", items);
            return m;
        });

        // ---- pay ----
        ShopServer.v2("retail/common/cityConfig/{cityCode}", c -> {
            PayConf conf = book(c.state).data.payConfig.get(c.p("cityCode"));
            if (conf == null) {
                throw new Fail("601", "该城市暂未开通在线支付");
            }
            return conf;
        });
        ShopServer.v2("retail/pay/getPrePay", c -> {
            Book b = book(c.state);
            Order o = order(b, user(c), c.b("orderId"));
            if (!"ORDER_CREATED".equals(o.status)) {
                throw new Fail("700", "订单" + desc(o.status) + "，无需支付");
            }
            BigDecimal due = o.payable.subtract(o.paid);
            if (c.b("paymentAmount") != null && Cart.dec(c.b("paymentAmount")).compareTo(due) != 0) {
                throw new Fail("701", "支付金额与订单待付金额不符");
            }
            String method = c.b("paymentMethod");
            String serial = o.orderId + "-" + UUID.randomUUID().toString().substring(0, 8);
            if ("UNIONPAY_APP_UP".equals(method)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderId", o.orderId);
                m.put("orderAmt", Cart.money(due));
                m.put("serialNo", serial);
                m.put("orderDesc", "随心购订单" + o.orderId);
                return m;
            } else if ("ALIPAY_APP".equals(method)) {
                // The order string carries a fixed app_id and no sign or sign_type, so it has no
                // signature for the Alipay app SDK to check. An order string from Alipay's real
                // app-pay flow is signed with the merchant's key, and the SDK needs that
                // signature.
                return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + serial
                        + "&total_amount=" + Cart.money(due) + "&subject=" + o.orderId;
            } else if ("WECHATPAY_APP".equals(method)) {
                // appId and partnerId are fixed here, and sign is only an MD5 of the serial and
                // the amount. WeChat Pay's app parameters instead carry the registered app id and
                // merchant id, signed over all the fields with the merchant's key, and the WeChat
                // client checks them before it pays.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appId", "wx-stand-in");
                m.put("partnerId", "stand-in");
                m.put("prepayId", serial);
                m.put("packageValue", "Sign=WXPay");
                m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("sign", ShopState.md5(serial + Cart.money(due)));
                return m;
            }
            throw new Fail("702", "不支持的支付方式: " + method);
        });

        // ---- coupon look-ups (declared in RetailApi; their results are JSON text) ----
        ShopServer.v2("retail/promo/coupon/getPromoInfoByProduct/{productId}", c -> {
            Book b = book(c.state);
            return ShopServer.GSON.toJson(productPromos(c, b, product(b, c.p("productId")), null));
        });
        ShopServer.v2("retail/promo/coupon/getProductListByPromoId/{promoId}", c -> {
            Book b = book(c.state);
            Promo pr = promo(b, c.p("promoId"));
            if (pr == null) {
                throw new Fail("501", "活动不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Product p : b.data.products) {
                if (pr.products.isEmpty() || pr.products.contains(p.productId)) {
                    out.add(productRow(p, null));
                }
            }
            return ShopServer.GSON.toJson(out);
        });
        ShopServer.v2("retail/promo/coupon/getUserCouponList", c -> couponList(c, false));
        ShopServer.v2("retail/promo/coupon/getAvailableCouponList", c -> couponList(c, true));
    }

    // ---- users ----

    static User user(Call c) throws Fail {
        User u = userOrNull(c);
        if (u == null) {
            throw new Fail(Fail.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return u;
    }

    static User userOrNull(Call c) {
        String id = c.b("userLoginId");
        if (id == null) {
            Session s = c.session();
            if (s == null) {
                for (Session open : c.state.sessions.values()) {
                    s = open;
                }
            }
            id = s == null ? null : s.userLoginId;
        }
        return id == null ? null : c.state.userById(id);
    }

    // ---- facilities and geometry ----

    static double[] point(String lngLat) {
        if (lngLat == null) {
            return null;
        }
        String[] p = lngLat.split(",");
        try {
            return p.length < 2 ? null : new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Even-odd ray test of (lng, lat) against "lng,lat,lng,lat,..." (an odd trailing value is dropped). */
    static boolean inside(String area, double lng, double lat) {
        if (area == null || area.isEmpty()) {
            return false;
        }
        String[] v = area.split(",");
        int n = v.length / 2;
        double[] x = new double[n], y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = Double.parseDouble(v[2 * i].trim());
            y[i] = Double.parseDouble(v[2 * i + 1].trim());
        }
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            if ((y[i] > lat) != (y[j] > lat) && lng < (x[j] - x[i]) * (lat - y[i]) / (y[j] - y[i]) + x[i]) {
                in = !in;
            }
        }
        return in;
    }

    static Facility facilityAt(Book b, double lng, double lat) {
        for (Facility f : b.data.facilities) {
            if (!f.isDefault && inside(f.area, lng, lat)) {
                return f;
            }
        }
        return null;
    }

    static Facility facilityOrNull(Book b, String id) {
        for (Facility f : b.data.facilities) {
            if (f.facilityId.equals(id)) {
                return f;
            }
        }
        return null;
    }

    static Facility facility(Book b, String id) throws Fail {
        Facility f = facilityOrNull(b, id);
        if (f == null) {
            throw new Fail("104", "请先选择配送地址");
        }
        return f;
    }

    static Map<String, Object> facilityView(Facility f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("facilityId", f.facilityId);
        m.put("isDefault", f.isDefault ? "Y" : "N");
        m.put("cityCode", f.cityCode);
        return m;
    }

    /** The shop's city code from a district code, a city code, or a city name (the map SDK's codes differ). */
    static String cityCode(ShopState s, String areaCode, String cityCode, String cityName) {
        City c = areaCode == null ? null : s.cityOf(areaCode);
        if (c == null && cityCode != null) {
            c = s.cityOf(cityCode);
        }
        if (c == null && cityName != null && !cityName.isEmpty()) {
            for (Province p : s.provinces) {
                for (City city : p.cities) {
                    if (city.name.equals(cityName) || city.name.equals(cityName + "市") || cityName.equals(city.name + "市")) {
                        c = city;
                    }
                }
            }
        }
        return c == null ? null : c.code;
    }

    // ---- catalogue ----

    static Product product(Book b, String id) throws Fail {
        for (Product p : b.data.products) {
            if (p.productId.equals(id)) {
                return p;
            }
        }
        throw new Fail("300", "商品不存在: " + id);
    }

    static Promo promo(Book b, String id) {
        for (Promo p : b.data.promos) {
            if (p.promoId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> category(Category c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("categoryIcon", c.categoryIcon);
        m.put("categoryId", c.categoryId);
        m.put("categoryName", c.categoryName);
        return m;
    }

    static Map<String, Object> productRow(Product p, Integer stock) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", p.productId);
        m.put("productName", p.productName);
        m.put("price", p.price);
        m.put("productSpecs", p.productSpecs);
        m.put("defaultImageUrl", p.defaultImageUrl);
        if (stock != null) {
            m.put("displayLimit", stock > 0 ? "00" : "01");
            m.put("displayLimitTxt", stock > 0 ? "" : "已售罄");
            m.put("stockNumber", String.valueOf(stock));
        }
        return m;
    }

    static void checkStock(Product p, Integer stock, int want) throws Fail {
        if (stock == null || stock < 1) {
            throw new Fail("401", p.productName + "已售罄");
        }
        if (want > stock) {
            throw new Fail("402", p.productName + "库存不足，仅剩" + stock + "件");
        }
    }

    // ---- cart ----

    static List<Line> cart(Book b, User u) {
        List<Line> l = b.carts.get(u.userLoginId);
        if (l == null) {
            b.carts.put(u.userLoginId, l = new ArrayList<>());
        }
        return l;
    }

    static Line line(Book b, User u, String itemSeqId) throws Fail {
        for (Line l : cart(b, u)) {
            if (l.itemSeqId.equals(itemSeqId)) {
                return l;
            }
        }
        throw new Fail("C004", "购物车中没有该商品");
    }

    static Object select(Call c, boolean on) throws Fail {
        Book b = book(c.state);
        User u = user(c);
        Facility f = facility(b, c.b("facilityId"));
        Line l = line(b, u, c.b("itemSeqId"));
        if (on && !"00".equals(limit(b, l, f)[0])) {
            throw new Fail("C005", "该商品当前不可购买");
        }
        l.checked = on;
        return cartInfo(b, u, f);
    }

    /** displayLimit and its text of a cart line seen from facility f (null f: the line's own facility). */
    static String[] limit(Book b, Line l, Facility f) {
        Facility at = f == null ? facilityOrNull(b, l.facilityId) : f;
        Integer stock = at == null ? null : at.stock.get(l.productId);
        if (at == null || !at.facilityId.equals(l.facilityId) || stock == null) {
            return new String[]{"02", "当前地址不在该商品配送范围"};
        }
        if (at.isDefault || stock < 1) {
            return new String[]{"01", "已售罄"};
        }
        return new String[]{"00", ""};
    }

    static Map<String, Object> item(Book b, Line l, Facility f, String displayLimit, String text) {
        Product p;
        try {
            p = product(b, l.productId);
        } catch (Fail e) {
            throw new IllegalStateException(e);
        }
        Facility at = facilityOrNull(b, l.facilityId);
        Integer stock = f == null ? (at == null ? null : at.stock.get(l.productId)) : f.stock.get(l.productId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("checked", l.checked);
        m.put("itemSeqId", l.itemSeqId);
        m.put("companyId", at == null ? null : at.companyId);
        m.put("productId", p.productId);
        m.put("productName", p.productName);
        m.put("productImgUrl", p.defaultImageUrl);
        m.put("imgUrl", p.defaultImageUrl);
        m.put("specs", p.productSpecs);
        m.put("price", l.price != null ? l.price : p.price);
        m.put("unitPrice", l.price != null ? l.price : p.price);
        m.put("quantity", String.valueOf(l.quantity));
        m.put("facilityId", l.facilityId);
        m.put("cityCode", l.cityCode);
        m.put("stockNumber", stock == null ? "" : String.valueOf(stock));
        m.put("displayLimit", displayLimit);
        m.put("displayLimitText", text);
        return m;
    }

    static Map<String, Object> cartInfo(Book b, User u, Facility f) throws Fail {
        List<Map<String, Object>> items = new ArrayList<>(), inactive = new ArrayList<>();
        BigDecimal total = ZERO;
        int quantity = 0;
        for (Line l : cart(b, u)) {
            String[] lim = limit(b, l, f);
            if ("00".equals(lim[0])) {
                items.add(item(b, l, f, lim[0], lim[1]));
                if (l.checked) {
                    total = total.add(Cart.dec(product(b, l.productId).price).multiply(BigDecimal.valueOf(l.quantity)));
                    quantity += l.quantity;
                }
            } else {
                inactive.add(item(b, l, f, lim[0], lim[1]));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalAmount", Cart.money(total));
        m.put("totalQuantity", String.valueOf(quantity));
        m.put("totalItem", String.valueOf(items.size()));
        m.put("items", items);
        m.put("inactiveItems", inactive);
        return m;
    }

    // ---- addresses ----

    static Addr addr(Book b, User u, String contactMechId) throws Fail {
        for (Addr a : b.data.addresses) {
            if (a.contactMechId.equals(contactMechId) && u.userLoginId.equals(a.userLoginId)) {
                return a;
            }
        }
        throw new Fail("115", "请选择收货地址");
    }

    static Facility facilityOf(Book b, Addr a) {
        double[] p = point(a.longitude + "," + a.latitude);
        return p == null ? null : facilityAt(b, p[0], p[1]);
    }

    /** An address as the screens read it: its facility (isDefault "N") or none ("Y"), in range of the asked facility. */
    static Map<String, Object> addrView(ShopState s, Book b, Addr a, Facility asked) {
        Facility f = facilityOf(b, a);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contactMechId", a.contactMechId);
        m.put("userLoginId", a.userLoginId);
        m.put("partyId", a.partyId);
        m.put("toName", a.toName);
        m.put("mobile", a.mobile);
        m.put("telPhone", a.telPhone);
        m.put("address", a.address);
        m.put("houseNumber", a.houseNumber);
        m.put("addrName", a.addrName);
        m.put("addrType", a.addrType);
        m.put("latitude", a.latitude);
        m.put("longitude", a.longitude);
        m.put("province", a.province);
        m.put("city", a.city);
        m.put("county", a.county);
        m.put("provinceId", a.provinceId);
        m.put("countyId", a.countyId);
        m.put("areaCode", a.areaCode);
        m.put("postalCode", a.postalCode);
        m.put("facilityId", f == null ? "" : f.facilityId);
        m.put("isDefault", f == null ? "Y" : "N");
        String city = f != null ? f.cityCode : cityCode(s, a.countyId != null ? a.countyId : a.areaCode, a.cityId, a.city);
        m.put("cityId", city != null ? city : a.cityId);
        m.put("inRange", f != null && (asked == null || asked.facilityId.equals(f.facilityId)) ? "Y" : "N");
        m.put("invokeType", "LBS");
        return m;
    }

    static void fill(Call c, Addr a) throws Fail {
        String name = c.b("toName"), mobile = c.b("mobile"), address = c.b("address");
        if (Cart.empty(name)) {
            throw new Fail("116", "请输入联系人");
        }
        if (Cart.empty(address)) {
            throw new Fail("116", "请输入地址");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("116", "请输入正确的手机号");
        }
        a.toName = name;
        a.mobile = mobile;
        a.address = address;
        a.houseNumber = c.b("houseNumber");
        a.addrType = c.b("addrType");
        a.addrName = c.b("addrName");
        a.latitude = c.b("latitude");
        a.longitude = c.b("longitude");
        a.province = c.b("province");
        a.city = c.b("city");
        a.county = c.b("county");
        a.provinceId = c.b("provinceId");
        a.cityId = c.b("cityId");
        a.countyId = c.b("countyId");
        a.areaCode = c.b("areaCode");
        a.postalCode = c.b("postalCode");
        a.telPhone = c.b("telPhone");
        a.lastUsed = book(c.state).clock++;
    }

    static Map<String, Object> newAddr(ShopState s, Book b, Addr a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newAddr", addrView(s, b, a, null));
        return m;
    }

    // ---- coupons ----

    static boolean usable(Coupon k, User u, String cityCode) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return u != null && u.userLoginId.equals(k.userLoginId) && k.orderId == null
                && (k.thruDate == null || k.thruDate.compareTo(today) >= 0) && (k.formDate == null || k.formDate.compareTo(today) <= 0)
                && (cityCode == null || k.cities.isEmpty() || k.cities.contains(cityCode));
    }

    /** The coupon's deduction on these lines, or null when it can't be used on them. */
    static BigDecimal deduction(Book b, Promo pr, List<Line> lines, BigDecimal goods, BigDecimal shipFee) throws Fail {
        if (goods.compareTo(Cart.dec(pr.minAmount)) < 0) {
            return null;
        }
        BigDecimal money = Cart.dec(pr.promoMoney);
        if ("SHIPFEE".equals(pr.promoApplyType)) {
            return shipFee.signum() > 0 ? money.min(shipFee) : null;
        }
        if ("ITEM".equals(pr.promoApplyType)) {
            BigDecimal on = ZERO;
            for (Line l : lines) {
                if (pr.products.contains(l.productId)) {
                    on = on.add(Cart.dec(l.price).multiply(BigDecimal.valueOf(l.quantity)));
                }
            }
            return on.signum() > 0 ? money.min(on) : null;
        }
        return money;
    }

    static Map<String, Object> couponView(ShopState s, Promo pr, Coupon k, boolean available) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponId", k.couponId);
        m.put("promoId", pr.promoId);
        m.put("promoName", pr.promoName);
        m.put("promoMoney", pr.promoMoney);
        m.put("promoType", pr.promoType);
        m.put("promoApplyType", pr.promoApplyType);
        m.put("promoTypes", pr.promoTypes);
        m.put("promoDescribe", pr.promoDescribe);
        m.put("discountType", "amount");
        m.put("available", available ? "Y" : "N");
        StringBuilder cities = new StringBuilder();
        for (String code : k.cities) {
            City c = s.city(code);
            cities.append(cities.length() > 0 ? "、" : "").append(c == null ? code : c.name);
        }
        m.put("cityName", k.cities.isEmpty() ? "全国通用" : cities.toString());
        m.put("formDate", k.formDate);
        m.put("thruDate", k.thruDate);
        return m;
    }

    /** The promotions shown on a product: each with the user's coupons of it that can be spent. */
    static List<Map<String, Object>> productPromos(Call c, Book b, Product p, String cityCode) {
        User u = userOrNull(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Promo pr : b.data.promos) {
            if (!pr.products.isEmpty() && !pr.products.contains(p.productId)) {
                continue;
            }
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Coupon k : b.data.coupons) {
                if (pr.promoId.equals(k.promoId) && usable(k, u, cityCode)) {
                    coupons.add(couponView(c.state, pr, k, true));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("promoType", pr.promoType);
            m.put("promoName", pr.promoName);
            m.put("availableNum", String.valueOf(coupons.size()));
            m.put("promoApplyType", pr.promoApplyType);
            m.put("couponList", coupons);
            out.add(m);
        }
        return out;
    }

    static String couponList(Call c, boolean forProduct) throws Fail {
        Book b = book(c.state);
        User u = user(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Coupon k : b.data.coupons) {
            Promo pr = promo(b, k.promoId);
            if (pr == null || !usable(k, u, c.b("cityCode"))) {
                continue;
            }
            boolean fits = pr.products.isEmpty() || pr.products.contains(c.b("productId"));
            if (!forProduct || fits) {
                out.add(couponView(c.state, pr, k, fits));
            }
        }
        return ShopServer.GSON.toJson(out);
    }

    // ---- checkout and orders ----

    /** The lines an order is made of: the ticked usable cart lines at the facility, or the one product bought now. */
    static List<Line> orderLines(Call c, Book b, User u, Facility f, boolean now) throws Fail {
        if (f.isDefault) {
            throw new Fail("105", "该地址暂不支持配送");
        }
        List<Line> out = new ArrayList<>();
        if (now) {
            Product p = product(b, c.b("productId"));
            Line l = new Line();
            l.itemSeqId = "00001";
            l.productId = p.productId;
            l.facilityId = f.facilityId;
            l.cityCode = f.cityCode;
            l.quantity = Math.max(1, qty(c.b("quantity"), 1));
            out.add(l);
        } else {
            for (Line l : cart(b, u)) {
                if (l.checked && "00".equals(limit(b, l, f)[0])) {
                    Line copy = new Line();
                    copy.itemSeqId = l.itemSeqId;
                    copy.productId = l.productId;
                    copy.facilityId = l.facilityId;
                    copy.cityCode = l.cityCode;
                    copy.quantity = l.quantity;
                    out.add(copy);
                }
            }
            if (out.isEmpty()) {
                throw new Fail("C003", "请选择您要订购的产品");
            }
        }
        for (Line l : out) {
            Product p = product(b, l.productId);
            checkStock(p, f.stock.get(l.productId), l.quantity);
            l.price = p.price;
        }
        return out;
    }

    static BigDecimal goods(List<Line> lines) {
        BigDecimal g = ZERO;
        for (Line l : lines) {
            g = g.add(Cart.dec(l.price).multiply(BigDecimal.valueOf(l.quantity)));
        }
        return g;
    }

    static BigDecimal shipFee(Facility f, BigDecimal goods) {
        return goods.compareTo(Cart.dec(f.freeShipOver)) >= 0 ? ZERO : Cart.dec(f.shipFee);
    }

    static Object confirm(Call c, boolean now) throws Fail {
        Book b = book(c.state);
        User u = user(c);
        Facility f = facility(b, c.b("facilityId"));
        List<Line> lines = orderLines(c, b, u, f, now);
        BigDecimal goods = goods(lines), ship = shipFee(f, goods);
        if (!now && c.b("orderAmount") != null && Cart.dec(c.b("orderAmount")).compareTo(goods) != 0) {
            throw new Fail("405", "购物车商品有变化，请返回购物车刷新");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Line l : lines) {
            items.add(item(b, l, f, "00", ""));
        }
        // One row per kind of coupon the user holds here; the coupons that can't be spent on
        // these lines come along with available "N".
        List<Map<String, Object>> promos = new ArrayList<>();
        String[][] kinds = {{"ORDER", "优惠券", "订单满减"}, {"SHIPFEE", "运费券", "配送费抵扣"}, {"ITEM", "单品券", "单品立减"}};
        for (String[] kind : kinds) {
            List<Map<String, Object>> coupons = new ArrayList<>();
            int available = 0;
            for (Coupon k : b.data.coupons) {
                Promo pr = promo(b, k.promoId);
                if (pr != null && kind[0].equals(pr.promoApplyType) && usable(k, u, f.cityCode)) {
                    boolean ok = deduction(b, pr, lines, goods, ship) != null;
                    available += ok ? 1 : 0;
                    coupons.add(couponView(c.state, pr, k, ok));
                }
            }
            if (!coupons.isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("promoType", kind[1]);
                m.put("promoName", kind[2]);
                m.put("availableNum", String.valueOf(available));
                m.put("promoApplyType", kind[0]);
                m.put("couponList", coupons);
                promos.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", items);
        m.put("productTotalAmout", Cart.money(goods));
        m.put("promoAmout", "0.00");
        m.put("promoList", promos);
        m.put("shipFee", Cart.money(ship));
        m.put("shipEstimateTime", "预计" + clock(System.currentTimeMillis() + f.shipMinutes * 60000L) + "送达");
        return m;
    }

    static Object create(Call c, boolean now) throws Fail {
        Book b = book(c.state);
        User u = user(c);
        Facility f = facility(b, c.b("facilityId"));
        Addr a = addr(b, u, c.b("contactMechId"));
        Facility at = facilityOf(b, a);
        if (at == null || !at.facilityId.equals(f.facilityId)) {
            throw new Fail("406", "收货地址不在当前站点的配送范围内");
        }
        List<Line> lines = orderLines(c, b, u, f, now);
        BigDecimal goods = goods(lines), ship = shipFee(f, goods), payable = goods.add(ship);
        List<Adjust> adjusts = new ArrayList<>();
        List<Coupon> spent = new ArrayList<>();
        JsonElement list = c.body().get("couponList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "couponId");
                Coupon k = null;
                for (Coupon x : b.data.coupons) {
                    if (x.couponId.equals(id) && usable(x, u, f.cityCode)) {
                        k = x;
                    }
                }
                Promo pr = k == null ? null : promo(b, k.promoId);
                BigDecimal off = pr == null ? null : deduction(b, pr, lines, goods, ship);
                if (off == null) {
                    throw new Fail("409", "优惠券不可用: " + id);
                }
                for (Adjust done : adjusts) {
                    if (done.applyType.equals(pr.promoApplyType)) {
                        throw new Fail("409", "同类优惠券只能使用一张");
                    }
                }
                Adjust adj = new Adjust();
                adj.couponId = k.couponId;
                adj.promoId = pr.promoId;
                adj.applyType = pr.promoApplyType;
                adj.comments = pr.promoType + "：" + pr.promoName;
                adj.amount = off;
                adjusts.add(adj);
                spent.add(k);
                payable = payable.subtract(off);
            }
        }
        if (payable.signum() <= 0) {
            throw new Fail("407", "支付金额不能为零或负数");
        }
        if (c.b("orderAmount") != null && Cart.dec(c.b("orderAmount")).compareTo(payable) != 0) {
            throw new Fail("408", "订单金额有变化（应付" + Cart.money(payable) + "元），请重新确认");
        }
        Order o = new Order();
        o.orderId = "RO" + c.state.nextId("");
        o.userLoginId = u.userLoginId;
        o.facilityId = f.facilityId;
        o.cityCode = f.cityCode;
        o.status = "ORDER_CREATED";
        o.created = System.currentTimeMillis();
        o.orderDate = time(new Date(o.created));
        o.lines = lines;
        o.adjusts = adjusts;
        o.goods = goods;
        o.shipFee = ship;
        o.payable = payable;
        o.address = a;
        a.lastUsed = b.clock++;
        for (Line l : lines) {
            f.stock.put(l.productId, f.stock.get(l.productId) - l.quantity);
        }
        for (Coupon k : spent) {
            k.orderId = o.orderId;
        }
        if (!now) {
            for (Iterator<Line> it = cart(b, u).iterator(); it.hasNext(); ) {
                Line l = it.next();
                for (Line ordered : lines) {
                    if (ordered.itemSeqId.equals(l.itemSeqId)) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        b.orders.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("totalAmount", Cart.money(payable));
        return m;
    }

    static Order find(Book b, String orderId) {
        for (Order o : b.orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    static Order order(Book b, User u, String orderId) throws Fail {
        Order o = find(b, orderId);
        if (o == null || !o.userLoginId.equals(u.userLoginId)) {
            throw new Fail("231", "订单不存在: " + orderId);
        }
        return o;
    }

    /** Stock goes back to the facility and the coupons to the user. */
    static void cancel(Book b, Order o) {
        o.status = "ORDER_CANCELLED";
        Facility f = facilityOrNull(b, o.facilityId);
        for (Line l : o.lines) {
            Integer s = f.stock.get(l.productId);
            f.stock.put(l.productId, (s == null ? 0 : s) + l.quantity);
        }
        for (Coupon k : b.data.coupons) {
            if (o.orderId.equals(k.orderId)) {
                k.orderId = null;
            }
        }
    }

    static void expire(Book b) {
        for (Order o : b.orders) {
            if ("ORDER_CREATED".equals(o.status) && remaining(b, o) <= 0) {
                cancel(b, o);
            }
        }
    }

    static long remaining(Book b, Order o) {
        if (!"ORDER_CREATED".equals(o.status)) {
            return 0;
        }
        return Math.max(0, (o.created + b.data.payMinutes * 60000L - System.currentTimeMillis()) / 1000);
    }

    static String desc(String status) {
        switch (status) {
            case "ORDER_CREATED":
                return "待付款";
            case "ORDER_PROCESSING":
                return "待配送";
            case "ORDER_APPROVED":
                return "配送中";
            case "ORDER_COMPLETED":
                return "已完成";
            case "ORDER_CANCELLED":
                return "已取消";
            default:
                return status;
        }
    }

    static String arrive(Book b, Order o) {
        Facility f = facilityOrNull(b, o.facilityId);
        long from = o.paidAt > 0 ? o.paidAt : o.created;
        return clock(from + (f == null ? 0 : f.shipMinutes) * 60000L);
    }

    /** One order as the list (OrderListItem) and the detail screens (RetailOrderDetail) read it. */
    static Map<String, Object> orderView(ShopState s, Book b, Order o) {
        Facility f = facilityOrNull(b, o.facilityId);
        Courier milkman = f == null || f.milkmanId == null ? null : s.courier(f.milkmanId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("orderDate", o.orderDate);
        // The detail screens show orderAmount as 商品金额 and orderRemaningAmount as 实付款.
        m.put("orderAmount", Cart.money(o.goods));
        m.put("orderPaymentAmount", Cart.money(o.payable));
        m.put("paidAmount", Cart.money(o.paid));
        m.put("orderRemaningAmount", Cart.money(o.payable));
        m.put("createdBy", o.userLoginId);
        m.put("orderStatus", o.status);
        m.put("orderStatusDesc", desc(o.status));
        m.put("canBeCanceled", "ORDER_CREATED".equals(o.status) || "ORDER_PROCESSING".equals(o.status) ? "Y" : "N");
        if (milkman != null) {
            m.put("milkmanId", milkman.partyId);
            m.put("milkmanName", milkman.name);
            m.put("milkmanMobile", milkman.mobile);
        }
        m.put("companyId", f == null ? null : f.companyId);
        m.put("companyName", f == null ? null : f.companyName);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Line l : o.lines) {
            items.add(item(b, l, f, "00", ""));
        }
        m.put("items", items);
        Map<String, Object> ship = new LinkedHashMap<>();
        ship.put("address", o.address.address + (o.address.houseNumber == null ? "" : "|" + o.address.houseNumber));
        ship.put("toName", o.address.toName);
        ship.put("mobile", o.address.mobile);
        ship.put("latitude", o.address.latitude);
        ship.put("longitude", o.address.longitude);
        m.put("shipAddress", ship);
        m.put("shipFee", Cart.money(o.shipFee));
        List<Map<String, Object>> promos = new ArrayList<>();
        int n = 1;
        for (Adjust a : o.adjusts) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("orderAdjustmentId", o.orderId + "-" + n++);
            p.put("adjustmentType", "PROMOTION_ADJUSTMENT");
            p.put("orderId", o.orderId);
            p.put("promoId", a.promoId);
            p.put("couponId", a.couponId);
            p.put("amount", "-" + Cart.money(a.amount));
            p.put("comments", a.comments);
            p.put("description", a.comments);
            promos.add(p);
        }
        m.put("promoInfos", promos);
        m.put("countDownSeconds", String.valueOf(remaining(b, o)));
        m.put("exceptedPoints", String.valueOf(o.payable.setScale(0, RoundingMode.DOWN).intValue()));
        m.put("paymentDate", o.paymentDate);
        m.put("shipEstimateTime", "预计" + arrive(b, o) + "送达");
        if (f != null) {
            m.put("startLat", f.lat);
            m.put("startLong", f.lng);
        }
        return m;
    }

    // ---- small helpers ----

    static int qty(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String clock(long ms) {
        return new SimpleDateFormat("HH:mm").format(new Date(ms));
    }
}
