/*
 * Facade for document handling: SDK start-up, whitelist checks and opening urls, editor data
 * release, reminder listeners, URL building and merging, the permission dialog and editor login.
 * DocsImpl implements it.
 */
package com.ss.android.lark.doc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.lark.doc.entity.DocPermPair;

import java.util.HashMap;
import java.util.List;

public interface IDocs {

    /**
     * DocsImpl passes module on as the work mode for the proxy's delayed SDK start.
     */
    void initSdk(Context context, int module);


    void onConfigurationChanged(Configuration newConfig);

    /**
     * In DocsImpl this only checks the editor whitelist, and tryOpenDoc is the call that opens the
     * url.
     */
    boolean openDoc(String url);

    void release();

    boolean tryOpenDoc(String url);

    boolean openDocWithId(String url, String docId);

    /**
     * 设置提醒模式的状态变化监听
     *
     * @param listener
     */
    void addRemindListener(IRemindStateChangeListener listener);

    /**
     * 移除提醒模式的状态变化监听
     *
     * @param listener
     */
    void removeRemindListener(IRemindStateChangeListener listener);

    /**
     * 设置域名白名单
     *
     * @param list
     */
    void setDomainList(List<String> list);

    /**
     * 根据 url 和文档 id 构建完整url
     */
    String buildDocUrl(String urlMark, String token);

    /**
     * 将参数合并到 url 的 query 中
     */
    @Nullable
    String mergeUrlParams(String url, @Nullable HashMap<String, String> params);

    /**
     * 添加 from 参数
     */
    @Nullable
    String addFromParam(String url, String source);

    /**
     * DocsImpl hands hasChatter, under the name isGroup, together with failChatterId to the
     * chatter name service to get the name shown in the choices.
     */
    Dialog createPermDialog(Context context,
                            DocPermPair.PermType selectedType,
                            @NonNull final DialogInterface.OnClickListener listener,
                            boolean hasChatter,
                            String failChatterId);

    boolean isExternalDocUrl(String url);

    void initDocEditor();

    /**
     * These nested interfaces declare no members.
     */
    interface ChatType {
    }

    interface MessageType {
    }

    interface Param {
    }

    interface DocSource {
    }
}
