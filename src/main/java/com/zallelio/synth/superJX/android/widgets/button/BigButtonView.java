/*
 * Draws a fixed-size square button: a filled rectangle in buttonColor, a centered text label while
 * the light is off, and a translucent glass bitmap on top. The size is one tenth of the display
 * width, set in the constructor and forced by onMeasure. The setters change state and call
 * invalidate so that onDraw repaints.
 */
package com.zallelio.synth.superJX.android.widgets.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

public class BigButtonView extends View {

	// image
	private static Bitmap btnGlass;
	private Paint glassPaint;
	private float density;
	private int displayWidth;
	private int displayHeight;

	// rect
	private int width;
	private int height;
	private Rect outRect;
	private RectF compRect;
	private Paint fullRectPaint_;
	private Paint ledPaint_;
	private Paint labelPaint;
	private String buttonColor;

	// text
	private String labelText;
	// status
	private Boolean light;

	public BigButtonView(Context context, Bitmap btnGlassBitmap) {
		super(context);

		// btnGlass is static, so every instance draws the bitmap from the most recently
		// constructed button.
		btnGlass = btnGlassBitmap;

		// get density for convert px to db
		final Resources r = getResources();
		density = r.getDisplayMetrics().density;

		// get displayWith for scale view
		displayWidth = r.getDisplayMetrics().widthPixels;
		displayHeight = r.getDisplayMetrics().heightPixels;

		outRect = new Rect();
		compRect = new RectF();

		// Example: a display 1080 pixels wide gives a button of 108 by 108 pixels.
		width = displayWidth / 10;
		height = width;

		// set width, height and rect compRect with actual values
		compRect.set(0, 0, width, height);

		// paint
		glassPaint = new Paint();
		glassPaint.setColor(Color.argb(150, 255, 255, 255));

		// Fields are still null at this point, so these defaults always apply until a setter runs.
		if (labelText == null) {
			labelText = "BTN";
		}
		if (buttonColor == null) {
			buttonColor = "#353535";
		}

		ledPaint_ = new Paint();
		ledPaint_.setAntiAlias(true);
		ledPaint_.setFilterBitmap(true);
		ledPaint_.setDither(true);

		fullRectPaint_ = new Paint();
		fullRectPaint_.setStrokeWidth(20);
		fullRectPaint_.setStrokeCap(Paint.Cap.ROUND);

		light = false;

		Typeface typefaceLabel = Typeface.createFromAsset(
				getContext().getAssets(), "fonts/Miriam.ttf");

		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTypeface(typefaceLabel);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(12 * density);

		labelPaint.setAntiAlias(true);
		labelPaint.setFilterBitmap(true);
		labelPaint.setDither(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(outRect);

		// button
		fullRectPaint_.setColor(Color.parseColor(buttonColor));
		// The color string is parsed on every draw, so a string that Color.parseColor rejects,
		// once passed to setColor, throws here during drawing.
		canvas.drawRect(compRect, fullRectPaint_);

		// The label is hidden while the button is lit; y is the text baseline, so the text sits
		// just above the vertical center.
		if (!light) {
			float x = outRect.centerX();
			float y = outRect.centerY();
			canvas.drawText(labelText, x, y, labelPaint);
		}
		// Centered horizontally and aligned to the top, drawn with white paint at alpha 150 so the
		// button shows through.
		canvas.drawBitmap(btnGlass,
				compRect.centerX() - btnGlass.getWidth() / 2, compRect.top,
				glassPaint);		
	}

	public void setLight(Boolean light) {
		this.light = light;
		invalidate();
	}

	public void setColor(String color) {
		this.buttonColor = color;
		invalidate();
	}

	public void setLabelText(String label) {
		this.labelText = label;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports the size fixed in the constructor.
		setMeasuredDimension(width, height);
	}
}
