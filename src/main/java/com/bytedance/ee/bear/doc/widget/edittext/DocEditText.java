package com.bytedance.ee.bear.doc.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bytedance.ee.bear.doc.comment.CommentContextMenu;
import com.bytedance.ee.bear.doc.comment.CommentSerializer;
import com.bytedance.ee.bear.doc.comment.FmtComment;
import com.bytedance.ee.bear.doc.comment.UnFormatFun;
import com.bytedance.ee.bear.doc.comment.UserSpan;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;

import io.reactivex.Single;

/**
 * The comment input: plain text with mentions. While the text is monitored, the text typed after
 * an "@" is searched in the @ window; a picked mention replaces "@keyword" with the mentioned name,
 * marked by a span. The rich text is the page's comment format (mentions as &lt;at&gt; tags).
 */
public class DocEditText extends AppCompatEditText {

    private AtWindow atWindow;
    private CommentContextMenu pastePopupWindow;
    private boolean monitoring = true;
    /**
     * Where the "@" of the mention being typed is, -1 when none is.
     */
    private int atStart = -1;

    public DocEditText(Context context) {
        super(context);
        init();
    }

    public DocEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (monitoring) {
                    onTextEdited(s);
                }
            }
        });
    }

    public void setAtWindow(AtWindow atWindow) {
        this.atWindow = atWindow;
    }

    public void setPastePopupWindow(CommentContextMenu pastePopupWindow) {
        this.pastePopupWindow = pastePopupWindow;
    }

    public void dismissPastePopupWindow() {
        if (pastePopupWindow != null) {
            pastePopupWindow.dismiss();
        }
    }

    public void beginMonitorText() {
        monitoring = true;
    }

    public void endMonitorText() {
        monitoring = false;
        atStart = -1;
    }

    /**
     * Types an "@" at the cursor, which starts a mention.
     */
    public void insertAt() {
        int start = Math.max(getSelectionStart(), 0);
        getEditableText().insert(start, "@");
    }

    /**
     * The keyword of the mention being typed is the text from its "@" to the cursor; a space or a
     * deleted "@" ends the mention.
     */
    private void onTextEdited(Editable text) {
        int cursor = getSelectionStart();
        if (cursor < 0) {
            return;
        }
        if (atStart < 0 || atStart >= text.length() || text.charAt(atStart) != '@' || cursor <= atStart) {
            if (atStart >= 0 && atWindow != null) {
                atWindow.dismiss();
            }
            atStart = -1;
            int at = TextUtils.lastIndexOf(text, '@', cursor - 1);
            if (at >= 0 && cursor - 1 == at && !insideMention(text, at)) {
                atStart = at;
            }
        }
        if (atStart < 0 || atWindow == null) {
            return;
        }
        String keyword = text.subSequence(atStart + 1, cursor).toString();
        if (keyword.contains(" ") || keyword.contains("\n")) {
            atStart = -1;
            atWindow.dismiss();
            return;
        }
        atWindow.search(keyword);
    }

    private boolean insideMention(Spanned text, int index) {
        return text.getSpans(index, index + 1, UserSpan.class).length > 0;
    }

    /**
     * Replaces "@keyword" being typed (or inserts at the cursor when none is) with the mentioned
     * name and marks it as a mention.
     */
    public void markAt(At at) {
        Editable text = getEditableText();
        int start = atStart >= 0 ? atStart : Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionStart(), start);
        String shown = "@" + at.userId;
        monitoring = false;
        text.replace(start, end, shown + " ");
        text.setSpan(new UserSpan(getContext(), at.name, at.avatarUrl), start, start + shown.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + shown.length() + 1);
        monitoring = true;
        atStart = -1;
    }

    /**
     * Shows a comment's text; null clears the input.
     */
    public void setRichText(String richText) {
        monitoring = false;
        setText(richText == null ? "" : richText);
        setSelection(getText().length());
        monitoring = true;
        atStart = -1;
    }

    /**
     * The input in the page's comment format.
     */
    public Single<String> getRichText() {
        SpannableStringBuilder text = new SpannableStringBuilder(getText());
        return Single.just(new FmtComment(text))
                .map(new UnFormatFun())
                .map(new CommentSerializer());
    }
}
