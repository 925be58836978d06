// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.County;
import com.tellazo.server.ShopState.Province;
import com.tellazo.server.ShopState.Session;
import com.tellazo.server.ShopState.User;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The v1 account, settings, address and message APIs (/restapi/wsTellazoPerson/&lt;api&gt;), on the
 * same users and sessions as v2: the v1 token (header tokenId) is the session's tid. Addresses,
 * messages, feedback and visitor tokens live in a book kept beside each ShopState; a user's
 * address book starts from his profile address, his message box from v1account-messages.json.
 */
final class V1Account {
    private V1Account() {
    }

    static final class Address {
        String addressId, partyId, name, phone, province, area, address, detailAdress, isDefaultAddress,
                isMilkCaseInstalled = "N";
    }

    static final class Msg {
        String msgId, userLoginId, msgType, title, content, createTime, readTime;
        boolean urgent;
    }

    static final class Book {
        final Map<String, List<Address>> addresses = new LinkedHashMap<>();
        final Map<String, List<Msg>> messages = new LinkedHashMap<>();
        final List<String> feedback = new ArrayList<>();
        final Set<String> visitorTokens = new HashSet<>();
        int nextId = 1;
    }

    private static final Map<ShopState, Book> BOOKS = new WeakHashMap<>();

    static synchronized Book book(ShopState s) {
        Book b = BOOKS.get(s);
        if (b == null) {
            b = new Book();
            BOOKS.put(s, b);
            for (Msg m : seedMessages()) {
                m.msgId = String.valueOf(b.nextId++);
                box(b, m.userLoginId).add(m);
            }
        }
        return b;
    }

    /** Puts a message into the user's box (as the shop's back office does); returns its id. */
    static String sendMessage(ShopState s, String userLoginId, String msgType, String title, String content,
                              boolean urgent) {
        Book b = book(s);
        Msg m = new Msg();
        m.msgId = String.valueOf(b.nextId++);
        m.userLoginId = userLoginId;
        m.msgType = msgType;
        m.title = title;
        m.content = content;
        m.urgent = urgent;
        m.createTime = now();
        box(b, userLoginId).add(m);
        return m.msgId;
    }

