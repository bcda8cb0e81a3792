package com.ss.android.lark.contacts;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContractManager;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.tab.BadgeRedDotView;
import com.ss.android.lark.widget.tab.MainTabItemView;

/**
 * Contacts tab item. While attached to a window, it shows the pending friend-request count as a
 * badge.
 */
public class ContactTabView extends MainTabItemView {

    /**
     * Plays the tab animation on selection. deselect() clears it so it does not stay on an
     * unselected tab.
     */
    public void select() {
        setTabSelected(true);
        startAnimation(tabAnimation);
    }

    public void deselect() {
        setTabSelected(false);
        clearAnimation();
    }

    public ContactTabView(Context context) {
        this(context, null);
    }

    public ContactTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, so tabAnimation is set before select() can be called.
     */
    private void initView() {
        tabAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tab);
        BadgeRedDotView view = new BadgeRedDotView(getContext());
        ConstraintLayout.LayoutParams params
                = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Right and left edges both go to the icon's right edge, and top and bottom both go to its
        // top edge. This centres the badge on the icon's top-right corner.
        params.rightToRight = com.ss.android.lark.widgets.R.id.icon;
        params.leftToRight = com.ss.android.lark.widgets.R.id.icon;
        params.topToTop = com.ss.android.lark.widgets.R.id.icon;
        params.bottomToTop = com.ss.android.lark.widgets.R.id.icon;

        setBadgeView(view, params);

        setTabDrawable(getResources().getDrawable(R.drawable.ic_tab_contacts_normal),
                getResources().getDrawable(R.drawable.ic_tab_contacts_checked));
        setTabTitle(R.string.main_tab_contacts);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is held only while attached. This avoids updates to a view that is off
        // screen.
        registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        // contractManager is set only in registerListener(), so this relies on detach always
        // following an attach.
        unregisterListener();
        super.onDetachedFromWindow();
    }

    private IContractManager contractManager;

    private void registerListener(){
        contractManager = LarkModuleManager.getModule(IContactModule.class).getContractManager();
        contractManager.addListener(dataListener);
    }

    private void unregisterListener(){
        contractManager.removeListener(dataListener);
    }

    private Animation tabAnimation;

    private IContractManager.ContactDataListener dataListener = new IContractManager.ContactDataListener() {
        @Override
        public void onBadgeChanged(final int count) {
            Log.i("ContactTabView", "onNewFriendRequestCountChanged = "+count);
            // setUnreadCount() changes views, so it is posted through UICallbackExecutor instead
            // of running on the callback's thread.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    setUnreadCount(count);
                }
            });
        }
    };


}
