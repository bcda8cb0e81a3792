package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An image button that shows its word (its content description) under its picture, for the buttons
 * whose art is a plain placeholder that does not tell what they do. It is still the ImageView (and
 * AppCompatImageView) the code casts it to, and the word comes and goes with the button.
 */
public class WordedImageView extends AppCompatImageView {
    private Paint paint;
    private int basePaddingBottom;

    public WordedImageView(Context context) {
        this(context, null);
    }

    public WordedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        basePaddingBottom = getPaddingBottom();
        setContentDescription(getContentDescription());
    }

    @Override
    public void setContentDescription(CharSequence word) {
        super.setContentDescription(word);
        if (paint != null) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom);
            setMinimumWidth(word == null ? 0 : (int) Math.ceil(paint.measureText(word.toString())) + getPaddingLeft() + getPaddingRight());
        }
    }

    /** The picture keeps the space above the word. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        basePaddingBottom = bottom;
        super.setPadding(left, top, right, bottom + wordHeight());
    }

    private int wordHeight() {
        if (paint == null || getContentDescription() == null) {
            return 0;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // the selected state's word in the app's blue, as the main tab bar's
            paint.setColor(isSelected() ? 0xFF3370FF : 0xFF646A73);
            canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - basePaddingBottom - paint.getFontMetrics().descent, paint);
        }
    }
}
