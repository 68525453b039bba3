package com.zallelio.synth.superJX.core.midi;

/**
 * A MidiListener that ignores every message; callers override the ones they need.
 */
public class MidiAdapter implements MidiListener {
	@Override
	public void onNoteOn(int channel, int note, int velocity) {
	}

	@Override
	public void onNoteOff(int channel, int note, int velocity) {
	}

	@Override
	public void onController(int channel, int cc, int value) {
	}

	@Override
	public void onProgramChange(int channel, int program) {
	}

	@Override
	public void onPitchBend(int channel, int value) {
	}
}
