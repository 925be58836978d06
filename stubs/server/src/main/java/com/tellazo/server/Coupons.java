// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.City;
import com.tellazo.server.ShopState.Coupon;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Pending;
import com.tellazo.server.ShopState.Promo;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons (api/CouponApi): claiming from promos (coupon centre, milk-card holders, codes, new
 * users, the lucky draw after paying), the user's lists, and the choice for an order line. A
 * "percentage" coupon's amount is the discount in tenths ("8.5" = 85 %).
 */
final class Coupons {
    private Coupons() {
    }

    static void register() {
        ShopServer.v2("promo/coupon/spikeCouponByPromoId", c -> {
            User u = c.user();
            claim(c, u, promo(c, c.b("promoId")), c.b("cityCode"));
            return "领取成功";
        });
        // Offers for milk-card holders: the user must have a milk card of their own.
        ShopServer.v2("promo/coupon/spikeCouponByMilkePromod", c -> {
            User u = c.user();
            boolean holder = false;
            for (ShopState.MilkCard m : c.state.milkCards) {
                holder |= u.userLoginId.equals(m.userLoginId);
            }
            Promo p = promo(c, c.b("promoId"));
            if (!holder) {
                throw new Fail("801", "仅限奶卡用户领取");
            }
            claim(c, u, p, c.b("cityCode"));
            return "领取成功";
        });
        ShopServer.v2("productPromo/getProductPromoCode", c -> {
            User u = c.user();
            claim(c, u, promo(c, c.b("productPromoId")), null);
            return "领取成功";
        });
        ShopServer.v2("productPromo/activateProductPromo", c -> {
            User u = c.user();
            String code = c.b("productPromoCode") == null ? "" : c.b("productPromoCode").trim();
            for (Promo p : c.state.promos) {
                if (code.equalsIgnoreCase(p.code)) {
                    Coupon cp = claim(c, u, p, null);
                    return view(c.state, cp);
                }
            }
            throw new Fail("802", "兑换码无效");
        });
        ShopServer.v2("productPromo/getAvailableRedEnvelopes", c -> {
            User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coupon cp : mine(c.state, u)) {
                if (state(cp).equals(c.b("status") == null ? "INIT" : c.b("status"))) {
                    out.add(view(c.state, cp));
                }
            }
            return out;
        });
        ShopServer.v2("productPromo/getAvailableRedEnvelopeSize", c -> {
            User u = c.user();
            int init = 0, used = 0, overdue = 0;
            for (Coupon cp : mine(c.state, u)) {
                String st = state(cp);
                init += "INIT".equals(st) ? 1 : 0;
                used += "USEM".equals(st) ? 1 : 0;
                overdue += "OVERDUE".equals(st) ? 1 : 0;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("initSzie", String.valueOf(init));
            m.put("userSize", String.valueOf(used));
            m.put("overdueSzie", String.valueOf(overdue));
            return m;
        });
        /*
         * The coupons for an order line: the user's unused ones of the line's promos (ids joined
         * by ","), not already chosen for another line (prductPromoCodeId "A1,A2"), whose minimum
         * a line of the order being confirmed reaches.
         */
        ShopServer.v2("productPromo/getOrderAvailableRedEnvelopes", c -> {
            User u = c.user();
            List<String> promos = split(c.b("productPromotionId"));
            List<String> taken = split(c.b("prductPromoCodeId"));
            Pending p = c.state.pending.get(u.userLoginId);
            List<Map<String, Object>> ok = new ArrayList<>(), no = new ArrayList<>();
            for (Coupon cp : mine(c.state, u)) {
                if (!"INIT".equals(state(cp)) || taken.contains(cp.couponId)) {
                    continue;
                }
                // A coupon of no promo fits every product.
                boolean fits = cp.promoId == null || promos.isEmpty() || promos.contains(cp.promoId);
                boolean reaches = false;
                if (p != null) {
                    for (CartLine l : p.lines) {
                        reaches |= discount(cp, Cart.amount(c.state, l)) != null;
                    }
                }
                Map<String, Object> v = view(c.state, cp);
                v.put("available", fits && reaches ? "Y" : "N");
                (fits && reaches ? ok : no).add(v);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("available", ok);
            out.put("doNotUse", no);
            return out;
        });
        // A percentage coupon on a line of the order being confirmed: the amount it takes off.
        ShopServer.v2("productPromo/selectPromoCoupon", c -> {
            User u = c.user();
            Coupon cp = usable(c.state, u, c.b("productPromoCode"));
            Pending p = c.state.pending.get(u.userLoginId);
            if (cp == null || p == null) {
                throw new Fail("803", "优惠券不可用");
            }
            for (CartLine l : p.lines) {
                if (l.itemSeqId.equals(c.b("itemSeqId"))) {
                    BigDecimal off = discount(cp, Cart.amount(c.state, l));
                    if (off == null) {
                        throw new Fail("804", cp.name + "未达到使用条件");
                    }
                    return Cart.money(off);
                }
            }
            throw new Fail("805", "订单中没有该商品");
        });
        ShopServer.v2("homepage/getPromoInformationByName", Coupons::centre);

        ShopServer.v2("retail/promo/coupon/getNewUserCouponCity", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (ShopState.Province pr : c.state.provinces) {
                List<City> cities = new ArrayList<>();
                for (City city : pr.cities) {
                    if (!channel(c.state, "newUser", city.code).isEmpty()) {
                        cities.add(city);
                    }
                }
                if (!cities.isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("province", pr.name);
                    m.put("city", Geo.cities(cities));
                    out.add(m);
                }
            }
            return out;
        });
        ShopServer.v2("retail/promo/coupon/getNewUserCouponList/{cityCode}", c -> {
            City city = LaunchAndHome.city(c, c.p("cityCode"));
            User u = c.session() == null ? null : c.user();
            List<Promo> promos = channel(c.state, "newUser", city.code);
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("groupDesc", "新人专享红包");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Promo p : promos) {
                list.add(template(p, "newUser"));
            }
            group.put("templateList", list);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("topImgUrl", "/img/redpacket/top.png");
            out.put("bottomImgUrl", "/img/redpacket/bottom.png");
            out.put("hasBeenApplied", u != null && hasAny(c.state, u, promos) ? "Y" : "N");
            out.put("couponGroupList", Arrays.asList(group));
            return out;
        });
        // Once per user and device, for users who have not ordered yet.
        ShopServer.v2("retail/promo/coupon/applyNewUserCoupon", c -> {
            User u = c.user();
            City city = LaunchAndHome.city(c, c.b("cityCode"));
            List<Promo> promos = channel(c.state, "newUser", city.code);
            if (promos.isEmpty()) {
                throw new Fail("806", city.name + "暂无新人红包");
            }
            if (u.orderCount > 0) {
                throw new Fail("807", "新人红包仅限未下单的新用户领取");
            }
            if (hasAny(c.state, u, promos) || c.b("equipmentNo") != null && c.state.redPacketDevices.contains(c.b("equipmentNo"))) {
                throw new Fail("808", "您已领取过新人红包");
            }
            BigDecimal sum = Cart.ZERO;
            for (Promo p : promos) {
                sum = sum.add(Cart.dec(claim(c, u, p, city.code).amount));
            }
            if (c.b("equipmentNo") != null) {
                c.state.redPacketDevices.add(c.b("equipmentNo"));
            }
            return "共" + promos.size() + "张红包(" + Cart.money(sum) + "元)已放入“我的优惠券”";
        });
        ShopServer.v2("retail/promo/coupon/getRecommendCouponList/{cityCode}", c -> {
            User u = c.user();
            City city = LaunchAndHome.city(c, c.p("cityCode"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("shareId", ShopState.md5(u.userLoginId).substring(0, 12));
            share.put("shareUrl", "/h5/invite?inviter=" + ShopState.encrypt2(u.userLoginId) + "&cityCode=" + city.code);
            share.put("shareIconUrl", "/img/share/icon.png");
            share.put("shareTitle", (u.nickname != null ? u.nickname : "好友") + "送你鲜奶红包");
            share.put("shareDesc", "新用户下单立减，" + city.name + "可用");
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal max = Cart.ZERO;
            for (Promo p : channel(c.state, "recommend", city.code)) {
                list.add(template(p, "recommend"));
                max = max.add(Cart.dec(p.amount));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shareInfo", share);
            out.put("couponList", list);
            out.put("getMax", Cart.money(max));
            out.put("popMsg", "好友通过你的分享下单后，你可获得" + Cart.money(max) + "元红包");
            return out;
        });
        // One draw per paid order: the prize is the first lucky promo the user has not got yet.
        ShopServer.v2("promo/coupon/startLuckyDarwing", c -> {
            User u = c.user();
            Order o = Pay.order(c, u, c.b("orderId"));
            if (o.due.signum() > 0) {
                throw new Fail("809", "订单支付后才能抽奖");
            }
            if (o.luckyDrawn) {
                throw new Fail("810", "该订单已抽过奖");
            }
            o.luckyDrawn = true;
            Map<String, String> m = new LinkedHashMap<>();
            for (Promo p : channel(c.state, "lucky", o.cityCode)) {
                if (count(c.state, u, p) < p.perUser && p.stock > 0) {
                    Coupon cp = claim(c, u, p, o.cityCode);
                    m.put("imgUrl", p.imgUrl != null ? p.imgUrl : "/img/lucky/win.png");
                    m.put("msgDesc", "恭喜获得" + cp.name + "，已放入“我的优惠券”");
                    return m;
                }
            }
            m.put("imgUrl", "/img/lucky/lose.png");
            throw new Fail("815", "很遗憾，未中奖", m);
        });
        // The share card of a paid order (bare JSON, no DataResult).
        ShopServer.v2("redPacket/getEncryption/", c -> {
            Order o = c.q("orderID") == null ? null : c.state.order(c.q("orderID"));
            Map<String, Object> m = new LinkedHashMap<>();
            boolean ok = o != null && o.userLoginId.equals(c.q("LoginID")) && o.due.signum() == 0;
            m.put("success", String.valueOf(ok));
            if (ok) {
                m.put("headline", "我刚订了" + Cart.money(o.payable) + "元的鲜奶");
                m.put("subheading", "分享给好友，一起领红包");
                m.put("url", "/h5/redpacket?order=" + ShopState.encrypt2(o.orderId));
                m.put("LOGO", "/img/share/logo.png");
            }
            return new ShopServer.Bare(m);
        });
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    static Promo promo(Call c, String id) throws Fail {
        Promo p = id == null ? null : c.state.promo(id);
        if (p == null) {
            throw new Fail("811", "活动不存在或已结束");
        }
        return p;
    }

    static List<Promo> channel(ShopState s, String channel, String cityCode) {
        List<Promo> out = new ArrayList<>();
        for (Promo p : s.promos) {
            if (channel.equals(p.channel) && (p.cities.isEmpty() || p.cities.contains(cityCode))) {
                out.add(p);
            }
        }
        return out;
    }

    static List<Coupon> mine(ShopState s, User u) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon cp : s.coupons) {
            if (u.userLoginId.equals(cp.userLoginId)) {
                out.add(cp);
            }
        }
        return out;
    }

    static int count(ShopState s, User u, Promo p) {
        int n = 0;
        for (Coupon cp : mine(s, u)) {
            n += p.promoId.equals(cp.promoId) ? 1 : 0;
        }
        return n;
    }

    static boolean hasAny(ShopState s, User u, List<Promo> promos) {
        for (Promo p : promos) {
            if (count(s, u, p) > 0) {
                return true;
            }
        }
        return false;
    }

    /** INIT (unused), USEM (used) or OVERDUE. */
    static String state(Coupon cp) {
        if (cp.used) {
            return "USEM";
        }
        return LocalDate.parse(cp.expireDate).isBefore(Cart.today()) ? "OVERDUE" : "INIT";
    }

    /** The user's unused, unexpired coupon with this id, else null. */
    static Coupon usable(ShopState s, User u, String couponId) {
        for (Coupon cp : mine(s, u)) {
            if (cp.couponId.equals(couponId) && "INIT".equals(state(cp))) {
                return cp;
            }
        }
        return null;
    }

    /** What the coupon takes off an amount, or null below its minimum. */
    static BigDecimal discount(Coupon cp, BigDecimal amount) {
        if (amount.compareTo(Cart.dec(cp.minAmount)) < 0) {
            return null;
        }
        if ("percentage".equals(cp.discountType)) {
            BigDecimal rate = BigDecimal.ONE.subtract(Cart.dec(cp.amount).divide(BigDecimal.TEN, 4, RoundingMode.HALF_UP));
            return amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        }
        return Cart.dec(cp.amount).min(amount);
    }

    /** A new coupon of the promo for the user, within the promo's stock, city and per-user limit. */
    static Coupon claim(Call c, User u, Promo p, String cityCode) throws Fail {
        if (cityCode != null && !p.cities.isEmpty() && !p.cities.contains(cityCode)) {
            throw new Fail("812", "该优惠券不适用于当前城市");
        }
        if (count(c.state, u, p) >= p.perUser) {
            throw new Fail("813", "您已领取过该优惠券");
        }
        if (p.stock <= 0) {
            throw new Fail("814", "优惠券已抢光");
        }
        p.stock--;
        Coupon cp = new Coupon();
        cp.couponId = c.state.nextId("CP");
        cp.promoId = p.promoId;
        cp.name = p.name;
        cp.type = p.channel;
        cp.discountType = p.discountType;
        cp.amount = p.amount;
        cp.minAmount = p.minAmount;
        cp.fromDate = Cart.today().toString();
        cp.expireDate = Cart.today().plusDays(p.validDays).toString();
        cp.userLoginId = u.userLoginId;
        c.state.coupons.add(cp);
        return cp;
    }

    static String ruleText(String minAmount) {
        return Cart.dec(minAmount).signum() == 0 ? "无门槛" : "满" + Cart.dec(minAmount).stripTrailingZeros().toPlainString() + "元可用";
    }

    /** A Coupon as the app reads it; promoId is the coupon's own id (what an order names). */
    static Map<String, Object> view(ShopState s, Coupon cp) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("promoId", cp.couponId);
        m.put("couponId", cp.couponId);
        m.put("promoName", cp.name);
        m.put("promoMoney", Cart.dec(cp.amount).stripTrailingZeros().toPlainString());
        m.put("discountType", "percentage".equals(cp.discountType) ? "percentage" : "amount");
        m.put("promoType", "percentage".equals(cp.discountType) ? "折扣券" : "满减券");
        m.put("promoRuleText", ruleText(cp.minAmount));
        m.put("promoDescribe", cp.name + "，" + ruleText(cp.minAmount));
        m.put("formDate", cp.fromDate);
        m.put("thruDate", cp.expireDate);
        m.put("promoDate", (cp.fromDate == null ? "" : cp.fromDate + " 至 ") + cp.expireDate);
        String st = state(cp);
        m.put("available", "INIT".equals(st) ? "Y" : "N");
        m.put("promoTypes", "INIT".equals(st) ? ("percentage".equals(cp.discountType) ? "blue" : "red") : null);
        return m;
    }

