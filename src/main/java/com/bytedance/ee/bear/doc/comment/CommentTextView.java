/*
 * Text view that displays comment markup as styled text and can turn its displayed text back into
 * markup. setRichText trims newlines, then parses and formats on a background scheduler and sets
 * the result on the default scheduler. getRichText runs the reverse chain: UnFormatFun, then
 * CommentSerializer. Clicks on spans go to the listener passed in through setSpanClickListener.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.bytedance.ee.bear.doc.widget.edittext.IDocEditTextContainer;
import com.bytedance.ee.bear.facade.common.BaseConsumer;
import com.bytedance.ee.bear.facade.common.LifeCycleAware;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class CommentTextView extends AppCompatTextView implements IDocEditTextContainer, LifeCycleAware {

    private static final String TAG = "CommentTextView";

    private AbsSpan.ISpanClickListener mSpanClickListener;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is read when setRichText builds its formatter, so it must be set before that
     * call to reach spans built by it.
     */
    public void setSpanClickListener(AbsSpan.ISpanClickListener clickListener) {
        mSpanClickListener = clickListener;
    }

    @Override
    public void setRichText(String richText) {
        // A null input becomes an empty string, so the parse chain always receives a non-null
        // value.
        String commentFormat = richText == null ? "" : CardCommentItemView.Companion.trimNewlines(richText);
        Flowable.just(commentFormat)
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(new CommentParser())
                .map(new FormatFun(getContext(), mSpanClickListener))
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new BaseConsumer<CommentTextView, FmtComment>(this) {
                    @Override
                    protected void consume(CommentTextView component, FmtComment fmtComment) {
                        // Runs on the default scheduler, after parsing and formatting have
                        // finished on the executor scheduler.
                        CommentTextView.this.setText(fmtComment.text);
                    }
                }, new BaseConsumer<CommentTextView, Throwable>(this) {

                    @Override
                    protected void consume(CommentTextView component, Throwable throwable) {
                        Log.e(TAG, "doAccept: set comment error", throwable);
                    }
                });
    }

    @Override
    public Single<String> getRichText() {
        // text => rich text
        SpannableStringBuilder text = (SpannableStringBuilder) getText();
        // Assumes the displayed text is a SpannableStringBuilder; any other text type makes the
        // cast above throw before the chain is built.
        return Single.just(new FmtComment(text))
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(new UnFormatFun())
                .map(new CommentSerializer())
                .observeOn(BearSchedulers.getDefaultScheduler());
    }

    @Override
    public void beginMonitorText() {

    }

    @Override
    public void endMonitorText() {

    }

    @Override
    public boolean isActive() {
        // Reports the view as active at all times.
        return true;
    }

}
