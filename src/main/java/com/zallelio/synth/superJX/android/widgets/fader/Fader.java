/*
 * Vertical fader widget: a draggable cap bitmap on a track, whose position maps to a value between
 * min and max, with a numeric readout and a label above the track. The bitmap constructor derives
 * all geometry from the screen width and the cap bitmap height, so highPoint, lowPoint and
 * faderLength are fixed at creation. Touches pass through calcValue to a normalized faderValue in
 * 0..1, and through updateController to a clamped handle y; setValue does the same starting from a
 * value in min..max. onDraw renders from faderPosition_ and faderValue, and getValue scales
 * faderValue to min..max for the readout and the listener.
 */
package com.zallelio.synth.superJX.android.widgets.fader;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zallelio.synth.superJX.R;

import java.util.Locale;

public class Fader extends View {

	private Rect outRect;
	private RectF compRect;
	private RectF frameRect;
	private RectF actRect;
	
	private Paint outRectPaint;
	private Paint compRectPaint;
	private Paint faderRectPaint;
	
	private Paint frameRectPaint;
	
	private Paint stemPaint;
	private Paint capPaint;
	private Paint metricPaint;
	private Paint indicatorPaint;
	private Paint labelPaint;
	private Paint bmpPaint;
	float labelTextHeight;
	private float density;
	private String labelText;
	int labelOffset;
	/**
	 * Normalized position in 0..1, which getValue scales into min..max.
	 */
	private double faderValue;
	
	private double min;
	private double max;
	
	private int displayWidth;
	private int displayHeight;
	private int width;
	private int height;


	/**
	 * Y of the handle centre in view pixels, kept between highPoint and lowPoint by
	 * updateController; 0 means not yet positioned.
	 */
	private float faderPosition_;

	private FaderListener listener;
	/**
	 * highPoint and lowPoint are the extreme y values of the cap centre, half a cap height inside
	 * actRect, so the cap stays within the track.
	 */
	private float highPoint;
	private float lowPoint;

	private double faderLength;
	private boolean hasIndicator;

	private Bitmap scaleCapBitmap;
	private Bitmap scaledGlass;
	private Paint gradientPaint;
	private Paint actRectGradientPaint;
	private Paint gradientGreenPaint;

	private Bitmap glassBitmap;

	private Paint glassPaint;

	/**
	 * Fills faderValue, min, max and labelText from styled attributes, with min defaulting to 0
	 * and max to 100.
	 */
	public Fader(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setFocusable(true);

		TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Fader);
		
		this.faderValue = a.getFloat(4, 0);
		this.min = a.getInt(2, 0);
		this.max = a.getInt(1,100);
		this.labelText = a.getString(0);
        
