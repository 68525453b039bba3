package com.zallelio.synth.superJX.android.widgets.knob;

public interface KnobListener {
	/**
	 * Receives the knob's value in min..max while it is dragged, never from setValue.
	 */
	public void onKnobChanged(double newValue);
}
