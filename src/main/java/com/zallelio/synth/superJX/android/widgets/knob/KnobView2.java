package com.zallelio.synth.superJX.android.widgets.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * The green knob: a KnobView drawn with the green top bitmap and arcs.
 */
public class KnobView2 extends KnobView {

	public KnobView2(Context context, Bitmap backBitmap, Bitmap topBitmap, Paint labelPaint, Paint indicatorPaint, Paint arcPaint, Paint arcDarkPaint) {
		super(context, backBitmap, topBitmap, labelPaint, indicatorPaint, arcPaint, arcDarkPaint);
	}
}
