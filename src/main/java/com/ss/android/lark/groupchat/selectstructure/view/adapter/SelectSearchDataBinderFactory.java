/*
 * Binds a select-list bean to a row view holder by looking up a binder keyed on the bean's runtime
 * class. The constructor registers one binder for chat beans and one for chatter beans in a shared
 * pool. bindView then resolves the class to a type and the type to a binder.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.content.Context;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.log.Log;

public class SelectSearchDataBinderFactory {
    protected final Context context;
    protected SelectBinderPool binderPool = new SelectBinderPool();

    public SelectSearchDataBinderFactory(Context context) {
        this.context = context;

        binderPool.register(ChatSelectBean.class, new ChatSelectBinder(this.context));
        binderPool.register(ChatterSelectBean.class, new ChatterSelectBinder(this.context));
    }

    public void bindView(SelectItemViewHolder holder, BaseSelectBean entity) {
        int type = binderPool.getType(entity.getClass());
        IDataBinder dataBinder = binderPool.getBinder(type);
        try {
            dataBinder.bind(holder, entity);
        } catch (ClassCastException e) {
            Log.e(e.getMessage());
        }
    }
}
