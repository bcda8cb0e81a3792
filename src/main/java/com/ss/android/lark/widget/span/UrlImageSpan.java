/*
 * Draws a picture inside a TextView's text, first as a grey 96 dp square and then as a bitmap
 * fetched from the url given to the constructor. When ImageLoader delivers the bitmap, setBitmap
 * scales it to fit the host's content width, swaps it in as the span's drawable, and reassigns the
 * host's text so the line is measured again. getSize and draw both read the current drawable's
 * bounds, so the placeholder and the picture each take exactly their own size. The upload details
 * set through setImageInfo are only held for callers to read back.
 */
package com.ss.android.lark.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.SimpleTarget;

/**
 * A picture in the text of an input, loaded from its address: a grey box shows until the picture has
 * loaded, then the picture, scaled to the input's width, and the listener is told.
 */
public class UrlImageSpan extends ImageSpan {

    public interface OnImageReadyListener {
        void onImageReady();
    }

    private final String url;
    private final TextView host;
    private final OnImageReadyListener listener;
    /**
     * The drawable shown now: the placeholder until a bitmap arrives, then the loaded picture.
     */
    private Drawable drawable;
    private String token;
    private String originKey;
    private int originWidth;
    private int originHeight;

    public UrlImageSpan(Context context, String url, TextView host, OnImageReadyListener listener) {
        super(placeholder(context), ImageSpan.ALIGN_BASELINE);
        this.url = url;
        this.host = host;
        this.listener = listener;
        // super.getDrawable() returns the placeholder passed to super; it is stored before loading
        // starts so that getSize and draw always have a drawable to measure.
        this.drawable = super.getDrawable();
        load(context);
    }

    private static Drawable placeholder(Context context) {
        ColorDrawable grey = new ColorDrawable(Color.LTGRAY);
        // Bounds are set because getSize and draw read them; at density 3 this gives a 288 px
        // square.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        grey.setBounds(0, 0, size, size);
        return grey;
    }

    private void load(Context context) {
        ImageLoader.createRequestCreator(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                setBitmap(bitmap);
            }
        });
    }

    void setBitmap(Bitmap bitmap) {
        // A missing bitmap or host leaves the placeholder in place, and the listener is not told.
        if (bitmap == null || host == null) {
            return;
        }
        BitmapDrawable loaded = new BitmapDrawable(host.getResources(), bitmap);
        int maxWidth = host.getWidth() - host.getPaddingLeft() - host.getPaddingRight();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Fits the host's content width while keeping the aspect ratio: with a content width of
        // 1000 (1080 minus two paddings of 40), a 2000x1500 bitmap becomes 1000x750; a host not
        // laid out yet (width 0 or less) keeps the natural size.
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        loaded.setBounds(0, 0, width, height);
        drawable = loaded;
        // Setting the same text again makes the TextView lay it out anew, which asks the span for
        // its new size.
        host.setText(host.getText());
        if (listener != null) {
            listener.onImageReady();
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // Makes the line at least as tall as the picture above the baseline, with nothing
            // below it: a 750 px high picture gives an ascent of -750, and the width returned is
            // the room the span takes.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = drawable;
        // Saving and restoring keeps the translation from shifting the text drawn after the span.
        canvas.save();
        int transY = bottom - b.getBounds().bottom;
        // Always true for spans built by this constructor, which passes ALIGN_BASELINE; lifting by
        // the font's descent puts the picture's bottom on the baseline rather than on the line's
        // bottom.
        if (getVerticalAlignment() == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public String getUrl() {
        return url;
    }

    /** What the picture is sent as: its upload token, the key of its original and its size. */
    public void setImageInfo(String token, String originKey, int originWidth, int originHeight) {
        this.token = token;
        this.originKey = originKey;
        this.originWidth = originWidth;
        this.originHeight = originHeight;
    }

    public String getToken() {
        return token;
    }

    public String getOriginKey() {
        return originKey;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }
}
