/*
 * Routed screen that shows one favorite in detail. onCreate reads the FavoriteMessageInfo from the
 * "params_favorites" extra and finishes at once if it is missing. Otherwise it sets the layout and
 * creates and starts the presenter, handing it the view dependency. That dependency lets the view
 * bind its fields against this activity, finish with a result and forward the favorite. Playback
 * on the shared sequence audio player is stopped in onStop and released in onDestroy.
 */
package com.ss.android.lark.favorite.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.audio.SequnceAudioPlayer;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.util.UIUtils;

@Route("/favorite/detail")
public class FavoriteDetailActivity extends BaseFragmentActivity {
    public static final String TAG = "FavoriteDetailActivity";

    private FavoriteMessageInfo mCurrentFavInfo;
    private FavoriteDetailPresenter mPresenter;

    private FavoriteDetailView.ViewDependency mViewDependency = new FavoriteDetailView.ViewDependency() {
        @Override
        public void bindViews(FavoriteDetailView view) {
            // ButterKnife finds the view's annotated fields in this activity's layout, so this
            // only works after setContentView has run.
            ButterKnife.bind(view, FavoriteDetailActivity.this);
        }

        @Override
        public void finishWithResult(String textId) {
            // The result is set and the activity finished only while it is still alive; the id
            // goes back under the same "params_favorites" key the favorite arrived under.
            if (UIUtils.isActivityAlive(FavoriteDetailActivity.this)) {
                Intent intent = new Intent();
                intent.putExtra("params_favorites", textId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void forwardMessage(FavoriteMessageInfo info) {
            // Forwarding is handed to the old-app module with this activity, the favorite and two
            // fixed integer arguments.
            LarkModuleManager.getModule(IOldAppModule.class).forwardFavorite(FavoriteDetailActivity.this, info, 7, 0x900);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validation runs before the layout and presenter are created; on failure mPresenter stays
        // null, which onDestroy checks for.
        if (!checkValid(getIntent().getExtras())) {
            finish();
            return;
        }

        setContentView(R.layout.activity_savebox_detail);
        initMVP();
    }

    private void initMVP() {
        mPresenter = new FavoriteDetailPresenter(mViewDependency, this, mCurrentFavInfo);
        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        mPresenter.onActivityResult(requestCode, resultCode, intent);
    }

    private boolean checkValid(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // Yields null when the key is absent, and the cast throws ClassCastException if the stored
        // value has another type.
        mCurrentFavInfo = (FavoriteMessageInfo) bundle.get("params_favorites");
        return this.mCurrentFavInfo != null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends playback whenever the screen leaves the foreground; the player is
        // released only in onDestroy.
        SequnceAudioPlayer.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.destroy();
        SequnceAudioPlayer.getInstance(this).release();
    }

}
