/*
 * Provides a reusable comment input row made of an at-button, a rich-text edit field and a publish
 * button, inflated from one layout in every constructor. The host must call init with a publish
 * controller, an at window and a connection service before publishing or mention lookup can work.
 * Typing keeps the publish button enabled only while the text has non-whitespace content.
 * Rich-text access and text monitoring are forwarded straight to the inner DocEditText, which lets
 * this bar act as the edit-text container given to mention windows.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.widget.edittext.AtWindow;
import com.bytedance.ee.bear.doc.widget.edittext.DocEditText;
import com.bytedance.ee.bear.doc.widget.edittext.IDocEditTextContainer;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;
import com.bytedance.ee.bear.facade.common.LifeCycleAware;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Single;

public class CommentInputBar extends LinearLayout implements IDocEditTextContainer, LifeCycleAware {

    private CommentPublishButton publishButton;

    private DocEditText editText;

    private ImageButton atButton;

    public CommentInputBar(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CommentInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CommentInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Wires the publish button with this bar as its container and hands the at window to the edit
     * field; call it again when the controller or at window changes.
     */
    public void init(PublishController publishController, AtWindow atWindow, ConnectionService connectionService) {
        publishButton.init(publishController, this, connectionService);
        editText.setAtWindow(atWindow);
    }

    public void setCommentPublishListener(CommentPublishButton.CommentPublishListener listener) {
        publishButton.setCommentPublishListener(listener);
    }

    /**
     * All three constructors reach this method, so the child views exist as soon as the bar is
     * constructed; attrs and defStyleAttr are accepted but not read.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.doc_comment_input, this);

        atButton = (ImageButton) findViewById(R.id.doc_comment_at);
        // editText is assigned further down, but the listener reads the field only at click time,
        // after initView has finished.
        atButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.insertAt();
            }
        });

        editText = (DocEditText) findViewById(R.id.doc_comment_input);
        // The watcher is added after inflation, so only later edits reach it; publishButton is
        // also assigned below and is read only when the text changes.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.d("CommentInputBar", "beforeTextChanged: start = " + start + ", count = " + count + ", after = "
                        + after);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace counts as empty: "  " trims to "" and disables publishing, while " a
                // " trims to "a" and enables it.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    publishButton.setEnabled(false);
                } else {
                    publishButton.setEnabled(true);
                }
            }
        });

        publishButton = (CommentPublishButton) findViewById(R.id.doc_publish_btn);
        // Sets the starting state because the watcher has not fired yet; this check uses the raw
        // text without trimming.
        publishButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
    }

    public void setPastePopupWindow(CommentContextMenu pastePopupWindow) {
        editText.setPastePopupWindow(pastePopupWindow);
    }

    public void dismissPastePopup() {
        editText.dismissPastePopupWindow();
    }

    public void showKeyboard() {
        KeyBoardUtils.showKeyboard(editText);
    }

    @Override
    public void setRichText(String richText) {
        editText.setRichText(richText);
    }

    @Override
    public Single<String> getRichText() {
        return editText.getRichText();
    }

    @Override
    public void beginMonitorText() {
        editText.beginMonitorText();
    }

    @Override
    public void endMonitorText() {
        editText.endMonitorText();
    }

    /**
     * Always reports active, whether or not the bar is attached or shown.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    public void markAt(At at) {
        editText.markAt(at);
    }

    public DocEditText getEditText() {
        return editText;
    }
}
