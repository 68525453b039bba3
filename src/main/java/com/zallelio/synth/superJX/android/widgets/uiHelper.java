package com.zallelio.synth.superJX.android.widgets;

import android.graphics.BitmapFactory;
import android.util.Log;

public final class uiHelper {
    /**
     * options must already carry outWidth/outHeight. The result is a power of two, and 1 when the
     * image already fits.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth,
            int reqHeight, String imageName ) {
        // RAW SOURCE IMAGE DIMENSIONS
        final int height = options.outHeight;
        final int width = options.outWidth;
        final String type =  options.outMimeType;
        int inSampleSize = 1;

        Log.i( "SAMPLESIZE", imageName + " source"
                + " height:" + height +  " width:" + width
                + " / target" + " height=" + reqHeight + " width=" + reqWidth
                + " type=" + type );

        if ( height > reqHeight || width > reqWidth ) {
            // MAKE SURE NUMBERS ARE BIG ENOUGH WE NEED SAMPLE SIZE
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ( (halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
            Log.i( "SAMPLESIZE", "calculated" +
                    " samplesize=" + inSampleSize );
        }
        return inSampleSize;
    }
}
