/*
 * Wires a FeedMenuView to the model of unread counts, and keeps which list and which filter are
 * checked. View taps arrive through viewDelegate, which updates listType or filterType and asks
 * the view to switch. Count changes arrive through modelDelegate. create must run first, since it
 * hooks up both delegates, starts the model and loads the first counts.
 */
package com.ss.android.lark.feed.app.menu;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.event.NotificationReadEvent;
import com.ss.android.lark.feed.app.menu.entity.MenuItem;

import java.util.Map;

/**
 * Keeps the list (inbox or done) and the filter chosen in the menu, and the menu's unread counts in
 * step with the feed's data. Choosing another entry switches to it and closes the menu; choosing the
 * checked one only closes it.
 */
public class FeedMenuPresenter {
    private final IFeedMenuContract.IModel model;
    private final FeedMenuView view;
    /**
     * Starts on INBOX and FILTER_ALL, matching the view, which checks the first entry of each
     * menu.
     */
    private MenuItem.MenuType listType = MenuItem.MenuType.INBOX;
    private MenuItem.MenuType filterType = MenuItem.MenuType.FILTER_ALL;

    private final FeedMenuView.Delegate viewDelegate = new FeedMenuView.Delegate() {
        @Override
        public void onItemClicked(MenuItem.MenuType menuType) {
            // The tap is sorted by menu, so a list tap never changes the filter. For example, with
            // FILTER_ALL checked, tapping FILTER_DOC sets filterType and calls
            // switchItem(FILTER_ALL, FILTER_DOC). Tapping INBOX while INBOX is checked only hides
            // the menu.
            boolean isList = FeedMenuView.LIST_TYPES.contains(menuType);
            MenuItem.MenuType from = isList ? listType : filterType;
            if (from != menuType) {
                if (isList) {
                    listType = menuType;
                } else {
                    filterType = menuType;
                }
                view.switchItem(from, menuType);
            }
            hideMenu();
        }

        @Override
        public void onOutsideClicked() {
            hideMenu();
        }
    };

    private final IFeedMenuContract.IModel.Delegate modelDelegate = new IFeedMenuContract.IModel.Delegate() {
        @Override
        public void onBadgeCountsChanged(final Map<Integer, Integer> badgeCounts) {
            // The counts are handed to UICallbackExecutor before they touch the view.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.showBadgeCounts(badgeCounts);
                }
            });
        }

        @Override
        public void onNotificationRead(NotificationReadEvent event) {
            // A read notification triggers a fresh load of the counts rather than using the
            // event's contents.
            loadBadgeCounts();
        }
    };

    public FeedMenuPresenter(IFeedMenuContract.IModel model, FeedMenuView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * The view delegate is set before the view is created, and the model delegate before start, so
     * no tap or change arrives with no one to take it.
     */
    public void create() {
        view.setDelegate(viewDelegate);
        view.create();
        model.setDelegate(modelDelegate);
        model.start();
        loadBadgeCounts();
    }

    /**
     * On error nothing is shown, and the counts keep their last values.
     */
    private void loadBadgeCounts() {
        model.loadBadgeCounts(new IGetDataCallback<Map<Integer, Integer>>() {
            @Override
            public void onSuccess(Map<Integer, Integer> badgeCounts) {
                view.showBadgeCounts(badgeCounts);
            }

            @Override
            public void onError(ErrorResult err) {
            }
        });
    }

    public void showMenu() {
        view.show();
    }

    public void hideMenu() {
        view.hide();
    }

    /**
     * Expanded, the menu shows the filters too.
     */
    public void setMenuExpanded(boolean isExpanded) {
        view.setFilterVisible(isExpanded);
    }
}
