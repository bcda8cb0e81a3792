package com.ss.android.lark.profile.share_profile;

import android.os.Bundle;
import android.view.View;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.share_profile.share_qrcode.ShareProfileQRCodeFragment;
import com.ss.android.lark.profile.share_profile.share_url.ShareProfileUrlFragment;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Sharing one's own profile (route /contacts/profile/share, from the Me tab, the add contacts page and
 * one's own card): the QR code others scan to ask to be a contact, which can be reset and saved, and
 * the same address as a link to copy.
 */
@Route("/contacts/profile/share")
public class ShareProfileActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_profile);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.Lark_Legacy_PersoncardShareTitle));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_profile_container, new ShareProfileQRCodeFragment())
                    .add(R.id.share_profile_url_container, new ShareProfileUrlFragment())
                    .commitNow();
        }
    }
}
