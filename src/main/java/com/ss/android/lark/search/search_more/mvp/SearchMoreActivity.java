/*
 * Hosts the more-results screen for one search scene. onCreate rejects launches whose extras lack
 * the serialized SearchMoreInitData under "search/origin_data"; initMVP then reads the scene type,
 * builds the matching model and view pair, applies the cancel-button flag, snapshot bitmap and
 * title height from the extras, and hands both to a SearchMorePresenter. The inner dependency
 * classes are the view's callbacks into the activity: binding views, finishing after the exit
 * animation, and opening a chat or a profile. Back presses go to the presenter, which asks the
 * view to cancel.
 */
package com.ss.android.lark.search.search_more.mvp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchChatModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchChatterModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchDocsModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchMessageModel;
import com.ss.android.lark.search.search_more.mvp.model.SearchOnCallModel;
import com.ss.android.lark.search.search_more.mvp.view.BaseSearchView;
import com.ss.android.lark.search.search_more.mvp.view.SearchChatView;
import com.ss.android.lark.search.search_more.mvp.view.SearchChatterView;
import com.ss.android.lark.search.search_more.mvp.view.SearchDocView;
import com.ss.android.lark.search.search_more.mvp.view.SearchMessageView;
import com.ss.android.lark.search.search_more.mvp.view.SearchOnCallView;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.util.TransmitHelper;

/**
 * 搜索结果更多页面的activity入口
 */
@Route("/search/more")
public class SearchMoreActivity extends BaseFragmentActivity {

    private SearchMorePresenter mPresenter;

    /**
     * Set on the first back press so that later presses do not start a second exit.
     */
    private boolean mIsFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Invalid extras end the activity before any layout or presenter exists, leaving
        // mPresenter null.
        if (!checkValidity(getIntent().getExtras())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_search_more);
        initMVP();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null when onCreate returned early on invalid extras, hence the check.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Valid only when extras exist and hold a non-null SearchMoreInitData under
     * "search/origin_data".
     */
    private boolean checkValidity(Bundle bundle) {
        if (bundle == null) {
            Log.e("搜索更多失败，bundle为空！！！！");
            return false;
        }

        BaseSearchModel.SearchMoreInitData data = (BaseSearchModel.SearchMoreInitData) bundle.getSerializable("search/origin_data");
        return null != data;
    }

    private void initMVP() {
        Bundle bundle = getIntent().getExtras();
        // The scene type chooses which model, view and dependency classes are built below.
        Scene.Type type = (Scene.Type) bundle.getSerializable("search/type");
        BaseSearchModel.SearchMoreInitData data = (BaseSearchModel.SearchMoreInitData) bundle.getSerializable("search/origin_data");
        // Vertical offset carried in the init data, applied to the view as its title height.
        int titleHeight = data.translateY;
        // Key for a bitmap looked up in TransmitHelper; when empty, no snapshot is set on the
        // view.
        String bitmapKey = bundle.getString("searchTitle");
        BaseSearchModel model = null;
        ISearchViewContract.IBaseSearchView view = null;
        // Each case pairs a model built from the same extras with a view given the dependency
        // class that handles its callbacks; SEARCH_DOC gets the base dependency with no selection
        // callbacks, and an unlisted type leaves both null.
        switch (type) {
            case SEARCH_CHATTERS:
                model = new SearchChatterModel(bundle);
                view = new SearchChatterView(this, new SearchChatterViewDependency());
                break;
            case SEARCH_CHATS:
                model = new SearchChatModel(bundle);
                view = new SearchChatView(this, new SearchChatViewDependency());
                break;
            case SEARCH_MESSAGES:
                model = new SearchMessageModel(bundle);
                view = new SearchMessageView(this, new SearchMessageViewDependency());
                break;
            case SEARCH_DOC:
                model = new SearchDocsModel(bundle);
                view = new SearchDocView(this, new BaseSearchViewDependency());
                break;
            case SEARCH_ONCALL:
                model = new SearchOnCallModel(bundle);
                view = new SearchOnCallView(this, new SearchOnCallViewDependency());
                break;
            default:
                break;
        }
        // data is already non-null by checkValidity; the view check covers the unlisted-type case.
        if (null != data && null != view) {
            view.setUseCancelButton(data.isSearchMainPage);
            if (!TextUtils.isEmpty(bitmapKey)) {
                view.setSnapshotBitmap((Bitmap) TransmitHelper.getInstance().get(bitmapKey));
            }
            view.setTitleHeight(titleHeight);
        }

        // The presenter receives model, view and type; create() then pushes the model's query and
        // results into the view.
        mPresenter = new SearchMorePresenter(model, view, type);
        mPresenter.create();
    }

