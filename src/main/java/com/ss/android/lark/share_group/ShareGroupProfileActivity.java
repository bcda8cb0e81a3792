/*
 * Entry screen for the share profile route. It needs intent extras and builds the presenter with a
 * view dependency that binds views against this activity and opens chatter profiles. It then asks
 * the presenter to load the profile from the extras.
 */
package com.ss.android.lark.share_group;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.ChatModuleDependency;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.impl.R;

@Route("/chat/group/share_profile")
public class ShareGroupProfileActivity extends BaseFragmentActivity {
    public static final String PATH_CHAT_GROUP_SHARE_PROFILE = "/chat/group/share_profile";
    private static final String TAG = "ShareGroupProfileActivity";
    ShareGroupProfilePresenter mPresenter;
    /**
     * Given to both the view and the presenter. ButterKnife binds against this activity's content
     * view, so onCreate sets the layout before the presenter is built.
     */
    ShareGroupProfileView.ViewDependency viewDependency = new ShareGroupProfileView.ViewDependency() {
        @Override
        public void bindView(ShareGroupProfileView shareGroupProfileView) {
            ButterKnife.bind(shareGroupProfileView, ShareGroupProfileActivity.this);
        }

        @Override
        public void openChatterProfile(Chatter chatter) {
            ChatModuleDependency.getDependency().openChatter(ShareGroupProfileActivity.this, chatter);
        }
    };

    public ShareGroupProfileActivity() {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share_group_profile);
        // Without extras there is no message to show, so the screen closes at once.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.mPresenter = new ShareGroupProfilePresenter(this, this.viewDependency);
            this.mPresenter.create();
            this.mPresenter.loadGroupProfile(this.getIntent().getExtras());
        } else {
            this.finish();
        }

    }
}
