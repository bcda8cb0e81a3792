/*
 * A button that publishes the comment being typed. A click checks the network, then subscribes to
 * the rich text from the comment container; publishComment passes that text to the publish
 * controller, clears the container and informs the listener. The listener can veto publishing
 * through shouldInterceptComment, and it also receives errors raised while reading the text. The
 * three-argument init must supply the container and connection service before the first click,
 * because the click handler uses both without null checks.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.widget.edittext.IDocEditTextContainer;
import com.bytedance.ee.bear.facade.common.BaseConsumer;
import com.bytedance.ee.bear.facade.common.LifeCycleAware;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.log.Log;

public class CommentPublishButton extends AppCompatImageButton implements LifeCycleAware {

    private static final String TAG = "CommentPublishButton";

    private ConnectionService mConnectionService;
    private PublishController mPublishController;
    private IDocEditTextContainer mCommentContainer;
    private CommentPublishListener mCommentPublishListener;

    /**
     * shouldInterceptComment is asked before each publish. onCommentPublished follows a successful
     * hand-off, onCommentPublishError follows a failure to read the text, and an intercepted
     * publish triggers neither.
     */
    public interface CommentPublishListener {

        void onCommentPublished();

        boolean shouldInterceptComment();

        void onCommentPublishError(Throwable throwable);
    }

    public CommentPublishButton(Context context) {
        super(context);
        // Every constructor installs the click handler; the collaborators arrive later through the
        // public init.
        init();
    }

    public CommentPublishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentPublishButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(PublishController publishController, IDocEditTextContainer commentContainer,
            ConnectionService connectionService) {
        mPublishController = publishController;
        mCommentContainer = commentContainer;
        mConnectionService = connectionService;
    }

    public void setCommentPublishListener(CommentPublishListener listener) {
        mCommentPublishListener = listener;
    }

    private void init() {
        //发表
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline click never reads the text: a failure toast is shown and the
                // container keeps its content.
                if (mConnectionService.getNetworkState().isConnected()) {
                    // The text arrives asynchronously, and success and error go to separate
                    // consumers.
                    mCommentContainer.getRichText()
                            .subscribe(new PublishConsumer(CommentPublishButton.this),
                          new PublishErrorConsumer(CommentPublishButton.this));
                } else {
                    Toast.showFailureText(getContext(), getContext().getString(R.string.Doc_Doc_CommentSendFailed), 0);
                }

            }
        });
    }

    private void publishComment(String content, CommentPublishListener listener) {
        // Without a controller nothing is published and the container is left untouched.
        if (mPublishController == null) {
            Log.logInfo(TAG, "publishComment: please call update first");
            return;
        }
        // An intercepted publish shows a warning and leaves the text in the container, so it can
        // be sent again later.
        if (listener != null && listener.shouldInterceptComment()) {
            Toast.showWarningText(getContext(), getContext().getString(R.string.Doc_Doc_CommentFailed), 0);
            return;
        }
        // The content is published before the container is cleared, and the listener is told only
        // after both.
        mPublishController.publish(content);
        mCommentContainer.setRichText(null);
        if (listener != null) {
            listener.onCommentPublished();
        }
    }

    @Override
    public boolean isActive() {
        // Always reports active to LifeCycleAware callers.
        return true;
    }

    /**
     * Static nested class, so it holds no implicit reference to the button; the button is handed
     * to BaseConsumer and comes back as the first argument of consume.
     */
    static class PublishConsumer extends BaseConsumer<CommentPublishButton, String> {

        public PublishConsumer(CommentPublishButton commentPublishButton) {
            super(commentPublishButton);
        }

        @Override
        protected void consume(CommentPublishButton commentPublishButton, String s) throws Exception {
            commentPublishButton.publishComment(s,commentPublishButton.mCommentPublishListener);
        }
    }

    static class PublishErrorConsumer extends BaseConsumer<CommentPublishButton, Throwable> {

        public PublishErrorConsumer(CommentPublishButton commentPublishButton) {
            super(commentPublishButton);
        }

        @Override
        protected void consume(CommentPublishButton commentPublishButton, Throwable throwable) throws Exception {
            Log.logWarn(TAG,"doAccept: get comment error", throwable);
            if(commentPublishButton.mCommentPublishListener != null){
                commentPublishButton.mCommentPublishListener.onCommentPublishError(throwable);
            }
        }
    }
}
