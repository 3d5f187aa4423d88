package com.android.birthdayvideostatus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does (StartActivity) under Robolectric and saves a screenshot of
 * its window to target/start.png. Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Glide loads the promoted apps' icons off the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartActivity up, screenshot in target/start.png");
    }
}
