/*
 * Abstract clickable span for names in system content; subclasses supply onClick. Its drawing sets
 * only the colour from a resource and skips ClickableSpan's default styling, which would also
 * underline.
 */
package com.ss.android.lark.chatwindow;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.UIUtils;

public abstract class SysContentNameClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(UIUtils.getColor(CommonConstants.getAppContext(), R.color.color_sys_content_name_link));
    }
}
