// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's state: seeded from shop-data.json (class path, else the path in the system property
 * tellazo.server.data, else stubs/server/src/main/resources/shop-data.json), then changed by the
 * requests. Handlers run one at a time (ShopServer locks this object around each call).
 */
public class ShopState {
    public static final String DATA_FILE = "shop-data.json";

    // ---- seeded ----
    public List<Province> provinces = new ArrayList<>();
    public List<Supplier> suppliers = new ArrayList<>();
    public List<Courier> couriers = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<MilkCard> milkCards = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<HomeConf> homeConfigs = new ArrayList<>();
    public AppVersion appVersion = new AppVersion();
    public Map<String, Integer> orderRestrictions = new LinkedHashMap<>();
    public List<DeliverMethod> deliverMethods = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Promo> promos = new ArrayList<>();
    public List<ProductZone> productZones = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public PayConf payConfig = new PayConf();
    /** The cart's full-cut: at least over, cut off once. */
    public String fullCutOver, fullCutAmount;

    // ---- runtime ----
    public final transient Map<String, Session> sessions = new LinkedHashMap<>();
    public final transient Map<String, Sms> smsCodes = new LinkedHashMap<>();
    public final transient Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Back office: the app packages handed out under ShopServer.DOWNLOADS, by file name. */
    public final transient Map<String, byte[]> downloads = new LinkedHashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    private transient int nextUser = 1;
    public final transient Map<String, List<CartLine>> carts = new LinkedHashMap<>();
    /** The order each user is confirming: the cart lines ticked, or the quick-buy line. */
    public final transient Map<String, Pending> pending = new LinkedHashMap<>();
    public final transient List<Order> orders = new ArrayList<>();
    /** Renewal carts: user -> order id -> the order's lines planned for the next period. */
    public final transient Map<String, Map<String, Pending>> renewCarts = new LinkedHashMap<>();
    /** Devices that took a new-user red packet. */
    public final transient List<String> redPacketDevices = new ArrayList<>();
    private transient int nextSeq = 1;

    public static class Province {
        public String code, name, letter;
        public List<City> cities = new ArrayList<>();
    }

    /** supplyType "1" self-run (the city supplier serves every street), "2" agency (by street). */
    public static class City {
        public String code, name, supplyType, supplierPartyId;
        public boolean hot;
        public String launchImg, adImg, adAction, adActionUrl;
        public long launchExpire;
        public List<County> counties = new ArrayList<>();
    }

    public static class County {
        public String code, name;
        public List<Zone> streets = new ArrayList<>();
    }

    /** A delivery zone (street, geoTypeId SALES_TERRITORY) with its supplier and courier. */
    public static class Zone {
        public String code, name, supplierPartyId, courierPartyId, isGeoVendor;
    }

    public static class Supplier {
        /** companyName: the company the station belongs to (the order screens show "company/station"). */
        public String partyId, name, phone, companyName;
        public boolean vendor;
    }

    public static class Courier {
        public String partyId, name, mobile;
    }

    public static class Category {
        public String categoryId, name, iconUrl, imgUrl, titleColor, cornerMark;
        /** The name the app also routes by (FreshMilk, FreshYogurt) and the search filter milk/yoghourt. */
        public String alias, milkType, adImg;
    }

    public static class Product {
        public String productId, name, categoryId, price, rushPrice, spmPrice, volume, unit, imgUrl;
        public boolean hot;
        /** Units sold (grows with orders), package bag/box/cup/bottle/can/group, description. */
        public int sales;
        public String packages, desc;
        public List<String> deliveryModes = new ArrayList<>();
        public List<String> suppliers = new ArrayList<>();
    }

