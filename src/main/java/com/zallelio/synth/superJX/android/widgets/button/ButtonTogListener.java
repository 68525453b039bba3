/*
 * Callback through which a button view reports a value on release.
 */
package com.zallelio.synth.superJX.android.widgets.button;

public interface ButtonTogListener {
	public void onValueChanged(int value);
}
