/*
 * Add-contact view that finds its widgets on the activity and sends each tap to the
 * ViewDependency. create must run in order: initViews looks up the widgets, showOptionContainer
 * reveals the option block, and bindListeners attaches click handlers to the widgets just found.
 * The QR scan tap first asks for camera permission and opens the scanner only if it is granted.
 * The invite tap logs an event before navigating. destroy does nothing.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.addcontact.impl.statistic.AddContactHitPoint;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.UIHelper;

public class AddContactView implements IAddContactContract.IView {

    private ViewGroup optionContainer;
    private View searchEditText;
    private ViewGroup scanQrLayout;

    private Delegate delegate;
    private final ViewDependency dependency;
    private final Activity activity;
    private ViewGroup inviteLayout;
    private TextView myQrView;

    public AddContactView(ViewDependency viewDependency, Activity activity) {
        this.dependency = viewDependency;
        this.activity = activity;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Swapping these steps would bind listeners to fields that are still null and fail with a
        // NullPointerException.
        initViews();
        showOptionContainer();
        bindListeners();
    }

    @Override
    public void destroy() {

    }

    private void bindListeners() {
        // Debouncing listeners ignore a second tap that arrives right after the first, so one tap
        // cannot open a screen twice.
        scanQrLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppPermission.checkCameraPermission(activity, new AppPermission.PermissionResult() {
                    @Override
                    public void permissionGranted(boolean granted) {
                        // If permission is denied the tap does nothing.
                        if (granted) {
                            dependency.openQrScanner();
                        }
                    }
                });

            }
        });
        inviteLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The invite click is reported before navigation starts.
                AddContactHitPoint.reportExternalFriendClick();
                dependency.openInvite();
            }
        });
        myQrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dependency.openMyQrCode();
            }
        });
        searchEditText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dependency.openSearch();
            }
        });
    }

    private void showOptionContainer() {
        // The option container is made visible when the view is created.
        optionContainer.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        searchEditText = activity.findViewById(R.id.add_contact_search_et);
        optionContainer = (ViewGroup) activity.findViewById(R.id.add_contact_opt_container);
        scanQrLayout = (ViewGroup) activity.findViewById(R.id.add_contact_scan_qr_layout);
        inviteLayout = (ViewGroup) activity.findViewById(R.id.add_contact_invite_layout);
        myQrView = (TextView) activity.findViewById(R.id.add_contact_my_qr);
        // The title bar is found by id and cast to IActionTitlebar, so the layout's title_bar must
        // implement it.
        IActionTitlebar titleBar = (IActionTitlebar) activity.findViewById(R.id.title_bar);
        titleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_InviteContacts));

    }

    /**
     * Navigation actions the hosting activity provides; the view only calls them.
     */
    public interface ViewDependency {
        void openQrScanner();
        void openInvite();
        void openMyQrCode();
        void openSearch();
    }
}
