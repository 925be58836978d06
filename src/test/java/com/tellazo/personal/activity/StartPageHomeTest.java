/*
 * Runs the older start flow against the local server. The splash screen loads the ads and hands
 * over to the home screen, whose hot products and 我的 shortcut are then checked. `v1Login` and
 * `v1Post` serve the older API, which authenticates with a single tokenId header instead of the
 * uid/tid/pid/pin headers that ShopSeed uses. `v1Post` reads the token that `v1Login` stores in
 * the user profile, so `v1Login` has to be called first.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the old start (splash, ads) -> the old home with its hot products and shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPageHomeTest {

    /** Logs the user in for the v1 screens, as the v1 login keeps the answer (the tokenId of a session). */
    public static ShopState.Session v1Login(String userLoginId) {
        // The user must already exist on the server; a session is opened for it and only the
        // session's tid is kept, as the token.
        ShopState.Session s = ShopServer.state().openSession(ShopServer.state().userById(userLoginId));
        ResponseAccount.ResUser user = new ResponseAccount.ResUser();
        user.setTokenId(s.tid);
        ResponseAccount.setUserProfile(user);
        return s;
    }

    @Test
    public void splashLoadsAdsThenHomeShowsHotProducts() {
        AppRunner app = AppRunner.withServer();
        v1Login("tz13800138000");
        // Sets the start-page flag beforehand, so the splash leads on to the HomeActivity the test
        // waits for.
        RuntimeEnvironment.getApplication().getSharedPreferences("start_page_init", Context.MODE_PRIVATE)
                .edit().putBoolean("startpagestarted", true).apply();

        app.start(StartPageActivity.class, new Intent());
        HomeActivity home = app.await(HomeActivity.class, 3);
        assertNotNull(home);
        // The splash is expected to have stored three ads on the application before home shows.
        assertEquals(3, MyApplication.getInstance().getAdList().size());
        List<String> texts = AppRunner.texts(home);
        // the server's hot products, the first three
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全脂鲜牛奶", "高钙鲜牛奶", "原味酸奶", "￥19.80")));

        // the shortcut "我的", once logged in: the unread badge counts what the server holds unread
        v1Login("tz13800138000");
        SystemConfig.setLogged(true);
        assertTrue(app.tap("我的"));
        MyOwnActivity mine = app.await(MyOwnActivity.class, 2);
        assertNotNull(mine);
        JsonObject unread = v1Post("pushMsgGetUnreadQuantity", new JsonObject());
        // The expected badge is the server's system and order unread counts added together;
        // requiring a positive total keeps an empty badge from passing by accident.
        int count = unread.get("sysMsgNumber").getAsInt() + unread.get("orderMsgNumber").getAsInt();
        assertTrue(count > 0);
        assertEquals(String.valueOf(count), MyOwnActivity.getUnreadBadge(mine).getText().toString());
    }

    /** Posts a v1 request with the logged-in user's token, as the v1 tasks do; answers the reply. */
    public static JsonObject v1Post(String api, JsonObject body) {
        Request request = new Request.Builder().url(GlobalHttpConfig.SERVER_ROOT + "/restapi/wsTellazoPerson/" + api)
                .header("tokenId", ResponseAccount.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The reply is parsed as a generic JsonObject, and an IOException is rethrown unchecked so
        // callers need no throws clause.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
