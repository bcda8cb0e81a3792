/*
 * Registers the docs feature as a module. It opens the docs tab through the router, supplies the
 * shared docs API and a docs service through a ModuleApiFetcher, and builds the docs tab page.
 * init starts the doc editor at once for a logged-in account, and until afterInit runs it
 * re-initializes the editor on every account change. afterInit then drops that listener and
 * resumes the shared DocsImpl. The module also maps doc types to feed icons and splits doc URLs
 * into domain and tag.
 */
package com.ss.android.lark.doc;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.bear.editor.DocEditor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.doc.service.DocService;
import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;

@ImplementModule(module = IDocModule.class)
public class DocModule implements IDocModule {

    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();
    /**
     * This is resolved when the module object is constructed, so the login module has to be
     * available by then.
     */
    IAccountChangeObserver accountChangeObserver
            = LarkModuleManager.getModule(ILoginModule.class).getAccountChangeObserver();

    @Override
    public void openDocTab(Context context, int homeTabType) {
        EasyRouter.build("/selector/docs").open(context, homeTabType);
    }

    @Override
    public IDocs getDocs() {
        // The factory returns DocsImpl's shared instance rather than a new object, and it is the
        // same instance that afterInit resumes directly.
        return moduleApiFetcher.getOrCreate(IDocs.class, new ModuleApiFetcher.IFetcher<IDocs>() {
            @Override
            public IDocs create(Class<IDocs> clazz) {
                return DocsImpl.getInstance();
            }
        });
    }

    @Override
    public IDocService getDocService() {
        return moduleApiFetcher.getOrCreate(IDocService.class, new ModuleApiFetcher.IFetcher<IDocService>() {
            @Override
            public IDocService create(Class<IDocService> clazz) {
                return new DocService();
            }
        });
    }

    @Override
    public TabPageSpec createTabPageSpec(Context context, IMenuController menuController) {
        return new DocTabPageSpec(context, menuController);
    }

    @Override
    public void init() {
        final IDocs docs = getDocs();
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // A null account manager or a logged-out user skips the immediate init, and the listener
        // below still covers a later account change.
        if (accountManager != null && accountManager.isLoggedIn()) {
            docs.initDocEditor();
        }
        // 账号信息变化时重新初始化文档编辑器
        accountChangeObserver.addObserver(6, new IAccountChangeObserver.AccountInfoChangeListener() {
            @Override
            public void onAccountInfoChanged(LoginInfo info) {
                docs.initDocEditor();
            }
        });
    }

    @Override
    public void afterInit() {
        accountChangeObserver.removeObserver(6);
        DocsImpl.getInstance().resume();
    }

    @Override
    @DrawableRes
    public int getDocIcon(DocType doc) {
        // Only SHEET and BITABLE get their own icons, and every other type falls back to the
        // generic doc icon.
        switch (doc) {
            case SHEET:
                return com.ss.android.lark.resource.R.drawable.icon_feed_sheet;
            case BITABLE:
                return com.ss.android.lark.resource.R.drawable.ic_svg_doc_bitable;
            default:
                return com.ss.android.lark.resource.R.drawable.icon_feed_doc;
        }
    }

    @Override
    @Nullable
    public String[] splitDocUrl(String url) {
        // A null or empty URL gives null. Otherwise element 0 is the domain and element 1 is the
        // secondary domain, in that order.
        if (!TextUtils.isEmpty(url)) {
            DocEditor docEditor = DocEditor.getInstance();
            String docsTag = docEditor.getSecondaryDomain(url);
            String docsHost = docEditor.getDomain(url);
            return new String[]{docsHost, docsTag};
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "DocTabPageSpec";
    }

}
