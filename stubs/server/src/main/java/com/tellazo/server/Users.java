// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.Session;
import com.tellazo.server.ShopState.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Login, SMS codes and passwords (api/LoginRegisterHttp), session checks and the account. */
final class Users {
    private Users() {
    }

    static void register() {
        ShopServer.v2("userStore/sendSms", c -> {
            String phone = c.b("phone", "phoneNum", "mobile");
            String type = c.b("type", "smsType");
            checkPhone(phone);
            User owner = c.state.userByLogin(phone);
            if (("GETPSW".equals(type) || "MCRESET".equals(type)) && owner == null) {
                throw new Fail("202", "该手机号未注册");
            }
            if ("BINDING".equals(type) && owner != null) {
                throw new Fail("203", "该手机号已被绑定");
            }
            c.state.sendSms(phone, type);
            return null;
        });
        ShopServer.v2("userStore/userLogin", c -> {
            User u = c.state.userByLogin(c.b("userLoginId"));
            if (u == null) {
                throw new Fail("301", "用户不存在");
            }
            String pwd = c.b("password");
            if (u.password == null || !u.password.equalsIgnoreCase(pwd)) {
                throw new Fail("302", "用户名或密码错误");
            }
            return loginResult(u, c.state.openSession(u), "N");
        });
        ShopServer.v2("userStore/userLoginBySms", c -> {
            String phone = c.b("userLoginId");
            checkPhone(phone);
            if (!c.state.useSmsCode(phone, c.b("inputCode"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            User u = c.state.userByLogin(phone);
            String autoReg = "N";
            if (u == null) {
                u = c.state.register(phone);
                autoReg = "Y";
            }
            return loginResult(u, c.state.openSession(u), autoReg);
        });
        ShopServer.v2("userStore/logout", c -> {
            Session s = c.session();
            if (s == null) {
                throw new Fail(Fail.NOT_LOGGED_IN, "未登录");
            }
            c.state.closeSession(s.tid);
            return "退出成功";
        });
        ShopServer.v2("userStore/checkLoginStatus", c -> {
            c.user();
            return "Y";
        });
        ShopServer.v2("userStore/getIdentifyByUserLoginId", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            if (c.session() == null) {
                m.put("userFlag", "NotLogin");
                return m;
            }
            User u = c.user();
            m.put("userFlag", u.orderCount == 0 ? "NewUser" : "OldUser");
            m.put("userLoginId", u.userLoginId);
            m.put("points", String.valueOf(u.points));
            m.put("bindPhone", u.phone == null ? "N" : "Y");
            m.put("isSuperMem", u.isSuperMem);
            return m;
        });
        ShopServer.v2("userStore/getAccountInfo", c -> accountInfo(c.state, c.user()));
        ShopServer.v2("userStore/sendForgetPswdEmail", c -> {
            User u = c.state.userByLogin(c.b("userLoginId"));
            if (u == null) {
                throw new Fail("301", "用户不存在");
            }
            if (u.emailAddress == null || u.emailAddress.isEmpty()) {
                throw new Fail("304", "该账号未设置邮箱");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("emailAddress", maskEmail(u.emailAddress));
            return m;
        });
        ShopServer.v2("userStore/modifyPasswordForAPP", c -> {
            User u = c.user();
            if (!u.password.equalsIgnoreCase(c.b("password"))) {
                throw new Fail("305", "原密码错误");
            }
            setPassword(c.state, u, c.b("newPassword"), c.b("confirmPassword"));
            return null;
        });
        ShopServer.v2("userStore/modifyPasswordBySmsCode", c -> {
            String phone = c.b("phone", "phoneNum", "mobile");
            User u = c.state.userByLogin(phone);
            if (u == null) {
                throw new Fail("202", "该手机号未注册");
            }
            if (!c.state.useSmsCode(phone, c.b("inputCode", "validateCode", "verifyCode", "smsCode", "code"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            String pwd = c.b("password", "newPassword");
            setPassword(c.state, u, pwd, pwd);
            return null;
        });
    }

    static void checkPhone(String phone) throws Fail {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("201", "手机号码格式不正确");
        }
    }

    /** Sets the (already encoded) password and closes the user's sessions: the app logs out after. */
    static void setPassword(ShopState s, User u, String pwd, String confirm) throws Fail {
        if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
            throw new Fail("306", "新密码格式不正确");
        }
        if (!pwd.equalsIgnoreCase(confirm)) {
            throw new Fail("307", "两次输入的密码不一致");
        }
        u.password = pwd.toLowerCase();
        for (Iterator<Session> it = s.sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userLoginId.equals(u.userLoginId)) {
                it.remove();
            }
        }
    }

    static Map<String, Object> loginResult(User u, Session s, String autoReg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userLoginId", u.userLoginId);
        m.put("partyId", u.partyId);
        m.put("autoReg", autoReg);
        m.put("tid", s.tid);
        m.put("pin", s.pin);
        m.put("phone", u.phone);
        m.put("isDietitian", u.isDietitian);
        m.put("points", String.valueOf(u.points));
        m.put("isSuperMem", u.isSuperMem);
        return m;
    }

    static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    static Map<String, Object> accountInfo(ShopState s, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("partyId", u.partyId);
        m.put("nickname", u.nickname);
        m.put("firstName", u.firstName);
        m.put("gender", u.gender);
        m.put("year", u.year);
        m.put("month", u.month);
        m.put("date", u.date);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("area", u.area);
        m.put("address1", u.address1);
        m.put("address2", u.address2);
        m.put("cardId", u.cardId);
        m.put("contactNumber", u.contactNumber != null ? u.contactNumber : u.phone);
        m.put("maritalStatus", u.maritalStatus);
        m.put("salary", u.salary);
        m.put("emailAddress", u.emailAddress);
        m.put("birthUpdateEnable", u.birthUpdateEnable);
        List<Map<String, String>> rows = new ArrayList<>();
        row(rows, "用户名", u.nickname != null ? u.nickname : u.userLoginId);
        row(rows, "真实姓名", u.firstName);
        row(rows, "性别", "M".equals(u.gender) ? "男" : "F".equals(u.gender) ? "女" : "");
        row(rows, "生日", u.year == 0 ? "" : String.format("%04d-%02d-%02d", u.year, u.month, u.date));
        // The district editor saves city and county codes: the row names them.
        ShopState.City city = u.city == null ? null : s.city(u.city);
        ShopState.County county = u.area == null ? null : s.county(u.area);
        row(rows, "所在地区", join(u.province, city == null ? u.city : city.name, county == null ? u.area : county.name));
        row(rows, "月收入", salary(u.salary));
        row(rows, "婚姻状况", "S".equals(u.maritalStatus) ? "未婚" : "M".equals(u.maritalStatus) ? "已婚"
                : "D".equals(u.maritalStatus) ? "保密" : "");
        row(rows, "身份证号码", u.cardId);
        row(rows, "邮箱", u.emailAddress);
        row(rows, "手机号码", u.contactNumber != null ? u.contactNumber : u.phone);
        m.put("showList", rows);
        return m;
    }

    private static void row(List<Map<String, String>> rows, String left, String right) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("leftTitle", left);
        r.put("rightTitle", right == null ? "" : right);
        rows.add(r);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : " ").append(p);
            }
        }
        return sb.toString();
    }

    /** The income codes 0/3000/5000/10000/20000 as the settings screen lists them. */
    private static String salary(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        switch (code) {
            case "0":
                return "3000以下";
            case "3000":
                return "3000-5000";
            case "5000":
                return "5000-10000";
            case "10000":
                return "10000-20000";
            case "20000":
                return "20000以上";
            default:
                return code;
        }
    }
}
