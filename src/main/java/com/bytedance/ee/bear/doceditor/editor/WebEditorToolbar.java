package com.bytedance.ee.bear.doceditor.editor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.doceditor.toolbar.DocActionModel;
import com.bytedance.ee.bear.doceditor.toolbar.ToolbarAdapter;

import java.util.List;

/**
 * The bar under an editor that shows the actions the page sets (biz.navigation.setToolBar) as
 * icons; a tap on one answers the page with the action's id. The bar (its bottom container) shows
 * while the keyboard is up.
 */
public class WebEditorToolbar extends LinearLayout {

    private final RecyclerView actions;
    private final ToolbarAdapter adapter = new ToolbarAdapter();
    private BridgeWebView currentWebView;

    public WebEditorToolbar(Context context) {
        this(context, null);
    }

    public WebEditorToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        actions = new RecyclerView(context);
        actions.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        actions.setAdapter(adapter);
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * The editor whose page the actions belong to.
     */
    public void setCurrentWebView(BridgeWebView webView) {
        this.currentWebView = webView;
    }

    public void setActionModels(List<DocActionModel> actionModels) {
        adapter.updateItems(actionModels);
    }

    public void showBottomContainer() {
        setVisibility(View.VISIBLE);
    }

    public void hideBottomContainer() {
        setVisibility(View.GONE);
    }
}
