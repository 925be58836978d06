// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellazo.server.ShopState.Banner;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.Category;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.Coupon;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Product;
import com.tellazo.server.ShopState.Province;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The v1 shop APIs (unnamed.* tasks of the old home, search, product, cart, fast order and pay
 * screens) on the shared state: the products, the user's cart lines and the orders placed from them,
 * as v2 sees them. Delivery modes are "ID-name": every day, every other day, working days,
 * user-defined (as every day). A cart item delivers unitpurchasequantity units on each delivery day
 * from startDay to endDay; its price is the product's price times all the units. A v1 line keeps its
 * mode in v1ShipModule and stands in v2 under the twin delivery method (V2_MODES).
 */
final class V1Shop {
    private V1Shop() {
    }

    /** The delivery modes: id, title, and "Y" when the user picks the days. */
    static final String[][] SHIP_MODES = {
            {"EVERYDAY-每天送", "每天送", "N"},
            {"ALTERNATE-隔天送", "隔天送", "N"},
            {"WEEKDAY-工作日送", "工作日送", "N"},
            {"CUSTOM-自定义", "自定义", "Y"}};

    /**
     * The v2 delivery method (shop-data.json deliverMethods) each v1 mode stands under: every day
     * 天天送 "3", every other day 隔日送 "2". Working days and user-defined have no v2 twin: they stand
     * under 天天送 (the user-defined mode delivers every day here), their own mode kept in the line;
     * the v2 views count a working-days line's weekends too, the v1 answers and order totals do not.
     */
    static final String[] V2_MODES = {"3", "2", "3", "3"};

    /** What the v1 shop keeps beside the shared state, one per state (a restart seeds afresh). */
    static final class Books {
        final Map<String, Integer> praises = new LinkedHashMap<>();
    }

    private static final Map<ShopState, Books> BOOKS = new WeakHashMap<>();

    static synchronized Books books(ShopState state) {
        Books b = BOOKS.get(state);
        if (b == null) {
            b = new Books();
            BOOKS.put(state, b);
        }
        return b;
    }

