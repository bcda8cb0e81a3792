/*
 * Hosts the delayed feed screen: onCreate inflates the layout, then builds a DelayedFeedPresenter
 * with a view dependency that the view calls back into. The dependency binds the view's fields
 * onto this activity's content. It also turns item clicks into navigation: chats open through the
 * chat module, and docs open through the URL navigator.
 */
package com.ss.android.lark.feed.app.delayed;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.feed.app.delayed.mvp.DelayedFeedPresenter;
import com.ss.android.lark.feed.app.delayed.mvp.DelayedFeedView;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

@Route("/feed/delayed")
public class DelayedFeedActivity extends BaseFragmentActivity {

    private DelayedFeedPresenter mPresenter;
    /**
     * Fetched once, when the activity instance is constructed, from the module manager.
     */
    private IUrlNavigator mUrlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter is created, because onViewAttached binds
        // views out of this activity's content.
        setContentView(R.layout.activity_delayed_feed);
        mPresenter = new DelayedFeedPresenter(this, createViewDependency());
        mPresenter.create();
    }

    private DelayedFeedView.ViewDependency createViewDependency() {
        return new DelayedFeedView.ViewDependency() {
            @Override
            public void onViewAttached(DelayedFeedView view) {
                //绑定view

                ButterKnife.bind(view, DelayedFeedActivity.this);
            }

            @Override
            public void openChatPreview(String chatId, ChatFeedPreview preview) {
                // Only the chat id is used to open the chat; the preview argument is not read
                // here.
                LarkModuleManager.getModule(IChatModule.class).openChat(DelayedFeedActivity.this, ChatBundle.builder().chatId(chatId).build());
            }

            @Override
            public void openDocPreview(DocFeedPreview docFeedPreview) {
                PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.FEED);
                String docUrl = docFeedPreview.getUrl();
                // Defaults to the raw doc URL, so navigation still happens when the doc module
                // returns no IDocs.
                String urlIfTokenValid = docUrl;
                IDocs mDocs = LarkModuleManager.getModule(IDocModule.class).getDocs();
                if (null != mDocs) {
                    urlIfTokenValid = mDocs.buildDocUrl(docFeedPreview.getUrl(), docFeedPreview.getId());
                }
                // The "docs_feed" string is passed along as the origin of this navigation.
                mUrlNavigator.navigateWithFrom(DelayedFeedActivity.this, urlIfTokenValid, "docs_feed");
            }
        };
    }
}
