/*
 * Callbacks for VoiceButton's two lower buttons, each receiving that button's fixed ID.
 */
package com.zallelio.synth.superJX.android.widgets.perf;

public interface VoiceButtonListener { 
	public void onBtnLeftClick(int btnID);
	public void onBtnRightClick(int btnID);
	
}
