/*
 * Draws a square grey button below a label strip and shows one of two arrow bitmaps depending on
 * status. The constructor sizes the view from the display width and builds the paints. onDraw
 * paints the button area, then the bitmap for the current direction, then the label. A touch
 * vibrates on press and, on release, reports the value 1 to the ButtonTogListener. The shown
 * direction changes only through setDirection.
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
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

public class ButtonDirection extends View {

	// status
	private Boolean status;
	/**
	 * Drawn when status is false; rightBitmap is drawn when status is true.
	 */
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;

	// rect
	private int width;
	private int height;
	// edit this to increase button (in display dpi) relative to label
	private int labelOffset; // label height in px
	private Rect outRect; // contains full drawing area (starting from 0,0)
	private RectF compRect;
	private RectF actRect; // contains the hardware area
	private final int displayWidth;
	private final int displayHeight;
	private Paint fullRectPaint_;
	private Paint ledPaint_;
	private Paint labelPaint;
	private String buttonColor;

	private float density;

	private Paint outRectPaint;
	private Paint compRectPaint;
	private Paint actRectPaint;

	// text
	private String labelText;
	/**
	 * Text size in pixels applied in onDraw; it replaces the size set on labelPaint in the
	 * constructor.
	 */
	private double labelTextHeight;

	// button listener
	private ButtonTogListener listener;

	private Vibrator vibrator;

	public ButtonDirection(Context context, Bitmap leftBitmap,
			Bitmap rightBitmap) {
		super(context);

		this.leftBitmap = leftBitmap;
		this.rightBitmap = rightBitmap;

		status = false;

		outRect = new Rect();
		compRect = new RectF();
		actRect = new RectF();

		// get density for converting pixel to db
		final Resources r = getResources();
		density = r.getDisplayMetrics().density;

		// get displayWith to calculate view size
		displayWidth = r.getDisplayMetrics().widthPixels;
		displayHeight = r.getDisplayMetrics().heightPixels;

		labelTextHeight = 7 * density;

		// Example: a display 1080 pixels wide gives width 108, labelOffset 108 / 5 = 21 by integer
		// division, and total height 129.
		width = displayWidth / 10;
		height = width;

		labelOffset = height / 5;
		height += labelOffset;

		// set width, height and rect actRect with actual values
		actRect.set(0,  labelOffset, width, height);
		// actRect covers the area below the label strip, from y 21 to 129 in the example, while
		// compRect spans the whole view.
		compRect.set(0, 0, width, height);

		if (labelText == null) {
			labelText = "BTN";
		}
		if (buttonColor == null) {
			buttonColor = "#353535";
		}

		// paint
		outRectPaint = new Paint();
		outRectPaint.setColor(Color.parseColor("#660000FF")); // TRANSPARENT BLUE

		compRectPaint = new Paint();
		compRectPaint.setColor(Color.parseColor("#55000000")); // TRANSPARENT BLACK

		actRectPaint = new Paint();
		actRectPaint.setColor(Color.parseColor("#FF999999")); // GREY

		ledPaint_ = new Paint();
		ledPaint_.setAntiAlias(true);
		ledPaint_.setFilterBitmap(true);
		ledPaint_.setDither(true);

		fullRectPaint_ = new Paint();
		fullRectPaint_.setColor(Color.parseColor(buttonColor));
		fullRectPaint_.setStrokeWidth(20);
		fullRectPaint_.setStrokeCap(Paint.Cap.ROUND);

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

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		// listener not initialized at the moment
		listener = null;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(outRect);

		// button
		canvas.drawRect(actRect, actRectPaint);

		// Each bitmap is centered in actRect by subtracting half its size from the area's center.
		if (status) {

			canvas.drawBitmap(rightBitmap,
					actRect.centerX() - rightBitmap.getWidth() / 2, actRect.centerY() - rightBitmap.getHeight() / 2,
					ledPaint_);
		} else {

			canvas.drawBitmap(leftBitmap,
					actRect.centerX() - leftBitmap.getWidth() / 2, actRect.centerY() - leftBitmap.getHeight() / 2,
					ledPaint_);

		}
		float x;
		float y;
		// Integer arithmetic: with labelOffset 21, labelOffset / 3 * 2 gives 14, so the baseline
		// sits 14 px from the top, inside the label strip.
		x = compRect.centerX();
		//this y coordinate does not work as a title, its convenient though
		y = compRect.top + labelOffset /3 * 2;
		// Set on each draw, so the label uses labelTextHeight (7 dp) rather than the 12 dp set in
		// the constructor.
		labelPaint.setTextSize(((float)labelTextHeight));
		canvas.drawText(labelText, x, y, labelPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean response = true;

		// Returning true for ACTION_DOWN is what lets the view receive the following MOVE and UP
		// events; unhandled actions return false.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 15 ms of vibration as touch feedback on press.
			vibrator.vibrate(15);

			break;


		case MotionEvent.ACTION_MOVE:

			break;


		case MotionEvent.ACTION_UP:
			if (listener != null) {
				// Always sends 1 and leaves status unchanged; the direction changes only when a
				// caller invokes setDirection.
				listener.onValueChanged(1);				
			}
			invalidate();
			break;

		default:
			response = false;
		}

		return response;
	}

	public void setDirection(Boolean status) {
		this.status = status;
		invalidate();
	}

	public void setLabelText(String label) {
		this.labelText = label;
		invalidate();
	}

	public void setButtonListener(ButtonTogListener listener) {
		this.listener = listener;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height includes the label strip, so the view is taller than it is wide.
		setMeasuredDimension(width, height);
	}

}
