/*
 * Test harness that drives the app's screens through Robolectric ActivityControllers. withServer
 * tears down screens left by earlier tests and starts the local shop server. start builds a screen
 * and settles the main looper. followNext and await then walk through the intents the top screen
 * fires. Screens are kept oldest first, per runner for current() and in a static list for
 * teardown. The text and tap helpers walk the visible view tree depth-first in child order.
 */
package com.tellazo.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric the way the host does, against stubs/server on 127.0.0.1: the
 * manifest's Application is already created by Robolectric; this starts screens, lets the main
 * looper run until the network calls have answered, and follows the screens the app opens.
 */
public class AppRunner {
    /**
     * Screens this runner started, oldest first; current() reads the last one, and nothing is
     * removed when a screen finishes.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Every screen started in this sandbox and not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> LIVE = new ArrayList<>();

    /**
     * Starts the shop server (once per sandbox) where the app's server setting points: the build
     * sets it to a free port on 127.0.0.1 before the app starts.
     */
    public static AppRunner withServer() {
        // The screens of an earlier test still listen on the app's static RxBus (an event of this
        // test would reach their stale state): they end as the system would end them.
        for (ActivityController<? extends Activity> c : LIVE) {
            try {
                // If any step of the full teardown throws, the fallback below tries destroy alone
                // and ignores its failure, so one broken controller does not stop the others from
                // being ended.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused, stopped or destroyed
                try {
                    c.destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        // Cleared so that a later call never tears down the same controller again.
        LIVE.clear();
        // The port is whatever follows the last colon, because the greedy pattern eats everything
        // up to the final ':'; a root ending in ":4711" gives 4711, so the root must end with the
        // port number.
        ShopServer.start(Integer.parseInt(GlobalHttpConfig.SERVER_ROOT.replaceAll(".*:", "")));
        return new AppRunner();
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, postCreate, resume and visible; settle
        // then lets server answers arrive before the activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        LIVE.add(controller);
        settle();
        return controller.get();
    }

    /** The screen on top. */
    public Activity current() {
        // Throws if this runner has not started a screen yet.
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Runs the main looper until it has been quiet for a while (answers from the server arrive
     * on it from OkHttp's threads), advancing the clock by {@code millis} on the way.
     */
    public void settle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Twenty seconds of wall time is the hard limit, even if the looper never goes quiet.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // With millis of 0 or less there is nothing to advance. Otherwise the clock moves once, at
        // the first idle moment, and the quiet count restarts so that tasks released by the jump
        // still run.
        boolean advanced = millis <= 0;
        // Stops after 25 idle checks in a row, each 20 ms apart, which is about half a second
        // without work.
        while (quiet < 25 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                if (!advanced) {
                    looper.idleFor(Duration.ofMillis(millis));
                    advanced = true;
                    quiet = 0;
                    continue;
                }
                quiet++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and returns at once, even if the looper still has
                    // work.
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                // Runs every task due now; any work found restarts the quiet count.
                looper.idle();
                quiet = 0;
            }
        }
    }

    public void settle() {
        settle(0);
    }

    /**
     * Starts the screen that the top screen asked for, if any, and returns it (else null).
     */
    @SuppressWarnings("unchecked")
    public Activity followNext() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // is followed at most once.
        Intent next = shadowOf(current()).getNextStartedActivity();
        // Intents with no explicit component are skipped and reported as no new screen.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The new screen is pushed on top through start, which also settles it.
            return start(screen, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows the screens the app opens, letting its clock run a second at a time, until
     * {@code screen} is on top (at most {@code seconds} of app time); returns it, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(Class<T> screen, int seconds) {
        // Each round advances app time by one second and follows at most one new screen. For
        // example, seconds = 15 allows 15 seconds of app time and 15 hops, and the loop stops
        // early once the top screen is of the wanted class.
        for (int i = 0; i < seconds && !screen.isInstance(current()); i++) {
            settle(1000);
            followNext();
        }
        // isInstance also accepts subclasses of screen.
        return screen.isInstance(current()) ? (T) current() : null;
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false if the view or any of its ancestors is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the others are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG (needs Robolectric's native graphics). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects zero sizes, as a view that
        // has not been laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the missing parent folders; file must therefore have a parent path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts shown in a view (a dialog's), top to bottom. */
    public static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Taps the first shown view inside {@code root} (a dialog's view) whose text is {@code text}. */
    public static boolean tapIn(View root, String text) {
        return tap(root, text);
    }

    /** Taps the first shown view on the top screen whose text is {@code text}, as a person would. */
    public boolean tap(String text) {
        return tap(current().getWindow().getDecorView(), text);
    }

    /** Clicks the first shown view whose text is {@code text}, or its nearest clickable parent. */
    private static boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        // Matches the trimmed text exactly and case-sensitively.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            // Climbs from the matched view toward the root and stops at the first clickable view,
            // or at a row whose parent is an AdapterView.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() || v.getParent() instanceof android.widget.AdapterView) {
                    // A list row is clicked through its AdapterView, so the list's item listener
                    // fires with that row's position and id.
                    if (v.getParent() instanceof android.widget.AdapterView) {
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    }
                    return v.performClick();
                }
            }
            // If no ancestor can take the click, this match reports false, and the caller's loop
            // goes on to the next sibling.
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first successful tap in child order ends the search.
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
