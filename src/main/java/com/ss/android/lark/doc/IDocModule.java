/*
 * Contract of the documents module, loaded as an init module. It exposes the module name, an icon
 * per document type, opening the doc tab, URL splitting, the tab page spec, the doc service and
 * the docs facade.
 */
package com.ss.android.lark.doc;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.api.IInitModule;

public interface IDocModule extends IInitModule {

    String getModuleName();

    @DrawableRes
    int getDocIcon(DocType docType);

    void openDocTab(Context context, int messageType);

    /**
     * Nullable, so callers must handle a url that cannot be split.
     */
    @Nullable
    String[] splitDocUrl(String url);

    /**
     * 返回文档模块的服务
     */
    IDocService getDocService();

    IDocs getDocs();

    /**
     * 返回文档Tab的TabPageSpec
     */
    TabPageSpec createTabPageSpec(Context container, IMenuController iMenuController);

}
