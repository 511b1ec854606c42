package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the photo filter library's Filter (not served here): a colour transform, applied
 * to a copy of the bitmap. A new Filter changes nothing.
 */
public class Filter {
    private final ColorMatrix matrix = new ColorMatrix();

    public Filter() {
    }

    public Filter(ColorMatrix matrix) {
        this.matrix.set(matrix);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap output = Bitmap.createBitmap(inputImage.getWidth(), inputImage.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(inputImage, 0, 0, paint);
        return output;
    }
}
