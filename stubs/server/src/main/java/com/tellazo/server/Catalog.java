// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.Article;
import com.tellazo.server.ShopState.Category;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.DeliverMethod;
import com.tellazo.server.ShopState.Product;
import com.tellazo.server.ShopState.ProductZone;
import com.tellazo.server.ShopState.Promo;
import com.tellazo.server.ShopState.Supplier;
import com.tellazo.server.ShopState.Zone;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Browsing (api/ProductHttp, the zone, stock and activity pages of api/HomePageHttp, api/FindApi)
 * and the product detail with its delivery modes and dates.
 */
final class Catalog {
    static final int FIND_PAGE = 2;

    private Catalog() {
    }

    static void register() {
        ShopServer.v2("productStore/getCategoryInfoById", c -> {
            List<Product> goods = goods(c, c.q("cityCode"), c.q("supplierPartyId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Category cat : c.state.categories) {
                boolean root = c.q("categoryId") == null || "bdroot".equals(c.q("categoryId"));
                if ((root || cat == category(c.state, c.q("categoryId"))) && !of(goods, cat).isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("categoryId", cat.categoryId);
                    m.put("categoryName", cat.name);
                    m.put("categoryIcon", cat.iconUrl);
                    out.add(m);
                }
            }
            return out;
        });
        ShopServer.v2("productStore/getSubCategoryList/bdroot/{zonecode}", c -> {
            List<Product> goods = goods(c, c.p("zonecode"), c.q("supplierPartyId"));
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("categoryId", "bdroot");
            List<Map<String, Object>> children = new ArrayList<>();
            for (Category cat : c.state.categories) {
                if (!of(goods, cat).isEmpty()) {
                    children.add(categoryWithProducts(cat, of(goods, cat)));
                }
            }
            root.put("childCategoryList", children);
            return root;
        });
        ShopServer.v2("productStore/getSubCategoryListAndProd/saleSort/{zonecode}", c -> {
            List<Product> goods = new ArrayList<>(goods(c, c.p("zonecode"), c.q("supplierPartyId")));
            Collections.sort(goods, new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Integer.compare(b.sales, a.sales);
                }
            });
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("productList", items(goods));
            return out;
        });
        ShopServer.v2("productStore/getSubCategoryListAndProd/{categoryId}/{zonecode}", c -> {
            Category cat = category(c.state, c.p("categoryId"));
            if (cat == null) {
                throw new Fail("501", "分类不存在: " + c.p("categoryId"));
            }
            List<Product> list = of(goods(c, c.p("zonecode"), c.q("supplierPartyId")), cat);
            Map<String, Object> m = categoryWithProducts(cat, list);
            // The screen lists a category's children; these categories have none, so each is its own one child.
            m.put("childCategoryList", Collections.singletonList(categoryWithProducts(cat, list)));
            return m;
        });
        ShopServer.v2("productStore/prodCategoryAdImg/{cityCode}/{categoryId}", c -> {
            LaunchAndHome.city(c, c.p("cityCode"));
            Category cat = category(c.state, c.p("categoryId"));
            return cat == null ? null : cat.adImg;
        });
        ShopServer.v2("productStore/getProductListByName", c -> search(c, false));
        ShopServer.v2("productStore/getProductListBySearch", c -> search(c, true));
        ShopServer.v2("productStore/getRandomProductInfo", c -> {
            List<Product> goods = goods(c, c.q("cityCode"), c.q("supplierId"));
            // The best sellers the user has not got in the cart yet, up to six.
            List<String> inCart = new ArrayList<>();
            if (c.session() != null) {
                for (ShopState.CartLine l : c.state.cart(c.session().userLoginId)) {
                    inCart.add(l.productId);
                }
            }
            List<Product> picks = new ArrayList<>();
            for (Product p : bySales(goods)) {
                if (!inCart.contains(p.productId) && picks.size() < 6) {
                    picks.add(p);
                }
            }
            return items(picks);
        });
        ShopServer.v2("homepage/getUnionpayActivities/{cityCode}", c -> {
            List<Product> goods = goods(c, c.p("cityCode"), c.q("supplierPartyId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (ProductZone z : zones(c.state, c.q("imgTitleId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("categroyId", z.imgTitleId);
                m.put("categroyName", z.name);
                m.put("imgUrl", z.imgUrl);
                m.put("productList", items(inZone(goods, z)));
                m.put("subclassification", z.imgTitleId);
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("homepage/content/necessities", c -> {
            List<Product> goods = goods(c, c.q("cityCode"), c.q("supplierParty"));
            List<Map<String, Object>> blocks = new ArrayList<>();
            ShopState.HomeConf conf = c.state.homeConfigs.isEmpty() ? new ShopState.HomeConf() : c.state.homeConfigs.get(0);
            for (ProductZone z : zones(c.state, c.q("imgTitle"))) {
                List<Map<String, Object>> pages = new ArrayList<>();
                for (Product p : inZone(goods, z)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    // StockingActivity loads it as it is (no image base)
                    m.put("imgUrl", ShopServer.imgUrl(p.imgUrl));
                    m.put("action", "page");
                    m.put("actionUrl", p.productId);
                    m.put("actionText", p.name);
                    pages.add(m);
                }
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("titleText", z.name);
                b.put("backgroundColor", conf.stockBackground);
                b.put("navigationBarColor", conf.navigationBar);
                b.put("displayType", "2");
                b.put("itemPages", pages);
                blocks.add(b);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("homepageItems", blocks);
            return out;
        });
        // The notice above the order total: the slot's banners with their activity.
        ShopServer.v2("homepage/getSanlian/{imgTitleId}/{cityCode}", c -> {
            LaunchAndHome.city(c, c.p("cityCode"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (ShopState.Banner b : c.state.banners) {
                if (b.place.equals(c.p("imgTitleId")) && (b.cities.isEmpty() || b.cities.contains(c.p("cityCode")))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("imgName", b.actionText);
                    m.put("actionText", b.actionText);
                    m.put("imgCategory", b.imgCategory);
                    m.put("action", b.action);
                    m.put("actionUrl", b.actionUrl);
                    m.put("textColor", "#b60f2b");
                    m.put("borderColor", "#ffbaba");
                    m.put("backgroundColor", "#fff5f7");
                    out.add(m);
                }
            }
            return out;
        });
        ShopServer.v2("find/indexall", Catalog::find);
        // A city's (or county's) geo tree down to the streets; canDeliver Y keeps served streets only.
        ShopServer.v2("geoStore/getGeoById/{geoId}", c -> {
            ShopState s = c.state;
            boolean deliverable = "Y".equals(c.q("canDeliver"));
            City city = s.city(c.p("geoId"));
            ShopState.County only = city == null ? s.county(c.p("geoId")) : null;
            if (city == null && only == null) {
                throw new Fail("106", "地区不存在: " + c.p("geoId"));
            }
            List<ShopState.County> counties = city != null ? city.counties : Collections.singletonList(only);
            List<Map<String, Object>> kids = new ArrayList<>();
            for (ShopState.County k : counties) {
                List<Map<String, Object>> streets = new ArrayList<>();
                for (Zone z : k.streets) {
                    boolean served = z.supplierPartyId != null || s.cityOf(z.code).supplierPartyId != null;
                    if (!deliverable || served) {
                        streets.add(geoNode(z.code, "SALES_TERRITORY", z.name, z.isGeoVendor == null ? "N" : z.isGeoVendor, null));
                    }
                }
                if (!deliverable || !streets.isEmpty()) {
                    kids.add(geoNode(k.code, "COUNTY", k.name, null, streets));
                }
            }
            return city != null ? geoNode(city.code, "CITY", city.name, null, kids) : kids.get(0);
        });

        ShopServer.v2("productStore/getProductById/{productId}", c -> {
            Product p = product(c, c.p("productId"));
            String sup = p.suppliers.isEmpty() ? null : p.suppliers.get(0);
            City city = null;
            for (ShopState.Province pr : c.state.provinces) {
                for (City ct : pr.cities) {
                    if (city == null && sup != null && suppliersOf(c.state, ct).contains(sup)) {
                        city = ct;
                    }
                }
            }
            return detail(c, p, city == null ? null : city.code, sup);
        });
        ShopServer.v2("productStore/getProductListByIdAndTownCode/{productId}/{cityCode}/{streetCode}", Catalog::detailIn);
        ShopServer.v2("productStore/getProductSwitchSupplier/{productId}/{cityCode}/{streetCode}", Catalog::detailIn);
        ShopServer.v2("productStore/getStreetSupplierList/{productId}/{streetCode}", c -> {
            Product p = product(c, c.p("productId"));
            Zone z = Geo.zone(c, c.p("streetCode"));
            City city = c.state.cityOf(z.code);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String sup : streetSuppliers(c.state, city, z)) {
                Supplier s = c.state.supplier(sup);
                if (s != null && p.suppliers.contains(sup)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("supplierPartyId", s.partyId);
                    m.put("supplierName", s.name);
                    m.put("newChannel", s.vendor ? "Y" : "N");
                    m.put("cityCode", city.code);
                    out.add(m);
                }
            }
            return out;
        });
        ShopServer.v2("productStore/getStreetSupplier/{productId}/{streetCode}", c -> {
            Product p = product(c, c.p("productId"));
            Zone z = Geo.zone(c, c.p("streetCode"));
            for (String sup : streetSuppliers(c.state, c.state.cityOf(z.code), z)) {
                if (p.suppliers.contains(sup)) {
                    return sup;
                }
            }
            throw new Fail("502", z.name + "暂不配送该商品");
        });
        ShopServer.v2("productStore/getDeliverMethodListByName", c -> {
            boolean courier = "COURIER".equals(c.b("defaultMode"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (DeliverMethod m : c.state.deliverMethods) {
                if (m.courier == courier) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("crmRuleId", m.crmRuleId);
                    o.put("crmName", m.crmName);
                    o.put("crmRuleType", m.crmRuleType);
                    o.put("crmRuleDescription", m.crmRuleDescription);
                    o.put("modeClickId", m.crmRuleId);
                    o.put("minCrmDuration", m.minCrmDuration);
                    o.put("minOrderTotalMilk", m.minOrderTotalMilk);
                    o.put("selected", m.crmRuleId.equals(c.b("delectCrmId")));
                    out.add(o);
                }
            }
            return out;
        });
        ShopServer.v2("productStore/getDeliverTimeStamp", c -> {
            DeliverMethod m = Cart.method(c, c.b("shipModuleId"));
            if (c.b("productId") != null) {
                product(c, c.b("productId"));
            }
            LocalDate[] range = Cart.defaultRange(m, c.b("inteval"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("defStartDate", Cart.seconds(range[0]));
            out.put("defEndtDate", Cart.seconds(range[1]));
            out.put("defStartRaiseDate", 0L);
            out.put("defEndtRaiseDate", 0L);
            List<Long> days = new ArrayList<>();
            for (LocalDate d = Cart.earliest(m); !d.isAfter(Cart.latest()); d = d.plusDays(1)) {
                days.add(Cart.seconds(d));
            }
            out.put("deliverDateList", days);
            return out;
        });
    }

    static Map<String, Object> geoNode(String code, String type, String name, String isGeoVendor,
                                       List<Map<String, Object>> children) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("geoId", code);
        m.put("geoCode", code);
        m.put("geoTypeId", type);
        m.put("geoName", name);
        m.put("isGeoVendor", isGeoVendor);
        m.put("childList", children);
        return m;
    }

    // ---- look-ups ----

    /** By id or by the alias the app routes with (FreshMilk, FreshYogurt). */
    static Category category(ShopState s, String id) {
        for (Category c : s.categories) {
            if (c.categoryId.equals(id) || id != null && id.equals(c.alias)) {
                return c;
            }
        }
        return null;
    }

    static Product product(Call c, String id) throws Fail {
        Product p = id == null ? null : c.state.product(id);
        if (p == null) {
            throw new Fail("503", "商品不存在或已下架");
        }
        return p;
    }

    /** The supplier's goods in the city: the supplier asked for, else the city's own. */
    static List<Product> goods(Call c, String cityCode, String supplier) throws Fail {
        City city = LaunchAndHome.city(c, cityCode);
        return c.state.productsOf(LaunchAndHome.supplierFor(c, city, supplier));
    }

    static List<Product> of(List<Product> goods, Category cat) {
        List<Product> out = new ArrayList<>();
        for (Product p : goods) {
            if (cat.categoryId.equals(p.categoryId)) {
                out.add(p);
            }
        }
        return out;
    }

    static List<Product> bySales(List<Product> goods) {
        List<Product> out = new ArrayList<>(goods);
        Collections.sort(out, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                return Integer.compare(b.sales, a.sales);
            }
        });
        return out;
    }

    static List<Map<String, Object>> items(List<Product> goods) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : goods) {
            Map<String, Object> m = LaunchAndHome.productItem(p);
            m.put("productUrl", p.imgUrl);
            m.put("sales", p.sales);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> categoryWithProducts(Category cat, List<Product> goods) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("categoryId", cat.categoryId);
        m.put("categoryName", cat.name);
        m.put("categoryType", cat.milkType);
        m.put("categoryIcon", cat.iconUrl);
        m.put("productList", items(goods));
        m.put("childCategoryList", new ArrayList<Object>());
        return m;
    }

    /** The zone blocks of a page; a page named by a category (a banner's prodList) lists that category. */
    static List<ProductZone> zones(ShopState s, String imgTitleId) {
        List<ProductZone> out = new ArrayList<>();
        for (ProductZone z : s.productZones) {
            if (z.imgTitleId.equals(imgTitleId)) {
                out.add(z);
            }
        }
        Category cat = out.isEmpty() ? category(s, imgTitleId) : null;
        if (cat != null) {
            ProductZone z = new ProductZone();
            z.imgTitleId = imgTitleId;
            z.name = cat.name;
            z.imgUrl = cat.imgUrl;
            for (Product p : s.products) {
                if (p.categoryId.equals(cat.categoryId)) {
                    z.productIds.add(p.productId);
                }
            }
            out.add(z);
        }
        return out;
    }

    static List<Product> inZone(List<Product> goods, ProductZone z) {
        List<Product> out = new ArrayList<>();
        for (String id : z.productIds) {
            for (Product p : goods) {
                if (p.productId.equals(id)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** Every supplier that delivers somewhere in the city. */
    static List<String> suppliersOf(ShopState s, City city) {
        List<String> out = new ArrayList<>();
        if (city.supplierPartyId != null) {
            out.add(city.supplierPartyId);
        }
        for (ShopState.County k : city.counties) {
            for (Zone z : k.streets) {
                if (z.supplierPartyId != null && !out.contains(z.supplierPartyId)) {
                    out.add(z.supplierPartyId);
                }
            }
        }
        return out;
    }

    /** The street's own supplier first, then the city's. */
    static List<String> streetSuppliers(ShopState s, City city, Zone z) {
        List<String> out = new ArrayList<>();
        if (z.supplierPartyId != null) {
            out.add(z.supplierPartyId);
        }
        if (city.supplierPartyId != null && !out.contains(city.supplierPartyId)) {
            out.add(city.supplierPartyId);
        }
        return out;
    }

    /** Millilitres (or grams) of a volume such as "250ml", "800g"; 0 when unreadable. */
    static int volume(String v) {
        String digits = v == null ? "" : v.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- search ----

    /**
     * Products of the supplier whose name holds the keyword; with filters, also by milk type
     * (milk/yoghourt), package and volume ("300to499"); sorted by sales ("0"), price ascending
     * ("2", or descending with searchOperator "1") or volume ("4").
     */
    private static Object search(Call c, boolean filtered) throws Fail {
        ShopState s = c.state;
        String keyword = c.b("keyword") == null ? "" : c.b("keyword").trim();
        List<Product> goods = goods(c, c.b("cityId"), c.b("supplierPartyId"));
        List<Product> hits = new ArrayList<>();
        for (Product p : goods) {
            Category cat = s.category(p.categoryId);
            boolean match = keyword.isEmpty() || p.name.contains(keyword) || cat != null && cat.name.contains(keyword);
            if (match && filtered) {
                match = empty(c.b("categoryId")) || p.categoryId.equals(c.b("categoryId"));
                match &= empty(c.b("milkType")) || cat != null && c.b("milkType").equals(cat.milkType);
                match &= empty(c.b("packages")) || c.b("packages").equals(p.packages);
                if (!empty(c.b("weight"))) {
                    String[] lim = c.b("weight").split("to");
                    int vol = volume(p.volume);
                    match &= vol >= Integer.parseInt(lim[0].replaceAll("[^0-9]", "0"))
                            && (lim.length < 2 || lim[1].replaceAll("[^0-9]", "").isEmpty()
                            || vol <= Integer.parseInt(lim[1].replaceAll("[^0-9]", "")));
                }
            }
            if (match) {
                hits.add(p);
            }
        }
        final String sort = filtered && c.b("sortType") != null ? c.b("sortType") : "0";
        final boolean desc = "1".equals(c.b("searchOperator"));
        Collections.sort(hits, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                int d;
                if ("2".equals(sort)) {
                    d = Cart.unitPrice(a).compareTo(Cart.unitPrice(b));
                    return desc ? -d : d;
                } else if ("4".equals(sort)) {
                    d = Integer.compare(volume(a.volume), volume(b.volume));
                    return desc ? -d : d;
                }
                return Integer.compare(b.sales, a.sales);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : hits) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", p.productId);
            m.put("productName", p.name);
            m.put("productPrice", Cart.money(Cart.unitPrice(p)));
            m.put("spmPrice", p.spmPrice);
            m.put("productImageUrl", p.imgUrl);
            m.put("imageUrl", p.imgUrl);
            m.put("productVol", String.valueOf(volume(p.volume)));
            m.put("productVolUom", p.volume.replaceAll("[0-9]", ""));
            m.put("supplierPartyId", c.b("supplierPartyId"));
            m.put("prices", prices(p));
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productList", list);
        out.put("productSize", String.valueOf(list.size()));
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> prices(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", p.price);
        m.put("defaultPrice", p.price);
        m.put("productRushPrice", p.rushPrice);
        m.put("warmupSpmPrice", p.spmPrice);
        return m;
    }

    // ---- product detail ----

    private static Object detailIn(Call c) throws Fail {
        Product p = product(c, c.p("productId"));
        City city = LaunchAndHome.city(c, c.p("cityCode"));
        String sup = c.q("supplierPartyId");
        if (empty(sup)) {
            Zone z = c.state.zone(c.p("streetCode"));
            sup = null;
            for (String s : z == null ? suppliersOf(c.state, city) : streetSuppliers(c.state, city, z)) {
                if (sup == null && p.suppliers.contains(s)) {
                    sup = s;
                }
            }
        }
        if (sup == null || !p.suppliers.contains(sup) || !suppliersOf(c.state, city).contains(sup)) {
            throw new Fail("502", city.name + "暂不配送该商品");
        }
        return detail(c, p, city.code, sup);
    }

    static Map<String, Object> detail(Call c, Product p, String cityCode, String supplier) throws Fail {
        ShopState s = c.state;
        Supplier sup = supplier == null ? null : s.supplier(supplier);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", p.productId);
        m.put("productName", p.name);
        m.put("productDesc", p.desc != null ? p.desc : p.name + " " + p.volume + "/" + p.unit);
        m.put("guessImgUrl", p.imgUrl);
        m.put("medium200ImgUrl", p.imgUrl);
        m.put("cityCode", cityCode);
        m.put("supplierPartyId", supplier);
        m.put("supplierName", sup == null ? null : sup.name);
        boolean courier = Cart.courierOnly(p);
        m.put("isVendorProduct", courier ? "Y" : "N");
        for (Promo promo : s.promos) {
            if ("center".equals(promo.channel) && (promo.products.isEmpty() || promo.products.contains(p.productId))
                    && (promo.cities.isEmpty() || promo.cities.contains(cityCode))) {
                m.put("productPromoId", promo.promoId);
                m.put("promoText", promo.name);
                break;
            }
        }
        m.put("prices", prices(p));
        DeliverMethod dm = Cart.defaultMethod(s, p);
        LocalDate[] range = Cart.defaultRange(dm, "1".equals(dm.crmRuleType) ? "SXD" : "nextOne");
        Map<String, Object> ship = new LinkedHashMap<>();
        ship.put("crmRuleId", dm.crmRuleId);
        ship.put("delectCrmId", dm.crmRuleId);
        ship.put("crmName", dm.crmName);
        ship.put("crmRuleType", dm.crmRuleType);
        ship.put("defaultMode", courier ? "COURIER" : "SXD");
        ship.put("deliveryStartDate", range[0].toString());
        ship.put("deliveryEndDate", range[1].toString());
        int days = Cart.deliveries(dm, range[0], range[1]);
        ship.put("deliveryNumber", String.valueOf(days));
        ship.put("deliveryTotalnumber", String.valueOf(days));
        ship.put("minOrderDuration", dm.minCrmDuration);
        ship.put("unitQuantity", "1");
        m.put("shippingInformation", ship);
        List<Map<String, Object>> banner = new ArrayList<>();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("productUrl", p.imgUrl);
        banner.add(b);
        m.put("productBanner", banner);
        List<Map<String, Object>> assoc = new ArrayList<>();
        for (Product o : s.productsOf(supplier)) {
            if (o.categoryId.equals(p.categoryId)) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("productId", o.productId);
                a.put("productName", o.name);
                a.put("volume", o.volume);
                assoc.add(a);
            }
        }
        m.put("productAssoc", assoc);
        List<Map<String, Object>> details = new ArrayList<>();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("prodcutType", "image");
        d.put("productUrl", p.imgUrl.replace(".png", "_detail.png"));
        d.put("isImgClick", "N");
        details.add(d);
        m.put("productDetails", details);
        return m;
    }

    // ---- discover ----

    /** Page startPage (from 1) of each article kind, FIND_PAGE a page; the slideshow on page 1. */
    private static Object find(Call c) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(c.q("startPage")));
        } catch (RuntimeException e) {
            page = 1;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("slideshow", page == 1 ? articles(c.state, 0, 0, Integer.MAX_VALUE) : new ArrayList<Object>());
        List<Map<String, Object>> choiceness = new ArrayList<>();
        // FindFragmentV2's search icon opens the fourth catalog
        String[] names = {"今日健康", "营养百科", "品牌故事", "搜索"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("catalogName", names[i]);
            m.put("catalogType", String.valueOf(i + 1));
            choiceness.add(m);
        }
        out.put("choicenessmap", choiceness);
        int from = (page - 1) * FIND_PAGE;
        out.put("todayhealths", articles(c.state, 1, from, FIND_PAGE));
        out.put("todaywikipedias", articles(c.state, 2, from, FIND_PAGE));
        out.put("todaybrands", articles(c.state, 3, from, FIND_PAGE));
        out.put("detailUrl", "/find/detail");
        return out;
    }

    private static List<Map<String, Object>> articles(ShopState s, int type, int from, int count) {
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 0;
        for (Article a : s.articles) {
            if (a.catalogType != type) {
                continue;
            }
            if (i++ < from || out.size() >= count) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("objectId", a.objectId);
            m.put("objectName", a.objectName);
            m.put("catalogName", a.catalogName);
            m.put("catalogType", a.catalogType);
            // FindAdapter loads it as it is (no image base)
            m.put("imagePath", ShopServer.imgUrl(a.imagePath));
            m.put("objectLink", a.objectLink);
            m.put("olink", a.objectLink);
            m.put("channel", a.channel);
            m.put("context", a.context);
            m.put("detailContent", a.context);
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("time", Cart.seconds(LocalDate.parse(a.date)) * 1000L);
            m.put("createDate", date);
            out.add(m);
        }
        return out;
    }
}
