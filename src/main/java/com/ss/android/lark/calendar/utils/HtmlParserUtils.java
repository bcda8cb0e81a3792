package com.ss.android.lark.calendar.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Pieces for showing the links of an event's text.
 */
public class HtmlParserUtils {

    /**
     * A link in shown text: a tap hands its address to the listener.
     */
    public static class URLClickableSpan extends ClickableSpan {

        public interface IClickListener {
            void onUrlClick(String url);
        }

        private final String url;
        private final IClickListener listener;

        public URLClickableSpan(String url, IClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onUrlClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
