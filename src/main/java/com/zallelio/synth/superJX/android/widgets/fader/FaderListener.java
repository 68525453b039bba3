/*
 * Callback through which Fader reports its scaled value during and after a drag.
 */
package com.zallelio.synth.superJX.android.widgets.fader;

public interface FaderListener {
	public void onFaderChanged(double value);
	
}
