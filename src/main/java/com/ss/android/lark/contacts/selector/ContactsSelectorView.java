/*
 * Shows the contacts-selector entrances (new contacts with a request badge, my groups, bots,
 * on-call, external contacts and a department block) and forwards each tap to a ViewDependency.
 * init wires things in order: it attaches itself to the dependency, builds a SubordinateController
 * inside the department container and starts its fetch, then binds click listeners and applies the
 * label, visibility and badge settings from the options Bundle. Entrances are only ever hidden
 * here, never shown again. When departments load, the dependency hears it through onViewDataReady,
 * and department taps arrive as onDepartmentClick.
 */
package com.ss.android.lark.contacts.selector;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.ee.android.larkui.imageview.LKUIBadgeView;
import com.ss.android.lark.contacts.selector.subordinate.ISubordinateListener;
import com.ss.android.lark.contacts.selector.subordinate.SubordinateController;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BaseView;

public class ContactsSelectorView extends BaseView<IContactsSelectorContract.IContactsView.Delegate> implements IContactsSelectorContract.IContactsView, IContactsSelectorController {

    /**
     * The view fields below are filled by ContactsSelectorView_ViewBinding and set back to null by
     * its unbind, so they may only be used while bound.
     */
    @BindView(R.id.contacts_new)
    ViewGroup mContactsNew;
    @BindView(R.id.contacts_new_badge)
    LKUIBadgeView mContactsNewBadgeView;
    @BindView(R.id.contacts_group)
    ViewGroup mContactsGroup;
    @BindView(R.id.contacts_group_tv)
    TextView mContactsGroupTextView;
    @BindView(R.id.contacts_robot)
    ViewGroup mContactsRobot;
    @BindView(R.id.contacts_oncall)
    ViewGroup mContactsOncall;
    @BindView(R.id.contacts_external)
    ViewGroup mContactsExternal;
    @BindView(R.id.subordinate_container)
    ViewGroup mSubordinateContainer;
    /**
     * Looked up once when the instance is created; applyEntranceVisibility reads the
     * "cross.tenant" gate from it.
     */
    IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    /**
     * Receives every click and the data-ready signal, and is handed this view through attachView
     * in init.
     */
    private ViewDependency dependency;
    private IContactsSelectorContract.IContactsView.Delegate delegate;
    /**
     * Created in init, so getDepartmentCount throws a NullPointerException if called earlier.
     */
    private SubordinateController subordinateController;
    private Context context;
    /**
     * Entrance configuration; each missing key falls back to a default, but the Bundle itself must
     * not be null.
     */
    private Bundle options;

    public ContactsSelectorView(Context context, ViewDependency dependency, Bundle bundle) {
        this.dependency = dependency;
        this.context = context;
        this.options = bundle;
    }

    @Override
    public void hideMineGroupEntrance() {
        mContactsGroup.setVisibility(View.GONE);
    }

    @Override
    public void hideNewContactEntrance() {
        mContactsNew.setVisibility(View.GONE);
    }

    @Override
    public void hideExternalContactEntrance() {
        mContactsExternal.setVisibility(View.GONE);
    }

