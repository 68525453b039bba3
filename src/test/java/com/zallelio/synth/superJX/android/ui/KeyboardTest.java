/*
 * Touches the first white key of the on-screen keyboard and checks the note-on and note-off
 * messages and the key's drawn colour while pressed and after release.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import com.zallelio.synth.superJX.android.widgets.keyboard.KeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Test
    public void touchingAKeyPlaysItAndShowsItPressedWhileHeld() throws Exception {
        MainActivity activity = Panel.start();
        KeyboardView keyboard = Panel.part(activity, "keyboard");
        // the first white key, C3, below the black keys
        float x = keyboard.getWidth() / 44f;
        // At 80% of the height the touch falls below the black keys.
        float y = keyboard.getHeight() * 0.8f;

        Panel.touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
        // Note 0x30 is 48 and velocity 0x64 is 100; the release sends velocity 0.
        assertEquals("90 30 64", Panel.lastMidi());
        // Panel.pixel draws the view into its own bitmap, so the colour is the one drawn at that
        // moment.
        assertEquals(Color.parseColor("#FF9900"), Panel.pixel(keyboard, x, y));

        Panel.touch(keyboard, MotionEvent.ACTION_UP, x, y);
        assertEquals("80 30 00", Panel.lastMidi());
        assertEquals(Color.WHITE, Panel.pixel(keyboard, x, y));
    }
}
