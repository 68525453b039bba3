/*
 * Draws a square toggle with a text label band above it, and swaps between two caller-supplied
 * bitmaps as its on/off state changes. The constructor fixes the size from the screen width and
 * precomputes the rectangles. onDraw paints the action area, centres the bitmap for the current
 * status and draws the label. A touch buzzes the vibrator on press and flips status on release,
 * then reports the new state to the listener. setStatus changes the state without reporting it.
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

public class ToggleButtonView extends View {

	private Rect outRect;
	private RectF compRect;
	private RectF actRect;
	
	private Paint outRectPaint;
	private Paint compRectPaint;
	private Paint actRectPaint;
	private Paint labelPaint;
	private Paint fullRectPaint_;

	private double labelTextHeight;
	private float density;
	private String labelText;
	private int labelOffset;
	private String buttonColor;
	
	private final int displayWidth;
	private final int displayHeight;
	private int width;
	private int height;
	
	private Bitmap btnOn;
	private Bitmap btnOff;
	
	private Paint ledPaint_;
	
	private Vibrator vibrator;
	
	/**
	 * Current on/off state, read by onDraw to choose between btnOn and btnOff.
	 */
	private Boolean status;
	
	private ButtonTogListener listener;

	public ToggleButtonView(Context context, Bitmap on, Bitmap off) {
		super(context);
		btnOn=on;
		btnOff=off;

		status = false;
		this.outRect = new Rect();
		this.compRect = new RectF();
		this.actRect = new RectF();
		
		Resources resources = this.getResources();
		this.density = resources.getDisplayMetrics().density;
		this.displayWidth = resources.getDisplayMetrics().widthPixels ;
		this.displayHeight = resources.getDisplayMetrics().heightPixels ;

		this.labelTextHeight = 7*this.density;

		// The size is a tenth of the screen width plus a fifth of that for the label band; for
		// example, a screen 1080 px wide gives width 108, labelOffset 21 (integer division) and
		// height 129.
		this.width = displayWidth/10;
		this.height = this.width;
		this.labelOffset = this.height/5;
		this.height += this.labelOffset;

		this.compRect.set(0,0,this.width,this.height);
		// actRect is the square below the label band, for example (0,21)-(108,129), while compRect
		// spans the whole view.
		this.actRect.set(0,this.labelOffset,this.width,this.height);

		// labelText and buttonColor are still null at this point, so these lines set the defaults;
		// setLabelText replaces the label later.
		if(this.labelText == null)
			this.labelText = "BTN";

		if(this.buttonColor == null)
			this.buttonColor = "#353535";

		// Outrect paint
		this.outRectPaint = new Paint();
		this.outRectPaint.setColor(Color.parseColor("#660000FF"));

		// Compact rect paint
		this.compRectPaint = new Paint();
		this.compRectPaint.setColor(Color.parseColor("#55000000"));

		// Action rect paint
		this.actRectPaint = new Paint();
		this.actRectPaint.setColor(Color.parseColor("#FF999999"));

		fullRectPaint_ = new Paint();
		ledPaint_ = new Paint();
		ledPaint_.setAntiAlias(true);
		ledPaint_.setFilterBitmap(true);
		ledPaint_.setDither(true);
		
		fullRectPaint_.setColor(Color.parseColor(this.buttonColor));
		fullRectPaint_.setStrokeWidth(20.0f);
		fullRectPaint_.setStrokeCap(Paint.Cap.ROUND);

		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(),  "fonts/Miriam.ttf");
		
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTypeface(tf);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(12 * this.density);
		labelPaint.setAntiAlias(true);
		labelPaint.setFilterBitmap(true);
		labelPaint.setDither(true);
		
		
		this.vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		this.listener=null;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.getDrawingRect(outRect);

		 canvas.drawRect(this.actRect, this.actRectPaint);
		if(status){
			// Centres the bitmap in actRect by offsetting half its width and height from the
			// rectangle's centre point.
			canvas.drawBitmap(this.btnOn,this.actRect.centerX() -this. btnOn.getWidth()/2,this.actRect.centerY() -this.btnOn.getHeight()/2,ledPaint_);
		}else{
			canvas.drawBitmap(this.btnOff,this.actRect.centerX() -this. btnOff.getWidth()/2,this.actRect.centerY() -this.btnOff.getHeight()/2,ledPaint_);
		}
		
		float x = this.compRect.centerX();
		// The baseline sits two thirds of the way down the label band; with labelOffset 21 that is
		// y = 14.
		float y = this.compRect.top + (this.labelOffset/3)*2 ;

		this.labelPaint.setTextSize((float) this.labelTextHeight);
		canvas.drawText(this.labelText, x, y, this.labelPaint);
	}

	/**
	 * Redraws without notifying the listener, so state set from code is not reported back.
	 */
	public void setStatus(Boolean status){
	  this.status=status;
	  invalidate();
	}
	
	public boolean onTouchEvent(MotionEvent ev) {

		boolean handled = false;

		switch (ev.getAction())
		{

		case MotionEvent.ACTION_DOWN:
			// Buzzes for 15 ms on press, which requires the app to hold the vibrate permission.
			this.vibrator.vibrate(15);
			handled = true;
			break;

		case MotionEvent.ACTION_MOVE:
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			// The state flips on release only, wherever the finger is lifted, and the listener
			// receives 1 for on and 0 for off.
			this.status=!this.status;
			
			if(this.listener !=null){
				this.listener.onValueChanged(this.status?1:0);
			}
			
			invalidate();
			handled = true;
			break;
		}
		// Returning true for DOWN keeps the following MOVE and UP events coming to this view;
		// other actions, such as CANCEL, return false and leave status unchanged.
		return handled;
	}

	public void setLabelText(String text){
		this.labelText = text;
		invalidate();
	}
	
	public void setButtonListener(ButtonTogListener l){
		this.listener = l;
	
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports the screen-derived size.
		setMeasuredDimension(width, height);
		
	}

	
}
