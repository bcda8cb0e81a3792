/*
 * A clickable span that holds a user id and a display name. It draws its text in the doc span
 * colour with no underline. UnFormatFun reads the id and name from it to build mention entries.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import com.bytedance.ee.bear.doc.R;

public class UserSpan extends AbsSpan {

    private Context context;

    private String id;

    private String name;

    public UserSpan(Context context, String id, String name) {
        // Builds the span with no click listener.
        this(context, id, name, null);
    }

    public UserSpan(Context context, String id, String name, ISpanClickListener clickListener) {
        super();
        this.context = context;
        this.id = id;
        this.name = name;
        setClickListener(clickListener);
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // These settings are applied after the parent's styling, so they override it.
        tp.setUnderlineText(false);
        tp.setColor(context.getResources().getColor(R.color.doc_span_color));
    }

    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
