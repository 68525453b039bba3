/*
 * Checks the state right after Host.launch: the service is bound and the first "synth" log line
 * starts with "start ". The content root has four children, and the keyboard is shown with a
 * nonzero width. The spinner holds the eight free presets, and program 0 has been sent.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zallelio.synth.superJX.android.widgets.keyboard.KeyboardView;
import com.zallelio.synth.superJX.android.widgets.spinner.PresetSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startBindsTheServiceStartsTheEngineAndBuildsThePanel() throws Exception {
        MainActivity activity = Panel.start();

        assertNotNull(activity.synthesizerService_);
        // Index 0 is the first line logged under the tag, so the engine starts before any MIDI
        // message.
        assertTrue(ShadowLog.getLogsForTag("synth").get(0).msg.startsWith("start "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // top panel, wheel and knob rows, message line, keyboard
        assertEquals(4, ((ViewGroup) content.getChildAt(0)).getChildCount());
        KeyboardView keyboard = Panel.part(activity, "keyboard");
        assertTrue(keyboard.isShown() && keyboard.getWidth() > 0);
        // onSynthConnected filled the spinner with the free presets and selected the first
        PresetSpinner spinner = Panel.part(activity, "presetSpinner");
        assertEquals(8, spinner.getAdapter().getCount());
        // Selecting the first preset sends program change 0.
        assertEquals("C0 00", Panel.lastMidi());
    }
}
