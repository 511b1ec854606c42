package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the photo filter library's Filter (not served here): a colour transform, applied
 * to the given (mutable) bitmap in place, which is returned, as the library does. A new Filter
 * changes nothing.
 */
public class Filter {
    private final ColorMatrix matrix = new ColorMatrix();

    public Filter() {
    }

    public Filter(ColorMatrix matrix) {
        this.matrix.set(matrix);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap source = inputImage.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Canvas canvas = new Canvas(inputImage);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, 0, 0, paint);
        return inputImage;
    }
}
