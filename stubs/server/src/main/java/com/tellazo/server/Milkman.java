// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.Courier;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Product;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Evaluating an order's milkman, parcels and products, with photos (api/MilkManEvaluateApi and the
 * upload to /micapi/cycle/milkman/uploadImg), and tipping the milkman: a gift is booked at once, a
 * money tip is a tip order paid through a third party. Nothing here marks a tip order paid, so its
 * pay state answers "unpaid" and only gifts show in the tip histories. The milkman of an order is the
 * courier of the street it goes to; questions, tags, gifts and tip amounts come from orders-milkman.json.
 */
final class Milkman {
    private Milkman() {
    }

    /** Where uploaded photos are served (ShopServer answers GETs under it). */
    static final String UPLOADS = "/upload/milkman/";

    static final class Evaluation {
        String id, orderId, userLoginId, partyId, date, text;
        int bonus;
        /** kind ("service", "logistics", product id) -> stars, tags, own text. */
        final Map<String, String[]> ratings = new LinkedHashMap<>();
        final List<String> photos = new ArrayList<>();
    }

    static final class Tip {
        String milkmanOrderId, orderId, userLoginId, milkmanId, milkmanName, type, code, name, icon, money, date, cityCode;
        boolean paid;
    }

    static final class Book {
        final List<Evaluation> evaluations = new ArrayList<>();
        final List<Tip> tips = new ArrayList<>();
        final Map<String, byte[]> uploads = new LinkedHashMap<>();
    }

    private static final Map<ShopState, Book> BOOKS = new WeakHashMap<>();

    static synchronized Book book(ShopState s) {
        Book b = BOOKS.get(s);
        if (b == null) {
            BOOKS.put(s, b = new Book());
        }
        return b;
    }

