/*
 * Draws a vertical pitch wheel at a fixed size and turns vertical touches into a value between
 * min_ and max_ for a FaderListener, springing back to 64 after release. The constructor derives
 * the view size and the travel between highPoint_ and lowPoint_ from the screen width, and
 * prescales the wheel and cap images. Touches become a 0-to-1 fraction in faderValue_ through
 * calcValue, getValue maps it onto the range, and updateController moves the drawn cap and
 * requests a redraw. On release a Handler posts resetPitchBend after 100 ms, and the next touch
 * down clears that pending reset. setMin and setMax must be called before touches arrive.
 */
package com.zallelio.synth.superJX.android.widgets.fader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zallelio.synth.superJX.R;

public class PitchWheel extends View {

	private FaderListener listener_;
	
	private double max_;
	private double min_;
	/**
	 * Fraction of travel: 0.0 at lowPoint_ and 1.0 at highPoint_. getValue maps it onto min_ to
	 * max_.
	 */
	private double faderValue_;
	/**
	 * Row of the cap centre in canvas pixels, clamped to the travel by updateController.
	 */
	private float faderPosition_;
	private float highPoint_;
	private float lowPoint_;
	
	private Rect outRect;
	private RectF compRect;
	private RectF actRect;
	private int height;
	private int width;
	/**
	 * Travel in pixels from lowPoint_ up to highPoint_. calcValue and setValue convert between
	 * rows and fractions with it.
	 */
	private double faderLength_;
	
	private String labelText;
	
	private Paint fullRectPaint_;
	private Paint faderRectPaint_;
	private Paint stemPaint_;
	private Paint capPaint_;
	private Paint metricPaint_;
	private Paint indicatorPaint_;
	private Paint outRectPaint;
	private Paint bmpPaint_;
	private Paint labelPaint_;
	
	private float density;
	private int displayWidth;
	private int displayHeight;
	
	double labelOffset;
	
	private Bitmap capBitmap;
	private Bitmap capBitmap1;
	private Bitmap capBitmap2;
	private Bitmap capBitmap4;
	private Bitmap capBitmap5;
	private Bitmap wheelBitmap;
	
	private Bitmap scaledWheelBitmap;
	private Bitmap scaledCap1;
	private Bitmap scaledCap2;
	private Bitmap scaledCap;
	private Bitmap scaledCap4;
	private Bitmap scaledCap5;
	private boolean hasIndicator_;
	float labelTextHeight;
	