    private static Map<String, Object> template(Promo p, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("promoId", p.promoId);
        m.put("promoName", p.name);
        m.put("promoRuleId", p.promoId);
        m.put("promoRuleName", ruleText(p.minAmount));
        m.put("couponAmount", p.amount);
        m.put("promoGroupDesc", p.name);
        m.put("templateType", type);
        m.put("sendNumber", 1);
        m.put("fromDate", Cart.seconds(Cart.today()) * 1000L);
        m.put("thruDate", Cart.seconds(Cart.today().plusDays(p.validDays)) * 1000L);
        m.put("validTime", p.validDays);
        return m;
    }

    /** The coupon centre: the centre's (and milk-card holders') offers, each with its claim action. */
    private static Object centre(Call c) {
        User u = c.session() == null ? null : c.state.userById(c.session().userLoginId);
        String city = null;
        if (c.q("supplierPartyId") != null) {
            for (ShopState.Province pr : c.state.provinces) {
                for (City ct : pr.cities) {
                    if (city == null && Catalog.suppliersOf(c.state, ct).contains(c.q("supplierPartyId"))) {
                        city = ct.code;
                    }
                }
            }
        }
        List<Map<String, Object>> blocks = new ArrayList<>();
        String[][] kinds = {{"center", "GetCoupon", "/img/promo/title_center.png"}, {"milk", "MilkGetCoupon", "/img/promo/title_milk.png"}};
        for (String[] k : kinds) {
            List<Map<String, Object>> bos = new ArrayList<>();
            for (Promo p : c.state.promos) {
                if (!k[0].equals(p.channel) || city != null && !p.cities.isEmpty() && !p.cities.contains(city)) {
                    continue;
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("imgUrl", p.imgUrl);
                page.put("action", p.stock > 0 ? k[1] : null);
                page.put("actionUrl", p.promoId);
                page.put("actionText", p.name);
                Map<String, Object> bo = new LinkedHashMap<>();
                bo.put("milkList", page);
                bo.put("hasBroughtUrl", u != null && count(c.state, u, p) >= p.perUser ? "/img/promo/got.png"
                        : p.stock <= 0 ? "/img/promo/gone.png" : null);
                bos.add(bo);
            }
            if (!bos.isEmpty()) {
                Map<String, Object> block = new LinkedHashMap<>();
                block.put("titleUrl", k[2]);
                block.put("backgroundColor", "#fff3e0");
                block.put("couponBoList", bos);
                blocks.add(block);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("backgroundColor", "#ffe0b2");
        out.put("promoCenterBoList", blocks);
        return out;
    }
}
