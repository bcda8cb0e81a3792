/*
 * Fills a web editor, obtained from WebEditorManager, with the event's description, preferring the
 * docs data over the plain text, and wires the title bar's back and save to a delegate. Saving is
 * asynchronous: the editor's docs data is read, then its text, and only inside the second callback
 * is a new view data built, stored and handed to the delegate. updateData may run before the view
 * exists; the editor is filled whenever onCreateView or updateData runs with it present.
 */
package com.ss.android.lark.calendar.event.append.description;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import butterknife.ButterKnife;

import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.bytedance.ee.bear.doceditor.pool.WebEditorWrapper;
import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.manager.WebEditorManager;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The event editor's description page: the description in an editable web editor with its docs
 * toolbar. Save reads the editor's docs data and text back into a new view data; back cancels.
 */
public class DescriptionFragment extends CalendarBaseEventFragment {

    public interface Delegate {
        void onCancel();

        void onSave(EventDescriptionViewData descriptionViewData);
    }

    CommonTitleBar mTitleBar;
    WebEditorToolbar mDocsToolbar;

    private Delegate mDelegate;
    private EventDescriptionViewData mViewData;
    private WebEditorWrapper mWebEditor;

    public DescriptionFragment() {
    }

    /**
     * The delegate exists only through this constructor. A fragment recreated through the empty
     * one gets its data back from saved state but has no delegate, so save and cancel reach
     * nobody.
     */
    @SuppressLint("ValidFragment")
    public DescriptionFragment(Delegate delegate, EventDescriptionViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_description, container, false);
        if (savedInstanceState != null) {
            mViewData = (EventDescriptionViewData) savedInstanceState.getSerializable("event_description");
        }
        ButterKnife.bind(this, mRootView);
        mTitleBar.setTitle(R.string.Calendar_Edit_Description);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.TextAction(getString(R.string.Calendar_Common_Save)) {
            @Override
            public void performAction(View view) {
                save();
            }
        });
        mWebEditor = WebEditorManager.getInstance().obtainWebEditor(getContext());
        ViewGroup editorContainer = mRootView.findViewById(R.id.fl_description_editor);
        // The editor is created in code and added to fill the placeholder container. Its toolbar
        // and editable flag are set before the data is first loaded.
        editorContainer.addView(mWebEditor, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebEditor.setToolbar(mDocsToolbar);
        mWebEditor.setEditable(true);
        showData();
        return mRootView;
    }

    /** The page is shown again for the editor's current description. */
    public void updateData(EventDescriptionViewData data) {
        mViewData = data;
        // mWebEditor is set only in onCreateView, so data passed earlier waits until the view is
        // created.
        if (mWebEditor != null) {
            showData();
        }
    }

    private void showData() {
        // restore runs on every show, even when there is no data to load afterwards.
        mWebEditor.restore();
        if (mViewData == null) {
            return;
        }
        // The docs data wins when present; the plain text fills the editor only when there is no
        // docs data.
        if (mViewData.hasDocsDescription()) {
            mWebEditor.setData(mViewData.getDocsDescription());
        } else {
            mWebEditor.setContent(mViewData.getDescription());
        }
    }

    /** Reads the docs data, then the plain text, and hands both back together. */
    private void save() {
        // The two reads are nested so that the docs data and the text are both in hand before
        // anything is built. The delegate hears nothing until the text read answers.
        mWebEditor.getData(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String docsData) {
                mWebEditor.getText(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String text) {
                        // A null text becomes an empty description, while docsData is stored as
                        // received, null included.
                        EventDescriptionViewData data = new EventDescriptionViewData(text == null ? "" : text);
                        data.setDocsDescription(docsData);
                        if (mViewData != null) {
                            // The event source is the only field carried over from the previous
                            // data; with no previous data it is not set.
                            data.setEventSource(mViewData.getEventSource());
                        }
                        // Keeping the new data means a later onSaveInstanceState stores the edited
                        // description.
                        mViewData = data;
                        if (mDelegate != null) {
                            mDelegate.onSave(data);
                        }
                    }
                });
            }
        });
    }

    private void cancel() {
        if (mDelegate != null) {
            mDelegate.onCancel();
        }
    }

    @Override
    public boolean onBackPressed() {
        cancel();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event_description", mViewData);
    }
}
