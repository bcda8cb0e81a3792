/*
 * Shows the contacts selector's entrance list: it packs the entrance flags into an arguments
 * bundle, inflates the layout and builds a presenter that creates the view and model. Host code
 * changes entrances, labels and the badge through the controller methods, which reach the
 * presenter only between onCreateView and onDestroyView; outside that window they do nothing, or
 * return 0. Events flow the other way: the view calls mViewDependency, which forwards each click
 * or data-ready signal to whichever listener the host has set at that moment.
 */
package com.ss.android.lark.contacts.selector;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.R;

public class ContactsSelectorFragment extends BaseFragment implements IContactsSelectorController {

    private static final String TAG = "ContactsSelectorFragment";

    private View mRootView;
    /**
     * Arguments captured in onCreateView and handed to the presenter, which passes them to the
     * view so it can read the entrance flags and badge count.
     */
    private Bundle mArgs;

    /**
     * Null before onCreateView and after onDestroyView; every controller method checks it, so
     * calls made while it is null are dropped, not queued.
     */
    private ContactsSelectorPresenter mPresenter;

    /**
     * Set by the host and read at each click, so it may be set before or after the view exists;
     * while null, entrance clicks are ignored.
     */
    private com.ss.android.lark.contact.IContactsSelectorController.IOnClickListener mEntranceClickListener;
    private com.ss.android.lark.contact.IContactsSelectorController.IOnViewDataListener mViewDataReadyListener;

    /**
     * Sets an empty but non-null bundle, so getArguments in onCreateView returns a bundle with no
     * entrance keys in it.
     */
    public static ContactsSelectorFragment newInstance() {
        ContactsSelectorFragment fragment = new ContactsSelectorFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes only the oncall flag and badge count; it uses the same keys as the full variant, so
     * the view reads them the same way.
     */
    public static ContactsSelectorFragment newInstance(boolean showOncall, int newFriendBadge) {
        ContactsSelectorFragment fragment = new ContactsSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("contacts_options_entrance_oncall", showOncall);
        bundle.putInt("contacts_options_entrance_new_contact_badge", newFriendBadge);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the full variant with a badge count of 0.
     */
    public static ContactsSelectorFragment newInstance(
            boolean showNewContact,
            boolean showMyGroup,
            boolean showBot,
            boolean showOncall,
            boolean showExternalContact,
            boolean showDep,
            String groupLabel) {
        return newInstance(showNewContact, showMyGroup, showBot, showOncall, showExternalContact, showDep, groupLabel, 0);
    }

    /**
     * Each flag goes under its own key, and these keys must match the ones the view reads from the
     * bundle; renaming one here without the reader would silently change what is shown.
     */
    public static ContactsSelectorFragment newInstance(
            boolean showNewContact,
            boolean showMyGroup,
            boolean showBot,
            boolean showOncall,
            boolean showExternalContact,
            boolean showDep,
            String groupLabel,
            int newFriendBadge) {
        ContactsSelectorFragment fragment = new ContactsSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("contacts_options_entrance_new_contact", showNewContact);
        bundle.putBoolean("contacts_options_entrance_group", showMyGroup);
        bundle.putBoolean("contacts_options_entrance_bot", showBot);
        bundle.putBoolean("contacts_options_entrance_oncall", showOncall);
        bundle.putBoolean("contacts_options_entrance_external_contact", showExternalContact);
        bundle.putBoolean("contacts_options_entrance_dep", showDep);
        bundle.putString("contacts_options_entrance_group_label", groupLabel);
        bundle.putInt("contacts_options_entrance_new_contact_badge", newFriendBadge);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext comes from BaseFragment; it is filled here so that initMVP, which runs later
        // from onCreateView, can pass it to the presenter.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_options_layout, container, false);
        mArgs = getArguments();

        // This runs after mRootView is assigned because attachView in mViewDependency binds the
        // view to mRootView.
        initMVP();

        return mRootView;
    }

    private void initMVP() {
        // The guard keeps a single presenter per view lifetime; onDestroyView resets it to null,
        // so a recreated view gets a fresh presenter.
        if (mPresenter == null) {
            mPresenter = new ContactsSelectorPresenter(mContext, mViewDependency, mArgs);
            mPresenter.create();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Destroy comes before nulling the field, and it happens before super, so any
            // controller call that arrives later becomes a no-op.
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void hideMineGroupEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideMineGroupEntrance();
    }

    @Override
    public void hideNewContactEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideNewContactEntrance();
    }

    @Override
    public void hideExternalContactEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideExternalContactEntrance();
    }

    @Override
    public void hideDepEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideDepEntrance();
    }

    @Override
    public void hideRobotEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideRobotEntrance();
    }

    @Override
    public void hideOncallEntrance() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.hideOncallEntrance();
    }

    @Override
    public void setMyGroupName(final String name) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setMyGroupName(name);
    }

    @Override
    public void setMyGroupName(int resId) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setMyGroupName(resId);
    }

    public void setOnEntranceClickListener(com.ss.android.lark.contact.IContactsSelectorController.IOnClickListener listener) {
        this.mEntranceClickListener = listener;
    }

    public void setOnViewDataReadyListener(com.ss.android.lark.contact.IContactsSelectorController.IOnViewDataListener listener) {
        this.mViewDataReadyListener = listener;
    }

    @Override
    public int getDepartmentCount() {
        // With no presenter this reports 0, which callers cannot tell apart from a view that has
        // no departments.
        if (mPresenter == null) {
            return 0;
        }
        return mPresenter.getDepartmentCount();
    }

    @Override
    public void showNewFriendRequestBadge(int newRequestCnt) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.showNewFriendRequestBadge(newRequestCnt);
    }

    /**
     * Bridge the view uses to reach the host. As a field initializer it is built during
     * construction, so it is non-null by the time initMVP passes it on. Each callback null-checks
     * the matching listener.
     */
    ContactsSelectorView.ViewDependency mViewDependency = new ContactsSelectorView.ViewDependency() {

        @Override
        public void onNewContactClick() {
            if (mEntranceClickListener != null) mEntranceClickListener.onNewContactClick();
        }

        @Override
        public void onGroupClick() {
            if (mEntranceClickListener != null) mEntranceClickListener.onGroupClick();
        }

        @Override
        public void onBotClick() {
            if (mEntranceClickListener != null) mEntranceClickListener.onBotClick();
        }

        @Override
        public void onOncallClick() {
            if (mEntranceClickListener != null) mEntranceClickListener.onOncallClick();
        }

        @Override
        public void onExternalContactClick() {
            if (mEntranceClickListener != null) mEntranceClickListener.onExternalContactClick();
        }

        @Override
        public void onDepartmentClick(String bizInfo) {
            // bizInfo is handed to the listener unchanged.
            if (mEntranceClickListener != null) mEntranceClickListener.onDepartmentClick(bizInfo);
        }

        @Override
        public void onViewDataReady() {
            if (mViewDataReadyListener != null) mViewDataReadyListener.onViewDataReady();
        }

        @Override
        public void attachView(ContactsSelectorView view) {
            // Binds the view's annotated fields to children of mRootView; this needs onCreateView
            // to have assigned mRootView first.
            ButterKnife.bind(view, mRootView);
        }
    };

    /**
     * Only defers to the base class; no visibility handling happens here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
