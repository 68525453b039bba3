package com.zallelio.synth.superJX.android.widgets.indicator;

/** Interface for listeners on value changes in an indicator view. */

public interface IndicatorListener {
	/**
	 * Called with the changed value, which the boxed type allows to be null.
	 */
	public void onValueChanged(Double value);
}
