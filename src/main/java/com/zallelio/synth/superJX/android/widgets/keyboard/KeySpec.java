package com.zallelio.synth.superJX.android.widgets.keyboard;

import android.graphics.RectF;

/** Helper class for key specification.
 *	Holds id, position and color. */

public class KeySpec {
	/**
	 * Fields are public and set directly; rect stays null until assigned.
	 */
	public String id;
	public RectF rect;
	public int color;
}
