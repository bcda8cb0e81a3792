/*
 * Screen for adding contacts, reached through the "/addcontact/add" route. onCreate sets the
 * layout and then builds and starts an AddContactPresenter, passing it the ViewDependency. The
 * view calls that ViewDependency to scan a QR code, invite, show the user's own QR code or open
 * search, and each of these starts the matching module or route.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.os.Bundle;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;

@Route("/addcontact/add")
public class AddContactActivity extends BaseFragmentActivity {

    public static final String KEY_PERMISSION_CAMERA = "permission_camera";
    private AddContactPresenter mPresenter;

    /**
     * Every navigation the view can trigger goes through these four callbacks.
     */
    AddContactView.ViewDependency mViewDependency = new AddContactView.ViewDependency() {
        @Override
        public void openQrScanner() {
            // QR scanning is started through the QR-code module, with this activity passed in.
            LarkModuleManager.getModule(IQRCodeModule.class).initialize(AddContactActivity.this);
        }

        @Override
        public void openInvite() {
            EasyRouter.build("/addcontact/invite").open(AddContactActivity.this);
        }

        @Override
        public void openMyQrCode() {
            EasyRouter.build("/contacts/profile/share").open(AddContactActivity.this);
        }

        @Override
        public void openSearch() {
            EasyRouter.build("/addcontact/search").open(AddContactActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMVP, since the view looks up its widgets from the
        // activity.
        setContentView(R.layout.activity_add_contact);

        initMVP();
    }

    private void initMVP() {
        mPresenter = new AddContactPresenter(mViewDependency, this);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        mPresenter.destroy();
        super.onDestroy();
    }
}
