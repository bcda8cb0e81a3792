/*
 * Shows a dialog with a single-line text field for a web page and returns the typed text and the
 * chosen button through the JS bridge callback. showPrompt takes the title, the message and two
 * button labels from the prompt model and supplies one listener per button. showPromptDialog
 * builds a CommonDialog and adds the EditText to its content container. It then wires each button
 * to read the current text and pass it to its listener. The positive button replies buttonIndex 1
 * and the negative button 0, each with the text under "value".
 */
package com.ss.android.lark.larkweb.handlers.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NotificationPrompt;
import com.ss.android.lark.ui.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptHandler extends AbstractJSApiHandler<NotificationPrompt> {
    private Context context;

    public PromptHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(NotificationPrompt prompt, CallBackFunction function) {
        showPrompt(prompt, function);
    }

    /**
     * 弹出输入框
     */
    public void showPrompt(NotificationPrompt prompt, final CallBackFunction function) {
        // Label index 1 becomes the positive button and index 0 the negative one, matching the
        // buttonIndex each reply sends. The label list must therefore hold at least two entries.
        showPromptDialog(context, prompt.getTitle(), prompt.getMessage(), (String) prompt.getButtonLabels().get(1), (String) prompt.getButtonLabels().get(0), new OnPromptClickListener() {
            @Override
            public void onPromptClick(DialogInterface dialog, String content, int position) {
                // 确定按钮
                JSONObject result = new JSONObject();
                try {
                    result.put("value", content);
                    // The reply index is fixed by which listener runs; the position argument is
                    // ignored, and showPromptDialog always passes 0 for it.
                    result.put("buttonIndex", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(result.toString());

            }
        }, new OnPromptClickListener() {
            @Override
            public void onPromptClick(DialogInterface dialog, String content, int position) {
                // 取消按钮
                JSONObject result = new JSONObject();
                try {
                    result.put("value", content);
                    result.put("buttonIndex", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(result.toString());
            }
        });
    }

    /**
     * Builds the dialog, shows it and returns it. Either listener may be null, in which case that
     * button forwards nothing.
     */
    private static Dialog showPromptDialog(Context context, String title, String message, String positiveLabel,
            String negativeLabel, final OnPromptClickListener positiveListener,
            final OnPromptClickListener negativeListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        ViewGroup contentContainer = dialog.getContentContainer();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        final EditText editText = new EditText(context);
        // A single-line field that fills the width of the dialog's content area.
        editText.setSingleLine();
        editText.setLayoutParams(params);
        contentContainer.addView(editText);
        // 按钮点击时把输入框内容回传给对应的监听
        final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (positiveListener != null) {
                    String content = editText.getText().toString();
                    positiveListener.onPromptClick(dialogInterface, content, which);
                }
            }
        };
        final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (negativeListener != null) {
                    String content = editText.getText().toString();
                    negativeListener.onPromptClick(dialogInterface, content, which);
                }
            }
        };
        // CommonDialog buttons take a View.OnClickListener, so this adapter forwards the dialog
        // itself as the DialogInterface and passes 0 as which.
        dialog.setNegativeButton(negativeLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeClickListener.onClick(dialog, 0);
            }
        });
        dialog.setPositiveButton(positiveLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveClickListener.onClick(dialog, 0);
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Called with the dialog, the field's text as read at click time, and the which value from the
     * button adapter.
     */
    public interface OnPromptClickListener {
        void onPromptClick(DialogInterface dialog, String content, int position);
    }
}