    static void register() {
        ShopServer.v1("login", c -> {
            User u = c.state.userByLogin(c.b("userLoginId"));
            if (u == null) {
                throw new Fail("301", "用户不存在");
            }
            if (u.password == null || !u.password.equalsIgnoreCase(c.b("password"))) {
                throw new Fail("302", "用户名或密码错误");
            }
            Session s = c.state.openSession(u);
            List<Msg> box = box(book(c.state), u.userLoginId);
            JsonObject user = new JsonObject();
            user.addProperty("tokenId", s.tid);
            user.addProperty("userLoginId", u.userLoginId);
            user.addProperty("nickName", u.nickname);
            user.addProperty("point", u.points);
            int unread = 0;
            JsonArray urgent = new JsonArray();
            for (Msg m : box) {
                if (m.readTime == null) {
                    unread++;
                    if (m.urgent) {
                        urgent.add(json(m));
                    }
                }
            }
            user.addProperty("unreadMsgNum", unread);
            user.add("msgList", urgent);
            JsonObject out = new JsonObject();
            out.add("user", user);
            return out;
        });
        ShopServer.v1("register", c -> {
            String name = c.b("custName");
            String email = c.b("email");
            String pwd = c.b("password");
            if (name == null || name.trim().isEmpty() || email == null || !email.contains("@")) {
                throw new Fail("311", "请填写用户名和正确的邮箱");
            }
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                throw new Fail("306", "密码格式不正确");
            }
            if (c.state.userByLogin(name) != null || userByEmail(c.state, email) != null) {
                throw new Fail("312", "该用户名或邮箱已被注册");
            }
            User u = new User();
            u.userLoginId = name.trim();
            u.partyId = String.valueOf(30000 + c.state.users.size());
            u.nickname = name.trim();
            u.emailAddress = email;
            u.password = pwd.toLowerCase();
            u.isSuperMem = "N";
            u.isDietitian = "N";
            u.birthUpdateEnable = "Y";
            c.state.users.add(u);
            return null;
        });
        ShopServer.v1("sendPasswordResetEmail", c -> {
            String who = c.b("email");
            User u = c.state.userByLogin(who);
            if (u == null) {
                u = userByEmail(c.state, who);
            }
            if (u == null) {
                throw new Fail("301", "用户不存在");
            }
            if (u.emailAddress == null || u.emailAddress.isEmpty()) {
                throw new Fail("304", "该账号未设置邮箱");
            }
            JsonObject out = new JsonObject();
            out.addProperty("emailAddress", Users.maskEmail(u.emailAddress));
            return out;
        });
        ShopServer.v1("changePassword", c -> {
            User u = c.v1User();
            if (!u.password.equalsIgnoreCase(c.b("oldPassword"))) {
                throw new Fail("305", "原密码错误");
            }
            String pwd = c.b("newPassword");
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                throw new Fail("306", "新密码格式不正确");
            }
            u.password = pwd.toLowerCase();
            return null;
        });
        ShopServer.v1("logout", c -> {
            c.v1User();
            c.state.closeSession(c.tokenId);
            return null;
        });
        ShopServer.v1("getVisitorToken", c -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            book(c.state).visitorTokens.add(token);
            JsonObject out = new JsonObject();
            out.addProperty("tokenId", token);
            return out;
        });
        ShopServer.v1("versionUpdate", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("versionId", c.state.appVersion.appVersionId);
            String url = c.state.appVersion.downloadUrl;
            out.addProperty("downloadUrl", url == null || url.isEmpty() ? null : url);
            out.addProperty("downloadTimes", "0");
            return out;
        });
        ShopServer.v1("feedback", c -> {
            User u = c.v1User();
            String content = c.b("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("321", "请输入反馈内容");
            }
            book(c.state).feedback.add(u.userLoginId + ": " + content.trim());
            return null;
        });
        ShopServer.v1("showPersonalInfo", c -> {
            User u = c.v1User();
            JsonObject out = new JsonObject();
            out.addProperty("nickname", u.nickname);
            out.addProperty("firstName", u.firstName);
            out.addProperty("gender", u.gender);
            out.addProperty("contactNumber", u.phone);
            out.addProperty("emailAddress", u.emailAddress);
            out.addProperty("cardId", u.cardId);
            out.addProperty("province", "CN-31");
            out.addProperty("city", "CN-3101");
            out.addProperty("area", areaCode(c.state, u.area));
            out.addProperty("address1", u.address1);
            out.addProperty("address2", u.address2 == null || u.address2.isEmpty() ? u.address1 : u.address2);
            out.addProperty("year", String.valueOf(u.year));
            out.addProperty("month", String.valueOf(u.month));
            out.addProperty("date", String.valueOf(u.date));
            out.addProperty("maritalStatus", u.maritalStatus);
            out.addProperty("salary", u.salary == null || u.salary.isEmpty() ? "0" : u.salary);
            return out;
        });
        ShopServer.v1("upLoadPersonalInfo", c -> {
            User u = c.v1User();
            String nickname = c.b("nickname");
            String phone = c.b("contactNumber");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new Fail("331", "请输入昵称");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Fail("201", "手机号码格式不正确");
            }
            User other = c.state.userByLogin(phone);
            if (other != null && other != u) {
                throw new Fail("203", "该手机号已被绑定");
            }
            u.nickname = nickname.trim();
            u.phone = phone;
            u.firstName = c.b("firstName");
            u.gender = c.b("gender");
            u.cardId = c.b("cardId");
            u.maritalStatus = c.b("maritalStatus");
            u.salary = c.b("salary");
            u.address1 = c.b("address2");
            u.address2 = "";
            County county = countyOfCode(c.state, c.b("area"));
            if (county != null) {
                u.area = county.name;
                for (Province p : c.state.provinces) {
                    for (City city : p.cities) {
                        if (city.counties.contains(county)) {
                            u.province = p.name;
                            u.city = city.name;
                        }
                    }
                }
            }
            u.year = number(c.b("year"));
            u.month = number(c.b("month"));
            u.date = number(c.b("date"));
            return null;
        });
        ShopServer.v1("getAddressList", c -> {
            User u = c.v1User();
            JsonObject out = new JsonObject();
            out.add("addressList", ShopServer.GSON.toJsonTree(addresses(c.state, u)));
            return out;
        });
        ShopServer.v1("checkAddress", c -> {
            c.v1User();
            String address = c.b("address1");
            if (address == null || countyNamed(c.state, address) == null) {
                throw new Fail("501", "该地址不在配送范围内");
            }
            return null;
        });
        ShopServer.v1("newRecipient", c -> {
            User u = c.v1User();
            List<Address> list = addresses(c.state, u);
            String id = c.b("addressId");
            Address a = id == null ? null : find(list, id);
            if (id != null && a == null) {
                throw new Fail("502", "地址不存在");
            }
            String name = c.b("receiverName");
            String phone = c.b("phone");
            String detail = c.b("address2");
            if (name == null || name.trim().isEmpty() || detail == null || detail.trim().isEmpty()) {
                throw new Fail("503", "请填写收货人和详细地址");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Fail("201", "手机号码格式不正确");
            }
            County county = countyOfCode(c.state, c.b("area"));
            if (county == null) {
                throw new Fail("501", "该地址不在配送范围内");
            }
            if (a == null) {
                if (list.size() >= 5) {
                    throw new Fail("504", "最多保存5个收货地址");
                }
                a = new Address();
                a.addressId = String.valueOf(book(c.state).nextId++);
                a.partyId = u.partyId;
                a.isDefaultAddress = "N";
                list.add(a);
            }
            a.name = name.trim();
            a.phone = phone;
            a.province = c.b("province");
            a.area = c.b("area");
            a.address = detail.trim();
            String full = c.b("address1");
            a.detailAdress = full != null && !full.isEmpty() ? full : county.name + a.address;
            if ("Y".equals(c.b("isDefaultAddress")) || list.size() == 1) {
                makeDefault(list, a);
            }
            JsonObject out = new JsonObject();
            out.addProperty("addressId", a.addressId);
            return out;
        });
        ShopServer.v1("deleteAddress", c -> {
            List<Address> list = addresses(c.state, c.v1User());
            Address a = find(list, c.b("addressId"));
            if (a == null) {
                throw new Fail("502", "地址不存在");
            }
            list.remove(a);
            return null;
        });
        ShopServer.v1("setDefaultAddress", c -> {
            List<Address> list = addresses(c.state, c.v1User());
            Address a = find(list, c.b("addressId"));
            if (a == null) {
                throw new Fail("502", "地址不存在");
            }
            makeDefault(list, a);
            return null;
        });
        ShopServer.v1("findMessageList", c -> {
            User u = c.v1User();
            boolean unreadOnly = "unread".equals(c.b("category"));
            int start = number(c.b("startRow"));
            int max = number(c.b("maxRowCount"));
            List<Msg> box = new ArrayList<>(box(book(c.state), u.userLoginId));
            List<Msg> chosen = new ArrayList<>();
            for (int i = box.size() - 1; i >= 0; i--) {
                if (!unreadOnly || box.get(i).readTime == null) {
                    chosen.add(box.get(i));
                }
            }
            JsonArray items = new JsonArray();
            for (int i = start; i < chosen.size() && (max <= 0 || i < start + max); i++) {
                items.add(json(chosen.get(i)));
            }
            JsonObject out = new JsonObject();
            out.add("items", items);
            return out;
        });
        ShopServer.v1("findMessage", c -> json(message(c)));
        ShopServer.v1("readMessage", c -> {
            Msg m = message(c);
            if (m.readTime == null) {
                m.readTime = now();
            }
            return null;
        });
        ShopServer.v1("deleteMessage", c -> {
            User u = c.v1User();
            List<Msg> box = box(book(c.state), u.userLoginId);
            Msg m = findMsg(box, c.b("id"));
            if (m == null) {
                throw new Fail("601", "消息不存在");
            }
            box.remove(m);
            return null;
        });
        ShopServer.v1("updateDeviceInfo", c -> {
            User u = c.v1User();
            String channelId = c.b("channelId");
            if (channelId == null || channelId.isEmpty()) {
                throw new Fail("401", "缺少推送设备号");
            }
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("clientId", channelId);
            device.put("msgUserId", c.b("msgUserId"));
            device.put("osType", c.b("deviceType"));
            device.put("userLoginId", u.userLoginId);
            c.state.devices.put(channelId, device);
            return null;
        });
    }

    private static Msg message(Call c) throws Fail {
        User u = c.v1User();
        Msg m = findMsg(box(book(c.state), u.userLoginId), c.b("msgId"));
        if (m == null) {
            throw new Fail("601", "消息不存在");
        }
        return m;
    }

    private static JsonObject json(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.msgId);
        o.addProperty("msgTitle", m.title);
        o.addProperty("msgContent", m.content);
        o.addProperty("msgCreateTime", m.createTime);
        o.addProperty("sendTime", m.createTime);
        o.addProperty("readTime", m.readTime);
        o.addProperty("msgType", m.msgType);
        return o;
    }

    private static List<Msg> box(Book b, String userLoginId) {
        List<Msg> box = b.messages.get(userLoginId);
        if (box == null) {
            box = new ArrayList<>();
            b.messages.put(userLoginId, box);
        }
        return box;
    }

    private static Msg findMsg(List<Msg> box, String id) {
        for (Msg m : box) {
            if (m.msgId.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The user's addresses; the first look starts them from his profile address. */
    private static List<Address> addresses(ShopState s, User u) {
        Book b = book(s);
        List<Address> list = b.addresses.get(u.userLoginId);
        if (list == null) {
            list = new ArrayList<>();
            b.addresses.put(u.userLoginId, list);
            County county = countyNamed(s, u.area);
            if (county != null && u.address1 != null && !u.address1.isEmpty()) {
                Address a = new Address();
                a.addressId = String.valueOf(b.nextId++);
                a.partyId = u.partyId;
                a.name = u.firstName != null ? u.firstName : u.nickname;
                a.phone = u.phone;
                a.province = "CN-31";
                a.area = "CN-" + county.code;
                a.address = u.address1;
                a.detailAdress = (u.city != null ? u.city : "") + county.name + u.address1;
                a.isDefaultAddress = "Y";
                list.add(a);
            }
        }
        return list;
    }

    /**
     * Where an order from the v1 cart goes: the v2 address (orders keep those) of the user's v1
     * address-book entry, the one with its phone, county and text, else made from the entry.
     */
    static ShopState.Address orderAddress(ShopState s, User u, String addressId) {
        Address a = addressId == null ? null : find(addresses(s, u), addressId);
        County county = a == null ? null : countyOfCode(s, a.area);
        if (county == null) {
            return null;
        }
        for (ShopState.Address to : s.addresses) {
            if (to.userLoginId.equals(u.userLoginId) && county.code.equals(to.countyCode)
                    && a.phone.equals(to.mobile) && a.address.equals(to.address)) {
                return to;
            }
        }
        ShopState.Address to = new ShopState.Address();
        to.contactMechId = s.nextId("CMV");
        to.userLoginId = u.userLoginId;
        to.toName = a.name;
        to.mobile = a.phone;
        to.cityCode = s.cityOf(county.code).code;
        to.countyCode = county.code;
        to.streetCode = county.streets.isEmpty() ? null : county.streets.get(0).code;
        for (ShopState.Zone z : county.streets) {
            to.streetCode = a.detailAdress.contains(z.name) ? z.code : to.streetCode;
        }
        to.address = a.address;
        to.isDefault = "N";
        s.addresses.add(to);
        return to;
    }

    private static Address find(List<Address> list, String id) {
        for (Address a : list) {
            if (a.addressId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static void makeDefault(List<Address> list, Address chosen) {
        for (Address a : list) {
            a.isDefaultAddress = a == chosen ? "Y" : "N";
        }
    }

    private static User userByEmail(ShopState s, String email) {
        for (User u : s.users) {
            if (email != null && email.equalsIgnoreCase(u.emailAddress)) {
                return u;
            }
        }
        return null;
    }

    /** v1 district codes are "CN-" + the county code. */
    private static String areaCode(ShopState s, String countyName) {
        County k = countyNamed(s, countyName);
        return k == null ? null : "CN-" + k.code;
    }

    private static County countyOfCode(ShopState s, String areaCode) {
        if (areaCode == null) {
            return null;
        }
        return s.county(areaCode.startsWith("CN-") ? areaCode.substring(3) : areaCode);
    }

    /** The county whose name the text is or contains. */
    private static County countyNamed(ShopState s, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (Province p : s.provinces) {
            for (City c : p.cities) {
                for (County k : c.counties) {
                    if (text.contains(k.name)) {
                        return k;
                    }
                }
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<Msg> seedMessages() {
        List<Msg> out = new ArrayList<>();
        InputStream in = V1Account.class.getClassLoader().getResourceAsStream("v1account-messages.json");
        if (in == null) {
            return out;
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<Map<String, Object>> rows = ShopServer.GSON.fromJson(r,
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> row : rows) {
                Msg m = new Msg();
                m.userLoginId = (String) row.get("userLoginId");
                m.msgType = (String) row.get("msgType");
                m.title = (String) row.get("title");
                m.content = (String) row.get("content");
                m.createTime = (String) row.get("createTime");
                m.urgent = Boolean.TRUE.equals(row.get("urgent"));
                out.add(m);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
