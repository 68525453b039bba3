package com.zallelio.synth.superJX.core.midi;

/**
 * Turns each MidiListener call into the bytes of its MIDI message and hands them to onMessage.
 */
public abstract class MessageOutputProcessor implements MidiListener {

	public abstract void onMessage(byte[] data);

	@Override
	public void onNoteOn(int channel, int note, int velocity) {
		send(0x90, channel, note, velocity);
	}

	@Override
	public void onNoteOff(int channel, int note, int velocity) {
		send(0x80, channel, note, velocity);
	}

	@Override
	public void onController(int channel, int cc, int value) {
		send(0xB0, channel, cc, value);
	}

	@Override
	public void onProgramChange(int channel, int program) {
		onMessage(new byte[] {(byte) (0xC0 | (channel & 0x0F)), (byte) (program & 0x7F)});
	}

	/**
	 * The 14-bit value goes out as LSB then MSB: 8192 gives E0 00 40.
	 */
	@Override
	public void onPitchBend(int channel, int value) {
		send(0xE0, channel, value & 0x7F, value >> 7);
	}

	private void send(int status, int channel, int data1, int data2) {
		onMessage(new byte[] {(byte) (status | (channel & 0x0F)), (byte) (data1 & 0x7F), (byte) (data2 & 0x7F)});
	}
}
