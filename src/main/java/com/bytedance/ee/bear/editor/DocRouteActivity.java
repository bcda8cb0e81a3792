/*
 * Takes a document URL from an Intent extra, runs an account login check, then starts whichever
 * screen or host command matches the URL before finishing itself. onDoCreate rejects restored
 * launches, an uninitialized SDK and a missing URL, rewrites the host through DomainService,
 * starts an "open_file" timing session and hands off to checkAndOpen. The login result goes to one
 * of two static consumers. On success, checkUrl adds a scheme, dispatchUrl picks an action and
 * openDocEditor calls the matching opener. Both consumers clear the URL extra and finish the
 * activity, and the doc and announcement openers report the time elapsed since onDoCreate.
 */
package com.bytedance.ee.bear.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.LarkParamService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.BearUrl;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.like.LikeListActivity;
import com.bytedance.ee.bear.doc.web.SimpleWebActivity;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseConsumer;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.lark.announcement.AnnouncementActivity;
import com.bytedance.ee.bear.list.FolderListActivity;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.log.Log;

import java.io.IOException;
import java.util.HashMap;

import javax.security.auth.login.LoginException;

/**
 * 这是一个路由跳转类，传入了 url，处理完毕后在自动销毁自身
 */
public class DocRouteActivity extends BaseActivity {

    private static final String TAG = "DocLaunchService";

    /**
     * Intent extra key for the URL; onDoCreate overwrites it with the host-replaced form and both
     * consumers reset it to an empty string once handled.
     */
    public static final String EXTRA_URL = "doc_url";
    /**
     * Keys looked up in the parsed URL's extraParams by openDoc; their values are forwarded as the
     * source_type and doc_feed_id extras.
     */
    public static final String DOC_FEED_ID = "docId";
    public static final String SOURCE_TYPE = "sourceType";

    /**
     * Numeric kinds sent to LikeListActivity as EXTRA_REF_TYPE; openLikeList maps the parsed types
     * doc, sheet and bitable onto them and falls back to REF_TYPE_DOC for any other type.
     */
    public static final int REF_TYPE_DOC = 1;
    public static final int REF_TYPE_SHEET = 2;
    public static final int REF_TYPE_SLIDE = 3;
    public static final int REF_TYPE_BITABLE = 4;
    public static final int REF_TYPE_COMMENT = 5;

    /**
     * For doc and sheet URLs, dispatchUrl picks the like list when the show_like_list query name
     * is present with any value, and the announcement screen when open_type equals announce.
     */
    public static final String QUERY_LIKE_LIST = "show_like_list";
    public static final String QUERY_ANNOUNCEMENT_KEY = "open_type";
    public static final String QUERY_ANNOUNCEMENT_VALUE = "announce";

