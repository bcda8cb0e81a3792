/*
 * A horizontal bar built in code and hidden until show(): a cell label, an EditText, a full-screen
 * toggle and a done button. openEditor fills in the cell and its text. Each user edit, the done
 * button and any caller of updateState send the input's text with a state code to the current web
 * view as a JavaScript call. The full-screen toggle stretches the bar to its parent, pads it above
 * the keyboard and notifies the callback; like done, it reports a click event when analytics are
 * set.
 */
package com.bytedance.ee.bear.doc.sheet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The input bar of a sheet cell over the keyboard: the cell's name, its text, a full-screen switch
 * and a done button. What the user types goes to the page (lark.biz.sheet.onUpdateEdit) with the
 * edit's state: 0 while typing, 1 when done, 2 when the editor closes.
 */
public class SheetEditorLayout extends LinearLayout {
    private static final String TAG = "SheetEditorLayout";
    static final int STATE_EDITING = 0;
    static final int STATE_DONE = 1;
    static final int STATE_CLOSED = 2;

    private final TextView cellView;
    private final EditText input;
    private final TextView fullScreenButton;
    private IWebView webView;
    private AnalyticService analyticService;
    private IFullScreenCallback fullScreenCallback;
    private DocInfoData docInfoData;
    private boolean fullScreen;
    /**
     * True only while openEditor sets the text, so loading a cell's value is not sent back to the
     * page as an edit.
     */
    private boolean settingText;
    /**
     * Last height given, kept so that switching full screen can redo the padding without a new
     * keyboard measurement.
     */
    private int keyboardHeight;

    public SheetEditorLayout(Context context) {
        this(context, null);
    }

    public SheetEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
        cellView = new TextView(context);
        cellView.setId(R.id.sheet_edit_cell);
        addView(cellView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setId(R.id.sheet_edit_input);
        addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fullScreenButton = new TextView(context);
        fullScreenButton.setId(R.id.sheet_edit_full_screen);
        fullScreenButton.setText(R.string.Doc_Sheet_FullScreen);
        addView(fullScreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView doneButton = new TextView(context);
        doneButton.setId(R.id.sheet_edit_done);
        doneButton.setText(R.string.Doc_Sheet_Done);
        addView(doneButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke sends STATE_EDITING with the whole text, not just the change.
                if (!settingText) {
                    updateState(STATE_EDITING);
                }
            }
        });
        fullScreenButton.setOnClickListener(v -> setFullScreen(!fullScreen));
        doneButton.setOnClickListener(v -> {
            report("done");
            updateState(STATE_DONE);
        });
    }

    public void setAnalyticService(AnalyticService analyticService) {
        this.analyticService = analyticService;
    }

    public void setFullScreenCallback(IFullScreenCallback callback) {
        this.fullScreenCallback = callback;
    }

    public void updateDocInfoData(DocInfoData data) {
        this.docInfoData = data;
    }

    /** The page the edits go to. */
    public void setCurrentWebView(IWebView webView) {
        this.webView = webView;
    }

    /** Keeps the bar over the keyboard; in full screen the input takes the rest of the screen. */
    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
        // The bar pads its bottom by the keyboard height only in full screen; otherwise the
        // padding is 0. For example, a 600 px keyboard gives 600 px of bottom padding in full
        // screen and none in the normal bar.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), fullScreen ? height : 0);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Leaving full screen first restores the wrap-content height and fires onExitFullScreen,
        // so the callback is not left in its full-screen state.
        if (fullScreen) {
            setFullScreen(false);
        }
        setVisibility(GONE);
    }

    /** Shows the cell's name and text, ready to edit. */
    public void openEditor(OpenSheetData data, AtServiceContext atServiceContext) {
        Log.logInfo(TAG, "openEditor: " + data);
        // An analytic service set earlier wins, and the at service context's service is only a
        // fallback.
        if (analyticService == null && atServiceContext != null) {
            analyticService = atServiceContext.analyticService;
        }
        cellView.setText(data.getCell());
        settingText = true;
        input.setText(data.getValue());
        settingText = false;
        input.setSelection(input.length());
        input.requestFocus();
    }

    /** Sends the cell's text and the edit's state to the page. */
    public void updateState(int state) {
        // Without a page, the update is dropped, not queued.
        if (webView == null) {
            Log.logInfo(TAG, "updateState: no page");
            return;
        }
        Map<String, Object> edit = new LinkedHashMap<>();
        edit.put("value", input.getText().toString());
        edit.put("state", state);
        // The map is serialized as a JSON object literal, for example {"value":"5%","state":1}.
        // Each % becomes %25 so the javascript: URL does not read it as the start of a percent
        // escape, and the LinkedHashMap keeps value before state.
        webView.loadUrl("javascript:window.lark.biz.sheet.onUpdateEdit(" + JSON.toJSONString(edit).replace("%", "%25") + ")");
    }

    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no layout params yet, only the flag, padding, button state, report and callback
        // change.
        if (params != null) {
            params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        // Reapplies the stored keyboard height so the padding matches the new mode.
        setKeyboardHeight(keyboardHeight);
        fullScreenButton.setSelected(fullScreen);
        report(fullScreen ? "full_screen" : "exit_full_screen");
        if (fullScreenCallback != null) {
            if (fullScreen) {
                fullScreenCallback.onEnterFullScreen();
            } else {
                fullScreenCallback.onExitFullScreen();
            }
        }
    }

    private void report(String action) {
        if (analyticService == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // file_type is added only when the document info is known; the event is still sent without
        // it.
        if (docInfoData != null && docInfoData.getDocInfo() != null) {
            params.put("file_type", String.valueOf(docInfoData.getDocInfo().getType()));
        }
        analyticService.trackEventExt("click_sheet_edit_action", params);
    }
}
