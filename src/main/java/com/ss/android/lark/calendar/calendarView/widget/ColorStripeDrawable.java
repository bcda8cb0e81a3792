/*
 * Draws repeating hard-edged colour stripes across its bounds at a given angle. The constructor
 * checks that each colour has a width and then builds a single linear-gradient shader whose stops
 * jump between colours instead of blending. draw fills the bounds with that paint, and alpha and
 * colour filter are applied to the same paint.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ColorStripeDrawable extends Drawable {

    private Paint paint;

    private int[] colors;

    /**
     * Widths are lengths along the stripe direction, paired by index with colors; angle is in
     * degrees.
     */
    private float[] widths;
    private float angle;

    public ColorStripeDrawable(@NonNull int[] colors, @NonNull float[] widths, float angle) {
        this.colors = colors;
        this.widths = widths;
        this.angle = angle;

        // Runs before buildShader so that mismatched arrays fail before any stop array is indexed.
        checkLengths();
        buildShader();
    }

    private void checkLengths() {
        if (colors.length != widths.length) {
            throw new IllegalArgumentException("widths must have same amount of elements as colors!");
        }
    }

    private void buildShader() {
        paint = new Paint();
        paint.setAntiAlias(true);

        float totalWidth = 0;
        for (float width : widths) {
            totalWidth += width;
        }

        // One full cycle spans totalWidth along the vector (sin, cos) of the angle. For example,
        // widths {4, 6} at angle 0 give the vector (0, 10), so the cycle repeats every 10 pixels
        // down the canvas after x is raised to the smallest float.
        double diagonalLength = totalWidth;
        float x = (float) (diagonalLength * Math.sin(angle / 180.f * Math.PI));
        float y = (float) (diagonalLength * Math.cos(angle / 180.f * Math.PI));
        // Keeps both components away from zero, for example when the angle is 0 or 90.
        x = Math.abs(x) < Float.MIN_VALUE ? Float.MIN_VALUE : x;
        y = Math.abs(y) < Float.MIN_VALUE ? Float.MIN_VALUE : y;

        // Each colour is listed twice so it stays constant between its start and end stops.
        int[] shaderColors = new int[colors.length * 2];
        for (int i = 0, n = colors.length; i < n; i++) {
            shaderColors[i * 2] = colors[i];
            shaderColors[i * 2 + 1] = colors[i];
        }

        float[] shaderLocations = new float[widths.length * 2];
        for (int i = 0, n = widths.length; i < n; i++) {
            // Each stripe starts where the previous one ended, so neighbouring colours share a
            // location and meet with a hard edge; widths {4, 6} give the stops {0, 0.4, 0.4, 1}.
            shaderLocations[i * 2] = i == 0 ? 0 : shaderLocations[i * 2 - 1];
            // When every width is zero, all stops stay at 0 instead of dividing by zero.
            if (totalWidth != 0) {
                shaderLocations[i * 2 + 1] = shaderLocations[i * 2] + (float) widths[i] / totalWidth;
            } else {
                shaderLocations[i * 2 + 1] = 0;
            }
        }

        // REPEAT tiles the cycle beyond both ends of the vector, so stripes cover the bounds
        // wherever they lie.
        Shader shader = new LinearGradient(0, 0, x, y, shaderColors, shaderLocations, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the colours or the set alpha may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

}
