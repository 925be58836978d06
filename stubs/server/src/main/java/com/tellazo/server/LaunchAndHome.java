// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.Banner;
import com.tellazo.server.ShopState.Category;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.HomeConf;
import com.tellazo.server.ShopState.Product;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** api/LaunchHttp and the home page calls of api/HomePageHttp. */
final class LaunchAndHome {
    private LaunchAndHome() {
    }

    static void register() {
        ShopServer.v2("launch/img/{cityCode}", c -> {
            City city = city(c, c.p("cityCode"));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("lancherImg", city.launchImg);
            page.put("expire", city.launchExpire);
            return page;
        });
        ShopServer.v2("launch/ad/{cityCode}", c -> {
            City city = city(c, c.p("cityCode"));
            if (city.adImg == null) {
                return null;
            }
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("adImg", city.adImg);
            ad.put("adAction", city.adAction);
            ad.put("adActionUrl", city.adActionUrl);
            return ad;
        });
        ShopServer.v2("commonStore/checkVersionUpdate/{appVersionId}", c -> {
            ShopState.AppVersion latest = c.state.appVersion;
            // No result means the installed version is current.
            return compareVersions(latest.appVersionId, c.p("appVersionId")) > 0 ? latest : null;
        });
        ShopServer.v2("homepage/configs", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (HomeConf conf : c.state.homeConfigs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("background", conf.background);
                // MainActivity fetches the tab icons itself (no image base): whole URLs
                List<Map<String, String>> bottom = new ArrayList<>();
                for (Map<String, String> tab : conf.bottom) {
                    Map<String, String> t = new LinkedHashMap<>(tab);
                    for (String key : new String[]{"iconUrl", "onIconUrl"}) {
                        if (t.get(key) != null && t.get(key).startsWith("/")) {
                            t.put(key, ShopServer.url() + t.get(key));
                        }
                    }
                    bottom.add(t);
                }
                m.put("bottom", bottom);
                m.put("navigationBar", conf.navigationBar);
                m.put("adimg", conf.adimg);
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("homepage/getHome/{cityCode}", LaunchAndHome::home);
        ShopServer.v2("homepage/carousel/suspensionBox", c -> {
            city(c, c.q("cityCode"));
            return itemPages(c.state, c.q("imgTitleId"), c.q("cityCode"));
        });
        ShopServer.v2("homepage/carousel/activity", c -> {
            city(c, c.q("cityCode"));
            List<Map<String, Object>> pages = itemPages(c.state, c.q("imgTitleId"), c.q("cityCode"));
            return pages.isEmpty() ? null : pages.get(0);
        });
    }

    static City city(Call c, String code) throws Fail {
        City city = code == null ? null : c.state.city(code);
        if (city == null) {
            throw new Fail("101", "暂未开通该城市: " + code);
        }
        return city;
    }

    /** &gt; 0 when a is a later dotted version than b; a missing or non-numeric b counts as current. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null || !b.matches("\\d+(\\.\\d+)*")) {
            return 0;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The banners of one slot for one city, as ItemPages. */
    static List<Map<String, Object>> itemPages(ShopState s, String place, String cityCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Banner b : s.banners) {
            if (b.place.equals(place) && (b.cities.isEmpty() || b.cities.contains(cityCode))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("imgUrl", b.imgUrl);
                m.put("action", b.action);
                m.put("actionUrl", b.actionUrl);
                m.put("actionText", b.actionText);
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The supplier the page is for: the one asked for, which must deliver in the city, else the
     * city's own supplier (self-run cities); null for an agency city before a street is chosen.
     */
    static String supplierFor(Call c, City city, String asked) throws Fail {
        if (asked == null || asked.isEmpty()) {
            return city.supplierPartyId;
        }
        if (asked.equals(city.supplierPartyId)) {
            return asked;
        }
        for (ShopState.County k : city.counties) {
            for (ShopState.Zone z : k.streets) {
                if (asked.equals(z.supplierPartyId)) {
                    return asked;
                }
            }
        }
        throw new Fail("102", "该供应商不在" + city.name + "配送");
    }

    static Map<String, Object> productItem(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", p.productId);
        m.put("productName", p.name);
        m.put("productPrice", p.price);
        m.put("productRushPrice", p.rushPrice);
        m.put("spmPrice", p.spmPrice);
        m.put("productImageUrl", p.imgUrl);
        m.put("imageUrl", p.imgUrl);
        m.put("volume", p.volume);
        m.put("unit", p.unit);
        m.put("deliveryModes", p.deliveryModes);
        return m;
    }

    private static Object home(Call c) throws Fail {
        ShopState s = c.state;
        City city = city(c, c.p("cityCode"));
        String supplier = supplierFor(c, city, c.q("supplierPartyId"));
        List<Product> goods = s.productsOf(supplier);
        HomeConf conf = s.homeConfigs.isEmpty() ? new HomeConf() : s.homeConfigs.get(0);

        Map<String, Object> home = new LinkedHashMap<>();
        home.put("carousel", itemPages(s, c.q("imgTitleId"), city.code));
        home.put("importantInformation", itemPages(s, "HOME_NOTICE", city.code));

        // One function button and one product block per category that the supplier delivers.
        List<Map<String, Object>> buttons = new ArrayList<>();
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Category cat : s.categories) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product p : goods) {
                if (cat.categoryId.equals(p.categoryId)) {
                    list.add(productItem(p));
                }
            }
            if (list.isEmpty()) {
                continue;
            }
            Map<String, Object> bar = new LinkedHashMap<>();
            bar.put("titleText", cat.name);
            bar.put("titleColor", cat.titleColor);
            bar.put("iconUrl", cat.iconUrl);
            bar.put("cornerMmark", cat.cornerMark);
            bar.put("imgActionUrl", cat.categoryId);
            // HomeAdapter hands categoryId to ActionClick as the action: the route by its alias, else the list
            bar.put("categoryId", cat.alias != null ? cat.alias : "CategoryList");
            bar.put("categoryName", cat.name);
            buttons.add(bar);
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("categroyId", cat.categoryId);
            block.put("categroyName", cat.name);
            block.put("imgUrl", cat.imgUrl);
            block.put("subclassification", cat.categoryId);
            block.put("productList", list);
            blocks.add(block);
        }
        Map<String, Object> functionButtonBo = new LinkedHashMap<>();
        functionButtonBo.put("backgroundUrl", conf.background);
        functionButtonBo.put("functionButton", buttons);
        home.put("functionButtonBo", functionButtonBo);
        home.put("product", blocks);

        // Best sellers: the supplier's hot products.
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Product p : goods) {
            if (p.hot) {
                Map<String, Object> m = productItem(p);
                m.put("imgUrl", p.imgUrl);
                m.put("action", "page");
                m.put("actionUrl", p.productId);
                m.put("actionText", p.name);
                hot.add(m);
            }
        }
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("itemPages", hot);
        home.put("homepageItems", items);

        Map<String, Object> activity = new LinkedHashMap<>();
        List<Map<String, Object>> acts = itemPages(s, "HOME_ACTIVITY", city.code);
        activity.put("imgUrl", acts.isEmpty() ? null : acts.get(0).get("imgUrl"));
        activity.put("function", itemPages(s, "HOME_FUNCTION", city.code));
        activity.put("imgList", acts);
        home.put("homeActivityBo", activity);
        home.put("bottomImg", conf.bottomImg);
        home.put("goToBuy", conf.goToBuy);
        home.put("navigationBar", conf.navigationBar);
        home.put("navigationColor", conf.navigationColor);
        return home;
    }
}
