package com.zallelio.synth.superJX.android.widgets.waveform;

/**
	interface for listening to waveform changes
*/
public interface WaveformListener
{
	/**
	 * Gets the wrapped index, 0 to 5, after a tap or swipe.
	 */
	public void onWaveformChanged (int waveform);
}
		// end of WaveformListener interface
