// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonObject;
import com.tellazo.server.AccountBook.Cert;
import com.tellazo.server.AccountBook.Grade;
import com.tellazo.server.AccountBook.Group;
import com.tellazo.server.AccountBook.Place;
import com.tellazo.server.ShopState.Address;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.County;
import com.tellazo.server.ShopState.User;
import com.tellazo.server.ShopState.Zone;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account calls of api/UserStoreApi and api/AddressApi that the Users and Cart groups don't
 * serve: the "My" tab, the daily sign-in, profile updates, binding a phone, employee
 * certification, feedback, the member code, SMS code checks, the address book (edit, delete,
 * default, by supplier) and the place searches of the map picker.
 */
final class Account {
    private Account() {
    }

    static void register() {
        // The "My" tab: a logged-out user gets the menu and banners with loginStatus N.
        ShopServer.v2("userStore/getNewMySXD/{cityCode}/{imgTitleId}", c -> {
            AccountBook b = AccountBook.of(c.state);
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> img = new LinkedHashMap<>();
            List<Map<String, Object>> menu = new ArrayList<>();
            for (AccountBook.Banner x : b.seed.menu) {
                menu.add(AccountBook.page(x));
            }
            img.put("imgUserList", menu);
            img.put("imgUserBannerList", b.pages(c.p("imgTitleId")));
            img.put("businessLicenses", b.firstPage("BUSINESS_LICENSES"));
            m.put("imgUserBo", img);
            m.put("isSuperMemOnline", "Y");
            if (c.session() == null) {
                m.put("loginStatus", "N");
                return m;
            }
            User u = c.user();
            Points.credit(c.state, u);
            int growth = b.growth(u);
            m.put("loginStatus", "Y");
            m.put("userLoginId", u.userLoginId);
            m.put("grade", b.grade(growth).grade);
            m.put("growns", String.valueOf(growth));
            m.put("gradeNote", b.gradeNote(growth));
            m.put("validPoints", String.valueOf(u.points));
            m.put("vaildSign", b.signedToday(u) ? "N" : "Y");
            m.put("bindMobile", u.phone);
            m.put("isSuperMem", b.isSuperMem(u));
            AccountBook.Dietitian d = b.dietitianOf(u);
            m.put("isDietitian", d == null ? "N" : d.status);
            m.put("isEmployeeCertification", b.certs.containsKey(u.userLoginId) || !Cart.empty(u.companyId) ? "Y" : "N");
            m.put("dietitianUrlBo", b.firstPage("DIETITIAN"));
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("isOpenCard", u.walletCardNo == null ? "N" : "Y");
            w.put("cardNo", u.walletCardNo);
            w.put("balance", u.walletCardNo == null ? null : Cart.money(Cart.dec(u.walletBalance)));
            m.put("wallet", w);
            return m;
        });
        ShopServer.v2("userStore/getMySXD/{cityCode}", c -> {
            User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userLoginId", u.userLoginId);
            m.put("userName", u.nickname != null ? u.nickname : u.userLoginId);
            m.put("points", String.valueOf(u.points));
            m.put("bindPhone", u.phone);
            int coupons = 0;
            for (ShopState.Coupon cp : Coupons.mine(c.state, u)) {
                coupons += "INIT".equals(Coupons.state(cp)) ? 1 : 0;
            }
            m.put("promoCodeAmount", String.valueOf(coupons));
            Address a = Cart.defaultAddress(c.state, u, c.p("cityCode"));
            m.put("postalAddr", a == null ? null : a.address);
            Map<String, Object> bottom = AccountBook.of(c.state).firstPage("BOTTOM_IMG");
            m.put("bottomImage", bottom == null ? null : bottom.get("imgUrl"));
            return m;
        });
        ShopServer.v2("userStore/getMySXDBottomImg", c -> {
            Map<String, Object> bottom = AccountBook.of(c.state).firstPage("BOTTOM_IMG");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bottomImage", bottom == null ? null : bottom.get("imgUrl"));
            return m;
        });
        // Once a day: 5 growth points, 10 on each seventh day in a row.
        ShopServer.v2("userStore/member/doSign", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            if (b.signedToday(u)) {
                throw new Fail("901", "今天已经签到过了");
            }
            List<LocalDate> days = b.signs.get(u.userLoginId);
            if (days == null) {
                b.signs.put(u.userLoginId, days = new ArrayList<>());
            }
            LocalDate today = Cart.today();
            days.add(today);
            int serial = 0;
            while (days.contains(today.minusDays(serial))) {
                serial++;
            }
            int before = b.growth(u), grown = serial % 7 == 0 ? 10 : 5, after = before + grown;
            b.seed.growth.put(u.userLoginId, after);
            Grade next = b.nextGrade(after);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("grown", String.valueOf(grown));
            m.put("growns", String.valueOf(after));
            m.put("serialSign", String.valueOf(serial));
            m.put("oldGrade", b.grade(before).grade);
            m.put("grade", b.grade(after).grade);
            m.put("nextGrade", next == null ? null : next.grade);
            m.put("nextGrowns", next == null ? null : String.valueOf(next.from));
            m.put("lastGrowns", next == null ? "0" : String.valueOf(next.from - after));
            m.put("gradeNote", b.gradeNote(after));
            m.put("tip", serial % 7 == 6 ? "明天连续签到第7天可得10成长值" : "连续签到7天可得双倍成长值");
            m.put("signDate", System.currentTimeMillis());
            return m;
        });
        ShopServer.v2("userStore/updateAccountInfo", c -> {
            updateProfile(c, c.user(), c.body());
            return Users.accountInfo(c.state, c.user());
        });
        ShopServer.v2("userStore/updateBindingPhoneByName", c -> {
            User u = c.user();
            String phone = c.b("phone");
            Users.checkPhone(phone);
            if (!c.state.useSmsCode(phone, c.b("inputCode"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            User owner = c.state.userByLogin(phone);
            if (owner != null && owner != u) {
                throw new Fail("203", "该手机号已被绑定");
            }
            u.phone = phone;
            return "绑定成功";
        });
        ShopServer.v2("sms/smsCodeValidate", c -> {
            User u = c.user();
            String phone = c.b("sendTo", "phone", "mobile");
            if (!c.state.useSmsCode(phone, c.b("inputCode"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            AccountBook.of(c.state).verifiedPhones.put(u.userLoginId, phone);
            return "验证成功";
        });
        ShopServer.v2("userStore/getGroupInfo", c -> {
            c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : AccountBook.of(c.state).seed.groups) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("groupId", g.groupId);
                m.put("groupName", g.groupName);
                out.add(m);
            }
            return out;
        });
        // The certified employee: his rows, the welfare page, and this month's discount on orders.
        ShopServer.v2("userStore/getGroupCustomer", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            Cert cert = b.certs.get(u.userLoginId);
            if (cert == null) {
                throw new Fail("910", "您还未进行员工认证");
            }
            Group g = group(b, cert.groupId);
            Map<String, Object> m = new LinkedHashMap<>();
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(row("姓名", cert.custName));
            rows.add(row("手机号码", cert.custMobile));
            rows.add(row("员工编号", cert.custGroupId));
            rows.add(row("所属单位", g.groupName));
            rows.add(row("员工折扣", Cart.dec(g.discountRate).movePointRight(2).stripTrailingZeros().toPlainString() + "%"));
            m.put("showList", rows);
            m.put("imgUserContentBo", b.firstPage("EMPLOYEE"));
            List<Map<String, Object>> money = new ArrayList<>();
            java.math.BigDecimal saved = Cart.ZERO;
            String month = Cart.today().toString().substring(0, 7);
            for (ShopState.Order o : c.state.orders) {
                if (o.userLoginId.equals(u.userLoginId) && o.createDate.startsWith(month) && o.empAmt != null) {
                    saved = saved.add(o.empAmt.abs());
                }
            }
            Map<String, Object> mm = new LinkedHashMap<>();
            mm.put("groupAdDate", month);
            mm.put("money", Cart.money(saved));
            money.add(mm);
            m.put("groupDateBoList", money);
            return m;
        });
        ShopServer.v2("userStore/updateGroupCustomer", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            Group g = group(b, c.b("groupId"));
            Cert cert = new Cert();
            cert.groupId = g.groupId;
            cert.custGroupId = c.b("custGroupId");
            cert.custName = c.b("custName");
            cert.custMobile = c.b("custMobile");
            if (Cart.empty(cert.custName) || Cart.empty(cert.custGroupId)) {
                throw new Fail("911", "请填写姓名和员工编号");
            }
            Users.checkPhone(cert.custMobile);
            cert.createdStamp = AccountBook.now();
            b.certs.put(u.userLoginId, cert);
            u.companyId = g.groupId;
            u.empDiscountRate = g.discountRate;
            return "认证成功";
        });
        ShopServer.v2("userStore/getProblemFeedbackList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (AccountBook.Topic t : AccountBook.of(c.state).seed.feedbackTopics) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("problemId", t.problemId);
                m.put("problemTitle", t.problemTitle);
                m.put("problemContent", t.problemContent);
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("userStore/getProblemFeedback", c -> {
            User u = c.user();
            Form f = Form.parse(new String(c.raw, java.nio.charset.StandardCharsets.UTF_8));
            AccountBook.Feedback fb = new AccountBook.Feedback();
            fb.userLoginId = u.userLoginId;
            fb.problemId = f.get("problemId");
            fb.phone = f.get("phone");
            fb.content = f.get("content");
            fb.files = f.files("file");
            if (Cart.empty(fb.content)) {
                throw new Fail("920", "请填写反馈内容");
            }
            fb.createdStamp = AccountBook.now();
            AccountBook.of(c.state).feedback.add(fb);
            return "感谢您的反馈";
        });
        // The member code: the user's party id with a check that changes daily.
        ShopServer.v2("offline/getUserInformation", c -> {
            User u = c.user();
            String asked = c.q("userLoginId");
            if (asked != null && !asked.isEmpty() && !asked.equals(u.userLoginId) && !asked.equals(u.phone)) {
                throw new Fail("930", "只能获取本人的会员码");
            }
            return "TZM" + u.partyId + Wallet.digits(ShopState.md5(u.userLoginId + Cart.today()), 6);
        });
        ShopServer.v2("userStore/getCityRegionInfo", c -> {
            c.user();
            Map<String, List<String>> regions = AccountBook.of(c.state).seed.regions;
            if ("Y".equals(c.q("type"))) {
                return new ArrayList<>(regions.keySet());
            }
            List<String> l = regions.get(c.q("largeArea"));
            if (l == null) {
                throw new Fail("940", "区域不存在");
            }
            return l;
        });

        // ---- addresses ----
        ShopServer.v2("userStore/updateShipAddress", c -> {
            User u = c.user();
            Address a = mine(c, u, c.b("contactMechId"));
            String toName = c.b("toName"), mobile = c.b("mobile"), address = c.b("address");
            if (Cart.empty(toName) || Cart.empty(address) || mobile == null || !mobile.matches("1\\d{10}")) {
                throw new Fail("601", "请填写完整的收货人、手机号码和详细地址");
            }
            String street = Cart.matchStreet(c, c.b("streetId", "streetCode", "townCode"));
            if (!Cart.empty(street) && !street.equals(a.streetCode)) {
                Zone z = Geo.zone(c, street);
                City city = c.state.cityOf(z.code);
                a.streetCode = z.code;
                a.cityCode = city.code;
                for (County k : city.counties) {
                    if (k.streets.contains(z)) {
                        a.countyCode = k.code;
                    }
                }
            }
            a.toName = toName;
            a.mobile = mobile;
            a.address = address;
            if (isYes(c.b("isDefault"))) {
                makeDefault(c.state, a);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contactMechId", a.contactMechId);
            m.put("toName", a.toName);
            m.put("telephoneNumber", a.mobile);
            m.put("address1", a.address);
            m.put("streetGeoId", a.streetCode);
            m.put("countyGeoId", a.countyCode);
            m.put("city", a.cityCode);
            m.put("lastUpdatedStamp", System.currentTimeMillis());
            m.put("newAddr", Cart.address(c.state, a));
            m.put("addrInfo", list(c, u, a.cityCode, null));
            return m;
        });
        // Deleting the default makes the one used last the default.
        ShopServer.v2("userStore/deleteShipAddress", c -> {
            User u = c.user();
            Address a = mine(c, u, c.b("contactMechId"));
            c.state.addresses.remove(a);
            if ("Y".equals(a.isDefault)) {
                Address next = Cart.defaultAddress(c.state, u, a.cityCode);
                if (next != null) {
                    next.isDefault = "Y";
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addrInfo", list(c, u, a.cityCode, null));
            return m;
        });
        ShopServer.v2("userStore/setAddress2Default/{contactMachId}/{cityCode}", c -> {
            User u = c.user();
            Address a = mine(c, u, c.p("contactMachId"));
            makeDefault(c.state, a);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addrInfo", list(c, u, c.p("cityCode"), null));
            return m;
        });
        // Choosing an address for an order: those the supplier ("-" any) delivers to.
        ShopServer.v2("userStore/getShipAddressListByCityCode/{cityCode}/{belongPartyId}", c -> {
            User u = c.user();
            String sup = c.p("belongPartyId");
            return list(c, u, c.p("cityCode"), "-".equals(sup) || Cart.empty(sup) ? null : sup);
        });

        // ---- the map picker's place searches ----
        ShopServer.v2("geoStore/geoSearchByName", c -> {
            String words = c.b("keywords");
            if (Cart.empty(words)) {
                throw new Fail("950", "请输入搜索关键字");
            }
            String city = c.b("city");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Place p : AccountBook.of(c.state).seed.places) {
                Map<String, Object> m = place(c.state, p);
                boolean inCity = Cart.empty(city) || city.equals(m.get("citycode")) || city.equals(m.get("cityname"))
                        || m.get("citycode").equals(MAP_CITY_CODES.get(city))
                        || String.valueOf(m.get("cityname")).startsWith(city);
                String text = p.name + p.address + m.get("adname") + m.get("townname");
                if (inCity && text.contains(words.trim())) {
                    out.add(m);
                }
            }
            return out;
        });
        // Places of the type (all, community, OfficeBuildings) within 3 km of the point, nearest first.
        ShopServer.v2("geoStore/geoMapByName/{poitype}", c -> {
            String coords = c.b("coordinates");
            double[] at = coords == null ? null : lngLat(coords.split("\\|")[0]);
            if (at == null) {
                throw new Fail("951", "坐标格式不正确");
            }
            String type = c.p("poitype");
            List<Object[]> near = new ArrayList<>();
            for (Place p : AccountBook.of(c.state).seed.places) {
                double d = distance(at, lngLat(p.location));
                if (d <= 3000 && ("all".equals(type) || type.equals(p.type))) {
                    Map<String, Object> m = place(c.state, p);
                    m.put("distance", String.valueOf(Math.round(d)));
                    near.add(new Object[]{d, m});
                }
            }
            near.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
            List<Object> out = new ArrayList<>();
            for (Object[] n : near) {
                out.add(n[1]);
            }
            return out;
        });
    }

    // ---- profile ----

    /** Takes the fields the body holds; the birthday only while it may change, checked against the ID card. */
    static void updateProfile(Call c, User u, JsonObject b) throws Fail {
        String gender = str(b, "gender"), marital = str(b, "maritalStatus"), salary = str(b, "salary"),
                email = str(b, "emailAddress"), card = str(b, "cardId"), first = str(b, "firstName"),
                nick = str(b, "nickname"), contact = str(b, "contactNumber");
        if (!Cart.empty(gender) && !gender.matches("[MF]")) {
            throw new Fail("960", "性别不正确");
        }
        if (!Cart.empty(marital) && !marital.matches("[SMD]")) {
            throw new Fail("961", "婚姻状况不正确");
        }
        if (!Cart.empty(salary) && !salary.matches("0|3000|5000|10000|20000")) {
            throw new Fail("962", "月收入不正确");
        }
        if (!Cart.empty(email) && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new Fail("963", "邮箱格式不正确");
        }
        if (!Cart.empty(card) && !card.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            throw new Fail("964", "身份证号码格式不正确");
        }
        for (String name : new String[]{first, nick}) {
            if (!Cart.empty(name) && !name.matches("[\\p{IsHan}A-Za-z0-9_]{1,20}")) {
                throw new Fail("965", "姓名不能包含空格或特殊字符");
            }
        }
        if (!Cart.empty(contact) && !contact.matches("1\\d{10}|\\d{3,4}-?\\d{7,8}")) {
            throw new Fail("966", "手机号码格式不正确");
        }
        int year = num(b, "year"), month = num(b, "month"), date = num(b, "date");
        boolean birthday = year != 0 && (year != u.year || month != u.month || date != u.date);
        if (birthday) {
            if ("N".equals(u.birthUpdateEnable)) {
                throw new Fail("967", "生日只能修改一次");
            }
            try {
                LocalDate.of(year, month, date);
            } catch (RuntimeException e) {
                throw new Fail("968", "生日不正确");
            }
        }
        if (!Cart.empty(gender)) {
            u.gender = gender;
        }
        if (!Cart.empty(marital)) {
            u.maritalStatus = marital;
        }
        if (salary != null) {
            u.salary = salary;
        }
        if (email != null) {
            u.emailAddress = email;
        }
        if (card != null) {
            u.cardId = card.toUpperCase();
        }
        if (first != null) {
            u.firstName = first;
        }
        if (nick != null) {
            u.nickname = nick;
        }
        if (!Cart.empty(contact)) {
            u.contactNumber = contact.equals(u.phone) ? null : contact;
        }
        for (String f : new String[]{"province", "city", "area", "address1", "address2"}) {
            String v = str(b, f);
            if (v != null) {
                switch (f) {
                    case "province":
                        u.province = v;
                        break;
                    case "city":
                        u.city = v;
                        break;
                    case "area":
                        u.area = v;
                        break;
                    case "address1":
                        u.address1 = v;
                        break;
                    default:
                        u.address2 = v;
                }
            }
        }
        if (birthday) {
            u.year = year;
            u.month = month;
            u.date = date;
            // The birthday is set once (the super-member birthday gift hangs on it).
            u.birthUpdateEnable = "N";
        }
    }

    private static String str(JsonObject b, String name) {
        return b.has(name) && !b.get(name).isJsonNull() ? b.get(name).getAsString() : null;
    }

    private static int num(JsonObject b, String name) {
        try {
            return b.has(name) && !b.get(name).isJsonNull() ? b.get(name).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> row(String left, String right) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("leftTitle", left);
        r.put("rightTitle", right == null ? "" : right);
        return r;
    }

    private static Group group(AccountBook b, String id) throws Fail {
        for (Group g : b.seed.groups) {
            if (g.groupId.equals(id)) {
                return g;
            }
        }
        throw new Fail("912", "请选择所属单位");
    }

    // ---- addresses ----

    static boolean isYes(String flag) {
        return "Y".equals(flag) || "1".equals(flag);
    }

    private static Address mine(Call c, User u, String contactMechId) throws Fail {
        Address a = contactMechId == null ? null : Cart.address(c.state, contactMechId);
        if (a == null || !a.userLoginId.equals(u.userLoginId)) {
            throw new Fail("602", "地址不存在");
        }
        return a;
    }

    private static void makeDefault(ShopState s, Address a) {
        for (Address o : s.addresses) {
            if (o.userLoginId.equals(a.userLoginId) && o.cityCode.equals(a.cityCode)) {
                o.isDefault = o == a ? "Y" : "N";
            }
        }
    }

    /** The user's addresses in the city (default first), those the supplier delivers to when one is named. */
    private static List<Map<String, Object>> list(Call c, User u, String cityCode, String supplier) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : c.state.addresses) {
            if (a.userLoginId.equals(u.userLoginId) && a.cityCode.equals(cityCode)) {
                Map<String, Object> m = Cart.address(c.state, a);
                if (supplier != null && !supplier.equals(m.get("supplierPartyId"))) {
                    continue;
                }
                if ("Y".equals(a.isDefault)) {
                    out.add(0, m);
                } else {
                    out.add(m);
                }
            }
        }
        return out;
    }

    // ---- places ----

    /** The map SDK names a city by its telephone area code (the app's text search asks for "021"). */
    static final Map<String, String> MAP_CITY_CODES = new LinkedHashMap<>();

    static {
        MAP_CITY_CODES.put("021", "310100");
        MAP_CITY_CODES.put("010", "110100");
        MAP_CITY_CODES.put("025", "320100");
        MAP_CITY_CODES.put("0512", "320500");
    }

    private static Map<String, Object> place(ShopState s, Place p) {
        Zone z = s.zone(p.streetCode);
        City city = s.cityOf(p.streetCode);
        County county = null;
        for (County k : city.counties) {
            if (k.streets.contains(z)) {
                county = k;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.streetCode + "-" + p.name.hashCode());
        m.put("name", p.name);
        m.put("address", p.address);
        m.put("location", p.location);
        m.put("type", p.type);
        m.put("cityname", city.name);
        m.put("citycode", city.code);
        m.put("adname", county == null ? null : county.name);
        m.put("adcode", county == null ? null : county.code);
        m.put("townname", z.name);
        m.put("towncode", z.code);
        return m;
    }

    static double[] lngLat(String s) {
        String[] p = s.trim().split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between two lng,lat points (haversine). */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A multipart form read from the body text: its fields, and how many files each name carries. */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Integer> files = new LinkedHashMap<>();

        static Form parse(String raw) {
            Form f = new Form();
            if (raw == null || !raw.startsWith("--")) {
                return f;
            }
            String boundary = raw.substring(0, raw.indexOf("\r\n") < 0 ? raw.length() : raw.indexOf("\r\n"));
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                if (headers.contains("filename=")) {
                    Integer n = f.files.get(name.group(1));
                    f.files.put(name.group(1), n == null ? 1 : n + 1);
                } else {
                    f.fields.put(name.group(1), value);
                }
            }
            return f;
        }

        String get(String name) {
            return fields.get(name);
        }

        int files(String name) {
            Integer n = files.get(name);
            return n == null ? 0 : n;
        }
    }
}
