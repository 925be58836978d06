// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.AccountBook.Dietitian;
import com.tellazo.server.ShopState.Promo;
import com.tellazo.server.ShopState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dietitians (health consultants): registration (multipart, after the phone is proved by an SMS
 * code), its status, the user's registrations, and a dietitian's gift page (the dietitian-channel
 * offers he shares). A new registration waits for review (status W); the seeded ones are passed.
 */
final class Dietitians {
    private Dietitians() {
    }

    static void register() {
        ShopServer.v2("userStore/registerDietitianInfo", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            Account.Form f = Account.Form.parse(new String(c.raw, java.nio.charset.StandardCharsets.UTF_8));
            Dietitian old = b.dietitianOf(u);
            if (old != null && !"U".equals(old.status)) {
                throw new Fail("970", "Y".equals(old.status) ? "您已是健康顾问" : "您的注册正在审核中");
            }
            String phone = f.get("phone");
            if (phone == null || !phone.equals(b.verifiedPhones.get(u.userLoginId))) {
                throw new Fail("971", "请先验证手机号");
            }
            Dietitian d = new Dietitian();
            d.userLoginId = u.userLoginId;
            d.dietitianName = f.get("dietitianName");
            d.phone = phone;
            d.isValid = f.get("isValid");
            d.trade = f.get("trade");
            d.vocation = f.get("vocation");
            d.city = f.get("city");
            d.cityId = f.get("cityId");
            d.county = f.get("county");
            d.countyId = f.get("countyId");
            d.village = f.get("village");
            d.address = f.get("address");
            d.region = f.get("region");
            d.idCard = f.get("idCard");
            d.bankCard = f.get("bankCard");
            d.bank = f.get("bank");
            d.block = f.get("block");
            d.milkName = f.get("milkName");
            d.idCardFiles = f.files("idCardFile");
            d.bankCardFiles = f.files("bankCardFile");
            if (Cart.empty(d.dietitianName) || Cart.empty(d.isValid) || Cart.empty(d.address)) {
                throw new Fail("972", "请填写完整的注册信息");
            }
            if (d.idCard == null || !d.idCard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
                throw new Fail("964", "身份证号码格式不正确");
            }
            if (d.idCardFiles < 2) {
                throw new Fail("973", "请上传身份证正反面照片");
            }
            d.dietitianId = old != null ? old.dietitianId : b.nextDietitianId();
            d.status = "W";
            d.createTime = AccountBook.now();
            b.seed.dietitians.remove(old);
            b.seed.dietitians.add(d);
            b.verifiedPhones.remove(u.userLoginId);
            return status(d);
        });
        ShopServer.v2("userStore/getDietitianInfoList", c -> {
            User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Dietitian d : AccountBook.of(c.state).seed.dietitians) {
                if (u.userLoginId.equals(d.userLoginId)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("dietitianId", d.dietitianId);
                    m.put("dietitianName", d.dietitianName);
                    m.put("phone", d.phone);
                    m.put("status", d.status);
                    m.put("result", text(d.status));
                    m.put("dietitianType", d.vocation);
                    m.put("createTime", d.createTime);
                    out.add(m);
                }
            }
            return out;
        });
        // By id (the user's own), else the user's latest; status N when there is none.
        ShopServer.v2("userStore/getDietitianInfo", c -> {
            User u = c.user();
            AccountBook b = AccountBook.of(c.state);
            String id = c.q("dietitianId");
            Dietitian d = Cart.empty(id) ? b.dietitianOf(u) : b.dietitian(id);
            if (d != null && !u.userLoginId.equals(d.userLoginId)) {
                throw new Fail("974", "注册信息不存在");
            }
            if (d == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", "N");
                return m;
            }
            return status(d);
        });
        ShopServer.v2("promo/coupon/getDietitianCouponList", c -> {
            AccountBook b = AccountBook.of(c.state);
            Dietitian d = b.dietitian(c.q("dietitianId") == null ? null : c.q("dietitianId").trim().toUpperCase());
            if (d == null || !"Y".equals(d.status)) {
                throw new Fail("975", "健康顾问编号不存在");
            }
            String city = c.q("cityCode");
            List<Map<String, Object>> coupons = new ArrayList<>();
            int given = 0;
            for (Promo p : Coupons.channel(c.state, "dietitian", city)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("promoId", p.promoId);
                m.put("promoName", p.name);
                m.put("promoRuleId", p.promoId);
                m.put("promoRuleName", Coupons.ruleText(p.minAmount));
                m.put("couponAmount", p.amount);
                m.put("promoGroupDesc", p.name);
                m.put("templateType", p.discountType);
                m.put("sendNumber", p.perUser);
                m.put("sendChannel", "dietitian");
                m.put("fromDate", Cart.seconds(Cart.today()) * 1000L);
                m.put("thruDate", Cart.seconds(Cart.today().plusDays(p.validDays)) * 1000L);
                m.put("validTime", p.validDays);
                m.put("isActivated", p.stock > 0 ? "Y" : "N");
                coupons.add(m);
                for (ShopState.Coupon cp : c.state.coupons) {
                    given += p.promoId.equals(cp.promoId) ? 1 : 0;
                }
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("shareId", d.dietitianId);
            share.put("shareUrl", "/h5/dietitian/gift?dietitianId=" + d.dietitianId);
            share.put("shareIconUrl", "/img/my/dietitian.png");
            share.put("shareTitle", "健康顾问" + d.dietitianName + "送您优惠券");
            share.put("shareDesc", "领取健康顾问专享优惠券，订奶更实惠");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shareInfo", share);
            m.put("couponList", coupons);
            m.put("getMax", String.valueOf(coupons.size()));
            m.put("popMsg", "/h5/dietitian/rule");
            m.put("getDietitianText", "已有" + given + "人领取" + d.dietitianName + "的优惠券");
            return m;
        });
    }

    private static String text(String status) {
        switch (status) {
            case "Y":
                return "审核通过";
            case "U":
                return "审核未通过";
            default:
                return "审核中";
        }
    }

    private static Map<String, Object> status(Dietitian d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", d.status);
        m.put("dietitianId", d.dietitianId);
        m.put("dietitianName", d.dietitianName);
        m.put("phone", d.phone);
        m.put("isValid", d.isValid);
        m.put("trade", d.trade);
        m.put("vocation", d.vocation);
        m.put("city", d.city);
        m.put("cityId", d.cityId);
        m.put("county", d.county);
        m.put("countyId", d.countyId);
        m.put("village", d.village);
        m.put("address", d.address);
        m.put("region", d.region);
        m.put("block", d.block);
        m.put("milkName", d.milkName);
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("result", text(d.status));
        check.put("reason", d.reason);
        check.put("dietitianId", "Y".equals(d.status) ? d.dietitianId : null);
        check.put("passTime", d.passTime);
        m.put("checkResult", check);
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("idCard", mask(d.idCard));
        m.put("idCardDetail", id);
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("bankCard", mask(d.bankCard));
        bank.put("bank", d.bank);
        m.put("bankCardDetail", bank);
        List<Map<String, String>> details = new ArrayList<>();
        details.add(row("姓名", d.dietitianName));
        details.add(row("手机号码", d.phone));
        details.add(row("在职状态", "Y".equals(d.isValid) ? "在职" : "N".equals(d.isValid) ? "非在职" : d.isValid));
        details.add(row("行业", d.trade));
        details.add(row("职业", d.vocation));
        details.add(row("地址", (d.city == null ? "" : d.city) + (d.county == null ? "" : d.county)
                + (d.village == null ? "" : d.village) + (d.address == null ? "" : d.address)));
        details.add(row("身份证号", mask(d.idCard)));
        m.put("details", details);
        List<Map<String, String>> milkman = new ArrayList<>();
        if (!Cart.empty(d.milkName)) {
            milkman.add(row("送奶工", d.milkName));
            milkman.add(row("区块", d.block));
        }
        m.put("milkMandetails", milkman);
        return m;
    }

    private static Map<String, String> row(String left, String right) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("leftTitle", left);
        r.put("rightTitle", right == null ? "" : right);
        return r;
    }

    private static String mask(String s) {
        return s == null || s.length() < 8 ? s : s.substring(0, 4) + "********" + s.substring(s.length() - 4);
    }
}
