/*
 * Hands every message given to onMessage unchanged to native sendMidi; all native methods come
 * from one library.
 */
package com.zallelio.synth.superJX.android;

import com.zallelio.synth.superJX.core.midi.MessageOutputProcessor;

public class AndroidGlue extends MessageOutputProcessor {

	/**
	 * Runs once at class load, so native calls resolve.
	 */
	static
	{
        System.loadLibrary("synth");
	}
	@Override
	public void onMessage(byte[] data)
	{
		sendMidi(data);
	}
	
	 public native void start(int sampleRate, int bufferFrameSize);
	 public native void sendMidi(byte[] message);
	 public native void setPlayState(boolean isPlaying);
	 public native void shutdown();
	 public native int statsBytesAvailable();
	 public native int readStatsBytes(byte[] readBuffer, int offset, int length);
}
