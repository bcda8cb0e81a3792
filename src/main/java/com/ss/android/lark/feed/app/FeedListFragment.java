/*
 * Serves the feed tab as both its tab-bar spec and its fragment. getTabContent builds the tab
 * label lazily, possibly before any view exists, while onCreateView builds the title, list, menu
 * and drawer and hooks them to the FeedDataManager singleton. Data and badge callbacks are posted
 * to the main looper before they touch views, and they do nothing once the view has gone. feedType
 * is the shared state that decides which list's records reach the adapter and what the title's
 * label shows. When menuController is null, the menu lives inside this page and no drawer is made.
 */
package com.ss.android.lark.feed.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.addcontact.impl.service.IAddContactModule;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.create.groupchat.ICreateGroupModule;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.app.drawer.FeedDrawerContainer;
import com.ss.android.lark.feed.app.drawer.TenantDrawerDelegate;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.menu.FeedMenuContainer;
import com.ss.android.lark.feed.app.menu.entity.MenuItem;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.TenantDataCache;
import com.ss.android.lark.feed.app.model.cache.ICache;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feed.app.view.FeedListAdapter;
import com.ss.android.lark.feed.app.view.LarkFeedInBoxListAdapter;
import com.ss.android.lark.feed.app.view.title.FeedListTitle;
import com.ss.android.lark.feed.app.view.title.FeedTitleScrollHelper;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;

import java.util.List;
import java.util.Map;

/**
 * The feed page, the main screen's first tab: under its title, the inbox's cards newest first
 * (shortcuts on top), kept in step with the feed's data. Tapping a chat or a shortcut opens it; a
 * shortcut dragged after a long press takes its new place in the bar; a right swipe moves a card to done; the mark-later area under a left swipe marks it for later. The title's label opens the
 * menu of lists (inbox, done), its filter button the menu with the inbox's filters too; its search box
 * opens the search, and it shrinks as the list scrolls; its avatar opens the main screen's drawer with
 * the user's accounts (tenants), marked when another account has news. The tab shows the inbox's
 * unread count.
 */
public class FeedListFragment extends Fragment implements TabPageSpec {
    public static final String NAME = "FeedListFragment";

    /**
     * Callbacks from the data manager are posted through this handler, so adapter and tab updates
     * always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null when the no-argument constructor is used; every use checks for null and then
     * falls back to standalone behaviour.
     */
    private IMenuController menuController;
    private RecyclerView recyclerView;
    private LarkFeedInBoxListAdapter adapter;
    /**
     * Built by getTabContent and not cleared in onDestroyView, because the tab label outlives the
     * fragment's view.
     */
    private TextView tabView;
    /**
     * Changed only by pageSwitchListener and compared before notifying, so page-shown listeners
     * hear only real transitions.
     */
    private boolean shown;
    private FrameLayout rootView;
    private FeedListTitle title;
    private FeedTitleScrollHelper titleScrollHelper;
    private FeedMenuContainer menuContainer;
    private FeedDrawerContainer drawerContainer;
    /**
     * Starts as INBOX; switchMenuItem is the only place it changes, and cache records for any
     * other list are dropped.
     */
    private FeedCard.FeedType feedType = FeedCard.FeedType.INBOX;

