package com.ss.android.lark.player.cover;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The covers of one video view, by key, in the order they were added (later ones lie on top).
 */
public class ReceiverGroup {
    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();

    public void addReceiver(String key, IReceiver receiver) {
        receivers.put(key, receiver);
    }

    public IReceiver getReceiver(String key) {
        return receivers.get(key);
    }

    public List<IReceiver> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    public void dispatchPlayerEvent(int eventCode) {
        for (IReceiver receiver : getReceivers()) {
            receiver.onPlayerEvent(eventCode);
        }
    }
}
