/*
 * Hosts the favorite list screen. On creation it sets the layout and builds a
 * FavoriteListPresenter, handing it a ViewDependency through which the view binds to this activity
 * and opens merge-forward details, favorite details or the forward flow. Results from those
 * screens go back to the presenter. The shared sequence audio player is stopped on stop and
 * released on destroy.
 */
package com.ss.android.lark.favorite.list;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.audio.SequnceAudioPlayer;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

@Route("/favorite/list")
public class FavoriteListActivity extends BaseFragmentActivity {
    /**
     * FavoriteListPresenter.handleActivityResult also matches these request codes, so changing a
     * value here changes which results remove an item from the list.
     */
    public static final int REQUEST_DETAIL = 1;
    public static final int REQUEST_MERGE_FORWARD = 2;
    private FavoriteListPresenter mFavoriteListPresenter;
    private IChatModule mChatModule;
    private FavoriteListView.ViewDependency mViewDependency = new FavoriteListView.ViewDependency() {
        @Override
        public void bindView(FavoriteListView favoriteListView) {
            ButterKnife.bind(favoriteListView, FavoriteListActivity.this);
        }

        @Override
        public void openMergeForward(MergeForwardContent content, FavoriteMessageInfo info) {
            // mChatModule is assigned in onCreate before the presenter exists, so it is set by the
            // time the view can trigger this.
            mChatModule.openMergeForwardDetail(FavoriteListActivity.this, content, info, REQUEST_DETAIL, REQUEST_MERGE_FORWARD);
        }

        @Override
        public void openFavoriteDetail(FavoriteMessageInfo info) {
            // The detail screen receives the whole FavoriteMessageInfo under params_favorites,
            // while a result under the same key is read back as a local id string.
            EasyRouter.build("/favorite/detail")
                    .withParam("params_favorites", info)
                    .open(FavoriteListActivity.this, REQUEST_DETAIL);

        }

        @Override
        public void forwardFavorite(FavoriteMessageInfo info) {
            // request code 2304 is handled in FavoriteListPresenter.handleActivityResult
            LarkModuleManager.getModule(IOldAppModule.class)
                    .forwardFavorite(FavoriteListActivity.this,
                            info, 7,
                            2304);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lark_save_favorite);
        mChatModule = LarkModuleManager.getModule(IChatModule.class);

        mFavoriteListPresenter = new FavoriteListPresenter(this, mViewDependency);
        mFavoriteListPresenter.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFavoriteListPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SequnceAudioPlayer.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where onCreate ended before the presenter was assigned.
        if (mFavoriteListPresenter != null) {
            mFavoriteListPresenter.destroy();
        }
        SequnceAudioPlayer.getInstance(this).release();
    }
}
