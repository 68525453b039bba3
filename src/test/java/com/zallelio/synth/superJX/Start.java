/*
 * A JUnit test that also runs from the command line. main runs it through JUnitCore, prints each
 * failure's trace and exits with 0 on success or 1 otherwise. The test launches the app through
 * Host, sends Robolectric's log to stdout and renders the decor view into a bitmap saved as a PNG.
 */
package com.zallelio.synth.superJX;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the host here), logs to stdout and saves the window as
 * target/synth.png. Run with: mvn -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Set before launch so that log lines written during startup also appear.
        ShadowLog.stream = System.out;
        Activity activity = Host.launch(null).get();
        View window = activity.getWindow().getDecorView();
        // Uses the size the decor view got from the layout done during Host.launch.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/synth.png")) {
            // PNG is lossless, so the quality hint of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; its window is in target/synth.png");
    }
}