    /**
     * Both entry and exit use no window animation.
     */
    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity here; it closes only when
        // onExitAnimationEnd calls finish().
        if (!mIsFinishing) {
            mIsFinishing = true;
            mPresenter.exitSearch();
        }
    }

    /**
     * Opens a chat by id through the chat module, tagged as coming from search; position is passed
     * as given, e.g. -1 from the chat scene and the selected position from the message scene.
     */
    private void startChatWindow(String chatId, int position) {
        LarkModuleManager.getModule(IChatModule.class).openChat(CommonConstants.getAppContext(), ChatBundle.builder()
                                               .chatId(chatId)
                                               .position(position)
                                               .from("SearchActivity")
                                               .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH)
                                               .build());
    }

    /**
     * Callbacks shared by every scene's dependency: binds the view's annotated fields against this
     * activity's layout, and finishes the activity when the view's exit animation ends.
     */
    class BaseSearchViewDependency implements BaseSearchView.ViewDependency {

        private BaseSearchViewDependency() {
        }

        @Override
        public void onAttach(BaseSearchView baseSearchView) {
            ButterKnife.bind(baseSearchView, SearchMoreActivity.this);
        }

        @Override
        public void onExitAnimationEnd() {
            finish();
        }
    }

    /**
     * Chatter scene: a selection opens the contact profile, and onSearch opens a chat passing its
     * argument as the chatter id.
     */
    class SearchChatterViewDependency extends BaseSearchViewDependency
        implements SearchChatterView.SearchChatterViewDependency {

        private SearchChatterViewDependency() {
            super();
        }

        @Override
        public void onChatterSelected(Chatter chatter) {
            ContactsProfileLauncher.launch(SearchMoreActivity.this, chatter);
        }

        @Override
        public void onSearch(String chatId) {
            LarkModuleManager.getModule(IChatModule.class).openChat(SearchMoreActivity.this,
                                                   ChatBundle.builder()
                                                       .chatterId(chatId)
                                                       .from("SearchActivity")
                                                       .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH)
                                                       .build());
        }
    }

    /**
     * Chat scene: opens the chat with position -1.
     */
    class SearchChatViewDependency extends BaseSearchViewDependency
        implements SearchChatView.SearchChatViewDependency {

        private SearchChatViewDependency() {
            super();
        }

        @Override
        public void onSearch(String chatId) {
            startChatWindow(chatId, -1);
        }
    }

    /**
     * On-call scene: opens the chat by id with no position, using the application context.
     */
    class SearchOnCallViewDependency extends BaseSearchViewDependency
        implements SearchOnCallView.SearchOnCallViewDependency {

        private SearchOnCallViewDependency() {
            super();
        }

        @Override
        public void onSearch(String chatId) {
            LarkModuleManager.getModule(IChatModule.class).openChat(CommonConstants.getAppContext(),
                    ChatBundle.builder()
                            .chatId(chatId)
                            .from("SearchActivity")
                            .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH)
                            .build());
        }
    }

    /**
     * Message scene: opens the chat at the position the view reports for the selected message.
     */
    class SearchMessageViewDependency extends BaseSearchViewDependency
        implements SearchMessageView.SearchMessageViewDependency {

        private SearchMessageViewDependency() {
            super();
        }

        @Override
        public void onMessageSelected(String chatId, int position) {
            startChatWindow(chatId, position);
        }
    }

}
