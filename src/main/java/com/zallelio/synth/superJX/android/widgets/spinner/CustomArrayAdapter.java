/*
 * Styles the rows of a spinner adapter: the selected-item view and the drop-down rows both get a
 * font loaded from the app's assets and a text size scaled to screen width, while each keeps its
 * own colours. Font and size are computed once in the constructor and applied to every view the
 * base adapter returns, whether newly inflated or recycled.
 */
package com.zallelio.synth.superJX.android.widgets.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter 
{	
	/**
	 * Integer division by 100 happens before Math.round, so the size is already truncated: a 1080
	 * px wide display gives 10. TextView.setTextSize(float) reads it as scaled pixels.
	 */
	private float adapterTextSize;
	
	private float density;
	
    private Typeface adapterFont;
    
	public CustomArrayAdapter(Context context, int textViewResourceId, List objects)
    {
        super(context, textViewResourceId, objects);
        
        // get access to our resources
        Resources r = context.getResources();
        
        // get display metrics
        DisplayMetrics dm = r.getDisplayMetrics(); 
        
        // get density from display metrics
        this.density = dm.density;
        
        // create font face
        adapterFont = Typeface.createFromAsset(context.getAssets(), "fonts/5x8_lcd.ttf");

        // calculate text size for resolution
        adapterTextSize = Math.round(dm.widthPixels/100);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// Each row is cast to TextView, so the item layout given to the constructor must have a
    	// TextView as its root; styling is reapplied on every call because the base adapter may
    	// return a recycled view.
    	View v = super.getView(position, convertView, parent);
    		
    		((TextView) v).setTypeface(adapterFont);
	        
        	v.setBackgroundColor(Color.parseColor("#1D74DD")); // medium blue
        	
        	((TextView) v).setTextColor(Color.parseColor("#FFFFFF"));  // white	        	
        	
        	((TextView) v).setTextSize(adapterTextSize);
        	        	
        	// These padding values are raw pixels, not scaled by density.
        	v.setPadding(20, 20, 0, 20);
        
        return v;
    }

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		View v = super.getDropDownView(position, convertView, parent);

			((TextView) v).setTypeface(adapterFont);
	        
			v.setBackgroundColor(Color.rgb(206, 224, 72));
        	
        	((TextView) v).setTextColor(Color.rgb(13, 70, 17));  // green-ish
        	
        	((TextView) v).setTextSize(adapterTextSize);
    	
        return v;
	} 
		
    // always uses the platform's spinner dropdown item layout, ignoring the given resource
    @Override
    public void setDropDownViewResource (int resource)
    {
    	super.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
