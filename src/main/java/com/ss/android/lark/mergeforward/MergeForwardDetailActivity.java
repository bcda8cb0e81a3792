/*
 * Reads the merged-forward content and the optional favourite from the launching intent, builds
 * the presenter with an anonymous ViewDependency, and passes activity results and destruction on
 * to it. The dependency is how the view reaches the activity: it binds the view's fields against
 * this activity, hands out the favourite, starts forwarding through the old-app module, and sets
 * the result before closing.
 */
package com.ss.android.lark.mergeforward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

/**
 * The messages of a merged forward (route /chat/mergeforward/detail): the content under
 * "key_merge_forward_message"; opened from the favourites, the favourite under
 * "serializable_favorite" (and "serializable_from_type"), as the chat module and
 * MergeForwardLauncher send them. Deleting the favourite closes it with the favourite's id under
 * "params_favorites", as the favourites list reads it.
 */
@Route("/chat/mergeforward/detail")
public class MergeForwardDetailActivity extends BaseFragmentActivity {
    private MergeForwardPresenter presenter;
    private FavoriteMessageInfo favoriteMessageInfo;

    /**
     * Reads favoriteMessageInfo each time it is asked, so the value set in onCreate is seen even
     * though this object is built before it.
     */
    private final MergeForwardView.ViewDependency viewDependency = new MergeForwardView.ViewDependency() {
        @Override
        public void bindView(MergeForwardView view) {
            // Looks the view's fields up in this activity's content view, so it works only after
            // setContentView.
            ButterKnife.bind(view, MergeForwardDetailActivity.this);
        }

        @Override
        public FavoriteMessageInfo getFavoriteMessage() {
            return favoriteMessageInfo;
        }

        @Override
        public void forwardFavorite(FavoriteMessageInfo info) {
            LarkModuleManager.getModule(IOldAppModule.class).forwardFavorite(MergeForwardDetailActivity.this, info, 7, 2304);
        }

        @Override
        public void finishWithResult(String favoriteId) {
            Intent intent = new Intent();
            intent.putExtra("params_favorites", favoriteId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MergeForwardContent content = (MergeForwardContent) getIntent().getSerializableExtra("key_merge_forward_message");
        // Without content there is nothing to show; finishing here leaves presenter null.
        if (content == null) {
            finish();
            return;
        }
        // Null when the screen was not opened from the favourites; the view then adds no forward
        // or delete action.
        favoriteMessageInfo = (FavoriteMessageInfo) getIntent().getSerializableExtra("serializable_favorite");
        // The layout is set before the presenter is created, as bindView looks its views up in
        // this activity.
        setContentView(R.layout.activity_merge_forward_detail);
        presenter = new MergeForwardPresenter(viewDependency, this, content, 0, favoriteMessageInfo);
        presenter.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null when onCreate finished early for lack of content.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
