/*
 * Draws a fixed-size readout: a dark frame, an inner panel, a value string centered in a digital
 * font, a translucent glass bitmap over the box, and a small label in a strip above it. The
 * constructor works out all sizes once from the screen width in pixels. The setters store state
 * and call invalidate, so onDraw rebuilds the text from the current value, mode and label on each
 * pass.
 */
package com.zallelio.synth.superJX.android.widgets.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.zallelio.synth.superJX.R;

public class IndicatorView extends View {
	
	private float density;
	private final int displayWidth;
	private final int displayHeight;
	private final float frame = 3;
	private int width;
	private int height;
	private int labelOffset;
	
	private Rect outRect = new Rect();
	private RectF compRect = new RectF();
	private RectF actRect = new RectF();
	private float labelTextHeight;
	private float indicatorTextHeight;
	private Bitmap scaledGlass;
	private Paint drPaint;
	private Paint innPaint;
	private Paint bmpPaint;
	private Paint glassPaint;
	private Bitmap glassBitmap;
	private Paint indicatorPaint;
	private Paint labelPaint;
	
	private String labelText;
	private Double value;
	private Integer mode;
	private IndicatorListener listener;
	
	private static final double M_LN10 = 2.302585092994046;
	
	public IndicatorView(Context context) {
		super(context);
		
		Resources r = getResources();
		density = r.getDisplayMetrics().density;
		displayWidth = r.getDisplayMetrics().widthPixels;
		displayHeight = r.getDisplayMetrics().heightPixels;
				
		// Worked case: on a 1080-pixel-wide screen, width starts at 108 and grows by half to 162,
		// labelOffset is 21, and height becomes 129, so a 162 by 108 box sits under a 21-pixel
		// label strip.
		width = displayWidth / 10;
		height = width;
		
		width = width + width / 2;
		labelOffset = height / 5; 
		height = height + labelOffset;
		
		float left = 0;
		float top = 0;
		float right = width;
		float bottom = height;
		
		// compRect starts labelOffset down so the label strip stays clear. actRect is inset by
		// frame on each side so drPaint shows as a 3-pixel border around innPaint.
		compRect.set(left, top + labelOffset, right, bottom);
		
		actRect.set(compRect.left + frame, compRect.top + frame,
					compRect.right - frame, compRect.bottom - frame);
		
		// Text sizes scale with density, while the box scales with screen width, so the two can
		// change in different proportions between devices.
		labelTextHeight = density * 7;
		indicatorTextHeight = density * 30;
		
		drPaint = new Paint();
		drPaint.setColor(0xff330000);
		
		innPaint = new Paint();
		innPaint.setColor(0xff550000);
		
		bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
		bmpPaint.setDither(true);
		
		glassPaint = new Paint();
		glassPaint.setColor(Color.argb(200, 255, 255, 255));
		
		glassBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.glass_01);
		
		Typeface indicatorFont = Typeface.createFromAsset(
			    getContext().getAssets(), "fonts/digital-7.ttf");
		
		indicatorPaint = new Paint();
		indicatorPaint.setColor(Color.rgb(255, 0, 0));
		indicatorPaint.setTypeface(indicatorFont);
		indicatorPaint.setTextAlign(Paint.Align.CENTER);
		indicatorPaint.setDither(true);
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setSubpixelText(true);
		indicatorPaint.setTextSize(indicatorTextHeight);
		
		Typeface labelFont = Typeface.createFromAsset(
			    getContext().getAssets(), "fonts/Miriam.ttf");
		
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTypeface(labelFont);
		labelPaint.setDither(true);
		labelPaint.setAntiAlias(true);
		labelPaint.setSubpixelText(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		
		listener = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			
		// Texture
		this.getDrawingRect(outRect);
		canvas.drawRect(compRect, drPaint);
		canvas.drawRect(actRect, innPaint);
		
		// Get display coordinates
		float indicatorX = outRect.centerX();
		// The value baseline is placed labelOffset below the view's center, which moves the text
		// down toward the box rather than the label strip.
		float indicatorY = outRect.centerY() + labelOffset;
		
		// Draw indicator value
		String indicatorValueString = null;
		
		// mode is null until setMode is called, and then the number shows. Modes 0 to 6 show fixed
		// text in place of the value, and any other mode falls back to the value or " - ".
		if (mode != null) {
			switch (mode) {
			case 0:
				indicatorValueString = "POLY";
				break;
			case 1:
				indicatorValueString = "POLY";
				break;
			case 2:
				indicatorValueString = "POLY L";
				break;
			case 3:
				indicatorValueString = "POLY G";
				break;
			case 4:
				indicatorValueString = "MONO";
				break;
			case 5:
				indicatorValueString = "MONO";
				break;
			case 6:
				indicatorValueString = "MONO L";
				break;
			default:
				if (value != null) {
					indicatorValueString = value.toString();
				} else {
					indicatorValueString = " - ";
				}
				break;
			}
		} else {
			if (value != null) {
				indicatorValueString = value.toString();
			} else {
				indicatorValueString = " - ";
			}
		}
				
		canvas.drawText(indicatorValueString, indicatorX, indicatorY, indicatorPaint);
		// Glass effect
		scaledGlass = Bitmap.createScaledBitmap(
				glassBitmap,
				(int) compRect.width(),
				(int) compRect.height(),
				true);
		canvas.drawBitmap(scaledGlass, compRect.centerX() - scaledGlass.getWidth()/2,
				compRect.centerY() - scaledGlass.getHeight()/2,
				glassPaint);
				
		// Draw label
		float labelX = outRect.centerX();
		// Integer division happens first: with labelOffset 21 this gives 5 * 3 = 15, so the
		// baseline sits 15 pixels below the top, inside the label strip.
		float labelY = outRect.top + labelOffset / 4 * 3;
		
		// A null label is replaced with the default and stored, so it stays set on later draws.
		if (labelText == null) {
			labelText = "INDICATOR";
		}
		
		labelPaint.setTextSize(labelTextHeight);
		canvas.drawText(labelText, labelX, labelY, labelPaint);
	}

	public void setValue(Double value) {
		this.value = value;
		invalidate();
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
		invalidate();
	}

	/**
	 * The int is boxed into the Integer field, so once a mode is set it can't go back to null
	 * through this method.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always asks for the size worked out in the
		// constructor, whatever its parent allows.
		setMeasuredDimension(width, height);
	}

	
}