    public static class User {
        public String userLoginId, partyId, phone, nickname, gender, province, city, area, address1, address2,
                cardId, maritalStatus, salary, emailAddress, firstName, isSuperMem, isDietitian, birthUpdateEnable;
        /** Plain in the data file; kept as encyptPwd (lowercase hex MD5) once loaded. */
        public String password;
        public int year, month, date, points;
        /** Orders placed so far: 0 makes a "NewUser". */
        public int orderCount;
        /** The wallet (virtual milk card); password plain in the data file, encyptPwd once loaded. */
        public String walletBalance, walletPassword, walletCardNo, companyId, empDiscountRate;
        /** The contact number of the profile (the bound phone until one is set). */
        public String contactNumber;
    }

    public static class MilkCard {
        public String cardNo, password, balance, userLoginId, status, purchaseDate;
    }

    public static class Coupon {
        public String couponId, name, type, amount, minAmount, expireDate, userLoginId;
        public boolean used;
        /** The promo it was claimed from, "percentage" or "amount", the order that spent it. */
        public String promoId, discountType, orderId, fromDate;
    }

    /** A delivery mode: crmRuleType "1" one day, "2" every other day, "3" every day; courier = sent by post. */
    public static class DeliverMethod {
        public String crmRuleId, crmName, crmRuleType, crmRuleDescription, minCrmDuration, minOrderTotalMilk;
        public boolean courier;
        /** Days between two deliveries of a range mode. */
        public int step = 1;
    }

    public static class Address {
        public String contactMechId, userLoginId, toName, mobile, cityCode, countyCode, streetCode, address, isDefault;
        public long lastUsed;
    }

    /**
     * A coupon offer: claimed in the coupon centre (channel "center"), by milk-card holders ("milk"),
     * by new users ("newUser"), by invitation ("recommend"), or by its code; products empty = all.
     */
    public static class Promo {
        public String promoId, name, amount, minAmount, discountType, code, channel, imgUrl;
        public int validDays, perUser, stock;
        public List<String> cities = new ArrayList<>();
        public List<String> products = new ArrayList<>();
    }

    /** A product zone (CustomZoneActivity) or stock page block, by imgTitleId. */
    public static class ProductZone {
        public String imgTitleId, name, imgUrl;
        public List<String> productIds = new ArrayList<>();
    }

    /** A discover-tab article; catalogType 1 health, 2 wiki, 3 brand, 0 slideshow. */
    public static class Article {
        public int objectId, catalogType;
        public String objectName, catalogName, imagePath, objectLink, channel, context, date;
    }

    public static class PayConf {
        public List<String> methods = new ArrayList<>();
        public Map<String, String> tips = new LinkedHashMap<>();
    }

    /** A cart line, also an order's item: a product with its delivery plan. */
    public static class CartLine {
        public String itemSeqId, productId, cityCode, supplierId, shipModuleId, inteval, startDate, endate, selected = "Y",
                useSpmPrice = "N", couponId;
        public int unitQuantity;
        /** The v1 delivery mode of a line the v1 shop put in (V1Shop.SHIP_MODES), null for v2 lines. */
        public String v1ShipModule;
        /** A v1 order's line: the unit price the v1 cart charged for it (V1Shop orderCreate). */
        public String v1Price;
        /** A renewal cart's line: the days of the order line it renews. */
        public String primaryStartDate, primaryEndDate;

        public CartLine copy() {
            CartLine c = ShopServer.GSON.fromJson(ShopServer.GSON.toJson(this), CartLine.class);
            return c;
        }
    }

    public static class Pending {
        public String kind, cityCode, orderId;
        public List<CartLine> lines = new ArrayList<>();
    }

    /** A card or wallet payment on an order. */
    public static class Payment {
        public String method, cardNo, amount, failReason;
        public boolean ok;
    }

