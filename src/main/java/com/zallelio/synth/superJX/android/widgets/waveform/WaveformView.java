/*
 * Shows one of six waveform images inside a dark framed box with a glass overlay and a label above
 * it, and lets the user step through the images by tapping or swiping. The int waveform is the
 * shared state: gesture callbacks change it through setWaveform, which wraps it into 0..5 and
 * schedules a redraw, and then tell the optional listener; onDraw reads it to pick the bitmap. All
 * sizes derive once in the constructor from the display width, and onMeasure reports them
 * regardless of the parent.
 */
package com.zallelio.synth.superJX.android.widgets.waveform;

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
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zallelio.synth.superJX.R;
import com.zallelio.synth.superJX.android.widgets.uiHelper;

public class WaveformView extends View
implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener 
{
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Pixels per second a fling must exceed; 200 scaled by density, so density 2.0 gives 400.
	 */
	private int SWIPE_THRESHOLD_VELOCITY;
	
	/**
	 * compRect is the outer frame, starting below the label band; actRect is compRect inset by
	 * frame on every side and is where the waveform is centred.
	 */
	private RectF compRect;
	private RectF actRect;
	    
	/**
	 * Filled by getDrawingRect on each draw so onDraw allocates no Rect.
	 */
	private Rect outRect;

	private float labelTextHeight;
	
	static private final int DENSITY_INDEPENDENT_THRESHOLD = 200;
	
	private int width, height;
	private int labelOffset;
	
	/**
	 * One decoded image per waveform index 0..5, all decoded with the same sample size.
	 */
	private Bitmap w00, w01, w02, w03, w04, w05;
	private final  float frame = 3;
	
	/**
	 * Current waveform index; setWaveform keeps it within 0..5.
	 */
	private int waveform;
	
	private Paint bmpPaint;
	private Paint drPaint;
	private Paint innPaint;
	
	private float density;
	private final int displayWidth, displayHeight;
	
	private Paint glassPaint;
	private Bitmap glassBitmap;
	private Bitmap scaledGlass;
	
    // Paint used for overlaying indicator
    
    private Paint  indicatorPaint_;

    private Paint  labelPaint_;
 
	private Vibrator vibrator;
	private Bitmap spareBitmap00;
	private Bitmap spareBitmap01;
	private Bitmap spareBitmap02;
	private Bitmap spareBitmap03;
	private Bitmap spareBitmap04;
	private Bitmap spareBitmap05;

	private GestureDetector gestureDetector;

	
	/**
	 * Stays null until setWaveformListener is called; every notification checks for null first.
	 */
	private WaveformListener listener;

