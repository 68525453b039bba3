package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zallelio.synth.superJX.Host;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: the started panel, its parts, touches, and what reached the engine. */
final class Panel {
    static MainActivity start() throws Exception {
        return (MainActivity) Host.launch(null).get();
    }

    static <T> T part(Object owner, String field) {
        return ReflectionHelpers.getField(owner, field);
    }

    /** Logo, MIDI LED, MODE, BUY, ... */
    static ViewGroup topPanel(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The value a knob of the panel shows. */
    static double knob(MainActivity activity, String field) {
        return part(part(activity, field), "value");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MIDI messages the engine stand-in logged, as "90 3C 64". */
    static List<String> engine() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("synth")) {
            if (item.msg.startsWith("midi ")) {
                messages.add(item.msg.substring(5));
            }
        }
        return messages;
    }

    static String lastMidi() {
        List<String> messages = engine();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Waits for a message that the USB thread sends to the engine (after the screen's listener), then runs the UI posts. */
    static void awaitMidi(String message) throws InterruptedException {
        for (int i = 0; i < 500 && !engine().contains(message); i++) {
            Thread.sleep(10);
        }
        if (!engine().contains(message)) {
            fail("engine never got " + message + ": " + engine());
        }
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A vertical drag in the middle of the view. */
    static void drag(View view, float fromY, float toY) {
        float x = view.getMeasuredWidth() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, fromY);
        touch(view, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_UP, x, toY);
    }

    static int pixel(View view, float x, float y) {
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }
}
