/*
 * Contract each forwarder implements: report its type and source chat, say whether it can forward,
 * and send either to picked targets or to chat ids.
 */
package com.ss.android.lark.forward.forwarder;

import com.ss.android.callback.CallbackManager;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;

import java.util.List;
import java.util.Map;

public interface IForwarder {

    void setCallbackManager(CallbackManager mCallbackManager);

    int getType();

    String getChatId();

    boolean isSupportedType(int type);

    boolean canForward();

    /**
     * 自己实现确定弹框
     */
    void forwardToPickedTargets(List<CommonPickBean> pickBeans);

    void forwardToChatIds(Map<String, String> chattersMap);
}
