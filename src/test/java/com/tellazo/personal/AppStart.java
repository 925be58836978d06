package com.tellazo.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.activity.LaunchPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): launches the manifest's launcher in Robolectric against
 * stubs/server, follows the screens the app opens and prints each one's texts; with
 * -Dtellazo.city=NAME it taps that city on the city screen, as a person would. The last screen
 * is saved as target/start.png. Not a test: surefire's patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner app = AppRunner.withServer();
        String city = System.getProperty("tellazo.city", "");
        Activity screen = app.start(LaunchPageActivity.class, new Intent());
        print(screen);
        for (int step = 0; step < 6; step++) {
            app.settle(5000);
            Activity next = app.followNext();
            if (next == null && !city.isEmpty() && tap(app.current().getWindow().getDecorView(), city)) {
                city = "";
                app.settle();
                next = app.followNext();
            }
            if (next == null) {
                break;
            }
            print(next);
        }
        File png = AppRunner.screenshot(app.current(), new File("target/start.png"));
        System.out.println("saved " + png.getPath());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    /** Clicks the first shown view whose text is {@code text}, or its nearest clickable parent. */
    private static boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() || v.getParent() instanceof android.widget.AdapterView) {
                    if (v.getParent() instanceof android.widget.AdapterView) {
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    }
                    return v.performClick();
                }
            }
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