    public WaveformView(Context context)
    {
        super(context);
                
        outRect = new Rect();
        
        compRect = new RectF();
        actRect = new RectF();
        
        // get access to our resources
        Resources r = getResources();
        
        // get display values
        this.density = r.getDisplayMetrics().density;
        
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        
    	this.SWIPE_THRESHOLD_VELOCITY = (int) (DENSITY_INDEPENDENT_THRESHOLD * density);
    	
    	// Label height in pixels, e.g. 14 at density 2.0; onDraw applies it to labelPaint_ before
    	// drawing.
    	labelTextHeight = (7 * this.density);
    	
        // calculate
        width =  displayWidth / 10;
        height = width;
        
        // Worked through for a 1080 px wide display: base 108, so width 162, labelOffset 21,
        // height 129.
        width = width + (width/2);
        
		labelOffset = height/5;
		height=height + labelOffset;
		        
                                
		// set composite rect values
        float left = 0;
        float top = 0;
        float right = width;
        float bottom = height ;

        // With the numbers above compRect spans (0,21)-(162,129), and actRect becomes
        // (3,24)-(159,126), leaving the top 21 px for the label.
        compRect.set(left,top+labelOffset,right,bottom);
        
        // set actRect values
        actRect.set(compRect.left + frame, compRect.top + frame, compRect.right - frame , compRect.bottom - frame) ;
        
        // load waveform images
        // First decode with inJustDecodeBounds=true to check dimensions
	     
	     final BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inJustDecodeBounds = true;
	     // Reads only the bounds of waveform_00, without allocating pixels, so the sample size can
	     // be chosen from its size against actRect; the same options then decode all six images,
	     // so they share that factor.
	     BitmapFactory.decodeResource(getResources(), R.drawable.waveform_00, options);
	
	     // Calculate inSampleSize
	     options.inSampleSize = uiHelper.calculateInSampleSize(options, (int)actRect.width(), (int)actRect.height(), "waveform");
	             
	     // Decode bitmap with inSampleSize set
	     options.inJustDecodeBounds = false;
	     
        w00 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_00, options);
        w01 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_01, options);
        w02 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_02, options);
        w03 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_03, options);
        w04 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_04, options);
        w05 = BitmapFactory.decodeResource(getResources(), R.drawable.waveform_05, options);
        
        // Starts at the first waveform without notifying any listener.
        waveform = 0;
        
        // event listener
        listener = null;
                     
        // paint to apply to rectangle
        drPaint = new Paint();
        drPaint .setColor(Color.rgb(0x33,0x00,0x00));
        
        // paint to apply to inner rectangle
        innPaint = new Paint();
        innPaint .setColor(Color.rgb(0x55,0x00,0x00));
        
        // paint for bitmap (waves)
	    bmpPaint = new Paint();
	    bmpPaint.setAntiAlias(true); // smoothes edges
	    bmpPaint.setDither(true); // smoothes gradients
		
	    // Paint used for overlaying glass bitmap
	    glassPaint = new Paint(); 
	    // The alpha of 200 out of 255 is applied when the glass bitmap is drawn with this paint,
	    // so the waveform shows through it.
	    glassPaint.setColor(Color.argb(200,255,255,255));
	    
		// load default glass bitmap
	    glassBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.glass_01);
		 
		// scale the glass bitmap
		scaledGlass = Bitmap.createScaledBitmap(glassBitmap, (int)compRect.width(), (int)compRect.height(), true);
	
		// get typeface
		Typeface typefaceValue = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital-7.ttf");
      
      // create indicator paint
      this.indicatorPaint_ = new Paint();            
      this.indicatorPaint_.setColor(Color.rgb(0x00, 0x00, 0x00)); 
 
      this.indicatorPaint_.setTypeface(typefaceValue);
      
      this.indicatorPaint_.setTextAlign(Paint.Align.LEFT);
      
      this.indicatorPaint_.setDither(true);
      this.indicatorPaint_.setAntiAlias(true);
      this.indicatorPaint_.setSubpixelText(true);
      
      // get typeface
		typefaceValue = Typeface.createFromAsset(getContext().getAssets(), "fonts/Miriam.ttf");
      
      this.labelPaint_ = new Paint();            
      this.labelPaint_.setColor(Color.WHITE); 
 
      this.labelPaint_.setTypeface(typefaceValue);
      
      this.labelPaint_.setDither(true);
      this.labelPaint_.setAntiAlias(true);
      this.labelPaint_.setSubpixelText(true);
      
      labelPaint_.setTextAlign(Paint.Align.CENTER);
          
      // onDraw overwrites this size with labelTextHeight before every draw.
      this.labelPaint_.setTextSize(6 * density);
        
        
        // Because this view also implements OnDoubleTapListener, the detector delivers double-tap
        // callbacks to it as well as taps and flings.
        gestureDetector = new GestureDetector(this);
    }
    
    /**
     * Any value above 5 becomes 0 and any below 0 becomes 5, so stepping 5 + 1 gives 0 and 0 - 1
     * gives 5; the listener is not called here, callers notify it themselves.
     */
    public void setWaveform (int waveform)
    {
    	// wrap around in both directions
    	if (waveform > 5)
    	{
    		waveform = 0;
    	}
    	
    	if (waveform < 0)
    	{
    		waveform = 5;
    	} 
    	
    	this.waveform = waveform;
    	
    	invalidate();
    }
    
    public int getWaveform()
    {
    	return this.waveform;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);

    	// used for text drawing
    	float labelX,labelY;
    	
		// get drawing rect
		getDrawingRect(outRect);
    	    	
    	// Drawing order sets the stacking: outer frame, inner panel, waveform, then the glass on
    	// top, then the label above the box.
    	canvas.drawRect(compRect, drPaint);
    	
    	canvas.drawRect(actRect, innPaint);
    	    	
        drawWaveBitmap(waveform, canvas, bmpPaint);
        
        // draw scaled glass bitmap, centered 
        canvas.drawBitmap(scaledGlass, 
        		compRect.centerX()-scaledGlass.getWidth()/2, 
        		compRect.centerY()-scaledGlass.getHeight()/2, 
        		glassPaint);
        
   		// draw label text
   		labelX=outRect.centerX();
   		// Integer arithmetic: 21/3 = 7, times 2 = 14, so the label baseline sits 14 px below the
   		// top, inside the label band.
   		labelY=(outRect.top+labelOffset/3*2);
       
   		labelPaint_.setTextSize(labelTextHeight);
   		
   		canvas.drawText("LFO WAVEFORM", labelX, labelY, labelPaint_);
    }

    /**
     * Centres the bitmap for the given index in actRect; e.g. a 100 px wide image with centre x 81
     * is drawn from x 31.
     */
    private void drawWaveBitmap (int waveform, Canvas canvas, Paint bmpPaint)
    { 
        switch (waveform)
        {
        	case 0:
        	
        		canvas.drawBitmap(w00, actRect.centerX()-w00.getWidth()/2, actRect.centerY()-w00.getHeight()/2, bmpPaint);
        		
        		break;
        		
        	case 1:
        		
            	canvas.drawBitmap(w01, actRect.centerX()-w01.getWidth()/2, actRect.centerY()-w01.getHeight()/2, bmpPaint);            		

        		break;

        	case 2:
        		
            	canvas.drawBitmap(w02, actRect.centerX()-w02.getWidth()/2, actRect.centerY()-w02.getHeight()/2, bmpPaint);            		
            	
        		break;

        	case 3:
        		
            	canvas.drawBitmap(w03, actRect.centerX()-w03.getWidth()/2, actRect.centerY()-w03.getHeight()/2, bmpPaint);            		
        		
        		break;

        	case 4:
        		
            	canvas.drawBitmap(w04, actRect.centerX()-w04.getWidth()/2, actRect.centerY()-w04.getHeight()/2, bmpPaint);            		
        		
        		break;
        		
        	case 5:
        		
            	canvas.drawBitmap(w05, actRect.centerX()-w05.getWidth()/2, actRect.centerY()-w05.getHeight()/2, bmpPaint);
        		
        		break;
        	
        	default:

             	canvas.drawBitmap(w00, actRect.centerX()-w01.getWidth()/2, actRect.centerY()-w01.getHeight()/2, bmpPaint);             		

            	break;
        }
   }
	    
    /**
     * The tap and fling callbacks need the later move and up events, which keep arriving only
     * while this returns true; it does so whenever the detector reports an event unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {      
		// report events consumed by gesture detection as not handled
		if (gestureDetector.onTouchEvent(event))
		{
			return false;
		}    	
    	
    	return true; 
     }
    
	@Override
	public boolean onDown(MotionEvent e)
    {
        return false;
    }


	@Override
	public void onShowPress(MotionEvent e)
	{
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Incrementing before setWaveform lets the wrap turn 6 into 0, and the listener receives
		// the wrapped value.
		this.waveform = this.waveform + 1;
		
		this.setWaveform (this.waveform);
		if (listener != null) listener.onWaveformChanged(this.waveform);
				
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e)
	{
	}


	/**
	 * A swipe to the left counts as next: x going from 400 to 250 travels 150 px, above 100, so
	 * with enough horizontal speed the index steps up; a swipe to the right steps it down,
	 * wrapping 0 to 5. Vertical travel is not checked.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// determine direction
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
	        this.waveform = this.waveform + 1;
			this.setWaveform (this.waveform);
			if (listener != null) listener.onWaveformChanged(this.waveform);
	    }
        else 
        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
        	this.waveform = this.waveform  - 1;
			this.setWaveform (this.waveform);
			if (listener != null) listener.onWaveformChanged(this.waveform);
	    }
        
		// Returns false whether or not the index changed.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		// The second tap of a quick pair steps the waveform too.
		return onSingleTapUp(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event)
	{
		return false;
	}
		
	/**
	 * Holds a single listener; a later call replaces the earlier one, and null stops
	 * notifications.
	 */
	public void setWaveformListener(WaveformListener waveformListener)
	{
		listener = waveformListener;
	}    
    
    @Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The fixed size from the constructor replaces what super measured.
        setMeasuredDimension(width, height);
    }
	
}
		// end of WaveformView class
