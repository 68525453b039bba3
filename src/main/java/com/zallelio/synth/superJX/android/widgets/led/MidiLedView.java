/*
 * Shows an on/off light as one of two bitmaps, sized as a square one tenth of the display width.
 * The constructor derives the size, then decodes and scales both images once into static fields,
 * so every instance draws the images made by the latest constructor. setLight stores the state and
 * invalidates, and onDraw then centres the on or off bitmap in compRect. onMeasure reports the
 * fixed size whatever the parent offers.
 */
package com.zallelio.synth.superJX.android.widgets.led;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zallelio.synth.superJX.R;
import com.zallelio.synth.superJX.android.widgets.uiHelper;

public class MidiLedView extends View {
	
	private static Bitmap ledOn;
	private static Bitmap ledOff;
	private static Bitmap ledOnBitmap;
    private static Bitmap ledOffBitmap;
    private Paint ledPaint;
    private Boolean light = false;
    private int displayWidth;
	private int displayHeight;
    private float density; 

    private RectF compRect = new RectF();
    private int width, height;
    
	
	public MidiLedView(Context context) {
        super(context);
        
        // get current display size
        Resources r = getResources();
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        density = r.getDisplayMetrics().density;
        // Example: a 1080-pixel-wide display gives a 108 x 108 light.
        width = displayWidth / 10;
        height = width;
        
        compRect.set(0, 0, width, height);
        
        // set Midi Led on / off Bitmaps
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only reads the image bounds into opts and allocates no pixels, so the
        // helper can choose a sample size before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.midi_view_on, opts);
    	// The sample size chosen for the on image against the 108 x 108 target is reused for the
    	// off image, so both decode at the same reduction.
    	opts.inSampleSize = uiHelper.calculateInSampleSize(opts, (int)compRect.width(), (int)compRect.height(), "MidiLed");
        opts.inJustDecodeBounds = false;  	
    	
        ledOn = BitmapFactory.decodeResource(getResources(), R.drawable.midi_view_on, opts);
    	ledOff = BitmapFactory.decodeResource(getResources(), R.drawable.midi_view_off, opts);
    	
    	// Scaling to exactly the component size makes the centring offsets in onDraw zero.
    	ledOnBitmap = Bitmap.createScaledBitmap(ledOn, (int)compRect.width(), (int)compRect.height(), true);
    	ledOffBitmap = Bitmap.createScaledBitmap(ledOff, (int)compRect.width(), (int)compRect.height(), true);
		
		// set up ledPaint for led-control
		
		ledPaint = new Paint();
		ledPaint.setAntiAlias(true);
		ledPaint.setFilterBitmap(true);
		ledPaint.setDither(true);

	      
    }
	
	

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both bitmaps were scaled to the same size, so the off bitmap's dimensions centre either
        // image correctly.
        if (light)
        	canvas.drawBitmap(ledOnBitmap, compRect.centerX()- ledOffBitmap.getWidth()/2,
        						compRect.centerY() - ledOffBitmap.getHeight()/2, ledPaint);
        else
        	canvas.drawBitmap(ledOffBitmap, compRect.centerX()- ledOffBitmap.getWidth()/2,
    								compRect.centerY() - ledOffBitmap.getHeight()/2, ledPaint);


    }
	
	public void setLight(Boolean l) {
		
		light = l;
		invalidate();
	}
	
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        

        // The measure specs are ignored, so a parent that offers less space still receives the
        // full size.
        setMeasuredDimension(width, height);
    }
	
	
	
}
