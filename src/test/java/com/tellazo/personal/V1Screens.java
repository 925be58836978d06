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

    /** Lets the app run until {@code done} holds (loopj answers come on its own threads), at most 15 s. */
    public static boolean until(AppRunner app, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        app.settle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            app.settle(100);
        }
        return done.getAsBoolean();
    }

    /** The texts of the last toast (the v1 toasts are custom views), or "" when none was shown. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = new java.util.ArrayList<>();
        collect(toast.getView(), texts);
        return String.join(" ", texts);
    }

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

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in through the v1 login screen, as VisitorHelper.gotoLoginPage opens it (no page to resume). */
    public static void login(AppRunner app, String user, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("isSavePassword", 0).edit().clear().commit();
        VisitorHelper.getInstance().setInfo(RuntimeEnvironment.getApplication(), -1);
        LoginActivity login = app.start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();
        type(root, R.id.username_edit_text, user);
        type(root, R.id.password_edit_text, password);
        root.findViewById(R.id.login_button).performClick();
        assertTrue("v1 login of " + user, until(app, login::isFinishing));
    }
}
