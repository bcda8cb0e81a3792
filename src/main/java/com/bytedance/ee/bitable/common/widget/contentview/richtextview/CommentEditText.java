/*
 * Builds the shown text from a rich text model and reads the edited text back. setRichTextData
 * joins the texts of the model's elements in order and wraps each web address found in the joined
 * text in a LinkSpan. getRichTextData returns the current text as a single TextTypeEntity when
 * subscribed. Taps on spans reach the listener held here through
 * RichTextLinkMovementMethod.notifyClick.
 */
package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Patterns;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseRichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.TextTypeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;

import io.reactivex.Flowable;

/**
 * An edit text holding rich text: the elements of a model are shown in order, web links in them
 * as LinkSpans; what is typed is read back as elements.
 */
public class CommentEditText extends AppCompatEditText {
    /**
     * Read by RichTextLinkMovementMethod.notifyClick when a LinkSpan or TokenSpan in this text is
     * tapped; while it is null, those taps do nothing.
     */
    private SpanClickListener spanClickListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpanClickListener(SpanClickListener listener) {
        this.spanClickListener = listener;
    }

    public SpanClickListener getSpanClickListener() {
        return spanClickListener;
    }

    /**
     * Shows the model's elements; a null model clears the text.
     */
    public void setRichTextData(BaseRichTextDataModel data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null elements and elements without text are skipped, so a model of only such elements
        // shows as empty text.
        if (data != null && data.getRichTextList() != null) {
            for (BaseRichTextDataModel.RichTextTypeEntity entity : data.getRichTextList()) {
                if (entity != null && entity.getText() != null) {
                    builder.append(entity.getText());
                }
            }
        }
        // Links are looked for in the joined text, not per element, so an address split across two
        // elements is found as one; setting spans leaves the characters alone, so the matcher
        // stays valid while spans are added.
        Matcher matcher = Patterns.WEB_URL.matcher(builder);
        while (matcher.find()) {
            // Exclusive on both ends, so text typed right before or after an address does not join
            // the link.
            builder.setSpan(new LinkSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * The text as rich text elements, read when subscribed: one text element, none when empty.
     */
    public Flowable<List<BaseRichTextDataModel.RichTextTypeEntity>> getRichTextData() {
        // fromCallable defers the read to subscription and runs on the subscribing thread, so
        // subscribe where the view may be touched; a later edit shows in a later subscription.
        return Flowable.fromCallable(new Callable<List<BaseRichTextDataModel.RichTextTypeEntity>>() {
            @Override
            public List<BaseRichTextDataModel.RichTextTypeEntity> call() {
                List<BaseRichTextDataModel.RichTextTypeEntity> list = new ArrayList<>();
                Editable text = getText();
                if (text != null && text.length() > 0) {
                    // Element boundaries and spans are not kept: a model of elements "see " and
                    // "example.com" comes back as one element "see example.com".
                    TextTypeEntity entity = new TextTypeEntity();
                    entity.setText(text.toString());
                    list.add(entity);
                }
                return list;
            }
        });
    }
}
