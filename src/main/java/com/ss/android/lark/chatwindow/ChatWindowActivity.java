/*
 * Hosts the chat window by validating the launch extras and then adding one ChatWindowFragment
 * under its class-name tag into the content view. New intents, activity results and back presses
 * are forwarded to that fragment. A logged-out user is logged out, has all notifications cancelled
 * and is sent to sign-in before any validation. The "gochatwin_from" extra decides both whether
 * push-launch timing starts and whether finishing reopens the main activity on the feed tab.
 * checkValidity stores the chat id in a static field that shouldNotifyPush compares push chat ids
 * against.
 */
package com.ss.android.lark.chatwindow;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.facebook.yoga.android.YogaViewLayoutFactory;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.easyrouter.annotation.Routes;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.IPushNotifyStrategy;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.notification.NotificationUtil;

@Routes({@Route("/chat"),
         @Route(host = "client", value = "/chat")})
public class ChatWindowActivity extends BaseFragmentActivity implements IPushNotifyStrategy {
    public static String DO_ANIMATION_WITH_DEFAULT = "DoAnimationWithDefault";
    public static final String LOG_TAG = "chatwindow";

    // Static and shared by all instances; written by every checkValidity call whose bundle is
    // non-null, even when later checks fail, and read by shouldNotifyPush.
    private static String mChatId;
    private ILittleAppService miniAppService;

    public static final int REQUEST_CHAT_AT = 2;
    public static final int REQUEST_REPLY_AT = 3;
    public static final int REQUEST_FILE_SELECTED = 4;
    public static final int REQUEST_DING = 6;
    public static final int REQUEST_P2P_BUILD_GROUP = 7;
    public static final int REQUEST_P2P_BUILD_GROUP_FROM_P2P_SETTING = 8;
    public static final int REQUEST_MERGE_FORWARD = 9;
    public static final int REQUEST_DOC_SELECTOR = 16;

    // Recomputed by statisticsPrefIfNeed and handed to each fragment that showChatFragment
    // creates.
    private boolean mIsFromNotification;

    IMainLauncher mMainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();

    private IOldAppModule mOldAppModule;

