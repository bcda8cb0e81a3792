/*
 * Builds the read-state screen from two ReadStateDetailFragment pages, each made with its own read
 * type and added into its own container, plus two tab views that switch which container is
 * visible. create() must run first: it binds the views through the dependency and creates both
 * fragments, which showReadStates later uses. showReadStates takes the whole read-state list,
 * picks the two counts out of it for the tab titles and hands the same list to both pages. If a
 * page's view does not exist yet, the call is posted again to the UI message queue.
 */
package com.ss.android.lark.readstate.impl.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.readstate.impl.R;
import com.ss.android.lark.readstate.impl.fragment.ReadStateDetailFragment;
import com.ss.android.mvp.BaseView;

import java.util.List;

/**
 * The read-state screen: two tabs, who has not read the message yet (read type 2) and who has (read
 * type 4), each a page that lists its chatters; the tab titles carry the counts the header entries
 * hold (read type 1 for the unread group, 3 for the read one).
 */
public class ReadStateDetailView extends BaseView<IReadStateDetailContract.IView.Delegate>
        implements IReadStateDetailContract.IView {

    public interface ViewDependency {
        void bindView(ReadStateDetailView readStateDetailView);

        void showToast(String message);

        FragmentManager getFragmentManager();
    }

    /**
     * The read types passed to each page through newInstance. The count entry types 1 and 3 are
     * compared as literals in showReadStates.
     */
    private static final int READ_TYPE_UNREAD = 2;
    private static final int READ_TYPE_READ = 4;

    private final ViewDependency dependency;
    private final Context context;
    private final Message.Type messageType;

    // bound by ReadStateDetailView_ViewBinding
    TextView unreadTab;
    TextView readTab;
    View unreadContainer;
    View readContainer;
    private ReadStateDetailFragment unreadFragment;
    private ReadStateDetailFragment readFragment;

    public ReadStateDetailView(ViewDependency dependency, Context context, Message.Type messageType) {
        this.dependency = dependency;
        this.context = context;
        this.messageType = messageType;
    }

    @Override
    public void create() {
        dependency.bindView(this);

        // A null message type reaches the pages as 0; otherwise they get the enum's number.
        int msgType = messageType == null ? 0 : messageType.getNumber();
        unreadFragment = ReadStateDetailFragment.newInstance(READ_TYPE_UNREAD, msgType);
        readFragment = ReadStateDetailFragment.newInstance(READ_TYPE_READ, msgType);
        // commitNow adds both fragments before create() returns, so isAdded() is already true when
        // showReadStates runs. The AllowingStateLoss form lets the commit go through even after
        // state has been saved.
        dependency.getFragmentManager().beginTransaction()
                .add(R.id.read_state_unread_container, unreadFragment)
                .add(R.id.read_state_read_container, readFragment)
                .commitNowAllowingStateLoss();

        unreadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        readTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        // The tabs show zero counts until the first list arrives, and the unread tab starts
        // selected.
        showCounts(0, 0);
        selectTab(true);
    }

    /**
     * Exactly one container is visible after each call; the tabs' selected state drives how they
     * look.
     */
    private void selectTab(boolean unread) {
        unreadTab.setSelected(unread);
        readTab.setSelected(!unread);
        unreadContainer.setVisibility(unread ? View.VISIBLE : View.GONE);
        readContainer.setVisibility(unread ? View.GONE : View.VISIBLE);
    }

    private void showCounts(int unreadCount, int readCount) {
        unreadTab.setText(context.getString(R.string.read_state_unread_count, unreadCount));
        readTab.setText(context.getString(R.string.read_state_read_count, readCount));
    }

    @Override
    public void showError(String message) {
        dependency.showToast(message);
    }

    @Override
    public void showReadStates(final List<ReadStateEntity> list) {
        int unreadCount = 0;
        int readCount = 0;
        // Each count comes from the entry's status field. If several entries share a type the last
        // one wins, and with none the count stays 0. For example, entries (readType 1, status 5)
        // and (readType 3, status 2) give titles showing 5 and 2.
        for (ReadStateEntity entity : list) {
            if (entity.readType == 1) {
                unreadCount = entity.status;
            } else if (entity.readType == 3) {
                readCount = entity.status;
            }
        }
        showCounts(unreadCount, readCount);
        // Before both fragments are added only the tab counts change, and the list is dropped.
        if (!unreadFragment.isAdded() || !readFragment.isAdded()) {
            return;
        }
        // the pages get the list once their views are made
        if (unreadFragment.getView() == null || readFragment.getView() == null) {
            // The whole call is re-run later, counts included. It repeats on each pass until both
            // pages have views.
            unreadContainer.post(new Runnable() {
                @Override
                public void run() {
                    showReadStates(list);
                }
            });
            return;
        }
        // Both pages get the same full list; nothing here splits it by read type.
        unreadFragment.setReadStateList(list);
        readFragment.setReadStateList(list);
    }
}
