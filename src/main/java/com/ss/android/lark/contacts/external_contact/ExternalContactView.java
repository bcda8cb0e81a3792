/*
 * Shows external contacts in a RecyclerView that grows as pages arrive, swapping in an empty
 * layout whenever the adapter holds no rows. The screen's dependency binds the title bar, pull
 * frame, list and empty layout, and the delegate supplies paging and handles taps. create must run
 * first, since the other methods use the bound views or the adapter it builds. Each incoming row
 * goes through addContact, which matches rows by contactKey to replace, append or remove them.
 */
package com.ss.android.lark.contacts.external_contact;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contacts.ContactViewData;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The user's external contacts, a page at a time (pull to load the next one). Tapping a contact looks
 * up their chatter and opens their profile; a long press saves the contact's remark.
 */
@SuppressWarnings("unchecked")
public class ExternalContactView implements IExternalContactContract.IView {

    /**
     * These four views are set by dependency.bindView in create and are null until then.
     */
    CommonTitleBar mTitleBar;
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView mExternalContactRV;
    View mExternalContactEmptyLayout;

    private final ViewDependency dependency;
    private IExternalContactContract.IView.Delegate delegate;
    private ExternalContactAdapter adapter;

    public ExternalContactView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(IExternalContactContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding comes first because the lines below use the bound views.
        dependency.bindView(this);
        mTitleBar.setTitle(mTitleBar.getContext().getString(R.string.Lark_Legacy_ExternalContacts));
        adapter = new ExternalContactAdapter();
        adapter.setItemClickListener(new ExternalContactAdapter.IItemClickListener() {
            @Override
            public void onContactClick(String contactKey) {
                if (delegate != null) {
                    delegate.onSearch(contactKey);
                }
            }

            @Override
            public void onContactLongClick(ContactViewData contactViewData) {
                if (delegate != null) {
                    delegate.onContactClick(contactViewData);
                }
            }
        });
        mExternalContactRV.setLayoutManager(new LinearLayoutManager(mExternalContactRV.getContext()));
        mExternalContactRV.setAdapter(adapter);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return delegate != null && delegate.hasMore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                delegate.onLoadMore();
            }
        });
        updateEmpty();
    }

    /**
     * A page of contacts: added after those shown (one already shown is replaced).
     */
    @Override
    public void showContacts(List<ContactViewData> contactViewDataList) {
        // A null page adds nothing but still ends the pull animation.
        if (contactViewDataList != null) {
            for (ContactViewData row : contactViewDataList) {
                addContact(row);
            }
        }
        finishRefresh();
    }

    /**
     * A contact that changed: shown in its place, added when new, dropped when deleted.
     */
    @Override
    public void addContact(ContactViewData contactViewData) {
        ContactViewData shown = find(contactViewData.contactKey);
        // A disabled row means the contact is gone: it is removed if shown and never added.
        if (!contactViewData.enabled) {
            if (shown != null) {
                adapter.removeItem(shown);
            }
        } else if (shown != null) {
            // Replacing the entry in the adapter's list and notifying that one position keeps the
            // row in place; a contact changed at position 3 stays at 3.
            int position = adapter.getItemPosition(shown);
            adapter.getItems().set(position, contactViewData);
            adapter.notifyItemChanged(position);
        } else {
            adapter.add(contactViewData);
        }
        updateEmpty();
    }

    @Override
    public void finishRefresh() {
        // Ends the pull animation that onRefreshBegin started.
        mPtrFrame.refreshComplete();
        updateEmpty();
    }

    @Override
    public void showEmpty() {
        updateEmpty();
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(mTitleBar.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showContact(ContactViewData contactViewData) {
        addContact(contactViewData);
    }

    @Override
    public void showChatter(Chatter chatter) {
        if (chatter != null) {
            dependency.openProfile(chatter);
        }
    }

    private ContactViewData find(String contactKey) {
        // Linear scan by contactKey; TextUtils.equals also lets two null keys match.
        for (Object item : adapter.getItems()) {
            ContactViewData row = (ContactViewData) item;
            if (TextUtils.equals(row.contactKey, contactKey)) {
                return row;
            }
        }
        return null;
    }

    private void updateEmpty() {
        // A null adapter, before create, counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        mExternalContactEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mExternalContactRV.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * What the screen does for the view: binds it to the layout, opens a contact's profile.
     */
    public interface ViewDependency {
        void bindView(ExternalContactView externalContactView);

        void openProfile(Chatter chatter);
    }
}
