/*
 * Builds and holds one binder per row view type (1 chat, 2 chatter, 3 show-more, 4 function panel)
 * and looks them up for ForwardAdapter. Whether chat tags are hidden is read once from the account
 * manager at construction and fixed into the chat and chatter binders.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class BinderFactory {
    SparseArray<IDataBinder> mBinders = new SparseArray<>(4);

    public BinderFactory(Context context, ForwardAdapter.OnItemSelectListener listener) {
        registerBinders(context, listener, LarkModuleManager.getModule(ILoginModule.class).getAccountManager().shouldHideChatTag());
    }

    private void registerBinders(Context context, ForwardAdapter.OnItemSelectListener listener, boolean hideChatTag) {
        mBinders.put(1, new PickChatDataBinder(context, listener, hideChatTag));
        mBinders.put(2, new PickChatterDataBinder(context, listener, hideChatTag));
        mBinders.put(4, new FuncPanelDataBinder(context, listener));
        mBinders.put(3, new ShowMoreDataBinder(context, listener));
    }

    public IDataBinder getBinder(int type) {
        IDataBinder mapper = mBinders.get(type);
        // A type without a registered binder fails at once with a RuntimeException instead of
        // returning null.
        if (mapper == null) {
            throw new RuntimeException("pick type not found!");
        }
        return mapper;
    }

    public void setSelectMode(boolean selectMode) {
        // Every registered binder gets the mode, including the show-more binder, which ignores it.
        for (int i = 0; i < mBinders.size(); i++) {
            mBinders.valueAt(i).setSelectMode(selectMode);
        }
    }
}
