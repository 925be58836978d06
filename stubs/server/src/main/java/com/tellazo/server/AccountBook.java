// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.ShopState.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The state of the account groups (Account, Wallet, Points, Dietitian, SuperMember), one per shop
 * state: seeded from account-data.json (places, the "My" tab menu and banners, grades, wallet and
 * points history, employee units, feedback topics, dietitians, super-member products, vouchers and
 * memberships), then changed by the requests.
 */
final class AccountBook {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Place {
        String name, address, location, streetCode, type;
    }

    static final class Banner {
        String place, imgUrl, action, actionUrl, actionText;
    }

    static final class Grade {
        String grade;
        int from;
    }

    static final class WalletNote {
        String userLoginId, operDate, amountType, amount;
    }

    static final class PointNote {
        String userLoginId, statusId, points, tip, orderId, createdStamp;
    }

    static final class Group {
        String groupId, groupName, discountRate;
    }

    /** An employee certification: the unit, the employee number, name and phone. */
    static final class Cert {
        String groupId, custGroupId, custName, custMobile, createdStamp;
    }

    static final class Topic {
        String problemId, problemTitle, problemContent;
    }

    static final class Feedback {
        String userLoginId, problemId, phone, content, createdStamp;
        int files;
    }

    /** A dietitian registration; status Y passed, U refused, W waiting. */
    static final class Dietitian {
        String dietitianId, userLoginId, dietitianName, phone, status, isValid, trade, vocation, city, cityId, county,
                countyId, village, address, region, idCard, bankCard, bank, block, milkName, createTime, passTime, reason;
        int idCardFiles, bankCardFiles;
    }

    static final class SuperProduct {
        Long spmProdId;
        String spmProdPeriod, spmProdPeriodUnit, price, promoPrice;
    }

    static final class Voucher {
        String code, usedBy;
        Long spmProdId;
    }

    /** A paid membership period. */
    static final class Membership {
        String userLoginId, amount, payType, payDate, fromDate, thruDate;
        Long spmOrderId, spmProdId;
    }

    /** A membership order waiting for its payment (15 minutes). */
    static final class SpmOrder {
        Long spmOrderId, spmProdId;
        String userLoginId, orderAmount, orderSign, voucher;
        long createdAt;
        boolean paid;
    }

    /** What account-data.json holds. */
    static final class Seed {
        List<Place> places = new ArrayList<>();
        List<Banner> menu = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Grade> grades = new ArrayList<>();
        Map<String, Integer> growth = new LinkedHashMap<>();
        List<WalletNote> walletNotes = new ArrayList<>();
        List<PointNote> pointNotes = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Topic> feedbackTopics = new ArrayList<>();
        Map<String, List<String>> regions = new LinkedHashMap<>();
        List<Dietitian> dietitians = new ArrayList<>();
        List<ShopState.Promo> promos = new ArrayList<>();
        List<SuperProduct> superProducts = new ArrayList<>();
        List<Voucher> superVouchers = new ArrayList<>();
        List<Membership> memberships = new ArrayList<>();
        /** The member-day description picture (SuperMemberDayAdapter shows it as an image). */
        String superMemberDay;
    }

    final Seed seed;
    /** Sign-in days per user. */
    final Map<String, List<LocalDate>> signs = new LinkedHashMap<>();
    /** Points of each order already credited to its user. */
    final Map<String, Integer> credited = new LinkedHashMap<>();
    final Map<String, Cert> certs = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** The phone each user has proved by an SMS code (sms/smsCodeValidate). */
    final Map<String, String> verifiedPhones = new LinkedHashMap<>();
    final List<SpmOrder> spmOrders = new ArrayList<>();
    /** The last wallet pay code handed to each user. */
    final Map<String, String> payCodes = new LinkedHashMap<>();
    private long nextSpmOrder = 900100;
    private int nextDietitian = 100;

    private static final Map<ShopState, AccountBook> BOOKS = new WeakHashMap<>();

    private AccountBook(Seed seed) {
        this.seed = seed;
    }

    static synchronized AccountBook of(ShopState s) {
        AccountBook b = BOOKS.get(s);
        if (b == null) {
            b = new AccountBook(load());
            // The dietitian and birthday offers join the shop's promos (their own channels).
            s.promos.addAll(b.seed.promos);
            BOOKS.put(s, b);
        }
        return b;
    }

    private static Seed load() {
        InputStream in = AccountBook.class.getClassLoader().getResourceAsStream("account-data.json");
        if (in == null) {
            return new Seed();
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return ShopServer.GSON.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now(Cart.SH).format(STAMP);
    }

    long nextSpmOrderId() {
        return nextSpmOrder++;
    }

    String nextDietitianId() {
        return "D" + String.format("%04d", nextDietitian++);
    }

    /** The banners of a place as ItemPages. */
    List<Map<String, Object>> pages(String place) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Banner b : seed.banners) {
            if (b.place.equals(place)) {
                out.add(page(b));
            }
        }
        return out;
    }

    Map<String, Object> firstPage(String place) {
        List<Map<String, Object>> l = pages(place);
        return l.isEmpty() ? null : l.get(0);
    }

    static Map<String, Object> page(Banner b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgUrl", b.imgUrl);
        m.put("action", b.action);
        m.put("actionUrl", b.actionUrl);
        m.put("actionText", b.actionText);
        return m;
    }

    // ---- growth and grades ----

    int growth(User u) {
        Integer g = seed.growth.get(u.userLoginId);
        return g == null ? 0 : g;
    }

    Grade grade(int growth) {
        Grade best = null;
        for (Grade g : seed.grades) {
            if (growth >= g.from) {
                best = g;
            }
        }
        return best;
    }

    Grade nextGrade(int growth) {
        for (Grade g : seed.grades) {
            if (growth < g.from) {
                return g;
            }
        }
        return null;
    }

    String gradeNote(int growth) {
        Grade next = nextGrade(growth);
        return next == null ? "您已是最高等级" : "距" + next.grade + "还需" + (next.from - growth) + "成长值";
    }

    boolean signedToday(User u) {
        List<LocalDate> l = signs.get(u.userLoginId);
        return l != null && l.contains(Cart.today());
    }

    // ---- memberships ----

    /** The membership that covers today, else null. */
    Membership membership(User u) {
        LocalDate today = Cart.today();
        Membership best = null;
        for (Membership m : seed.memberships) {
            if (m.userLoginId.equals(u.userLoginId) && !today.isBefore(LocalDate.parse(m.fromDate))
                    && !today.isAfter(LocalDate.parse(m.thruDate))) {
                best = m;
            }
        }
        return best;
    }

    /** Y when a membership covers today; keeps the user's flag (read by other groups) in step. */
    String isSuperMem(User u) {
        u.isSuperMem = membership(u) == null ? "N" : "Y";
        return u.isSuperMem;
    }

    /** The last day of any membership of the user, else null. */
    LocalDate memberUntil(User u) {
        LocalDate last = null;
        for (Membership m : seed.memberships) {
            if (m.userLoginId.equals(u.userLoginId) && (last == null || LocalDate.parse(m.thruDate).isAfter(last))) {
                last = LocalDate.parse(m.thruDate);
            }
        }
        return last;
    }

    // ---- dietitians ----

    Dietitian dietitian(String id) {
        for (Dietitian d : seed.dietitians) {
            if (d.dietitianId.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The user's latest registration, else null. */
    Dietitian dietitianOf(User u) {
        Dietitian last = null;
        for (Dietitian d : seed.dietitians) {
            if (u.userLoginId.equals(d.userLoginId)) {
                last = d;
            }
        }
        return last;
    }
}
