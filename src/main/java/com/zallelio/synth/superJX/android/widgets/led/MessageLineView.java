/*
 * Sizes itself once from the display width when built and then reports that size whatever the
 * parent offers. The setters each replace the whole text, so the line shows only the latest event
 * or the keyboard state. They print the numbers they are given as they are, with no range check or
 * formatting beyond the fixed words.
 */
package com.zallelio.synth.superJX.android.widgets.led;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line LCD across the display width that shows the last MIDI event, or whether a USB MIDI
 * keyboard is connected.
 */
public class MessageLineView extends TextView {

	private final int width;
	private final int height;

	public MessageLineView(Context context) {
		super(context);

		Resources r = getResources();
		width = r.getDisplayMetrics().widthPixels;
		// Example: a 1080 px wide display gives a 1080 x 36 line.
		height = width / 30;

		setSingleLine(true);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/5x8_lcd.ttf"));
		setBackgroundColor(Color.rgb(206, 224, 72));
		setTextColor(Color.rgb(13, 70, 17));
		// Text takes seven tenths of the line's height in pixels: a 36 px line gets 25.2 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.7f);
		// Left padding is half the height, 18 px on a 36 px line.
		setPadding(height / 2, 0, 0, 0);
	}

	public void setKeyboard(boolean connected) {
		setText(connected ? "USB MIDI KEYBOARD: CONNECTED" : "USB MIDI KEYBOARD: NOT CONNECTED");
	}

	public void setNoteOn(int note, int velocity) {
		setText("NOTE ON " + note + " VELOCITY " + velocity);
	}

	public void setNoteOff(int note, int velocity) {
		setText("NOTE OFF " + note + " VELOCITY " + velocity);
	}

	public void setModWheel(int value) {
		setText("MOD WHEEL " + value);
	}

	public void setProgramChange(int program) {
		setText("PROGRAM CHANGE " + program);
	}

	public void setPitchBend(int value) {
		setText("PITCH BEND " + value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replacing the measured size makes the line always the full display width and a thirtieth
		// of it tall, even inside a narrower parent.
		setMeasuredDimension(width, height);
	}
}
