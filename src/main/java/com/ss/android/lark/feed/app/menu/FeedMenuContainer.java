/*
 * A full-screen FrameLayout that hosts the feed drawer menu: a translucent gray layer at the
 * bottom, the inflated menu layout above it, and a view, model and presenter trio created in the
 * constructor. FeedMenuView calls back through viewDependency. That lets it bind its Butter Knife
 * fields against this container, pass item changes to the change listener, send drawer-switch
 * statistics, and relay show and hide to the visibility listener. The public show, hide and expand
 * methods just pass the call to the presenter.
 */
package com.ss.android.lark.feed.app.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ss.android.lark.feed.app.menu.entity.MenuItem;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.statistics.drawer.Conf;
import com.ss.android.lark.statistics.drawer.DrawerHitPoint;

public class FeedMenuContainer extends FrameLayout {
    private FeedMenuPresenter presenter;
    private MenuItemChangeListener menuItemListener;
    private MenuVisibilityListener visibilityListener;

    public FeedMenuContainer(@NonNull Context context) {
        this(context, null);
    }

    public FeedMenuContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedMenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before the presenter is created, so the children that bindView
        // looks up already exist.
        initLayout();
        initPresenter();
    }

    /**
     * A field initializer, so it is set before the constructor body runs and is ready when
     * initPresenter passes it to FeedMenuView.
     */
    public FeedMenuView.ViewDependency viewDependency = new FeedMenuView.ViewDependency() {
        @Override
        public void bindView(FeedMenuView feedMenuView) {
            // Binds the menu view's annotated fields to views found in this container.
            ButterKnife.bind(feedMenuView, FeedMenuContainer.this);
        }

        @Override
        public void onItemChanged(MenuItem.MenuType menuType) {
            if (menuItemListener != null) {
                menuItemListener.onItemChanged(menuType);
            }
        }

        @Override
        public void onMenuSwitched(MenuItem.MenuType fromMenuType, MenuItem.MenuType toMenuType) {
            // Both menu types go through toString and are converted into statistics drawer values
            // before sending.
            DrawerHitPoint.Companion.sendDrawerSwitch(Conf.Companion.fromMenuType(fromMenuType.toString()), Conf.Companion.fromMenuType(toMenuType.toString()));
        }

        @Override
        public void onShow() {
            // Unlike the item listener, this is not null-checked, so setMenuVisListener must be
            // called before the menu is shown or hidden.
            visibilityListener.onShow();
        }

        @Override
        public void onHide() {
            visibilityListener.onHide();
        }
    };

    private void initLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added before inflation, so FrameLayout draws the gray layer underneath the menu.
        addGrayLayer();
        LayoutInflater.from(getContext()).inflate(R.layout.activity_feed_type_view, this);
    }

    private void addGrayLayer() {
        View grayLayer = new View(getContext());

        grayLayer.setId(R.id.gray_layer);
        grayLayer.setBackgroundResource(R.color.color_transparent_30_percent_black);

        // MATCH_PARENT in both directions, so the layer covers the whole container.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        grayLayer.setLayoutParams(layoutParams);
        addView(grayLayer);
    }

    private void initPresenter() {
        FeedMenuView menuView = new FeedMenuView(viewDependency, getContext());
        FeedMenuModel menuModel = new FeedMenuModel();
        presenter = new FeedMenuPresenter(menuModel, menuView);
        // create runs once here; the model and view have no other owner.
        presenter.create();
    }

    public void setMenuChangeListener(MenuItemChangeListener listener) {
        menuItemListener = listener;
    }

    public void showMenu() {
        presenter.showMenu();
    }

    public void hideMenu() {
        presenter.hideMenu();
    }

    public void setMenuVisListener(MenuVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setMenuExpanded(boolean isExpanded) {
        if (isExpanded) {
            presenter.setMenuExpanded(true);
        } else {
            presenter.setMenuExpanded(false);
        }
    }

    public interface MenuItemChangeListener {
        void onItemChanged(MenuItem.MenuType menuType);
    }

    public interface MenuVisibilityListener {
        void onShow();

        void onHide();
    }

}
