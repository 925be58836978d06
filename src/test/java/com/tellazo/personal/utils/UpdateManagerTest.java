package com.tellazo.personal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A downloaded update handed to the installer through the app's file providers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private static byte[] read(MainActivity main, Uri uri) throws Exception {
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void theDownloadedPackageReachesTheInstallerThroughApkProvider() throws Exception {
        AppRunner app = AppRunner.withServer();
        byte[] apk = "PK\u0003\u0004 tellazo 1.0.1".getBytes(StandardCharsets.ISO_8859_1);
        ShopServer.state().downloads.put("tellazo-1.0.1.apk", apk);
        MainActivity main = app.start(MainActivity.class, new Intent());

        new UpdateManager(main, ShopServer.url() + ShopServer.DOWNLOADS + "tellazo-1.0.1.apk").downLoad();
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            app.settle(100);
            install = shadowOf(main).getNextStartedActivity();
        }

        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.tellazo.personal.apkProvider", install.getData().getAuthority());
        assertArrayEquals(apk, read(main, install.getData()));

        File report = new File(main.getFilesDir(), "crash.txt");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write(apk);
        }
        Uri bugly = FileProvider.getUriForFile(main, main.getPackageName() + ".fileProvider", report);
        assertArrayEquals(apk, read(main, bugly));
    }
}
