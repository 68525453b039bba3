/*
 * Draws a square indicator that fills its bounds with a translucent grey rectangle. onMeasure
 * sizes the square and stores it in fullRect_, which onDraw paints, so drawing relies on a measure
 * pass having run first. setLight records the on/off state and requests a redraw.
 */
package com.zallelio.synth.superJX.android.widgets.led;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LedView extends View {

	private Boolean light = false;
	private RectF fullRect_ = new RectF();
	private Paint ledPaint_ = new Paint();
	private Paint fullRectPaint_;
	private Bitmap ledOnBitmap_;
	private Bitmap ledOffBitmap_;
	
	
	public LedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        
        ledPaint_.setAntiAlias(true);
		ledPaint_.setFilterBitmap(true);
		ledPaint_.setDither(true);
		
		

		fullRectPaint_ = new Paint();
		fullRectPaint_.setColor(0x55A1A1A1);
		fullRectPaint_.setStrokeWidth(20);
		fullRectPaint_.setStrokeCap(Paint.Cap.ROUND);
		


	      
    }
	
	

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(fullRect_, fullRectPaint_);
        
        if (light) {
        }


    }
	
	/**
	 * Pass a non-null value, because onDraw unboxes light in its if test and a null would throw
	 * there.
	 */
	public void setLight(Boolean l) {
		
		light = l;
		invalidate();
	}
	
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int myWidth;
        int myHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize gives the spec size for EXACTLY and AT_MOST specs and the suggested
        // minimum for UNSPECIFIED.
        myWidth = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        myHeight = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);          
        // square led, at most a sixth of the available width
        myHeight = Math.min(myWidth/6, myHeight);   
        myWidth = myHeight;
        
        fullRect_.set(0,0, myWidth, myHeight);
        

        setMeasuredDimension(myWidth, myHeight);
    }
	
	
	
}
