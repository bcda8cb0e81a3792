package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.MessageOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification of the page's JS core to the app: the values it carries, in order.
 */
public class JsToNativeNotifyWrapper {
    private final List<JsToNativeNotifyValueWrapper> values = new ArrayList<>();

    public JsToNativeNotifyWrapper(MessageOuterClass.Message.JsToNativeNotify notify) {
        for (MessageOuterClass.Message.JsToNativeNotify.Value value : notify.getValuesList()) {
            values.add(new JsToNativeNotifyValueWrapper(value));
        }
    }

    public List<JsToNativeNotifyValueWrapper> getValuesList() {
        return values;
    }
}
