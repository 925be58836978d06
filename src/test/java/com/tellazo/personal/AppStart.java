/*
 * Starts the launcher and then, for each second of app time, follows any new screen and prints its
 * texts, while counting seconds with no new screen. On the 15th quiet round in a row it may tap
 * the chosen city once. The run ends after 15 quiet rounds, and the top screen is saved as a PNG.
 */
package com.tellazo.personal;

import android.app.Activity;
import android.content.Intent;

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
        // An empty property means no city is tapped.
        String city = System.getProperty("tellazo.city", "");
        Activity screen = app.start(LaunchPageActivity.class, new Intent());
        print(screen);
        // Lets the app's clock run, a second at a time, until no new screen comes for 15 s.
        for (int quiet = 0; quiet < 15; ) {
            app.settle(1000);
            Activity next = app.followNext();
            // The tap is tried only on the last quiet round. On success the city is cleared so it
            // is never tapped again. A failed tap lets quiet reach 15, which ends the loop.
            if (next == null && quiet == 14 && !city.isEmpty()
                    && app.tap(city)) {
                city = "";
                app.settle();
                next = app.followNext();
            }
            if (next == null) {
                quiet++;
            } else {
                print(next);
                // A new screen restarts the 15-round quiet count.
                quiet = 0;
            }
        }
        File png = AppRunner.screenshot(app.current(), new File("target/start.png"));
        System.out.println("saved " + png.getPath());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) {
            // Newlines are flattened so each text stays on one printed line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
