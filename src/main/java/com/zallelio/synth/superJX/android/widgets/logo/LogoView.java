/*
 * Draws a fixed logo bitmap centred in a box one and a half times as wide as it is high, based on
 * the display width. The constructor computes the box, decodes the resource with a sample size for
 * that box, and scales it to fit exactly. onDraw blits the scaled bitmap, and onMeasure reports
 * the box size regardless of the parent's specs.
 */
package com.zallelio.synth.superJX.android.widgets.logo;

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

public class LogoView extends View {

	private static Bitmap logoBitmap;
	private static Bitmap logoBitmapScale;
	private int width;
	private int height;
	private RectF compRect = new RectF();
	private Paint bmpPaint;
	
	// current display resolution
	private final int displayWidth; 
	private final int displayHeight;
	
	public LogoView(Context context) {   
        super(context);

        Resources r = getResources();
        displayWidth = r.getDisplayMetrics().widthPixels;
        displayHeight = r.getDisplayMetrics().heightPixels;
        // Example: a display 1080 wide gives 108, then width becomes 108 + 54 = 162, so the box is
        // 162 x 108. Integer halving rounds down, so 107 would give 160.
        width = displayWidth / 10;
        height = width;
        width += width/2;
        
        
        compRect.set(0,0, width, height);

        // set up paint for the logo bitmap
        
        bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);
        bmpPaint.setDither(true);
        
        // set up bitmaps
        
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    // The bounds-only pass fills opts with the image size, which the helper needs to pick a
	    // sample size for the 162 x 108 target.
	    opts.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(getResources(), R.drawable.logo_02, opts);
		opts.inSampleSize = uiHelper.calculateInSampleSize(opts, (int)compRect.width(), (int)compRect.height(), "Logo");
	    opts.inJustDecodeBounds = false;     
        
    	// Both bitmaps are static, so each new LogoView replaces the images that all instances
    	// draw.
    	logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_02, opts);
    	logoBitmapScale = Bitmap.createScaledBitmap(logoBitmap, (int)compRect.width(), (int)compRect.height(), true);

	}
	
	

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);	 

		// The scaled bitmap matches compRect, so these offsets come to zero and the logo fills the
		// box.
		canvas.drawBitmap(logoBitmapScale, compRect.centerX()-logoBitmapScale.getWidth()/2,
						compRect.centerY()-logoBitmapScale.getHeight()/2, bmpPaint);

    }
	


	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        setMeasuredDimension(width, height);
    }
	
	
	
}
