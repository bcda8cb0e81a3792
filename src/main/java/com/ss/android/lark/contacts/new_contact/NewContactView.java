/*
 * Keeps the requests in one list, merged by request id so a request never shows twice, and redraws
 * every row from that list after each change. Loaded pages replace the list, pushed requests go on
 * top in their own order, and a refused request is removed. Each row's status decides whether its
 * refuse button shows. The More view is disabled while a page loads and shows only when the
 * delegate has more and the list is not empty.
 */
package com.ss.android.lark.contacts.new_contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.module.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contact requests the user got, newest pushed ones first: who sent each (name, company, their
 * message) and what became of it. A pending request can be refused; tapping a request opens its
 * sender's profile, where it can be accepted. "More" loads the next page while there is one.
 */
public class NewContactView implements INewContactContract.IView {

    LinearLayout mRequestList;
    TextView mEmptyView;
    TextView mMoreView;

    private final ViewDependency dependency;
    private INewContactContract.IView.Delegate delegate;
    /**
     * The only source of rows; render rebuilds the views from it.
     */
    private final List<FriendRequestViewData> requests = new ArrayList<>();

    public NewContactView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(INewContactContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binds the three views before the listener and render use them.
        dependency.bindView(this);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null && delegate.hasMore()) {
                    // Stays disabled until finishRefresh, so a second tap cannot ask for the same
                    // page twice.
                    mMoreView.setEnabled(false);
                    delegate.onLoadMore();
                }
            }
        });
        render();
    }

    @Override
    public void showFriendRequests(List<FriendRequestViewData> friendRequests) {
        // A loaded set replaces the list rather than adding to it.
        requests.clear();
        addAll(friendRequests, false);
        render();
    }

    /**
     * The request was handled (refused): it leaves the list.
     */
    @Override
    public void showFriendRequest(FriendRequestViewData request) {
        // Removes every entry with the request's id, duplicates included.
        Iterator<FriendRequestViewData> it = requests.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().id, request.id)) {
                it.remove();
            }
        }
        render();
    }

    /**
     * Pushed requests go on top; one already listed is replaced.
     */
    @Override
    public void addFriendRequests(List<FriendRequestViewData> friendRequests) {
        addAll(friendRequests, true);
        render();
    }

    @Override
    public void finishRefresh() {
        // Re-enables More for the next page.
        mMoreView.setEnabled(true);
        render();
    }

    @Override
    public void showEmpty() {
        requests.clear();
        render();
    }

    @Override
    public void showMessage(int resId) {
        Context context = mRequestList.getContext();
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    private void addAll(List<FriendRequestViewData> list, boolean onTop) {
        if (list == null) {
            return;
        }
        // Insertion index for pushed requests; it advances with each one, so pushing [A, B] onto
        // [C] gives [A, B, C] rather than [B, A, C].
        int at = 0;
        for (FriendRequestViewData request : list) {
            if (request == null) {
                continue;
            }
            // An older entry with the same id is dropped first, so the newer copy wins and takes
            // the new position.
            for (Iterator<FriendRequestViewData> it = requests.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().id, request.id)) {
                    it.remove();
                }
            }
            if (onTop) {
                requests.add(at++, request);
            } else {
                requests.add(request);
            }
        }
    }

    private void render() {
        // Nothing to draw before create has bound the views.
        if (mRequestList == null) {
            return;
        }
        mRequestList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mRequestList.getContext());
        for (final FriendRequestViewData request : requests) {
            View row = inflater.inflate(R.layout.new_contact_item, mRequestList, false);
            ((TextView) row.findViewById(R.id.new_contact_name)).setText(request.name);
            ((TextView) row.findViewById(R.id.new_contact_tenant)).setText(request.tenantName);
            ((TextView) row.findViewById(R.id.new_contact_message)).setText(request.extraMessage);
            TextView status = row.findViewById(R.id.new_contact_status);
            View refuse = row.findViewById(R.id.new_contact_refuse);
            // Accepted and refused requests show their outcome and no refuse button; any other
            // status counts as pending and can be refused.
            if (request.status == ChatApplication.Status.AGREED) {
                status.setText(R.string.Lark_Legacy_ContactRequestAccepted);
                refuse.setVisibility(View.GONE);
            } else if (request.status == ChatApplication.Status.DELETED) {
                status.setText(R.string.Lark_Legacy_ContactRequestRefused);
                refuse.setVisibility(View.GONE);
            } else {
                status.setText("");
                refuse.setVisibility(View.VISIBLE);
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onDeleteRequest(request);
                        }
                    }
                });
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sender's profile, passing the request id as where it came from.
                    dependency.openProfile(request.useId, request.id);
                }
            });
            mRequestList.addView(row);
        }
        mEmptyView.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
        // More hides on an empty list even when the delegate has more, and the empty text shows
        // instead.
        mMoreView.setVisibility(delegate != null && delegate.hasMore() && !requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * What the screen does for the view: binds it to the layout, opens a sender's profile (with the
     * request it comes from).
     */
    public interface ViewDependency {
        void bindView(NewContactView view);

        void openProfile(String userId, String from);
    }

    /**
     * One request as the list shows it. id is the request's, useId its sender's.
     */
    public static class FriendRequestViewData {
        public String id;
        public String useId;
        public String avatarKey;
        public String name;
        public String tenantName;
        public String extraMessage;
        public ChatApplication.Status status;
    }
}
