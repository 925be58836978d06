// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.tellazo.server.AccountBook.WalletNote;
import com.tellazo.server.ShopState.MilkCard;
import com.tellazo.server.ShopState.Order;
import com.tellazo.server.ShopState.Payment;
import com.tellazo.server.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet (a virtual milk card of the user) and the milk-card calls of api/MilkCardApi that
 * Pay does not serve: opening the wallet, moving a milk card's balance into it, its history by
 * month, its password (change, reset by SMS), the pay code, and a milk card's own password.
 * Wallet and card passwords come as encrypt2 (Base64); the card calls of the query screens send
 * them plain.
 */
final class Wallet {
    static final int PAGE = 10;

    private Wallet() {
    }

    static void register() {
        ShopServer.v2("milkcard/openFicMilkCard", c -> {
            User u = c.user();
            if (u.walletCardNo != null) {
                throw new Fail("10011", "钱包已开通");
            }
            String mobile = c.b("mobile");
            Users.checkPhone(mobile);
            if (!c.state.useSmsCode(mobile, c.b("inputCode"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            User owner = c.state.userByLogin(mobile);
            if (owner != null && owner != u) {
                throw new Fail("203", "该手机号已被绑定");
            }
            String pwd = password(c.b("password"));
            String idCard = c.b("idCard");
            if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
                throw new Fail("10012", "身份证号码格式不正确");
            }
            u.phone = mobile;
            if (Cart.empty(u.cardId)) {
                u.cardId = idCard.toUpperCase();
            }
            u.walletCardNo = nextCardNo(c.state);
            u.walletBalance = "0.00";
            u.walletPassword = ShopState.md5(pwd);
            return u.walletCardNo;
        });
        // The whole balance of a milk card moves into the wallet; the card stays, empty.
        ShopServer.v2("milkcard/cardTrans", c -> {
            User u = opened(c);
            MilkCard m = Pay.card(c, c.b("cardNo"), ShopState.decrypt2(c.b("password")));
            BigDecimal amount = Cart.dec(m.balance);
            if (amount.signum() <= 0) {
                throw new Fail("711", "该奶卡余额为0");
            }
            m.balance = "0.00";
            u.walletBalance = Cart.money(Cart.dec(u.walletBalance).add(amount));
            note(c.state, u, "奶卡充值", amount);
            return "已将奶卡" + m.cardNo + "的余额" + Cart.money(amount) + "元转入钱包，钱包余额" + u.walletBalance + "元";
        });
        ShopServer.v2("milkcard/cardAmountDetail", c -> {
            User u = opened(c);
            String month = c.b("yearMonth");
            if (month == null || !month.matches("\\d{6}")) {
                throw new Fail("10013", "请选择查询月份");
            }
            int page = Math.max(1, (int) Cart.dec(c.b("page")).doubleValue());
            String prefix = month.substring(0, 4) + "-" + month.substring(4);
            List<WalletNote> notes = new ArrayList<>();
            for (WalletNote n : history(c.state, u)) {
                if (n.operDate.startsWith(prefix)) {
                    notes.add(n);
                }
            }
            notes.sort((a, b) -> b.operDate.compareTo(a.operDate));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = (page - 1) * PAGE; i < Math.min(notes.size(), page * PAGE); i++) {
                WalletNote n = notes.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("rn", String.valueOf(i + 1));
                m.put("operDate", n.operDate);
                m.put("amountType", n.amountType);
                m.put("amount", n.amount.startsWith("-") ? n.amount : "+" + n.amount);
                out.add(m);
            }
            return out;
        });
        ShopServer.v2("milkcard/modifyUserMilkcardPwd", c -> {
            User u = opened(c);
            if (!ShopState.md5(ShopState.decrypt2(c.b("oldPwd"))).equals(u.walletPassword)) {
                throw new Fail("712", "原支付密码错误");
            }
            u.walletPassword = ShopState.md5(password(c.b("newPwd")));
            return "支付密码修改成功";
        });
        // A new six-digit password, for the phone the wallet is bound to.
        ShopServer.v2("milkcard/resetUserMilkcardPwd", c -> {
            User u = opened(c);
            String mobile = c.b("mobile");
            if (mobile == null || !mobile.equals(u.phone)) {
                throw new Fail("10014", "请使用钱包绑定的手机号");
            }
            if (!c.state.useSmsCode(mobile, c.b("inputCode"))) {
                throw new Fail("303", "验证码错误或已过期");
            }
            String pwd = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            u.walletPassword = ShopState.md5(pwd);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("resetPwd", pwd);
            return m;
        });
        // The wallet pay code: the card number with eight digits new on each fetch (the app fetches
        // every 15 seconds); only the last one handed out is valid.
        ShopServer.v2("offline/getMilkCardId", c -> {
            User u = opened(c);
            String code = u.walletCardNo + String.format("%08d", new java.security.SecureRandom().nextInt(100000000));
            AccountBook.of(c.state).payCodes.put(u.userLoginId, code);
            return code;
        });
        // A milk card's own password (plain, as the query screen sends it).
        ShopServer.v2("milkcard/modifyMilkcardPwd", c -> {
            c.user();
            MilkCard m = Pay.card(c, c.b("cardNo"), c.b("oldPwd"));
            String pwd = c.b("newPwd");
            if (pwd == null || !pwd.matches("\\d{6}")) {
                throw new Fail("10015", "新密码须为6位数字");
            }
            if (pwd.equals(m.password)) {
                throw new Fail("10016", "新密码不能与原密码相同");
            }
            m.password = pwd;
            return "奶卡密码修改成功";
        });
    }

    static User opened(Call c) throws Fail {
        User u = c.user();
        if (u.walletCardNo == null) {
            throw new Fail("10010", "钱包未开通");
        }
        return u;
    }

    /** A wallet password: encrypt2 of six digits. */
    static String password(String encoded) throws Fail {
        String pwd;
        try {
            pwd = ShopState.decrypt2(encoded);
        } catch (IllegalArgumentException e) {
            pwd = null;
        }
        if (pwd == null || !pwd.matches("\\d{6}")) {
            throw new Fail("10017", "支付密码须为6位数字");
        }
        return pwd;
    }

    static void note(ShopState s, User u, String type, BigDecimal amount) {
        WalletNote n = new WalletNote();
        n.userLoginId = u.userLoginId;
        n.operDate = AccountBook.now();
        n.amountType = type;
        n.amount = Cart.money(amount);
        AccountBook.of(s).seed.walletNotes.add(n);
    }

    /** The wallet's notes, with the wallet payments of the user's orders (dated by the order). */
    static List<WalletNote> history(ShopState s, User u) {
        List<WalletNote> out = new ArrayList<>();
        for (WalletNote n : AccountBook.of(s).seed.walletNotes) {
            if (n.userLoginId.equals(u.userLoginId)) {
                out.add(n);
            }
        }
        for (Order o : s.orders) {
            if (!o.userLoginId.equals(u.userLoginId)) {
                continue;
            }
            for (Payment p : o.payments) {
                if (p.ok && "wallet".equals(p.method)) {
                    WalletNote n = new WalletNote();
                    n.userLoginId = u.userLoginId;
                    n.operDate = o.createDate;
                    n.amountType = "订单支付 " + o.orderId;
                    n.amount = "-" + p.amount;
                    out.add(n);
                }
            }
        }
        return out;
    }

    private static String nextCardNo(ShopState s) {
        long n = 9900000002L;
        while (true) {
            boolean taken = false;
            for (User u : s.users) {
                taken |= String.valueOf(n).equals(u.walletCardNo);
            }
            if (!taken) {
                return String.valueOf(n);
            }
            n++;
        }
    }

    static String digits(String hex, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length() && sb.length() < n; i++) {
            sb.append(Character.digit(hex.charAt(i), 16) % 10);
        }
        return sb.toString();
    }
}