    static void register() {
        ShopServer.v1("getAdList", c -> {
            JsonArray ads = new JsonArray();
            for (Banner b : c.state.banners) {
                if ("HOME_NEW_IMG_TWO".equals(b.place)) {
                    JsonObject ad = new JsonObject();
                    ad.addProperty("imageUrl", b.imgUrl);
                    ads.add(ad);
                }
            }
            return with("adList", ads);
        });
        ShopServer.v1("getHotProductList", c -> {
            JsonArray hot = new JsonArray();
            for (Product p : c.state.products) {
                if (p.hot) {
                    hot.add(item(p));
                }
            }
            return with("hotProduct", hot);
        });
        ShopServer.v1("getHotSearchList", c -> {
            JsonArray words = new JsonArray();
            for (Product p : c.state.products) {
                if (p.hot) {
                    words.add(p.name);
                }
            }
            for (Category cat : c.state.categories) {
                words.add(cat.name);
            }
            return with("hotSearch", words);
        });
        ShopServer.v1("getProductCategoryList", c -> {
            // These categories have no children, so each lists itself as its one sub-category.
            JsonArray items = new JsonArray();
            for (Category cat : c.state.categories) {
                int count = 0;
                for (Product p : c.state.products) {
                    count += cat.categoryId.equals(p.categoryId) ? 1 : 0;
                }
                JsonObject sub = new JsonObject();
                sub.addProperty("categoryId", cat.categoryId);
                sub.addProperty("categoryTitle", cat.name);
                sub.addProperty("productCount", String.valueOf(count));
                JsonObject item = new JsonObject();
                item.addProperty("categoryId", cat.categoryId);
                item.addProperty("categoryTitle", cat.name);
                item.addProperty("parentCategoryId", "bdroot");
                JsonArray subs = new JsonArray();
                subs.add(sub);
                item.add("subProductCategory", subs);
                items.add(item);
            }
            return with("items", items);
        });
        ShopServer.v1("getProductList", V1Shop::productList);
        ShopServer.v1("getProductDetail", c -> {
            Product p = byIdOrName(c);
            JsonObject out = item(p);
            out.addProperty("largePicURI", p.imgUrl);
            out.addProperty("configPrice", p.spmPrice == null || p.spmPrice.isEmpty() ? p.price : p.spmPrice);
            out.addProperty("type", milkType(c.state, p));
            out.addProperty("praiseTimes", String.valueOf(praises(c.state, p.productId)));
            out.addProperty("isSoldOut", "N");
            return out;
        });
        ShopServer.v1("getProductVolumn", c -> {
            Product p = byIdOrName(c);
            JsonArray volumes = new JsonArray();
            for (Product other : c.state.products) {
                if (other.name.equals(p.name)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("AsscProd", other.productId);
                    v.addProperty("AsscProdVolume", other.volume);
                    v.addProperty("AsscProdImage", other.imgUrl);
                    volumes.add(v);
                }
            }
            return with("volumnProduct", volumes);
        });
        ShopServer.v1("getProductPraise", c -> {
            Product p = product(c, c.b("productId"));
            Books books = books(c.state);
            books.praises.put(p.productId, praises(c.state, p.productId) + 1);
            JsonObject out = new JsonObject();
            out.addProperty("praiseTimes", String.valueOf(praises(c.state, p.productId)));
            return out;
        });
        ShopServer.v1("findShipModelList", c -> {
            JsonArray modes = new JsonArray();
            for (String[] m : SHIP_MODES) {
                JsonObject mode = new JsonObject();
                mode.addProperty("id", m[0]);
                mode.addProperty("title", m[1]);
                mode.addProperty("special", m[2]);
                modes.add(mode);
            }
            return with("shipModeList", modes);
        });
        ShopServer.v1("getSystemParam", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("minOrderDuration", 7);
            out.addProperty("maxOrderDuration", 150);
            out.addProperty("orderLifeCycle", 180);
            out.addProperty("adLastTime", 5);
            out.addProperty("currentDate", day(new Date()));
            return out;
        });
        ShopServer.v1("getCurrentDate", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("currentDate", day(new Date()));
            return out;
        });
        ShopServer.v1("shoppingCartAddPreview", c -> preview(c, product(c, c.b("productId"))));
        ShopServer.v1("shoppingCartUpdatePreview", c -> {
            CartLine item = cartItem(c, c.v1User(), c.b("itemId"));
            return preview(c, product(c, item.productId));
        });
        ShopServer.v1("shoppingAddProduct", c -> {
            User u = c.v1User();
            Product p = product(c, c.b("productId"));
            CartLine item = new CartLine();
            // digits only: the v1 cart parses item ids as numbers
            item.itemSeqId = c.state.nextId("");
            item.productId = p.productId;
            City city = city(c.state, u);
            item.cityCode = city.code;
            for (String sup : Catalog.suppliersOf(c.state, city)) {
                if (item.supplierId == null && p.suppliers.contains(sup)) {
                    item.supplierId = sup;
                }
            }
            if (item.supplierId == null) {
                item.supplierId = city.supplierPartyId;
            }
            fill(c, item);
            c.state.cart(u.userLoginId).add(item);
            return null;
        });
        ShopServer.v1("shoppingUpdateProduct", c -> {
            fill(c, cartItem(c, c.v1User(), c.b("itemId")));
            return null;
        });
        ShopServer.v1("deleteShoppingCartProduct", c -> {
            User u = c.v1User();
            c.state.cart(u.userLoginId).remove(cartItem(c, u, c.b("itemId")));
            return null;
        });
        ShopServer.v1("clearShoppingCart", c -> {
            c.state.cart(c.v1User().userLoginId).clear();
            return null;
        });
        ShopServer.v1("getShoppingCartProducts", c -> {
            User u = c.v1User();
            JsonArray products = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (CartLine item : c.state.cart(u.userLoginId)) {
                Product p = c.state.product(item.productId);
                int quantity = quantity(item);
                JsonObject o = new JsonObject();
                o.addProperty("itemId", item.itemSeqId);
                o.addProperty("productId", p.productId);
                o.addProperty("productPromotionId", promotionOf(c.state, u));
                o.addProperty("quantity", String.valueOf(quantity));
                o.addProperty("unitpurchasequantity", String.valueOf(item.unitQuantity));
                o.addProperty("unitPrice", p.price);
                o.addProperty("startDate", item.startDate);
                o.addProperty("endDate", item.endate);
                o.addProperty("shipModule", mode(item));
                o.addProperty("productName", p.name);
                o.addProperty("picURI", p.imgUrl);
                o.addProperty("volume", p.volume);
                o.addProperty("type", milkType(c.state, p));
                products.add(o);
                total = total.add(new BigDecimal(p.price).multiply(BigDecimal.valueOf(quantity)));
            }
            JsonObject out = with("products", products);
            out.addProperty("totalPrice", total.setScale(2, RoundingMode.HALF_UP));
            out.addProperty("adjustmentTotal", BigDecimal.ZERO);
            out.addProperty("point", total.setScale(0, RoundingMode.DOWN).intValue());
            return out;
        });
        ShopServer.v1("checkPromoCode", c -> {
            User u = c.v1User();
            cartItem(c, u, c.b("itemId"));
            String code = c.b("promoCode");
            for (Coupon coupon : c.state.coupons) {
                if (coupon.couponId.equals(code) && u.userLoginId.equals(coupon.userLoginId) && !coupon.used) {
                    JsonObject out = new JsonObject();
                    out.addProperty("discount", new BigDecimal(coupon.amount));
                    return out;
                }
            }
            throw new Fail("501", "优惠码无效");
        });
        ShopServer.v1("orderPreviewInfo", c -> {
            BigDecimal total = BigDecimal.ZERO;
            JsonElement products = c.body().get("products");
            if (products != null && products.isJsonArray()) {
                for (JsonElement e : products.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Product p = product(c, str(o, "productId"));
                    int units = o.has("unitpurchasequantity") ? o.get("unitpurchasequantity").getAsInt() : 1;
                    int quantity = deliveries(str(o, "shipModule"), str(o, "startDay"), str(o, "endDay")) * units;
                    total = total.add(new BigDecimal(p.price).multiply(BigDecimal.valueOf(quantity)));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("orderPrice", total.setScale(2, RoundingMode.HALF_UP));
            out.addProperty("score", String.valueOf(total.setScale(0, RoundingMode.DOWN).intValue()));
            return out;
        });
        // As Cart.createOrder places a v2 order: the whole cart, priced as the v1 cart shows it.
        ShopServer.v1("orderCreate", c -> {
            ShopState s = c.state;
            User u = c.v1User();
            List<CartLine> cart = s.cart(u.userLoginId);
            if (cart.isEmpty()) {
                throw new Fail("502", "购物车是空的");
            }
            Order order = new Order();
            order.orderId = s.nextId("SO");
            order.userLoginId = u.userLoginId;
            order.cityCode = cart.get(0).cityCode;
            order.supplierPartyId = cart.get(0).supplierId;
            ShopState.Address to = V1Account.orderAddress(s, u, c.b("shipAddressId"));
            order.contactMechId = to == null ? null : to.contactMechId;
            order.kind = "cart";
            order.createDate = LocalDateTime.now(Cart.SH).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            order.isInstallBox = "1".equals(c.b("needbox")) ? "Y" : "N";
            order.companyId = u.companyId;
            order.paymentType = c.b("paymentWay");
            BigDecimal total = BigDecimal.ZERO;
            for (CartLine item : cart) {
                CartLine line = item.copy();
                line.v1Price = s.product(item.productId).price;
                order.items.add(line);
                total = total.add(new BigDecimal(s.product(item.productId).price).multiply(BigDecimal.valueOf(quantity(item))));
            }
            BigDecimal couponAmt = BigDecimal.ZERO;
            JsonElement codes = c.body().get("promoCodeList");
            if (codes != null && codes.isJsonArray()) {
                for (JsonElement e : codes.getAsJsonArray()) {
                    String code = str(e.getAsJsonObject(), "promoCode");
                    for (Coupon coupon : s.coupons) {
                        if (coupon.couponId.equals(code) && u.userLoginId.equals(coupon.userLoginId) && !coupon.used) {
                            coupon.used = true;
                            coupon.orderId = order.orderId;
                            couponAmt = couponAmt.add(new BigDecimal(coupon.amount));
                        }
                    }
                }
            }
            order.total = total.setScale(2, RoundingMode.HALF_UP);
            order.couponAmt = couponAmt.setScale(2, RoundingMode.HALF_UP);
            order.fullCut = order.pointsAmt = order.empAmt = order.spmAmt = Cart.ZERO;
            order.payable = total.subtract(couponAmt).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
            order.due = order.payable;
            order.status = "EXT_COD".equals(order.paymentType) ? "ORDER_APPROVED" : "ORDER_CREATED";
            s.orders.add(order);
            for (CartLine item : cart) {
                s.product(item.productId).sales += quantity(item);
            }
            cart.clear();
            u.orderCount++;
            JsonObject out = new JsonObject();
            out.addProperty("orderId", order.orderId);
            out.addProperty("orderStatus", order.status);
            out.addProperty("custLoginId", u.userLoginId);
            out.addProperty("grandTotal", order.payable);
            return out;
        });
        ShopServer.v1("wechatPrepay", c -> {
            User u = c.v1User();
            String orderId = c.b("orderId");
            Order order = orderId == null ? null : c.state.order(orderId);
            if (order == null || !order.userLoginId.equals(u.userLoginId) || !"ORDER_CREATED".equals(order.status)) {
                throw new Fail("503", "订单不能支付");
            }
            // The prepay id, nonce and sign here are MD5 digests of the order id, its payable
            // amount and the timestamp, and no WeChat Pay order is placed. With WeChat Pay, the
            // prepay id comes from its unified order call, and the app's sign is computed over the
            // sorted payment fields with the merchant key. So the WeChat SDK would not accept
            // these values as a real payment.
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject out = new JsonObject();
            out.addProperty("partnerid", "1900000109");
            out.addProperty("prepayId", "wx" + ShopState.md5(orderId + stamp).substring(0, 24));
            out.addProperty("nonceStr", ShopState.md5(stamp + orderId).substring(0, 16));
            out.addProperty("timeStamp", stamp);
            out.addProperty("packageValue", "Sign=WXPay");
            out.addProperty("sign", ShopState.md5(orderId + order.payable + stamp).toUpperCase(Locale.US));
            return out;
        });
        ShopServer.v1("updateFlowBytes", c -> {
            c.v1User();
            return null;
        });
        ShopServer.v1("updateLocation", c -> {
            c.v1User();
            return null;
        });
    }

    /** getProductList: keyword, category, filters (category name, unit, volume range), sort, page. */
    private static JsonObject productList(Call c) throws Fail {
        String keyword = c.b("keyword");
        String categoryId = c.b("categoryId");
        String type = c.b("typeFilter");
        String pack = c.b("packageFilter");
        String volume = c.b("volumFilter");
        int sort = c.b("sortType") == null ? 0 : Integer.parseInt(c.b("sortType"));
        int start = c.b("startRow") == null ? 0 : Integer.parseInt(c.b("startRow"));
        int max = c.b("maxRowCount") == null ? 10 : Integer.parseInt(c.b("maxRowCount"));
        List<Product> found = new ArrayList<>();
        for (Product p : c.state.products) {
            String cat = categoryName(c.state, p);
            if (keyword != null && !keyword.isEmpty() && !p.name.contains(keyword) && !keyword.equals(cat)) {
                continue;
            }
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(p.categoryId)) {
                continue;
            }
            if (type != null && !type.isEmpty() && !type.equals(cat)) {
                continue;
            }
            if (pack != null && !pack.isEmpty() && (p.unit == null || !pack.startsWith(p.unit))) {
                continue;
            }
            if (volume != null && !volume.isEmpty() && !inVolume(p.volume, volume)) {
                continue;
            }
            found.add(p);
        }
        Comparator<Product> order;
        if (sort == 2 || sort == 3) {
            order = Comparator.comparing(p -> new BigDecimal(p.price));
        } else if (sort == 4 || sort == 5) {
            order = Comparator.comparingInt(p -> ml(p.volume));
        } else {
            order = Comparator.comparing(p -> p.hot ? 0 : 1);
        }
        // Even sort types are the descending ones (the screen labels them so); 0 is hot first.
        if (sort == 2 || sort == 4) {
            order = order.reversed();
        }
        Collections.sort(found, order);
        JsonArray items = new JsonArray();
        for (int i = start; i < found.size() && i < start + max; i++) {
            items.add(item(found.get(i)));
        }
        JsonObject out = with("productList", items);
        out.addProperty("numberOfRows", found.size());
        out.addProperty("productSize", items.size());
        return out;
    }

    /** What a product would be in the cart with the body's mode, dates and units per delivery. */
    private static JsonObject preview(Call c, Product p) throws Fail {
        String start = c.b("startDay");
        String end = c.b("endDay");
        int units = c.b("unitpurchasequantity") == null ? 1 : Integer.parseInt(c.b("unitpurchasequantity"));
        int quantity = deliveries(c.b("shipModule"), start, end) * Math.max(units, 1);
        JsonObject out = new JsonObject();
        out.addProperty("quantity", quantity);
        out.addProperty("totalPrice", new BigDecimal(p.price).multiply(BigDecimal.valueOf(quantity)).setScale(2, RoundingMode.HALF_UP));
        out.addProperty("startDay", start);
        out.addProperty("endDay", end);
        return out;
    }

    /** The delivery days from start to end (yyyy-MM-dd, both included) under the mode. */
    static int deliveries(String shipModule, String start, String end) throws Fail {
        if (start == null || end == null) {
            throw new Fail("504", "请选择配送日期");
        }
        Calendar day = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTime(f.parse(start));
            last.setTime(f.parse(end));
        } catch (ParseException e) {
            throw new Fail("504", "日期格式错误");
        }
        if (last.before(day)) {
            throw new Fail("505", "结束日期早于开始日期");
        }
        String mode = shipModule == null ? "" : shipModule;
        int count = 0;
        int index = 0;
        while (!day.after(last)) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (mode.startsWith("ALTERNATE")) {
                if (index % 2 == 0) {
                    count++;
                }
            } else if (mode.startsWith("WEEKDAY")) {
                if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                    count++;
                }
            } else {
                count++;
            }
            index++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return count;
    }

    private static void fill(Call c, CartLine item) throws Fail {
        String mode = c.b("shipModule") != null ? c.b("shipModule") : SHIP_MODES[0][0];
        deliveries(mode, c.b("startDay"), c.b("endDay"));
        item.v1ShipModule = mode;
        item.shipModuleId = V2_MODES[0];
        for (int i = 0; i < SHIP_MODES.length; i++) {
            if (SHIP_MODES[i][0].equals(mode)) {
                item.shipModuleId = V2_MODES[i];
            }
        }
        item.startDate = c.b("startDay");
        item.endate = c.b("endDay");
        item.unitQuantity = c.b("unitpurchasequantity") == null ? 1 : Math.max(1, Integer.parseInt(c.b("unitpurchasequantity")));
    }

    /** The line's v1 mode: its own, else the v1 twin of its v2 method, else the v2 method id. */
    static String mode(CartLine item) {
        if (item.v1ShipModule != null) {
            return item.v1ShipModule;
        }
        for (int i = 0; i < V2_MODES.length; i++) {
            if (V2_MODES[i].equals(item.shipModuleId)) {
                return SHIP_MODES[i][0];
            }
        }
        return item.shipModuleId;
    }

    /** All the units the line delivers, by the v1 mode. */
    private static int quantity(CartLine item) throws Fail {
        return deliveries(mode(item), item.startDate, item.endate) * item.unitQuantity;
    }

    /** The v1 shop's city for the user: his profile city, else the first one (the v1 addresses lie in Shanghai). */
    private static City city(ShopState s, User u) {
        for (Province p : s.provinces) {
            for (City city : p.cities) {
                if (city.name.equals(u.city)) {
                    return city;
                }
            }
        }
        return s.provinces.get(0).cities.get(0);
    }

    private static CartLine cartItem(Call c, User u, String itemId) throws Fail {
        for (CartLine item : c.state.cart(u.userLoginId)) {
            if (item.itemSeqId.equals(itemId)) {
                return item;
            }
        }
        throw new Fail("506", "购物车中没有该商品");
    }

    /** A promotion id when the user has an unused coupon, so the cart offers the code entry. */
    private static String promotionOf(ShopState state, User u) {
        for (Coupon coupon : state.coupons) {
            if (u.userLoginId.equals(coupon.userLoginId) && !coupon.used) {
                return "PROMO";
            }
        }
        return "";
    }

    private static Product product(Call c, String id) throws Fail {
        Product p = id == null ? null : c.state.product(id);
        if (p == null) {
            throw new Fail("404", "商品不存在");
        }
        return p;
    }

    /** ReqGetProductDetail's "productIdOrName": a product's id or its name. */
    private static Product byIdOrName(Call c) throws Fail {
        String key = c.b("productIdOrName");
        for (Product p : c.state.products) {
            if (p.name.equals(key)) {
                return p;
            }
        }
        return product(c, key);
    }

    private static int praises(ShopState state, String productId) {
        Integer n = books(state).praises.get(productId);
        return n == null ? 0 : n;
    }

    private static String categoryName(ShopState state, Product p) {
        Category cat = state.category(p.categoryId);
        return cat == null ? "" : cat.name;
    }

    /** Product.productType: "milk" or "yoghourt" (their delivery lead times differ), from the category. */
    private static String milkType(ShopState state, Product p) {
        Category cat = state.category(p.categoryId);
        return cat == null ? null : cat.milkType;
    }

    /** A product as the v1 lists carry it (OrderProductItem's fields). */
    private static JsonObject item(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.productId);
        o.addProperty("productName", p.name);
        o.addProperty("picURI", p.imgUrl);
        o.addProperty("volume", p.volume);
        o.addProperty("price", new BigDecimal(p.price));
        return o;
    }

    /** "250ml以下", "250ml-500ml", "500ml以上" against the product's volume. */
    private static boolean inVolume(String volume, String range) {
        int ml = ml(volume);
        if (range.endsWith("以下")) {
            return ml < ml(range);
        }
        if (range.endsWith("以上")) {
            return ml > ml(range);
        }
        String[] ends = range.split("-");
        return ends.length == 2 && ml >= ml(ends[0]) && ml <= ml(ends[1]);
    }

    /** The millilitres of "250ml", "1L" or "900g" (grams count as millilitres). */
    static int ml(String volume) {
        if (volume == null) {
            return 0;
        }
        String digits = volume.replaceAll("[^0-9.]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        double n = Double.parseDouble(digits);
        return (int) (volume.toLowerCase(Locale.US).contains("ml") || !volume.toUpperCase(Locale.US).contains("L") ? n : n * 1000);
    }

    private static JsonObject with(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (p != null) {
                b.append(p);
            }
        }
        return b.toString();
    }
}
