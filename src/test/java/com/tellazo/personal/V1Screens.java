/*
 * Static helpers for tests of the older screens. They wait on async answers by polling settle,
 * read the last toast, type into fields, and click list rows and calendar days. They also place
 * orders straight through the shop server's HTTP API and log in through the login screen. appZone
 * and tapDay read private fields by reflection (TimeHelper.dateFormat and CalendarView.config), so
 * they depend on those field names and types.
 */
package com.tellazo.personal;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.misc.VisitorHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the v1 job tests share: waiting for loopj answers, the last toast, a v1 login. */
public final class V1Screens {
    private V1Screens() {
    }

    /**
     * The zone the app's v1 date formats were made in (TimeHelper keeps them in static fields, made
     * in the default zone of their first use). On a phone the zone does not change under the app;
     * tests that check v1 days set this zone as the default, so the app's calendars agree with its
     * formats whatever other tests set before.
     */
    public static java.util.TimeZone appZone() throws Exception {
        java.lang.reflect.Field f = com.brasarel.utils.TimeHelper.class.getDeclaredField("dateFormat");
        f.setAccessible(true);
        // The field is static, so get(null) reads it without an instance.
        return ((java.text.DateFormat) f.get(null)).getTimeZone();
    }

    /** Lets the app run until {@code done} holds (loopj answers come on its own threads), at most 30 s. */
    public static boolean until(AppRunner app, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        // One settle before the first check lets queued work run. After that each round advances
        // the app clock by 100 ms, until done holds or 30 s of wall time pass.
        app.settle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            app.settle(100);
        }
        // Checked once more, so a condition met right at the deadline still counts.
        return done.getAsBoolean();
    }

    /** The texts of the last toast (the v1 toasts are custom views), or "" when none was shown. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            // With no custom view, the text that ShadowToast recorded is returned.
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = new java.util.ArrayList<>();
        collect(toast.getView(), texts);
        // Texts of the custom view are joined with single spaces, depth-first in child order.
        return String.join(" ", texts);
    }

    /**
     * Unlike AppRunner's walk this checks no visibility, and it never descends into a TextView.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * id must name an EditText under screen.
     */
    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Buys a week of daily milk from the day after tomorrow on (v2 quick buy, as the product screen
     *  does) for the user, to his address; pays it with his milk card unless cardNo is null. Answers the order id. */
    public static String order(String userLoginId, String contactMechId, String cardNo, String cardPassword)
            throws Exception {
        // Opens a new server session for the user directly in the shop state; its ids become the
        // request headers in post.
        com.tellazo.server.ShopState.Session s = com.tellazo.server.ShopServer.state()
                .openSession(com.tellazo.server.ShopServer.state().userById(userLoginId));
        // Starts three days after today in the Shanghai zone and ends six days later, a seven-day
        // span; day D gives D+3 to D+9.
        String start = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).plusDays(3).toString();
        org.json.JSONObject info = new org.json.JSONObject().put("productId", "P1001").put("cityCode", "310100")
                .put("shipModuleId", "3").put("startDate", start)
                .put("endate", java.time.LocalDate.parse(start).plusDays(6).toString())
                .put("unitQuantity", "1").put("contactMechId", contactMechId);
        // The quick-buy info is posted first, because the quickBuy call itself carries no product
        // or dates.
        post(s, "productStore/quickBuyInfo/310100", info, "000");
        String orderId = post(s, "order/quickBuy", new org.json.JSONObject().put("contactMechId", contactMechId)
                .put("usePoints", "0"), "000").getJSONObject("result").getString("orderId");
        if (cardNo != null) {
            org.json.JSONObject card = new org.json.JSONObject().put("cardNo", cardNo).put("password", cardPassword)
                    .put("useAmount", "45.50");
            post(s, "milkcard/payMilkcardSubmit", new org.json.JSONObject().put("orderId", orderId)
                    .put("milkcards", new org.json.JSONArray().put(card)), "PAY_FINISH");
        }
        return orderId;
    }

    private static org.json.JSONObject post(com.tellazo.server.ShopState.Session s, String path,
                                            org.json.JSONObject body, String code) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(com.tellazo.personal.api.GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("pid", s.partyId == null ? "" : s.partyId).header("uid", s.userLoginId)
                .header("tid", s.tid).header("pin", s.pin == null ? "" : s.pin)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString())).build();
        // Uses a new OkHttpClient for each call and runs it synchronously on the test thread;
        // try-with-resources closes the response.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            org.json.JSONObject answer = new org.json.JSONObject(response.body().string());
            // Fails with the full answer as the message when msgCode differs; an answer with no
            // msgCode throws JSONException instead.
            org.junit.Assert.assertEquals(answer.toString(), code, answer.getString("msgCode"));
            return answer;
        }
    }

    /** Taps a day cell of a v1 calendar view (index into its 6 weeks of cells) as a finger would. */
    public static void tapDay(com.brasarel.utils.ui.view.CalendarView calendar, int index) throws Exception {
        java.lang.reflect.Field f = com.brasarel.utils.ui.view.CalendarView.class.getDeclaredField("config");
        f.setAccessible(true);
        unnamed.CalendarViewConfig c = (unnamed.CalendarViewConfig) f.get(calendar);
        // The touch point is the centre of cell index, in column index % 7 and row index / 7,
        // below the title and the week header. For example, index 9 is column 2, row 1: x = 2.5
        // cellWidth and y = titleHeight + weekHeaderHeight + 1.5 cellHeight.
        float x = (index % 7 + 0.5f) * c.cellWidth;
        float y = c.titleHeight + c.weekHeaderHeight + (index / 7 + 0.5f) * c.cellHeight;
        // A DOWN and then an UP at the same point, 10 ms apart, which the view sees as a tap.
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The cell index of a day ("yyyy-MM-dd", as the app writes a cell's date) in a v1 calendar view, or -1. */
    public static int dayIndex(com.brasarel.utils.ui.view.CalendarView calendar, String day) {
        // Cells that are null or have no date are skipped, and the first matching cell wins.
        com.brasarel.utils.ui.view.CalendarDay[] days = calendar.getCalendarDays();
        for (int i = 0; i < days.length; i++) {
            if (days[i] != null && days[i].getDate() != null
                    && com.brasarel.utils.TimeHelper.dateToString(days[i].getDate()).equals(day)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the list row that shows {@code text} (rows with their own click listener). */
    public static boolean clickRow(android.app.Activity screen, String text) {
        return clickRow(screen.getWindow().getDecorView(), text);
    }

    private static boolean clickRow(View view, String text) {
        // The text must match exactly, untrimmed, unlike AppRunner's tap.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            // Climbs to the view directly under the AdapterView and calls performClick on that
            // row. performItemClick is not used, so only rows with their own click listener react.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof android.widget.AdapterView) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in through the v1 login screen, as VisitorHelper.gotoLoginPage opens it (no page to resume). */
    public static void login(AppRunner app, String user, String password) {
        // Clears the saved-password preferences so that anything an earlier test saved cannot fill
        // the form.
        RuntimeEnvironment.getApplication().getSharedPreferences("isSavePassword", 0).edit().clear().commit();
        VisitorHelper.getInstance().setInfo(RuntimeEnvironment.getApplication(), -1);
        LoginActivity login = app.start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();
        type(root, R.id.username_edit_text, user);
        type(root, R.id.password_edit_text, password);
        root.findViewById(R.id.login_button).performClick();
        // Login counts as done once the screen finishes itself, waited for up to 30 s.
        assertTrue("v1 login of " + user, until(app, login::isFinishing));
    }
}
