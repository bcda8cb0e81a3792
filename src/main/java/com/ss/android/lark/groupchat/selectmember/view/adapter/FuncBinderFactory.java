/*
 * Creates one binder per integer type when constructed and hands them out by that type, so an
 * adapter can swap per-row behaviour without creating new binders; only ReduceMemberBinder
 * receives the chat.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.ChangeOwnerBinder;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.DingChatBinder;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.IFuncBinder;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.ReduceMemberBinder;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.ShowMemberBinder;

import java.util.HashMap;
import java.util.Map;

public class FuncBinderFactory {

    /**
     * Instances live as long as the factory, so getBinder returns the same object for the same
     * type on every call.
     */
    Map<Integer, IFuncBinder<SelectMemberViewHolder, SelectBean>> binders = new HashMap<>();

    public FuncBinderFactory(Chat chat){
        binders.put(5, new ChangeOwnerBinder());
        binders.put(3, new DingChatBinder());
        binders.put(1, new ReduceMemberBinder(chat));
        binders.put(2, new ShowMemberBinder());
    }

    public IFuncBinder<SelectMemberViewHolder, SelectBean> getBinder(int type){
        // Types other than 1, 2, 3 and 5, for example 4, throw here rather than returning null.
        if(!binders.containsKey(type)){
            throw new RuntimeException("binder is not Found!");
        }
        return binders.get(type);
    }
}
