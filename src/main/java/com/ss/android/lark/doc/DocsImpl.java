/*
 * Implements the documents facade as a singleton created on first use that forwards its work to
 * the DocEditor singleton. Editor-facing calls such as openDoc, tryOpenDoc, release and
 * setDomainList first call sdkProxy.init(), while initSdk asks the proxy for a delayed start
 * instead. URL helpers build and merge query parameters through UrlUtil. The permission dialog
 * reports a read or edit choice to the caller's listener. initDocEditor pushes the current
 * session, tenant domain and configured history domains into the editor, and reminder listeners
 * live in a RemindStateHelper made on first add.
 */
package com.ss.android.lark.doc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.editor.DocEditor;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.docimpl.R;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocsImpl implements IDocs {

    /**
     * Stays null until addRemindListener first creates it, which is why removeRemindListener
     * checks for null before delegating.
     */
    private RemindStateHelper remindHelper;
    /**
     * Tracks SDK start-up. resume() reads isInitialized() from it, and initDocEditor refreshes its
     * session before logging the editor in.
     */
    private DocSdkProxy sdkProxy = new DocSdkProxy();

    private DocsImpl() {

    }

    /**
     * Holder idiom: the JVM initializes this class, and with it the instance, on the first
     * getInstance() call, and class initialization runs only once even when calls are concurrent.
     */
    static class InstanceHolder {
        static DocsImpl instance = new DocsImpl();

        private InstanceHolder() {}
    }

    public static DocsImpl getInstance() {
        return InstanceHolder.instance;
    }


    @Override
    public void initSdk(Context context, int workMode) {
        sdkProxy.initWithDelay(context, workMode);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        DocEditor.getInstance().onConfigurationChanged(config);
    }

    @Override
    public boolean openDoc(String url) {
        sdkProxy.init();
        // Returns only whether the editor's whitelist accepts the url. Nothing is opened here.
        return DocEditor.getInstance().isInWhiteList(url);
    }

    @Override
    public void release() {
        sdkProxy.init();
        DocEditor.getInstance().clearUserData();
    }

    @Override
    public boolean tryOpenDoc(String url) {
        sdkProxy.init();
        // openDoc calls init again. The url reaches openUrl only when it is whitelisted; otherwise
        // the result is false and the editor is not asked to open anything.
        return openDoc(url) ? DocEditor.getInstance().openUrl(url) : false;
    }

    @Override
    public boolean openDocWithId(String url, String docId) {
        url = buildDocUrl(url, docId);
        return tryOpenDoc(url);
    }

    @Override
    public void addRemindListener(IRemindStateChangeListener listener) {
        if (remindHelper == null) {
            remindHelper = new RemindStateHelper();
        }
        remindHelper.addListener(listener);
    }

    @Override
    public void removeRemindListener(IRemindStateChangeListener listener) {
        if (remindHelper != null) {
            remindHelper.removeListener(listener);
        }
    }

    @Override
    public void setDomainList(List<String> list) {
        sdkProxy.init();
        DocEditor.getInstance().preloadDocs(list);
    }

    @Override
    public String buildDocUrl(String url, String docId) {
        Map<String, String> params = null;

        // For example, docId "abc" yields the params map {docId=abc}. A null or empty docId leaves
        // params null for UrlUtil.appendParams.
        if (!TextUtils.isEmpty(docId)) {
            params = new HashMap<>();
            params.put("docId", docId);
        }
        return UrlUtil.appendParams(url, params);
    }

    @Nullable
    @Override
    public String mergeUrlParams(String url, @Nullable HashMap<String, String> params) {
        // With nothing to merge, the url is returned exactly as given, even when it is null.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // The existing query is parsed into an insertion-ordered map. putAll then overwrites the
        // values of same-named keys in their original position and appends new keys after them.
        LinkedHashMap<String, String> urlParams = UrlUtil.parseQuery(url);
        // Example: a url carrying from=appcenter merged with {from=chat} keeps from=appcenter. The
        // removal also changes the caller's own params map.
        if ("appcenter".equals(urlParams.get("from"))) {
            // keep the app center source already in the url
            params.remove("from");
        }
        urlParams.putAll(params);
        // The old query is stripped first, so the rebuilt query lists each key only once.
        url = UrlUtil.appendQueryParams(UrlUtil.removeQuery(url), urlParams);
        return url;
    }

    @Nullable
    @Override
    public String addFromParam(String url, String source) {
        // Goes through mergeUrlParams, so a url already carrying from=appcenter keeps that value
        // instead of source.
        HashMap<String, String> params = new HashMap();
        params.put("from", source);
        return mergeUrlParams(url, params);
    }

    @Override
    public Dialog createPermDialog(Context context, DocPermPair.PermType selectedType, @NonNull final DialogInterface.OnClickListener listener, boolean isGroup, String failChatterId) {
        // The listener gets this dialog and the chosen PermType number as its which argument, and
        // the dialog is then dismissed. Cancel only calls cancel() and never reaches the listener.
        final CommonDialog dialog = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.chat_doc_perm_set_dialog, null, false);

        final TextView readChoice = layout.findViewById(R.id.chat_doc_perm_choice_read);

        TextView editChoice = layout.findViewById(R.id.chat_doc_perm_choice_edit);

        View cancel = layout.findViewById(R.id.chat_doc_perm_set_cancel);

        readChoice.setSelected(selectedType == DocPermPair.PermType.READ);

        String chatterName = LarkModuleManager.getModule(IChatModule.class)
                .getChatterNameService().getChatterName(isGroup,failChatterId);
        boolean isZh = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache().isChinese();



        // In a Chinese locale the template receives the chatter name as first and the lowercased
        // permission label as second. Other locales pass the permission label as first and an
        // empty second, so the chatter name is not used.
        if(isZh){
            readChoice.setText(formatPermText(chatterName,
                    context.getString(R.string.Lark_Legacy_ChatDocPermissionRead).toLowerCase()));
            editChoice.setText(formatPermText(chatterName,
                    context.getString(R.string.Lark_Legacy_ChatDocPermissionEdit).toLowerCase()));
        }else {
            readChoice.setText(formatPermText(
                    context.getString(R.string.Lark_Legacy_ChatDocPermissionRead), ""));
            editChoice.setText(formatPermText(
                    context.getString(R.string.Lark_Legacy_ChatDocPermissionEdit), ""));
        }
        // Along with the read choice above, this marks the incoming permission so the dialog opens
        // showing the current selection.
        editChoice.setSelected(selectedType == DocPermPair.PermType.EDIT);

        readChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DocPermPair.PermType.READ.getNumber());
                dialog.dismiss();
            }
        });

        editChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DocPermPair.PermType.EDIT.getNumber());
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Passes the two values under the keys first and second to UIHelper.mustacheFormat with the
     * permission-set template string.
     */
    private String formatPermText(String chatterName, String perminssion) {
        Map map = new HashMap();
        map.put("first", chatterName);
        map.put("second", perminssion);
        return UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatDocPermSetText, map);
    }

    @Override
    public boolean isExternalDocUrl(String url) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // An empty url, or the tenant's docs home url, always yields false. Any other url is
        // judged only by openDoc's whitelist check.
        if (!TextUtils.isEmpty(url) && !url.equals(AppUrls.getDocsHomeUrl(accountManager.getTenantCode()))) {
            return openDoc(url);
        }
        return false;
    }

    @Override
    public void initDocEditor() {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        if (accountManager != null) {
            LoginInfo loginInfo = accountManager.getLoginInfo();
            // Without an account manager or a non-empty session, the method returns and leaves the
            // editor untouched.
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getSession())) {
                sdkProxy.refreshSession();
                Log.d("DocService", "account change");
                DocEditor.getInstance().login(loginInfo.getSession());

                String userId = accountManager.getUserId();
                String newDomain = AppUrls.getDocsDomain(accountManager.getTenantCode());
                // TenantInfo is built with the tenant's docs domain, an empty second argument and
                // an oversea flag that is set to true here.
                boolean inOverSea = true;
                DocEditor.getInstance().updateTenantInfo(new DocEditor.TenantInfo(newDomain,
                        "", inOverSea));
                Log.i("AppConfig", String.format("init doc with domain=%s, oversea=%s", newDomain, inOverSea));
                // Config for key 0 supplies the history domains. An empty list leaves the editor's
                // history domains as they were, and a non-empty one is passed as a new ArrayList
                // copy.
                AppConfig appConfig = LarkModuleManager.getModule(IAppConfigModule.class).getAppConfig(0);
                if (appConfig != null) {
                    List<String> domainList = appConfig.getDocsDomains();
                    if (!domainList.isEmpty()) {
                        DocEditor.getInstance().setHistoryDomains(new ArrayList<>(domainList));
                        Log.i("AppConfig", "set history domains  : " + Arrays.toString(domainList.toArray()));
                    }
                }
            }
        }
    }

    /**
     * Clears editor user data only once the SDK has started, so resume never starts it. release(),
     * by contrast, calls init first.
     */
    public void resume() {
        if (sdkProxy.isInitialized()) {
            DocEditor.getInstance().clearUserData();
        }
    }
}
