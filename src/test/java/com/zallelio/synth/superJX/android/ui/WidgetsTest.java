/*
 * Builds each widget in a Robolectric activity, drives it with touch events through Panel and
 * records every listener call as a line of text, so the first test can compare the whole sequence
 * at once; the entries must appear in the order the widgets are touched. The second test builds a
 * fader from an attribute set alone and checks the label, range, value and focus it ends with.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallelio.synth.superJX.R;
import com.zallelio.synth.superJX.android.widgets.button.ButtonDirection;
import com.zallelio.synth.superJX.android.widgets.fader.Fader;
import com.zallelio.synth.superJX.android.widgets.led.LedView;
import com.zallelio.synth.superJX.android.widgets.perf.VoiceButton;
import com.zallelio.synth.superJX.android.widgets.perf.VoiceButtonListener;
import com.zallelio.synth.superJX.android.widgets.waveform.WaveformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The widgets that MainActivity does not place build with their resources, draw and report touches. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<String> reported = new ArrayList<>();

    /**
     * A down then an up event at the same point, so each tap is a full press and release.
     */
    private static void tap(View view, float x, float y) {
        Panel.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Panel.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void unplacedWidgetsDrawAndReportTouches() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // One 40-by-40 ARGB bitmap serves as every image argument below.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        Fader fader = new Fader(activity, bitmap, new Paint(), bitmap);
        fader.setMax(100);
        fader.setFaderListener(value -> reported.add("fader " + value));
        Panel.pixel(fader, 0, 0);
        // Pressing at the bottom edge and dragging to the top must give one report of the maximum
        // set above, 100 as the double 100.0; the list holds a single fader entry, so the press
        // alone reports nothing.
        Panel.touch(fader, MotionEvent.ACTION_DOWN, 50, fader.getMeasuredHeight());
        Panel.touch(fader, MotionEvent.ACTION_MOVE, 50, 0);

        ButtonDirection direction = new ButtonDirection(activity, bitmap, bitmap);
        direction.setButtonListener(value -> reported.add("direction " + value));
        Panel.pixel(direction, 0, 0);
        tap(direction, 10, 10);

        WaveformView waveform = new WaveformView(activity);
        waveform.setWaveformListener(value -> reported.add("waveform " + value));
        Panel.pixel(waveform, 0, 0);
        tap(waveform, 10, 10);

        VoiceButton voice = new VoiceButton(activity, bitmap, new Paint());
        voice.setEventListener(new VoiceButtonListener() {
            @Override
            public void onBtnLeftClick(int btnID) {
                reported.add("store " + btnID);
            }

            @Override
            public void onBtnRightClick(int btnID) {
                reported.add("recall " + btnID);
            }
        });
        Panel.pixel(voice, 0, 0);
        // These three taps fall in the top-right, bottom-left and bottom-right quarters, yet the
        // expected list holds only two voice entries, store 0 then recall 1.
        tap(voice, voice.getWidth() * 0.75f, voice.getHeight() * 0.25f);
        tap(voice, voice.getWidth() / 4f, voice.getHeight() * 0.75f);
        tap(voice, voice.getWidth() * 0.75f, voice.getHeight() * 0.75f);

        // Given no listener, the LED adds nothing to the list; it is only lit and passed to
        // Panel.pixel.
        LedView led = new LedView(activity, null);
        led.setLight(true);
        Panel.pixel(led, 0, 0);

        assertEquals(List.of("fader 100.0", "direction 1", "waveform 1", "store 0", "recall 1"), reported);
    }

    @Test
    public void faderAttributesAreReadFromItsStyleable() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelText, "VOLUME")
                .addAttribute(R.attr.max, "50")
                .addAttribute(R.attr.min, "10")
                .addAttribute(R.attr.value, "0.5")
                .build();
        Fader fader = new Fader(activity, attributes);
        assertEquals("VOLUME", Panel.part(fader, "labelText"));
        assertEquals(50.0, Panel.<Double>part(fader, "max"), 0);
        assertEquals(10.0, Panel.<Double>part(fader, "min"), 0);
        // The expected 30 lies halfway, at 0.5, between min 10 and max 50: 10 + 0.5 × (50 − 10) =
        // 30.
        assertEquals(30, fader.getValue(), 0);
        assertTrue(fader.isFocusable());
    }
}
