/*
 * Robolectric tests for the panel's controls: wheels, knobs, effect toggles, the preset spinner
 * and MODE. Each gesture is checked against the last MIDI message the engine logged, the value the
 * widget holds and, for knobs, the stored patch array. KNOBS ties each knob to its control-change
 * number and its slot in a patch, and turnHalfUp gives the same gesture from zero every time. The
 * last test recreates the activity and checks that an edit survives.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zallelio.synth.superJX.android.widgets.button.ToggleButtonView;
import com.zallelio.synth.superJX.android.widgets.fader.ModWheel;
import com.zallelio.synth.superJX.android.widgets.fader.PitchWheel;
import com.zallelio.synth.superJX.android.widgets.indicator.IndicatorView;
import com.zallelio.synth.superJX.android.widgets.knob.KnobView;
import com.zallelio.synth.superJX.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /** Each synth knob: its field, its controller and its index in a patch. */
    private static final Object[][] KNOBS = {
            {"filterResonance", 71, 7}, {"knobRelease", 72, 18}, {"knobAttack", 73, 15},
            {"filterCutoff", 74, 6}, {"knobDecay", 75, 16}, {"knobSustain", 76, 17},
            {"vcfAttack", 77, 11}, {"vcfSustain", 78, 13}, {"vcfRelease", 79, 14},
            {"vcfDecay", 80, 12}, {"vcfEnv", 81, 8}, {"vcfLFO", 82, 9}, {"vcfVel", 83, 10},
            {"oscMix", 84, 0}, {"oscTune", 85, 1}, {"oscFine", 86, 2}, {"knobLFO", 87, 19},
            {"knobPWM", 88, 20}, {"knobNoise", 89, 21}};

    /** Drags a knob from 0 up by half its height; knobs of hidden rows are measured first. */
    static void turnHalfUp(KnobView knob) {
        // Measuring with UNSPECIFIED gives a height even to a knob in a GONE row that was never
        // laid out.
        knob.measure(0, 0);
        // Starting from 0 keeps the result independent of the preset loaded beforehand.
        knob.setValue(0);
        float height = knob.getMeasuredHeight();
        // Drags from the bottom edge up to the middle.
        Panel.drag(knob, height, height / 2);
    }

    @Test
    public void pitchWheelSendsPitchBendAndSpringsBackModWheelSendsController1() throws Exception {
        MainActivity activity = Panel.start();
        PitchWheel pitch = Panel.part(activity, "pitchWheel");
        ModWheel mod = Panel.part(activity, "modWheel");

        Panel.drag(pitch, pitch.getHeight() / 2f, 0);
        // A drag from the middle to the top gives LSB 0 and MSB 127.
        assertEquals("E0 00 7F", Panel.lastMidi());
        // After 100 ms of main-looper time the wheel is back at the centre and sends MSB 0x40,
        // i.e. 8192.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("E0 00 40", Panel.lastMidi());

        Panel.drag(mod, mod.getHeight() / 2f, 0);
        // The mod wheel sends controller 1 and has no spring-back checked here.
        assertEquals("B0 01 7F", Panel.lastMidi());
    }

    @Test
    public void aWheelTouchedBelowItsTravelGivesItsOwnMinimum() throws Exception {
        MainActivity activity = Panel.start();
        PitchWheel pitch = Panel.part(activity, "pitchWheel");
        ModWheel mod = Panel.part(activity, "modWheel");
        pitch.setMin(10);
        mod.setMin(10);
        // A touch on the bottom edge (y equal to the height) gives the minimum that was set, 10,
        // rather than 0.
        Panel.touch(pitch, MotionEvent.ACTION_DOWN, 10, pitch.getHeight());
        Panel.touch(mod, MotionEvent.ACTION_DOWN, 10, mod.getHeight());
        assertEquals(10, pitch.getValue(), 0);
        assertEquals(10, mod.getValue(), 0);
    }

    @Test
    public void everySynthKnobSendsItsControllerAndStoresItsValueInThePatch() throws Exception {
        MainActivity activity = Panel.start();
        List<float[]> patches = Panel.part(activity, "patchList");
        for (Object[] knob : KNOBS) {
            KnobView view = Panel.part(activity, (String) knob[0]);
            turnHalfUp(view);
            // A half turn gives 50 on every knob but cutoff, which gives 64, so cutoff sends 0x40
            // and the others send 0x32.
            int value = knob[0].equals("filterCutoff") ? 64 : 50;
            assertEquals(knob[0].toString(), String.format("B0 %02X %02X", knob[1], value), Panel.lastMidi());
            // The value is stored as value / 100 (0.5, or 0.64 for cutoff) in the first preset's
            // array, the one selected at start.
            assertEquals(knob[0].toString(), value / 100f, patches.get(0)[(Integer) knob[2]], 1e-6);
        }
    }

    @Test
    public void knobStopsAtItsMaximum() throws Exception {
        MainActivity activity = Panel.start();
        KnobView cutoff = Panel.part(activity, "filterCutoff");
        // A drag up ten heights goes far past the top; the knob stops at 127 and sends 0x7F on CC
        // 0x4A.
        Panel.drag(cutoff, cutoff.getMeasuredHeight(), -10 * cutoff.getMeasuredHeight());
        assertEquals("B0 4A 7F", Panel.lastMidi());
        assertEquals(127, Panel.knob(activity, "filterCutoff"), 0);
    }

    @Test
    public void effectTogglesAndKnobsSendSysEx() throws Exception {
        MainActivity activity = Panel.start();
        ToggleButtonView reverb = Panel.part(activity, "fxReverbOff");
        ToggleButtonView delay = Panel.part(activity, "fxDelayOff");
        // The effect row starts GONE; the touches below are dispatched straight to the views.
        assertEquals(View.GONE, ((View) reverb.getParent()).getVisibility());

        Panel.touch(reverb, MotionEvent.ACTION_DOWN, 1, 1);
        Panel.touch(reverb, MotionEvent.ACTION_UP, 1, 1);
        // Each message has the form F0 43 10 02, then two varying bytes, then F7: here 00 00 for
        // the reverb toggle and 0A 01 for the delay toggle.
        assertEquals("F0 43 10 02 00 00 F7", Panel.lastMidi());
        Panel.touch(delay, MotionEvent.ACTION_DOWN, 1, 1);
        Panel.touch(delay, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("F0 43 10 02 0A 01 F7", Panel.lastMidi());

        turnHalfUp(Panel.<KnobView>part(activity, "fxReverbSize"));
        // A half turn sends 0x32 (50) after the knob's own byte, 01 for reverb size and 0B for
        // delay time.
        assertEquals("F0 43 10 02 01 32 F7", Panel.lastMidi());
        turnHalfUp(Panel.<KnobView>part(activity, "fxDelayTime"));
        assertEquals("F0 43 10 02 0B 32 F7", Panel.lastMidi());
        IndicatorView indicator = Panel.part(activity, "delayIndicator");
        // At that half turn the delay indicator's value is 500.0.
        assertEquals(500.0, Panel.<Double>part(indicator, "value"), 0);
    }

    @Test
    public void choosingAPresetSendsProgramChangeAndFillsTheKnobs() throws Exception {
        MainActivity activity = Panel.start();
        Panel.<View>part(activity, "presetSpinner").performClick();
        // Item 2 is MONOSYNTH, so program change 2 is sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Panel.idle();

        assertEquals("C0 02", Panel.lastMidi());
        // MONOSYNTH: CUTOFF 0.64, OSC MIX 0.62, NOISE 0.0
        assertEquals(64, Panel.knob(activity, "filterCutoff"), 0);
        assertEquals(62, Panel.knob(activity, "oscMix"), 0);
        assertEquals(0, Panel.knob(activity, "knobNoise"), 0);
    }

    @Test
    public void modeSwitchesTheFilterRowsAgainstTheVcfRows() throws Exception {
        MainActivity activity = Panel.start();
        View filterRow = (View) Panel.<View>part(activity, "filterCutoff").getParent();
        View vcfRow = (View) Panel.<View>part(activity, "vcfAttack").getParent();
        // Child 2 of the top panel is MODE; each click swaps which of the two rows is visible.
        View mode = Panel.topPanel(activity).getChildAt(2);

        mode.performClick();
        assertEquals(View.GONE, filterRow.getVisibility());
        assertEquals(View.VISIBLE, vcfRow.getVisibility());
        mode.performClick();
        assertEquals(View.VISIBLE, filterRow.getVisibility());
        assertEquals(View.GONE, vcfRow.getVisibility());
    }

    @Test
    public void knobEditsSurviveRecreation() throws Exception {
        ActivityController<?> controller = Host.launch(null);
        turnHalfUp(Panel.<KnobView>part(controller.get(), "filterCutoff"));

        // Recreation destroys and rebuilds the activity; the new instance has to rebind the
        // service and still show the cutoff of 64.
        controller.recreate();
        Panel.idle();
        MainActivity recreated = (MainActivity) controller.get();
        assertTrue(recreated.synthesizerService_ != null);
        assertEquals(64, Panel.knob(recreated, "filterCutoff"), 0);
    }
}
