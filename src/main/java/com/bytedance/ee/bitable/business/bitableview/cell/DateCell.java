/*
 * Draws a date value as one line of text. updateDateModel formats the model's time with the
 * model's pattern, in the stored time zone, into displayText. onDraw then truncates that text to
 * the view width and draws it at the baseline. Formatters are cached per pattern string.
 * refreshTimeZone re-reads the default zone and formats the current model again through
 * setDateModel, which passes no config.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateCell extends BaseSelectCell implements CellView {

    private DateTimeModel dateModel;
    private String displayText;

    /**
     * One formatter per distinct pattern; entries are never removed, and a formatter may carry the
     * zone of an earlier call.
     */
    private Map<String, SimpleDateFormat> dateFormatCache = new HashMap<>(5);
    /**
     * Captured at construction; only refreshTimeZone updates it.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    public DateCell(@NonNull Context context) {
        this(context, null);
    }

    public DateCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDateModel(DateTimeModel dateModel) {
        updateDateModel(dateModel, null);
    }

    public void updateDateModel(DateTimeModel dateModel, ViewParamsConfig viewParamsConfig) {
        this.dateModel = dateModel;
        // An empty row clears displayText so no earlier text stays drawn.
        if (dateModel == null) {
            displayText = "";
            invalidate();
            return;
        }
        //空内容也利于统一绑定数据
        if (dateModel.getStatus() == 1) {
            displayText = "";
        } else {
            String format = dateModel.getDateFormat();
            if (TextUtils.isEmpty(format)) {
                displayText = "";
            } else {
                SimpleDateFormat dateFormat = dateFormatCache.get(format);
                if (dateFormat == null) {
                    // Built with the default locale.
                    dateFormat = new SimpleDateFormat(format);
                    dateFormatCache.put(format, dateFormat);
                }
                // Set before every use because a cached formatter may have been created under an
                // earlier zone.
                dateFormat.setTimeZone(timeZone);
                // getTime() is taken as epoch milliseconds by the Date constructor.
                displayText = dateFormat.format(new Date(dateModel.getTime()));
            }
        }
        // A null config falls back to Typeface.DEFAULT, which replaces the bold typeface set by
        // the base class; the null-model branch returns before this line and keeps the previous
        // typeface.
        textPaint.setTypeface(viewParamsConfig != null ? viewParamsConfig.getDateTypeface() : Typeface.DEFAULT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(displayText)) {
            return;
        }
        String realDisplayText = displayText;
        int w = getWidth();
        // Truncation starts at paddingLeft, the same x at which the text is drawn.
        realDisplayText = truncateWithinWidthNoPadding(paddingLeft, w, realDisplayText);

        canvas.drawText(realDisplayText, paddingLeft, baselineY, textPaint);
    }

    public void refreshTimeZone() {
        timeZone = TimeZone.getDefault();
        // Passes a null config, so the typeface becomes Typeface.DEFAULT even if a config's date
        // typeface was bound before.
        setDateModel(dateModel);
    }

    @Override
    protected int getTextWidthAryLen() {
        // At most 30 characters of a formatted date are considered for display.
        return 30;
    }

    @Override
    public void bindView(BaseDataModel o, ViewParamsConfig config) {
        updateDateModel((DateTimeModel) o, config);
    }

    @Override
    public DateTimeModel getData() {
        return dateModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
