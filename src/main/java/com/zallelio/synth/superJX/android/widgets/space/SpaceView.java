/*
 * Reserves a fixed, empty block of layout space whose size comes from the display width rather
 * than from the parent's measure specs; the constructor computes width and height once and
 * onMeasure reports them each time.
 */
package com.zallelio.synth.superJX.android.widgets.space;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class SpaceView extends View
{
    private RectF compRect;
    private RectF actRect;
    
    private Rect outRect;
    
    private int displayWidth, displayHeight;
    private int width, height;
    private int labelOffset;
 
    private boolean offsetEnable;

    public SpaceView(Context context, int factorA, int factorB, boolean vOffset)
    {
        super(context);
 
    	setFocusable(true);
    	
    	outRect = new Rect();
    	
        compRect = new RectF();
        actRect = new RectF();
        
        // get access to our resources
        Resources r = getResources();
        
        // get display values
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        
        // calculate
        width =  displayWidth / 10;
        height = width;
        
        labelOffset = height/5;
                                   
		// With vOffset the height grows by a fifth of the base, e.g. 108 + 21 = 129 on a 1080 px
		// wide display.
		if (vOffset)
		{
			height=height + labelOffset;
		}
		
		// Divides before multiplying, so truncation comes first: a base of 108 with factorA 2 and
		// factorB 3 gives (108/2)*3 = 162; a factorA of zero throws ArithmeticException.
		width=(width/factorA)*factorB;
		
		// set composite rect values
        float left = 0;
        float top = 0;
        float right = width;
        float bottom = height ;

        compRect.set(left,top+labelOffset,right,bottom);
        
        // set actRect values
        actRect.set(compRect.left, compRect.top + labelOffset, compRect.right, compRect.bottom) ;
    }
 
    @Override
    protected void onDraw(Canvas canvas)
    {
    	
    }
    
    @Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the parent's constraints never change this view's
        // size.
        setMeasuredDimension(width, height);
   }
	
}
		// end of SpaceView class