	public PitchWheel(Context context) {
		super(context);
		
		setFocusable(true);
		
		outRect = new Rect();
		compRect = new RectF();
		actRect = new RectF();
		
		capBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_cap_3c);
		capBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_cap_1);
		capBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_cap_2);
		capBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_cap_4);
		capBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_cap_5);
		wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pitchbend_spin);
		
		Resources r = this.getResources();
		density = r.getDisplayMetrics().density;
		displayWidth = r.getDisplayMetrics().widthPixels;
		displayHeight = r.getDisplayMetrics().heightPixels;

		labelTextHeight = (7 * density);
		
		// Size is taken from the display, not from layout. A 1080 px wide screen gives width 72,
		// labelOffset 27 and height (int)(108 * 2.1 + 27) = 253.
		width = displayWidth / 10;
		height = width;
		
		width -= (width/3);
		
		// Integer division truncates the quarter before it is stored, so both 108 and 110 give 27.
		labelOffset = height / 4;
		height = (int) (height * 2.1 + (int)labelOffset);
		
		// compRect = labels + stem and cap
		compRect.set(0, (int)labelOffset, width, height);
		// actRect = value fader area
		actRect.set(compRect.left, compRect.top, compRect.right, compRect.bottom);
		
		// Travel is inset from each end by the integer half of the unscaled cap image height plus
		// 10 px, so faderLength_ is the active height less those two halves and 20 more.
		int niceViewOffset = 10;
		highPoint_ = actRect.top + capBitmap.getHeight()/2 + niceViewOffset;
		lowPoint_ = actRect.bottom - capBitmap.getHeight()/2 - niceViewOffset;
		faderLength_ = lowPoint_ - highPoint_;
		
		// Nothing has set labelText yet at this point, so each new wheel shows WHEEL until
		// setLabelText is called.
		if(labelText == null) {
			labelText = "WHEEL";
		}
		
		fullRectPaint_ = new Paint();
		fullRectPaint_.setColor(0xff151515);
		
		faderRectPaint_ = new Paint();
		faderRectPaint_.setColor(0xff656565);
		
		stemPaint_ = new Paint();
		stemPaint_.setColor(0xff313131);
		stemPaint_.setStrokeCap(Paint.Cap.ROUND); 
		
		capPaint_ = new Paint();
		capPaint_.setColor(0xff1aff1a);
		capPaint_.setStrokeCap(Paint.Cap.ROUND); 
		
		metricPaint_ = new Paint();
		metricPaint_.setColor(0xffcfcfcf);
		
		outRectPaint = new Paint();
    	outRectPaint.setColor(0x55ffff00);
    	
    	Typeface fontFaceValue = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital-7.ttf");
    	
    	indicatorPaint_ = new Paint();
    	indicatorPaint_.setColor(0xffff0000);
    	indicatorPaint_.setTypeface(fontFaceValue);
    	indicatorPaint_.setTextAlign(Paint.Align.CENTER);
    	indicatorPaint_.setDither(true);
    	indicatorPaint_.setAntiAlias(true);
    	indicatorPaint_.setSubpixelText(true);
    	
    	Typeface fontFaceModelName = Typeface.createFromAsset(getContext().getAssets(), "fonts/Miriam.ttf");
    	
    	labelPaint_ = new Paint();
    	labelPaint_.setColor(0xffffffff);
    	labelPaint_.setTypeface(fontFaceModelName);
    	labelPaint_.setDither(true);
    	labelPaint_.setAntiAlias(true);
    	labelPaint_.setSubpixelText(true);
    	labelPaint_.setTextAlign(Paint.Align.CENTER);
    	labelPaint_.setTextSize(6 * density);
    	
    	bmpPaint_ = new Paint();
    	bmpPaint_.setAntiAlias(true);
		bmpPaint_.setFilterBitmap(true);
		bmpPaint_.setDither(true);
		hasIndicator_ = false;
    	
    	// scale bitmaps
		scaledWheelBitmap = Bitmap.createScaledBitmap(wheelBitmap, (int)actRect.width(), (int)actRect.height(), true);
		
		// Caps are scaled to two thirds of the active width and about an eighth of its height,
		// with per-image adjustments. A 72 by 226 area gives 48 px wide caps that are 27, 30 or 33
		// px high.
		scaledCap1 = Bitmap.createScaledBitmap(capBitmap1, ((int)(actRect.width()/3))*2, ((int)(actRect.height()/8))-1, true);
		scaledCap2 = Bitmap.createScaledBitmap(capBitmap2, ((int)(actRect.width()/3))*2, ((int)(actRect.height()/8))+2, true);
		scaledCap = Bitmap.createScaledBitmap(capBitmap, (int)(actRect.width()/3*2), ((int)(actRect.height()/8))+5, true);
		scaledCap4 = Bitmap.createScaledBitmap(capBitmap4, ((int)(actRect.width()/3))*2, ((int)(actRect.height()/8))+2, true);
		scaledCap5 = Bitmap.createScaledBitmap(capBitmap5, ((int)(actRect.width()/3))*2, ((int)(actRect.height()/8))-1, true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(outRect);
		// Stroke widths follow labelOffset on each draw: 27 gives 13 px lines.
		stemPaint_.setStrokeWidth((int)(labelOffset/2));
		capPaint_.setStrokeWidth((int)(labelOffset/2));
		
		// Fader Background
		canvas.drawRect(compRect, fullRectPaint_);
		// Fader Background
		canvas.drawRect(actRect, faderRectPaint_);
		
		// Stored rows are never above highPoint_, which lies below actRect.top, so 0 can only mean
		// the cap has not been positioned yet. It is then drawn at the bottom.
		if(faderPosition_ == 0) {
			faderPosition_ = lowPoint_;
		}
		
		// top
		canvas.drawLine(actRect.left, highPoint_, actRect.right, highPoint_, metricPaint_);
		// bottom
		canvas.drawLine(actRect.left, lowPoint_, actRect.right, lowPoint_, metricPaint_);
		// stem
		canvas.drawLine(actRect.centerX(), highPoint_, actRect.centerX(), lowPoint_, stemPaint_);
		// cap
		canvas.drawLine(actRect.centerX(), lowPoint_, actRect.centerX(), faderPosition_, capPaint_);
		
		// Wheel Bitmap
		canvas.drawBitmap(scaledWheelBitmap, actRect.centerX()-scaledWheelBitmap.getWidth()/2, 
				actRect.centerY()-scaledWheelBitmap.getHeight()/2, 
				stemPaint_);
		
		// Cap Bitmap
		Bitmap capToPaint;
		// Picks the cap image from the truncated value. Values over 100 use scaledCap1, 86 to 99
		// use scaledCap2, 21 to 34 use scaledCap4 and under 20 use scaledCap5. All others,
		// including 20, 100 and 35 to 85, use scaledCap.
		int valCap = (int)getValue();
		if(valCap > 100) {
			capToPaint = scaledCap1;
		} else if(valCap > 85 && valCap < 100) {
			capToPaint = scaledCap2;
		} else if(valCap < 35 && valCap > 20) {
			capToPaint = scaledCap4;
		} else if(valCap < 20) {
			capToPaint = scaledCap5;
		} else {
			capToPaint = scaledCap;
		}
		// The image is centred on the stem column and on faderPosition_, so it tracks the clamped
		// touch row.
		canvas.drawBitmap(capToPaint, actRect.centerX()- (capToPaint.getWidth()/2), 
				faderPosition_-capToPaint.getHeight()/2, 
				stemPaint_);
		
		// Label
		
		float labelX = outRect.centerX();
		// The baseline is three quarters of labelOffset below the view top: with labelOffset 27,
		// (int)20.25 = 20.
		float labelY = outRect.top+(int)(labelOffset/4*3);
		// Label height != label text height
		labelPaint_.setTextSize(labelTextHeight);
		canvas.drawText(labelText, labelX, labelY, labelPaint_);
		
	}
	
	/**
	 * Handler created by the most recent release. The next touch down clears whatever it still has
	 * queued.
	 */
	private Handler handler;
	private Runnable runnable;
	
	/**
	 * Runs 100 ms after a release. It sets value 64 through setValue and then reports the
	 * truncated result to the listener if one is set.
	 */
	private void resetPitchBend() {
		Log.i("ACTION", "--reset value");
		setValue(64.0);
		if(listener_ != null) {
			listener_.onFaderChanged(getValue());
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) { 
		int eventaction = event.getAction(); 
		
		int Y = (int)event.getY(); 
		
		switch (eventaction ){
			
		case MotionEvent.ACTION_DOWN: 
			// Touch down moves the cap without notifying the listener. Only move and release
			// report a value. A reset still pending from the last release is dropped.
			if(handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			faderValue_ = calcValue(event);
			updateController(Y);
			break; 
			
			case MotionEvent.ACTION_MOVE: 
				// The new value is reported before the cap is redrawn at the clamped touch row.
				faderValue_ = calcValue(event);
				if(listener_ != null) {
					listener_.onFaderChanged(getValue());
				}
				updateController(Y);
				break; 
			
			// Cancel is treated as a release, so it also reports the last value and schedules the
			// spring-back.
			case MotionEvent.ACTION_UP: 
			case MotionEvent.ACTION_CANCEL:
				faderValue_ = calcValue(event);
				if(listener_ != null) {
					listener_.onFaderChanged(getValue());
				}
				updateController(Y);
				// spring back to center shortly after release
				if(getValue() != 64) {
					// new Handler() binds to the looper of the thread delivering touch events, so
					// resetPitchBend runs there. A new handler is made on each release, so the
					// field refers only to the latest one.
					handler = new Handler();
			        handler.postDelayed(new Runnable() {
			            @Override
			            public void run() {
			               resetPitchBend();
			            }
			        }, 100);
		        }
				break; 	
				
			default:
				break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true; 
   } 
	
	private double calcValue(MotionEvent event) {
		// max_ is a divisor here, so setMax must have stored a nonzero value before the first
		// touch.
		double pixPerPercent = faderLength_/max_;
		// Dividing by pixPerPercent and then by max_ cancels max_, leaving the distance above the
		// low point divided by the travel length. For example, with lowPoint_ 300 and faderLength_
		// 200, a touch at y 200 gives 0.5. The result is never above 1.0.
		double value = (lowPoint_ - event.getY())/pixPerPercent/max_;

		if(value < 0) {
			value = 0;
		}
		return Math.min(value,1.0);
	}
	
	/**
	 * The result is truncated: min_ 0, max_ 127 and faderValue_ 0.5 give 63.0 rather than 63.5.
	 */
	public double getValue() {
		int value = (int)(min_ + (faderValue_*(max_-min_)));	
		
    	return value;
    }
	
	/**
	 * Values below min_ or above max_ pin the fraction to 0 or 1. Otherwise min_ 0, max_ 127 and
	 * 64 give about 0.504. No listener is notified from here.
	 */
	public void setValue(double value) {
		// min
		if(value < min_) {
			faderValue_ = 0.0;
		} 
		// max
		else if (value > max_) {
			faderValue_ = 1.0;
		} else {
			// (max-min) = 100 % value is in %
			faderValue_ = (value - min_)/(max_-min_);
		}
    	
    	// Fraction back to row: lowPoint_ 300, faderLength_ 200 and fraction 0.504 give 199.2,
    	// which becomes 199 when cast.
    	double faderY = lowPoint_-faderValue_*faderLength_;
    	
		 updateController((int)faderY);
    }
	
	/**
	 * Clamps the row to the travel and stores it, then invalidate schedules onDraw. faderValue_ is
	 * not touched here.
	 */
	private void updateController(int y) {
		// check meter value bounds
		faderPosition_ = y;
		faderPosition_ = Math.min(faderPosition_, lowPoint_);
		faderPosition_ = Math.max(faderPosition_, highPoint_);
		
		invalidate();
	}
	
	/**
	 * The cap row keeps its stored fraction, but getValue and the cap image chosen in onDraw use
	 * the new range after the redraw.
	 */
	public void setMin(double min) {
		min_ = min;
		invalidate();
	}
	
	public void setMax(double max) {
		max_ = max;
		invalidate();
	}
	
	public void setFaderListener(FaderListener listener) {
		listener_ = listener;
	}
	
	public void setLabelText(String labelText) {
		this.labelText = labelText;
		invalidate();
	}
	
	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The parent's measure specs are ignored in favour of the size computed in the
            // constructor.
            setMeasuredDimension(width, height);
    } 

}
