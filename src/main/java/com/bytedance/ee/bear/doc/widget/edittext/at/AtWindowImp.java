/*
 * Runs the @ search and its list. search records the keyword and asks the finder view; onResult
 * accepts only the answer for the newest keyword, reports empty or found to the
 * OnAtSelectedCallback, and on found shows the finder view. setShowing keeps the visible flag and
 * tells the IsShowAtWindowListener only when it changes. A tap on a result dismisses the list
 * first and then hands the built At to the callback. dismiss clears the newest keyword, so an
 * answer still on its way is dropped.
 */
package com.bytedance.ee.bear.doc.widget.edittext.at;

import android.app.Activity;
import android.view.View;

import com.bytedance.ee.bear.at.AtFinderView;
import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.doc.widget.edittext.AtWindow;
import com.bytedance.ee.bear.doc.widget.edittext.IDocEditTextContainer;
import com.bytedance.ee.log.Log;

import java.util.List;

/**
 * The @ list shown in the finder view of the comment input: each keyword is searched through the
 * finder view (the mention search of the docs server, for this document and @ type), and a picked
 * user or document goes back as an At.
 */
public class AtWindowImp implements AtWindow, AtFinderView.OnAtObjectClickListener {
    private static final String TAG = "AtWindowImp";

    protected final Activity activity;
    protected final AtServiceContext atServiceContext;
    protected final AtFinderView atFinderView;
    protected final View anchor;
    protected final String docToken;
    protected final int atType;
    private IDocEditTextContainer editTextContainer;
    private OnAtSelectedCallback onAtSelectedCallback;
    private IsShowAtWindowListener isShowAtWindowListener;
    private boolean showing;
    /**
     * Keyword of the newest search, compared in onResult. It is null after dismiss.
     */
    private String lastKeyword;

    public AtWindowImp(Activity activity, AtServiceContext atServiceContext, AtFinderView atFinderView, View anchor,
            String docToken, int atType) {
        this.activity = activity;
        this.atServiceContext = atServiceContext;
        this.atFinderView = atFinderView;
        this.anchor = anchor;
        this.docToken = docToken;
        this.atType = atType;
        // Registers this object to receive taps on the finder view's results.
        atFinderView.setOnAtObjectClickListener(this);
    }

    @Override
    public void setEditTextContainer(IDocEditTextContainer container) {
        this.editTextContainer = container;
    }

    public IDocEditTextContainer getEditTextContainer() {
        return editTextContainer;
    }

    @Override
    public void setOnAtSelectedCallback(OnAtSelectedCallback callback) {
        this.onAtSelectedCallback = callback;
    }

    @Override
    public void setIsShowAtWindowListener(IsShowAtWindowListener listener) {
        this.isShowAtWindowListener = listener;
    }

    @Override
    public void search(String keyword) {
        lastKeyword = keyword;
        atFinderView.search(atServiceContext.netService, docToken, atType, keyword, this::onResult);
    }

    /**
     * Example: after search("ab") and then search("abc"), a late answer for "ab" finds lastKeyword
     * "abc" and is ignored. After dismiss, every answer is ignored because lastKeyword is null.
     */
    private void onResult(String keyword, List<AtObject> result) {
        // An answer to an older keyword is dropped.
        if (keyword == null || !keyword.equals(lastKeyword)) {
            return;
        }
        // An empty answer only reports onSearchEmpty. It neither shows the list nor hides one that
        // is already visible.
        if (result == null || result.isEmpty()) {
            if (onAtSelectedCallback != null) {
                onAtSelectedCallback.onSearchEmpty(keyword);
            }
            return;
        }
        if (onAtSelectedCallback != null) {
            onAtSelectedCallback.onExistResult(keyword);
        }
        show();
    }

    protected void show() {
        atFinderView.setVisibility(View.VISIBLE);
        setShowing(true);
    }

    protected void setShowing(boolean showing) {
        // The listener fires only on a real change, so repeated show or dismiss calls send no
        // duplicate notifications.
        if (this.showing != showing) {
            this.showing = showing;
            if (isShowAtWindowListener != null) {
                isShowAtWindowListener.onIsShowAtWindow(showing);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        lastKeyword = null;
        atFinderView.setVisibility(View.GONE);
        setShowing(false);
    }

    /**
     * A picked user or document becomes an At of its type, token, url and shown name.
     */
    @Override
    public void onAtObjectClick(AtObject atObject) {
        Log.logInfo(TAG, "onAtObjectClick: " + atObject);
        // The shown text falls back to the title when there is no name, and the token falls back
        // to the id when there is no token.
        String text = atObject.getName() != null ? atObject.getName() : atObject.getTitle();
        String token = atObject.getToken() != null ? atObject.getToken() : atObject.getId();
        At at = new At(0, 0, atObject.getType(), token, atObject.getUrl(), text);
        // Dismissing before the callback means the list is hidden and the keyword cleared by the
        // time the input marks the mention.
        dismiss();
        if (onAtSelectedCallback != null) {
            onAtSelectedCallback.onAtSelected(at);
        }
    }

    /**
     * Told when the @ list shows or hides.
     */
    public interface IsShowAtWindowListener {
        void onIsShowAtWindow(boolean isShow);
    }
}
