// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.AccountBook.PointNote;
import com.tellazo.server.ShopState.CartLine;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.User;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points (api/IntegralApi). A paid order earns a point a yuan paid; its points arrive day by day
 * with its deliveries (all of them once the last delivery day is over) and are then credited to
 * the user. Points spent on an order still unpaid count as frozen.
 */
final class Points {
    static final int PAGE = 10;

    private Points() {
    }

    static void register() {
        ShopServer.v2("points/getPointsTotal/{userLoginId}", c -> {
            User u = owner(c);
            int notSend = 0, freeze = 0;
            for (Order o : paidOrders(c.state, u)) {
                notSend += earned(o) - arrived(o);
            }
            for (Order o : c.state.orders) {
                if (o.userLoginId.equals(u.userLoginId) && "ORDER_CREATED".equals(o.status)) {
                    freeze += o.usedPoints;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("availablePoints", u.points);
            m.put("freeze", freeze);
            m.put("notSend", notSend);
            m.put("pointImg", AccountBook.of(c.state).firstPage("POINTS"));
            return m;
        });
        ShopServer.v2("points/getUserPointsList/{userLoginId}/{pageSize}", c -> {
            User u = owner(c);
            List<PointNote> notes = notes(c.state, u);
            // The app asks page 1, 2, ... and shows the whole answer: the notes up to that page.
            int size = Math.max(1, (int) Cart.dec(c.p("pageSize")).doubleValue()) * PAGE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < Math.min(size, notes.size()); i++) {
                PointNote n = notes.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("statusId", n.statusId);
                m.put("points", n.points);
                m.put("tip", n.tip);
                m.put("orderId", n.orderId);
                m.put("createdStamp", n.createdStamp);
                list.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total", notes.size());
            out.put("pointslist", list);
            return out;
        });
        ShopServer.v2("points/getNotArrivePointsDetailed/{userLoginId}", c -> {
            User u = owner(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : paidOrders(c.state, u)) {
                int all = earned(o), rev = arrived(o);
                if (rev < all) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("createdStamp", o.createDate);
                    m.put("points", all);
                    m.put("revPoints", rev);
                    m.put("notrevPoints", all - rev);
                    m.put("orderId", o.orderId);
                    m.put("description", "订单" + o.orderId + "配送中");
                    list.add(m);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("pointsList", list);
            return out;
        });
    }

    /** The session's user, who must be the one the path names; credits the points that arrived. */
    static User owner(Call c) throws Fail {
        User u = c.user();
        if (!u.userLoginId.equals(c.p("userLoginId"))) {
            throw new Fail(Fail.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        credit(c.state, u);
        return u;
    }

    /** Moves the points of the user's orders that arrived since the last look into his balance. */
    static void credit(ShopState s, User u) {
        AccountBook b = AccountBook.of(s);
        for (Order o : paidOrders(s, u)) {
            Integer before = b.credited.get(o.orderId);
            int now = arrived(o), delta = now - (before == null ? 0 : before);
            if (delta > 0) {
                u.points += delta;
                b.credited.put(o.orderId, now);
                PointNote n = new PointNote();
                n.userLoginId = u.userLoginId;
                n.statusId = "获得";
                n.points = "+" + delta;
                n.tip = "订单积分到账";
                n.orderId = o.orderId;
                n.createdStamp = AccountBook.now();
                b.seed.pointNotes.add(n);
            }
        }
    }

    static List<Order> paidOrders(ShopState s, User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : s.orders) {
            if (o.userLoginId.equals(u.userLoginId) && o.due != null && o.due.signum() == 0
                    && !"ORDER_CREATED".equals(o.status) && !o.status.contains("CANCEL")) {
                out.add(o);
            }
        }
        return out;
    }

    /** A point a yuan paid (as the order detail's getPoints). */
    static int earned(Order o) {
        return o.payable.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /** The share of the order's points whose delivery days are over. */
    static int arrived(Order o) {
        LocalDate first = null, last = null;
        for (CartLine l : o.items) {
            LocalDate s = date(l.startDate), e = date(l.endate);
            if (s != null && (first == null || s.isBefore(first))) {
                first = s;
            }
            if (e != null && (last == null || e.isAfter(last))) {
                last = e;
            }
        }
        if (first == null || last == null) {
            first = last = date(o.createDate).plusDays(7);
        }
        LocalDate today = Cart.today();
        long all = ChronoUnit.DAYS.between(first, last) + 1;
        long done = Math.max(0, Math.min(all, ChronoUnit.DAYS.between(first, today)));
        return (int) (earned(o) * done / all);
    }

    private static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The history, newest first: the notes, and the points each order spent. */
    static List<PointNote> notes(ShopState s, User u) {
        List<PointNote> out = new ArrayList<>();
        for (PointNote n : AccountBook.of(s).seed.pointNotes) {
            if (n.userLoginId.equals(u.userLoginId)) {
                out.add(n);
            }
        }
        for (Order o : s.orders) {
            if (o.userLoginId.equals(u.userLoginId) && o.usedPoints > 0) {
                PointNote n = new PointNote();
                n.statusId = "使用";
                n.points = "-" + o.usedPoints;
                n.tip = "订单抵扣";
                n.orderId = o.orderId;
                n.createdStamp = o.createDate;
                out.add(n);
            }
        }
        out.sort((a, b) -> b.createdStamp.compareTo(a.createdStamp));
        return out;
    }
}
