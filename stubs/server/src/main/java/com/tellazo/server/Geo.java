// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.County;
import com.tellazo.server.ShopState.Province;
import com.tellazo.server.ShopState.Supplier;
import com.tellazo.server.ShopState.Zone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The geoStore city, zone and supplier calls of api/AddressApi and api/HomePageHttp. */
final class Geo {
    private Geo() {
    }

    static void register() {
        ShopServer.v2("geoStore/getAllCity", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Province p : c.state.provinces) {
                for (City city : p.cities) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cityCode", city.code);
                    m.put("cityName", city.name);
                    out.add(m);
                }
            }
            return out;
        });
        ShopServer.v2("geoStore/getAllProvinceAndCityName", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Province p : c.state.provinces) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("province", p.name);
                m.put("city", cities(p.cities));
                items.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("item", items);
            return out;
        });
        ShopServer.v2("geoStore/getAllProvinceAndCityNameByName", c -> {
            List<City> hot = new ArrayList<>();
            TreeMap<String, List<City>> byLetter = new TreeMap<>();
            for (Province p : c.state.provinces) {
                for (City city : p.cities) {
                    if (city.hot) {
                        hot.add(city);
                    }
                    List<City> l = byLetter.get(p.letter);
                    if (l == null) {
                        byLetter.put(p.letter, l = new ArrayList<>());
                    }
                    l.add(city);
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, List<City>> e : byLetter.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("geoCoding", e.getKey());
                g.put("city", cities(e.getValue()));
                groups.add(g);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("geoCityVOList", cities(hot));
            out.put("geoProvinceAndCityVO", groups);
            return out;
        });
        // The city picker: an agency city may have no city supplier (the app then asks for a street).
        ShopServer.v2("geoStore/getCitySupplierCourier", c -> {
            City city = LaunchAndHome.city(c, c.q("cityCode"));
            return supplierMap(c.state, city.supplierPartyId, null);
        });
        // An explicit city-level choice ("暂不选择" street): the city's own supplier, else (an agency
        // city) the supplier of its first served street.
        ShopServer.v2("geoStore/getCityCodeSupplierCourier", c -> {
            City city = LaunchAndHome.city(c, c.q("cityCode"));
            String sup = city.supplierPartyId;
            for (County k : city.counties) {
                for (Zone z : k.streets) {
                    sup = sup == null ? z.supplierPartyId : sup;
                }
            }
            if (sup == null) {
                throw new Fail("103", city.name + "需选择街道后才能配送");
            }
            return supplierMap(c.state, sup, null);
        });
        ShopServer.v2("geoStore/getStreetSupplierCourier", c -> {
            Zone z = zone(c, c.q("streetCode"));
            return supplierMap(c.state, zoneSupplier(c.state, z), z);
        });
        ShopServer.v2("geoStore/getStreetSupplier/{streetCode}", c -> zoneSupplier(c.state, zone(c, c.p("streetCode"))));
        ShopServer.v2("geoStore/getVendorChildGeoContent",
                c -> children(c, c.q("parentGeoId"), "Y".equals(c.q("canDeliver")), null));
        ShopServer.v2("geoStore/getChildVendorGeoBySupplierPartyId",
                c -> children(c, c.q("parentGeoId"), true, c.q("supplierPartyId")));
    }

    static List<Map<String, Object>> cities(List<City> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (City city : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("geoName", city.name);
            m.put("geoCode", city.code);
            m.put("supplyType", city.supplyType);
            m.put("cityName", city.name);
            m.put("cityCode", city.code);
            out.add(m);
        }
        return out;
    }

    static Zone zone(Call c, String code) throws Fail {
        Zone z = code == null ? null : c.state.zone(code);
        if (z == null) {
            throw new Fail("104", "该街道暂未开通配送: " + code);
        }
        return z;
    }

    /** The zone's own supplier, else (self-run cities) the city's. */
    static String zoneSupplier(ShopState s, Zone z) throws Fail {
        String sup = z.supplierPartyId != null ? z.supplierPartyId : s.cityOf(z.code).supplierPartyId;
        if (sup == null) {
            throw new Fail("105", z.name + "暂无供应商配送");
        }
        return sup;
    }

    static Map<String, String> supplierMap(ShopState s, String supplierPartyId, Zone z) {
        Map<String, String> m = new LinkedHashMap<>();
        Supplier sup = supplierPartyId == null ? null : s.supplier(supplierPartyId);
        if (sup != null) {
            m.put("supplierPartyId", sup.partyId);
            m.put("supplierName", sup.name);
            m.put("isVendor", sup.vendor ? "Y" : "N");
        }
        if (z != null) {
            m.put("isGeoVendor", z.isGeoVendor == null ? "N" : z.isGeoVendor);
            ShopState.Courier courier = z.courierPartyId == null ? null : s.courier(z.courierPartyId);
            if (courier != null) {
                m.put("courierPartyId", courier.partyId);
                m.put("courierName", courier.name);
                m.put("courierMobile", courier.mobile);
            }
        }
        return m;
    }

    /**
     * The next level under a province (cities), a city (counties) or a county (streets). With
     * deliverable only, streets without a supplier and counties without such a street are left out;
     * with a supplier, only its streets.
     */
    static List<Map<String, Object>> children(Call c, String parent, boolean deliverable, String supplier) throws Fail {
        ShopState s = c.state;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Province p : s.provinces) {
            if (p.code.equals(parent)) {
                for (City city : p.cities) {
                    out.add(geo(city.code, "CITY", city.name, null));
                }
                return out;
            }
        }
        City city = s.city(parent);
        if (city != null) {
            for (County k : city.counties) {
                if (!streets(s, k, deliverable, supplier).isEmpty()) {
                    out.add(geo(k.code, "COUNTY", k.name, null));
                }
            }
            return out;
        }
        County county = s.county(parent);
        if (county == null) {
            throw new Fail("106", "地区不存在: " + parent);
        }
        return streets(s, county, deliverable, supplier);
    }

    private static List<Map<String, Object>> streets(ShopState s, County k, boolean deliverable, String supplier) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Zone z : k.streets) {
            String sup;
            try {
                sup = zoneSupplier(s, z);
            } catch (Fail f) {
                sup = null;
            }
            if ((deliverable || supplier != null) && sup == null || supplier != null && !supplier.equals(sup)) {
                continue;
            }
            out.add(geo(z.code, "SALES_TERRITORY", z.name, z.isGeoVendor == null ? "N" : z.isGeoVendor));
        }
        return out;
    }

    private static Map<String, Object> geo(String code, String type, String name, String isGeoVendor) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("geoId", code);
        m.put("geoCode", code);
        m.put("geoTypeId", type);
        m.put("geoName", name);
        if (isGeoVendor != null) {
            m.put("isGeoVendor", isGeoVendor);
        }
        return m;
    }
}