    /**
     * Results of dispatchUrl, each matched by one case in openDocEditor; ACTION_OPEN_OTHER is the
     * starting value, so URLs outside the white list or with an unmatched type end up in the plain
     * web view.
     */
    public static final int ACTION_OPEN_TAB = 1;
    public static final int ACTION_OPEN_DOC = 2;
    public static final int ACTION_OPEN_BITABLE = 3;
    public static final int ACTION_OPEN_LIKE_LIST = 4;
    public static final int ACTION_OPEN_ANNOUNCEMENT = 5;
    public static final int ACTION_CREATE_SURVEY = 6;
    public static final int ACTION_OPEN_OTHER = 1000;
    /**
     * Assigned in onDoCreate and read by reportCostTime, so the openers that report timing depend
     * on onDoCreate having reached that assignment.
     */
    private AnalyticService mAnalyticService;
    /**
     * Main-looper handler used by CheckFailConsumer to post its toast to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Extra key for a Bundle read from the launching Intent and forwarded to DocActivity and
     * AnnouncementActivity.
     */
    public static final String EXTRA_REMIND_BINDER = "remind_binder";
    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        Log.logInfo(TAG, "onDoCreate: ");
        // 如果是恢复的，那么直接停止，
        if (savedInstanceState != null) {
            Log.logInfo(TAG, "onDoCreate: restore so finish");
            finish();
            return;
        }
        if (!DocEditor.getInstance().getDocInit().isInitialized()) {
            //sdk没有初始化
            Log.logInfo(TAG, "onDoCreate: doc have not init");
            finish();
            return;
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL ends the route at once, with no login check and nothing opened.
        if (TextUtils.isEmpty(url)) {
            Log.logInfo(TAG, "onDoCreate: you have not pass url to extra");
            finish();
            return;
        }
        DomainService domainService = getService(DomainService.class);
        // The host is replaced before anything else and written back, so the Intent extra matches
        // the URL that is checked and dispatched.
        url = domainService.replaceHost(url);
        getIntent().putExtra(EXTRA_URL, url);
        mAnalyticService = getService(AnalyticService.class);
        // start diagnose
        mAnalyticService.beginCollectData("open_file");
        mAnalyticService.collectData("open_file", "start_time", String.valueOf(SystemClock.elapsedRealtime()));

        // 传入 activity 到 routeService
        getService(RouteService.class).setActivity(this);

        String appId = getService(LarkParamService.class).getAppId();
        // Kept in a field so openDoc and openAnnouncement can attach it to the screens they start.
        mRemindBinder = getIntent().getBundleExtra(EXTRA_REMIND_BINDER);
        getIntent().putExtra(EXTRA_REMIND_BINDER, mRemindBinder);
        checkAndOpen(url, appId);
    }

    @SuppressLint("CheckResult")
    private void checkAndOpen(String url, String appId) {
        // A null app id reaches the login check as an empty string.
        if (null == appId) {
            appId = "";
        }
        // The subscription returned here is not kept, which is why the CheckResult lint warning is
        // suppressed; a Boolean result goes to CheckSuccessConsumer and an error goes to
        // CheckFailConsumer.
        getService(AccountService.class)
                .checkAndLogin(appId)
                .subscribe(new CheckSuccessConsumer(this, url), new CheckFailConsumer(this));
    }

