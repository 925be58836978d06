/*
 * A single shared instance becomes the thread default handler in init and keeps the handler it
 * replaces. On a crash it writes a report file under the app's files directory and logs the
 * throwable. It then passes the throwable to the previous handler, if there was one.
 */
package com.tellazo.personal.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches an uncaught exception, writes it with the app version and device to the app's
 * "crash" folder, logs it, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Application application) {
        // Set before the handler is installed, so save never runs without a context.
        this.context = context;
        // Skips a repeated init, which would otherwise store this instance as its own previous
        // handler and make it call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        save(ex);
        LogUtils.e(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void save(Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        // One file per second of crash time; FileWriter replaces a file of the same name.
        try (FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".txt"))) {
            // getPackageInfo can throw IllegalStateException. The RuntimeException catch absorbs
            // it, so the crash still reaches the previous handler.
            writer.write("version: " + AppLocalUtils.getPackageInfo().versionName + "\n");
            writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n");
            writer.write(Log.getStackTraceString(ex));
        } catch (IOException | RuntimeException ignored) {
            // nothing more can be done while crashing
        }
    }
}
