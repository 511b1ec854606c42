/*
 * Copies a bitmap into a new ARGB_8888 bitmap of the same size, clipped to the largest circle
 * centred in it. Pixels outside that circle stay transparent.
 */
package com.alvalix.wao.image.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class CircularBitmapUtil {
    private CircularBitmapUtil() { }

    public static Bitmap generateCircularBitmap(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();

        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Path path = new Path();
        // The radius is half the shorter side. For example, 200x100 gives centre (100,50) and
        // radius 50, and integer division drops the half pixel of odd sizes.
        path.addCircle(width / 2, height / 2, Math.min(width / 2, height / 2), Path.Direction.CCW);

        // Draw the source into the new bitmap through the circular clip
        Canvas canvas = new Canvas(output);
        canvas.clipPath(path);
        canvas.drawBitmap(source, 0, 0, null);

        return output;
    }
}
