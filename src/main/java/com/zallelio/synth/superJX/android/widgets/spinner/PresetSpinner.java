package com.zallelio.synth.superJX.android.widgets.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner that shows its presets in an AlertDialog, with a glass overlay and the "JX SYSEX" label
 * drawn above its top edge.
 */
public class PresetSpinner extends AppCompatSpinner 
{
	private static final int MODE_THEME = 0;
	
	private int displayWidth, displayHeight;
    private int width, height;
    private int labelOffset;

    private RectF compRect;
    
    private Rect outRect;
    
    // rect used for forcing label text being drawn inside spinner's footprint
    private Rect labelClipRect;
    
    // default static glass bitmap
    private static Bitmap glassBitmap;
    // scaled glass bitmap
    private static Bitmap scaledGlass;
    // Paint used for overlaying glass bitmap
    static private Paint glassPaint;
    // Paint used for overlaying label text
    static private Paint labelPaint;
    
    // horizontal label text
    static private final String labelText = "JX SYSEX";
    
    // display density as reported by resources
    private float density;
    
    /**
     * glassBitmap, scaledGlass, glassPaint and labelPaint are static, so each new instance
     * replaces them for every instance.
     */
    public PresetSpinner(Context context, int mode, Bitmap paramGlassBitmap, Paint paramGlassPaint, Paint paramLabelPaint)
    {
        super(context);
        
        // initialize static glass bitmap
        glassBitmap = paramGlassBitmap;
        
        // initialize static glass paint
        glassPaint = paramGlassPaint;

        // initialize static label paint
        labelPaint = paramLabelPaint;
        
        // get access to our resources
        Resources r = getResources();

        // get and set density
 	    this.density = r.getDisplayMetrics().density; 
 	    
        // get display values
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        
        // initialize
        width =  (displayWidth / 10);
        height = width;
        
        // Also the distance the view is shifted down by setY below, leaving room above it for the
        // label.
        labelOffset = height/5;
        
      	// For a 1080 px display: base 108, labelOffset 21, height 87, width 216 + 54 = 270.
      	height=height-labelOffset;
		width= (width*2) + (width/2);
				
		// initialize results
        float left, top, right, bottom;
        
		// get y value
        float y =   this.getY();
        
        // move spinner down by labelOffset pixels
        this.setY(y + labelOffset);
                        
		// set values
        left = 0;
        top = 0;
        right =  left + width;
        bottom = top + height;

        outRect = new Rect();
        
        // define composite rect
        compRect = new RectF();
        // The glass is scaled to half of each side, 135 by 43 here. A side under 2 px truncates to
        // 0, and createScaledBitmap then throws.
        compRect.set(left,top,right,bottom);
                
        // scale the glass bitmap
        scaledGlass = Bitmap.createScaledBitmap(glassBitmap, (int)compRect.width()/2, (int)compRect.height()/2, true);

        //initialize
        left=0;
        top=0;
        right=(int)compRect.right;
        bottom=(int)compRect.bottom;
		        
        // define a rect to force label text being drawn inside spinner's footprint
        labelClipRect = new Rect();
     	
        labelClipRect.set((int)left,(int)top,(int)right,(int)bottom);
        
        // A negative dy grows the rect by labelOffset above and below: 0..87 becomes -21..108, so
        // the label above the top stays inside the clip.
        labelClipRect.inset(0,-labelOffset);
     }
    
    /**
     * Does not call the superclass, so the built-in popup never opens. The adapter must be a
     * CustomArrayAdapter, or the cast throws.
     */
    @Override
    public boolean performClick()
    {   
        // install custom adapter (used for styling the spinner dialog)
        new AlertDialog.Builder(getContext()).setAdapter((CustomArrayAdapter)getAdapter(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                setSelection(which);
                dialog.dismiss();
            }
        }).create().show();
        
        // Reports the click as handled.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    		    		
		// get drawing rect
		getDrawingRect(outRect);
    	
    	// draw scaled glass bitmap, offset from top right corner
        canvas.drawBitmap(scaledGlass, outRect.right-scaledGlass.getWidth(), outRect.top, glassPaint);
        
        // limit drawing to optimized rect
        canvas.clipRect(labelClipRect, Region.Op.REPLACE);
        
       	// REPLACE swaps out the view's clip for labelClipRect instead of intersecting with it. The
       	// baseline lies above the top: 21/4 = 5, so top - 5 + 1 = top - 4.
       	canvas.drawText(labelText, outRect.centerX(), outRect.top-labelOffset/4+1, labelPaint);
    }    

    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
    	super.setAdapter(adapter);
    }

    @Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed size from the constructor, whatever the parent's specs ask.
        setMeasuredDimension(width, height);
    }
}
		// end of PresetSpinner class
