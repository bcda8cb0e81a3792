// Stands in for the maker's analytics SDK: the debug sender that copies events to a host of the
// developer's choosing. It keeps the host and the switch; nothing is sent.
package com.ss.android.tea.common.util;

public class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();
    private String host;
    private boolean enabled;

    public static EventsSender getInstance() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