    static void register() {
        ShopServer.v2("milkman/getAssessmentInformation", c -> {
            User u = c.user();
            Order o = evaluable(c, u, c.b("orderId"));
            ShopState s = c.state;
            Orders.Seed seed = Orders.seed(s);
            Map<String, Object> m = new LinkedHashMap<>();
            Courier k = Orders.hasDoorItems(s, o) ? Orders.milkman(s, o) : null;
            m.put("milkmanName", k == null ? null : k.name);
            m.put("milkmanImages", null);
            m.put("partyId", k == null ? null : k.partyId);
            m.put("orderId", o.orderId);
            if (Orders.hasDoorItems(s, o)) {
                m.put("serviceQuality", quality("送奶服务", seed.serviceQuestions));
            }
            if (hasCourierItems(s, o)) {
                m.put("logisticsQuality", quality("物流服务", seed.logisticsQuestions));
            }
            List<Map<String, Object>> products = new ArrayList<>();
            for (String pid : productIds(o)) {
                Product p = s.product(pid);
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("productName", p.name);
                q.put("productId", p.productId);
                q.put("productWeight", String.valueOf(Catalog.volume(p.volume)));
                q.put("weightUomId", p.volume.replaceAll("[0-9]", ""));
                q.put("bo", bos(seed.productQuestions));
                products.add(q);
            }
            m.put("qualityProduct", products);
            boolean first = evaluations(s, o).isEmpty() && seed.evaluationPoints > 0;
            m.put("points", first ? "Y" : "N");
            m.put("pointsTag", first ? "评价可获得" + seed.evaluationPoints + "积分哦" : null);
            return m;
        });
        ShopServer.v2("milkman/getSubmitEvaluation", Milkman::submit);
        ShopServer.v2("milkman/getEncourageInfo", c -> {
            User u = c.user();
            ShopState s = c.state;
            List<String> who = new ArrayList<>();
            for (Tip t : book(s).tips) {
                if (t.milkmanId.equals(c.b("partyId")) && shown(t) && !who.contains(t.userLoginId)) {
                    who.add(t.userLoginId);
                }
            }
            List<String> avatars = new ArrayList<>();
            for (int i = 0; i < who.size(); i++) {
                avatars.add(Orders.seed(s).defaultAvatar);
            }
            int bonus = 0;
            for (Evaluation e : book(s).evaluations) {
                if (e.id.equals(c.b("id")) && e.userLoginId.equals(u.userLoginId)) {
                    bonus = e.bonus;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("encourageNum", String.valueOf(who.size()));
            m.put("avatarList", avatars);
            m.put("bonusPoint", String.valueOf(bonus));
            return m;
        });
        ShopServer.v2("orderManmilk/orderManmilkList", c -> {
            c.user();
            Orders.Seed seed = Orders.seed(c.state);
            List<Map<String, Object>> gifts = new ArrayList<>(), prices = new ArrayList<>();
            for (Orders.Gift g : seed.gifts) {
                gifts.add(reward(g.name, g.icon, "0", -1, g.code));
            }
            for (String p : seed.tipPrices) {
                boolean other = Cart.dec(p).signum() <= 0;
                prices.add(reward(other ? "其他金额" : p, null, p, 1, other ? "TIP_OTHER" : "TIP" + p));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vpdList", gifts);
            m.put("priceList", prices);
            return m;
        });
        ShopServer.v2("milkman/addEncourageType", c -> {
            User u = c.user();
            Order o = rewardable(c, u, c.b("orderId"), c.b("partyId"));
            Orders.Gift gift = null;
            for (Orders.Gift g : Orders.seed(c.state).gifts) {
                if (g.code.equals(c.b("encourageType"))) {
                    gift = g;
                }
            }
            if (gift == null) {
                throw new Fail("852", "请选择礼物");
            }
            Tip t = tip(c, u, o);
            t.type = "vpd";
            t.code = gift.code;
            t.name = gift.name;
            t.icon = gift.icon;
            t.money = "0.00";
            t.paid = true;
            V1Orders.touch(c.state, o, "给送奶员" + t.milkmanName + "送出" + gift.name);
            return t.milkmanOrderId;
        });
        ShopServer.v2("orderManmilk/orderManmilkTip", c -> {
            User u = c.user();
            Order o = rewardable(c, u, c.b("orderId"), c.b("milkmanId"));
            BigDecimal money;
            try {
                money = new BigDecimal(c.b("exceptionalMoney").trim());
            } catch (RuntimeException e) {
                throw new Fail("853", "请输入打赏金额");
            }
            BigDecimal max = Cart.dec(Orders.seed(c.state).maxTip);
            if (money.scale() > 2 || money.compareTo(new BigDecimal("0.1")) < 0 || max.signum() > 0 && money.compareTo(max) > 0) {
                throw new Fail("854", "打赏金额需在0.1到" + Cart.money(max) + "元之间");
            }
            Tip t = tip(c, u, o);
            t.type = "price";
            t.money = Cart.money(money);
            t.cityCode = c.b("milkmanCityCode") != null ? c.b("milkmanCityCode") : o.cityCode;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("milkmanName", t.milkmanName);
            m.put("milkmanId", t.milkmanId);
            m.put("milkmanOrderId", t.milkmanOrderId);
            m.put("orderId", t.orderId);
            m.put("exceptionalMoney", t.money);
            m.put("cityCode", t.cityCode);
            return m;
        });
        ShopServer.v2("orderManmilk/getOrderMmPayMethodList", c -> {
            User u = c.user();
            Tip t = unpaid(c, u, c.b("milkmanOrderId"));
            List<String> config = new ArrayList<>();
            Map<String, String> tips = new LinkedHashMap<>();
            if (c.state.payConfig.methods.contains("alipay")) {
                config.add("alipay");
                tips.put("aliPay", c.state.payConfig.tips.get("aliPay"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("config", config);
            m.put("tip", tips);
            m.put("popUp", null);
            return m;
        });
        ShopServer.v2("orderManmilk/getOrderMmPayState", c -> {
            User u = c.user();
            Tip t = mine(c, u, c.b("milkmanOrderId"));
            if (!t.paid) {
                throw new Fail("856", "打赏单尚未支付");
            }
            return "打赏成功";
        });
        ShopServer.v2("orderManmilk/getOrderTipList", c -> {
            User u = c.user();
            Pay.order(c, u, c.q("orderId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Tip t : newestFirst(c.state)) {
                if (t.orderId.equals(c.q("orderId")) && shown(t)) {
                    out.add(history(t));
                }
            }
            return out;
        });
        ShopServer.v2("orderManmilk/getTipByUser", c -> {
            User u = c.user();
            if (c.q("userLoginId") != null && !c.q("userLoginId").equals(u.userLoginId)) {
                throw new Fail("857", "只能查看自己的打赏记录");
            }
            int page = Math.max(1, (int) Cart.dec(c.q("page")).longValue());
            List<Map<String, Object>> out = new ArrayList<>();
            int n = 0;
            for (Tip t : newestFirst(c.state)) {
                if (t.userLoginId.equals(u.userLoginId) && shown(t) && n++ >= (page - 1) * 10 && out.size() < 10) {
                    out.add(history(t));
                }
            }
            return out;
        });
        ShopServer.v2("cycle/milkman/uploadImg", Milkman::upload);
    }

    // ---- evaluation ----

    static List<Evaluation> evaluations(ShopState s, Order o) {
        List<Evaluation> out = new ArrayList<>();
        for (Evaluation e : book(s).evaluations) {
            if (e.orderId.equals(o.orderId)) {
                out.add(e);
            }
        }
        return out;
    }

    static boolean hasCourierItems(ShopState s, Order o) {
        for (CartLine l : o.items) {
            if (s.deliverMethod(l.shipModuleId).courier) {
                return true;
            }
        }
        return false;
    }

    static List<String> productIds(Order o) {
        List<String> out = new ArrayList<>();
        for (CartLine l : o.items) {
            if (!out.contains(l.productId)) {
                out.add(l.productId);
            }
        }
        return out;
    }

    /** A paid order the user may still evaluate. */
    static Order evaluable(Call c, User u, String orderId) throws Fail {
        Order o = Pay.order(c, u, orderId);
        Orders.refresh(c.state, o);
        if (!Orders.served(o)) {
            throw new Fail("840", "订单支付后才能评价");
        }
        if (evaluations(c.state, o).size() >= Orders.seed(c.state).maxEvaluations) {
            throw new Fail("841", "追评已达当前上限，暂无法操作！");
        }
        return o;
    }

    static List<Map<String, Object>> bos(List<Orders.Question> questions) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Orders.Question q : questions) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("serviceNumStars", q.stars);
            b.put("surveyQuestionId", q.questionId);
            b.put("serviceTag", q.tags);
            out.add(b);
        }
        return out;
    }

    static Map<String, Object> quality(String title, List<Orders.Question> questions) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("serviceQuality", title);
        m.put("bo", bos(questions));
        return m;
    }

    /** Stars, question and tags as the question for those stars has them; tags or own text required. */
    static String[] rating(String what, List<Orders.Question> questions, String stars, String questionId, String tags,
                           String text) throws Fail {
        Orders.Question q = null;
        for (Orders.Question x : questions) {
            if (x.stars.equals(stars) && String.valueOf(x.questionId).equals(questionId)) {
                q = x;
            }
        }
        if (q == null) {
            throw new Fail("842", "请为" + what + "打分");
        }
        List<String> chosen = Cart.empty(tags) ? new ArrayList<String>() : Arrays.asList(tags.split(","));
        if (!q.tags.containsAll(chosen)) {
            throw new Fail("843", what + "标签不正确");
        }
        if (chosen.isEmpty() && Cart.empty(text)) {
            throw new Fail("844", "请选择" + what + "标签");
        }
        return new String[]{stars, tags, text};
    }

    private static Object submit(Call c) throws Fail {
        User u = c.user();
        ShopState s = c.state;
        Order o = evaluable(c, u, c.b("orderId"));
        Orders.Seed seed = Orders.seed(s);
        Evaluation e = new Evaluation();
        if (Orders.hasDoorItems(s, o)) {
            Courier k = Orders.milkman(s, o);
            if (k != null && c.b("partyId") != null && !k.partyId.equals(c.b("partyId"))) {
                throw new Fail("845", "送奶员与订单不符");
            }
            e.partyId = k == null ? null : k.partyId;
            e.ratings.put("service", rating("送奶服务", seed.serviceQuestions, c.b("serviceNumStars"),
                    c.b("surveyQuestionId"), c.b("serviceTag"), c.b("sericeTagText")));
        }
        if (hasCourierItems(s, o)) {
            e.ratings.put("logistics", rating("物流服务", seed.logisticsQuestions, c.b("logisticsServiceNumStars"),
                    c.b("logisticsSurveyQuestionId"), c.b("logisticsServiceTag"), c.b("logisticsServiceTagText")));
        }
        JsonElement list = c.body().get("productList");
        for (JsonElement p : list != null && list.isJsonArray() ? list.getAsJsonArray() : new com.google.gson.JsonArray()) {
            String pid = Orders.str(p, "productId");
            if (!productIds(o).contains(pid)) {
                throw new Fail("846", "订单中没有这个产品");
            }
            e.ratings.put(pid, rating(s.product(pid).name, seed.productQuestions, Orders.str(p, "productNumStatrs"),
                    Orders.str(p, "productQuestionId"), Orders.str(p, "productTag"), Orders.str(p, "productTagText")));
        }
        for (String pid : productIds(o)) {
            if (!e.ratings.containsKey(pid)) {
                throw new Fail("847", "还有产品质量没评价哦！");
            }
        }
        e.id = s.nextId("EV");
        e.orderId = o.orderId;
        e.userLoginId = u.userLoginId;
        e.date = V1Orders.now();
        e.text = c.b("evaluationText");
        e.bonus = evaluations(s, o).isEmpty() ? seed.evaluationPoints : 0;
        u.points += e.bonus;
        book(s).evaluations.add(e);
        V1Orders.touch(s, o, e.bonus > 0 ? "评价订单，获得" + e.bonus + "积分" : "追加评价");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("partyId", e.partyId);
        m.put("orderId", o.orderId);
        return m;
    }

    /** A photo of an evaluation (parts "id" and "file"): kept and served under UPLOADS; answers its URL. */
    private static Object upload(Call c) throws Fail {
        User u = c.user();
        Map<String, Object[]> parts = c.parts();
        Object[] id = parts.get("id"), file = parts.get("file");
        Evaluation e = null;
        for (Evaluation x : book(c.state).evaluations) {
            if (id != null && x.id.equals(new String((byte[]) id[1], StandardCharsets.UTF_8).trim())
                    && x.userLoginId.equals(u.userLoginId)) {
                e = x;
            }
        }
        if (e == null) {
            throw new Fail("860", "评价不存在");
        }
        if (file == null || ((byte[]) file[1]).length == 0) {
            throw new Fail("861", "请选择图片");
        }
        if (e.photos.size() >= 6) {
            throw new Fail("862", "最多上传6张图片");
        }
        String name = String.valueOf(file[0]).toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = UPLOADS + e.id + "/" + (e.photos.size() + 1) + name;
        book(c.state).uploads.put(path, (byte[]) file[1]);
        String url = ShopServer.url() + path;
        e.photos.add(url);
        return url;
    }

    /** An uploaded photo, or null. */
    static byte[] image(ShopState s, String path) {
        synchronized (s) {
            return book(s).uploads.get(path);
        }
    }

    // ---- tips ----

    static Map<String, Object> reward(String name, String icon, String price, int type, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("icon", icon);
        m.put("price", price);
        m.put("type", type);
        m.put("code", code);
        return m;
    }

    /** The user's served order whose milkman is the one named. */
    static Order rewardable(Call c, User u, String orderId, String milkmanId) throws Fail {
        Order o = Pay.order(c, u, orderId);
        Orders.refresh(c.state, o);
        Courier k = Orders.milkman(c.state, o);
        if (!Orders.rewardable(c.state, o) || !k.partyId.equals(milkmanId)) {
            throw new Fail("851", "该订单暂不能打赏送奶员");
        }
        return o;
    }

    static Tip tip(Call c, User u, Order o) {
        Courier k = Orders.milkman(c.state, o);
        Tip t = new Tip();
        t.milkmanOrderId = c.state.nextId("MM");
        t.orderId = o.orderId;
        t.userLoginId = u.userLoginId;
        t.milkmanId = k.partyId;
        t.milkmanName = k.name;
        t.date = V1Orders.now();
        t.cityCode = o.cityCode;
        book(c.state).tips.add(t);
        return t;
    }

    static Tip mine(Call c, User u, String milkmanOrderId) throws Fail {
        for (Tip t : book(c.state).tips) {
            if (t.milkmanOrderId.equals(milkmanOrderId) && t.userLoginId.equals(u.userLoginId)) {
                return t;
            }
        }
        throw new Fail("855", "打赏单不存在");
    }

    static Tip unpaid(Call c, User u, String milkmanOrderId) throws Fail {
        Tip t = mine(c, u, milkmanOrderId);
        if (t.paid || !"price".equals(t.type)) {
            throw new Fail("850", "打赏单已支付");
        }
        return t;
    }

    /** pay/getPrePay for a tip order (salesMethodTypeId "milkman"): the Alipay order string. */
    static Object prePay(Call c) throws Fail {
        User u = c.user();
        Tip t = unpaid(c, u, c.b("orderId"));
        if (c.b("paymentAmount") != null && Cart.dec(c.b("paymentAmount")).compareTo(Cart.dec(t.money)) != 0) {
            throw new Fail("701", "支付金额与打赏金额不符");
        }
        if (!"ALIPAY_APP".equals(c.b("paymentMethod"))) {
            throw new Fail("702", "不支持的支付方式: " + c.b("paymentMethod"));
        }
        // Unlike a real Alipay app-pay order string, this one carries a fixed app_id and no sign
        // or sign_type, and it puts total_amount and subject at the top level rather than inside
        // the biz_content JSON that Alipay expects.
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + t.milkmanOrderId + "-"
                + java.util.UUID.randomUUID().toString().substring(0, 8) + "&total_amount=" + t.money
                + "&subject=" + t.milkmanOrderId;
    }

    /** Gifts, and money tips once paid. */
    static boolean shown(Tip t) {
        return t.paid;
    }

    static List<Tip> newestFirst(ShopState s) {
        List<Tip> out = new ArrayList<>(book(s).tips);
        java.util.Collections.reverse(out);
        return out;
    }

    static Map<String, Object> history(Tip t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("milkmanName", t.milkmanName);
        m.put("milkmanId", t.milkmanId);
        m.put("milkmanOrderId", t.milkmanOrderId);
        m.put("userLoginId", t.userLoginId);
        m.put("orderId", t.orderId);
        m.put("encourageIcon", t.icon);
        m.put("encourageName", t.name);
        m.put("exceptionalDate", t.date);
        m.put("exceptionalMoney", t.money);
        m.put("milkmanImages", null);
        m.put("exceptionalType", t.type);
        return m;
    }

    /** The evaluate button (评价 / 追评 / at the limit) and the last tip of the order view. */
    static void decorate(ShopState s, Order o, Map<String, Object> m) {
        if (Orders.served(o)) {
            int n = evaluations(s, o).size();
            m.put("whetherEvaluation", n == 0 ? "评价" : "追评");
            m.put("whetherEvaluationTag", n == 0 ? "N" : n < Orders.seed(s).maxEvaluations ? "Y" : "NotEvaluation");
            m.put("whetherEvaluationText", n < Orders.seed(s).maxEvaluations ? null : "追评已达当前上限，暂无法操作！");
        }
        for (Tip t : newestFirst(s)) {
            if (t.orderId.equals(o.orderId) && shown(t)) {
                m.put("orderTipNew", history(t));
                break;
            }
        }
    }
}