    public ChatWindowActivity() {
        miniAppService = LarkModuleManager.getModule(ILittleAppModule.class).getService();
        mOldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory has to be installed before super.onCreate inflates any views, and an
        // inflater accepts setFactory only once.
        LayoutInflater.from(this).setFactory(YogaViewLayoutFactory.getInstance());
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "进入聊天页面");
        // The login check runs before the bundle check, so a logged-out user is sent to sign-in
        // even when the extras are invalid.
        if (!LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isLoggedIn()) {
            LarkModuleManager.getModule(ILoginModule.class).getLogin().logout(this);
            NotificationUtil.inst(getApplicationContext()).cancelAll();
            mOldAppModule.signIn(this);
            finish();
            return;
        }
        if (!checkValidity(getIntent().getExtras())) {
            finish();
            return;
        }
        // This must run before showChatFragment so the new fragment receives the current
        // notification flag.
        statisticsPrefIfNeed();
        showChatFragment();
    }

    public void showChatFragment() {
        Bundle bundle = getIntent().getExtras();
        ChatWindowFragment config = new ChatWindowFragment();
        config.setIsFromNotification(mIsFromNotification);
        config.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The class-name tag is the same key that onNewIntent, onActivityResult and onBackPressed
        // use to find the fragment.
        ft.add(android.R.id.content, config, ChatWindowFragment.class.getName());
        // Allowing state loss lets the add go ahead even after instance state was saved, for
        // example when reached from onNewIntent.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An invalid intent is only logged; the previous intent and the open chat stay unchanged.
        if (checkValidity(intent.getExtras())) {
            // The new intent is stored first because statisticsPrefIfNeed reads getIntent().
            setIntent(intent);
            statisticsPrefIfNeed();

            Fragment f = getSupportFragmentManager().findFragmentByTag(ChatWindowFragment.class.getName());
            if (f != null) {
                ChatWindowFragment fragment = (ChatWindowFragment) f;
                fragment.onNewIntent(intent);
            } else {
                // When no fragment is registered under the tag, a fresh one is built from the new
                // intent's extras.
                showChatFragment();
            }
        } else {
            Log.e(LOG_TAG, "onNewIntent 验证没有通过");
        }
    }

    private void statisticsPrefIfNeed() {
        String from = "";
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                from = bundle.getString("gochatwin_from", "");
            }
        }
        // For example, a "gochatwin_from" value of "Notification", the simple name of the
        // Notification class, starts PUSH timing and sets the flag; any other value, or none,
        // clears it.
        if (from != null && TextUtils.equals(Notification.class.getSimpleName(), from)) {
            PerfeEnterChatMonitor.begin("key_chatwindow", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PUSH);
            mIsFromNotification = true;
        } else {
            mIsFromNotification = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment f = getSupportFragmentManager().findFragmentByTag(ChatWindowFragment.class.getName());
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(ChatWindowFragment.class.getName());
        if (f != null && f.isVisible()) {
            // A true result means the fragment consumed the back press; otherwise, or when the
            // fragment is hidden or absent, the activity finishes.
            if (((FrameFragment) f).handleBack()) {
                return;
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        String from = "";
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                from = bundle.getString("gochatwin_from", "");
            }
        }
        // mBundle comes from the base activity; when it is set, the mini app whose id is under
        // "extra_key_app_id" is removed.
        if (mBundle != null) {
            miniAppService.removeApp(mBundle.getString("extra_key_app_id"));
        }
        //从这些来源打开的会话，关闭时回到消息列表页
        if (from != null &&
                (from.equals("contact_profile") ||
                        from.equals("contact_home") ||
                        from.equals("router_activity") ||
                        from.equals(Notification.class.getSimpleName()))) {
            // The main activity is opened on the feed module's tab key after this activity has
            // already been finished.
            mMainLauncher.startMainActivity(this, LarkModuleManager.getModule(IFeedModule.class).getFeedApi().getTabKey(), null);
        }
    }

    /**
     * 验证Bundle是否是合法
     */
    public static boolean checkValidity(Bundle bundle) {
        if (bundle == null) {
            Log.e(LOG_TAG, "进入会话失败，bundle为空！！！！");
            return false;
        }

        // The checks run in this order: null bundle, empty chat id, missing prepare data or chat,
        // a P2P chat without a p2pChatter, missing self, then the target position.
        ChatBundle chatBundle = ChatBundle.fromBundle(bundle);
        mChatId = chatBundle.chatId;
        if (TextUtils.isEmpty(mChatId)) {
            Log.e(LOG_TAG, "进入会话失败，chatId为空！！！！");
            return false;
        }
        int showPosition = chatBundle.position;
        ChatWindowPrepareData chatWindowPrepareData = chatBundle.prepareData;
        if (chatWindowPrepareData == null || chatWindowPrepareData.chat == null) {
            Log.e(LOG_TAG, "进入会话失败，chat为空，chatId: " + mChatId);
            return false;
        }
        Chat chat = chatWindowPrepareData.chat;
        if (chat.getType() == Chat.Type.P2P &&
                chatWindowPrepareData.p2pChatter == null) {
            Log.e(LOG_TAG, "进入单聊会话失败，chatter为空，chatId: " + mChatId);
            return false;
        }
        if (chatWindowPrepareData.self == null) {
            Log.e(LOG_TAG, "进入单聊会话失败，self为空，chatId: " + mChatId);
            return false;
        }
        // A value of -1 means there is no target position; otherwise it must be strictly greater
        // than the first message position. With a first position of 10, a target of 10 fails and a
        // target of 11 passes.
        if(showPosition != -1 && showPosition <= chat.getFirstMessagePosition()){
            Log.e(LOG_TAG, "进入会话失败，要展示的position<=chat的firstMessagePosition，chatId: " + mChatId + "  firstPosition: " + chat.getFirstMessagePosition() + "   showPosition: " + showPosition);
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldNotifyPush(String chatId) {
        // Returns false only for the chat id from the most recent checkValidity call, so pushes
        // for that chat produce no notification.
        return !chatId.equals(mChatId);
    }

    @Override
    protected boolean isDoAnimationWithDefault() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }

        // An absent extra defaults to true. A false value is removed after it is read, so on the
        // same intent the first call returns false and every later call returns true.
        if (intent.getBooleanExtra(DO_ANIMATION_WITH_DEFAULT, true)) {
            return true;
        } else {
            intent.removeExtra(DO_ANIMATION_WITH_DEFAULT);
            return false;
        }
    }

}