    @Override
    public void hideDepEntrance() {
        mSubordinateContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideRobotEntrance() {
        mContactsRobot.setVisibility(View.GONE);
    }

    @Override
    public void hideOncallEntrance() {
        mContactsOncall.setVisibility(View.GONE);
    }

    @Override
    public void setMyGroupName(String name) {
        mContactsGroupTextView.setText(name);
    }

    @Override
    public void setMyGroupName(int resId) {
        mContactsGroupTextView.setText(resId);
    }

    @Override
    public int getDepartmentCount() {
        // Returns 0 until the controller's fetch succeeds, then the number of departments last
        // shown.
        return subordinateController.getDepartmentCount();
    }

    @Override
    public void showNewFriendRequestBadge(int requestCount) {
        // Zero hides the badge rather than showing "0".
        if (requestCount == 0) {
            mContactsNewBadgeView.setVisibility(View.GONE);
        } else {
            mContactsNewBadgeView.setVisibility(View.VISIBLE);
            // Trace: 5 requests gives the single-count background and "5"; 42 gives the
            // multi-count background and "42"; 120 gives the multi-count background and "99+".
            final int background = requestCount < 10 ? R.drawable.badge_orange_single_count_bg_no_stroke : R.drawable.badge_orange_multi_count_bg_no_stroke;
            String text = requestCount < 99 ? String.valueOf(requestCount) : "99+";
            mContactsNewBadgeView.setBadgeBackground(background)
                    .setBadgeText((String) null)
                    .setBadgeText(text)
                    .show();
        }
    }

    @Override
    public void setDelegate(IContactsSelectorContract.IContactsView.Delegate delegate) {
        this.delegate = delegate;
    }

    private void bindClickListeners() {
        mContactsGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onGroupClick();
            }
        });

        mContactsRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onBotClick();
            }
        });

        mContactsOncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onOncallClick();
            }
        });

        mContactsNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onNewContactClick();
            }
        });

        mContactsExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onExternalContactClick();
            }
        });
    }

    @Override
    public void init() {
        // Attached first so the dependency already holds the view before any callback below can
        // reach it.
        dependency.attachView(this);
        // The controller adds its own view to mSubordinateContainer right away, so the bound
        // fields must already be set when init runs.
        subordinateController = new SubordinateController(context, mSubordinateContainer);
        // The ready listener is set before fetch because the result arrives later and
        // showDepartments fires it right after drawing.
        subordinateController.setViewReadyListener(new ISubordinateListener.IViewReady() {
            @Override
            public void onViewReady() {
                dependency.onViewDataReady();
            }
        }).setOnItemClickListener(new ISubordinateListener() {
            @Override
            public void onItemClick(String itemId) {
                dependency.onDepartmentClick(itemId);
            }
        }).fetch();
        // Runs after the fetch has only been started, so entrance setup does not wait for
        // department data.
        bindClickListeners();
        initGroupName();
        applyEntranceVisibility();
        initNewFriendBadge();
    }

    private void initGroupName() {
        String defaultGroupLabel = UIHelper.getString(R.string.Lark_Legacy_MyGroup);
        // Bundle.getString returns the default when the key is missing or mapped to null; an
        // explicit empty string skips the update and keeps the layout's text.
        String groupName = options.getString("contacts_options_entrance_group_label", defaultGroupLabel);
        if (!TextUtils.isEmpty(groupName)) {
            this.setMyGroupName(groupName);
        }
    }

    private void applyEntranceVisibility() {
        // New contacts and external contacts need this gate on as well as their own flag; the
        // other entrances follow their flag alone, default true.
        boolean isCrossTenant = featureGatingService.isEnabled("cross.tenant");

        if (!isCrossTenant || !options.getBoolean("contacts_options_entrance_new_contact", true)) {
            hideNewContactEntrance();
        }
        if (!options.getBoolean("contacts_options_entrance_group", true)) {
            hideMineGroupEntrance();
        }
        if (!options.getBoolean("contacts_options_entrance_bot", true)) {
            hideRobotEntrance();
        }
        if (!options.getBoolean("contacts_options_entrance_oncall", true)) {
            hideOncallEntrance();
        }
        if (!isCrossTenant || !options.getBoolean("contacts_options_entrance_external_contact", true)) {
            hideExternalContactEntrance();
        }
        if (!options.getBoolean("contacts_options_entrance_dep", true)) {
            hideDepEntrance();
        }
    }

    private void initNewFriendBadge() {
        // A missing key means 0, which keeps the badge hidden.
        int requestsCount = options.getInt("contacts_options_entrance_new_contact_badge", 0);
        showNewFriendRequestBadge(requestsCount);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Joins the click and data-ready callbacks with attachView, so one object both drives and
     * receives this view.
     */
    interface ViewDependency extends com.ss.android.lark.contact.IContactsSelectorController.IOnClickListener, com.ss.android.lark.contact.IContactsSelectorController.IOnViewDataListener {
        void attachView(ContactsSelectorView view);
    }
}
