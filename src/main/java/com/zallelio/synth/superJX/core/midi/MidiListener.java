package com.zallelio.synth.superJX.core.midi;

/**
 * Receives MIDI channel messages. Channels are 0-15, data values 7-bit; the pitch bend value is
 * 14-bit, 8192 at the centre.
 */
public interface MidiListener {
	public void onNoteOn(int channel, int note, int velocity);

	public void onNoteOff(int channel, int note, int velocity);

	public void onController(int channel, int cc, int value);

	public void onProgramChange(int channel, int program);

	public void onPitchBend(int channel, int value);
}