        a.recycle();
        
	}

	/**
	 * glassBitmap is scaled to the band above the track and drawn with glassPaint; faderBitmap
	 * becomes the handle.
	 */
	public Fader(Context context, Bitmap glassBitmap, Paint glassPaint, Bitmap faderBitmap) {
		super(context);
		this.setFocusable(true);
		
		this.glassBitmap=glassBitmap;
		this.glassPaint=glassPaint;
		this.scaleCapBitmap=faderBitmap;
	
		Log.i("FADER", "CONSTRUCTOR");
		this.outRect = new Rect();
		this.compRect = new RectF();
		this.frameRect= new RectF();
		this.actRect = new RectF();
				
		Resources resources = this.getResources();
		this.density = resources.getDisplayMetrics().density;
		this.displayWidth = resources.getDisplayMetrics().widthPixels ;
		this.displayHeight = resources.getDisplayMetrics().heightPixels ;

		this.width = displayWidth/10;
		this.height = this.width;
		this.labelOffset = this.height/5;
		// The height is two squares plus the label band; with a 1080 px screen that gives width
		// 108, labelOffset 21 and height 237.
		this.height = this.height * 2 + this.labelOffset;

		// With those numbers compRect is (15,21)-(93,237), actRect drops a further band to
		// (15,42)-(93,237), and frameRect widens compRect by 3 px on each side.
		this.compRect.set(15,this.labelOffset,this.width-15,this.height);
		this.actRect.set(compRect.left,compRect.top+this.labelOffset,compRect.right,compRect.bottom);
		this.frameRect.set(compRect.left-3,compRect.top,compRect.right+3,compRect.bottom);	
		
		this.highPoint= this.actRect.top + (this.scaleCapBitmap.getHeight()/2);
		// For example, a 20 px cap gives highPoint 52, lowPoint 227 and faderLength 175.
		this.lowPoint= this.actRect.bottom - (this.scaleCapBitmap.getHeight()/2);
		
		this.faderLength = this.lowPoint-this.highPoint;

		this.labelTextHeight = 7*this.density;
		
		// The glass height is compRect minus actRect, which equals labelOffset (21 px above), so
		// the glass covers only the readout band.
		this.scaledGlass=Bitmap.createScaledBitmap(this.glassBitmap, (int)compRect.width() , (int)( compRect.height()-actRect.height()  ), true);

		if(this.labelText == null)
			this.labelText = "FADER";

		// Compact rect paint
		this.compRectPaint = new Paint();
		this.compRectPaint.setColor(0xFF451515);
		
		// Frame rect paint
		this.frameRectPaint = new Paint();
		this.frameRectPaint.setColor(0xFF121212);
		
		// Action rect paint
		this.faderRectPaint = new Paint();
		this.faderRectPaint.setColor(0xFF656565);
	
		this.stemPaint = new Paint();
		this.stemPaint.setColor(0xFF313131);
		
		this.stemPaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.capPaint = new Paint();
		this.capPaint.setColor(0xFF1AFF1A);
		this.capPaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.metricPaint = new Paint();
		this.metricPaint.setColor(0x88ACACAC);
		
		this.outRectPaint = new Paint();
		this.outRectPaint.setColor(0x55FFFF00);
		
		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(),  "fonts/digital-7.ttf");
		
		this.indicatorPaint = new Paint();
		this.indicatorPaint.setColor(Color.RED);
		this.indicatorPaint.setTypeface(tf);
		this.indicatorPaint.setTextAlign(Paint.Align.CENTER);
		this.indicatorPaint.setDither(true);
		this.indicatorPaint.setAntiAlias(true);
		this.indicatorPaint.setSubpixelText(true);
		
		Typeface tf2 = Typeface.createFromAsset(this.getContext().getAssets(),  "fonts/Miriam.ttf");
		
		
		this.labelPaint = new Paint();
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setTypeface(tf2);
		this.labelPaint.setDither(true);
		this.labelPaint.setAntiAlias(true);
		this.labelPaint.setSubpixelText(true);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);
		this.labelPaint.setTextSize(6 * this.density);
		
		
		this.bmpPaint = new Paint();
		this.bmpPaint.setAntiAlias(true);
		this.bmpPaint.setFilterBitmap(true);
		this.bmpPaint.setDither(true);
		
		this.hasIndicator=true;
	
		this.gradientPaint = new Paint();
		this.gradientPaint.setColor(0xFF656565);
		
	
		this.gradientPaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Gradient fill for the action area
	    float h = actRect.height();
	    

	    this.actRectGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	    actRectGradientPaint.setColor(0xFF800000);
		
	
		actRectGradientPaint.setStrokeCap(Paint.Cap.ROUND);
	    // The gradient runs in view coordinates from y 0 to the track height, light at the top to
	    // dark at the bottom, and is clamped beyond that range.
	    actRectGradientPaint.setShader(new LinearGradient(0,0,0,h, 0xFF8A8A8A, 0xFF454545, Shader.TileMode.CLAMP));
	    
	    
	    gradientGreenPaint = new Paint();

	}

	protected void onDraw(Canvas canvas) {

		this.getDrawingRect(outRect);
		
		this.stemPaint.setStrokeWidth(this.labelOffset/2);
		this.capPaint.setStrokeWidth(this.labelOffset/2);
		
		canvas.drawRect(frameRect, frameRectPaint);
		
		canvas.drawRect(compRect, compRectPaint);
		
		
		canvas.drawRect(actRect, actRectGradientPaint);

		// A handle that has not been positioned (0) is parked at lowPoint, the minimum position.
		if (faderPosition_ == 0.0f)
			faderPosition_ = lowPoint;

		// Top point
		canvas.drawLine(actRect.left+10, highPoint, actRect.right-10, highPoint, metricPaint);

		// Bottom point
		canvas.drawLine(actRect.left+10, lowPoint, actRect.right-10, lowPoint, metricPaint);
		
		// Center line
		canvas.drawLine(actRect.centerX(), highPoint, actRect.centerX(), lowPoint, stemPaint);
		 
		// Draws from the bottom of the track up to the handle to mark the filled part.
		canvas.drawLine(actRect.centerX(), lowPoint, actRect.centerX(), faderPosition_, this.gradientGreenPaint);
		
		// Fader handle
		canvas.drawBitmap(scaleCapBitmap, actRect.centerX() -scaleCapBitmap.getWidth()/2, faderPosition_ -scaleCapBitmap.getHeight()/2, stemPaint);

		canvas.drawBitmap(this.scaledGlass, compRect.centerX() - this.scaledGlass.getWidth()/2, compRect.top, this.glassPaint);
		
		
		double val = this.getValue();
		// getValue already truncates to a whole number, so the readout shows integers.
		int x=(int) val;
		String indicatorValue= String.format(Locale.getDefault(), "%d", x);
		Log.i("FADER", " INDICATOR Value="+x+" value="+val);
		
		if(this.hasIndicator){
			this.indicatorPaint.setTextSize(labelOffset);
			
			float ix = compRect.centerX();
			// The readout baseline is three quarters into the band below compRect.top; with
			// labelOffset 21 that is 21 + 15 = 36.
			float iy = compRect.top + (this.labelOffset/4)*3 ;
			canvas.drawText(indicatorValue, ix, iy, this.indicatorPaint);
		}
		
		// Label XY placement position
		float lx = outRect.centerX();
		// The label uses the same offset from the drawing rect top, so it sits in the strip above
		// compRect, at y 15 for labelOffset 21.
		float ly = outRect.top + (this.labelOffset/4)*3 ;

		this.labelPaint.setTextSize((float) this.labelTextHeight);
		canvas.drawText(this.labelText, lx, ly, this.labelPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventaction = event.getAction();

		// y is truncated to whole pixels for the handle, while calcValue uses the exact event y.
		int y = (int) event.getY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:

			// A press moves the handle without notifying the listener; only MOVE, UP and CANCEL
			// notify it.
			this.faderValue = calcValue(event);
			updateController(y);

			break;

		case MotionEvent.ACTION_MOVE:
			this.faderValue = calcValue(event);
			if (this.listener != null) {
				this.listener.onFaderChanged(this.getValue());
			}
			updateController(y);
			break;
		
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.faderValue = calcValue(event);
			if (this.listener != null) {
				this.listener.onFaderChanged(this.getValue());
			}
			updateController(y);
			
			break;
		}
		// Always consumes the event, so the whole drag keeps reaching this view.
		return true;
	}

	/**
	 * max cancels out, so this is (lowPoint - y) / faderLength clamped to 0..1. Example: lowPoint
	 * 200, highPoint 60 and y 130 give 70/140 = 0.5.
	 */
	private double calcValue(MotionEvent event) {
		// Calculate the range
		double valueRange = faderLength / max;
		
		double faderValue = (lowPoint - event.getY()) / valueRange/max;

		// faderValue is normalized to 0..1
		if (faderValue < 0)
			faderValue = 0;
		faderValue= Math.min(faderValue, 1.0);
		
		

		return faderValue;
	}

	public double getValue() {
		
		
		// Truncates toward zero and returns the result as a double: with min 0, max 100 and
		// faderValue 0.257 the result is 25.
		int faderOutValue = (int) (min + (faderValue * (max -min )));
		
		return faderOutValue;
	}

	public void setValue(double value) {


		// Out-of-range values pin the handle to one end instead of failing.
		if (value < min)
			faderValue = 0;
		else if (value > max)
			faderValue = 1;
		else{
			// For example, value 25 in the range 0..100 gives 0.25.
			faderValue = (value - min)/(max - min);
			
		}
		

		// Converts back to pixels: 227 - 0.25 * 175 = 183.25, which the cast below truncates to
		// 183.
		double faderY = lowPoint - (faderValue * faderLength);
		
		updateController((int)faderY);
		
		Log.i("FADER", "setValue="+faderValue+" faderY="+faderY+" lp"+lowPoint);
		
	}

	private void updateController(int y) {

		faderPosition_ = y;

		// Clamps to the track: a y below lowPoint on screen (a larger number) becomes lowPoint,
		// and a y above highPoint becomes highPoint.
		faderPosition_ = Math.min(faderPosition_, this.lowPoint);
		faderPosition_ = Math.max(faderPosition_, this.highPoint);

		invalidate();
	}
	
	/**
	 * Changes only the scale; faderValue and the handle stay where they are, so getValue reports a
	 * new number for the same position.
	 */
	public void setMin(double value) {
		this.min=value;
		invalidate();
	}
	
	public void setMax(double value) {
		this.max=value;
		invalidate();
	}

	public void setFaderListener(FaderListener l) {
		this.listener = l;

	}

	public void setLabelText(String text) {
		this.labelText = text;
		invalidate();
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs and reports the fixed screen-derived size.
		setMeasuredDimension(width, height);
		
	}

	
}