    private String checkUrl(String inputUrl) {
        String scheme = Uri.parse(inputUrl).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            inputUrl = "https://" + inputUrl;
        }
        return inputUrl;
    }

    private void openDocEditor(String inputUrl) {
        Log.logInfo(TAG, "openDocEditor: open url = " + inputUrl);
        // The activity finishes as soon as this returns, so each opener starts another screen,
        // route or host command rather than showing anything here.
        int action = dispatchUrl(inputUrl);
        switch (action) {
            case ACTION_OPEN_BITABLE:
                DocUtil.openBitable(getService(DomainService.class), inputUrl, "", "", false, getService(RouteService.class));
                break;
            case ACTION_OPEN_DOC:
                openDoc(inputUrl);
                break;
            case ACTION_OPEN_TAB:
                jumpTab(inputUrl);
                break;
            case ACTION_OPEN_OTHER:
                openUnSupport(inputUrl);
                break;
            case ACTION_OPEN_LIKE_LIST:
                openLikeList(inputUrl);
                break;
            case ACTION_OPEN_ANNOUNCEMENT:
                openAnnouncement(inputUrl);
                break;
            case ACTION_CREATE_SURVEY:
                createSurvey(inputUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the survey by routing to the doc detail path with the survey-create action and an
     * empty parent token.
     */
    private void createSurvey(String url) {
        getService(RouteService.class)
                .createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_survey_create")
                .withString("parent_token", "")
                .navigate();
    }

    /**
     * Fallback for URLs that are not routed natively: the whole URL is loaded in
     * SimpleWebActivity.
     */
    private void openUnSupport(String endpoint) {
        Intent intent = new Intent(this, SimpleWebActivity.class);
        intent.putExtra("web_url", endpoint);
        startActivity(intent);
    }

    /**
     * Filled in onDoCreate from EXTRA_REMIND_BINDER; it is null when the launcher sent no such
     * bundle.
     */
    private Bundle mRemindBinder;

    /**
     * Opens the like list for the parsed token. For example, a URL parsed with type sheet sends
     * ref type 2, while a type such as slide keeps the default of 1.
     */
    private void openLikeList(String url) {
        DomainService domainService = getService(DomainService.class);
        BearUrl bearUrl = domainService.parseUrl(url);
        String type = bearUrl.type;
        int refType = REF_TYPE_DOC;
        if (TextUtils.equals("doc", type)) {
            refType = REF_TYPE_DOC;
        } else if (TextUtils.equals("sheet", type)) {
            refType = REF_TYPE_SHEET;
        } else if (TextUtils.equals("bitable", type)) {
            refType = REF_TYPE_BITABLE;
        }
        String objToken = bearUrl.token;
        Intent intent = new Intent(getApplication(), LikeListActivity.class);
        intent.putExtra(LikeListActivity.EXTRA_DOC_TOKEN, objToken);
        intent.putExtra(LikeListActivity.EXTRA_REF_TYPE, refType);
        intent.putExtra(LikeListActivity.EXTRA_FROM, "from_lark_info");
        // Prefers the activity registered with the route service. Without one it falls back to the
        // application context, and an activity started from a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = getService(RouteService.class).getActivity();
        if (null == context) {
            context = getApplication();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * If parsing throws, the error is logged and the defaults apply (type doc, the doc-open action
     * and an empty token), so the announcement screen still opens with the raw URL.
     */
    public void openAnnouncement(String url) {
        String action = "action_doc_open";
        String type = "doc";
        String objToken = "";
        try {
            DomainService domainService = getService(DomainService.class);
            BearUrl bearUrl = domainService.parseUrl(url);
            type = bearUrl.type;
            // Any type other than doc, including sheet, selects the sheet-open action.
            action =
                    TextUtils.equals("doc", type) ? "action_doc_open" : "action_sheet_open";
            objToken = bearUrl.token;
        } catch (Throwable e) {
            Log.logInfo(TAG, "openDocEditor e " + e);
        }
        // Reported before the screen starts, so the cost covers the span from onDoCreate through
        // the login check and URL parsing.
        reportCostTime(type);
        Intent intent = new Intent(this, AnnouncementActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("node_name", getApplication().getString(R.string.Doc_Lark_Announcement));
        intent.putExtra(EXTRA_REMIND_BINDER, mRemindBinder);

        intent.putExtra("detail_action", action);
        intent.putExtra("obj_token", objToken);
        startActivity(intent);
    }

    /**
     * Opens the editor for doc and sheet URLs. On a parse failure the same defaults as
     * openAnnouncement apply, and sourceType and docFeedId stay empty unless the URL carried them
     * in extraParams.
     */
    private void openDoc(String inputUrl) {
        String sourceType = "";
        String docFeedId = "";
        String action = "action_doc_open";
        String objToken = "";
        String type = "doc";
        try {
            DomainService domainService = getService(DomainService.class);
            BearUrl bearUrl = domainService.parseUrl(inputUrl);
            type = bearUrl.type;
            action =
                    TextUtils.equals("doc", type) ? "action_doc_open" : "action_sheet_open";
            objToken = bearUrl.token;
            if (bearUrl.extraParams != null) {
                sourceType = bearUrl.extraParams.get(SOURCE_TYPE);
                docFeedId = bearUrl.extraParams.get(DOC_FEED_ID);
            }
        } catch (Throwable e) {
            Log.logInfo(TAG, "openDocEditor e " + e);
        }
        reportCostTime(type);
        Intent intent = new Intent(this, DocActivity.class);
        intent.putExtra("url", inputUrl);
        intent.putExtra("node_name", "Docs");
        intent.putExtra(EXTRA_REMIND_BINDER, mRemindBinder);
        intent.putExtra("detail_action", action);
        intent.putExtra("obj_token", objToken);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("doc_feed_id", docFeedId);
        startActivity(intent);
    }

    /**
     * Maps the URL type to a host tab index: folder gives 0, share 1 and recents 2. Under home,
     * subtype recents gives 2, star 6 and share 7. Type tab, trash, home with any other subtype,
     * and any other type all keep the default of 2.
     */
    private void jumpTab(String inputUrl) {
        DomainService domainService = getService(DomainService.class);
        BearUrl bearUrl = domainService.parseUrl(inputUrl);
        String token = bearUrl.token;
        int tab = 2;
        if (!TextUtils.equals(bearUrl.type, "tab")) {
            if (TextUtils.equals(bearUrl.type, "folder")) {
                tab = 0;
            } else if (TextUtils.equals(bearUrl.type, "share")) {
                tab = 1;
            } else if (TextUtils.equals(bearUrl.type, "recents")) {
                tab = 2;
            } else if (TextUtils.equals(bearUrl.type, "home")) {
                if (TextUtils.equals(bearUrl.subType, "recents")) {
                    tab = 2;
                } else if (TextUtils.equals(bearUrl.subType, "share")) {
                    tab = 7;
                } else if (TextUtils.equals(bearUrl.subType, "star")) {
                    tab = 6;
                }
            }
        }
        String sourceType = bearUrl.sourceType;
        Log.logDebug(TAG,
                "openDocEditor: isWhiteList. " +
                        "sourceType = " + sourceType +
                        "，token = " + token +
                        "，tab = " + tab);
        // A token names a specific folder, which opens directly in FolderListActivity. Without
        // one, the host is told to show its docs tab at the computed index; for example, home with
        // subtype star and no token sends tab_docs with tab 6.
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(this, FolderListActivity.class);
            intent.putExtra("node_path", token);
            intent.putExtra("source", sourceType);
            startActivity(intent);
        } else {
            Bundle hostCmd = new Bundle();
            hostCmd.putString("command", "tab_docs");
            hostCmd.putString("sourceType", sourceType);
            hostCmd.putInt("tab", tab);
            getService(HostService.class).doCommand(hostCmd);
        }
    }

    /**
     * url路由分发
     *
     * @return action 将进入的编辑器页面，或者是跳 tab
     */
    private int dispatchUrl(String inputUrl) {
        Log.logDebug(TAG, "host = " + Uri.parse(inputUrl).getHost());
        Uri uri = Uri.parse(inputUrl);
        DomainService domainService = getService(DomainService.class);
        // Only white-listed URLs are classified. Within the list, an empty type gives the tab
        // action, and help or unknown give other. Folder, share, recents, trash and home give the
        // tab action, and doc or sheet are refined by query. Bitable counts only while the
        // bitable_enabled config, default true, is on, and native gives the survey only for
        // subtype newyearsurvey.
        int action = ACTION_OPEN_OTHER;
        if (domainService.isInWhiteList(inputUrl)) {
            BearUrl bearUrl = domainService.parseUrl(inputUrl);
            if (TextUtils.isEmpty(bearUrl.type)) {
                action = ACTION_OPEN_TAB;
            } else {
                String type = bearUrl.type;
                if (TextUtils.equals(type, "help")) {
                    action = ACTION_OPEN_OTHER;
                } else if (TextUtils.equals(type, "folder") ||
                        TextUtils.equals(type, "share") ||
                        TextUtils.equals(type, "recents") ||
                        TextUtils.equals(type, "trash") ||
                        TextUtils.equals(type, "home")) {
                    action = ACTION_OPEN_TAB;
                } else if (TextUtils.equals(type, "doc") || TextUtils.equals(type, "sheet")) {
                    // The like-list check runs first, so a doc URL carrying both show_like_list
                    // and open_type=announce opens the like list.
                    if (uri.getQueryParameterNames().contains(QUERY_LIKE_LIST)) {
                        action = ACTION_OPEN_LIKE_LIST;
                    } else if (QUERY_ANNOUNCEMENT_VALUE.equals(uri.getQueryParameter(QUERY_ANNOUNCEMENT_KEY))) {
                        action = ACTION_OPEN_ANNOUNCEMENT;
                    } else {
                        action = ACTION_OPEN_DOC;
                    }
                } else if (TextUtils.equals(type, "bitable") &&
                        getService(NetConfigService.class).getBooleanConfig("bitable_enabled", true)) {
                    action = ACTION_OPEN_BITABLE;
                }else if(TextUtils.equals(type,"native")){
                    if(TextUtils.equals(bearUrl.subType,"newyearsurvey")){
                        action = ACTION_CREATE_SURVEY;
                    }
                } else if (TextUtils.equals(type, "unknown")) {
                    action = ACTION_OPEN_OTHER;
                }
            }
        }
        return action;
    }

    /**
     * Sends the milliseconds since the onDoCreate stamp, tagged with the file type, and sends
     * nothing if no stamp was collected. For example, a start of 1000 and a current time of 1750
     * report cost_time "750.0", because the long is formatted through Float.toString.
     */
    private void reportCostTime(String fileType) {
        String startTime = mAnalyticService.getCollectedData("open_file", "start_time");
        if (!TextUtils.isEmpty(startTime)) {
            long cost =
                    SystemClock.elapsedRealtime() - Long.parseLong(startTime);
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("file_type", fileType);
            reportParams.put("cost_time", Float.toString(cost));
            mAnalyticService.trackEventExt("dev_performance_doc_account_authentication", reportParams);
            Log.logInfo(TAG, "OPEN_FILE DEV_PERFORMANCE_DOC_ACCOUNT_AUTHENTICATION: " + reportParams);
        }
    }

    /**
     * 鉴权失败
     */
    static class CheckFailConsumer extends BaseConsumer<DocRouteActivity, Throwable> {
        CheckFailConsumer(DocRouteActivity activity) {
            super(activity);
        }

        @Override
        protected void consume(DocRouteActivity activity, Throwable throwable) throws Exception {
            // The toast is posted to the main thread with the application context, and the
            // activity clears its URL extra and finishes without waiting for the toast to show.
            Log.logWarn(TAG, "accept: register error: ", throwable);
            Context appContext = activity.getApplicationContext();
            activity.mHandler.post(() -> {
                // Error codes are 2 for IOException, 3 for LoginException and 4 for any other
                // throwable; CheckSuccessConsumer uses 1 when the check returns false.
                int errorCode = throwable instanceof IOException ? 2
                        : (throwable instanceof LoginException ? 3 : 4);
                Toast.show(appContext,
                        UIHelper.formatString(appContext,
                                R.string.Doc_DocSdk_LoginFailed, "errorCode", String.valueOf(errorCode)),
                        0);
            });
            activity.getIntent().putExtra(EXTRA_URL, "");
            activity.finish();
        }
    }


    /**
     * 鉴权成功
     */
    static class CheckSuccessConsumer extends BaseConsumer<DocRouteActivity, Boolean> {
        /**
         * The URL captured at subscribe time, already host-replaced by onDoCreate.
         */
        private String docUrl;

        CheckSuccessConsumer(DocRouteActivity activity, String docUrl) {
            super(activity);
            this.docUrl = docUrl;
        }

        @Override
        protected void consume(DocRouteActivity activity, Boolean aBoolean) throws Exception {
            // True opens the URL, skipped if it is empty, after checkUrl adds a scheme; false
            // shows the login-failed toast with error code 1. In both cases the URL extra is then
            // cleared and the activity finishes.
            if (aBoolean) {
                if (!TextUtils.isEmpty(docUrl)) {
                    activity.openDocEditor(activity.checkUrl(docUrl));
                }
            } else {
                //fail
                Toast.show(activity.getApplicationContext(),
                        UIHelper.formatString(activity,
                                R.string.Doc_DocSdk_LoginFailed, "errorCode", String.valueOf(1)),
                        0);
            }
            activity.getIntent().putExtra(EXTRA_URL, "");
            activity.finish();
        }
    }
}
