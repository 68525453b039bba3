package com.zallelio.synth.superJX.android.widgets.knob;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Rotary knob, one tenth of the display width wide, with a label strip a fifth of that tall above
 * it. The top bitmap turns through 270 degrees from min to max, and a vertical drag changes the
 * value.
 */
public class KnobView extends View {

	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Bitmap backBitmap;
	private final Bitmap topBitmap;
	private final Paint labelPaint;
	private final Paint indicatorPaint;
	private final Paint arcPaint;
	private final Paint arcDarkPaint;
	private final Paint bmpPaint;

	private final int width;
	private final int height;
	private final int labelOffset;
	private final RectF actRect = new RectF();
	private final RectF arcRect = new RectF();
	private final float density;

	private String labelText = "KNOB";
	private double min = 0;
	private double max = 100;
	private double value;

	private float touchY;
	private double touchValue;

	private KnobListener listener;

	public KnobView(Context context, Bitmap backBitmap, Bitmap topBitmap, Paint labelPaint, Paint indicatorPaint, Paint arcPaint, Paint arcDarkPaint) {
		super(context);
		this.backBitmap = backBitmap;
		this.topBitmap = topBitmap;
		this.labelPaint = labelPaint;
		this.indicatorPaint = indicatorPaint;
		this.arcPaint = arcPaint;
		this.arcDarkPaint = arcDarkPaint;

		Resources r = getResources();
		density = r.getDisplayMetrics().density;

		// Example: a 1080 px wide display gives width 108, labelOffset 21 and height 129.
		width = r.getDisplayMetrics().widthPixels / 10;
		labelOffset = width / 5;
		height = width + labelOffset;

		actRect.set(0, labelOffset, width, height);
		// the arcs run just inside the knob area
		float inset = width / 12;
		arcRect.set(actRect.left + inset, actRect.top + inset, actRect.right - inset, actRect.bottom - inset);

		bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
		bmpPaint.setFilterBitmap(true);
		bmpPaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fraction = (float) ((value - min) / (max - min));

		canvas.drawBitmap(backBitmap, actRect.centerX() - backBitmap.getWidth() / 2, actRect.centerY() - backBitmap.getHeight() / 2, bmpPaint);

		// The paints are shared by all knobs, so their sizes are set on every draw.
		arcDarkPaint.setStrokeWidth(width / 20);
		arcPaint.setStrokeWidth(width / 20);
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcDarkPaint);
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);

		// The top bitmap points up at the middle of the range.
		canvas.save();
		canvas.rotate(SWEEP_ANGLE * fraction - SWEEP_ANGLE / 2, actRect.centerX(), actRect.centerY());
		canvas.drawBitmap(topBitmap, actRect.centerX() - topBitmap.getWidth() / 2, actRect.centerY() - topBitmap.getHeight() / 2, bmpPaint);
		canvas.restore();

		labelPaint.setTextSize(7 * density);
		canvas.drawText(labelText, actRect.centerX(), labelOffset / 3 * 2, labelPaint);

		indicatorPaint.setTextSize(labelOffset);
		canvas.drawText(String.format(Locale.getDefault(), "%d", (int) Math.round(value)), actRect.centerX(), actRect.bottom - 2, indicatorPaint);
	}

	/**
	 * Dragging up by the knob's height turns it from min to max.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = event.getY();
			touchValue = value;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			double newValue = clamp(touchValue + (touchY - event.getY()) * (max - min) / height);
			if (newValue != value) {
				value = newValue;
				if (listener != null) {
					listener.onKnobChanged(value);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	private double clamp(double v) {
		return Math.max(min, Math.min(max, v));
	}

	/**
	 * Moves the knob, clamped to min..max, without telling the listener.
	 */
	public void setValue(double value) {
		this.value = clamp(value);
		invalidate();
	}

	public void setMin(double min) {
		this.min = min;
		invalidate();
	}

	public void setMax(double max) {
		this.max = max;
		invalidate();
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
		invalidate();
	}

	public void setKnobListener(KnobListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixed size from the constructor, whatever the parent's specs ask.
		setMeasuredDimension(width, height);
	}
}