    public static class Order {
        public String orderId, userLoginId, cityCode, supplierPartyId, contactMechId, status, createDate, sendTime,
                kind, renewOf, isInstallBox, companyId, activityType;
        public List<CartLine> items = new ArrayList<>();
        /** total = goods; due = what is left to pay. */
        public java.math.BigDecimal total, couponAmt, fullCut, pointsAmt, empAmt, spmAmt, payable, due;
        public int usedPoints;
        public List<Payment> payments = new ArrayList<>();
        /** The last card payment's attempts, for the part-pay answer. */
        public List<Payment> lastCardTry = new ArrayList<>();
        public String paymentType;
        public boolean luckyDrawn;
        /** Set by the station when the order is to be collected rather than delivered. */
        public String pickupAddress, pickupCode;
    }

    public String nextId(String prefix) {
        return prefix + (System.currentTimeMillis() / 1000 % 100000) + String.format("%04d", nextSeq++);
    }

    public List<CartLine> cart(String userLoginId) {
        List<CartLine> c = carts.get(userLoginId);
        if (c == null) {
            carts.put(userLoginId, c = new ArrayList<>());
        }
        return c;
    }

    public Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public Promo promo(String promoId) {
        for (Promo p : promos) {
            if (p.promoId.equals(promoId)) {
                return p;
            }
        }
        return null;
    }

    public DeliverMethod deliverMethod(String id) {
        for (DeliverMethod m : deliverMethods) {
            if (m.crmRuleId.equals(id)) {
                return m;
            }
        }
        return null;
    }

    public MilkCard milkCard(String cardNo) {
        for (MilkCard m : milkCards) {
            if (m.cardNo.equals(cardNo)) {
                return m;
            }
        }
        return null;
    }

    /** An image slot: place is the imgTitleId the app asks for; cities empty = every city. */
    public static class Banner {
        public String place, imgUrl, action, actionUrl, actionText;
        /** The activity an order-page notice belongs to (discountCoupon = three-month card). */
        public String imgCategory;
        public List<String> cities = new ArrayList<>();
    }

    public static class HomeConf {
        public String background, navigationBar, adimg, bottomImg, goToBuy;
        /** The stock page's background (StockingActivity), under the navigationBar colour. */
        public String stockBackground;
        public List<String> navigationColor = new ArrayList<>();
        public List<Map<String, String>> bottom = new ArrayList<>();
    }

    public static class AppVersion {
        public String versionId, appVersionId, createTime, forceUpdate, downloadUrl;
        public List<String> updateContent = new ArrayList<>();
    }

    public static class Session {
        public String tid, userLoginId, partyId, pin;
        public long openedAt;
    }

    public static class Sms {
        public String phone, type, code;
        public long sentAt;
    }

    // ---- loading ----

