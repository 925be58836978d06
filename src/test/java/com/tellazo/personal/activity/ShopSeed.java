/*
 * Seeds the shop server state directly, then calls the app's HTTP API the way the app itself does.
 * `login` finds or creates a user with a default Shanghai address, sets points and an optional
 * wallet, opens a session and copies its ids into `GlobalHttpConfig`. `post` and `weekOfMilk` read
 * those ids back, so `login` has to run first. Seeded objects are reset in place on every call, so
 * a test gets the values it asks for even when an earlier test changed the same user or card.
 */
package com.tellazo.personal.activity;

import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Seeds the shop server with this area's own users, addresses, cards and orders, so that the
 * buying tests spend nothing another test relies on; logs the app in as such a user.
 */
public class ShopSeed {

    /** A user of its own (created once per server), with an address in Shanghai, logged in. */
    public static ShopState.User login(String userLoginId, int points, String wallet, String walletPassword) {
        ShopState s = ShopServer.state();
        ShopState.User u = s.userById(userLoginId);
        if (u == null) {
            // Registers with the login id minus its first two characters; "tz12000000021", for
            // example, registers "12000000021". The nickname takes the id's last four characters,
            // "0021".
            u = s.register(userLoginId.substring(2));
            u.nickname = "买家" + userLoginId.substring(userLoginId.length() - 4);
            u.orderCount = 2;
            ShopState.Address a = new ShopState.Address();
            // `weekOfMilk` rebuilds this id as "CM" plus `GlobalHttpConfig.UID`, so it finds this
            // address only while the session's login id equals the id passed here.
            a.contactMechId = "CM" + userLoginId;
            a.userLoginId = u.userLoginId;
            a.toName = "收货人";
            a.mobile = u.phone;
            a.cityCode = "310100";
            a.countyCode = "310101";
            a.streetCode = "310101001";
            a.address = "南京东路1号";
            a.isDefault = "Y";
            s.addresses.add(a);
        }
        // Points and wallet are set outside the creation branch, so a reused user gets the values
        // asked for now; a null wallet leaves any earlier wallet fields as they were.
        u.points = points;
        if (wallet != null) {
            // The wallet card number is "99" followed by the phone from its fourth character on,
            // and the password is stored as its md5, which is how the tests compare it.
            u.walletCardNo = "99" + u.phone.substring(3);
            u.walletBalance = wallet;
            u.walletPassword = ShopState.md5(walletPassword);
        }
        ShopState.Session session = s.openSession(u);
        // These globals are what the app's HTTP layer and `post` send as headers; they stay set
        // for whatever runs next in the same process.
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalHttpConfig.PID = session.partyId;
        GlobalHttpConfig.PIN = session.pin;
        // The zone matches the address's city code, 310100.
        GlobalConstants.ZONE_CODE = "310100";
        LocalStoreUtil.setBindPhone(u.phone);
        return u;
    }

    /** A milk card of its own. */
    public static ShopState.MilkCard card(String cardNo, String password, String balance) {
        // Finds the card or adds a new one, then resets password, balance and status on every
        // call, so the card starts in the same state each time.
        ShopState.MilkCard m = ShopServer.state().milkCard(cardNo);
        if (m == null) {
            m = new ShopState.MilkCard();
            m.cardNo = cardNo;
            ShopServer.state().milkCards.add(m);
        }
        m.password = password;
        m.balance = balance;
        m.status = "ACTIVE";
        return m;
    }

    /** Buys a week of daily milk (P1001, 45.50) for the logged-in user, as buy now does; the new order. */
    public static ShopState.Order weekOfMilk() throws Exception {
        return weekOfMilk(0);
    }

    /** As weekOfMilk(), paying {@code points} of the user's points (100 = 1.00 off). */
    public static ShopState.Order weekOfMilk(int points) throws Exception {
        // The start date counts from today's date in Shanghai, the calendar the server's days
        // follow, three days ahead.
        String start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3).toString();
        String address = "CM" + GlobalHttpConfig.UID;
        JSONObject info = new JSONObject().put("productId", "P1001").put("cityCode", "310100").put("shipModuleId", "3")
                .put("startDate", start).put("endate", LocalDate.parse(start).plusDays(6).toString())
                .put("unitQuantity", "1").put("contactMechId", address);
        // The quick-buy details are posted first and the order is placed second; the order call
        // sends only the address and points, so these details have to be posted before it.
        post("productStore/quickBuyInfo/310100", info);
        // The new order's id comes back under result.orderId and is looked up in the server state,
        // which returns the server's order object.
        String id = post("order/quickBuy", new JSONObject().put("contactMechId", address).put("usePoints", String.valueOf(points)))
                .getJSONObject("result").getString("orderId");
        return ShopServer.state().order(id);
    }

    static JSONObject post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("pid", GlobalHttpConfig.PID).header("uid", GlobalHttpConfig.UID)
                .header("tid", GlobalHttpConfig.TID).header("pin", GlobalHttpConfig.PIN)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response; any msgCode other than "000" fails the test with
        // the path and the full answer.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (!"000".equals(answer.getString("msgCode"))) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer;
        }
    }
}