    private final ICache.ModificationListener cacheListener = new ICache.ModificationListener() {
        @Override
        public void onRecordUpdated(final UpdateRecord record) {
            // A record for the list not on screen, such as a DONE update while INBOX shows, would
            // replace the adapter's contents, so it is ignored here.
            if (record == null || record.getFeedType() != feedType) {
                return;
            }
            // The view may be destroyed between post and run, which is why adapter is checked
            // again inside the Runnable.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.update(record);
                    }
                }
            });
        }

        // Badges by type are not used here; the tab count comes through badgeListener instead.
        @Override
        public void onBadgeUpdated(Map<Integer, Integer> badges) {
        }
    };

    private final IFeed.OnBadgeChangeListener badgeListener = new IFeed.OnBadgeChangeListener() {
        @Override
        public void onBadgeChanged(final int badge) {
            // showBadge sets text on a TextView, so it must run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showBadge(badge);
                }
            });
        }
    };

    private final OnPageSwitchListener pageSwitchListener = new OnPageSwitchListener() {
        @Override
        public void onPageSwitched(String fromPageName, String toPageName) {
            // For example, a switch from another page to NAME flips shown to true and notifies
            // once; a later switch between two other pages keeps toThis false and notifies
            // nothing.
            boolean toThis = NAME.equals(toPageName);
            if (toThis != shown) {
                shown = toThis;
                FeedModule.notifyFeedPageShown(toThis);
            }
            if (tabView != null) {
                tabView.setSelected(toThis);
            }
            if (drawerContainer != null) {
                // Passes 0 while this page is current and 1 otherwise, the same mapping initDrawer
                // uses.
                drawerContainer.setDrawerState(toThis ? 0 : 1);
            }
        }
    };

    private final TenantDataCache.DataChangedListener tenantListener = new TenantDataCache.DataChangedListener() {
        @Override
        public void onDataChanged(List<TenantPreview> tenants) {
            if (drawerContainer != null) {
                drawerContainer.setTenantPreviews(tenants);
            }
        }
    };

    private final OnTabDoubleClickedListener doubleClickedListener = new OnTabDoubleClickedListener() {
        @Override
        public void onTabDoubleClicked() {
            if (recyclerView != null) {
                // A double tap on the tab jumps back to the top of the list; it does nothing
                // before the view exists.
                recyclerView.scrollToPosition(0);
            }
        }
    };

    public FeedListFragment() {
    }

    public FeedListFragment(IMenuController menuController) {
        this.menuController = menuController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // A FrameLayout root lets the menu container be stacked over the list when there is no
        // main screen to host it.
        rootView = new FrameLayout(context);
        rootView.setId(R.id.feed_list_container);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setId(R.id.feed_list_root);
        rootView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = new FeedListTitle(context);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Takes the list from UIPreloader, which preloadPage may have warmed earlier through
        // FeedImpl.preload.
        recyclerView = UIPreloader.getInstance().takeList(context);
        recyclerView.setId(R.id.feed_list_rv);
        adapter = new LarkFeedInBoxListAdapter();
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        // The RecyclerView is given the wrapped adapter, not the raw one, so the swipe manager
        // sees every bind and can track swipes.
        RecyclerView.Adapter wrapped = swipeManager.createWrappedAdapter(adapter);
        swipeManager.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(wrapped);
        GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, adapter.update redraws changed rows in place instead of
        // cross-fading them.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adapter.setOnRecyclerViewItemClickListener(new FeedListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, UIFeedCard item) {
                openCard(item);
            }
        });
        adapter.setShortCutItemClickListener(new LarkFeedInBoxListAdapter.OnShortCutItemClickListener() {
            @Override
            public void onItemClick(View v, UIFeedCard item) {
                openCard(item);
            }
        });
        adapter.setShortCutItemMoveListener(new LarkFeedInBoxListAdapter.OnShortCutItemMoveListener() {
            @Override
            public void onItemMoved(UIFeedCard item, int toPosition) {
                FeedDataManager.getInstance().moveShortcut(item, toPosition);
            }
        });
        adapter.setOnMarkLatterViewClickListener(new FeedListAdapter.OnMarkLatterViewClickListener() {
            @Override
            public void onMarkLatterClick(FeedPreview item) {
                // The selection is cleared before the delayed flag is flipped, so the row's open
                // swipe menu closes first.
                adapter.clearSelection();
                // Toggles the mark: a delayed card is unmarked and any other card is marked, with
                // no completion callback.
                FeedDataManager.getInstance().setMarkLater(item, !item.isDelayed(), null);
            }
        });
        adapter.setSwipeListener(new LarkFeedInBoxListAdapter.OnRecyclerViewItemSwipeListener() {
            @Override
            public void onItemSwiped(UIFeedCard item) {
                if (item != null) {
                    // A swiped card moves to the DONE list; the list itself changes once the cache
                    // reports the new record.
                    FeedDataManager.getInstance().updateFeedType(item, FeedCard.FeedType.DONE, null);
                }
            }
        });

        FeedDataManager dataManager = FeedDataManager.getInstance();
        // The listeners are registered before the current record is read, so a change in between
        // still arrives, as a posted update applied after the first one.
        dataManager.addCacheListener(cacheListener);
        dataManager.addBadgeChangeListener(badgeListener);
        // a count that changed after the tab was made and before this listener came is shown too
        showBadge(FeedImpl.getInstance().getInboxBadgeCount());
        // Fills the list at once from the record already cached for feedType, without waiting for
        // a change.
        adapter.update(dataManager.getUpdateRecord(feedType));
        initTitle();
        initMenu(context);
        initDrawer(context);
        // The feed's loading is started only after the adapter and listeners are in place to
        // receive its results.
        FeedImpl.getInstance().init();
        return rootView;
    }

    private void initTitle() {
        LoginInfo loginInfo = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getLoginInfo();
        // With no login info the title keeps its default avatar and tenant name.
        if (loginInfo != null) {
            title.setTenantData(new FeedListTitle.TitleTenantData(loginInfo.getAvatarUrl(), loginInfo.getTenantName()));
        }
        title.setLabelStatus(feedType == FeedCard.FeedType.DONE ? FeedListTitle.STATUS.DONE : FeedListTitle.STATUS.INBOX);
        title.setOnTitleClickListener(new FeedListTitle.OnTitleFuncDelegate() {
            @Override
            public void onAvatarClick() {
                if (menuController != null) {
                    menuController.openDrawerMenu();
                }
            }

            @Override
            public void onLabelClick() {
                showMenu(false);
            }

            @Override
            public void onSearchClick() {
                EasyRouter.build("/search").open(getContext());
            }

            @Override
            public void onFilterClick() {
                showMenu(true);
            }

            @Override
            public void onMoreClick() {
                // the title's more menu: create a group, add a contact, scan a QR code, the box of cards marked for later
                PopupMenu more = new PopupMenu(getContext(), title.findViewById(R.id.feed_title_more));
                // The item ids 0 to 3 are what the click handler below compares, so ids and
                // handlers must change together.
                more.getMenu().add(0, 0, 0, R.string.Lark_Legacy_CreateGroup);
                more.getMenu().add(0, 1, 1, R.string.Lark_Legacy_AddContactNow);
                more.getMenu().add(0, 2, 2, R.string.Lark_Legacy_AddContactScanQr);
                more.getMenu().add(0, 3, 3, R.string.feed_delayed_box);
                more.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem item) {
                        if (item.getItemId() == 0) {
                            LarkModuleManager.getModule(ICreateGroupModule.class).startCreateGroupWithDepartmentTab(getContext(), true);
                        } else if (item.getItemId() == 1) {
                            LarkModuleManager.getModule(IAddContactModule.class).openAddContactPage(getContext());
                        } else if (item.getItemId() == 3) {
                            EasyRouter.build("/feed/delayed").open(getContext());
                        } else {
                            // This else branch covers id 2, the scan entry, along with any id not
                            // matched above.
                            LarkModuleManager.getModule(IQRCodeModule.class).initialize(getContext());
                        }
                        return true;
                    }
                });
                more.show();
            }
        });
        // The helper follows the list's scrolling and reports an offset, which is applied as the
        // search box's height so the title shrinks as the list moves.
        titleScrollHelper = new FeedTitleScrollHelper(feedType, title, new FeedTitleScrollHelper.OnTitleScrollListener() {
            @Override
            public void onTitleScroll(boolean visible, int scrollOffset, FeedCard.FeedType type) {
                if (title != null) {
                    title.setSearchLayoutHeight(scrollOffset);
                }
            }
        }, recyclerView, adapter);
    }

    /**
     * The menu opens under the title, as the main screen's popup (in this page when it has no main
     * screen); a choice switches the list shown or the inbox's filter.
     */
    private void initMenu(Context context) {
        menuContainer = new FeedMenuContainer(context);
        menuContainer.setMenuVisListener(new FeedMenuContainer.MenuVisibilityListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // A menu hidden while still inside the main screen's popup is also taken out of
                // that popup; in standalone mode it simply stays in rootView.
                if (menuController != null && menuContainer.getParent() != null) {
                    menuController.closePopupMenu(menuContainer);
                }
            }
        });
        menuContainer.setMenuChangeListener(new FeedMenuContainer.MenuItemChangeListener() {
            @Override
            public void onItemChanged(MenuItem.MenuType menuType) {
                switchMenuItem(menuType);
            }
        });
        if (menuController == null) {
            // Without a main screen the menu sits in this page over the list; showMenu then only
            // toggles it.
            rootView.addView(menuContainer);
        }
    }

    /**
     * The drawer of accounts goes into the main screen's drawer under this page's name; it asks for
     * the accounts once built, and opens or closes the drawer as its presenter decides.
     */
    private void initDrawer(Context context) {
        if (menuController == null) {
            // The drawer lives in the main screen's drawer, so without a controller there is
            // nothing to add it to.
            return;
        }
        drawerContainer = new FeedDrawerContainer(context);
        drawerContainer.setTenantDrawerDelegate(new TenantDrawerDelegate() {
            @Override
            public void onStateChanged(boolean state) {
                if (menuController == null) {
                    return;
                }
                if (state) {
                    menuController.openDrawerMenu();
                } else {
                    menuController.closeDrawerMenu(true);
                }
            }

            @Override
            public void onDrawerRequested() {
                // Shows the title's update tip; onDrawerOpened hides it again.
                if (title != null) {
                    title.showUpdateTip();
                }
            }

            @Override
            public void onDrawerReady() {
                // When the drawer is ready it asks for the accounts; they arrive through
                // tenantListener.
                FeedDataManager.getInstance().loadTenants();
            }
        });
        // Registered before the container is attached and added, so tenant data produced after
        // that reaches drawerContainer.
        FeedDataManager.getInstance().addTenantListener(tenantListener);
        drawerContainer.attach(getActivity().getSupportFragmentManager());
        menuController.addDrawerMenu(NAME, drawerContainer);
        menuController.registerDrawerListener(NAME, new IMenuController.IDrawerListener() {
            @Override
            public void onDrawerOpened() {
                if (title != null) {
                    title.hideUpdateTip();
                }
            }
        });
        // The page may already be current before its view exists, so the drawer's state is synced
        // from shown here.
        drawerContainer.setDrawerState(shown ? 0 : 1);
    }

    /**
     * When expanded is true the filter entries show as well as the list choices. The popup is
     * added to the main screen only when the menu has no parent yet, so a repeat tap does not add
     * it twice.
     */
    private void showMenu(boolean expanded) {
        if (menuContainer == null) {
            return;
        }
        menuContainer.setMenuExpanded(expanded);
        if (menuController != null && menuContainer.getParent() == null) {
            menuController.showPopupMenu(title, title.getTitleHeight(), menuContainer);
        }
        menuContainer.showMenu();
    }

    /**
     * INBOX and DONE change which list is shown. Every other menu type is a filter looked up by
     * the same name in FilterType, and valueOf throws IllegalArgumentException if no such constant
     * exists.
     */
    private void switchMenuItem(MenuItem.MenuType menuType) {
        switch (menuType) {
            case INBOX:
            case DONE:
                feedType = menuType == MenuItem.MenuType.DONE ? FeedCard.FeedType.DONE : FeedCard.FeedType.INBOX;
                title.setLabelStatus(feedType == FeedCard.FeedType.DONE ? FeedListTitle.STATUS.DONE : FeedListTitle.STATUS.INBOX);
                if (adapter != null) {
                    // Clearing the selection first keeps an open swipe menu from carrying over to
                    // a row of the other list.
                    adapter.clearSelection();
                    // The new list's cached record replaces the adapter's contents at once.
                    adapter.update(FeedDataManager.getInstance().getUpdateRecord(feedType));
                }
                if (titleScrollHelper != null) {
                    // The title is expanded again, since the new list starts at its top.
                    titleScrollHelper.expandTitle();
                }
                break;
            default:
                FeedCard.FilterType filterType = FeedCard.FilterType.valueOf(menuType.name());
                title.setFilterType(filterType);
                // The data manager refilters, and the result comes back through cacheListener.
                FeedDataManager.getInstance().setFilterType(filterType);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes every registration made in onCreateView and initDrawer; the singleton data
        // manager would otherwise keep calling into views that no longer exist.
        FeedDataManager.getInstance().removeCacheListener(cacheListener);
        FeedDataManager.getInstance().removeBadgeChangeListener(badgeListener);
        if (menuController != null && menuContainer != null && menuContainer.getParent() != null) {
            menuController.closePopupMenu(menuContainer);
        }
        FeedDataManager.getInstance().removeTenantListener(tenantListener);
        if (menuController != null && drawerContainer != null) {
            // The drawer is unregistered only when initDrawer actually added it, which means a
            // controller was present and drawerContainer was made.
            menuController.unRegisterDrawerListener(NAME);
            menuController.removeDrawerMenu(NAME);
        }
        // The view fields are cleared, so posted Runnables and callbacks that check for null
        // become no-ops; tabView and shown are kept for the tab.
        drawerContainer = null;
        recyclerView = null;
        adapter = null;
        title = null;
        titleScrollHelper = null;
        menuContainer = null;
        super.onDestroyView();
    }

    /**
     * Only chat cards open here; other card types are ignored.
     */
    private void openCard(UIFeedCard card) {
        if (!(card instanceof ChatFeedPreview)) {
            return;
        }
        ChatFeedPreview chat = (ChatFeedPreview) card;
        // The click is reported before the chat opens. If the context or chat module is missing,
        // the click is still reported but no chat opens.
        FeedService.getInstance().onFeedCardClicked(chat.getId(), chat.getCardType());
        IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
        if (chatModule != null && getContext() != null) {
            // Uses the card's chat id, falling back to the card's own id when that is empty.
            String chatId = TextUtils.isEmpty(chat.getChatId()) ? chat.getId() : chat.getChatId();
            chatModule.openChat(getContext(), ChatBundle.builder().chatId(chatId).build());
        }
    }

    /**
     * Does nothing until getTabContent has built the label.
     */
    private void showBadge(int badge) {
        if (tabView == null) {
            return;
        }
        String name = tabView.getContext().getString(R.string.feed_tab_name);
        // Worked values: a badge of 5 gives the name plus " 5", 150 gives the name plus " 99+",
        // and 0 or less gives the name alone.
        tabView.setText(badge > 0 ? name + " " + (badge > 99 ? "99+" : String.valueOf(badge)) : name);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public <T extends View> T getTabContent() {
        if (tabView == null) {
            // Uses the main screen's container context when there is one, since a fragment not yet
            // attached returns null from getContext().
            tabView = new TextView(menuController == null ? getContext() : menuController.getContainerContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setId(R.id.feed_tab_view);
            tabView.setTextColor(tabView.getResources().getColorStateList(R.color.main_tab_title_selector));
            // The label starts with the current inbox count; later changes come through
            // badgeListener once the view exists.
            showBadge(FeedImpl.getInstance().getInboxBadgeCount());
        }
        // An unchecked cast: T must be TextView or a supertype of it, or the caller gets a
        // ClassCastException.
        return (T) tabView;
    }

    @Override
    public Fragment getPageContent() {
        return this;
    }

    @Override
    public int getPageLoadStrategy() {
        return 100;
    }

    @Override
    public void preloadPage() {
        if (menuController != null) {
            // Preloading needs the main screen's context, so nothing is preloaded in standalone
            // mode.
            FeedImpl.getInstance().preload(menuController.getContainerContext());
        }
    }

    @Override
    public OnTabDoubleClickedListener getTabDoubleClickedListener() {
        return doubleClickedListener;
    }

    @Override
    public OnPageSwitchListener getPageSwitchListener() {
        return pageSwitchListener;
    }

    @Override
    public boolean handleBackPress() {
        // The first back press closes an open popup menu and consumes the event; otherwise it
        // clears any row selection and returns false so back keeps working.
        if (menuContainer != null && menuContainer.getParent() != null && menuController != null) {
            menuContainer.hideMenu();
            return true;
        }
        if (adapter != null) {
            adapter.clearSelection();
        }
        return false;
    }

    @Override
    public void execCommand(Bundle commandMessage) {
    }

    @Override
    public void destroy() {
        // Frees FeedImpl's resources when the tab itself is destroyed, which is separate from
        // onDestroyView.
        FeedImpl.getInstance().release();
    }

    @Override
    public void reload() {
        // Reload resets FeedImpl's cache and does not touch the adapter directly.
        FeedImpl.getInstance().resetCache();
    }

    @Override
    public int getDrawerMenuLockMode() {
        // The main screen's drawer cannot be swiped open on this page; it opens only through
        // openDrawerMenu, from the avatar or the drawer delegate.
        return DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }
}
