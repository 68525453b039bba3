/*
 * Draws a panel with a label and the current patch name across the top, two STORE and RECALL
 * buttons below, and a shared glass overlay on top. Geometry is fixed in the constructor from the
 * display width, and onMeasure reports it regardless of parent constraints. setPatchData keeps the
 * given bytes and shows the name read from them. onTouchEvent vibrates on press and, on release,
 * reports lower-left or lower-right hits to the registered listener, using the drawing rectangle
 * captured by the latest onDraw.
 */
package com.zallelio.synth.superJX.android.widgets.perf;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;

public class VoiceButton extends View {
	
	/**
	 * These are static, so each constructor replaces them and all instances draw the overlay
	 * passed to the newest one.
	 */
	private static Bitmap glassBitmap, scaledGlass;
	private static Paint glassPaint;
	
	private VoiceButtonListener listener;
	private Vibrator vibrator;
	
	private RectF compRect, actRect, btnRect1, btnRect2;
	private Rect outRect;
	private Paint compRectPaint, actRectPaint, btnRecallPaint, btnStorePaint, labelPaint, indicatorPaint;
	private String labelText, indicatorText;
	private float sensitivity, density, labelTextHeight;
	private int displayWidth, displayHeight, labelOffset;
    private int width, height;

    /**
     * Holds the caller's array itself, so later changes the caller makes to it show through
     * getPatchData.
     */
    private byte[] patchData;
    
    
	
	public VoiceButton(Context context, Bitmap glassBitmap, Paint glassPaint) {
        super(context);
        
        // shared glass overlay bitmap and paint
        VoiceButton.glassBitmap = glassBitmap;
        VoiceButton.glassPaint = glassPaint;
        
        // get current display size
        Resources r = getResources();
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        density = r.getDisplayMetrics().density;
        sensitivity = 0.01f / density;
        labelTextHeight = 7*density;
        // Example: a display 1080 wide gives 108, then height 216 and width 216, a square two
        // buttons wide.
        width = displayWidth / 10;
        height = 2 * width;
        width *= 2;

        
        // define sub compRect-s
        float btnSize = displayWidth / 10;
        compRect = new RectF();
        actRect = new RectF();
        outRect = new Rect();
        
        btnRect1 = new RectF();
        btnRect2 = new RectF();
        
        // With height 216 this is 21, which is the gap above the name area.
        labelOffset = height / 10;
        
        // For 1080: compRect 0,0,216,108 is the top half, actRect 0,21,216,108 sits inside it, and
        // the buttons are 0,108,108,216 and 108,108,216,216.
        compRect.set(0,0, width, btnSize);
        actRect.set(0, labelOffset, width, btnSize);
        btnRect1.set(0, btnSize, btnSize, 2 * btnSize);
        btnRect2.set(btnSize, btnSize, 2 * btnSize, 2 * btnSize);
        
        // set up paints
        
        compRectPaint = new Paint();
		compRectPaint.setColor(Color.parseColor("#FF661212"));
		
		actRectPaint = new Paint();
		actRectPaint.setColor(Color.parseColor("#ff343459"));
		
		btnStorePaint = new Paint();
		btnStorePaint.setColor(Color.parseColor("#5a605a"));
		
		btnRecallPaint = new Paint();
		btnRecallPaint.setColor(Color.parseColor("#9aa7ac"));
		
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Miriam.ttf");
		labelPaint = new Paint();	
		labelPaint.setColor(Color.WHITE);
        labelPaint.setTypeface(tf);
        labelPaint.setDither(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setSubpixelText(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelTextHeight);

        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/5x8_lcd.ttf");
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setTypeface(tf);
        indicatorPaint.setDither(true);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setSubpixelText(true);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setTextSize(12*density);

        labelText = "VOICE";
        // The field is still null during construction, so the panel shows "empty" until
        // setPatchData supplies a name.
        if (indicatorText==null)
        	indicatorText = "empty";
        
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        listener = null;
        
        // The glass is scaled to the top half only and stored statically, so every instance shares
        // the latest scaling.
        scaledGlass = Bitmap.createScaledBitmap(glassBitmap, (int)compRect.width(), (int)compRect.height(), true);

    }
	
	
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Stores the view's visible bounds in outRect, and onTouchEvent uses its centre to decide
        // which half was hit.
        getDrawingRect(outRect);
        
        canvas.drawRect(compRect, compRectPaint);
        canvas.drawRect(actRect, actRectPaint);
        canvas.drawRoundRect(btnRect1, 10, 10, btnStorePaint);
        canvas.drawRoundRect(btnRect2, 10, 10, btnRecallPaint);
        
        float x,y;
        // The arithmetic is integer: with labelOffset 21, 21/3 = 7 and 7*2 = 14, so the label
        // baseline sits 14 pixels from the top.
        x = compRect.centerX(); y = compRect.top + labelOffset/3*2;
        canvas.drawText(labelText, x, y, labelPaint);
        
        // drawText places the baseline at centerY, so the name sits just above the middle of
        // actRect.
        canvas.drawText(indicatorText, actRect.centerX(), actRect.centerY(), indicatorPaint);
        canvas.drawText("STORE", btnRect1.centerX(), btnRect1.centerY(), labelPaint);
        canvas.drawText("RECALL", btnRect2.centerX(), btnRect2.centerY(), labelPaint);
    	// The glass is drawn last so it lies over the label and name area.
    	canvas.drawBitmap(scaledGlass, compRect.centerX() - scaledGlass.getWidth()/2,
				compRect.centerY() - scaledGlass.getHeight()/2, glassPaint);
        
    }
		

    /**
     * pData must be non-null and at least 128 bytes long, otherwise the String constructor throws
     * before the name changes.
     */
    public void setPatchData(byte[] pData) {
    	patchData = pData;
    	String name;
		
		try {
			// patch name: 10 bytes starting at offset 118
			name = new String(pData, 118, 10, "ISO-8859-1");
			Log.i("PATCH", "SINGLE VOICE STORE:  NAME="+name);
			indicatorText = name;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();}
    }
    
    
    public byte[] getPatchData() {
    	return patchData;
    }



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Returning true for the press keeps MOVE and UP events coming to this view.
		boolean consumed = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			    vibrator.vibrate(15);
				
				break;
				
			case MotionEvent.ACTION_MOVE:	  	
				break;
	   			
				
			case MotionEvent.ACTION_UP:
				// STORE (0) fires only on a release in the lower-left quarter, RECALL (1) only in
				// the lower-right quarter.
				if ( event.getX() < outRect.centerX() && event.getY() > outRect.centerY() && listener != null)
					listener.onBtnLeftClick(0);
				// A release exactly on a centre line, or anywhere in the upper half, fires neither
				// callback. Example with 216 x 216: a release at (50,150) calls onBtnLeftClick(0).
				if ( event.getX() > outRect.centerX() && event.getY() > outRect.centerY() && listener != null)
					listener.onBtnRightClick(1);
				
				invalidate();
	
				break;
				
			default:
				// Unhandled actions such as CANCEL return false.
				consumed = false;

		}// end switch

	    
	    return consumed;
	    
	}
	

	/**
	 * Only one listener is held; a later call replaces it, and passing null stops the callbacks.
	 */
	public void setEventListener(VoiceButtonListener l) {
		listener = l;
	} 
	
	/*
	========================================================================================================
	========================================================================================================
	standard View overrides
	========================================================================================================
	=======================================================================================================+
	*/
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // The fixed size wins over whatever the parent offers.
        setMeasuredDimension(width, height);
    }

	
	
	
}