    public static ShopState load() throws IOException {
        InputStream in = ShopState.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in == null) {
            String path = System.getProperty("tellazo.server.data", "stubs/server/src/main/resources/" + DATA_FILE);
            in = new FileInputStream(new File(path));
        }
        ShopState s;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = ShopServer.GSON.fromJson(r, ShopState.class);
        }
        for (User u : s.users) {
            u.password = md5(u.password);
            u.walletPassword = md5(u.walletPassword);
        }
        return s;
    }

    // ---- the protocol encodings (twins of utils.AppLocalUtils) ----

    /** encyptPwd: lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** encrypt2: Base64 (no wrap) of the UTF-8 bytes. */
    public static String encrypt2(String s) {
        return s == null || s.isEmpty() ? s : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** decrypt2: the reverse of encrypt2. */
    public static String decrypt2(String s) {
        return s == null || s.isEmpty() ? s : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    // ---- look-ups ----

    public City city(String code) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                if (c.code.equals(code)) {
                    return c;
                }
            }
        }
        return null;
    }

    public County county(String code) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                for (County k : c.counties) {
                    if (k.code.equals(code)) {
                        return k;
                    }
                }
            }
        }
        return null;
    }

    public Zone zone(String code) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                for (County k : c.counties) {
                    for (Zone z : k.streets) {
                        if (z.code.equals(code)) {
                            return z;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The city that holds the zone or county with this code (or is this city). */
    public City cityOf(String code) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                if (c.code.equals(code)) {
                    return c;
                }
                for (County k : c.counties) {
                    if (k.code.equals(code)) {
                        return c;
                    }
                    for (Zone z : k.streets) {
                        if (z.code.equals(code)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    public Supplier supplier(String partyId) {
        for (Supplier s : suppliers) {
            if (s.partyId.equals(partyId)) {
                return s;
            }
        }
        return null;
    }

    public Courier courier(String partyId) {
        for (Courier c : couriers) {
            if (c.partyId.equals(partyId)) {
                return c;
            }
        }
        return null;
    }

    public Category category(String id) {
        for (Category c : categories) {
            if (c.categoryId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Product product(String id) {
        for (Product p : products) {
            if (p.productId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The products a supplier delivers. */
    public List<Product> productsOf(String supplierPartyId) {
        List<Product> out = new ArrayList<>();
        for (Product p : products) {
            if (supplierPartyId != null && p.suppliers.contains(supplierPartyId)) {
                out.add(p);
            }
        }
        return out;
    }

    public User userById(String userLoginId) {
        for (User u : users) {
            if (u.userLoginId.equals(userLoginId)) {
                return u;
            }
        }
        return null;
    }

    /** By login id or by phone number, as the login form takes either. */
    public User userByLogin(String loginOrPhone) {
        if (loginOrPhone == null) {
            return null;
        }
        for (User u : users) {
            if (loginOrPhone.equals(u.userLoginId) || loginOrPhone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The feedback the user sent (userStore/getProblemFeedback): problem id, phone, text and photo count. */
    public List<String[]> feedback(String userLoginId) {
        List<String[]> out = new ArrayList<>();
        for (AccountBook.Feedback f : AccountBook.of(this).feedback) {
            if (f.userLoginId.equals(userLoginId)) {
                out.add(new String[]{f.problemId, f.phone, f.content, String.valueOf(f.files)});
            }
        }
        return out;
    }

    /** Registers a phone number on its first SMS login. */
    public User register(String phone) {
        User u = new User();
        u.userLoginId = "tz" + phone;
        u.partyId = String.valueOf(20000 + nextUser++);
        u.phone = phone;
        u.isSuperMem = "N";
        u.isDietitian = "N";
        u.birthUpdateEnable = "Y";
        users.add(u);
        return u;
    }

    // ---- sessions and SMS codes ----

    public Session openSession(User u) {
        Session s = new Session();
        s.tid = UUID.randomUUID().toString().replace("-", "");
        s.userLoginId = u.userLoginId;
        s.partyId = u.partyId;
        s.pin = md5(u.userLoginId + s.tid);
        s.openedAt = System.currentTimeMillis();
        sessions.put(s.tid, s);
        return s;
    }

    /** The open session with this tid, if it belongs to uid. */
    public Session session(String uid, String tid) {
        Session s = tid == null ? null : sessions.get(tid);
        return s != null && s.userLoginId.equals(uid) ? s : null;
    }

    public void closeSession(String tid) {
        sessions.remove(tid);
    }

    /** Stores a fresh 6-digit code for the phone (the code a real shop would text). */
    public Sms sendSms(String phone, String type) {
        Sms sms = new Sms();
        sms.phone = phone;
        sms.type = type;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.sentAt = System.currentTimeMillis();
        smsCodes.put(phone, sms);
        System.out.println("[shop-server] SMS " + type + " to " + phone + ": " + sms.code);
        return sms;
    }

    /** The last code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        Sms s = smsCodes.get(phone);
        return s == null ? null : s.code;
    }

    /** True and spends the code when it is the one last sent to the phone (valid 10 minutes). */
    public boolean useSmsCode(String phone, String code) {
        Sms s = phone == null ? null : smsCodes.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim())
                || System.currentTimeMillis() - s.sentAt > 10 * 60 * 1000L) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }
}
